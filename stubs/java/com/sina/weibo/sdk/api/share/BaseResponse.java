// Stand-in for the Sina Weibo share SDK: the response the Weibo client sends back after a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
