/*
 * Starts whichever activity the app's launcher intent names under Robolectric, then prints the URL
 * that activity loaded and the class behind each of the four JavaScript bridge names, without
 * asserting them.
 */
package com.gq.np.yzzyy.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app under Robolectric as the launcher would: mvn -B -q test -Dtest=AppLauncher
 * (its name keeps it out of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, which fails the next line.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The component's class name is resolved to a class so the activity the manifest declares
		// is the one built.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_main));
		System.out.println(app.getClass().getSimpleName() + " started " + main.getSimpleName());
		System.out.println("Loaded: " + web.getLastLoadedUrl());
		// A name that was not registered gives null, so a missing bridge ends the run with a
		// NullPointerException.
		for (String name : new String[] { "console", "Payment", "UpgradeAPK", "WXShareInerface" }) {
			System.out.println("Bridge " + name + ": " + web.getJavascriptInterface(name).getClass().getName());
		}
	}
}
