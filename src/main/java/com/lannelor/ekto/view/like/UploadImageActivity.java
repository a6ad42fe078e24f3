/*
 * Edits a text entry and a grid of photos, then submits them through AsynLikeLoader, whose replies
 * return as messages to the handler. On start the grid is filled from three saved photo slots in
 * Common, and the loader is asked for the text and the server's photo list, which replaces the
 * grid when it arrives. photoPathList and photoIdList are filled side by side for server photos,
 * whose paths start with http, while local paths have no id. Removed server photos are queued in
 * deletephotoIdList. Submitting sends the text first; on its success the queued deletions go out,
 * then local paths are uploaded as one comma-joined string. On the final success the saved slots
 * are cleared, a broadcast is sent and the screen closes.
 */
package com.lannelor.ekto.view.like;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynLikeLoader;
import com.lannelor.ekto.bean.LikeList;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.adapter.SendPhotoBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UploadImageActivity extends FinalActivity {
	/**
	 * The back and cancel buttons share btnTitleBack, so both close the screen without saving
	 * anything.
	 */
	@ViewInject(click = "btnTitleBack",id = R.id.ekto_title_back_button)
	ImageButton ekto_title_back_button;
	@ViewInject(click = "btnTitleBack",id = R.id.ekto_title_cancel_button)
	Button ekto_title_cancel_button;
	@ViewInject(click = "btnTitleItem",id = R.id.ekto_title_item_button)
	Button ekto_title_item_button;
	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;
	@ViewInject(id = R.id.content)
	EditText content;
	/**
	 * Taps go to gvItemClick; every change to photoPathList sets a new adapter on the grid rather
	 * than notifying the old one.
	 */
	@ViewInject(id = R.id.images_send_gv,itemClick="gvItemClick")
	GridView images_send_gv;
	
    /**
     * Kept in a field so the dialog's item listener can dismiss the dialog it belongs to.
     */
    private AlertDialog alert;
	
	/**
	 * Position in photoPathList that a request code 1 result replaces or removes in
	 * onActivityResult.
	 */
	private int index;
	
	/**
	 * Created lazily wherever a request is sent, and every instance is given handler for its
	 * replies.
	 */
	private AsynLikeLoader myAsynLikeLoader = null;	
	private SendPhotoBaseAdapter sendPhotoBaseAdapter = null;
	private ArrayList<String> photoPathList = null;
	/**
	 * Ids of server photos, index-aligned with the server entries of photoPathList, so both lists
	 * must be changed together.
	 */
	private ArrayList<String> photoIdList = null;	
	/**
	 * Ids of server photos the user removed; they are sent for deletion only after the text has
	 * been saved.
	 */
	private ArrayList<String> deletephotoIdList = null;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_uploadimage);
		initDate();
	}

	@Override
	public  void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		TabFrameActivity.myTabIndex	= 2;
		System.gc();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and reports the key as handled; other keys take the default path.
		boolean isfinish = false;
		if(keyCode== KeyEvent.KEYCODE_BACK){
			finish();
			isfinish = true;
		}else{
			isfinish = super.onKeyDown(keyCode, event);
		}
		return isfinish;
	}
	// Message codes are those sent back by AsynLikeLoader
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		// Runs on the main thread because the handler is built while the activity is being set up;
		// msg.obj is read as text for most codes and as an ArrayList<LikeList> for the photo list.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case Common.ektoHttpRequestSuccess:
					content.setText(msg.obj.toString());
					break;
				case Common.ektoHttpRequestError:
				case Common.ektoHttpRequestWarning:
				case Common.ektoHttpRequestNoData:
					Toast.makeText(UploadImageActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				// Rebuilds both lists from the server. Entries with an empty photourl_a1 are
				// skipped, and slot numbers follow position i in the server list: if entry 0 is
				// empty, entry 1 still goes to slot 2 and slot 1 keeps its old value.
				case Common.ektoHttpgetLikePhotoSuccess:
					photoPathList = new ArrayList<String>();
					photoIdList = new ArrayList<String>();					
					ArrayList<LikeList> newLikeList = (ArrayList<LikeList>)msg.obj;
					if(newLikeList!=null && newLikeList.size()>0){
						for(int i = 0; i < newLikeList.size(); i++){	
							if(newLikeList.get(i).getPhotourl_a1() != null && !newLikeList.get(i).getPhotourl_a1().equals("")){
								photoPathList.add(newLikeList.get(i).getPhotourl_a1());
								photoIdList.add(newLikeList.get(i).getPhotoid_a1());
								if(i==0){
									Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl1", newLikeList.get(i).getPhotourl_a1());
									Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId1", newLikeList.get(i).getPhotoid_a1());
								}else if(i==1){
									Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl2", newLikeList.get(i).getPhotourl_a1());
									Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId2", newLikeList.get(i).getPhotoid_a1());
								}else if(i==2){
									Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl3", newLikeList.get(i).getPhotourl_a1());
									Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId3", newLikeList.get(i).getPhotoid_a1());
								}								
							}								
						}							
					}
					sendPhotoBaseAdapter = new SendPhotoBaseAdapter(UploadImageActivity.this, photoPathList);
			        images_send_gv.setAdapter(sendPhotoBaseAdapter);
					break;
				// The text was saved. Each queued deletion is sent, then local photos are
				// uploaded, or the screen finishes at once when there are none. If photoPathList
				// is empty, nothing further happens.
				case Common.ektoHttpLikeAddSuccess:
					if(myAsynLikeLoader==null){
						myAsynLikeLoader = new AsynLikeLoader(handler);
					}	
					if(deletephotoIdList != null && deletephotoIdList.size() > 0){
						for(int i = 0; i < deletephotoIdList.size(); i++){
							myAsynLikeLoader.deleteLikePhotoMethod(deletephotoIdList.get(i).toString());
						}						
					}
					if(photoPathList != null && photoPathList.size() > 0){
						String strPhotoPath = "";
						for(int i = 0; i < photoPathList.size(); i++){
							if(photoPathList.get(i)!=null && !photoPathList.get(i).toString().equals("") 
									&& photoPathList.get(i).toString()!="image/*" && !photoPathList.get(i).toString().startsWith("http")){
								strPhotoPath += ","+photoPathList.get(i).toString();
							}
						}
						if(!strPhotoPath.equals("")){
							strPhotoPath = strPhotoPath.substring(1);
							myAsynLikeLoader.setLikeUploadMethod(strPhotoPath);
						}else{
							// There are no local files to upload, so this ends the same way as the
							// upload success case.
							Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl1", "");
							Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId1", "");
							Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl2", "");
							Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId2", "");
							Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl3", "");
							Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId3", "");
							Toast.makeText(UploadImageActivity.this, "上传成功", Toast.LENGTH_LONG).show();
							Intent intent = new Intent("addCreatUserData");
							sendBroadcast(intent);
							finish();
						}		        
					}							
					break;
				case Common.ektoHttpLikeAddError:
					Toast.makeText(UploadImageActivity.this, "上传失败", Toast.LENGTH_LONG).show();
					break;	
				case Common.ektoHttpLikUploadSuccess:
					// Final step: clears the three saved slots so the next visit starts from the
					// server reply, broadcasts "addCreatUserData" and closes.
					Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl1", "");
					Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId1", "");
					Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl2", "");
					Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId2", "");
					Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl3", "");
					Common.setParam(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId3", "");
					Toast.makeText(UploadImageActivity.this, "上传成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent("addCreatUserData");
					sendBroadcast(intent);
					finish();
					break;
				case Common.ektoHttpLikUploadError:
					Toast.makeText(UploadImageActivity.this, "上传失败", Toast.LENGTH_LONG).show();
		    		break;
			}
		};
	};
	public void btnTitleBack(View v){
		finish();
	}
	/**
	 * Placeholders are stripped from photoPathList first, so the handler's upload step sees only
	 * real entries. The trimmed, escaped text only checks that something was typed;
	 * setLikeAddMethod receives the raw field text.
	 */
	public void btnTitleItem(View v){
		String strcontent = content.getText().toString().trim().replace("&", "%26");
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(content.getWindowToken(), 0);
		if(photoPathList != null && photoPathList.size() > 0){
			Iterator<String> iterator = photoPathList.iterator();
			while(iterator.hasNext()){
				if(iterator.next().contains("image/*"))
					iterator.remove();
			}
		}		
		// Both text and at least one photo are required; otherwise a message is shown and nothing
		// is sent.
		if(strcontent != null && !strcontent.equals("") && photoPathList != null && photoPathList.size() > 0){
			if(myAsynLikeLoader==null){
				myAsynLikeLoader = new AsynLikeLoader(handler);
			}
			myAsynLikeLoader.setLikeAddMethod(content.getText().toString());
		}else{
			Toast.makeText(this, this.getResources().getString(R.string.tab_image_add_empty), Toast.LENGTH_LONG).show();	
		}	
	}
	/**
	 * Runs after setContentView, which fills the injected view fields used here. A saved slot
	 * counts only when its id is non-empty.
	 */
	private void initDate(){
		deletephotoIdList = new ArrayList<String>();
		ekto_title_cancel_button.setVisibility(View.VISIBLE);
		ekto_title_item_button.setVisibility(View.VISIBLE);
		ekto_title_item_button.setText(R.string.submit);	
		ekto_title_text_tv.setText(R.string.tab_like_add_title);
		
		content.setText(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserAlbum"));
		
		photoPathList = new ArrayList<String>();
		photoIdList = new ArrayList<String>();
		if(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId1") != null && !Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId1").equals("")){
			photoPathList.add(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl1"));
			photoIdList.add(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId1"));
		}
		if(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId2") != null && !Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId2").equals("")){
			photoPathList.add(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl2"));
			photoIdList.add(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId2"));
		}
		if(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId3") != null && !Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId3").equals("")){
			photoPathList.add(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoUrl3"));
			photoIdList.add(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPhotoId3"));
		}
		if(myAsynLikeLoader==null){
			myAsynLikeLoader = new AsynLikeLoader(handler);
		}
		// Replies arrive later through handler, so the adapter set below first shows the saved
		// slots.
		myAsynLikeLoader.getLikeDataMethod();
		myAsynLikeLoader.getLikePhotoMethod();
        sendPhotoBaseAdapter = new SendPhotoBaseAdapter(this, photoPathList);
        images_send_gv.setAdapter(sendPhotoBaseAdapter);
	}

	/**
	 * A tap past the end of the list or on the placeholder opens the picker with request code 0;
	 * any other tap offers to remove that photo.
	 */
	public void gvItemClick(AdapterView<?> parent, View view, int position,long id) {	
		if(photoPathList.size() > position){			
		  if(photoPathList.get(position).contains("image/*")){
        	Intent intent = new Intent(this, SystemPhotoListActivity.class);
        	// The picker receives only real paths, never the placeholder.
        	intent.putStringArrayListExtra("photoPathList", getIntentArrayList(photoPathList));
        	startActivityForResult(intent, 0);
		  }else{	
			  final int intPhotoIndex = position;
			  final CharSequence[] items;
			  items = new CharSequence[]{"确定", getString(R.string.cancel)};	
			  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			  builder.setTitle("删除图片");
			  builder.setItems(items, new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int item) {
					switch(item){
						case 0:				
							if(photoPathList.get(intPhotoIndex).startsWith("http")){
								deletephotoIdList.add(photoIdList.get(intPhotoIndex));
								photoPathList.remove(intPhotoIndex);
								photoIdList.remove(intPhotoIndex);
							}else{
								photoPathList.remove(intPhotoIndex);
							}
							sendPhotoBaseAdapter = new SendPhotoBaseAdapter(UploadImageActivity.this, photoPathList);
							images_send_gv.setAdapter(sendPhotoBaseAdapter);
							break;
						default:break;				
					}
					alert.dismiss();
					}
				});
				alert = builder.create();
				alert.show();
			}
		}else{
			Intent intent = new Intent(this, SystemPhotoListActivity.class);
        	intent.putStringArrayListExtra("photoPathList", getIntentArrayList(photoPathList));
        	startActivityForResult(intent, 0);
		}
	}	
	private ArrayList<String> getIntentArrayList(ArrayList<String> photoPathList){
		ArrayList<String> tDataList = new ArrayList<String>();
		for(String item:photoPathList){
			if(!item.contains("image/*"))
				tDataList.add(item);
		}
		return tDataList;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0){		
			if (resultCode == 1) {
				ArrayList<String> selectPhotoList = data.getStringArrayListExtra("selectPhotoList");	
				if(selectPhotoList!=null){
					// Saved photos left out of the returned list are queued for deletion; the
					// others keep their ids beside their paths.
					for(int i = photoIdList.size() - 1; i >= 0; i--){
						// Walks from the end, so removing id i leaves the lower indices still to
						// be visited unchanged. It relies on the first photoIdList.size() paths
						// being the server ones.
						if(!selectPhotoList.contains(photoPathList.get(i))){
							deletephotoIdList.add(photoIdList.remove(i));
						}
					}
					// Puts the placeholder back at the end so the grid again offers the picker.
					selectPhotoList.add("image/*");
					photoPathList.clear();
					photoPathList.addAll(selectPhotoList);
					sendPhotoBaseAdapter = new SendPhotoBaseAdapter(UploadImageActivity.this, photoPathList);
			        images_send_gv.setAdapter(sendPhotoBaseAdapter);
				}
			}
		}else if(requestCode == 1){
			// Result 2 replaces the entry at index with the returned filePath, and result 3
			// removes that entry; either way the grid is rebuilt.
			if (resultCode == 2) {
				String path = data.getExtras().getString("filePath");
				if(path!=null){
					photoPathList.remove(index);
					photoPathList.add(index,path);
					sendPhotoBaseAdapter = new SendPhotoBaseAdapter(UploadImageActivity.this, photoPathList);
			        images_send_gv.setAdapter(sendPhotoBaseAdapter);
			        
				}
			}else if(resultCode == 3){
				photoPathList.remove(index);
				sendPhotoBaseAdapter = new SendPhotoBaseAdapter(UploadImageActivity.this, photoPathList);
		        images_send_gv.setAdapter(sendPhotoBaseAdapter);
			}
		}
	}
}
