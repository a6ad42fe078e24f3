/*
 * Shows the detail page for one side of a LikeList pair passed in the launching Intent, where the
 * "isleft" extra picks the side whose getters end in 1 or 2. onCreate reads the extras and calls
 * initDate, which builds a header with the photo strip, title, name and counts. It then shows any
 * locally stored comments and asks AsynLikeLoader for page 0. The loader reports back only through
 * the Handler, keyed by msg.what, and listPager is shared by getCommentList, onLoadMore and that
 * Handler to decide whether a reply replaces or extends the list. Header taps send likes, open the
 * comment panel or open the full-size photo viewer, and the title image opens a share panel.
 */
package com.lannelor.ekto.view.like;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynLikeLoader;
import com.lannelor.ekto.asyn.PhotoLoader;
import com.lannelor.ekto.bean.LikeComment;
import com.lannelor.ekto.bean.LikeList;
import com.lannelor.ekto.ui.ImageIndicatorView;
import com.lannelor.ekto.ui.XListView;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.SendToWX;
import com.lannelor.ekto.util.SendToWeibo;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.adapter.LikeCommentBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ViewImageActivity extends FinalActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	@ViewInject(id = R.id.ekto_title_back_button, click = "btnTitleBack")
	ImageButton ekto_title_back_button;
	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;
	@ViewInject(id = R.id.ekto_title_right_img, click = "btnShareDataClick")
	ImageView ekto_title_right_img;
	@ViewInject(id = R.id.ekto_title_item_button, click = "btnTitleItem")
	Button ekto_title_item_button;

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	/**
	 * Filled from the "LikeList" Parcelable extra; every header and request method reads one of
	 * its two sides.
	 */
	public LikeList myLikeList = null;
	/**
	 * Only the exact value "1" selects the first side (getters ending in 1); any other string
	 * selects the second.
	 */
	public String strisleft = "";

	@ViewInject(id = R.id.comment_listview)
	XListView comment_listview;

	private RelativeLayout top_img_layout;
	private ImageIndicatorView top_img_img;
	private TextView top_title_text;
	private TextView top_count_text;
	private TextView top_name_text;
	private ImageView top_love_img;
	private TextView top_love_text;
	private ImageView top_comment_img;
	private TextView top_comment_text;

	private PhotoLoader mPhotoLoader = null;
	private AsynLikeLoader myAsynLikeLoader = null;
	private ArrayList<LikeComment> lstLikeCommentData = null;

	private LikeCommentBaseAdapter likeCommentBaseAdapter = null;

	@ViewInject(id = R.id.setting_dialog_share)
	RelativeLayout setting_dialog_share;

	@ViewInject(id = R.id.setting_cancel, click = "btnCancelShareClick")
	RelativeLayout setting_cancel;

	@ViewInject(id = R.id.setting_share_sina_rellay, click = "btnShareSinaClick")
	RelativeLayout setting_share_sina_rellay;

	@ViewInject(id = R.id.setting_share_weixin_rellay, click = "btnShareWeiXinClick")
	RelativeLayout setting_share_weixin_rellay;

	@ViewInject(id = R.id.setting_share_weichat_rellay, click = "btnShareWeiChatClick")
	RelativeLayout setting_share_weichat_rellay;

	@ViewInject(id = R.id.setting_dialog_comment)
	RelativeLayout setting_dialog_comment;

	@ViewInject(id = R.id.setting_comment_cancel, click = "btnCancelCommentClick")
	RelativeLayout setting_comment_cancel;

	@ViewInject(id = R.id.setting_comment_edit)
	EditText setting_comment_edit;

	@ViewInject(id = R.id.setting_comment_btn, click = "btnSaveCommentClick")
	Button setting_comment_btn;

	/**
	 * Zero-based index of the last comment page requested; 0 means the reply replaces the list,
	 * above 0 means it is merged in.
	 */
	private int listPager = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_viewimage);
		ekto_title_back_button.setVisibility(View.VISIBLE);
		ekto_title_right_img.setVisibility(View.VISIBLE);

		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			strisleft = intent.getExtras().getString("isleft");
			myLikeList = intent.getParcelableExtra("LikeList");
		}
		// Runs after the extras are read, because initDate and the requests it starts depend on
		// myLikeList and strisleft.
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
		// Writes a static field owned by TabFrameActivity whenever this screen is paused, which
		// sets the tab index stored there to 2.
		TabFrameActivity.myTabIndex = 2;
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	// 退出
	public void btnTitleBack(View view) {
		finish();
	}

	/**
	 * Builds the header, fills it from the chosen side, shows cached comments when there are any,
	 * and then always starts a server load of page 0.
	 */
	private void initDate() {
		ekto_title_text_tv.setText(R.string.tab_like_detailed_title);
		comment_listview.setPullLoadEnable(true);
		// Pull refresh stays off until some comment list has been shown; both places that set an
		// adapter turn it back on.
		comment_listview.setPullRefreshEnable(false);
		comment_listview.setXListViewListener(this);
		View view_Image_top = LayoutInflater.from(this).inflate(
				R.layout.activity_top_viewimage, null);
		top_img_layout = (RelativeLayout) view_Image_top
				.findViewById(R.id.top_img_layout);
		top_img_img = (ImageIndicatorView) view_Image_top
				.findViewById(R.id.top_img_img);
		top_title_text = (TextView) view_Image_top
				.findViewById(R.id.top_title_text);
		top_count_text = (TextView) view_Image_top
				.findViewById(R.id.top_count_text);
		top_name_text = (TextView) view_Image_top
				.findViewById(R.id.top_name_text);
		top_love_img = (ImageView) view_Image_top
				.findViewById(R.id.top_love_img);
		top_love_text = (TextView) view_Image_top
				.findViewById(R.id.top_love_text);
		top_comment_img = (ImageView) view_Image_top
				.findViewById(R.id.top_comment_img);
		top_comment_text = (TextView) view_Image_top
				.findViewById(R.id.top_comment_text);

		top_img_layout.setOnClickListener(this);
		top_love_img.setOnClickListener(this);
		top_love_text.setOnClickListener(this);
		top_comment_img.setOnClickListener(this);
		top_comment_text.setOnClickListener(this);
		// The header is attached before any adapter is set, and the null adapter leaves only the
		// header visible until comments arrive.
		comment_listview.addHeaderView(view_Image_top);
		comment_listview.setAdapter(null);

		if (mPhotoLoader == null) {
			mPhotoLoader = new PhotoLoader();
		}

		if (strisleft.equals("1")) {
			// Only non-null, non-empty URLs are kept, so the strip gets 0 to 3 photos; with a1
			// empty and b1, c1 set it shows two.
			List<String> resList = new ArrayList<String>();
			if (myLikeList.getPhotourl_a1() != null
					&& !myLikeList.getPhotourl_a1().equals("")) {
				resList.add(myLikeList.getPhotourl_a1());
			}

			if (myLikeList.getPhotourl_b1() != null
					&& !myLikeList.getPhotourl_b1().equals("")) {
				resList.add(myLikeList.getPhotourl_b1());
			}

			if (myLikeList.getPhotourl_c1() != null
					&& !myLikeList.getPhotourl_c1().equals("")) {
				resList.add(myLikeList.getPhotourl_c1());
			}

			top_img_img.setupLayoutByPhoto(resList);
			top_img_img.show();

			top_title_text.setText(myLikeList.getTitle1());
			top_name_text.setText(myLikeList.getUsername1());
			top_love_text.setText(myLikeList.getLikecount1());
			top_comment_text.setText(myLikeList.getCommentcount1());
			top_count_text.setVisibility(View.GONE);
		} else {
			List<String> resList = new ArrayList<String>();
			if (myLikeList.getPhotourl_a2() != null
					&& !myLikeList.getPhotourl_a2().equals("")) {
				resList.add(myLikeList.getPhotourl_a2());
			}

			if (myLikeList.getPhotourl_b2() != null
					&& !myLikeList.getPhotourl_b2().equals("")) {
				resList.add(myLikeList.getPhotourl_b2());
			}

			if (myLikeList.getPhotourl_c2() != null
					&& !myLikeList.getPhotourl_c2().equals("")) {
				resList.add(myLikeList.getPhotourl_c2());
			}

			top_img_img.setupLayoutByPhoto(resList);
			top_img_img.show();

			top_title_text.setText(myLikeList.getTitle2());
			top_name_text.setText(myLikeList.getUsername2());
			top_love_text.setText(myLikeList.getLikecount2());
			top_comment_text.setText(myLikeList.getCommentcount2());
			top_count_text.setVisibility(View.GONE);
		}
		// show locally cached comments first, then fetch from the server
		listPager = 0;
		if (strisleft.equals("1")) {
			lstLikeCommentData = TabFrameActivity.myDataSource
					.getLikeCommentList(myLikeList.getUserid1(), listPager);
		} else {
			lstLikeCommentData = TabFrameActivity.myDataSource
					.getLikeCommentList(myLikeList.getUserid2(), listPager);
		}
		// With no cached comments the loading layout stays visible until the server reply's
		// handler hides it.
		if (lstLikeCommentData != null && lstLikeCommentData.size() > 0) {
			likeCommentBaseAdapter = new LikeCommentBaseAdapter(this,
					comment_listview, lstLikeCommentData);
			comment_listview.setAdapter(likeCommentBaseAdapter);
			comment_listview.setPullLoadEnable(true);
			comment_listview.setPullRefreshEnable(true);
			progress_loading_layout.setVisibility(View.GONE);
		}

		getCommentList();
	}

	/**
	 * Resets the page to 0 before asking, so the success branch of the handler replaces the list
	 * instead of appending to it.
	 */
	public void getCommentList() {
		listPager = 0;
		if (myAsynLikeLoader == null) {
			myAsynLikeLoader = new AsynLikeLoader(handler);
		}
		if (strisleft.equals("1")) {
			myAsynLikeLoader.geLikeCommentSearchMethod(myLikeList.getUserid1(),
					listPager);
		} else {
			myAsynLikeLoader.geLikeCommentSearchMethod(myLikeList.getUserid2(),
					listPager);
		}
	}

	@Override
	public void onRefresh() {
		getCommentList();
	}

	@Override
	public void onLoadMore() {
		// The loader is created lazily in each entry point, so any of them may run first.
		if (myAsynLikeLoader == null) {
			myAsynLikeLoader = new AsynLikeLoader(handler);
		}
		// The counter moves forward before the request; the failure branches of the handler step
		// it back if the page does not arrive.
		listPager++;
		if (strisleft.equals("1")) {
			myAsynLikeLoader.geLikeCommentSearchMethod(myLikeList.getUserid1(),
					listPager);
		} else {
			myAsynLikeLoader.geLikeCommentSearchMethod(myLikeList.getUserid2(),
					listPager);
		}
	}

	/**
	 * Ends both list animations after a reply, updates the refresh time label, and hides the
	 * loading layout.
	 */
	private void onLoad() {
		comment_listview.stopRefresh();
		comment_listview.stopLoadMore();
		comment_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
	}

	/**
	 * Same as onLoad but leaves the refresh time label unchanged, for failures on the first page.
	 */
	private void onError() {
		comment_listview.stopRefresh();
		comment_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Common.ektoHttpRequestSuccess: {
				// comment page loaded: append new entries or replace the list
				ArrayList<LikeComment> newlstLikeCommentData = (ArrayList<LikeComment>) msg.obj;
				// Merges only when a list is already showing and a later page was asked for. If
				// stored ids are 1, 2, 3 and the page brings 3, 4, only 4 is appended.
				if (lstLikeCommentData != null
						&& lstLikeCommentData.size() > 0 && listPager > 0) {
					if (newlstLikeCommentData != null
							&& newlstLikeCommentData.size() > 0) {
						// Each new entry is checked against every stored entry by comment id, so
						// the cost grows with the product of the two list sizes.
						for (int i = 0; i < newlstLikeCommentData.size(); i++) {
							int isyes = 0;
							for (int j = 0; j < lstLikeCommentData.size(); j++) {
								if (newlstLikeCommentData
										.get(i)
										.getCommentid()
										.equals(lstLikeCommentData.get(j)
												.getCommentid())) {
									isyes = 1;
									break;
								}
							}
							if (isyes == 0) {
								lstLikeCommentData.add(newlstLikeCommentData
										.get(i));
							}
						}
						likeCommentBaseAdapter.notifyDataSetChanged();
					}
				} else {
					// On page 0, or when nothing is shown yet, the list is emptied or created and
					// refilled. A fresh adapter is bound even if the reply was empty.
					if (lstLikeCommentData != null
							&& lstLikeCommentData.size() > 0) {
						lstLikeCommentData.clear();
					} else {
						lstLikeCommentData = new ArrayList<LikeComment>();
					}
					if (newlstLikeCommentData != null
							&& newlstLikeCommentData.size() > 0) {
						lstLikeCommentData.addAll(newlstLikeCommentData);
					}
					likeCommentBaseAdapter = new LikeCommentBaseAdapter(
							ViewImageActivity.this, comment_listview,
							lstLikeCommentData);
					comment_listview.setAdapter(likeCommentBaseAdapter);
					comment_listview.setPullLoadEnable(true);
					comment_listview.setPullRefreshEnable(true);
				}
				onLoad();

				break;
			}
			case Common.ektoHttpRequestError: {
				// A failure on page 0 hides the loading layout and shows the message carried in
				// msg.obj. On later pages it steps the page back, so the next load more asks for
				// the same page, and stops the load indicators.
				if (listPager == 0) {
					onError();
					Toast.makeText(ViewImageActivity.this,
							msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager--;
					onLoad();
				}
				break;
			}
			// Handled like an error: on page 0 the message in msg.obj is shown, on a later page
			// the counter steps back.
			case Common.ektoHttpRequestWarning: {
				if (listPager == 0) {
					onError();
					Toast.makeText(ViewImageActivity.this,
							msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager--;
					onLoad();
				}
				break;
			}
			// Same handling as the two cases above; with listPager at 2, a no-data reply sets it
			// to 1, so the next load more asks for page 2 again.
			case Common.ektoHttpRequestNoData: {
				if (listPager == 0) {
					onError();
					Toast.makeText(ViewImageActivity.this,
							msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager--;
					onLoad();
				}
				break;
			}
			case Common.ektoHttpLikeLoveSuccess:
				// like succeeded
				if(strisleft.equals("1")){
					// The shown count is the stored count plus one, so a stored "5" displays "6".
					// The stored value is not changed, so later successes also show "6".
					top_love_text.setText(Integer
							.toString(Integer.parseInt(myLikeList
									.getLikecount1()) + 1));
				}else{
					top_love_text.setText(Integer
							.toString(Integer.parseInt(myLikeList
									.getLikecount2()) + 1));
				}

				Toast.makeText(ViewImageActivity.this, "喜欢成功",
						Toast.LENGTH_LONG).show();
				break;
			// msg.obj carries the loader's message, shown as it is.
			case Common.ektoHttpLikeLoveError:
				Toast.makeText(ViewImageActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpLikeCommentSuccess:
				// comment posted
				setting_comment_edit.setText("");
				setting_dialog_comment.setVisibility(View.GONE);
				// the post itself set the shared search clock; without this the reload is dropped
				Common.ektosearchtime = 0;
				// Reloads from page 0, so the new comment appears in a freshly replaced list.
				getCommentList();
				Toast.makeText(ViewImageActivity.this, "评论成功",
						Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpLikeCommentError:
				Toast.makeText(ViewImageActivity.this,
						"评论失败", Toast.LENGTH_LONG).show();
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds the text [{picurl="a"},{picurl="b"}] from the side's URLs. The first URL is
		// always written, and the second and third only when non-empty.
		case R.id.top_img_layout:
			String strPhtotDataS = "";
			if(strisleft.equals("1")){
				strPhtotDataS += "{picurl=\"" + myLikeList.getPhotourl_a1() + "\"}";
				if (myLikeList.getPhotourl_b1() != null
						&& myLikeList.getPhotourl_b1().length() > 0) {
					strPhtotDataS += ",{picurl=\"" + myLikeList.getPhotourl_b1()
							+ "\"}";
				}
				if (myLikeList.getPhotourl_c1() != null
						&& myLikeList.getPhotourl_c1().length() > 0) {
					strPhtotDataS += ",{picurl=\"" + myLikeList.getPhotourl_c1()
							+ "\"}";
				}
			}else{
				strPhtotDataS += "{picurl=\"" + myLikeList.getPhotourl_a2() + "\"}";
				if (myLikeList.getPhotourl_b2() != null
						&& myLikeList.getPhotourl_b2().length() > 0) {
					strPhtotDataS += ",{picurl=\"" + myLikeList.getPhotourl_b2()
							+ "\"}";
				}
				if (myLikeList.getPhotourl_c2() != null
						&& myLikeList.getPhotourl_c2().length() > 0) {
					strPhtotDataS += ",{picurl=\"" + myLikeList.getPhotourl_c2()
							+ "\"}";
				}
			}

			Intent intent = new Intent(this, BigPhotoActivity.class);

			// BigPhotoActivity receives the whole list as a single string under the "Photos" key.
			intent.putExtra("Photos", "[" + strPhtotDataS + "]");
			startActivity(intent);
			break;
		// Both the heart icon and its count send the same like request for the chosen side's user
		// id; the result comes back to the handler.
		case R.id.top_love_img:
			if (myAsynLikeLoader == null) {
				myAsynLikeLoader = new AsynLikeLoader(handler);
			}
			if(strisleft.equals("1")){
				myAsynLikeLoader.setLikeLoveActionMethod(myLikeList.getUserid1());
			}else{
				myAsynLikeLoader.setLikeLoveActionMethod(myLikeList.getUserid2());
			}
			break;
		case R.id.top_love_text:
			if (myAsynLikeLoader == null) {
				myAsynLikeLoader = new AsynLikeLoader(handler);
			}
			if(strisleft.equals("1")){
				myAsynLikeLoader.setLikeLoveActionMethod(myLikeList.getUserid1());
			}else{
				myAsynLikeLoader.setLikeLoveActionMethod(myLikeList.getUserid2());
			}
			break;
		// Opening the comment panel hides the share panel, so only one of the two is visible at a
		// time.
		case R.id.top_comment_img:
			setting_dialog_share.setVisibility(View.GONE);
			setting_dialog_comment.setVisibility(View.VISIBLE);
			break;
		case R.id.top_comment_text:
			setting_dialog_share.setVisibility(View.GONE);
			setting_dialog_comment.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Mirror of the comment case in onClick: the share panel opens and the comment panel closes.
	 */
	public void btnShareDataClick(View view) {
		setting_dialog_comment.setVisibility(View.GONE);
		setting_dialog_share.setVisibility(View.VISIBLE);

	}

	public void btnCancelShareClick(View view) {
		setting_dialog_share.setVisibility(View.GONE);
	}

	/**
	 * Each share button sends the same fixed text through its channel and then closes the panel.
	 */
	public void btnShareSinaClick(View view) {
		SendToWeibo myWB = new SendToWeibo();
		myWB.sendtext("喜欢就会评论，但爱就会转发！");
		setting_dialog_share.setVisibility(View.GONE);
	}

	public void btnShareWeiXinClick(View view) {
		SendToWX.sendWxCircle("喜欢就会评论，但爱就会转发！");
		setting_dialog_share.setVisibility(View.GONE);
	}

	public void btnShareWeiChatClick(View view) {
		SendToWX.sendWxChat("喜欢就会评论，但爱就会转发！");
		setting_dialog_share.setVisibility(View.GONE);
	}

	public void btnCancelCommentClick(View view) {
		setting_dialog_comment.setVisibility(View.GONE);
	}

	/**
	 * Sends the side's user id, its first photo id and the typed text. The panel closes and the
	 * text is cleared only when the success code reaches the handler.
	 */
	public void btnSaveCommentClick(View view) {
		if (myAsynLikeLoader == null) {
			myAsynLikeLoader = new AsynLikeLoader(handler);
		}
		if(strisleft.equals("1")){
			myAsynLikeLoader.setLikeCommentAddMethod(myLikeList.getUserid1(),myLikeList.getPhotoid_a1(),setting_comment_edit.getText().toString());
		}else{
			myAsynLikeLoader.setLikeCommentAddMethod(myLikeList.getUserid2(),myLikeList.getPhotoid_a2(),setting_comment_edit.getText().toString());
		}

	}

}
