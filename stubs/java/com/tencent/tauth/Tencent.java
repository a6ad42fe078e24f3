// Stand-in for the Tencent QQ SDK: sign-in asks the QQ client (absent here); user info requests answer with the profile that sign-in returned.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** 启动 QQ 客户端登录时用的 requestCode */
	private static final int REQUEST_LOGIN = 5651;

	private IUiListener loginListener;
	/** 登录结果带回的数据（openid、nickname、figureurl_qq_2 等） */
	private JSONObject profile;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** 启动 QQ 客户端登录，结果经 onActivityResult 交给 listener */
	public void login(Activity activity, String scope, IUiListener listener) {
		loginListener = listener;
		Intent intent = new Intent("com.tencent.mobileqq.action.LOGIN").setPackage("com.tencent.mobileqq");
		try {
			activity.startActivityForResult(intent, REQUEST_LOGIN);
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-1, "QQ client not installed"));
		}
	}

	@SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_LOGIN || loginListener == null) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			loginListener.onCancel();
			return;
		}
		Bundle extras = data == null ? null : data.getExtras();
		if (extras == null) {
			loginListener.onError(new UiError(-1, "empty login result"));
			return;
		}
		try {
			JSONObject values = new JSONObject();
			for (String key : extras.keySet()) {
				values.put(key, extras.get(key));
			}
			profile = values;
			loginListener.onComplete(values);
		} catch (JSONException e) {
			loginListener.onError(new UiError(-1, e.getMessage()));
		}
	}

	/** 仅支持 "user/get_simple_userinfo"：在主线程上答以登录带回的用户资料 */
	public void requestAsync(final String graphPath, Bundle params, String httpMethod,
			final IRequestListener listener, final Object state) {
		// Answers from the profile stored at login, without a request, unlike the Tencent SDK,
		// which sends the request to the QQ open API. Any other path, or a profile without
		// "nickname", ends in onUnknowException.
		final JSONObject answer = profile;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if ("user/get_simple_userinfo".equals(graphPath) && answer != null && answer.has("nickname")) {
					listener.onComplete(answer, state);
				} else {
					listener.onUnknowException(new Exception("no user info for " + graphPath), state);
				}
			}
		});
	}
}
