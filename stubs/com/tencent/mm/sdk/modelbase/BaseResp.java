// Stand-in for the WeChat SDK: no registry serves com.tencent.mm.sdk (see README).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
