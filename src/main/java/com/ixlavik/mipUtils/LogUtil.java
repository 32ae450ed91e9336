/*
 * Wraps Log.i and Log.e so that nothing is written unless GlobalState's WRITE_LOG flag is on at
 * the moment of each call.
 */
package com.ixlavik.mipUtils;

import android.util.Log;

import com.ixlavik.GlobalState;

/**
 * 日志输出，受GlobalState的WRITE_LOG开关控制
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (GlobalState.getInstance().getWRITE_LOG()) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (GlobalState.getInstance().getWRITE_LOG()) {
			Log.e(tag, msg);
		}
	}
}
