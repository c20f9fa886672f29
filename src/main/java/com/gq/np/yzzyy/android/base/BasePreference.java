/*
 * Wraps the private "base" SharedPreferences file in a process-wide singleton that BaseApplication
 * creates at startup. It stores a first-start flag and the server page address, and commit writes
 * each change synchronously.
 */
package com.gq.np.yzzyy.android.base;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {

	private final String name = "base";
	private final String FIRST_STARTUP = "FIRST_STARTUP";
	private final String HOME_ADDRESS = "HOME_ADDRESS";

	/**
	 * Null until initilize runs; getInstance returns it as is.
	 */
	private static BasePreference instance;

	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	public BasePreference(Context ctx) {
		sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		ed = sp.edit();
	}

	public static BasePreference getInstance() {
		return instance;
	}

	public static void initilize(Context ctx) {
		instance = new BasePreference(ctx);
	}

	public static void terminate() {

	}

	/**
	 * @return 获取是否首次启动
	 */
	public boolean isFirstStartup() {
		return sp.getBoolean(FIRST_STARTUP, true);
	}

	/**
	 * @param bool
	 *            设置是否首次启动
	 */
	public void setFirstStartup(boolean bool) {
		ed.putBoolean(FIRST_STARTUP, bool).commit();
	}

	/**
	 * @return 获取服务器地址
	 */
	public String getHomeAddress() {
		// When nothing was saved, falls back to AppConstants.HOME_URL, the full start-page URL
		// rather than the bare server address.
		return sp.getString(HOME_ADDRESS, AppConstants.HOME_URL);
	}

	/**
	 * @param address
	 *            设置服务器地址
	 */
	public void setHomeAddress(String address) {
		ed.putString(HOME_ADDRESS, address).commit();
	}
}
