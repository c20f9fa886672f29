/*
 * Base activity that, after the platform onCreate, runs the UIFramework hooks in order: views,
 * then data, then listeners.
 */
package com.gq.np.yzzyy.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseActivity extends Activity implements UIFramework {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById();
		loadData();
		setEventListener();
	}

	public Context getContext() {
		return this;
	}
}
