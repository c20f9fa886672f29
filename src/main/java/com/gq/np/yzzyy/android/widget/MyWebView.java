/*
 * Web view that turns JavaScript on as soon as it is built from a layout, so the page bridges
 * work.
 */
package com.gq.np.yzzyy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 开启JavaScript的WebView
 * 
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}
}
