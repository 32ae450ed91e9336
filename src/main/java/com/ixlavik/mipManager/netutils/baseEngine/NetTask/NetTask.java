/*
 * Runs each request on a new thread; shutDownExecute interrupts only the most recently started
 * one.
 */
package com.ixlavik.mipManager.netutils.baseEngine.NetTask;

/**
 * 在后台线程上执行一个网络请求
 */
public class NetTask {

	private Thread mThread;

	public void execute(Runnable request) {
		mThread = new Thread(request);
		mThread.start();
	}

	/** 停止请求 */
	public void shutDownExecute() {
		if (mThread != null) {
			mThread.interrupt();
		}
	}
}
