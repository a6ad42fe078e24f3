/*
 * Shows LikeComment beans as item_comment_listview rows with an avatar, user name, time and
 * content. A single AvatarLoader per adapter receives each row's avatar value together with its
 * image view, while the text fields are set directly. Rows are reused through a ViewHolder stored
 * as the row's tag.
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
import com.lannelor.ekto.asyn.AvatarLoader;
import com.lannelor.ekto.bean.LikeComment;

import java.util.ArrayList;

public class LikeCommentBaseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<LikeComment> listLikeComment = null;
	/**
	 * Created in the constructor and again in getView if it is ever null, so loadImage always has
	 * an instance.
	 */
	private AvatarLoader mAvatarLoader = null;

	public LikeCommentBaseAdapter(Activity context, ListView listView, ArrayList<LikeComment> listLikeComment) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listLikeComment = listLikeComment;
		if (mAvatarLoader == null) {
			mAvatarLoader = new AvatarLoader();
		}
	}

	public int getCount() {
		return listLikeComment.size();
	}

	public Object getItem(int position) {
		return listLikeComment.get(position);
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order only.
		return position;
	}

	static class ViewHolder {
		public ImageView item_comment_list_lv_userimg;
		public TextView item_comment_list_lv_text_name;
		public TextView item_comment_list_lv_text_time;
		public TextView item_comment_list_lv_text_context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// An untagged or missing row is inflated and its four views are looked up once, then kept
		// in the holder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_comment_listview, parent, false);
			holder = new ViewHolder();
			holder.item_comment_list_lv_userimg = (ImageView) convertView.findViewById(R.id.item_comment_list_lv_userimg);
			holder.item_comment_list_lv_text_name = (TextView) convertView.findViewById(R.id.item_comment_list_lv_text_name);
			holder.item_comment_list_lv_text_time = (TextView) convertView.findViewById(R.id.item_comment_list_lv_text_time);
			holder.item_comment_list_lv_text_context = (TextView) convertView.findViewById(R.id.item_comment_list_lv_text_context);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LikeComment likeComment = listLikeComment.get(position);

		if (mAvatarLoader == null) {
			mAvatarLoader = new AvatarLoader();
		}
		// Called on every bind, including recycled rows, so the image view is handed the current
		// row's avatar rather than keeping the previous one.
		mAvatarLoader.loadImage(likeComment.getUseravatar(), holder.item_comment_list_lv_userimg);
		holder.item_comment_list_lv_text_name.setText(likeComment.getUsername());
		// Every "T" in the time string becomes a space, so a date-time written with a T separator
		// reads as date, space, time.
		holder.item_comment_list_lv_text_time.setText(likeComment.getDatetime().replace("T", " "));
		holder.item_comment_list_lv_text_context.setText(likeComment.getContent());

		return convertView;
	}

}
