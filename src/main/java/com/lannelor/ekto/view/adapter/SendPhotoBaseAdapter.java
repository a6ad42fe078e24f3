package com.lannelor.ekto.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynLocalImageLoader;
import com.lannelor.ekto.asyn.PhotoLoader;

import java.util.ArrayList;

/**
 * 显示发表中发送图片的适配器
 */
public class SendPhotoBaseAdapter extends BaseAdapter{
	private AsynLocalImageLoader asynLocalImageLoader; // 图片加载对象
	private ArrayList<String> photoPathList=null;
	private PhotoLoader mPhotoLoader = null;
	private LayoutInflater inflater;

	public SendPhotoBaseAdapter(Context context,ArrayList<String> photoPathList) {
		inflater = LayoutInflater.from(context);
		this.photoPathList=new ArrayList<String>();
        for (String photot:photoPathList) {
          if (!photot.contains("image/*")) {
             this.photoPathList.add(photot);
          }
        }
		// 图片不到3张时追加添加图片标识
		if(this.photoPathList.size()<3){
			// Example: two photos give three items, the last being the add cell; three or more
			// photos give no add cell.
			this.photoPathList.add("image/*");
		}
		//实例化系统异步加载图片
			asynLocalImageLoader = new AsynLocalImageLoader();
			mPhotoLoader = new PhotoLoader();
	}

	@Override
	public int getCount() {
		return photoPathList.size();
	}

	@Override
	public Object getItem(int position) {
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
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.item_send_photo_lv, parent, false);
			// 初始化ViewHolder
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.send_photo_iv);
			// 设置Convertview的tag
			convertView.setTag(holder);
		}
		
		//如果是添加图片标识，则显示添加按钮
        if (photoPathList.get(position).contains("image/*")) {
                // Resetting the tag to the marker keeps a recycled row from holding an earlier
                // photo's path.
                holder.imageView.setTag("image/*");
                holder.imageView.setImageResource(R.drawable.btn_add);
        } else {
           // Any path not starting with "http" is treated as a local file.
           if(photoPathList.get(position).toString().startsWith("http")){
			 if(mPhotoLoader == null)mPhotoLoader = new PhotoLoader();
			 mPhotoLoader.loadImagePhoto(photoPathList.get(position).toString(), holder.imageView);
			}else{
            //指明图片的路径
            if(asynLocalImageLoader == null)asynLocalImageLoader = new  AsynLocalImageLoader();
            // The local loader receives only the view, so the path is handed over in its tag.
            holder.imageView.setTag(photoPathList.get(position).toString());
            //加载图片到imageView中
            asynLocalImageLoader.loadLocalBitmap(holder.imageView);
		   }
        }
        
		return convertView;
	}

	/**
	 * 声明ViewHolder类：用于装载组建
	 */
	class ViewHolder{
		private ImageView imageView;
	}	
}
