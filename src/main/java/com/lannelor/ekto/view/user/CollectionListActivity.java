/*
 * Shows the user's saved collections in a paged list with pull-to-refresh and load-more. Rows come
 * page by page from the shared TabFrameActivity.myDataSource; getCollectionList reloads from page
 * 0 and rebuilds the adapter chain, while onLoadMore appends the next page into the same list. The
 * screen switches between the list container and a no-data container depending on whether the
 * first page has rows. Every load path ends in onLoad, which stops the list's indicators and hides
 * the loading overlays.
 */
package com.lannelor.ekto.view.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.bean.Collection;
import com.lannelor.ekto.ui.XListView;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.adapter.CollectionListBaseAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  我的收藏列表界面
 */
public class CollectionListActivity extends FinalActivity implements XListView.IXListViewListener{
	
	@ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button)
	ImageButton ekto_title_back_button;

	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;

	@ViewInject(click = "btnTitleItem", id = R.id.ekto_title_item_button)
	Button ekto_title_item_button;
	
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	
	@ViewInject(id = R.id.nodata_img_onloading)
	ImageView nodata_img_onloading;
	
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	
	@ViewInject(id = R.id.collection_relay)
	RelativeLayout collection_relay;
	
	@ViewInject(id = R.id.nodata_relay)
	RelativeLayout nodata_relay;
	
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	
	@ViewInject(id = R.id.collection_listview)
	XListView collection_listview;
	
	/**
	 * Holds every row loaded since the last reload; it is the list handed to the adapter, so
	 * appends to it show up after a notify.
	 */
	private ArrayList<Collection> lstCollectionData = null ;
	private CollectionListBaseAdapter collectionListBaseAdapter = null;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = null;
	/**
	 * Index of the last page requested; a reload resets it to 0 and each load-more raises it by
	 * one.
	 */
	private int listPager = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectionlist);
		ekto_title_back_button.setVisibility(View.VISIBLE);
		// The list container starts visible and the no-data container hidden; getCollectionList
		// sets both again from the fetched result.
		collection_relay.setVisibility(View.VISIBLE);
		nodata_relay.setVisibility(View.GONE);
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
    	TabFrameActivity.myTabIndex = 3;
    	System.gc();
	    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true; // true为自己处理

		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了返回键
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	public void btnTitleBack(View view) {
		finish();
	}
	
	private void initDate() {
		ekto_title_text_tv.setText(R.string.user_collection_title);
		collection_listview.setXListViewListener(this);
		getCollectionList();
	}
	
	/**
	 * Each call starts over at page 0 and builds a fresh adapter, so earlier appended pages are
	 * dropped.
	 */
	public void getCollectionList() {
		listPager = 0;
		lstCollectionData = TabFrameActivity.myDataSource.getCollectionList(listPager);
		if (lstCollectionData != null && lstCollectionData.size() > 0) {
			collectionListBaseAdapter = new CollectionListBaseAdapter(
					CollectionListActivity.this, collection_listview, lstCollectionData);
			// The row adapter is wrapped in an animating adapter that is given the list view, and
			// the wrapper is the one set on the list.
			swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(collectionListBaseAdapter);
			swingBottomInAnimationAdapter.setListView(collection_listview);
			collection_listview.setAdapter(swingBottomInAnimationAdapter);
			// Pull-to-load and pull-to-refresh are only switched on when the first page has rows.
			collection_listview.setPullLoadEnable(true);
			collection_listview.setPullRefreshEnable(true);
			collection_relay.setVisibility(View.VISIBLE);
			nodata_relay.setVisibility(View.GONE);
		}else{
			// On a null or empty first page, the list container is hidden and the no-data
			// container shown instead.
			collection_relay.setVisibility(View.GONE);
			nodata_relay.setVisibility(View.VISIBLE);
		}
		onLoad();
	}

	/**
	 * Runs the same full reload as a pull-to-refresh.
	 */
	public void clickRefreshBtn(View view) {
		getCollectionList();
	}

	@Override
	public void onRefresh() {
		getCollectionList();
	}

	/**
	 * The page index is raised before fetching: after the first load (page 0), the first load-more
	 * asks for page 1, the next for page 2. The index still advances when a page comes back empty.
	 */
	@Override
	public void onLoadMore() {
		listPager++;
		ArrayList<Collection> newlstCollectionData = TabFrameActivity.myDataSource.getCollectionList(listPager);
		if (newlstCollectionData != null && newlstCollectionData.size() > 0) {
			// New rows are appended to the list the adapter was built with, then the adapter is
			// told to redraw.
			lstCollectionData.addAll(newlstCollectionData);
			collectionListBaseAdapter.notifyDataSetChanged();
		}
		onLoad();
	}
	
	/**
	 * Called after every load to end both pull indicators, stamp the refresh time label, and hide
	 * the loading and no-data overlays.
	 */
	private void onLoad() {
		collection_listview.stopRefresh();
		collection_listview.stopLoadMore();
		collection_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

}
