/*
 * Loads study content from a remote service on background threads: a paged news list, the question
 * list for one news item (four options and the correct answer), and the subtype list for a type.
 * The news and question loaders parse the JSON reply into beans and write each bean into the local
 * store reached through TabFrameActivity.myDataSource. They then send a Message to the
 * constructor's Handler using the generic ektoHttpRequest constants from Common. These two loaders
 * share a one-second throttle held in the static Common.ektosearchtime, and a call inside that
 * window is dropped with no message. The subtype loader sends nothing, so its results are visible
 * only through the local store.
 */
package com.lannelor.ekto.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.ekto.bean.Answer;
import com.lannelor.ekto.bean.News;
import com.lannelor.ekto.bean.Types;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynStudyLoader {
	private Handler handler;

	private LoaderNewsListThread loaderNewsListThread;
	private LoaderTypesListThread loaderTypesListThread;
	private LoaderAnswerListThread loaderAnswerListThread;
	

	public AsynStudyLoader() {

	}

	public AsynStudyLoader(Handler handler) {
		this.handler = handler;
	}

	
	public void getNewsListMethod(String strTypeId,String strTypesId,int page) 
	{	
		// A stored time of 0 lets the call through, whatever the current time.
		final long newektosearchtime = System.currentTimeMillis();

		// 防止操作过快
		if (Common.ektosearchtime == 0
				|| newektosearchtime > Common.ektosearchtime + 1000) 
		{
			// Only an accepted call moves the timestamp, so the window runs from the last request
			// actually started. The field is static and also written by getAnswerListMethod, so a
			// news call and an answer call less than a second apart block each other. Example:
			// with a call accepted at 5000 ms, calls at 5800 or 6000 are ignored because the test
			// is strictly greater, and a call at 6001 starts.
			Common.ektosearchtime = newektosearchtime;
			loaderNewsListThread = new LoaderNewsListThread(strTypeId,strTypesId,page);
			loaderNewsListThread.start();
		}
	}
	
	
	/**
	 * Uses the same shared throttle as getNewsListMethod. A rejected call returns silently, so the
	 * caller never receives a message for it.
	 */
	public void getAnswerListMethod(String strNewsId) 
	{	
		final long newektosearchtime = System.currentTimeMillis();

		// 防止操作过快
		if (Common.ektosearchtime == 0
				|| newektosearchtime > Common.ektosearchtime + 1000) 
		{
			Common.ektosearchtime = newektosearchtime;
			loaderAnswerListThread = new LoaderAnswerListThread(strNewsId);
			loaderAnswerListThread.start();
		}
	}
	
	/**
	 * Not throttled and never touches the handler, so it also works on an instance built with the
	 * no-argument constructor.
	 */
	public void getTypesListMethod(String strTypeId) 
	{			
		loaderTypesListThread = new LoaderTypesListThread(strTypeId);
		loaderTypesListThread.start();	
	}
	 
	/**
	 * Captures the query arguments when the call is accepted, so later calls cannot change a
	 * request that has already started.
	 */
	private class LoaderNewsListThread extends Thread 
	{   
		private String strTypeId;
		private String strTypesId;
		private int page;
		
		public LoaderNewsListThread(String strTypeId,String strTypesId,int page)
		{
			this.strTypeId=strTypeId;
			this.strTypesId=strTypesId;
			this.page=page;
		}
		
		@Override
		public void run() 
		{
			String url="http://api.service.example/api/getnewsquery";
			Message msg = new Message();

			// The page number is sent as text, and the page size is fixed at 50 items.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("typeid",strTypeId);
			map.put("typesid", strTypesId);
			map.put("page",page+"");
			map.put("count", "50");
			
			String responseData=Common.httpRequestForServerByGet(url,map);
			if (StringUtils.isNotEmpty(responseData)) 
			{
				try 
				{
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) 
					{
						String strResultData=jsonObject.getString("content");
						if(strResultData!=null&&(!strResultData.trim().equals(""))&&!strResultData.trim().equals("null"))
						{
							ArrayList<News> bcList = new ArrayList<News>();
							JSONArray jsonArray = new JSONArray(strResultData);							
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								News news = new News();  
								
								news.setNewsid(jsonObj.getString("NewsID"));
								news.setNewstitle(jsonObj.getString("NewsTitle"));
								news.setTopstatus(jsonObj.getString("NewsTopStatus"));
								news.setTypeid1(jsonObj.getString("TypeID"));
								news.setTypeid2(jsonObj.getString("TypesID"));
								news.setTypename1(jsonObj.getString("TypeName"));
								news.setTypename2(jsonObj.getString("TypesName"));
								
								bcList.add(news);
								// Each item is written to the local store as soon as it is parsed.
								// If a later entry fails to parse, the earlier ones are already
								// stored even though an error message is sent.
								TabFrameActivity.myDataSource.insertNewsData(news);
							}							
							msg.what = Common.ektoHttpRequestSuccess;
							msg.obj = bcList;	
						}
						else
						{
							msg.what = Common.ektoHttpRequestNoData;
							msg.obj = "查无资料";	
						}		
					}
					else
					{
						// Code 1004 broadcasts the overdue intent through the activity instead of
						// filling msg. The finally block still sends msg, with what left at the
						// Message default of 0.
						if (jsonObject.getString("code") == "1004"||jsonObject.getString("code").equals("1004"))
						{
							Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
							TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
						}
						else
						{
							// Code 1009 is reported the same way as empty content, with
							// ektoHttpRequestNoData.
							if (jsonObject.getString("code") == "1009"||jsonObject.getString("code").equals("1009"))
							{
								msg.what = Common.ektoHttpRequestNoData;
								msg.obj = "查无资料";	
							}
							else
							{
								msg.what = Common.ektoHttpRequestError;
								msg.obj = jsonObject.getString("msg");	
							}
						}
					}
				}
				catch (JSONException e) 
				{
					msg.what = Common.ektoHttpRequestError;
					e.printStackTrace();
					msg.obj = "请求失败";
				} 
				finally 
				{
					handler.sendMessage(msg);;
				}
			}
			else
			{
				// An empty or failed reply is reported as ektoHttpRequestWarning, unlike a
				// server-side error, which uses ektoHttpRequestError.
				msg.what = Common.ektoHttpRequestWarning;
				msg.obj = "网络问题";
				handler.sendMessage(msg);;
			}
		}
	}
	
	
	private class LoaderAnswerListThread extends Thread 
	{   
		private String strNewsId;
	
		public LoaderAnswerListThread(String strNewsId)
		{
			this.strNewsId=strNewsId;
		}
		
		@Override
		public void run() 
		{
			String url="http://api.service.example/api/gettestexam";
			Message msg = new Message();

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("newsid",strNewsId);
			// There is no paging here: the request always asks for page 0 with a count of 500.
			map.put("page", "0");
			map.put("count", "500");
			
			String responseData=Common.httpRequestForServerByGet(url,map);
			if (StringUtils.isNotEmpty(responseData)) 
			{
				try 
				{
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) 
					{
						String strResultData=jsonObject.getString("content");
						if(strResultData!=null&&(!strResultData.trim().equals(""))&&!strResultData.trim().equals("null"))
						{
							ArrayList<Answer> bcList = new ArrayList<Answer>();
							JSONArray jsonArray = new JSONArray(strResultData);	
							// Stored questions for this news id are cleared only after the content
							// has parsed as an array. So empty content, or content that is not an
							// array, keeps the previous rows. A failure inside the loop leaves
							// only the rows inserted before it.
							TabFrameActivity.myDataSource.deleteAnswerList(strNewsId);
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Answer answer = new Answer();  
								
								answer.setNewsid(jsonObj.getString("NewsID"));
								answer.setHid(jsonObj.getString("TestExamID"));
								answer.setTitle(jsonObj.getString("TestExamTitle"));
								answer.setExama(jsonObj.getString("TestExamA"));
								answer.setExamb(jsonObj.getString("TestExamB"));
								answer.setExamc(jsonObj.getString("TestExamC"));
								answer.setExamd(jsonObj.getString("TestExamD"));
								answer.setCorrect(jsonObj.getString("TestExamCorrect"));
							
								
								bcList.add(answer);
								TabFrameActivity.myDataSource.insertAnswerData(answer);
							}							
							msg.what = Common.ektoHttpRequestSuccess;
							msg.obj = bcList;	
						}
						else
						{
							msg.what = Common.ektoHttpRequestNoData;
							msg.obj = "查无资料";	
						}		
					}
					else
					{
						// Code 1004 is handled as in the news loader. There is no 1009 case here,
						// so that code yields ektoHttpRequestError with the server's msg.
						if (jsonObject.getString("code") == "1004"||jsonObject.getString("code").equals("1004"))
						{
							Intent intent = new Intent(Common.com_lannelor_ekto_app_overdue);
							TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
						}
						else
						{
							msg.what = Common.ektoHttpRequestError;
							msg.obj = jsonObject.getString("msg");	
						}
					}
				}
				catch (JSONException e) 
				{
					msg.what = Common.ektoHttpRequestError;
					e.printStackTrace();
					msg.obj = "请求失败";
				} 
				finally 
				{
					handler.sendMessage(msg);;
				}
			}
			else
			{
				msg.what = Common.ektoHttpRequestWarning;
				msg.obj = "网络问题";
				handler.sendMessage(msg);;
			}
		}
	}
	
	private class LoaderTypesListThread extends Thread 
	{   
		private String strTypeId;
	
		public LoaderTypesListThread(String strTypeId)
		{
			this.strTypeId=strTypeId;
		}
		
		@Override
		public void run() 
		{
			String url="http://api.service.example/api/gettypes";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("typeid",strTypeId);
			
			String responseData=Common.httpRequestForServerByGet(url,map);
			if (StringUtils.isNotEmpty(responseData)) 
			{
				try 
				{
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) 
					{
						String strResultData=jsonObject.getString("content");
						if(strResultData!=null&&(!strResultData.trim().equals(""))&&!strResultData.trim().equals("null"))
						{
							ArrayList<Types> bcList = new ArrayList<Types>();
							JSONArray jsonArray = new JSONArray(strResultData);	
							// deleteTypesList takes no type id, so whatever it removes is not
							// limited to strTypeId. It runs only after the content has parsed as
							// an array, and the new rows are inserted after it.
							TabFrameActivity.myDataSource.deleteTypesList();
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Types types = new Types();  
								
								types.setTypeid(jsonObj.getString("TypeID"));
								types.setTypesid(jsonObj.getString("TypesID"));
								types.setTypesname(jsonObj.getString("TypesName"));
								
								
								bcList.add(types);
								TabFrameActivity.myDataSource.insertTypesData(types);
							}							
						}	
					}
				}
				catch (JSONException e) 
				{
					// Failures are only logged, and a non-zero code is ignored. No message is sent
					// on any path, so the caller can judge the outcome only by reading the store.
					e.printStackTrace();
				} 
			}
		}
	}

}
