/*
 * Contract for turning a download stream into a result while reporting progress through the given
 * ProcessEntityHandle.
 */
package com.ixlavik.mipApplication.netHandle.netmodel.base.baseHandle;

import java.io.InputStream;

/**
 * 处理下载的数据流
 */
public interface DownloadEntityHandle {

	public Object downloadHandler(InputStream in, ProcessEntityHandle onProgressListen)
			throws Exception;
}
