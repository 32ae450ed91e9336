/*
 * Static time gates shared across the whole app. Every call records the current time, even when it
 * returns true, so each call counts against the next one.
 */
package com.ixlavik.mipUtils;

/**
 * 防止重复点击与"再按一次退出"的时间判断
 */
public class OnClickUtil {

	private static long lastClickTime;
	private static long lastBackTime;

	/** 距上次点击不足1秒时为true(视为重复点击) */
	public static boolean isMostPost() {
		long now = System.currentTimeMillis();
		// Example: clicks at 0 ms and 700 ms make the second return true; a third at 1500 ms is
		// 800 ms after the second, so it is also true.
		boolean isMost = now - lastClickTime < 1000;
		lastClickTime = now;
		return isMost;
	}

	/** 距上次按返回键不足2秒时为true(可以退出) */
	public static boolean isFinishTime() {
		long now = System.currentTimeMillis();
		boolean isFinish = now - lastBackTime < 2000;
		lastBackTime = now;
		return isFinish;
	}
}
