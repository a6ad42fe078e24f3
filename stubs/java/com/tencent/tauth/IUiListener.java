// Stand-in for the Tencent QQ SDK: callback of a QQ sign-in.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	/** values 为 QQ 客户端返回的数据（openid 及用户资料） */
	void onComplete(JSONObject values);

	void onError(UiError e);

	void onCancel();
}
