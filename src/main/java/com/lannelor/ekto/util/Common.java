/*
 * Holds app-wide constants and a few static helpers. The constants are result codes passed between
 * network code and its callers, endpoint URLs built on one base URL, preference key names, and
 * image crop sizes and request codes. The helpers read and write one private SharedPreferences
 * file, write log output and make HTTP calls. Preference helpers come in two kinds: get, setParam
 * and removePreference put the stored user id in front of the key, while getParam, setUserParam
 * and removePreferenceNoId use the key as given. A value must therefore be read back with the same
 * kind of helper that wrote it. Each HTTP helper catches any exception and returns an empty
 * string, so callers get "" both on failure and on an empty reply.
 */
package com.lannelor.ekto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Every member is static, so callers use the class name directly and never need an instance.
 */
public class Common {
	
	
	/**
	 * @1、请求码，请求成功
	 */
	public static final int ektoHttpRequestSuccess = 2000;
	
	/**
	 * @2、请求码，请求失败
	 */
	public static final int ektoHttpRequestError = 2001;
	/**
	 * @3、请求码，请求状态异常
	 */
	public static final int ektoHttpRequestErrorStatus = 2002;
	/**
	 * @4、请求码，请求状态警告
	 */
	public static final int ektoHttpRequestWarning= 2003;
	/**
	 * @5、请求码，无数据
	 */
	public static final int ektoHttpRequestNoData= 2004;
	/**
	 * @6、请求码，连续操作
	 */
	public static final int ektoHttpContinuousOperation= 2007;
	/**
	 * @7、请求码，分页数据
	 */ 
	public static final int ektoHttpRequestSuccessPager = 2008;
	
	/**
	 * @8、用户头像，请求成功
	 */
	public static final int ektoHttpUserPortrait= 2010;
	
	/**
	 * @9、请求参数已经存在
	 */
	public static final int ektoHttpRequestErrorExist= 2012;
	
	/**
	 * @10、外部接口登录了
	 */
	public static final int ektoHttpRequestExternalSuccess= 2013;
	
	/**
	 * @11、外部接口没有登录
	 */
	public static final int ektoHttpRequestExternalError= 2014;
	/**
	 * @12、请求的验证码OK了
	 */
	public static final int ektoHttpRequestCodeSuccess= 2015;
	/**
	 * @13、请求的验证码Error
	 */
	public static final int ektoHttpRequestCodeError= 2016;
	
	/**
	 * 检查新版本的结果码
	 */
	public static final int getNewVersionN= 30001;
	
	/**
	 * Version-check result codes use their own 3000x range, kept apart from the 20xx request codes
	 * above.
	 */
	public static final int getNewVersionOK= 30000;
	public static final int getNewVersionF= 30002;
	public static final int getNewVersionS= 30003;
	
	/**
	 * From 2100 upward the codes come in pairs: success takes the even number and error the next
	 * odd one. Here the error (2101) is declared before its success code (2100).
	 */
	public static final int ektoHttpHomeLikeError = 2101;
	public static final int ektoHttpHomeLikeSuccess = 2100;
	
	public static final int ektoHttpStudyTypesSuccess = 2102;
	public static final int ektoHttpStudyTypesError = 2103;
	
	/**
	 *  点赞
	 */
	public static final int ektoHttpLikeLoveSuccess = 2104;
	public static final int ektoHttpLikeLoveError = 2105;
	
	/**
	 *  发布点赞信息
	 */
	public static final int ektoHttpLikeAddSuccess = 2106;
	public static final int ektoHttpLikeAddError = 2107;

	/**
	 * 获取发布的点赞信息
	 */
	public static final int ektoHttpgetLikePhotoSuccess = 2108;
	public static final int ektoHttpgetLikePhotoError = 2109;

	/**
	 * 点赞相册上传
	 */
	public static final int ektoHttpLikUploadSuccess = 2110;
	public static final int ektoHttpLikUploadError = 2111;

	/**
	 * 发布评论
	 */
	public static final int ektoHttpLikeCommentSuccess = 2112;
	public static final int ektoHttpLikeCommentError = 2113;

	/**
	 * 获取基础数据
	 */
	public static final int ektoHttpDataGradeSuccess = 2114;
	public static final int ektoHttpDataGradeError = 2115;

	public static final int ektoHttpDataSchoolSuccess = 2116;
	public static final int ektoHttpDataSchoolError = 2117;

	public static final int ektoHttpDataProfessionalSuccess = 2118;
	public static final int ektoHttpDataProfessionalError = 2119;

	public static final int ektoHttpDataTargetSuccess = 2120;
	public static final int ektoHttpDataTargetError = 2121;

	public static final int ektoHttpdeleteLikePhotoSuccess = 2122;
	public static final int ektoHttpdeleteLikePhotoError = 2123;
	
	/**
	 * 服务端API URL
	 */
	public static final String SERVER_API_URL = "http://api.sample-host.example";
	
	/**
	 * @2服务端用户身份注册接口URL
	 */
	public static final String useRegister = SERVER_API_URL+"/api/userregistration";
	
	/**
	 * @3短信验证码接口URL
	 */
	public static final String verificationCode = SERVER_API_URL+"/api/getmessage";
	
	/**
	 * @4服务端用户身份登录接口URL
	 */
	public static final String userLogin = SERVER_API_URL+"/api/login";
	
	/**
	 * @5外部登录接口URL
	 */
	public static final String userExternalLogin = SERVER_API_URL+"/api/externallogin";
	/**
	 * @1资料更新
	 */
	public static final String updateUserInfo = SERVER_API_URL+"/api/edituser";
	/**
	 * @2获取用户信息
	 */
	public static final String getUserInfoItem = SERVER_API_URL+"/api/getuser";
	
	/**
	 * 检查新版本
	 */
	public static final String getNewversion = SERVER_API_URL+"/api/getversion";
	
	/**
	 * Each endpoint is a string joined to SERVER_API_URL when the class loads, so changing the
	 * base address moves every endpoint at once.
	 */
	public static final String getDataGradeList = SERVER_API_URL+"/api/getgrade";
	public static final String getDataProfessionalList = SERVER_API_URL+"/api/getprofessional";
	public static final String getDataSchoolList = SERVER_API_URL+"/api/getschool";
	public static final String getDataTargetList = SERVER_API_URL+"/api/getrtarget";
	public static final String getHomeData = SERVER_API_URL+"/api/getindex";
	public static final String getHomeLike = SERVER_API_URL+"/api/setindexgood";
	public static final String getLikeCommentAdd = SERVER_API_URL+"/api/setcomments";
	public static final String getLikeCommentList = SERVER_API_URL+"/api/getcomments";
	public static final String getLikeDataAdd = SERVER_API_URL+"/api/setalbum";
	public static final String getLikeIndexList = SERVER_API_URL+"/api/getqueryuserphoto";
	public static final String getLikeLove = SERVER_API_URL+"/api/setuserphotogood";
	public static final String getLikePhotoUpload = SERVER_API_URL+"/api/upuserphoto";
	public static final String getStudyAnswerList = SERVER_API_URL+"/api/gettestexam";
	public static final String getStudyNewsList = SERVER_API_URL+"/api/getnewsquery";
	public static final String getStudyTypesList = SERVER_API_URL+"/api/gettypes";
	public static final String getdeleteLikePhoto = SERVER_API_URL+"/api/deletuserphoto";
	public static final String getgetLikeData = SERVER_API_URL+"/api/getalbum";
	public static final String getgetLikePhoto = SERVER_API_URL+"/api/getuserphoto";
	
	/**
	 * 获取原圆剪切用户头像
	 */
	public static final String COMMON_USER_PORTRAIT = "commonUserPortrait";
	
	

	/**
	 * Name of the single preferences file that every helper below opens, each time with
	 * MODE_PRIVATE.
	 */
	public final static String PREFS_NAME = "ektoPreference";
	
	/**
	 * These are mutable statics shared across the whole process. They are not saved anywhere, so
	 * they start again at zero each time the process starts.
	 */
	public static long ektoclicktime = 0L;
	public static long ektosearchtime = 0L;
	public static long ektoversiontime = 0L;
	
	public final static String RememberTheUserName = "RememberTheUserName";
	
	/**
	 * Preference key names. The string value, not the constant's name, is what gets stored, so
	 * changing a value makes entries written under the old value unreachable.
	 */
	public final static String COMMON_USER_PHONE = "commonUserPhone";
	public final static String COMMON_USER_PASSWORD = "commonUserPassword";
	public final static String COMMON_USER_SHOW = "commonUserShow";
	
	public final static String COMMON_USER_NAME = "commonUserName";
	/**
	 * The value under COMMON_USER_ID is the prefix used by get, setParam and removePreference. It
	 * must be written without a prefix, with setUserParam, before those helpers can reach per-user
	 * entries.
	 */
	public final static String COMMON_USER_ID = "commonUserId";
	public final static String COMMON_USER_SEX = "commonUserSex";
	public final static String COMMON_USER_BIRTHDATE = "commonUserBirthDate";
	public final static String COMMON_USER_GRADE = "commonUserGrade";
	public final static String COMMON_USER_PROFESSIONAL = "commonUserProfessional";
	public final static String COMMON_USER_SIGNATURE = "commonUserSignature";
	public final static String COMMON_USER_TARGET = "commonUserTarget";
	public final static String COMMON_USER_PHOTOID1 = "commonUserPhotoId1";
	public final static String COMMON_USER_PHOTOID2 = "commonUserPhotoId2";
	public final static String COMMON_USER_PHOTOID3 = "commonUserPhotoId3";
	public final static String COMMON_USER_PHOTOURL1 = "commonUserPhotoUrl1";
	public final static String COMMON_USER_PHOTOURL2 = "commonUserPhotoUrl2";
	public final static String COMMON_USER_PHOTOURL3 = "commonUserPhotoUrl3";
	
	public final static String COMMON_USER_SCHOOL = "commonUserSchool";
	
	
	public final static String COMMON_USER_IMEI  = "commonUserImei";
	public final static String COMMON_API_AUTH_TOKEN = "commonApiAuthToken";
	/**
	 * The stored string is spelled differently from the constant's name. Existing entries only
	 * match if the value stays exactly as it is.
	 */
	public final static String COMMON_USER_FIRST_START = "COMMON_USER_FRIST_START";
	public final static String COMMON_USER_ALBUM = "commonUserAlbum";
    
	/**
	 * This field is not final, so any code can reassign it at runtime.
	 */
	public static String  com_lannelor_ekto_app_overdue = "com.lannelor.ekto.app.overdue";//标记
	
	/**
	 * 裁剪合成后图片的宽高，单位为像素
	 */
	public static final int IMAGE_RESULT_CODE_PHOTOZOOM_X = 200;
	public static final int IMAGE_RESULT_CODE_PHOTOZOOM_Y = 200;
	public static final int IMAGE_RESULT_CODE_CHATBGZOOM_X = 600;
	public static final int IMAGE_RESULT_CODE_CHATBGZOOM_Y = 600;
	/**
	 * 裁剪合成后图片的宽高，单位为像素
     */
	public final static int IMAGE_RESULT_CODE_BGZOOM_X = 400;
	public final static int IMAGE_RESULT_CODE_BGZOOM_Y = 400;
	
    /**
     * A MIME wildcard that matches any image type.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";  
    public static final int IMAGE_UNSPECIFIEDNUM = 3;
    
    public static final int IMAGE_RESULT_CODE_CAMERA = 10001;
	public static final int IMAGE_RESULT_CODE_XIANGCe = 10000;
    
    public static final int IMAGE_RESULT_CODE_PHOTOZOOM = 10005;
	public static final int IMAGE_RESULT_CODE_ZOOM_CHATBG_1_Y = 1;
    public static final int IMAGE_RESULT_CODE_ZOOM_Proportion_1_Y = 2;
    public static final int IMAGE_RESULT_CODE_ZOOM_Proportion_2_Y = 3;
    
    public static final int IMAGE_RESULT_XIANGJI = 40004;
    public static final int IMAGE_RESULT_XIANGCE = 40005;
    public static final int IMAGE_RESULT_ZOOM = 40006;
	public static final String PHOTOS = "Photos";
	public static final String LIKELIST = "LikeList";
	public static final String NEWS = "News";

	//sina
	public final static String SINA_APP_KEY      = "YOUR_SINA_APP_KEY";
	public final static String SINA_REDIRECT_URL = "http://www.sample-host.example";

	//weixin
	public final static String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_KEY";

	public final static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	/**
	 * Reads the key with no prefix and returns "" when it is absent. The boolean argument is not
	 * read.
	 */
	public static String getID(Context ctx,String key,boolean out){
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
	
	/**
	 * Prepends the stored user id to the key. For example, id "42" and key "commonUserName" read
	 * the entry "42commonUserName". With no id stored the prefix is "", so the bare key is read.
	 */
	public static String get(Context context, String key) {
		String sId = getID(context,COMMON_USER_ID,false);
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(sId+key,"");
	}
	
	/**
	 * Reads the key exactly as given. It pairs with setUserParam and removePreferenceNoId, not
	 * with setParam.
	 */
	public static String getParam(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	
	/**
	 * Removes the entry prefixed with the user id. This only matches entries written by setParam
	 * under the same id. commit writes to disk synchronously, and its boolean result is ignored.
	 */
	public static void removePreference(Context ctx,String key) {
		String sId = getID(ctx,COMMON_USER_ID,false);
		SharedPreferences preferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(sId+key);
		editor.commit();
	}
	
	public static void removePreferenceNoId(Context ctx,String key) {
		SharedPreferences preferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * Stores the value under the user id followed by the key. If the id changes later, get reads a
	 * different entry and this value is no longer visible through it.
	 */
	public static void setParam(Context context,String key, String value) {
		String sId = getID(context,COMMON_USER_ID,false);
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(sId+key, value);
		editor.commit();
	}
	
	/**
	 * Stores the value with no prefix. This is how the user id itself and other values shared
	 * between users are saved.
	 */
	public static void setUserParam(Context context,String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 内部log
	 * @param strValue
	 */
	
	public static void debug(String strValue) {
		// The flag is a local constant set to false, so this Log.i call is never reached unless
		// the code itself is edited.
		boolean b_debug = false; // false true 
		if(b_debug){ 
			Log.i("HDD", " " + strValue);
		}
	}
	
	/**
	 * 外部debug log
	 */
	public static void debugE(String strValue) {
		// The flag is true, so every call writes at error level under the tag "HDD".
		boolean b_debug = true; // false true 
		if(b_debug){
			Log.e("HDD", " " + strValue);
		}
	}
	/**
	 * 
	  * @Title: debug
	  * @Description: 日志
	  * @param TAG 等相当于final String TAG = ""; 
	  * @param blnDebug  是否打印debug信息
	  * @param strFlag [为 e ，错误号即可优先使用]
	  * @param strValue
	  * @return none
	 */
	public static void debug( String TAG, boolean blnDebug, String strFlag, String strValue) {
		// Flag "e" logs at error level whatever the booleans are. Info and debug output need both
		// this local flag and blnDebug to be true, and the local flag is false. A null strFlag
		// throws NullPointerException at the equals call.
		boolean b_debug = false; // false true 
		if(strFlag.equals("e")){
			Log.e(TAG + " error Log", strValue); 
		}else if (b_debug && blnDebug) {
			if(strFlag.equals("i")){
				Log.i(TAG + " coming==>", strValue); 
			}else{
				Log.d(TAG + " debug", strValue); 
			}  
		}
	}
	
	/**
	 * 
	  * @Title: httpRequestForServer
	  * @Description: 发送post请求
	  * @param serverUrl
	  * @param nameValue
	  * @return String
	 */
    public static String httpRequestForServer(String serverUrl,	List<NameValuePair> nameValue)  {
		// The POST is handed to QHttpClient.httpPost. Any exception it throws is logged and turned
		// into "".
		String strRequestResult = "";
		QHttpClient httpClient = new QHttpClient();
    	try {
			strRequestResult = httpClient.httpPost(serverUrl,nameValue);
		} catch (Exception ex) {
			debugE("请求失败"+ex.getMessage());
			strRequestResult = "";
		}
    	return strRequestResult;
    }
    
    
    
    
    
	/**
	 * 
	  * @Title: httpRequestForServerByGet
	  * @Description: get 请求
	  * @param serverUrl
	  * @param map
	  * @return String
	 */
	public static String httpRequestForServerByGet(String serverUrl,
			HashMap<String, String> map) {

		// The GET with query parameters from the map is handed to QHttpClient.httpGet. On an
		// exception the stack trace is also printed and "" is returned.
		String strRequestResult = "";
		QHttpClient httpClient = new QHttpClient();

		try {
			strRequestResult = httpClient.httpGet(serverUrl, map);
			return strRequestResult;
		} catch (Exception ex) {

			debugE("请求服务器失败" + ex.getMessage()+"   "+ex.toString()+"   "+ex.getCause());
			ex.printStackTrace();
			strRequestResult = "";

		}
		return strRequestResult;
	}
    
	/**
	 * 
	  * @Title: httpPostDataAndFile
	  * @Description: post请求上传文件
	  * @param actionUrl 地址
	  * @param params   参数
	  * @param filePath 文件路径
	  * @param fileParamName 文件参数名
	  * @return String
	 */
    public static String httpPostDataAndFile(String actionUrl,
			Map<String, String> params, String filePath,
			String fileParamName) {
    	 
		// Builds a multipart POST from text fields and at most one file part. The reply body is
		// returned only for status 200; any other status returns "".
		String strReturn = "";
		StringBuilder sb = new StringBuilder();

		try {
			MultipartEntity mpEntity = new MultipartEntity();//文件传输

			// A null or empty map adds no text parts. Each value is sent as a UTF-8 text part
			// under its map key.
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBody par = new StringBody(entry.getValue(), Charset.forName("UTF-8"));
					mpEntity.addPart(entry.getKey(), par);
				}
			}

			// The file part is added only when the path is non-empty and the file exists.
			// Otherwise the request is still sent, carrying only the text parts.
			if (StringUtils.isNotEmpty(filePath) && new File(filePath).exists()) {
				FileBody file = new FileBody(new File(filePath));
				mpEntity.addPart(fileParamName, file);
			}
			HttpPost request = new HttpPost(actionUrl);
			request.setEntity(mpEntity);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			// Only exactly 200 counts as success. For example, 201 or 500 leaves strReturn as "".
			int rcode = response.getStatusLine().getStatusCode();
			if (rcode == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();

				// InputStreamReader without a charset argument decodes with the platform default
				// charset.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line = null;
				// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				strReturn = sb.toString();
			}
			// Releases the client's connections after both the 200 and the non-200 paths.
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
			debugE("上传请求失败"+e.getMessage());
			return "";
		}
		// Every upload result, including "", is logged at error level.
		debugE("上传结果"+strReturn);
		return strReturn;
	}
    
    
    
    
	
}
