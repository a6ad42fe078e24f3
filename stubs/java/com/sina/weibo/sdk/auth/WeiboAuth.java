// Stand-in for the Sina Weibo SDK: the app's Weibo sign-in settings (unused here, there is no Weibo server).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, AuthInfo authInfo) {
	}

	public static class AuthInfo {

		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		}
	}
}
