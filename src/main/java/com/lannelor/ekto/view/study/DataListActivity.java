/*
 * Shows a paged list of News items for one type id taken from the launching Intent, optionally
 * narrowed by a sub-type picked from a pop-up list. On create it shows any page-0 rows returned by
 * TabFrameActivity.myDataSource, then always requests page 0 through AsynStudyLoader, which
 * reports back to the Handler with a Common status code. listPager is the shared state:
 * getNewsList resets it to 0, onLoadMore increments it, and the handler reads it to choose between
 * replacing and appending, stepping it back on failure. onLoad and onError then stop the list's
 * indicators and set the loading and no-data views.
 */
package com.lannelor.ekto.view.study;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynStudyLoader;
import com.lannelor.ekto.bean.News;
import com.lannelor.ekto.bean.Types;
import com.lannelor.ekto.ui.XListView;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.adapter.DataListBaseAdapter;
import com.lannelor.ekto.view.adapter.TypesPopAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DataListActivity extends FinalActivity implements XListView.IXListViewListener {
	
	@ViewInject(id = R.id.ekto_type_layout) RelativeLayout ekto_type_layout;
	@ViewInject(id = R.id.popList) ListView popList;
	@ViewInject(id = R.id.progress_loading_layout) RelativeLayout progress_loading_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn) Button refresh_btn;
	@ViewInject(id = R.id.nodata_layout) RelativeLayout nodata_layout;
	
	@ViewInject(id = R.id.study_listview) XListView study_listview;
	
	@ViewInject(id = R.id.ekto_title_text_tv) TextView ekto_title_text_tv;
	@ViewInject(id = R.id.nodata_img_onloading) ImageView nodata_img_onloading;
	
	@ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button) ImageButton ekto_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.ekto_title_item_button) Button ekto_title_item_button;
	
	/**
	 * Created lazily, by getNewsList or onLoadMore, with this activity's handler, so its results
	 * arrive as Messages on that handler.
	 */
	private AsynStudyLoader myAsynStudyLoader = null;
	
	private ArrayList<News> lstNewsData = null;
	private DataListBaseAdapter dataListBaseAdapter = null;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = null;
	/**
	 * Type id from the Intent's "typeid" extra, kept at "0" when there are no extras; it selects
	 * the title in initDate and is sent with every request.
	 */
	private String mytypeid = "0";
	/**
	 * Sub-type chosen in the pop-up list; it stays "0" until an item is picked there.
	 */
	private String mytypesid = "0";
	
	/**
	 * Page last requested, stepped back when a later page fails. 0 means the next successful result
	 * replaces the list; above 0 means it is appended.
	 */
	private int listPager = 0;
	/**
	 * Sub-types of mytypeid backing the pop-up list; listClickListener indexes it by the clicked
	 * row position.
	 */
	private ArrayList<Types> myTypesList;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Common.ektoHttpRequestSuccess:
				ArrayList<News> newlstNewsData = (ArrayList<News>)msg.obj;
				// Appends only for a load-more result onto rows already shown. Example: page 0
				// gave 10 rows, onLoadMore set listPager to 1, and a 10-row reply makes 20 rows
				// through the existing adapter; an empty reply leaves the list unchanged.
				if (lstNewsData != null && lstNewsData.size() > 0 && listPager > 0) {
					if (newlstNewsData != null && newlstNewsData.size() > 0) {
						lstNewsData.addAll(newlstNewsData);
						dataListBaseAdapter.notifyDataSetChanged();
					}
				} else {
					// Page 0, or nothing shown yet: the existing list is cleared and refilled, or
					// a new one is made, so an empty reply leaves an empty list.
					if (lstNewsData != null && lstNewsData.size() > 0) {
						lstNewsData.clear();
					} else {
						lstNewsData = new ArrayList<News>();
					}
					if (newlstNewsData != null && newlstNewsData.size() > 0) {
						lstNewsData.addAll(newlstNewsData);
					}
					// A fresh adapter, wrapped so rows animate in from the bottom, is built for
					// every replace; the wrapper gets the list view before it becomes the list's
					// adapter.
					dataListBaseAdapter = new DataListBaseAdapter(DataListActivity.this, study_listview, lstNewsData);
					swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(dataListBaseAdapter);
					swingBottomInAnimationAdapter.setListView(study_listview);
					study_listview.setAdapter(swingBottomInAnimationAdapter);

					study_listview.setPullLoadEnable(true);
					study_listview.setPullRefreshEnable(true);
				}
				onLoad();
				break;
			case Common.ektoHttpRequestError:
				// A failed first page shows the error and, if nothing is loaded, the no-data view.
				// A failed later page stops the spinners, keeps the rows already shown and steps the
				// page back, so the next pull-up asks for it again.
				if (listPager == 0) {
					onError();
					Toast.makeText(DataListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager--;
					onLoad();
				}
				break;
			// Warnings are handled exactly like errors.
			case Common.ektoHttpRequestWarning:
				if (listPager == 0) {
					onError();
					Toast.makeText(DataListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager--;
					onLoad();
				}
				break;
			// An empty reply is treated as a failure too, so on a later page listPager steps back.
			case Common.ektoHttpRequestNoData:
				if (listPager == 0) {
					onError();
					Toast.makeText(DataListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager--;
					onLoad();
				}
				break;
			}
		}

	};

	/**
	 * Picking a sub-type hides the pop-up and reloads from page 0 with the new mytypesid.
	 */
	private AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			mytypesid = myTypesList.get(position).getTypesid();
			ekto_type_layout.setVisibility(View.GONE);
			getNewsList();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_datalist);
		// The item button opens and closes the sub-type pop-up.
		ekto_title_back_button.setVisibility(View.VISIBLE);
		ekto_title_item_button.setVisibility(View.VISIBLE);
		ekto_title_item_button.setText("分类");
		
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null)
			mytypeid = intent.getExtras().getString("typeid");
		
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
		// Both study screens set TabFrameActivity.myTabIndex to 1 when paused.
		TabFrameActivity.myTabIndex = 1;
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resultbool;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DataListActivity.this.finish();
			resultbool = true;
		} else {
			resultbool = super.onKeyDown(keyCode, event);
		}
		return resultbool;
	}

	/**
	 * Toggles the sub-type pop-up, playing the slide-out or slide-in animation.
	 */
	public void btnTitleItem(View v) {
		if (ekto_type_layout.getVisibility() == View.VISIBLE) {
			ekto_type_layout.setVisibility(View.GONE);
			Animation myAnimation = AnimationUtils.loadAnimation(this,R.anim.pop_top_out);
			ekto_type_layout.startAnimation(myAnimation);
		} else {
			ekto_type_layout.setVisibility(View.VISIBLE);
			Animation myAnimation = AnimationUtils.loadAnimation(this,R.anim.pop_top_in);
			ekto_type_layout.startAnimation(myAnimation);
		}
	}

	public void btnTitleBack(View v) {
		this.finish();
	}
	
	private void initDate() {
		// Maps the type id to a screen title; type "1" also relabels the item button, and unknown
		// ids leave the title unchanged.
		if (mytypeid.equals("1")) {
			ekto_title_text_tv.setText("艺术院校");
			ekto_title_item_button.setText("筛选院校");
		} else if (mytypeid.equals("2"))
			ekto_title_text_tv.setText("新闻&活动");
		else if (mytypeid.equals("9"))
			ekto_title_text_tv.setText("文艺常识");
		else if (mytypeid.equals("4"))
			ekto_title_text_tv.setText("编导");
		else if (mytypeid.equals("3"))
			ekto_title_text_tv.setText("播音主持");
		else if (mytypeid.equals("5"))
			ekto_title_text_tv.setText("表演");
		else if (mytypeid.equals("6"))
			ekto_title_text_tv.setText("美术");
		else if (mytypeid.equals("7"))
			ekto_title_text_tv.setText("音乐");
		else if (mytypeid.equals("8"))
			ekto_title_text_tv.setText("舞蹈");
		
		// The pop-up is hidden only when sub-types exist; the adapter is built from myTypesList
		// even when it is null or empty.
		myTypesList = TabFrameActivity.myDataSource.getTypesList(mytypeid);
		if (myTypesList != null && myTypesList.size() > 0)
			ekto_type_layout.setVisibility(View.GONE);
		
		TypesPopAdapter adapter = new TypesPopAdapter(this, myTypesList);
		popList = (ListView) findViewById(R.id.popList);
		popList.setAdapter(adapter);
		popList.setOnItemClickListener(listClickListener);
		
		// Pull-up loading stays off until data is shown; registering the listener routes pull-down
		// to onRefresh and pull-up to onLoadMore.
		study_listview.setPullLoadEnable(false);
		study_listview.setXListViewListener(this);
		
		listPager = 0;
		// Page-0 rows from the data source are shown at once; the request that follows still runs,
		// and its success replaces these rows.
		lstNewsData = TabFrameActivity.myDataSource.getNewsList(mytypeid, mytypesid, listPager);
		if (lstNewsData != null && lstNewsData.size() > 0) {
			dataListBaseAdapter = new DataListBaseAdapter(DataListActivity.this, study_listview, lstNewsData);
			swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(dataListBaseAdapter);
			swingBottomInAnimationAdapter.setListView(study_listview);
			study_listview.setAdapter(swingBottomInAnimationAdapter);

			study_listview.setPullLoadEnable(true);
			study_listview.setPullRefreshEnable(true);
			
			study_listview.stopRefresh();
			study_listview.stopLoadMore();
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
		}
		
		getNewsList();
	}
	
	/**
	 * Resets to page 0 so the handler replaces rather than appends; refresh button, pull-down,
	 * sub-type choice and initDate all come through here.
	 */
	public void getNewsList() {
		listPager = 0;
		if (myAsynStudyLoader == null)
            myAsynStudyLoader = new AsynStudyLoader(handler);
		myAsynStudyLoader.getNewsListMethod(mytypeid, mytypesid, listPager);
	}
	
	public void clickRefreshBtn(View v) {
		getNewsList();
	}

	@Override
	public void onRefresh() {
		getNewsList();
	}

	@Override
	public void onLoadMore() {
		if (myAsynStudyLoader == null)
            myAsynStudyLoader = new AsynStudyLoader(handler);
		// Incremented before the request; every failure code steps it back, so the same page is
		// asked for again on the next pull-up.
		listPager++;
		myAsynStudyLoader.getNewsListMethod(mytypeid, mytypesid, listPager);
	}

	/**
	 * After a success or a failed later page: stops both indicators, sets the refresh time label
	 * and hides the loading and no-data views whatever the list holds.
	 */
	private void onLoad() {
		study_listview.stopRefresh();
		study_listview.stopLoadMore();
		study_listview.setRefreshTime("刚刚");

		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}
	
	/**
	 * For page-0 failures: the no-data view appears only when no rows are held, so earlier rows
	 * stay on screen.
	 */
	private void onError() {
		study_listview.stopRefresh();
		study_listview.stopLoadMore();

		progress_loading_layout.setVisibility(View.GONE);

		if (lstNewsData != null && lstNewsData.size() > 0)
			nodata_layout.setVisibility(View.GONE);
		else
			nodata_layout.setVisibility(View.VISIBLE);
	}

}
