/*
 * Hands out a new NetTask on every create call; the type argument is not kept.
 */
package com.ixlavik.mipApplication.netHandle.netCreator;

import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

/**
 * 为一类请求创建NetTask
 */
public class HttpNetFactoryCreator {

	/** 每类请求都由一个独立的NetTask执行 */
	public HttpNetFactoryCreator(int type) {
	}

	public NetTask create() {
		return new NetTask();
	}
}
