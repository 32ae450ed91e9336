/*
 * Unpacks messages in the layout built by CustomStrBaseWrapRequest.send and passes them to
 * PostHandle. msg.obj must be an Object[] of at least two entries, or the cast or index fails.
 */
package com.ixlavik.mipApplication.model.CustomHandler;

import android.os.Handler;
import android.os.Message;

/**
 * 在创建它的线程(主线程)上把请求结果交给PostHandle：
 * what为请求类型，arg1为1表示成功，arg2为错误码，obj为{消息头, 消息体}
 */
public abstract class CustomHanler extends Handler implements IPostHandler {

	@Override
	public void handleMessage(Message msg) {
		Object[] result = (Object[]) msg.obj;
		PostHandle(msg.what, result[0], result[1], msg.arg1 == 1, msg.arg2);
	}
}
