/*
 * Runs a file download on the NetTask's thread. open() supplies the connection, and
 * FileDownloadWithURLHandleEntity writes its stream to mFileInfo.filepath. Each progress callback
 * posts its own type-2001 message before the final message carrying the request's type. Any
 * exception is mapped to an error code and still ends in one final message for the request's type.
 */
package com.ixlavik.mipApplication.netHandle.netmodel.wrapRequest;

import android.os.Handler;

import com.ixlavik.mipApplication.netHandle.netmodel.NetHandleEntity.DonwnloadHandleEntity.FileDownloadWithURLHandleEntity;
import com.ixlavik.mipApplication.netHandle.netmodel.base.baseHandle.ProcessEntityHandle;
import com.ixlavik.mipManager.exceptions.MIPException;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;
import com.ixlavik.mipUtils.FileInfo;

import java.net.ConnectException;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 下载请求：把应答内容写入fileInfo的文件，进度以类型2001(百分比Integer)报告，
 * 结束时以本请求的类型交回fileInfo。本类POST请求消息，子类可改为其他地址。
 */
public class CustomDownloadBaseWrapRequest {

	/**
	 * The same FileInfo goes back to the handler as the body on both success and failure.
	 */
	protected FileInfo mFileInfo;

	public CustomDownloadBaseWrapRequest(int type, FileInfo fileInfo) {
		mFileInfo = fileInfo;
	}

	/**
	 * Subclasses override this to pick the connection. The base version reuses the JSON POST to
	 * the service.
	 */
	protected URLConnection open(JSONObject header, HashMap<String, Object> paramObj)
			throws Exception {
		return CustomStrBaseWrapRequest.post(header, paramObj);
	}

	public void wrapRequest(final Handler handler, final JSONObject header,
			final int type, NetTask netTask, final HashMap<String, Object> paramObj) {
		netTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final URLConnection conn = open(header, paramObj);
					new FileDownloadWithURLHandleEntity(mFileInfo.filepath).downloadHandler(
							conn.getInputStream(), new ProcessEntityHandle() {
								@Override
								public long getmContentLength() {
									// URLConnection reports -1 here when the server sends no
									// content length.
									return conn.getContentLength();
								}

								@Override
								public void onProgress(int progress) {
									// Progress messages are posted from the same thread before the
									// final one, so the handler receives all updates before the
									// result.
									CustomStrBaseWrapRequest.send(handler, 2001, header,
											progress, true, 0);
								}
							});
					CustomStrBaseWrapRequest.send(handler, type, header, mFileInfo, true, 0);
				} catch (Exception e) {
					e.printStackTrace();
					// Example: a refused connection gives 3, a MIPException built with code 5
					// gives 5, and any other failure gives 2.
					int code = e instanceof ConnectException ? 3
							: e instanceof MIPException ? ((MIPException) e).getCode() : 2;
					CustomStrBaseWrapRequest.send(handler, type, header, mFileInfo, false, code);
				}
			}
		});
	}
}
