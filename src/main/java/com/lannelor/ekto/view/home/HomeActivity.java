/*
 * Shows the daily Home card: a title, a subtitle, a day counter in a digital-style font, a photo,
 * its photographer and a like count. On create it first fills the screen from values cached
 * through Common, or shows a progress layout if no title is cached. It then always asks
 * AsynHomeLoader for fresh data. Replies come back as messages to mHandler, where setDate displays
 * and re-caches a new Home and like replies update the count. The share panel hides the tab bar
 * while it is open, and every share or cancel action closes the panel and restores the bar.
 */
package com.lannelor.ekto.view.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynHomeLoader;
import com.lannelor.ekto.asyn.PhotoLoader;
import com.lannelor.ekto.bean.Home;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.SendToWX;
import com.lannelor.ekto.util.SendToWeibo;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.like.BigPhotoActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HomeActivity extends FinalActivity{
		/**
		 * Views are injected by id; each click attribute names the public method in this class
		 * that handles that view's taps.
		 */
		@ViewInject(id = R.id.ekto_title_back_button, click = "btnTitleBack")
		ImageButton ekto_title_back_button;
		@ViewInject(id = R.id.ekto_title_text_tv) TextView ekto_title_text_tv;
		@ViewInject(id = R.id.ekto_title_item_button, click = "btnTitleItem")
		Button ekto_title_item_button;
	    
		@ViewInject(id = R.id.setting_dialog_share) RelativeLayout setting_dialog_share;
		@ViewInject(id = R.id.setting_share_sina_rellay,click="btnShareSinaClick") RelativeLayout setting_share_sina_rellay;
		@ViewInject(id = R.id.setting_share_weixin_rellay,click="btnShareWeiXinClick") RelativeLayout setting_share_weixin_rellay;
		@ViewInject(id = R.id.setting_share_weichat_rellay,click="btnShareWeiChatClick") RelativeLayout setting_share_weichat_rellay;
		@ViewInject(id = R.id.setting_cancel,click="btnCancelShareClick") RelativeLayout setting_cancel;
		@ViewInject(id = R.id.setting_share_sina_text) TextView setting_share_sina_text;
		@ViewInject(id = R.id.setting_share_weixin_text) TextView setting_share_weixin_text;
		@ViewInject(id = R.id.setting_share_weichat_text) TextView setting_share_weichat_text;
		@ViewInject(id = R.id.home_top_rellay) RelativeLayout home_top_rellay;//Home
		@ViewInject(id = R.id.home_bottom_rellay) RelativeLayout home_bottom_rellay;//Home
		@ViewInject(id = R.id.progress_loading_layout) RelativeLayout progress_loading_layout;
		@ViewInject(id = R.id.home_top_title_text) TextView home_top_title_text;
		@ViewInject(id = R.id.home_top_subtitle_text) TextView home_top_subtitle_text;
		@ViewInject(id = R.id.home_top_day_text_count) TextView home_top_day_text_count;
		@ViewInject(id = R.id.home_bottom_image, click = "btnBigImageClick") ImageView home_bottom_image;
		@ViewInject(id = R.id.home_bottom_grapher_text) TextView home_bottom_grapher_text;
		/**
		 * The like icon and its count text both trigger btnLoveDataClick, and the two share views
		 * likewise both trigger btnShareDataClick.
		 */
		@ViewInject(id = R.id.home_bottom_love_img, click = "btnLoveDataClick") ImageView home_bottom_love_img;
		@ViewInject(id = R.id.home_bottom_love_text, click = "btnLoveDataClick") TextView home_bottom_love_text;
		@ViewInject(id = R.id.home_bottom_share_img, click = "btnShareDataClick") ImageView home_bottom_share_img;
		@ViewInject(id = R.id.home_bottom_share_text, click = "btnShareDataClick") TextView home_bottom_share_text;
	
		/**
		 * Created without a Looper, so it runs on the thread that built the activity, the UI
		 * thread, which lets handleMessage touch views directly.
		 */
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case Common.ektoHttpRequestSuccess:
							// On success msg.obj carries the Home object.
							setDate((Home)msg.obj);
							break;
						case Common.ektoHttpRequestError:
							Toast.makeText(HomeActivity.this, "请求失败，请稍候再试", Toast.LENGTH_LONG).show();
							break;
						case Common.ektoHttpRequestWarning:
							Toast.makeText(HomeActivity.this,"网络问题，请稍候再试", Toast.LENGTH_LONG).show();
							break;
						case Common.ektoHttpHomeLikeSuccess:
								// Adds one to the shown count rather than re-reading the server
								// count, so "12" becomes "13"; parseInt throws if the text is not
								// a plain integer.
								String strGoodCount = String.valueOf(Integer.parseInt(home_bottom_love_text.getText().toString().trim())+1);
								home_bottom_love_text.setText(strGoodCount);
								home_bottom_love_img.setBackgroundResource(R.drawable.ico_likes_pressed);
								// Marks the currently cached Home id as liked in the form
								// "<id>#1", the value that initDate and setDate compare against.
								Common.setParam(HomeActivity.this, COMMON_HOME_ISMYLOVE, Common.get(HomeActivity.this, COMMON_HOME_ID) + "#1");
								Toast.makeText(HomeActivity.this, "喜欢成功", Toast.LENGTH_LONG).show();
							break;
						case Common.ektoHttpHomeLikeError:
								// For like errors msg.obj carries the text to show.
								Toast.makeText(HomeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
							break;
					}
				}
		};
		
	    /**
	     * Cache keys for the last Home shown: setDate writes them, and initDate reads them back
	     * before the network reply arrives. ISMYLOVE holds "<id>#1" for the Home the user liked.
	     */
	    public final String COMMON_HOME_ID="commhomeid";
	    public final String COMMON_HOME_NAME="commhomename";
	    public final String COMMON_HOME_TITLE="commhometitle";
	    public final String COMMON_HOME_SUBTITLE="commhomesubtitle";
	    public final String COMMON_HOME_DAYCOUNT="commhomedaycount";
	    public final String COMMON_HOME_IMAGEURL="commhomeimageurl";
	    public final String COMMON_HOME_GRAPHER="commhomegrapher";
	    public final String COMMON_HOME_LOVECOUNT="commhomelovecount";
	    public final String COMMON_HOME_ISMYLOVE="commhomeismylove";
		
		private AsynHomeLoader myAsynHomeLoader=null;
		private PhotoLoader mPhotoLoader =null;
	

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// initDate runs after setContentView because it fills the injected views.
			setContentView(R.layout.tab_home);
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
			// Resets the shared tab index to 0 whenever this screen pauses.
			TabFrameActivity.myTabIndex = 0;
			System.gc();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
	    
		/**
		 * 先显示缓存的数据，再请求最新的Home数据
		 */
		private void initDate() {
			ekto_title_text_tv.setVisibility(View.GONE);
			ekto_title_text_tv.setText("Feelings");
			// A non-empty cached title is the test for whether any Home was cached before.
			if(StringUtils.isNotEmpty((Common.get(this,COMMON_HOME_TITLE)))){
				progress_loading_layout.setVisibility(View.GONE);
				home_top_rellay.setVisibility(View.VISIBLE);
				home_bottom_rellay.setVisibility(View.VISIBLE);
				home_top_title_text.setText(Common.get(this,COMMON_HOME_TITLE));
				home_top_subtitle_text.setText(Common.get(this,COMMON_HOME_SUBTITLE));
				Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/DS-DIGI.TTF");
				home_top_day_text_count.setText(Common.get(this,COMMON_HOME_DAYCOUNT));
				home_top_day_text_count.setTypeface(typeFace);
				home_bottom_grapher_text.setText(Common.get(this,COMMON_HOME_GRAPHER));
				home_bottom_love_text.setText(Common.get(this,COMMON_HOME_LOVECOUNT));
				// The liked icon shows only if the stored marker names the cached Home id.
				if(Common.get(this,COMMON_HOME_ISMYLOVE).equals(Common.get(this,COMMON_HOME_ID) + "#1")){
					home_bottom_love_img.setBackgroundResource(R.drawable.ico_likes_pressed);
				}else{
					home_bottom_love_img.setBackgroundResource(R.drawable.ico_likes_normal);
				}
				if(mPhotoLoader == null)mPhotoLoader = new PhotoLoader();
				mPhotoLoader.loadImagePhoto(Common.get(this,COMMON_HOME_IMAGEURL), home_bottom_image);
			}else{
				home_top_rellay.setVisibility(View.GONE);
				home_bottom_rellay.setVisibility(View.GONE);
				progress_loading_layout.setVisibility(View.VISIBLE);
			}
					// The request runs in both branches, so cached data is always followed by a
					// refresh delivered through mHandler.
					if(myAsynHomeLoader == null)myAsynHomeLoader = new AsynHomeLoader(mHandler);
					myAsynHomeLoader.getHomeDataMethod();
		}
	
		/**
		 * 显示并缓存Home数据
		 * @param home
		 */
		private void setDate(Home home) {
			progress_loading_layout.setVisibility(View.GONE);
			home_top_rellay.setVisibility(View.VISIBLE);
			home_bottom_rellay.setVisibility(View.VISIBLE);
			home_top_title_text.setText(home.getTitle());
			home_top_subtitle_text.setText(home.getSubtitle());
			Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/DS-DIGI.TTF");
			home_top_day_text_count.setText(home.getDay());
			home_top_day_text_count.setTypeface(typeFace);
			home_bottom_grapher_text.setText(home.getGrapher());
			home_bottom_love_text.setText(home.getGood());
			// The ISMYLOVE marker is not touched here. The icon follows it for the new id, so a
			// refreshed Home with the same id keeps its liked icon, and a new id shows unliked.
			if(Common.get(this,COMMON_HOME_ISMYLOVE).equals(home.getHid() + "#1")){
				home_bottom_love_img.setBackgroundResource(R.drawable.ico_likes_pressed);
			}else{
				home_bottom_love_img.setBackgroundResource(R.drawable.ico_likes_normal);
			}
			if(mPhotoLoader == null)mPhotoLoader = new PhotoLoader();
			mPhotoLoader.loadImagePhoto(home.getPhotourl(), home_bottom_image);
			// Caching follows display. COMMON_HOME_ID is written only here, so likes and the liked
			// marker use the id of the Home last set by this method.
			Common.setParam(this,COMMON_HOME_ID, home.getHid());
			Common.setParam(this,COMMON_HOME_NAME, home.getName());
			Common.setParam(this,COMMON_HOME_TITLE, home.getTitle());
			Common.setParam(this,COMMON_HOME_SUBTITLE, home.getSubtitle());
			Common.setParam(this,COMMON_HOME_DAYCOUNT, home.getDay());
			Common.setParam(this,COMMON_HOME_GRAPHER, home.getGrapher());
			Common.setParam(this,COMMON_HOME_LOVECOUNT, home.getGood());
			Common.setParam(this,COMMON_HOME_IMAGEURL, home.getPhotourl());
		}
		
		public void btnLoveDataClick(View v){
			 // Login is judged by a non-empty "commonUserId" value, read through the tab host
			 // activity.
			 String strMyUserID = Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId");
			  if(strMyUserID != null && strMyUserID.length()>0){
					if(myAsynHomeLoader == null)myAsynHomeLoader = new AsynHomeLoader(mHandler);
					// Likes the cached Home id; mHandler handles the reply as a like success or
					// like error message.
					myAsynHomeLoader.setHomeLikeActionMethod(Common.get(this,COMMON_HOME_ID));
	           }else{
	        	   // When no user is logged in, the tab host activity handles it and no view is
	        	   // passed.
	        	   TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
	           }
			}
		
		public void btnShareDataClick(View v){
			 String strMyUserID = Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId");
			  if(strMyUserID != null && strMyUserID.length()>0){
					// The tab bar stays hidden while the share panel is shown; cancel and each
					// share method make it visible again.
					TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.GONE);
					setting_dialog_share.setVisibility(View.VISIBLE);
					setting_share_sina_text.setVisibility(View.VISIBLE);
					setting_share_weixin_text.setVisibility(View.VISIBLE);
					setting_share_weichat_text.setVisibility(View.VISIBLE);
					setting_dialog_share.refreshDrawableState();
	           }else{
	        	   TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
	           }
			}
		
		public void btnCancelShareClick(View v){
			TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
			setting_dialog_share.setVisibility(View.GONE);
			setting_share_sina_text.setVisibility(View.GONE);
			setting_share_weixin_text.setVisibility(View.GONE);
			setting_share_weichat_text.setVisibility(View.GONE);
			setting_dialog_share.refreshDrawableState();
			}
		
		public void btnShareSinaClick(View v){
			SendToWeibo myToWeibo = new SendToWeibo();
			// The same fixed promotional text is sent by all three share methods, and each then
			// closes the panel exactly as btnCancelShareClick does.
			myToWeibo.sendtext("轻松参加艺考，用心热爱艺术，下载学艺APP！圈内人都知道！");
			TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
			setting_dialog_share.setVisibility(View.GONE);
			setting_share_sina_text.setVisibility(View.GONE);
			setting_share_weixin_text.setVisibility(View.GONE);
			setting_share_weichat_text.setVisibility(View.GONE);
			setting_dialog_share.refreshDrawableState();
			}
	
		public void btnShareWeiXinClick(View v){
			
			// Uses sendWxCircle, whereas btnShareWeiChatClick uses sendWxChat with the same text.
			SendToWX.sendWxCircle("轻松参加艺考，用心热爱艺术，下载学艺APP！圈内人都知道！");
			
			TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
			setting_dialog_share.setVisibility(View.GONE);
			setting_share_sina_text.setVisibility(View.GONE);
			setting_share_weixin_text.setVisibility(View.GONE);
			setting_share_weichat_text.setVisibility(View.GONE);
			setting_dialog_share.refreshDrawableState();
			}
		
		public void btnShareWeiChatClick(View v){
			SendToWX.sendWxChat("轻松参加艺考，用心热爱艺术，下载学艺APP！圈内人都知道！");
			TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
			setting_dialog_share.setVisibility(View.GONE);
			setting_share_sina_text.setVisibility(View.GONE);
			setting_share_weixin_text.setVisibility(View.GONE);
			setting_share_weichat_text.setVisibility(View.GONE);
			setting_dialog_share.refreshDrawableState();
		}
	
		public void btnBigImageClick(View v){
			Intent intent=new Intent(this, BigPhotoActivity.class);
			// Passes the cached image URL wrapped as {picurl="..."}, so a URL of a.jpg becomes
			// {picurl="a.jpg"}.
			intent.putExtra("Photos", "{picurl=\""+Common.get(this,COMMON_HOME_IMAGEURL)+"\"}");
			startActivity(intent);
		}
}
