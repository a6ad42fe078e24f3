/*
 * Passes text to the Weibo API held by TabFrameActivity's static instance.
 */
package com.lannelor.ekto.util;

import com.lannelor.ekto.view.TabFrameActivity;

/**
 * 分享文本到新浪微博，经由 TabFrameActivity 注册的微博接口。
 */
public class SendToWeibo {

	public void sendtext(String text) {
		TabFrameActivity.myTabLayoutDemo.weiboapi.sendText(text);
	}
}
