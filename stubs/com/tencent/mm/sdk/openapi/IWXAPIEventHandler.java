// Stand-in for the WeChat SDK: no registry serves com.tencent.mm.sdk (see README).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
