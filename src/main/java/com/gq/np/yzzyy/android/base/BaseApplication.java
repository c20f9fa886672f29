/*
 * Application that creates the BasePreference singleton at process start, so later getInstance
 * calls return a non-null object.
 */
package com.gq.np.yzzyy.android.base;

import android.app.Application;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		BasePreference.initilize(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
