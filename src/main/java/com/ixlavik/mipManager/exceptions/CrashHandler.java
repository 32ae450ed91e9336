/*
 * Process-wide hook for uncaught exceptions. init installs the lazily created singleton as the
 * default handler and remembers the previous one. Each crash is then logged with the thread name
 * and stack trace before being passed to that previous handler.
 */
package com.ixlavik.mipManager.exceptions;

import android.content.Context;

import com.ixlavik.mipUtils.LogUtil;

/**
 * 全局未捕获异常处理：记录日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Stops a second init from saving this handler as its own predecessor, which would make
		// uncaughtException call itself endlessly.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// init must have run first, since mContext supplies the package name.
		LogUtil.e("CrashHandler", mContext.getPackageName() + " crashed in "
				+ thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
