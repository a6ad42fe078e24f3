// Stand-in for the Sina Weibo share SDK: callback for responses from the Weibo client.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
