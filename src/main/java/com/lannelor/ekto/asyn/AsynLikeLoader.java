/*
 * Runs the app's server calls for liked users: a paired photo list, album title save and fetch,
 * photo upload and delete, liking a user, and comment fetch and post. Each public method builds a
 * Thread subclass from its arguments and starts it, so the caller never waits on the network. The
 * thread sends a GET (or a multipart POST for uploads) through Common, reads the JSON reply by its
 * code field, and reports back by sending a Message to the shared handler: msg.what is one of
 * Common's constants, and msg.obj holds parsed beans or a text. Some methods share static
 * timestamps in Common to drop repeated calls. List and comment results are also written to
 * TabFrameActivity.myDataSource.
 */
package com.lannelor.ekto.asyn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lannelor.ekto.bean.LikeComment;
import com.lannelor.ekto.bean.LikeList;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.FileUtils;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 喜欢对象相关的异步线程加载
 *
 */
public class AsynLikeLoader {
	/**
	 * Receives the result Message of every worker thread. Each run method calls sendMessage on it,
	 * so it must be set before any loader method is called.
	 */
	private Handler handler;// 更新UI线程
	
	/**
	 * Each of these fields holds only the most recently started thread of its kind. A new call
	 * replaces the reference and does not stop or wait for the earlier thread.
	 */
	private LoaderLikeListThread loaderLikeListThread;
	private LoaderLikeAddThread loaderLikeAddThread;
	private LoaderLikeUploadThread loaderLikeUploadThread;
	private LoadergetLikeDataThread loadergetLikeDataThread;
	private LoadergetLikePhotoThread loadergetLikePhotoThread;
	private LoaderdeleteLikePhotoThread loaderdeleteLikePhotoThread;
	private LoaderLikeLoveThread loaderLikeLoveThread;
	private LoaderLikeCommentSearchThread loaderLikeCommentSearchThread;
	private LoaderLikeCommentAddThread loaderLikeCommentAddThread;
	public AsynLikeLoader() {}
	/**
	 * The handler given here is the only one used. Whatever Looper it belongs to is the thread
	 * where results are delivered.
	 */
	public AsynLikeLoader(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 获取喜欢对象数据
	 */
	public void geLikeListMethod(String strGender,String strUniversity,int page) {
		// Throttle: the request runs only if no throttled call has run yet (timestamp still 0) or
		// more than 1000 ms have passed. For example, with a stored time of 5000, a call at 5800
		// is dropped and a call at 6001 goes through. A dropped call starts no thread and sends no
		// Message, so the UI gets no reply.
		long newektosearchtime = System.currentTimeMillis();
		if ( Common.ektosearchtime == 0 || newektosearchtime > (Common.ektosearchtime + 1000 )) {
			Common.ektosearchtime = newektosearchtime;
			loaderLikeListThread = new LoaderLikeListThread(strGender,strUniversity,page);
			loaderLikeListThread.start();
		}
	}
	
	/**
	 * 设置添加喜欢对象专辑
	 */
	public void setLikeAddMethod(String strTitle) {
		long newektosearchtime = System.currentTimeMillis();
		// Uses the same Common.ektosearchtime as the list and comment calls. Fetching the list and
		// then saving an album title within one second drops the save.
		if ( Common.ektosearchtime == 0 || newektosearchtime > (Common.ektosearchtime + 1000 )) {
			Common.ektosearchtime = newektosearchtime;
			loaderLikeAddThread = new LoaderLikeAddThread(strTitle);
			loaderLikeAddThread.start();
		}
	}
	/**
	 * 设置上传喜欢的对象照片
	 */
	public void setLikeUploadMethod(String photodata) {
		// Not throttled. Each call starts a separate upload thread even while an earlier one is
		// still running.
		loaderLikeUploadThread = new LoaderLikeUploadThread(photodata);
		loaderLikeUploadThread.start();
	}
	/**
	 * 获取喜欢的对象选举专辑
	 */
	public void getLikeDataMethod() {
		// Fetches the current user's album title. Not throttled, and each call starts a new
		// thread.
		loadergetLikeDataThread = new LoadergetLikeDataThread();
		loadergetLikeDataThread.start();
	}
	/**
	 * 获取喜欢的对象
	 */
	public void getLikePhotoMethod() {
		// Loads the current user's own photos. Not throttled.
		loadergetLikePhotoThread = new LoadergetLikePhotoThread();
		loadergetLikePhotoThread.start();
	}
	/**
	 * 删除喜欢的对象照片
	 */
	public void deleteLikePhotoMethod(String strPhotoId) {
		// Not throttled, so a repeated tap sends a second delete request for the same id.
		loaderdeleteLikePhotoThread = new LoaderdeleteLikePhotoThread(strPhotoId);
		loaderdeleteLikePhotoThread.start();
	}
	/**
	 * 喜欢喜欢的对象
	 */
	public void setLikeLoveActionMethod(String strbeuserid) {
		// Liking uses its own timestamp, Common.ektoclicktime, so a recent list or comment search
		// does not block it. Only taps less than 1000 ms apart are dropped.
		long newedtoclicktime = System.currentTimeMillis();
		if ( Common.ektoclicktime == 0 || newedtoclicktime > (Common.ektoclicktime + 1000 )) {
			Common.ektoclicktime = newedtoclicktime;
			loaderLikeLoveThread = new LoaderLikeLoveThread(strbeuserid);
			loaderLikeLoveThread.start();
		}
	}
	/**
	 * 获取评论
	 */
	public void geLikeCommentSearchMethod(String strtoUserId,int page) {
		// Shares the search timestamp with the list and comment-add calls. A comment posted within
		// the last 1000 ms also blocks this fetch.
		long newektosearchtime = System.currentTimeMillis();
		if ( Common.ektosearchtime == 0 || newektosearchtime > (Common.ektosearchtime + 1000 )) {
			Common.ektosearchtime = newektosearchtime;
			loaderLikeCommentSearchThread = new LoaderLikeCommentSearchThread(strtoUserId,page);
			loaderLikeCommentSearchThread.start();
		}
	}
	/**
	 * 设置评论
	 */
	public void setLikeCommentAddMethod(String strToUserId,String strPhotoId,String strContent) {
		long newektosearchtime = System.currentTimeMillis();
		// Uses a 3000 ms window on the shared search timestamp, and its own start also resets that
		// timestamp. A list fetch 2 s earlier makes this call a silent no-op, and a successful
		// start here blocks list and comment searches for the next second.
		if ( Common.ektosearchtime == 0 || newektosearchtime > (Common.ektosearchtime + 3000 )) {
			Common.ektosearchtime = newektosearchtime;
			loaderLikeCommentAddThread = new LoaderLikeCommentAddThread(strToUserId,strPhotoId,strContent);
			loaderLikeCommentAddThread.start();
		}
	}

	/**
	 * 加载ListView对象数据，每行两个对象
	 */
	private class LoaderLikeListThread extends Thread {
		private String strGender,strUniversity;
		private int page;
		public LoaderLikeListThread(String strGender,String strUniversity,int page) {
			this.strGender=strGender;
			this.strUniversity=strUniversity;
			this.page = page;
		}
		/**
		 * Fetches one page of photo records and packs them two per LikeList, so each row of the
		 * list shows two users. The rows are cached locally and returned in msg.obj as an
		 * ArrayList.
		 */
		@Override
		public void run() {
			// 服务器路径
			String url = "http://api.service.example/api/getqueryuserphoto";
			// 构建信息对象
			Message msg = new Message();
			//提交参数
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("sexid", strGender);
			map.put("school", strUniversity);
			map.put("page", String.valueOf(page));
			// Requests 50 records per page. After pairing, a full page becomes 25 LikeList rows.
			map.put("count", "50");
			// 提交服务器请求数据
			String responseData = Common.httpRequestForServerByGet(url, map);
			// 判断服务器返回结果
			if(StringUtils.isNotEmpty(responseData)){
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					// 返回码判断
					if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
						String strResultData = jsonObject.getString("content");
						// An empty content, or the literal text "null", counts as no data rather
						// than a parse error.
						if(strResultData==null||strResultData.trim().equals("")||strResultData.trim().equals("null")){
							// 无数据
							msg.what = Common.ektoHttpRequestNoData;
							msg.obj = "查无资料";
						}else{
							// 有数据，解析JSON 
							ArrayList<LikeList> bcList =new ArrayList<LikeList>();
							JSONArray jsonArray = new JSONArray(strResultData);
							// Row count is the record count halved and rounded up. For 5 records:
							// 5/2 = 2, the remainder 1 adds one, so there are 3 rows. The third
							// row reads record 4 and has no second record.
							int intjsonArrayCount=jsonArray.length()/2;		
							if(jsonArray.length()%2!=0){
								intjsonArrayCount=intjsonArrayCount+1;
							}
							for (int i = 0; i < intjsonArrayCount; i++) {
								// Row i takes records 2i and 2i+1. Row 0 uses records 0 and 1, and
								// row 2 uses record 4.
								JSONObject jsonObj = jsonArray.getJSONObject(i*2);
								LikeList likeList=new LikeList();
								likeList.setUserid1(jsonObj.getString("UserID"));
								likeList.setUsername1(jsonObj.getString("UserName"));
								likeList.setTitle1(jsonObj.getString("AlbumTitle"));
								
								String strPhotoID1S=jsonObj.getString("PhotoID");
								String strPhotoPath1S=jsonObj.getString("PhotoPath");
								// PhotoID and PhotoPath hold up to three values joined by "|".
								// "11|12" sets a=11 and b=12 and leaves c unset. Values past the
								// third are ignored. A string with no "|" still splits into one
								// element, so a is always set.
								if(strPhotoID1S.split("\\|").length>0){
									likeList.setPhotoid_a1(strPhotoID1S.split("\\|")[0]);			
								}
								if(strPhotoID1S.split("\\|").length>1){
									likeList.setPhotoid_b1(strPhotoID1S.split("\\|")[1]);
								}
								if(strPhotoID1S.split("\\|").length>2){
									likeList.setPhotoid_c1(strPhotoID1S.split("\\|")[2]);
								}	
								if(strPhotoPath1S.split("\\|").length>0){
									// The first photo path is stored twice, as url a and url d.
									likeList.setPhotourl_a1(strPhotoPath1S.split("\\|")[0]);								
									likeList.setPhotourl_d1(strPhotoPath1S.split("\\|")[0]);
								}
								if(strPhotoPath1S.split("\\|").length>1){
									likeList.setPhotourl_b1(strPhotoPath1S.split("\\|")[1]);
								}
								if(strPhotoPath1S.split("\\|").length>2){
									likeList.setPhotourl_c1(strPhotoPath1S.split("\\|")[2]);
								}
								likeList.setLikecount1(jsonObj.getString("PhotoGood"));
								likeList.setGender1(jsonObj.getString("UserSex"));
								likeList.setUniversity1(jsonObj.getString("UserSchool"));

								// The second slot is filled only when record i*2+1 exists, which
								// is false only for the last row of an odd-sized array.
								if(jsonArray.length()>(i*2+1)){
									JSONObject jsonObj2 = jsonArray.getJSONObject(i*2+1);
									likeList.setUserid2(jsonObj2.getString("UserID"));
									likeList.setUsername2(jsonObj2.getString("UserName"));
									likeList.setTitle2(jsonObj2.getString("AlbumTitle"));
									
									String strPhotoID2S=jsonObj2.getString("PhotoID");
									String strPhotoPath2S=jsonObj2.getString("PhotoPath");
									if(strPhotoID2S.split("\\|").length>0){
										likeList.setPhotoid_a2(strPhotoID2S.split("\\|")[0]);
									}
									if(strPhotoID2S.split("\\|").length>1){
										likeList.setPhotoid_b2(strPhotoID2S.split("\\|")[1]);
									}
									if(strPhotoID2S.split("\\|").length>2){
										likeList.setPhotoid_c2(strPhotoID2S.split("\\|")[2]);
									}	
									if(strPhotoPath2S.split("\\|").length>0){
										likeList.setPhotourl_a2(strPhotoPath2S.split("\\|")[0]);							
										likeList.setPhotourl_d2(strPhotoPath2S.split("\\|")[0]);
									}
									if(strPhotoPath2S.split("\\|").length>1){
										likeList.setPhotourl_b2(strPhotoPath2S.split("\\|")[1]);
									}
									if(strPhotoPath2S.split("\\|").length>2){
										likeList.setPhotourl_c2(strPhotoPath2S.split("\\|")[2]);
									}
									likeList.setLikecount2(jsonObj2.getString("PhotoGood"));
									likeList.setGender2(jsonObj2.getString("UserSex"));
									likeList.setUniversity2(jsonObj2.getString("UserSchool"));
								}else{
									// The missing second user is filled with empty strings, so the
									// view can test for "" instead of null.
									likeList.setUserid2("");
									likeList.setUsername2("");
									likeList.setTitle2("");
									likeList.setPhotoid_a2("");
									likeList.setPhotoid_b2("");
									likeList.setPhotoid_c2("");
									likeList.setPhotourl_a2("");
									likeList.setPhotourl_d2("");
									likeList.setPhotourl_b2("");
									likeList.setPhotourl_c2("");
									likeList.setLikecount2("");
									likeList.setGender2("");
									likeList.setUniversity2("");
								}
								// Each row is cached as soon as it is built. If a later record is
								// missing a key, the JSONException sends an error Message, but the
								// rows cached before it remain in the local store.
								bcList.add(likeList);
								// 对象数据本地缓存
								TabFrameActivity.myDataSource.insertLikeListData(likeList);
							}
							// Success only after every record has been parsed. msg.obj is the
							// complete row list.
							msg.what = Common.ektoHttpRequestSuccess;
							msg.obj = bcList;
						}
					} else if (jsonObject.getString("code") == "1004" || jsonObject.getString("code").equals("1004")) {
						//非法操作，过期
						Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
						// On expiry the app-wide overdue broadcast is sent, and msg.what is left
						// unset. The finally block still delivers msg with its default what and a
						// null obj.
						TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
					} else {
						msg.what = Common.ektoHttpRequestError;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = Common.ektoHttpRequestError;
					msg.obj = "请求失败";
				}finally{
					// Runs for every outcome of a non-empty response, including the expiry case
					// and a JSONException. The handler gets exactly one Message per parsed reply.
					handler.sendMessage(msg);
				}
			}else{
				// An empty response counts as a network problem and uses the warning code, unlike
				// the error code for a bad reply.
				msg.what = Common.ektoHttpRequestWarning;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 添加喜欢对象专辑
	 */
	private class LoaderLikeAddThread extends Thread {
		private String strTitle;
		public LoaderLikeAddThread(String strTitle) {
			this.strTitle = strTitle;
		}

		/**
		 * Saves the user's album title using the stored access token and user id. The reply
		 * reports success or failure with the LikeAdd codes.
		 */
		@Override
		public void run() {
			// 服务器路径
			String url = "http://api.service.example/api/setalbum";
			// 构建信息对象
			Message msg = new Message();
			/**
			 *  提交参数
			 */
			HashMap<String, String> map = new HashMap<String, String>();
			// 认证口令
			map.put("accesstoken", Common.get(TabFrameActivity.myTabLayoutDemo,"commonApiAuthToken"));
			// 用户编号
			map.put("userid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
			/**
			 *  处理参数
			 */
			// 专辑标题
			map.put("albumtitle", strTitle);
			// 提交服务器请求数据
			String responseData = Common.httpRequestForServerByGet(url, map);
			// 判断服务器返回结果
			if(StringUtils.isNotEmpty(responseData)){
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					// 返回码判断
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")) {
						// 添加成功
						msg.what = Common.ektoHttpLikeAddSuccess;
						// On success the UI receives the server's own msg text, not a fixed
						// string.
						msg.obj = jsonObject.getString("msg");
					} else if (jsonObject.getString("code") == "1004" || jsonObject.getString("code").equals("1004")) {
						//非法操作，过期
						Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
						TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
					} else {
						msg.what = Common.ektoHttpLikeAddError;
						msg.obj = "保存失败";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = Common.ektoHttpLikeAddError;
					msg.obj = "保存失败";
				}finally{
					handler.sendMessage(msg);
				}
			}else{
				msg.what = Common.ektoHttpLikeAddError;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 上传喜欢对象照片，photodata为逗号分隔的本地图片路径
	 */
	private class LoaderLikeUploadThread extends Thread {
		/**
		 * Holds comma-separated local image paths. Each non-skipped path is uploaded in its own
		 * request.
		 */
		private String photodata="";
		public LoaderLikeUploadThread(String photodata) {
			this.photodata = photodata;
		}

		@Override
		public void run() {
			// 服务器路径
			String url = "http://api.service.example/api/upuserphoto";
			// 构建信息对象
			Message msg = new Message();
			/**
			 *  提交参数
			 */
			HashMap<String, String> map = new HashMap<String, String>();
			// 认证口令
			map.put("accesstoken", Common.get(TabFrameActivity.myTabLayoutDemo,"commonApiAuthToken"));
			// 用户编号
			map.put("userid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
				// The loop bound comes from one split. The body splits photodata again each time
				// it reads entry i, and both splits return the same entries.
				for(int i=0,intforCount=photodata.split(",").length;i<intforCount;i++){
					if(photodata.split(",")[i]==null||photodata.split(",")[i].toString().equals("")||photodata.split(",")[i].toString().equals("image/*")){
						continue;
					}
					// 获取图片对象
					String strNewfilePath=FileUtils.FileCaCheImageFolder+File.separator+ FileUtils.getPhotoFileUUIDName();
					Bitmap bmp = FileUtils.getNativeImageForAppointSize(photodata.split(",")[i].toString());
					bmp = FileUtils.compressImage(bmp); //压缩处理
					// 生成压缩后的照片文件
					FileUtils.saveCompressBitmapToSD(strNewfilePath,bmp);
					// 提交服务器请求数据
					String responseData = Common.httpPostDataAndFile(url,map, strNewfilePath, "userphoto");
					// 判断服务器返回结果
					if (StringUtils.isNotEmpty(responseData)) {
						try {
							//删除文件
							FileUtils.deleteFiledata(strNewfilePath);
							JSONObject jsonObject = new JSONObject(responseData);
							if (jsonObject.getString("code") == "0"
									|| jsonObject.getString("code").equals("0")) {
								// An error is sticky. Once any photo fails, later successes do not
								// overwrite msg, so one failure in the batch makes the whole batch
								// report failure.
								if(msg.what != Common.ektoHttpLikUploadError){
									// 添加成功
									msg.what = Common.ektoHttpLikUploadSuccess;
									msg.obj = jsonObject.getString("msg");
								}
							} else if (jsonObject.getString("code") == "1004" || jsonObject.getString("code").equals("1004")) {
								//非法操作，过期
								Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
								TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
							} else {
								msg.what = Common.ektoHttpLikUploadError;
								msg.obj = "操作失败";
							}
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = Common.ektoHttpLikUploadError;
							msg.obj = "操作失败";
						}
					}else{
						// An empty reply stops the batch at once and reports with the LikeAdd
						// error code. Photos before this one stay uploaded, and the rest are not
						// attempted.
						msg.what = Common.ektoHttpLikeAddError;
						msg.obj = "网络问题";
						handler.sendMessage(msg);
						return;
					}
			    }
			    // One Message for the whole batch. If every entry was skipped, or only expiry
			    // replies came back, msg still carries its default what and a null obj.
			    handler.sendMessage(msg);
		}
	}
	
	/**
	 * 获取喜欢对象专辑数据
	 */
	private class LoadergetLikeDataThread extends Thread {
		@Override
		public void run() {
			// 服务器路径
			String url = "http://api.service.example/api/getalbum";
			// 构建信息对象
			Message msg = new Message();
			//提交参数
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(TabFrameActivity.myTabLayoutDemo,"commonApiAuthToken"));
			map.put("userid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
			// 提交服务器请求数据
			String responseData = Common.httpRequestForServerByGet(url, map);
			// 判断服务器返回结果
			if(StringUtils.isNotEmpty(responseData)){
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					// 返回码判断
					if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
						// content is a nested JSON string holding an object. Its AlbumTitle is
						// both returned in msg.obj and saved as the commonUserAlbum parameter, so
						// later reads of that setting see the server's value.
						msg.what = Common.ektoHttpRequestSuccess;
						String contentStr = jsonObject.getString("content");//返回数据的content
						JSONObject contentObj = new JSONObject(contentStr);
						msg.obj = contentObj.getString("AlbumTitle");
						Common.setParam(TabFrameActivity.myTabLayoutDemo,"commonUserAlbum",contentObj.getString("AlbumTitle"));
					} else if (jsonObject.getString("code") == "1004" || jsonObject.getString("code").equals("1004")) {
						//非法操作，过期
						Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
						TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
					}  else {
						msg.what = Common.ektoHttpRequestError;
						msg.obj = "请求失败";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = Common.ektoHttpRequestError;
					msg.obj = "请求失败";
				}finally{
					handler.sendMessage(msg);
				}
			}else{
				msg.what = Common.ektoHttpRequestWarning;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 获取当前用户的照片数据
	 */
	private class LoadergetLikePhotoThread extends Thread {
		@Override
		public void run() {
			// 服务器路径
			String url = "http://api.service.example/api/getuserphoto";
			// 构建信息对象
			Message msg = new Message();
			//提交参数
			HashMap<String, String> map = new HashMap<String, String>();
			// Looks up photos by the stored user id, sent as choiceuserid. This request sends no
			// access token.
			map.put("choiceuserid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
			// 提交服务器请求数据
			String responseData = Common.httpRequestForServerByGet(url, map);
			// 判断服务器返回结果
			if(StringUtils.isNotEmpty(responseData)){
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					// 返回码判断
					if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
						String strResultData = jsonObject.getString("content");
						if(strResultData==null||strResultData.trim().equals("")||strResultData.trim().equals("null")){
							// 无数据
							msg.what = Common.ektoHttpgetLikePhotoError;
							msg.obj = "查无资料";
						}else{
							// 有数据，解析JSON 
							ArrayList<LikeList> bcList =new ArrayList<LikeList>();
							JSONArray jsonArray = new JSONArray(strResultData);	
							// One LikeList per photo, not paired. Only slot 1 is filled, and it
							// adds the comment count that the paired list does not set.
							for (int i = 0,intjsonArrayCount=jsonArray.length(); i < intjsonArrayCount; i++) {
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								LikeList likeList=new LikeList();
								likeList.setUserid1(jsonObj.getString("UserID"));
								likeList.setUsername1(jsonObj.getString("UserName"));
								likeList.setTitle1(jsonObj.getString("AlbumTitle"));
								
								likeList.setPhotoid_a1(jsonObj.getString("UserPhotoID"));
								likeList.setPhotourl_a1(jsonObj.getString("UserPhotoPath"));
								likeList.setLikecount1(jsonObj.getString("UserPhotoGood"));
								likeList.setCommentcount1(jsonObj.getString("CommentsCount"));
								likeList.setGender1(jsonObj.getString("UserSex"));
								bcList.add(likeList);
							}
							// Uses its own success and error codes, so a no-data reply is reported
							// as ektoHttpgetLikePhotoError with "查无资料".
							msg.what = Common.ektoHttpgetLikePhotoSuccess;
							msg.obj = bcList;
						}
					} else if (jsonObject.getString("code") == "1004" || jsonObject.getString("code").equals("1004")) {
						//非法操作，过期
						Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
						TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
					} else {
						msg.what = Common.ektoHttpgetLikePhotoError;
						msg.obj = "请求失败";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = Common.ektoHttpgetLikePhotoError;
					msg.obj = "请求失败";
				}finally{
					handler.sendMessage(msg);
				}
			}else{
				msg.what = Common.ektoHttpgetLikePhotoError;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 删除喜欢对象照片
	 */
	private class LoaderdeleteLikePhotoThread extends Thread {
		private String strPhotoId;
		public LoaderdeleteLikePhotoThread(String strPhotoId) {
			this.strPhotoId = strPhotoId;
		}

		@Override
		public void run() {
			// 服务器路径
			String url = "http://api.service.example/api/deletuserphoto";
			// 构建信息对象
			Message msg = new Message();
			/**
			 *  提交参数
			 */
			HashMap<String, String> map = new HashMap<String, String>();
			// 认证口令
			map.put("accesstoken", Common.get(TabFrameActivity.myTabLayoutDemo,"commonApiAuthToken"));
			// 用户编号
			map.put("userid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
			/**
			 *  处理参数
			 */
			// 照片编号
			map.put("photoid", strPhotoId);
			// 提交服务器请求数据
			String responseData = Common.httpRequestForServerByGet(url, map);
			// 判断服务器返回结果
			if(StringUtils.isNotEmpty(responseData)){
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					// 返回码判断
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")) {
						// 删除成功
						msg.what = Common.ektoHttpdeleteLikePhotoSuccess;
						msg.obj = jsonObject.getString("msg");
					} else {
						msg.what = Common.ektoHttpdeleteLikePhotoError;
						msg.obj = "操作失败";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = Common.ektoHttpdeleteLikePhotoError;
					msg.obj = "请求失败";
				}finally{
					handler.sendMessage(msg);
				}
			}else{
				msg.what = Common.ektoHttpdeleteLikePhotoError;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	
	/**
	 * 喜欢对象喜欢动作请求
	 */
	private class LoaderLikeLoveThread extends Thread {
		private String strbeuserid;
		public LoaderLikeLoveThread(String strbeuserid) {
			this.strbeuserid = strbeuserid;
		}

		@Override
		public void run() {
			// 构建信息对象
			Message msg = new Message();
			// 服务器路径
			String url ="http://api.service.example/api/setuserphotogood";
			/**
			 *  提交参数
			 */
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(TabFrameActivity.myTabLayoutDemo,"commonApiAuthToken"));
			map.put("userid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
			map.put("beuserid", strbeuserid);
			
			// 提交服务器请求数据
			String responseData = Common.httpRequestForServerByGet(url, map);
			// 判断服务器返回结果
			if (StringUtils.isNotEmpty(responseData)) {
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					// 返回码判断
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")) {
						// 操作成功
						msg.what = Common.ektoHttpLikeLoveSuccess;
						// Returns the liked user's id rather than the server text, so the handler
						// can tell which user the success belongs to.
						msg.obj = strbeuserid;
					} else if (jsonObject.getString("code") == "1004" || jsonObject.getString("code").equals("1004")) {
						//非法操作，过期
						Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
						TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1018" || jsonObject.getString("code").equals("1018")) {
						msg.what = Common.ektoHttpLikeLoveError;
						msg.obj = jsonObject.getString("msg");
					}else{
						msg.what = Common.ektoHttpLikeLoveError;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = Common.ektoHttpLikeLoveError;
					msg.obj = "操作失败";
				}finally{
					handler.sendMessage(msg);
				}
			} else {
				msg.what = Common.ektoHttpLikeLoveError;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 加载喜欢对象评论数据
	 */
	private class LoaderLikeCommentSearchThread extends Thread {
		private String strtoUserId;
		private int page;
		public LoaderLikeCommentSearchThread(String strtoUserId,int page) {
			this.strtoUserId=strtoUserId;
			this.page=page;
		}

		@Override
		public void run() {
			// 服务器路径
			String url = "http://api.service.example/api/getcomments";
			// 构建信息对象
			Message msg = new Message();
			//提交参数
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("struserid", strtoUserId);
			map.put("page", String.valueOf(page));
			map.put("count", "50");
			// 提交服务器请求数据
			String responseData = Common.httpRequestForServerByGet(url, map);
			//判断服务器返回结果
			if(StringUtils.isNotEmpty(responseData)){
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					// 返回码判断
					if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
						// As in the photo list, an empty content or the literal "null" gives the
						// no-data code instead of parsing.
						String strResultData = jsonObject.getString("content");
						if(strResultData==null||strResultData.trim().equals("")||strResultData.trim().equals("null")){
							// 无数据
							msg.what = Common.ektoHttpRequestNoData;
							msg.obj = "查无资料";
						}else{
							// 有数据，解析JSON
							ArrayList<LikeComment> bcList =new ArrayList<LikeComment>();
							JSONArray jsonArray = new JSONArray(strResultData);
							for (int i = 0,intjsonArrayCount=jsonArray.length() ; i < intjsonArrayCount; i++) {
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								LikeComment likeComment = new LikeComment();
								// The target user is taken from the request argument, not from the
								// reply, because each comment record carries only the commenter's
								// fields.
								likeComment.setTouserid(strtoUserId);
								likeComment.setUserid(jsonObj.getString("CommentsUserID"));
								likeComment.setUsername(jsonObj.getString("CommentsUserName"));
								likeComment.setUseravatar(jsonObj.getString("UserAvatarPath"));
								likeComment.setCommentid(jsonObj.getString("CommentsID"));
								likeComment.setContent(jsonObj.getString("CommentsContent"));
								likeComment.setDatetime(jsonObj.getString("CreateDate"));
								// Each comment is added to the result list and then cached
								// locally. A parse failure partway leaves the earlier comments
								// cached while an error Message is sent.
								bcList.add(likeComment);
								//评论本地缓存 
								TabFrameActivity.myDataSource.insertLikeCommentData(likeComment);
							}
							msg.what = Common.ektoHttpRequestSuccess;
							msg.obj = bcList;
						}
					} else if (jsonObject.getString("code") == "1004" || jsonObject.getString("code").equals("1004")) {
						//非法操作，过期
						Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
						TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
					} else {
						msg.what = Common.ektoHttpRequestError;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = Common.ektoHttpRequestError;
					msg.obj = "请求失败";
				}finally{
					handler.sendMessage(msg);
				}
			}else{
				msg.what = Common.ektoHttpRequestWarning;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 添加喜欢对象评论
	 */
	private class LoaderLikeCommentAddThread extends Thread {
		private String strContent,strToUserId,strPhotoId;
		public LoaderLikeCommentAddThread(String strToUserId,String strPhotoId,String strContent) {
			this.strContent = strContent;
			this.strToUserId = strToUserId;
			this.strPhotoId = strPhotoId;
		}

		/**
		 * Posts one comment on a photo for the given user with the stored token and user id. The
		 * reply is reported with the LikeComment success or error codes.
		 */
		@Override
		public void run() {
			// 服务器路径
			String url = "http://api.service.example/api/setcomments";
			// 构建信息对象
			Message msg = new Message();
			/**
			 *  提交参数
			 */
			HashMap<String, String> map = new HashMap<String, String>();
			// 认证口令
			map.put("accesstoken", Common.get(TabFrameActivity.myTabLayoutDemo,"commonApiAuthToken"));
			// 用户编号
			map.put("userid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
			/**
			 *  处理参数
			 */
			// 评论内容
			map.put("commentscontent", strContent);
			// 照片编号
			map.put("userphotoid", strPhotoId);
			// 被评论用户编号
			map.put("struserid", strToUserId);
			// 提交服务器请求数据
			String responseData = Common.httpRequestForServerByGet(url, map);
			// 判断服务器返回结果
			if(StringUtils.isNotEmpty(responseData)){
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					// 返回码判断
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")) {
						// 添加成功
						msg.what = Common.ektoHttpLikeCommentSuccess;
						// On success the handler receives the server's msg text. Every non-zero
						// code other than 1004 gives the fixed text "操作失败".
						msg.obj = jsonObject.getString("msg");
					} else if (jsonObject.getString("code") == "1004" || jsonObject.getString("code").equals("1004")) {
						//非法操作，过期
						Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
						TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
					} else {
						msg.what = Common.ektoHttpLikeCommentError;
						msg.obj = "操作失败";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = Common.ektoHttpLikeCommentError;
					msg.obj = "请求失败";
				}finally{
					handler.sendMessage(msg);
				}
			}else{
				msg.what = Common.ektoHttpLikeCommentError;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}


}
