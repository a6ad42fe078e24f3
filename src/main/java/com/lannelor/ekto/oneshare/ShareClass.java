/*
 * Shares text to a named platform by passing both straight to ShareSDK.
 */
package com.lannelor.ekto.oneshare;

import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享：把文本分享到指定平台（"Wechat"、"WechatMoments"）。
 */
public class ShareClass {

	public void showShare(String platform, String text) {
		ShareSDK.share(platform, text);
	}
}
