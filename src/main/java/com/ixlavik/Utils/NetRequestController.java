/*
 * Builds request header JSON and passes requests to wrap-request classes that run them on a
 * NetTask. Every send method either reuses the given NetTask or creates one from
 * HttpNetFactoryCreator for the type. It then builds its own kind of wrap request and passes it
 * the handler, a fresh header, the type, the task and the parameters. It returns the task so the
 * caller can pass it back on the next call. The header is rebuilt on each call from GlobalState
 * device and app values.
 */
package com.ixlavik.Utils;

import android.os.Handler;

import com.ixlavik.GlobalState;
import com.ixlavik.mipApplication.netHandle.netCreator.HttpNetFactoryCreator;
import com.ixlavik.mipApplication.netHandle.netmodel.wrapRequest.CustomDownloadBaseWrapRequest;
import com.ixlavik.mipApplication.netHandle.netmodel.wrapRequest.CustomStrBaseWrapRequest;
import com.ixlavik.mipApplication.netHandle.netmodel.wrapRequest.FileDownloadWithURLBaseWrapRequest;
import com.ixlavik.mipApplication.netHandle.netmodel.wrapRequest.LoginBaseWrapRequest;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;
import com.ixlavik.mipUtils.FileInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequestController {
	

	/**
	 * 组装服务消息头信息
	 * @param mtd
	 * @return
	 */
	private static JSONObject getWrapHeader(String mtd) {
		JSONObject jsonObj = new JSONObject();

		// If any put throws, the trace is printed and the partly filled object is still returned.
		try {
			jsonObj.put("retCode", "");
			jsonObj.put("retMsg", "");
			jsonObj.put("deviceType", "phone");
			jsonObj.put("deviceOS", GlobalState.getInstance().getOsVersion());
			jsonObj.put("deviceMac", GlobalState.getInstance().getMacAddress());
			// The token argument of each send method ends up in this methodName field.
			jsonObj.put("methodName", mtd);
			jsonObj.put("version", GlobalState.getInstance().getAppVersion());
			jsonObj.put("remark", "");
			jsonObj.put("remark1", "中文");
			jsonObj.put("remark2", "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 组装请求的参数信息
	 * @param tranCode
	 * @param version
	 * @param source
	 * @param bizeData
	 * @return
	 */
	public static JSONObject getPredefineObj(String tranCode, String version,
			String source, JSONObject bizeData) {
		// The result holds only a bizdata key wrapping bizeData, or is an empty object when
		// bizeData is null.
		JSONObject requestObj = new JSONObject();

		if (bizeData != null) {
			try {
				requestObj.put("bizdata", bizeData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return requestObj;
	}


	/**
	 * 普通字符串发送网络请求
	 * 
	 * @param netTask
	 * @param handler
	 * @param type
	 * @param token
	 * @param paramObj
	 */
	public static NetTask sendStrBaseServlet(NetTask netTask, Handler handler, int type,String token,
                                             HashMap<String, Object> paramObj) {
		
		// When netTask is null a new task is created for this type. The returned task is the one
		// the request was bound to.
		if (netTask == null)
			netTask = new HttpNetFactoryCreator(type).create();
		CustomStrBaseWrapRequest wrapRequest = new CustomStrBaseWrapRequest(type);
		wrapRequest.wrapRequest(handler,
				getWrapHeader(token), type, netTask, paramObj);

		return netTask;
	}

	/***
	 * 普通字符串发送网络请求下载文件
	 * 
	 * @param netTask
	 * @param handler
	 * @param type
	 * @param token
	 * @param paramObj
	 * @param fileInfo
	 */
	public static NetTask sendStrDownloadServlet(NetTask netTask, Handler handler, int type,String token,
                                                 HashMap<String, Object> paramObj, FileInfo fileInfo) {

		if (netTask == null)
			netTask = new HttpNetFactoryCreator(type).create();
		// fileInfo goes to the download request, which gets the same header and parameter map as
		// the string request.
		CustomDownloadBaseWrapRequest wrapRequest = new CustomDownloadBaseWrapRequest(
				type, fileInfo);
		wrapRequest.wrapRequest(handler,
				getWrapHeader(token), type, netTask, paramObj);

		return netTask;
	}
	
	/**根据url下载文件
	 * 
	 * @param netTask
	 * @param handler
	 * @param type
	 * @param url
	 * @param fileInfo
	 * @param token
	 * @return
	 */
	public static NetTask sendDownloadFileWithUrlServlet(NetTask netTask, Handler handler, int type,String url,
                                                         FileInfo fileInfo,String token) {

		if (netTask == null)
			netTask = new HttpNetFactoryCreator(type).create();
        FileDownloadWithURLBaseWrapRequest wrapRequest = new FileDownloadWithURLBaseWrapRequest(type, url,fileInfo);
		// No parameter map is passed; the target comes from the url given to the constructor.
		wrapRequest.wrapRequest(handler, getWrapHeader(token), type, netTask, null);

		return netTask;
	}
	/**
	 * 登录专用:普通字符串发送网络请求
	 * 
	 * @param netTask
	 * @param handler
	 * @param type
	 * @param token
	 * @param paramObj
	 */
	public static NetTask sendLoginServlet(NetTask netTask, Handler handler, int type,String token,
                                           HashMap<String, Object> paramObj) {

		if (netTask == null)
			netTask = new HttpNetFactoryCreator(type).create();
		// The flow is the same as sendStrBaseServlet, but it uses the login wrap request.
		LoginBaseWrapRequest wrapRequest = new LoginBaseWrapRequest(type);
		wrapRequest.wrapRequest(handler,
				getWrapHeader(token), type, netTask, paramObj);

		return netTask;
	}

}
