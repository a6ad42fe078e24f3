/*
 * Shows one news item's web page inside a WebView and offers collect and share actions from the
 * title bar. The news item arrives as the Parcelable extra "News". initDate builds the page
 * address from the news id and turns on JavaScript. Its chrome client hides the loading layer when
 * progress reaches 100. Its view client shows the no-data layer on an error and sets isLoadError,
 * so the progress callback leaves that layer up until clickRefreshBtn clears the flag and reloads.
 * Share opens an in-page layer tracked by isShowDialog, and the back key closes that layer before
 * it closes the screen. Collect stores a Collection built from the news fields.
 */
package com.lannelor.ekto.view.study;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.bean.Collection;
import com.lannelor.ekto.bean.News;
import com.lannelor.ekto.util.SendToWX;
import com.lannelor.ekto.util.SendToWeibo;
import com.lannelor.ekto.view.TabFrameActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 资讯详情
 */
public class DataInfoActivity extends FinalActivity
{

	/** 返回按钮图片 */
	@ViewInject(id = R.id.ekto_title_back_button, click = "btnTitleBack")
	ImageButton ekto_title_back_button;
	/** 标题 */
	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;
	/** 标题按钮 */
	@ViewInject(id = R.id.ekto_title_item_button, click = "btnTitleItem")
	Button ekto_title_item_button;
	/** 转发按钮 */
	@ViewInject(id = R.id.ekto_title_right_img, click = "btnShareDataClick")
	ImageView ekto_title_right_img;
	/** 收藏按钮 */
	@ViewInject(id = R.id.ekto_title_right_sourch, click = "btnCollectionDataClick")
	ImageView ekto_title_right_sourch;

	/** 刷新按钮 */
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_img_onloading)
	ImageView nodata_img_onloading;

	/** 分享层控件项目 **/
	@ViewInject(id = R.id.setting_dialog_share)
	RelativeLayout setting_dialog_share;
	@ViewInject(id = R.id.setting_share_sina_rellay, click = "btnShareSinaClick")
	RelativeLayout setting_share_sina_rellay;
	@ViewInject(id = R.id.setting_share_weixin_rellay, click = "btnShareWeiXinClick")
	RelativeLayout setting_share_weixin_rellay;
	@ViewInject(id = R.id.setting_share_weichat_rellay, click = "btnShareWeiChatClick")
	RelativeLayout setting_share_weichat_rellay;
	@ViewInject(id = R.id.setting_cancel, click = "btnCancelShareClick")
	RelativeLayout setting_cancel;

	/**
	 * True while the share layer is visible. The back key, the cancel button and every share
	 * handler reset it.
	 */
	private boolean isShowDialog = false;
	/** 页面加载出错，刷新前一直显示无数据层 */
	private boolean isLoadError = false;
	/**
	 * Read from the "News" extra. initDate and every collect and share handler take their id and
	 * title from it.
	 */
	public News myNews = null;
	/**
	 * Kept so that clickRefreshBtn reloads exactly the address initDate built.
	 */
	public String myloadUrl = "";
	private WebView myWebView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_datainfo);
		ekto_title_back_button.setVisibility(View.VISIBLE);
		// Gives the no-data image a translucent color instead of a picture.
		nodata_img_onloading.setImageResource(R.color.translucent_Color);
		ekto_title_right_sourch.setVisibility(View.VISIBLE);
		ekto_title_right_sourch.setImageResource(R.drawable.ekto_title_right_fav);
		ekto_title_right_img.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null)
		{
			myNews = intent.getParcelableExtra("News");
		}
		initDate();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
		// Each time this screen pauses, it writes 1 into the static TabFrameActivity.myTabIndex,
		// which that activity shares.
		TabFrameActivity.myTabIndex = 1;
		System.gc();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{// 返回键
			// The first back press only hides an open share layer. Only a press with no layer open
			// finishes the screen.
			if (isShowDialog)
			{
				isShowDialog = false;
				setting_dialog_share.setVisibility(View.GONE);
			}
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/***************************************************************************
	 * 返回按钮事件
	 **************************************************************************/
	public void btnTitleBack(View v)
	{
		finish();
	}

	/***************************************************************************
	 * 程序初始化
	 **************************************************************************/
	@SuppressLint("SetJavaScriptEnabled")
	private void initDate()
	{

		ekto_title_text_tv.setText(R.string.tab_study_detailed_title);
		// The address is a fixed prefix plus the news id, so a news id of 42 gives an address
		// ending in "?id=42".
		myloadUrl = "http://www.study-portal.example/content.aspx?id=" + myNews.getNewsid();
		myWebView = (WebView) findViewById(R.id.studyWebView);
		myWebView.getSettings().setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本

		myWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Intermediate progress values are ignored. Only a finished load hides the loading
				// layer.
				if (newProgress == 100)
				{
					progress_loading_layout.setVisibility(View.GONE);
					// After an error, the no-data layer stays visible even though the load reports
					// completion.
					if (!isLoadError)
					{
						nodata_layout.setVisibility(View.GONE);
					}
				}
			}
		});
		myWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Stops the load and blanks the view so the WebView's own error page is not shown
				// under the no-data layer.
				view.stopLoading();
				view.clearView();
				// Set here so that the completion callback that can follow an error does not hide
				// the no-data layer.
				isLoadError = true;
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every link opens inside this WebView, and returning true tells the WebView that
				// this method handled the navigation.
				view.loadUrl(url);
				return true;
			}
		});

		myWebView.loadUrl(myloadUrl); // 加载需要显示的网页
		myWebView.requestFocus(); // 设置此属性，使页面可以获取焦点跳转

	}

	/***************************************************************************
	 * 刷新按钮事件
	 **************************************************************************/
	public void clickRefreshBtn(View v)
	{
		// Cleared before reloading so that the next completed load hides the no-data layer again.
		isLoadError = false;
		nodata_layout.setVisibility(View.GONE);
		progress_loading_layout.setVisibility(View.VISIBLE);
		myWebView.loadUrl(myloadUrl);
	}

	/***************************************************************************
	 * 收藏事件
	 **************************************************************************/
	public void btnCollectionDataClick(View v)
	{
		Collection model_Collection = new Collection();
		model_Collection.setNewsid(myNews.getNewsid());
		model_Collection.setNewstitle(myNews.getNewstitle());
		model_Collection.setTopstatus(myNews.getTopstatus());
		model_Collection.setTypename1(myNews.getTypename1());
		model_Collection.setTypename2(myNews.getTypename2());
		// Stores whole seconds as a string, so 12,345 ms becomes "12".
		long currentSeconds = System.currentTimeMillis() / 1000;
		model_Collection.setDatetime(currentSeconds + "");
		// Each tap inserts a new record built from the current news fields, and the toast is shown
		// after the insert call returns.
		TabFrameActivity.myDataSource.insertCollectionData(model_Collection);
		Toast.makeText(DataInfoActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
	}

	/***************************************************************************
	 * 转发事件
	 **************************************************************************/
	public void btnShareDataClick(View v)
	{
		// 初始化弹出分享层显示
		setting_dialog_share.setVisibility(View.VISIBLE);
		// Lets the back key close this layer instead of finishing the screen.
		isShowDialog = true;

	}

	/***************************************************************************
	 * 取消分享层按钮
	 **************************************************************************/
	public void btnCancelShareClick(View v)
	{
		setting_dialog_share.setVisibility(View.GONE);
		isShowDialog = false;
	}

	/***************************************************************************
	 * 新浪微博分享事件
	 **************************************************************************/
	public void btnShareSinaClick(View v)
	{
		// Each share handler sends a fixed prefix plus the news title. It then hides the layer and
		// clears isShowDialog so that the back key finishes the screen again.
		SendToWeibo o_SendToWeibo = new SendToWeibo();
		o_SendToWeibo.sendtext("学艺APP推荐-" + myNews.getNewstitle());
		setting_dialog_share.setVisibility(View.GONE);
		isShowDialog = false;
	}

	/***************************************************************************
	 * 微信朋友圈分享事件
	 **************************************************************************/
	public void btnShareWeiXinClick(View v)
	{
		// Shares to WeChat Moments and hides the layer afterwards.
		SendToWX.sendWxCircle("学艺APP推荐-" + myNews.getNewstitle());
		setting_dialog_share.setVisibility(View.GONE);
		isShowDialog = false;
	}

	/***************************************************************************
	 * 微信好友分享事件
	 **************************************************************************/
	public void btnShareWeiChatClick(View v)
	{
		// Shares to a WeChat chat and hides the layer afterwards.
		SendToWX.sendWxChat("学艺APP推荐-" + myNews.getNewstitle());
		setting_dialog_share.setVisibility(View.GONE);
		isShowDialog = false;
	}

}
