/*
 * Binds a list of LikeList rows to a ListView. Each row has two cells: the left cell uses the "1"
 * fields and the right cell uses the "2" fields, and each cell shows a photo, a like count and a
 * share label. getView reuses or inflates the row, sizes the cells from
 * TabFrameActivity.screenWidth, loads photos through a PhotoLoader and attaches click handlers.
 * Each handler first checks the stored "commonUserId", then opens ViewImageActivity, sends a like
 * through AsynLikeLoader, or broadcasts "isshowshare". Like results come back to handlerAdapter,
 * which updates the comma-separated liked-id string stored under COMMON_LIKE_ISMYLOVE and the row
 * count; getView reads that same string to choose the heart icon.
 */
package com.lannelor.ekto.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynLikeLoader;
import com.lannelor.ekto.asyn.PhotoLoader;
import com.lannelor.ekto.bean.LikeList;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.like.ViewImageActivity;

import java.util.ArrayList;

/**
 * 喜欢详细数据绑定
 */
public class LikeListBaseAdapter extends BaseAdapter 
{
	/**
	 * The activity given to the constructor; it is used for inflating, toasts, Common storage,
	 * starting ViewImageActivity and sending broadcasts.
	 */
	private Context context;//上下文对象引用
	private LayoutInflater inflater;
	/**
	 * Created on the first logged-in like click and shared by all rows, so every like result is
	 * posted to handlerAdapter.
	 */
	private AsynLikeLoader myAsynLikeLoader=null;
	/**
	 * Loads cell photos; the constructor creates it, and getView checks again before use.
	 */
	private PhotoLoader mPhotoLoader=null;
	/**
	 * Key for a string of entries of the form ",<userid>#1". Each successful like appends one
	 * entry, and getView searches this string to show the pressed heart.
	 */
	public final String COMMON_LIKE_ISMYLOVE="commlikeismylove";
	/**
	 * Held by reference, so the handler's count updates change the caller's list too; each element
	 * fills one row with two cells.
	 */
	private ArrayList<LikeList> listLikeList=null;
	
	//Handler事件
	@SuppressLint("HandlerLeak")
	private Handler handlerAdapter = new Handler(){
		
		// A Handler built with no Looper uses the current thread's Looper, so this runs on the
		// thread that created the adapter and may touch views and the list.
		@Override
		public void handleMessage(Message msg) {
			// 刷新UI
			switch (msg.what) {
			    // msg.obj holds the liked user id. The loop stops at the first row where it
			    // matches the left id, or failing that the right id.
			    case Common.ektoHttpLikeLoveSuccess:// 喜欢完成
                {
                	// Example: with ",a#1" stored, liking "b" stores ",a#1,b#1" and raises that
                	// cell's count by one, e.g. "4" becomes "5".
                	if(listLikeList!=null&&listLikeList.size()>0){
                		LikeList otherLikeListObj;
                		for(int i=0;i<listLikeList.size();i++){
                			otherLikeListObj=listLikeList.get(i);
                			// The left test calls equals on getUserid1(), while the right test
                			// calls equals on the message text, so a null userid2 simply does not
                			// match.
                			if(otherLikeListObj.getUserid1().equals(msg.obj.toString())){
                				Common.setParam(context, COMMON_LIKE_ISMYLOVE, Common.get(context, COMMON_LIKE_ISMYLOVE)+","+otherLikeListObj.getUserid1()+"#1");
                				// Counts are kept as strings; a count that is not a decimal
                				// integer makes parseInt throw.
                				otherLikeListObj.setLikecount1(Integer.toString(Integer.parseInt(otherLikeListObj.getLikecount1())+1));
                				break;
                			}else if(msg.obj.toString().equals(otherLikeListObj.getUserid2())){
                				Common.setParam(context, COMMON_LIKE_ISMYLOVE, Common.get(context, COMMON_LIKE_ISMYLOVE)+","+otherLikeListObj.getUserid2()+"#1");
                				otherLikeListObj.setLikecount2(Integer.toString(Integer.parseInt(otherLikeListObj.getLikecount2())+1));
                				break;
                			}
                		}
                		
                	}
                	
                	// This refresh and the toast run even if no row matched the id.
                	notifyDataSetChanged();
					Toast.makeText(context, "喜欢成功", Toast.LENGTH_LONG).show();
                 }
                 break;
                // On failure, msg.obj holds the message text shown to the user.
                case Common.ektoHttpLikeLoveError:{// 喜欢失败
                	Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
				 break;
					
			    default:
			  	 break;
			}
		}
	};
	
	//构造函数
	public LikeListBaseAdapter(Activity activity,ListView listView,ArrayList<LikeList> listLikeList)
	{
		// Only the activity and the list are kept; the listView argument is not stored.
		context = activity;
		inflater=LayoutInflater.from(context);
		this.listLikeList=listLikeList;
		if(mPhotoLoader==null){
			mPhotoLoader=new PhotoLoader();
		}
	}
	
	//获取数据条数
	@Override
	public int getCount()
	{
		// This is the number of rows, not cells; a row can show one or two cells.
		return listLikeList.size();
	}

	//根据位置获取对应的数据
	@Override
	public Object getItem(int position) 
	{
		return listLikeList.get(position);
	}

	//获取数据项对应的ID
	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	//获取数据项对应的View
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder=null;
        // A reused view must carry a ViewHolder tag; otherwise a new row is inflated and all
        // eighteen views are looked up once.
        if(convertView==null||convertView.getTag()==null)
        {
        	// Passing false inflates with the parent's layout params, and the ListView attaches
        	// the row itself.
        	convertView=inflater.inflate(R.layout.item_like_listview, parent , false);
        	viewHolder=new ViewHolder();
        	viewHolder.item_like_lv_rellay_left=(RelativeLayout)convertView.findViewById(R.id.item_like_lv_rellay_left);
        	viewHolder.item_like_list_lv_userimg_left=(ImageView)convertView.findViewById(R.id.item_like_list_lv_userimg_left);
        	viewHolder.item_like_lv_rellay_bottom_left=(RelativeLayout)convertView.findViewById(R.id.item_like_lv_rellay_bottom_left);
        	viewHolder.item_like_lv_love_img_bottom_left=(ImageView)convertView.findViewById(R.id.item_like_lv_love_img_bottom_left);
        	viewHolder.item_like_lv_love_rellay_bottom_left=(RelativeLayout)convertView.findViewById(R.id.item_like_lv_love_rellay_bottom_left);
        	viewHolder.item_like_lv_love_text_bottom_left=(TextView)convertView.findViewById(R.id.item_like_lv_love_text_bottom_left);
        	viewHolder.item_like_lv_share_img_bottom_left=(ImageView)convertView.findViewById(R.id.item_like_lv_share_img_bottom_left);
        	viewHolder.item_like_lv_share_rellay_bottom_left=(RelativeLayout)convertView.findViewById(R.id.item_like_lv_share_rellay_bottom_left);
        	viewHolder.item_like_lv_share_text_bottom_left=(TextView)convertView.findViewById(R.id.item_like_lv_share_text_bottom_left);
        	
        	viewHolder.item_like_lv_rellay_right=(RelativeLayout)convertView.findViewById(R.id.item_like_lv_rellay_right);
        	viewHolder.item_like_list_lv_userimg_right=(ImageView)convertView.findViewById(R.id.item_like_list_lv_userimg_right);
        	viewHolder.item_like_lv_rellay_bottom_right=(RelativeLayout)convertView.findViewById(R.id.item_like_lv_rellay_bottom_right);
        	viewHolder.item_like_lv_love_img_bottom_right=(ImageView)convertView.findViewById(R.id.item_like_lv_love_img_bottom_right);
        	viewHolder.item_like_lv_love_rellay_bottom_right=(RelativeLayout)convertView.findViewById(R.id.item_like_lv_love_rellay_bottom_right);
        	viewHolder.item_like_lv_love_text_bottom_right=(TextView)convertView.findViewById(R.id.item_like_lv_love_text_bottom_right);
        	viewHolder.item_like_lv_share_img_bottom_right=(ImageView)convertView.findViewById(R.id.item_like_lv_share_img_bottom_right);
        	viewHolder.item_like_lv_share_rellay_bottom_right=(RelativeLayout)convertView.findViewById(R.id.item_like_lv_share_rellay_bottom_right);
        	viewHolder.item_like_lv_share_text_bottom_right=(TextView)convertView.findViewById(R.id.item_like_lv_share_text_bottom_right);
        	
        	
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder=(ViewHolder)convertView.getTag();
        }
        
        // Final, so every listener below captures this row's item; because the listeners are set
        // again on each bind, a reused view acts on the current item.
        final LikeList likeList=listLikeList.get(position);
        
        // Example: a width of 720 gives (720-90)/2 = 315 for the cell side, a photo height of
        // 315/5*4 = 252 and a bottom bar of 63. The division by 5 happens first, so a side of 317
        // also gives 252, leaving 65 for the bar.
        int intCellWidth=(TabFrameActivity.screenWidth-90)/2;
        LinearLayout.LayoutParams lpLayout = new LinearLayout.LayoutParams(intCellWidth, intCellWidth);
        //计算图片高度
        int intPhotoHeight=intCellWidth/5*4;
        RelativeLayout.LayoutParams lpPhoto = new RelativeLayout.LayoutParams(intCellWidth, intPhotoHeight);
        // The left and right bars use separate params objects because addRule changes each one to
        // sit below a different photo id.
        RelativeLayout.LayoutParams lpBottom_left = new RelativeLayout.LayoutParams(intCellWidth, intCellWidth-intPhotoHeight);
        RelativeLayout.LayoutParams lpBottom_right = new RelativeLayout.LayoutParams(intCellWidth, intCellWidth-intPhotoHeight);
        
        if(mPhotoLoader==null){
			mPhotoLoader=new PhotoLoader();
		}
        
        //喜欢左图
        viewHolder.item_like_lv_rellay_left.setLayoutParams(lpLayout);
        viewHolder.item_like_list_lv_userimg_left.setLayoutParams(lpPhoto);
        viewHolder.item_like_list_lv_userimg_left.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The photo loads only when photourl_d1 is non-null and non-empty; otherwise the
        // placeholder below replaces whatever image the reused view had.
        if(likeList.getPhotourl_d1()!=null&&!likeList.getPhotourl_d1().equals("")){
        	//异步加载图片
	       	mPhotoLoader.loadImagePhoto(likeList.getPhotourl_d1(), viewHolder.item_like_list_lv_userimg_left);
        }else{
        	// 复用的格子：清掉上一行的图片和它未完成的加载
        	viewHolder.item_like_list_lv_userimg_left.setTag(null);
        	viewHolder.item_like_list_lv_userimg_left.setImageResource(R.drawable.pic_boygirl_size);
        }
        
        //判断是否已喜欢
        if((Common.get(context, COMMON_LIKE_ISMYLOVE)+",").indexOf(","+likeList.getUserid1()+"#1,")>-1 ){
        	// The search appends "," to the stored string and looks for ",id#1,", so id "12" does
        	// not match the entry "123#1". Example: ",5#1,123#1," matches 123 but not 12.
        	viewHolder.item_like_lv_love_img_bottom_left.setBackgroundResource(R.drawable.ico_likes_pressed);
        }else{
        	viewHolder.item_like_lv_love_img_bottom_left.setBackgroundResource(R.drawable.ico_likes_normal);
        }
        
        //喜欢左下
        lpBottom_left.addRule(RelativeLayout.BELOW, R.id.item_like_list_lv_userimg_left);
        viewHolder.item_like_lv_rellay_bottom_left.setLayoutParams(lpBottom_left);
        // The count string is shown as stored; the handler updates it in place.
        viewHolder.item_like_lv_love_text_bottom_left.setText(likeList.getLikecount1());
        // A gender of "0" picks the first share label; any other value picks the second.
        if(likeList.getGender1().equals("0")){
        	viewHolder.item_like_lv_share_text_bottom_left.setText("晒他");
        }else{
        	viewHolder.item_like_lv_share_text_bottom_left.setText("晒她");
        }
        
        //查看喜欢图片事件
        viewHolder.item_like_list_lv_userimg_left.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) {
					// A null or empty "commonUserId" counts as logged out, so
					// notLoginUserData(null) is called instead of acting; every listener here
					// repeats this check.
					String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
					if(strMyUserID!=null&&strMyUserID.length()>0){
						Intent intent=new Intent(context,ViewImageActivity.class);
						intent.putExtra("LikeList", likeList);
						// "1" tells ViewImageActivity to show the left half of the same LikeList;
						// the right cell passes "2".
						intent.putExtra("isleft", "1");
						context.startActivity(intent);
					}else{
						TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
					}
			}
		});
        
      //赞事件
        viewHolder.item_like_lv_love_img_bottom_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
				if(strMyUserID!=null&&strMyUserID.length()>0){
					// Creating the loader here ties it to handlerAdapter, so the success or error
					// message returns to the loop above.
					if(myAsynLikeLoader==null){
						myAsynLikeLoader=new AsynLikeLoader(handlerAdapter);
					}
					// The left cell likes userid1. The heart icon changes only after the handler
					// stores the id and refreshes, not on the click itself.
					myAsynLikeLoader.setLikeLoveActionMethod(likeList.getUserid1());
				}else{
					TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
				}
			
			}
		});
        
        //赞事件
        viewHolder.item_like_lv_love_rellay_bottom_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The surrounding layout repeats the heart icon's action, so a tap anywhere in the
				// like area sends the same request.
				String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
				if(strMyUserID!=null&&strMyUserID.length()>0){
					if(myAsynLikeLoader==null){
						myAsynLikeLoader=new AsynLikeLoader(handlerAdapter);
					}
					myAsynLikeLoader.setLikeLoveActionMethod(likeList.getUserid1());
				}else{
					TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
				}
	        }
		});
        
        //晒事件
        viewHolder.item_like_lv_share_img_bottom_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
				if(strMyUserID!=null&&strMyUserID.length()>0){
					// The broadcast has only the action "isshowshare" and no extras, so a receiver
					// cannot tell which cell was tapped.
					Intent intent=new Intent("isshowshare");
					context.sendBroadcast(intent);
				}else{
					TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
				}
			
			}
		});
        
        //晒事件
        viewHolder.item_like_lv_share_rellay_bottom_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
				if(strMyUserID!=null&&strMyUserID.length()>0){
					Intent intent=new Intent("isshowshare");
					context.sendBroadcast(intent);
				}else{
					TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
				}
			
			}
		});
        
        //喜欢右图
        viewHolder.item_like_lv_rellay_right.setLayoutParams(lpLayout);
        // The right cell is hidden first so that a reused row does not keep a previous row's right
        // cell when this item has no userid2 or photourl_d2.
        viewHolder.item_like_lv_rellay_right.setVisibility(View.GONE);
        if(likeList.getUserid2()!=null&&!likeList.getUserid2().equals("")&&
        		likeList.getPhotourl_d2()!=null&&!likeList.getPhotourl_d2().equals(""))
        {
        	viewHolder.item_like_lv_rellay_right.setVisibility(View.VISIBLE);
        	
        	viewHolder.item_like_list_lv_userimg_right.setLayoutParams(lpPhoto);
            viewHolder.item_like_list_lv_userimg_right.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(likeList.getPhotourl_d2()!=null&&!likeList.getPhotourl_d2().equals("")){
               	// The outer condition already requires a photo URL, so the right cell always loads
               	// from the network and has no placeholder branch.
               	mPhotoLoader.loadImagePhoto(likeList.getPhotourl_d2(), viewHolder.item_like_list_lv_userimg_right);
            }
            
          //判断是否已喜欢
            if((Common.get(context, COMMON_LIKE_ISMYLOVE)+",").indexOf(","+likeList.getUserid2()+"#1,")>-1 ){
            	// The same ",id#1," search as the left cell, applied to userid2.
            	viewHolder.item_like_lv_love_img_bottom_right.setBackgroundResource(R.drawable.ico_likes_pressed);
            }else{
            	viewHolder.item_like_lv_love_img_bottom_right.setBackgroundResource(R.drawable.ico_likes_normal);
            }
            
          //喜欢右下
            lpBottom_right.addRule(RelativeLayout.BELOW, R.id.item_like_list_lv_userimg_right);
            viewHolder.item_like_lv_rellay_bottom_right.setLayoutParams(lpBottom_right);
            // The right count comes from likecount2, which the handler raises when msg.obj equals
            // userid2.
            viewHolder.item_like_lv_love_text_bottom_right.setText(likeList.getLikecount2());
            if(likeList.getGender2().equals("0")){
            	viewHolder.item_like_lv_share_text_bottom_right.setText("晒他");
            }else{
            	viewHolder.item_like_lv_share_text_bottom_right.setText("晒她");
            }
            
          //查看喜欢图片事件
            viewHolder.item_like_list_lv_userimg_right.setOnClickListener(new View.OnClickListener() 
            {
    			@Override
    			public void onClick(View v) {
    					String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
    					if(strMyUserID!=null&&strMyUserID.length()>0){
    						Intent intent=new Intent(context,ViewImageActivity.class);
    						intent.putExtra("LikeList", likeList);
    						intent.putExtra("isleft", "2");
    						context.startActivity(intent);
    					}else{
    						TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
    					}
    			}
    		});
            
          //赞事件
            viewHolder.item_like_lv_love_img_bottom_right.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
    				if(strMyUserID!=null&&strMyUserID.length()>0){
    					if(myAsynLikeLoader==null){
    						myAsynLikeLoader=new AsynLikeLoader(handlerAdapter);
    					}
    					// The right cell sends userid2; both cells share one loader and one
    					// handler.
    					myAsynLikeLoader.setLikeLoveActionMethod(likeList.getUserid2());
    				}else{
    					TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
    				}
    			
    			}
    		});
            
            //赞事件
            viewHolder.item_like_lv_love_rellay_bottom_right.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
    				if(strMyUserID!=null&&strMyUserID.length()>0){
    					if(myAsynLikeLoader==null){
    						myAsynLikeLoader=new AsynLikeLoader(handlerAdapter);
    					}
    					myAsynLikeLoader.setLikeLoveActionMethod(likeList.getUserid2());
    				}else{
    					TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
    				}
    	        }
    		});
            
            //晒事件
            viewHolder.item_like_lv_share_img_bottom_right.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
    				if(strMyUserID!=null&&strMyUserID.length()>0){
    					Intent intent=new Intent("isshowshare");
    					context.sendBroadcast(intent);
    				}else{
    					TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
    				}
    			
    			}
    		});
            
            //晒事件
            viewHolder.item_like_lv_share_rellay_bottom_right.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				String strMyUserID=Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId");
    				if(strMyUserID!=null&&strMyUserID.length()>0){
    					Intent intent=new Intent("isshowshare");
    					context.sendBroadcast(intent);
    				}else{
    					TabFrameActivity.myTabLayoutDemo.notLoginUserData(null);
    				}
    			
    			}
    		});
        }
        
        // The returned view carries its ViewHolder tag, so later calls for any position can reuse
        // it.
        return convertView;
    }
	
	/**
	 * Raises the left count of the row at this position by one and refreshes. Unlike the handler,
	 * it does not add to the COMMON_LIKE_ISMYLOVE string, so the heart icon stays as it was.
	 */
	public void addLikeLove1(int position){
		String strOldLikeCount=listLikeList.get(position).getLikecount1();
		listLikeList.get(position).setLikecount1((Integer.parseInt(strOldLikeCount)+1)+"");
		Toast.makeText(TabFrameActivity.myTabLayoutDemo, "赞成功", Toast.LENGTH_LONG).show();
		//通知UI变更
		notifyDataSetChanged();
	}
	
	/**
	 * Same as addLikeLove1 but for likecount2, the right cell; a non-numeric count makes parseInt
	 * throw.
	 */
	public void addLikeLove2(int position){
		String strOldLikeCount=listLikeList.get(position).getLikecount2();
		listLikeList.get(position).setLikecount2((Integer.parseInt(strOldLikeCount)+1)+"");
		Toast.makeText(TabFrameActivity.myTabLayoutDemo, "赞成功", Toast.LENGTH_LONG).show();
		//通知UI变更
		notifyDataSetChanged();
	}
	
	/**viewHolder*/
    class ViewHolder
    {
    	//左
    	public RelativeLayout item_like_lv_rellay_left;
    	/**
    	 * These fields are filled once when a row is inflated and are read on every later bind of
    	 * that row.
    	 */
    	public ImageView item_like_list_lv_userimg_left;
    	public RelativeLayout item_like_lv_rellay_bottom_left;
    	public RelativeLayout item_like_lv_love_rellay_bottom_left;
    	public ImageView item_like_lv_love_img_bottom_left;
    	public TextView item_like_lv_love_text_bottom_left;
    	public RelativeLayout item_like_lv_share_rellay_bottom_left;
    	public ImageView item_like_lv_share_img_bottom_left;
    	public TextView item_like_lv_share_text_bottom_left;
    	
    	//右
    	public RelativeLayout item_like_lv_rellay_right;
    	/**
    	 * The right fields mirror the left ones and are used only when the item has a second user
    	 * with a photo.
    	 */
    	public ImageView item_like_list_lv_userimg_right;
    	public RelativeLayout item_like_lv_rellay_bottom_right;
    	public RelativeLayout item_like_lv_love_rellay_bottom_right;
    	public ImageView item_like_lv_love_img_bottom_right;
    	public TextView item_like_lv_love_text_bottom_right;
    	public RelativeLayout item_like_lv_share_rellay_bottom_right;
    	public ImageView item_like_lv_share_img_bottom_right;
    	public TextView item_like_lv_share_text_bottom_right;
    	
    }
}
