/*
 * Backs a popup list of Types entries. Each row is one TextView, inflated once from
 * pop_window_type_item and then reused, showing the entry's name. Ids are simply positions.
 */
package com.lannelor.ekto.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.ekto.R;
import com.lannelor.ekto.bean.Types;

import java.util.ArrayList;

/**
 * 分类弹出列表, 每行显示一个子分类名称
 */
public class TypesPopAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Types> listTypes = null;

	public TypesPopAdapter(Context context, ArrayList<Types> listTypes) {
		inflater = LayoutInflater.from(context);
		this.listTypes = listTypes;
	}

	public int getCount() {
		// A null list counts as empty. Both lookups below index the list directly and expect
		// positions within this count.
		return listTypes == null ? 0 : listTypes.size();
	}

	public Object getItem(int position) {
		return listTypes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root view must itself be a TextView, because the cast below expects
			// one.
			convertView = inflater.inflate(R.layout.pop_window_type_item, parent, false);
		}
		((TextView) convertView).setText(listTypes.get(position).getTypesname());
		return convertView;
	}
}
