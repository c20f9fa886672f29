// Stand-in for the WeChat SDK: no registry serves com.tencent.mm.sdk (see README).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	/** Writes the request's fields into the extras handed to WeChat. */
	public void toBundle(Bundle bundle) {
		bundle.putString("transaction", transaction);
	}
}
