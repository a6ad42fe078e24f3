/*
 * Lists ErrorList beans as item_error_listview rows showing a title, a score and a count label,
 * and opens DataErrorActivity for the tapped row. Rows are reused through a ViewHolder tag. Each
 * bind sets the texts and replaces the row layout's click listener with one that passes that
 * bean's news id as the "newsid" extra.
 */
package com.lannelor.ekto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.ekto.R;
import com.lannelor.ekto.bean.ErrorList;
import com.lannelor.ekto.view.study.DataErrorActivity;

import java.util.ArrayList;

public class ErrorListBaseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ErrorList> listErrorList = null;

	public ErrorListBaseAdapter(Activity context, ListView listView, ArrayList<ErrorList> listErrorList) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listErrorList = listErrorList;
	}

	public int getCount() {
		return listErrorList.size();
	}

	public Object getItem(int position) {
		return listErrorList.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	static class ViewHolder {
		public LinearLayout item_error_list_gv_layout;
		public TextView item_error_lv_text_title;
		public TextView item_error_lv_text_score;
		public TextView item_data_lv_text_count;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is rebuilt whenever it has no holder tag, so every reused row has all four views
		// resolved.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_error_listview, parent, false);
			holder = new ViewHolder();
			holder.item_error_list_gv_layout = (LinearLayout) convertView.findViewById(R.id.item_error_list_gv_layout);
			holder.item_error_lv_text_title = (TextView) convertView.findViewById(R.id.item_error_lv_text_title);
			holder.item_error_lv_text_score = (TextView) convertView.findViewById(R.id.item_error_lv_text_score);
			holder.item_data_lv_text_count = (TextView) convertView.findViewById(R.id.item_data_lv_text_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ErrorList errorList = listErrorList.get(position);
		holder.item_error_lv_text_title.setText(errorList.getErrortitle());
		holder.item_error_lv_text_score.setText(errorList.getErrorscore());
		// The count is placed between two fixed pieces of label text; a count of 3 gives the first
		// piece, then "3", then the second.
		holder.item_data_lv_text_count.setText("答错" + errorList.getErrorcount() + "题");

		// Rebinding on every call keeps a recycled row from opening the news id of the item it
		// showed before.
		holder.item_error_list_gv_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ErrorListBaseAdapter.this.context, DataErrorActivity.class);
				intent.putExtra("newsid", errorList.getNewsid());
				ErrorListBaseAdapter.this.context.startActivity(intent);
			}
		});

		return convertView;
	}

}
