// Stand-in for the Sina Weibo share SDK: the share interface made by WeiboShareSDK.createWeiboAPI.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

	void registerApp();

	/** 分享文本到微博 */
	void sendText(String text);

	/**
	 * 若 intent 带有微博客户端的回应（extra "_weibo_resp_errcode"，及 "_weibo_resp_errstr"），
	 * 交给 handler.onResponse 并返回 true；否则返回 false。
	 */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
