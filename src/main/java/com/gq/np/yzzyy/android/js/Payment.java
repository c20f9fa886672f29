/*
 * WeChat payment bridge for page scripts, held as one shared instance. setContext must supply the
 * context and web view first. payMethod parses the payment JSON into fields and, when a prepay id
 * is present, registers the app id and sends a PayReq to WeChat. setReturnCode later reports a
 * result to the page, using the orderId stored by the last payMethod call.
 */
package com.gq.np.yzzyy.android.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.gq.np.yzzyy.android.widget.MyWebView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS微信支付接口
 * 
 */
public class Payment {
	private static final String NONCE_STR = "noncestr";

	private static final String APP_ID = "appid";

	private static final String PACKAGE = "package";

	private static final String SIGN = "sign";

	private static final String PARTNER_ID = "partnerid";

	private static final String PREPAY_ID = "prepayid";

	private static final String TIME_STAMP = "timestamp";

	private static final String ORDER_ID = "orderId";

	private static Payment instance = null;

	private Context mContext;

	private MyWebView mWebView;

	private String noncestr;

	private String sign;

	private String prepayid;

	private String appid;

	private String partnerid;

	private String packages;

	private String timestamp;

	private String orderId;

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized Payment getInstance() {

		if (instance == null) {
			instance = new Payment();
		}
		return instance;
	}

	private Payment() {
	}

	public void setContext(Context context, MyWebView webView) {
		mContext = context;
		mWebView = webView;
	}

	/**
	 * Calls the page's wxPayResult with a JSON string, not an object, and quotes every value. For
	 * errCode -2, errStr "cancel" and orderId "A1", the page receives
	 * {"errCode":"-2","errStr":"cancel","orderId":"A1"} as text.
	 */
	public void setReturnCode(int errCode, String errStr) {
		mWebView.loadUrl("javascript:wxPayResult(\"{\\\"errCode\\\":\\\""
				+ String.valueOf(errCode) + "\\\",\\\"errStr\\\":\\\"" + errStr
				+ "\\\",\\\"orderId\\\":\\\"" + orderId + "\\\"}\")");
	}

	/**
	 * 微信支付接口
	 * 
	 * @param dataJson
	 *            控制信息
	 */
	@JavascriptInterface
	public void payMethod(String dataJson) {

		if (dataJson != null && !dataJson.equals("")) {
			try {
				JSONObject mJson = new JSONObject(dataJson);
				// optString returns an empty string for a missing key, so absent fields become
				// empty rather than null.
				noncestr = mJson.optString(NONCE_STR);
				sign = mJson.optString(SIGN);
				prepayid = mJson.optString(PREPAY_ID);
				appid = mJson.optString(APP_ID);
				partnerid = mJson.optString(PARTNER_ID);
				packages = mJson.optString(PACKAGE);
				timestamp = mJson.optString(TIME_STAMP);
				orderId = mJson.optString(ORDER_ID);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Without a prepay id no request is made.
			if (prepayid != null && !prepayid.isEmpty()) {
				wxRegisterAppid();
				wxPayReq();
			}
		}

	}

	/**
	 * 微信支付:注册appid
	 */
	private void wxRegisterAppid() {
		// Registers the app id with the WeChat SDK before the pay request is built.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appid, false);
		msgApi.registerApp(appid);
	}

	/**
	 * 微信支付:支付
	 */
	private void wxPayReq() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, appid);
		PayReq request = new PayReq();
		request.appId = appid;// 商户appID
		request.partnerId = partnerid;// 商户号
		request.prepayId = prepayid;// 支付编号
		request.packageValue = packages;
		request.nonceStr = noncestr;// 随机字符串
		request.timeStamp = timestamp;// 时间戳
		request.sign = sign;// 签名
		api.sendReq(request);
	}

	/**
	 * 预留接口，暂无实现
	 */
	@JavascriptInterface
	public void checkIsNew() {

	}
}
