package com.ixlavik.mipConstant;

/**
 * 网络请求常量
 */
public class Constant_Net {

	/** 请求参数中消息体(JSONObject)的键名 */
	public static final String BODYPARAM = "bodyParam";

	/** 默认服务地址(本机的统计服务)，GlobalState的mBaseUrlFromNetWork为空时使用 */
	public static final String SERVER_URL = "http://127.0.0.1:8089/";
}
