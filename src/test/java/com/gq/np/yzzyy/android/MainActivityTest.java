/*
 * Robolectric tests that a started MainActivity loads its home address into a JavaScript-enabled
 * web view with the four bridges. They also check that a changed home address and first-start flag
 * come back on the next start, and that the console bridge logs each level under the tag Console.
 * start and web are shared with UpgradeTest and WeChatTest.
 */
package com.gq.np.yzzyy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.gq.np.yzzyy.android.base.AppConstants;
import com.gq.np.yzzyy.android.base.BasePreference;
import com.gq.np.yzzyy.android.js.Console;
import com.gq.np.yzzyy.android.js.Payment;
import com.gq.np.yzzyy.android.js.UpgradeAPK;
import com.gq.np.yzzyy.android.js.WXShareInerface;
import com.gq.np.yzzyy.android.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup takes the activity through create, start and resume, so loadData has already loaded
	 * the page when this returns.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static ShadowWebView web(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.wv_main));
	}

	@Test
	public void startLoadsHomeAddressAndRegistersBridges() {
		MainActivity activity = start();
		ShadowWebView web = web(activity);
		assertEquals(AppConstants.HOME_URL, web.getLastLoadedUrl());
		assertTrue(((WebView) activity.findViewById(R.id.wv_main)).getSettings().getJavaScriptEnabled());
		assertTrue(web.getJavascriptInterface("console") instanceof Console);
		assertSame(Payment.getInstance(), web.getJavascriptInterface("Payment"));
		assertTrue(web.getJavascriptInterface("UpgradeAPK") instanceof UpgradeAPK);
		// getInstance with no arguments must give back the object the activity registered for this
		// check to hold.
		assertSame(WXShareInerface.getInstance(), web.getJavascriptInterface("WXShareInerface"));
	}

	@Test
	public void settingsAreRememberedForTheNextStart() {
		BasePreference preference = BasePreference.getInstance();
		assertTrue(preference.isFirstStartup());
		preference.setFirstStartup(false);
		preference.setHomeAddress("http://127.0.0.1:8699/pages/index.html");

		// A new BasePreference reads the stored flag again, showing the value was saved and not
		// only held by the singleton.
		assertFalse(new BasePreference(RuntimeEnvironment.getApplication()).isFirstStartup());
		// The next start loads the changed address instead of AppConstants.HOME_URL.
		assertEquals("http://127.0.0.1:8699/pages/index.html", web(start()).getLastLoadedUrl());
	}

	@Test
	public void consoleWritesEachLevelToTheLog() {
		Console console = (Console) web(start()).getJavascriptInterface("console");
		ShadowLog.clear();
		console.log("l");
		console.verbose("v");
		console.debug("d");
		console.info("i");
		console.warn("w");
		console.error("e");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Console");
		// log is expected at INFO, the same level as info; the other five methods each use their
		// own level.
		int[] levels = { Log.INFO, Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR };
		String[] messages = { "l", "v", "d", "i", "w", "e" };
		assertEquals(levels.length, logs.size());
		for (int i = 0; i < levels.length; i++) {
			assertEquals(levels[i], logs.get(i).type);
			assertEquals(messages[i], logs.get(i).msg);
		}
	}
}
