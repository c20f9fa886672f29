/*
 * Shows one web view, registers the JavaScript bridges the page calls as console, Payment,
 * UpgradeAPK and WXShareInerface, then loads the saved home address. loadData needs findViewById
 * to have run first, since it uses mWebView.
 */
package com.gq.np.yzzyy.android.ui.main;

import android.webkit.WebViewClient;

import com.gq.np.yzzyy.android.R;
import com.gq.np.yzzyy.android.base.BaseActivity;
import com.gq.np.yzzyy.android.base.BasePreference;
import com.gq.np.yzzyy.android.js.Console;
import com.gq.np.yzzyy.android.js.Payment;
import com.gq.np.yzzyy.android.js.UpgradeAPK;
import com.gq.np.yzzyy.android.js.WXShareInerface;
import com.gq.np.yzzyy.android.widget.MyWebView;

/**
 * 主界面：加载服务器页面并注册JS接口
 * 
 */
public class MainActivity extends BaseActivity {

	private MyWebView mWebView;

	@Override
	public void findViewById() {
		setContentView(R.layout.activity_main);
		mWebView = findViewById(R.id.wv_main);
	}

	@Override
	public void loadData() {
		// Payment keeps this activity and view so a later pay answer can be passed into this page;
		// the shared object is rebound on each start.
		Payment.getInstance().setContext(this, mWebView);
		mWebView.addJavascriptInterface(new Console(), "console");
		mWebView.addJavascriptInterface(Payment.getInstance(), "Payment");
		mWebView.addJavascriptInterface(new UpgradeAPK(this), "UpgradeAPK");
		mWebView.addJavascriptInterface(
				WXShareInerface.getInstance(this, mWebView), "WXShareInerface");
		// The interfaces are added before loadUrl so the first page already sees them.
		mWebView.loadUrl(BasePreference.getInstance().getHomeAddress());
	}

	@Override
	public void setEventListener() {
		// 页面内链接在本WebView中打开
		mWebView.setWebViewClient(new WebViewClient());
	}
}
