/*
 * A download that fetches a plain URL instead of posting to the service. Its open override
 * connects straight to the stored url, so header and paramObj play no part in the connection.
 */
package com.ixlavik.mipApplication.netHandle.netmodel.wrapRequest;

import com.ixlavik.mipUtils.FileInfo;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 按url(GET)下载文件
 */
public class FileDownloadWithURLBaseWrapRequest extends CustomDownloadBaseWrapRequest {

	private String mUrl;

	public FileDownloadWithURLBaseWrapRequest(int type, String url, FileInfo fileInfo) {
		super(type, fileInfo);
		mUrl = url;
	}

	@Override
	protected URLConnection open(JSONObject header, HashMap<String, Object> paramObj)
			throws Exception {
		return new URL(mUrl).openConnection();
	}
}
