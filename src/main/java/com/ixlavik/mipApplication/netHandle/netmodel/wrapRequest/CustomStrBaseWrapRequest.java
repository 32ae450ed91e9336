/*
 * Sends JSON requests to the service and returns the reply to a Handler. post() builds and writes
 * the request, readAll collects the reply, and send() packs the result into a Message that
 * CustomHanler later unpacks. wrapRequest runs all of this on the given NetTask's thread, so the
 * handler is the only way results come back.
 */
package com.ixlavik.mipApplication.netHandle.netmodel.wrapRequest;

import android.os.Handler;

import com.ixlavik.GlobalState;
import com.ixlavik.mipConstant.Constant_Net;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 普通字符串请求：把{"header","body"}以JSON POST到服务地址，应答字符串交给handler。
 * 应答retCode为"0"时成功；服务器无法连接时错误码为3，其他失败为2。
 */
public class CustomStrBaseWrapRequest {

	public CustomStrBaseWrapRequest(int type) {
	}

	public void wrapRequest(final Handler handler, final JSONObject header,
			final int type, NetTask netTask, final HashMap<String, Object> paramObj) {
		netTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = post(header, paramObj);
					// The whole reply is read and decoded as UTF-8 before any parsing.
					String answer = new String(readAll(conn.getInputStream()), "UTF-8");
					// A reply that is not JSON, or has no header object, throws here and ends in
					// the general catch with code 2.
					boolean isSuccess = "0".equals(new JSONObject(answer)
							.optJSONObject("header").optString("retCode"));
					// A well-formed reply whose retCode is not "0" still carries the raw answer,
					// with error code 2.
					send(handler, type, header, answer, isSuccess, isSuccess ? 0 : 2);
				} catch (ConnectException e) {
					send(handler, type, header, null, false, 3);
				} catch (Exception e) {
					e.printStackTrace();
					send(handler, type, header, null, false, 2);
				}
			}
		});
	}

	/**
	 * Shared with the download request. The body is paramObj's BODYPARAM entry; a null paramObj or
	 * missing entry puts null, which org.json treats as removing the "body" key.
	 */
	static HttpURLConnection post(JSONObject header, HashMap<String, Object> paramObj)
			throws Exception {
		JSONObject request = new JSONObject();
		request.put("header", header);
		request.put("body", paramObj == null ? null : paramObj.get(Constant_Net.BODYPARAM));
		// An empty stored base URL falls back to SERVER_URL.
		String url = GlobalState.getInstance().getmBaseUrlFromNetWork();
		HttpURLConnection conn = (HttpURLConnection) new URL("".equals(url)
				? Constant_Net.SERVER_URL : url).openConnection();
		// A 15-second connect timeout throws SocketTimeoutException, which is not a
		// ConnectException, so it reports code 2, not 3.
		conn.setConnectTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		// Writing and closing the output sends the request; the caller then reads the reply from
		// this same connection.
		OutputStream out = conn.getOutputStream();
		out.write(request.toString().getBytes("UTF-8"));
		out.close();
		return conn;
	}

	/**
	 * Reads to end of stream in 1 KB chunks and closes the stream, keeping the whole reply in
	 * memory.
	 */
	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static void send(Handler handler, int type, Object header, Object body,
			boolean isSuccess, int code) {
		// arg1 carries success as 1 or 0, arg2 the code, and obj an Object[]{header, body}.
		// CustomHanler relies on this exact layout, so change both together.
		handler.obtainMessage(type, isSuccess ? 1 : 0, code,
				new Object[] {header, body}).sendToTarget();
	}
}
