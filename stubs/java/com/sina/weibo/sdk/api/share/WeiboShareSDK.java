// Stand-in for the Sina Weibo share SDK: there is no Weibo client here, so a sent text is only kept in lastSentText.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
	private static final String EXTRA_ERRSTR = "_weibo_resp_errstr";

	/** 最近一次发送到微博的文本；未发送时为 null */
	public static String lastSentText;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean needDownloadWeibo) {
		return new IWeiboShareAPI() {
			public void registerApp() {
			}

			public void sendText(String text) {
				lastSentText = text;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				resp.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
