/*
 * Shows News beans as item_data_listview rows and turns a tap on a row into navigation. getView
 * reuses rows through a ViewHolder tag, fills the title, second type name and mark, then attaches
 * a click listener bound to that row's News. The listener reads the stored user id through Common.
 * If an id is present it starts DataAnswerActivity or DataInfoActivity with the News as the "News"
 * extra; otherwise it hands off to TabFrameActivity's not-logged-in handling.
 */
package com.lannelor.ekto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.ekto.R;
import com.lannelor.ekto.bean.News;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.study.DataAnswerActivity;
import com.lannelor.ekto.view.study.DataInfoActivity;

import java.util.ArrayList;

public class DataListBaseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<News> listNews = null;

	public DataListBaseAdapter(Activity context, ListView listView, ArrayList<News> listNews) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listNews = listNews;
	}

	public int getCount() {
		return listNews.size();
	}

	public Object getItem(int position) {
		return listNews.get(position);
	}

	public long getItemId(int position) {
		// The position is returned as the id, so ids shift when items are inserted or removed.
		return position;
	}

	static class ViewHolder {
		public LinearLayout item_data_list_gv_layout;
		public TextView item_data_lv_text_title;
		public ImageView item_data_lv_img_mark;
		public TextView item_data_lv_text_tag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row without a holder tag is rebuilt, so the cast below only meets holders
		// this method created.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_data_listview, parent, false);
			holder = new ViewHolder();
			holder.item_data_list_gv_layout = (LinearLayout) convertView.findViewById(R.id.item_data_list_gv_layout);
			holder.item_data_lv_text_title = (TextView) convertView.findViewById(R.id.item_data_lv_text_title);

			holder.item_data_lv_img_mark = (ImageView) convertView.findViewById(R.id.item_data_lv_img_mark);
			holder.item_data_lv_text_tag = (TextView) convertView.findViewById(R.id.item_data_lv_text_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final News newsdata = listNews.get(position);
		holder.item_data_lv_text_title.setText(newsdata.getNewstitle());
		holder.item_data_lv_text_tag.setText(newsdata.getTypename2());
		// The mark is reset on every bind so a row recycled from a top item does not keep it; only
		// a top status of exactly "1" shows it.
		holder.item_data_lv_img_mark.setVisibility(View.GONE);
		if (newsdata.getTopstatus().equals("1")) {
			holder.item_data_lv_img_mark.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind so a recycled row opens its current newsdata, not
		// the item it showed before. newsdata is final so the anonymous class can capture it.
		holder.item_data_list_gv_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strMyUserID = Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId");
				// A null or empty id counts as no user, and neither screen is opened.
				if (strMyUserID != null && strMyUserID.length() > 0) {
					// Items of type 9 open the answer screen, all others the info screen
					if (newsdata.getTypeid1().equals("9")) {
						Intent intent = new Intent(DataListBaseAdapter.this.context, DataAnswerActivity.class);
						// The whole bean travels as an intent extra, so News must be a type
						// putExtra accepts, such as Serializable or Parcelable.
						intent.putExtra("News", newsdata);
						DataListBaseAdapter.this.context.startActivity(intent);
					} else {
						Intent intent = new Intent(DataListBaseAdapter.this.context, DataInfoActivity.class);
						intent.putExtra("News", newsdata);
						DataListBaseAdapter.this.context.startActivity(intent);
					}
				} else {
					TabFrameActivity.myTabLayoutDemo.notLoginUserData(DataListBaseAdapter.this.context);
				}
			}
		});

		return convertView;
	}

}
