/*
 * Loads the home page entry and submits a "like" for it, each on its own background thread, and
 * reports the outcome to the handler given at construction. Each action is debounced by its own
 * shared timestamp in Common, so repeated calls within one second are dropped. A server code of
 * "1004" leads to an overdue broadcast through the tab activity instead of a normal result. Other
 * outcomes are turned into a message whose what field tells the caller whether it was success, no
 * data, an error or a network problem.
 */
package com.lannelor.ekto.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.ekto.bean.Home;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynHomeLoader {

	/**
	 * Both worker threads call sendMessage on this handler, so callers need the one-argument
	 * constructor before starting any load.
	 */
	private Handler handler = null;
	private LoadeHomeDataThread loaderHomeDataThread;

	private LoadeHomeLikeThread loaderHomeLikeThread;

	public AsynHomeLoader() {
		super();
	}

	public AsynHomeLoader(Handler handler) {
		super();
		this.handler = handler;
	}

	public void getHomeDataMethod() {
		long newektosearchtime = System.currentTimeMillis();
		// This is a 1,000 ms debounce on Common.ektosearchtime. Unlike the version check, the
		// timestamp is never reset on failure, so the next call simply waits out the second.
		if (Common.ektosearchtime == 0 || newektosearchtime > Common.ektosearchtime + (1 * 1000)) {
			Common.ektosearchtime = newektosearchtime;
			loaderHomeDataThread = new LoadeHomeDataThread();
			loaderHomeDataThread.start();
		}
	}

	private class LoadeHomeDataThread extends Thread {
		@Override
		public void run() {
			String url = "http://api.service.example/api/getindex";
			Message msg = new Message();
			String resultstring = Common.httpRequestForServerByGet(url, null);
			boolean hasData = StringUtils.isNotEmpty(resultstring);
			// An empty or null response skips parsing and goes straight to the network warning.
			if (hasData) {
				try {
					JSONObject jsonObject = new JSONObject(resultstring); // 将转换的响应数据转换成JSONObject对象
					if ((jsonObject.getString("code") == "0") || (jsonObject.getString("code").equals("0"))) {

						String strResultData = jsonObject.getString("content");
						// Blank or literal "null" content is reported as no data rather than as an
						// error.
						if (strResultData != null && !strResultData.trim().equals("") && !strResultData.trim().equals("null")) {
							JSONObject jsonHome = new JSONObject(strResultData);
							Home home = new Home();
							home.setHid(jsonHome.getString("IndexID"));
							home.setName(jsonHome.getString("IndexName"));
							home.setTitle(jsonHome.getString("IndexTitle"));
							home.setSubtitle(jsonHome.getString("IndexComplexTitle"));
							home.setDay(jsonHome.getString("IndexDate"));
							home.setGood(jsonHome.getString("IndexGood"));
							home.setPhotourl(jsonHome.getString("IndexImagePath"));
							home.setGrapher(jsonHome.getString("IndexPhotographer"));
							msg.what = Common.ektoHttpRequestSuccess;
							msg.obj = home;
						} else {
							msg.what = Common.ektoHttpRequestNoData;
							msg.obj = "查无资料";
						}

					} else {
						// With code "1004" only the broadcast is sent. The finally block still
						// delivers msg to the handler, with what and obj left at their defaults.
						if ((jsonObject.getString("code") == "1004") || (jsonObject.getString("code").equals("1004"))) {
							Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
							TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
						} else {
							msg.what = Common.ektoHttpRequestError;
							msg.obj = jsonObject.getString("msg");
						}
					}
				} catch (JSONException e) {
					// 进行异常捕获，防止转换Json出现异常而导致程序关闭
					e.printStackTrace();
					// Malformed JSON or a missing key is reported as a request error, and the
					// finally block sends it.
					msg.what = Common.ektoHttpRequestError;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = Common.ektoHttpRequestWarning;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}

		}
	}

	public void setHomeLikeActionMethod(String strHomeIndexId) {
		long newedtoclicktime = System.currentTimeMillis();
		// This uses its own timestamp, Common.ektoclicktime, so a like is not blocked by a recent
		// home load; repeat likes within 1,000 ms are dropped.
		if (Common.ektoclicktime == 0 || newedtoclicktime > Common.ektoclicktime + (1 * 1000)) {
			Common.ektoclicktime = newedtoclicktime;
			loaderHomeLikeThread = new LoadeHomeLikeThread(strHomeIndexId);
			loaderHomeLikeThread.start();
		}
	}

	private class LoadeHomeLikeThread extends Thread {
		private String strHomeIndexId;

		public LoadeHomeLikeThread(String strHomeIndexId) {
			super();
			this.strHomeIndexId = strHomeIndexId;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = "http://api.service.example/api/setindexgood";
			HashMap<String, String> params = new HashMap<String, String>();
			// The token and user id are read from values stored through Common.get, using the tab
			// activity as the context.
			params.put("accesstoken", Common.get(TabFrameActivity.myTabLayoutDemo, "commonApiAuthToken"));
			params.put("userid", Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"));
			params.put("indexid", strHomeIndexId);
			String resultstring = Common.httpRequestForServerByGet(url, params);
			boolean hasData = StringUtils.isNotEmpty(resultstring);
			if (hasData) {
				try {
					JSONObject jsonObject = new JSONObject(resultstring); // 将转换的响应数据转换成JSONObject对象
					if ((jsonObject.getString("code") == "0") || (jsonObject.getString("code").equals("0"))) {
						msg.what = Common.ektoHttpHomeLikeSuccess;
						msg.obj = jsonObject.getString("msg");
					} else if ((jsonObject.getString("code") == "1004") || (jsonObject.getString("code").equals("1004"))) {

						Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
						TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);

					} else {

						// Code "1018" passes the server's own msg text through; every other
						// failing code gets the generic retry text, under the same what value.
						if ((jsonObject.getString("code") == "1018") || (jsonObject.getString("code").equals("1018"))) {
							msg.what = Common.ektoHttpHomeLikeError;
							msg.obj = jsonObject.getString("msg");
						} else {
							msg.what = Common.ektoHttpHomeLikeError;
							msg.obj = "喜欢失败，请稍候再试";
						}

					}
				} catch (JSONException e) {
					// 进行异常捕获，防止转换Json出现异常而导致程序关闭
					e.printStackTrace();
					msg.what = Common.ektoHttpHomeLikeError;
					msg.obj = "喜欢失败，请稍候再试";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				// An empty response uses the like-error code too, not the warning code that the
				// home load uses.
				msg.what = Common.ektoHttpHomeLikeError;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}

		}
	}
}
