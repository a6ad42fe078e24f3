// Stand-in for the ShareSDK share library: no share clients here, so share() only keeps the last share for a run to see.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** 最近一次分享的平台名（如 "Wechat"）与文本；未分享时为 null */
	public static String lastPlatform;
	public static String lastText;

	public static void initSDK(Context context, String appKey) {
	}

	public static void registerPlatform(Class<? extends Platform> platform) {
	}

	public static void setConnTimeout(int millis) {
	}

	public static void setReadTimeout(int millis) {
	}

	/** 把文本分享到名为 platform 的平台 */
	public static void share(String platform, String text) {
		lastPlatform = platform;
		lastText = text;
	}
}
