/*
 * Fetches three lists (grades, professionals and targets) from a remote service, each on its own
 * background thread, and hands each result to the Handler given to the constructor. Each public
 * method starts a new worker. The worker does a GET, checks that the JSON reply's code is "0",
 * parses its content field as an array of objects into beans, and sends a single Message whose
 * what is that list's success or error constant from Common. On success obj is the ArrayList of
 * beans; on any failure obj is a message string. Calls are not coordinated: two calls run two
 * independent requests and deliver two messages.
 */
package com.lannelor.ekto.asyn;

import android.os.Handler;
import android.os.Message;

import com.lannelor.ekto.bean.Grade;
import com.lannelor.ekto.bean.Professional;
import com.lannelor.ekto.bean.Target;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynRegisterLoader {
	/**
	 * Receives every result message. The no-argument constructor leaves it null, and the workers
	 * call sendMessage on it without a check, so only instances built with a Handler can deliver
	 * results.
	 */
	private Handler handler;

	/**
	 * Each call overwrites the matching field with a new thread. Earlier threads are not stopped
	 * and still deliver their own messages.
	 */
	private LoaderGradeListThread loaderGradeListThread;
	private LoaderProfessionalListThread loaderProfessionalListThread;
	private LoaderTargetListThread loaderTargetListThread;
	

	public AsynRegisterLoader() {

	}

	public AsynRegisterLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returns at once; the grade list arrives later as a message whose what is
	 * ektoHttpDataGradeSuccess or ektoHttpDataGradeError.
	 */
	public void getGradeListMethod() 
	{		
		loaderGradeListThread = new LoaderGradeListThread();
		loaderGradeListThread.start();		
	}
	
	public void getProfessionalListMethod() 
	{			
		loaderProfessionalListThread = new LoaderProfessionalListThread();
		loaderProfessionalListThread.start();		
	}
	
	public void getTargetListMethod() 
	{			
		loaderTargetListThread = new LoaderTargetListThread();
		loaderTargetListThread.start();		
	}
	

	
	 
	private class LoaderGradeListThread extends Thread 
	{
		@Override
		public void run() 
		{
			String url="http://api.service.example/api/getgrade";
			Message msg = new Message();
			// Blocks this worker for the whole request. A null or empty reply skips parsing and
			// goes to the network-problem branch at the bottom.
			String responseData=Common.httpRequestForServerByGet(url,null);
			if (StringUtils.isNotEmpty(responseData)) 
			{
				try 
				{
					JSONObject jsonObject = new JSONObject(responseData);
					// From here on, any JSONException lands in the catch. That includes a missing
					// code, content or msg key, or a list entry lacking GradeID or GradeName. So a
					// partially built list is never sent.
					if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) 
					{
						String strResultData=jsonObject.getString("content");
						// Empty or whitespace content, or the literal text null, counts as no
						// data. An empty array such as [] passes this test and is reported as
						// success with an empty list.
						if(strResultData!=null&&(!strResultData.trim().equals(""))&&!strResultData.trim().equals("null"))
						{
							ArrayList<Grade> bcList = new ArrayList<Grade>();
							JSONArray jsonArray = new JSONArray(strResultData);							
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Grade grade = new Grade();  
								
								grade.setGradeid(jsonObj.getString("GradeID"));
								grade.setGradename(jsonObj.getString("GradeName"));
								
								bcList.add(grade);
							}							
							msg.what = Common.ektoHttpDataGradeSuccess;
							msg.obj = bcList;	
						}
						else
						{
							msg.what = Common.ektoHttpDataGradeError;
							msg.obj = "查无资料";	
						}	
					}
					else
					{
						msg.what = Common.ektoHttpDataGradeError;
						msg.obj = jsonObject.getString("msg");	
					}
				}
				catch (JSONException e) 
				{
					msg.what = Common.ektoHttpDataGradeError;
					e.printStackTrace();
					msg.obj = "请求失败";
				} 
				finally 
				{
					// Runs on every outcome of the try, so the caller gets one message whether
					// parsing succeeded, the server returned a non-zero code or the JSON was
					// malformed.
					handler.sendMessage(msg);;
				}
			}
			else
			{
				// An empty reply uses the same error constant as a server error; only the text in
				// obj tells them apart.
				msg.what = Common.ektoHttpDataGradeError;
				msg.obj = "网络问题";
				handler.sendMessage(msg);;
			}
		}
	}
	
	
	/**
	 * Same flow as the grade loader. It builds Professional beans from the ProfessionalID and
	 * ProfessionalName keys and reports with the ektoHttpDataProfessional constants.
	 */
	private class LoaderProfessionalListThread extends Thread 
	{
		@Override
		public void run() 
		{
			String url="http://api.service.example/api/getprofessional";
			Message msg = new Message();
			String responseData=Common.httpRequestForServerByGet(url,null);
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
							ArrayList<Professional> bcList = new ArrayList<Professional>();
							JSONArray jsonArray = new JSONArray(strResultData);							
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Professional professional = new Professional();  
								
								professional.setProfessionalid(jsonObj.getString("ProfessionalID"));
								professional.setProfessionalname(jsonObj.getString("ProfessionalName"));
								
								bcList.add(professional);
							}							
							msg.what = Common.ektoHttpDataProfessionalSuccess;
							msg.obj = bcList;	
						}
						else
						{
							msg.what = Common.ektoHttpDataProfessionalError;
							msg.obj = "查无资料";	
						}	
					}
					else
					{
						msg.what = Common.ektoHttpDataProfessionalError;
						msg.obj = jsonObject.getString("msg");	
					}
				}
				catch (JSONException e) 
				{
					msg.what = Common.ektoHttpDataProfessionalError;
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
				msg.what = Common.ektoHttpDataProfessionalError;
				msg.obj = "网络问题";
				handler.sendMessage(msg);;
			}
		}
	}
	
	
	/**
	 * Same flow again, with Target beans whose id and name are read from the SchoolID and
	 * SchoolName keys of each entry.
	 */
	private class LoaderTargetListThread extends Thread 
	{
		@Override
		public void run() 
		{
			String url="http://api.service.example/api/getrtarget";
			Message msg = new Message();
			String responseData=Common.httpRequestForServerByGet(url,null);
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
							ArrayList<Target> bcList = new ArrayList<Target>();
							JSONArray jsonArray = new JSONArray(strResultData);							
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Target target = new Target();  
								
								target.setTargetid(jsonObj.getString("SchoolID"));
								target.setTargetname(jsonObj.getString("SchoolName"));
								
								bcList.add(target);
							}							
							msg.what = Common.ektoHttpDataTargetSuccess;
							msg.obj = bcList;	
						}
						else
						{
							msg.what = Common.ektoHttpDataTargetError;
							msg.obj = "查无资料";	
						}	
					}
					else
					{
						msg.what = Common.ektoHttpDataTargetError;
						msg.obj = jsonObject.getString("msg");	
					}
				}
				catch (JSONException e) 
				{
					msg.what = Common.ektoHttpDataTargetError;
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
				msg.what = Common.ektoHttpDataTargetError;
				msg.obj = "网络问题";
				handler.sendMessage(msg);;
			}
		}
	}

}
