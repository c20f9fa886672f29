/*
 * Logging bridge for page scripts. Each method is exposed to JavaScript and writes its string to
 * logcat at the matching level, tagged with the class's simple name.
 */
package com.gq.np.yzzyy.android.js;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * JS Console捕获
 * 
 */
public class Console {

	private final String TAG = Console.class.getSimpleName();

	@JavascriptInterface
	public void log(String log) {
		// Plain log calls go to the info level.
		info(log);
	}

	@JavascriptInterface
	public void verbose(String v) {
		Log.v(TAG, v);
	}

	@JavascriptInterface
	public void debug(String d) {
		Log.d(TAG, d);
	}

	@JavascriptInterface
	public void info(String i) {
		Log.i(TAG, i);
	}

	@JavascriptInterface
	public void warn(String w) {
		Log.w(TAG, w);
	}

	@JavascriptInterface
	public void error(String e) {
		Log.e(TAG, e);
	}

}
