/*
 * Robolectric tests of the WeChat bridges against the stub SDK, whose sendReq starts an activity
 * in WeChat's package with the request as extras, and for a payment also an unpaid answer to
 * WXPayEntryActivity. They check the extras sent for a payment and for web page and text shares in
 * both scenes, that an order without prepayid sends nothing, and that the unpaid answer reaches
 * the page as a wxPayResult call.
 */
package com.gq.np.yzzyy.android;

import static com.gq.np.yzzyy.android.MainActivityTest.start;
import static com.gq.np.yzzyy.android.MainActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.gq.np.yzzyy.android.js.Payment;
import com.gq.np.yzzyy.android.js.WXShareInerface;
import com.gq.np.yzzyy.android.ui.main.MainActivity;
import com.gq.np.yzzyy.android.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

	private ShadowApplication app;

	/** Each test starts a new activity, while WXShareInerface stays one object for the process. */
	@Before
	public void setUp() {
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	private Bundle sentToWeChat() {
		Intent intent = app.getNextStartedActivity();
		// Every request to WeChat goes to this package, which tells it apart from the callback
		// intent.
		assertEquals("com.tencent.mm", intent.getPackage());
		return intent.getExtras();
	}

	@Test
	public void payHandsTheOrderToWeChatAndTheUnpaidAnswerToThePage() {
		MainActivity activity = start();
		Payment payment = (Payment) web(activity).getJavascriptInterface("Payment");
		// The order keys are copied into the request fields checked below; for example prepayid
		// wx42 becomes prepayId.
		payment.payMethod("{\"noncestr\":\"n1\",\"sign\":\"s1\",\"prepayid\":\"wx42\",\"appid\":\"wxapp\","
				+ "\"partnerid\":\"p1\",\"package\":\"Sign=WXPay\",\"timestamp\":\"1700000000\",\"orderId\":\"o42\"}");
		Intent answer = app.getNextStartedActivity(); // the latest first
		// The request to WeChat was started before the answer, so it is read second.
		Bundle order = sentToWeChat();
		assertEquals("wx42", order.getString("prepayId"));
		assertEquals("wxapp", order.getString("appId"));
		assertEquals("p1", order.getString("partnerId"));
		assertEquals("Sign=WXPay", order.getString("packageValue"));
		assertEquals("n1", order.getString("nonceStr"));
		assertEquals("1700000000", order.getString("timeStamp"));
		assertEquals("s1", order.getString("sign"));

		// Running the callback activity on the recorded answer calls onResp with errCode -2; that
		// answer carries no errStr, so the page receives the text null together with the order id
		// Payment kept.
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
		assertEquals("javascript:wxPayResult(\"{\\\"errCode\\\":\\\"-2\\\",\\\"errStr\\\":\\\"null\\\","
				+ "\\\"orderId\\\":\\\"o42\\\"}\")", web(activity).getLastLoadedUrl());
	}

	@Test
	public void orderWithoutPrepayIdSendsNothing() {
		Payment payment = (Payment) web(start()).getJavascriptInterface("Payment");
		// Without prepayid the bridge must stop before sendReq, so neither WeChat nor the callback
		// activity is started.
		payment.payMethod("{\"appid\":\"wxapp\",\"orderId\":\"o43\"}");
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void webPageIsSharedToChatAndToTimeline() {
		WXShareInerface share = (WXShareInerface) web(start()).getJavascriptInterface("WXShareInerface");
		// Scene 0 is a chat and 1 the timeline, matching WXSceneSession and WXSceneTimeline; the
		// page passes the scene as a string.
		for (int scene = 0; scene < 2; scene++) {
			share.shareWebPageToWXInterface("http://127.0.0.1/page", "Title", "About", String.valueOf(scene));
			Bundle sent = sentToWeChat();
			assertEquals(scene, sent.getInt("scene"));
			assertEquals("http://127.0.0.1/page", sent.getString("webpageUrl"));
			assertEquals("Title", sent.getString("title"));
			assertEquals("About", sent.getString("description"));
			// The page passes no image, so a non-empty thumbData shows the bridge supplies its own
			// thumbnail.
			assertTrue(sent.getByteArray("thumbData").length > 0);
		}
	}

	@Test
	public void textIsSharedToChatAndToTimeline() {
		WXShareInerface share = (WXShareInerface) web(start()).getJavascriptInterface("WXShareInerface");
		for (int scene = 0; scene < 2; scene++) {
			share.shareTextToWXInterface("Hello", "Greeting", String.valueOf(scene));
			Bundle sent = sentToWeChat();
			assertEquals("Hello", sent.getString("text"));
			assertEquals("Greeting", sent.getString("description"));
			assertEquals(scene, sent.getInt("scene"));
		}
	}
}
