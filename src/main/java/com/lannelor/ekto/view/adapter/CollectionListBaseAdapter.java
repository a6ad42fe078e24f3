/*
 * Binds a list of Collection beans to ListView rows, one item_collection_listview row per bean.
 * The list view asks getCount for the size and getView for each visible row. getView reuses
 * recycled rows through a ViewHolder kept as the row's tag, then fills the title, a tag line and
 * the mark image from the bean at that position.
 */
package com.lannelor.ekto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.ekto.R;
import com.lannelor.ekto.bean.Collection;

import java.util.ArrayList;

public class CollectionListBaseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, so edits to it appear once the adapter is told its
	 * data changed.
	 */
	private ArrayList<Collection> listCollection = null;

	public CollectionListBaseAdapter(Activity context, ListView listView, ArrayList<Collection> listCollection) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listCollection = listCollection;
	}

	public int getCount() {
		return listCollection.size();
	}

	public Object getItem(int position) {
		return listCollection.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids follow order, not item identity.
		return position;
	}

	static class ViewHolder {
		public TextView item_data_lv_text_title;
		public ImageView item_data_lv_img_mark;
		public TextView item_data_lv_text_tag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row with no tag is inflated afresh, so the cast in the else branch only sees holders
		// this method stored.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_collection_listview, parent, false);
			holder = new ViewHolder();
			holder.item_data_lv_text_title = (TextView) convertView.findViewById(R.id.item_data_lv_text_title);

			holder.item_data_lv_img_mark = (ImageView) convertView.findViewById(R.id.item_data_lv_img_mark);
			holder.item_data_lv_text_tag = (TextView) convertView.findViewById(R.id.item_data_lv_text_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Collection collection = listCollection.get(position);
		holder.item_data_lv_text_title.setText(collection.getNewstitle());
		// Joins both type names with one space, e.g. "A" and "B" show as "A B".
		holder.item_data_lv_text_tag.setText(collection.getTypename1() + " " + collection.getTypename2());
		// Hidden first because a recycled row may still show the mark from an earlier item; only a
		// top status of exactly "1" makes it visible again.
		holder.item_data_lv_img_mark.setVisibility(View.GONE);
		if (collection.getTopstatus().equals("1")) {
			holder.item_data_lv_img_mark.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
