// Stand-in for the WeChat SDK: no registry serves com.tencent.mm.sdk (see README).
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_PAY_BY_WX = 5;
}
