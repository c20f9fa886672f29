/*
 * Receives WeChat's answer to a payment request through handleIntent, which calls onResp back. It
 * passes a pay answer's code and text to the shared Payment object and closes itself in every
 * case, including answers of other types.
 */
package com.gq.np.yzzyy.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.gq.np.yzzyy.android.js.Payment;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调
 * 
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Payment.getInstance().setReturnCode(resp.errCode, resp.errStr);
		}
		finish();
	}
}
