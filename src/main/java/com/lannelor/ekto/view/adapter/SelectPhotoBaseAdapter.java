/*
 * Backs a photo-picking grid. Each cell shows one path from systemPhotoList, loaded
 * asynchronously, with a toggle and a background overlay that reflect whether that path is in
 * selectPhotoList. A tap on either the image or the toggle ends in onClick, which reports the
 * position, the path and the new checked state to the registered OnItemClickListener. The adapter
 * itself never edits selectPhotoList, so the caller owns the selection state.
 */
package com.lannelor.ekto.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynLocalImageLoader;

import java.util.ArrayList;

/**
 * 选择图片适配器
 */
public class SelectPhotoBaseAdapter extends BaseAdapter implements View.OnClickListener {
	private AsynLocalImageLoader asynLocalImageLoader; // 图片加载对象
	/**
	 * Membership in this list, compared with equals, decides each cell's checked state on every
	 * bind.
	 */
	private ArrayList<String> selectPhotoList = new ArrayList<String>(); // 已经选择的照片列表：用于显示选中状态
	private ArrayList<String> systemPhotoList = new ArrayList<String>(); // 系统的照片列表：用于显示图片
	private LayoutInflater inflater;
	
	public SelectPhotoBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		systemPhotoList.add("image/*");
		//实例化系统异步加载图片
		asynLocalImageLoader = new AsynLocalImageLoader();
	}

	public SelectPhotoBaseAdapter(Context context, ArrayList<String> selectPhotoList,
            ArrayList<String> systemPhotoList) {
		inflater = LayoutInflater.from(context);
        // Both lists are kept by reference, so changes the caller later makes to them show up on
        // the next rebind.
        this.selectPhotoList = selectPhotoList;
        this.systemPhotoList = systemPhotoList;
        //实例化系统异步加载图片
        asynLocalImageLoader = new AsynLocalImageLoader();
	}
	
	
	@Override
	public int getCount() {
		
		return systemPhotoList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position boxed as an Integer, not the path; the path reaches callers through
		// the listener callback.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 声明局部变量
		ViewHolder holder;
		// A recycled row is reused only if it carries a holder tag; otherwise a new row is
		// inflated and its child views are looked up once.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.item_photo_select_lv, parent, false);
			// 初始化ViewHolder
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.bgimageView = (ImageView) convertView.findViewById(R.id.image_bg_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			// 设置Convertview的tag
			convertView.setTag(holder);
		}
		//指明图片的路径
		String photoPath=systemPhotoList.get(position).toString();
        // The load call receives only the view, so the path travels through this tag, which also
        // replaces any path left from the row's previous position.
        holder.imageView.setTag(photoPath);
        //加载图片到imageView中
        asynLocalImageLoader.loadLocalBitmap(holder.imageView);
        // The current position is stored on the toggle so onClick can map a recycled toggle back
        // to the right list entry.
        holder.toggleButton.setTag(position);
        //判断是否选中图片时改变其状态
        if(isSelectPhotoList(photoPath)){
        	holder.toggleButton.setChecked(true);
        	holder.bgimageView.setVisibility(View.VISIBLE);
        }else{
        	holder.toggleButton.setChecked(false);
        	holder.bgimageView.setVisibility(View.GONE);
        }
        //添加Button点击事件
        holder.toggleButton.setOnClickListener(this);
        // Final copy so the anonymous listener below can capture the holder.
        final ViewHolder holder1=holder;
        //添加ImageView点击事件
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                // Routes an image tap through the toggle, which flips its checked state and then
                // runs this adapter's onClick, so both kinds of tap share one path.
                holder1.toggleButton.performClick();
            }
        });
		
		return convertView;
	}

	/**
	 * 判断是否选中图片
	 * @param selectedphotoPath
	 */
	private boolean isSelectPhotoList(String selectedphotoPath) {
		boolean found=false;
		//遍历所有图片进行判断是否选中的
		for(int i=0;i<selectPhotoList.size();i++){
			// Linear scan by equals: the first match returns true, and an empty list gives false.
			if(selectPhotoList.get(i).equals(selectedphotoPath)){
				found=true;
				return found;
			}
		}
		return found;
	}
	/**
	 * 下面为自定义ToggleButton的点击事件
	 */
	@Override
	public void onClick(View view) {
		//判断组建是否为ToggleButton
		if(view instanceof ToggleButton){
			//声明ToggleButton
			ToggleButton toggleButton = (ToggleButton) view;
			//获取ToggleButton的Tag
			int position = (Integer) toggleButton.getTag();
			// isChecked() here is the state after the tap has toggled it. The callback is skipped
			// when no listener is set or when the stored position falls outside the current list.
			if(systemPhotoList != null && mOnItemClickListener != null && position < systemPhotoList.size()){
				mOnItemClickListener.onItemClick(toggleButton, position, systemPhotoList.get(position), toggleButton.isChecked());
			}
		}
	}
	
	/**
	 * 声明ViewHolder类：用于装载组建
	 *
	 */
	class ViewHolder{
		private ImageView imageView;
		public ToggleButton toggleButton;
		public ImageView bgimageView;
	}
	
	//声明mOnItemClickListener
	private OnItemClickListener mOnItemClickListener;
	//设置mOnItemClickListener
	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}
	//自定义Item设置回调方法
	public static interface OnItemClickListener {
		public void onItemClick(ToggleButton compoundButton, int position, String photoPath, boolean isChecked);
	}
}
