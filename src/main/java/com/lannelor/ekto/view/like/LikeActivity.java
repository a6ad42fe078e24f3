/*
 * Shows a paged, pull-to-refresh list of like entries filtered by a sex id and a school id, with a
 * school picker, an add button and a share panel. On start the first page comes from
 * TabFrameActivity.myDataSource when it holds data; otherwise getLikeList asks AsynLikeLoader,
 * which reports back through handler. listPager is shared state: getLikeList resets it to 0,
 * onLoadMore raises it before each request, and the handler lowers it again when a later page
 * fails. The handler replaces the list for page 0 and appends for later pages. After each page-0
 * load a timer rotates the shown photo of random rows, and a broadcast receiver opens the share
 * panel or reloads the list.
 */
package com.lannelor.ekto.view.like;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynLikeLoader;
import com.lannelor.ekto.bean.LikeList;
import com.lannelor.ekto.bean.Professional;
import com.lannelor.ekto.ui.XListView;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.SendToWX;
import com.lannelor.ekto.util.SendToWeibo;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.adapter.LikeListBaseAdapter;
import com.lannelor.ekto.view.adapter.ShoolListPopAdapter;

import java.util.ArrayList;
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 功能描述：点赞页面
 * 
 */

public class LikeActivity extends FinalActivity implements XListView.IXListViewListener {

	/**
	 * Created lazily by getLikeList or onLoadMore and then reused; it posts its results to
	 * handler.
	 */
	private AsynLikeLoader myAsynLikeLoader = null;
	private ArrayList<LikeList> lstLikeListData = null;
	private LikeListBaseAdapter likeListBaseAdapter = null;

	/**
	 * Source of the school picker; when it is non-empty, initDate puts the "全部" entry at its first
	 * position.
	 */
	private ArrayList<Professional> mySchoolList;
	private String strschoolId = "";
	private String strschoolName = "";
	// 1 为女生，0 为男生
	private String strsexid = "1";
	/**
	 * Index of the last requested page; 0 means the list is being replaced rather than extended.
	 */
	private int listPager = 0;

	@ViewInject(id = R.id.like_listview)
	XListView like_listview;

	@ViewInject(id = R.id.ekto_title_girl_buttion, click = "btnGirlSearch")
	Button ekto_title_girl_buttion;

	@ViewInject(id = R.id.ekto_title_boy_buttion, click = "btnBoySearch")
	Button ekto_title_boy_buttion;

	@ViewInject(id = R.id.ekto_title_right_add, click = "btnLikeAdd")
	ImageView ekto_title_right_add;

	@ViewInject(id = R.id.ekto_title_school_text, click = "btnSchoolList")
	TextView ekto_title_school_text;

	@ViewInject(id = R.id.ekto_title_school_img, click = "btnSchoolList")
	ImageView ekto_title_school_img;
	
	@ViewInject(id = R.id.ekto_school_layout)
	RelativeLayout ekto_school_layout;
	
	/**
	 * 加载提示信息
	 */
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.nodata_img_onloading)
	ImageView nodata_img_onloading;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;

	@ViewInject(id = R.id.popList)
	ListView popList;

	/**
	 * 分享组件
	 */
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Common.ektoHttpRequestSuccess: {
				ArrayList<LikeList> newlstLikeListData = (ArrayList<LikeList>) msg.obj;
				// Appending needs both a non-empty list and a page above 0, so a later page
				// arriving while the list is empty falls through and rebuilds the list as page 0
				// would. An empty later page adds nothing but still stops the indicators.
				if (lstLikeListData != null && lstLikeListData.size() > 0 && listPager > 0) {
					if (newlstLikeListData != null && newlstLikeListData.size() > 0) {
						lstLikeListData.addAll(newlstLikeListData);
						likeListBaseAdapter.notifyDataSetChanged();
					}
				} else {
					// The same list object is cleared and reused when it exists, then handed to a
					// new adapter, which shows the list from the top.
					if (lstLikeListData != null && lstLikeListData.size() > 0)
						lstLikeListData.clear();
					else
						lstLikeListData = new ArrayList<LikeList>();

					if (newlstLikeListData != null && newlstLikeListData.size() > 0) {
						lstLikeListData.addAll(newlstLikeListData);
					}
					likeListBaseAdapter = new LikeListBaseAdapter(LikeActivity.this,like_listview, lstLikeListData);
					like_listview.setAdapter(likeListBaseAdapter);
					
					like_listview.setPullLoadEnable(true);
					like_listview.setPullRefreshEnable(true);
					
					//调用定时器
					if(handleListWhen!=null && updateListThread!=null)
						handleListWhen.removeCallbacks(updateListThread);
					// Each run of updateListThread re-posts itself, so the removal above keeps a
					// single loop; posting without it would start a second loop and double the
					// rotation rate.
					handleListWhen.post(updateListThread);
				}
				// 更新ListView，这时显示的数据就是最新的了
				onLoad();
			}
				break;
			// Codes 2001, 2003 and 2004 are handled alike. On page 0 the no-data layout and a
			// toast of msg.obj are shown, so msg.obj must not be null then. On later pages the
			// page index goes back, so the next load more asks for the same page, and the
			// indicators stop.
			case Common.ektoHttpRequestError:
				// 更新ListView
				if (listPager == 0) {
					// onError shows the no-data layout, and clickRefreshBtn reloads from page 0.
					onError();
					Toast.makeText(LikeActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					// With pages 0 and 1 loaded, onLoadMore sets listPager to 2; a failure brings
					// it back to 1, so the next load more asks for page 2 again.
					listPager--;
					onLoad();
				}
				break;
			case Common.ektoHttpRequestNoData:
				// 更新ListView
				if (listPager == 0) {
					onError();
					Toast.makeText(LikeActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager--;
					onLoad();
				}
				break;
			case Common.ektoHttpRequestWarning:
				// 更新ListView
				if (listPager == 0) {
					onError();
					Toast.makeText(LikeActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager--;
					onLoad();
				}
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_like);
		initDate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The share panel hides the tab widget, so it is shown again whenever this screen returns.
		TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		TabFrameActivity.myTabIndex = 2;
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver was registered in initDate; removing updateListThread ends its self-reposting
		// loop so it stops changing the list after destruction.
		unregisterReceiver(receiver);
		handleListWhen.removeCallbacks(updateListThread);
	}

	private void initDate() {

		// 注册广播
		registeredBroadcast();
				
		ekto_title_school_text.setText("全部");
		// This entry is put first in the picker; choosing it sets strschoolId to its empty id, the
		// value the field starts with.
		Professional model_School = new Professional();
		model_School.setProfessionalid("");
		model_School.setProfessionalname("全部");
		mySchoolList = TabFrameActivity.myDataSource.getProfessionalList();
		if (mySchoolList != null && mySchoolList.size() > 0)
		{
			// When schools are available, the picker starts hidden and btnSchoolList toggles it.
			ekto_school_layout.setVisibility(View.GONE);
			mySchoolList.add(0, model_School);
		}
		ShoolListPopAdapter adapter = new ShoolListPopAdapter(this,	mySchoolList);
		popList = (ListView) findViewById(R.id.popList);
		popList.setAdapter(adapter);
		popList.setOnItemClickListener(listClickListener);

		// Load more stays off until a first page is shown, either from the cache below or after a
		// successful request.
		like_listview.setPullLoadEnable(false);
		like_listview.setXListViewListener(this);
		
		listPager = 0;
		// A cached first page is shown at once with no network request; the rotation timer starts
		// only from the handler's page-0 branch.
		lstLikeListData = TabFrameActivity.myDataSource.getLikeListList(strsexid, strschoolId, listPager);
		if (lstLikeListData != null && lstLikeListData.size() > 0) {
			likeListBaseAdapter = new LikeListBaseAdapter(LikeActivity.this,like_listview, lstLikeListData);
			like_listview.setAdapter(likeListBaseAdapter);
			like_listview.setPullLoadEnable(true);
			like_listview.setPullRefreshEnable(true);
			like_listview.stopRefresh();
			like_listview.stopLoadMore();
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
		} else {
			// 获取网络数据
			getLikeList();
		}
		
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("isshowshare");
		filter.addAction("addCreatUserData");
		filter.setPriority(1);
		this.registerReceiver(receiver, filter);
	}

	public void btnSchoolList(View v) {
		if (ekto_school_layout.getVisibility() == View.VISIBLE) {
			ekto_school_layout.setVisibility(View.GONE);
			Animation myAnimation = AnimationUtils.loadAnimation(this,R.anim.pop_top_out);
			ekto_school_layout.startAnimation(myAnimation);
		} else {
			ekto_school_layout.setVisibility(View.VISIBLE);
			Animation myAnimation = AnimationUtils.loadAnimation(this,R.anim.pop_top_in);
			ekto_school_layout.startAnimation(myAnimation);
		}
	}

	public void btnGirlSearch(View v) {
		ekto_title_boy_buttion.setBackgroundResource(R.drawable.bg_boygirl_navigation_tab_right_normal);
		ekto_title_girl_buttion.setBackgroundResource(R.drawable.bg_boygirl_navigation_tab_left_pressed);
		// Swaps the two tab backgrounds and reloads from page 0, keeping the chosen school.
		strsexid = "1";
		getLikeList();
	}

	public void btnBoySearch(View v) {
		ekto_title_boy_buttion.setBackgroundResource(R.drawable.bg_boygirl_navigation_tab_right_pressed);
		ekto_title_girl_buttion.setBackgroundResource(R.drawable.bg_boygirl_navigation_tab_left_normal);
		strsexid = "0";
		getLikeList();
	}

	public void btnLikeAdd(View v) {
		// A non-empty stored user id counts as logged in; otherwise the tab host's
		// notLoginUserData is called instead of opening UploadImageActivity.
		String strMyUserID = Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
		if (strMyUserID != null && strMyUserID.length() > 0) {
			Intent intent = new Intent(LikeActivity.this,UploadImageActivity.class);
			startActivity(intent);
		} else {
			TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
		}
	}

	public void getLikeList() {
		// Resetting to 0 makes the handler replace the list rather than append to it.
		listPager = 0;
		if (myAsynLikeLoader == null)
			myAsynLikeLoader = new AsynLikeLoader(handler);
		myAsynLikeLoader.geLikeListMethod(strsexid, strschoolId,listPager);
	}

	public void clickRefreshBtn(View v) {
		getLikeList();
	}

	@Override
	public void onRefresh() {
		getLikeList();
	}

	@Override
	public void onLoadMore() {
		if (myAsynLikeLoader == null)
			myAsynLikeLoader = new AsynLikeLoader(handler);
		// Raised before the request so the handler sees the page it asked for, and lowered there
		// again on failure.
		listPager++;
		myAsynLikeLoader.geLikeListMethod(strsexid, strschoolId,listPager);
	}

	/**
	 * Ends both pull indicators and hides the loading and no-data layouts after any result that
	 * keeps the list on screen.
	 */
	private void onLoad() {

		like_listview.stopRefresh();
		like_listview.stopLoadMore();
		like_listview.setRefreshTime("刚刚");

		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Unlike onLoad, this leaves the no-data layout visible and does not update the refresh time.
	 */
	private void onError() {
		// 更新ListView
		like_listview.stopRefresh();
		like_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same login check as btnLikeAdd; the tab widget is hidden while the share panel is up, and
	 * the cancel and share buttons each hide the panel and show the widget again.
	 */
	public void btnShareDataClick() {
		String strMyUserID = Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
		if (strMyUserID != null && strMyUserID.length() > 0) {
			TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.GONE);
			setting_dialog_share.setVisibility(View.VISIBLE);
		} else {
			TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
		}
	}

	public void btnCancelShareClick(View v) {
		TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
		setting_dialog_share.setVisibility(View.GONE);
	}

	public void btnShareSinaClick(View v) {
		// Each share button sends the same fixed text through its own channel before closing the
		// panel.
		new SendToWeibo().sendtext("谁是校园男神？需要你来评选！");

		TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
		setting_dialog_share.setVisibility(View.GONE);
	}

	public void btnShareWeiXinClick(View v) {

		SendToWX.sendWxCircle("谁是校园男神？需要你来评选！");

		TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
		setting_dialog_share.setVisibility(View.GONE);
	}

	public void btnShareWeiChatClick(View v) {

		SendToWX.sendWxChat("谁是校园男神？需要你来评选！");

		TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
		setting_dialog_share.setVisibility(View.GONE);
	}

	// 自己定义的广播类
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "isshowshare" opens the share panel through its login check, and "addCreatUserData"
			// reloads from page 0.
			if (intent.getAction().equals("isshowshare")) {
				// 显示分享页面
				btnShareDataClick();
			} 
			else if(intent.getAction().equals("addCreatUserData")){
				// saving the album just set the shared search clock; without this the reload is dropped
				Common.ektosearchtime = 0;
				getLikeList();
			}
		}
	};	

	// Handler定时器
	Handler handleListWhen = new Handler();
	// 定时器方法：随机切换一条数据的展示图片
	Runnable updateListThread = new Runnable() {
		@Override
		public void run() {
			// 2.5秒后再次执行
			handleListWhen.postDelayed(updateListThread, 2500);
			if (lstLikeListData != null && lstLikeListData.size() > 0) {
				Random rRan = new Random();
				// nRan lies in 1..2n for n rows, so each row gets one odd and one even value. Odd
				// values pick the first photo set of row nRan/2, and even values pick the second
				// set of row nRan/2-1. With n = 3, 5 gives row 2 set one and 6 gives row 2 set
				// two.
				int nRan = rRan.nextInt(lstLikeListData.size() * 2) + 1;
				if (nRan % 2 != 0) {
					nRan = nRan / 2;
					// The first set rotates only if it has a b1 photo; getPhotourl_d1 must not
					// return null here, as equals is called on it.
					if (lstLikeListData.get(nRan) != null
							&& lstLikeListData.get(nRan).getPhotourl_b1()!= null
							&& !lstLikeListData.get(nRan).getPhotourl_b1().equals("")) {
						String strPhotourl_d1 = lstLikeListData.get(nRan).getPhotourl_d1();
						// d1 moves from a1 to b1, then from b1 to c1 when c1 is set, and anything
						// else goes back to a1; without c1 it alternates between a1 and b1.
						if (strPhotourl_d1.equals(lstLikeListData.get(nRan).getPhotourl_a1())) {
							lstLikeListData.get(nRan).setPhotourl_d1(lstLikeListData.get(nRan).getPhotourl_b1());
						} else if (strPhotourl_d1.equals(lstLikeListData.get(nRan).getPhotourl_b1())&& lstLikeListData.get(nRan).getPhotourl_c1() != null
								&& !lstLikeListData.get(nRan).getPhotourl_c1().equals("")) {
							lstLikeListData.get(nRan).setPhotourl_d1(lstLikeListData.get(nRan).getPhotourl_c1());
						} else {
							lstLikeListData.get(nRan).setPhotourl_d1(lstLikeListData.get(nRan).getPhotourl_a1());
						}
						likeListBaseAdapter.notifyDataSetChanged();
					}
				} else {
					nRan = nRan / 2 - 1;
					// The second set needs both a2 and b2 and cycles through a2, b2 and c2 in the
					// same way.
					if (lstLikeListData.get(nRan) != null
							&& lstLikeListData.get(nRan).getPhotourl_a2() != null
							&& !lstLikeListData.get(nRan).getPhotourl_a2().equals("")
							&& lstLikeListData.get(nRan).getPhotourl_b2() != null
							&& !lstLikeListData.get(nRan).getPhotourl_b2().equals("")) {
						String strPhotourl_d2 = lstLikeListData.get(nRan).getPhotourl_d2();
						if (strPhotourl_d2.equals(lstLikeListData.get(nRan).getPhotourl_a2())) {
							lstLikeListData.get(nRan).setPhotourl_d2(lstLikeListData.get(nRan).getPhotourl_b2());
						} else if (strPhotourl_d2.equals(lstLikeListData.get(nRan).getPhotourl_b2())
								&& lstLikeListData.get(nRan).getPhotourl_c2() != null
								&& !lstLikeListData.get(nRan).getPhotourl_c2().equals("")) {
							lstLikeListData.get(nRan).setPhotourl_d2(lstLikeListData.get(nRan).getPhotourl_c2());
						} else{
							lstLikeListData.get(nRan).setPhotourl_d2(lstLikeListData.get(nRan).getPhotourl_a2());
						}
						likeListBaseAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	private AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// position indexes mySchoolList directly, because the picker adapter was built from
			// that same list.
			strschoolName = mySchoolList.get(position).getProfessionalname();
			strschoolId = mySchoolList.get(position).getProfessionalid();
			ekto_title_school_text.setText(strschoolName);
			ekto_school_layout.setVisibility(View.GONE);
			
			getLikeList();
		}
	};

}
