// Stand-in for the Sina Weibo SDK: callback of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** values 为微博客户端返回的数据（uid、userName 等） */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
