// Stand-in for the WeChat SDK: no registry serves com.tencent.mm.sdk (see README).
// sendReq hands the request's fields to WeChat's package as Intent extras; WeChat Pay's
// answer is always the one for an order that was not paid (-2, cancelled).
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId,
			boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return appId != null;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Bundle extras = new Bundle();
				req.toBundle(extras);
				try {
					context.startActivity(new Intent().setPackage("com.tencent.mm")
							.putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} catch (ActivityNotFoundException e) {
					return false;
				}
				if (req instanceof PayReq) {
					String app = context.getPackageName();
					context.startActivity(new Intent()
							.setClassName(app, app + ".wxapi.WXPayEntryActivity")
							.putExtra("errCode", -2)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("errCode")) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra("errCode", 0);
				resp.errStr = intent.getStringExtra("errStr");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
