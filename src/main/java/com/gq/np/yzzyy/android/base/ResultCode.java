/*
 * Integer result codes: 0 and -1 for system success and error, and 64 to 66 for network success,
 * request error and connect failure.
 */
package com.gq.np.yzzyy.android.base;

public class ResultCode {

	// 系统成功code
	public static final int SYSTEM_SUCCESS = 0;

	// 系统错误
	public static final int SYSTEM_ERROR = -1;

	// 网络成功
	public static final int NETWORK_SUCCESS = 64;

	// 网络请求错误
    public static final int NETWORK_ERROR = 65;

	// 网络请求连接错误
	public static final int NETWORK_CONNECT_FAILED = 66;

}
