/*
 * Shows one or more photos full screen in a swipeable pager, built from a JSON string passed in
 * the "Photos" intent extra. initDate reads the extra and posts the parsing to handler; parsing
 * fills imgURLS and then sends message 2000. handleMessage builds a PhotoViewGalleryAdapter for
 * that code and attaches it to view_pager, and onDestroy releases the adapter.
 */
package com.lannelor.ekto.view.like;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.ui.HackyViewPager;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.adapter.PhotoViewGalleryAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：点赞大图
 * 
 */

public class BigPhotoActivity extends FinalActivity {
	/**
	 * 标题栏组件
	 */
	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;
	@ViewInject(id = R.id.ekto_title_back_button, click = "btnTitleBack")
	ImageView ekto_title_back_button;

	@ViewInject(id = R.id.view_pager)
	HackyViewPager view_pager;
	
	private PhotoViewGalleryAdapter adapter = null;
	private Intent intent = null;

	private String strPhotosJson = null;
	/**
	 * Starts empty so that handleMessage can test its length before any parsing, and it stays
	 * empty when the JSON holds no usable entry.
	 */
	private String[] imgURLS = new String[0];

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2000: {
				// An empty result, such as "[]" or an object without "picurl", leaves the pager
				// with no adapter.
				if (imgURLS.length > 0) {
					adapter = new PhotoViewGalleryAdapter(imgURLS, handler);
					view_pager.setAdapter(adapter);
				}
			}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigphoto);
		//显示返回按钮
		ekto_title_back_button.setVisibility(View.VISIBLE);
		initDate();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter exists only after a parse that found at least one URL, hence the null check.
		if (adapter!=null) {
			adapter.clearMemory();
		}
	}

	/**
	 * 功能描述：返回按钮点击事件
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		finish();
	}

	private void initDate() {
		ekto_title_text_tv.setText(R.string.tab_bigphoto_title);
		intent = getIntent();
		strPhotosJson = intent.getStringExtra("Photos");
		// The Runnable runs later on the thread that owns handler, the one that built this
		// activity, so parsing happens after onCreate returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (StringUtils.isNotEmpty(strPhotosJson)) {
						// Text starting with "[" is parsed as an array. Otherwise it must be a
						// single object with a "picurl" key.
						if (strPhotosJson.trim().startsWith("[")) {
							JSONArray json = new JSONArray(strPhotosJson);
							if (json.length() > 0) {
								imgURLS = new String[json.length()];
								for (int i = 0; i < json.length(); i++) {
									JSONObject temp = json.getJSONObject(i);
									String url = temp.getString("picurl").toString();
									// Everything from the first "!" on is dropped, so
									// "a.jpg!thumb" becomes "a.jpg"; the single-object branch
									// below trims the same way.
									if (url.contains("!")) {
										url = url.substring(0, url.indexOf("!"));
									}
									imgURLS[i] = url;
								}
							}
						} else {
							JSONObject json = new JSONObject(strPhotosJson);
							if (json.has("picurl")) {
								String url = json.getString("picurl").toString();
								if (url.contains("!")) {
									url = url.substring(0, url.indexOf("!"));
								}
								imgURLS = new String[1];
								imgURLS[0] = url;
							}
						}
						// Sent after any non-empty extra, even when no URL was found; a
						// JSONException skips it, so the pager is never filled.
						Message msg = new Message();
						msg.what = 2000;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
