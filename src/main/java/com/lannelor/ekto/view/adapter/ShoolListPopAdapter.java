/*
 * Backs a popup list of Professional items. Each row is a single TextView inflated from
 * pop_window_school_item and showing the item's name. Position doubles as the item id.
 */
package com.lannelor.ekto.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.ekto.R;
import com.lannelor.ekto.bean.Professional;

import java.util.ArrayList;

/**
 * 院校(专业)弹出列表, 每行显示一个名称
 */
public class ShoolListPopAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Professional> listSchool = null;

	public ShoolListPopAdapter(Context context, ArrayList<Professional> listSchool) {
		inflater = LayoutInflater.from(context);
		this.listSchool = listSchool;
	}

	public int getCount() {
		// A null list counts as empty. getItem and getView use the list directly, so they rely on
		// being asked only for positions below this count.
		return listSchool == null ? 0 : listSchool.size();
	}

	public Object getItem(int position) {
		return listSchool.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled. The root of the inflated layout must be a TextView itself,
			// because getView casts it directly.
			convertView = inflater.inflate(R.layout.pop_window_school_item, parent, false);
		}
		((TextView) convertView).setText(listSchool.get(position).getProfessionalname());
		return convertView;
	}
}
