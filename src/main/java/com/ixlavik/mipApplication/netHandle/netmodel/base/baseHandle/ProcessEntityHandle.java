package com.ixlavik.mipApplication.netHandle.netmodel.base.baseHandle;

/**
 * 下载进度监听
 */
public interface ProcessEntityHandle {

	/** 下载内容的总长度(字节) */
	public long getmContentLength();

	/** 已下载的百分比 */
	public void onProgress(int progress);
}
