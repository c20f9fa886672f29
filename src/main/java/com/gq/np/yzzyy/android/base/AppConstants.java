/*
 * Fixed app values: the server address, the start page URL built from it, the APK file name and
 * two type codes.
 */
package com.gq.np.yzzyy.android.base;

public class AppConstants {

	public static final String HOME_ADDRESS = "http://203.0.113.10:8699";

	public static final String HOME_URL = HOME_ADDRESS + "/pages/index.html";

	public static final String APK_FILE_NAME = "MainServer_yzzyy.apk";

	public static final String APP_TYPE = "1";

	public static final String APK_VERSION_TYPE = "2";

}
