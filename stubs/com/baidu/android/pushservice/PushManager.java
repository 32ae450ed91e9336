package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push service SDK (a remote service, not rebuilt here): startWork only
 * records that the app asked for push with its api key.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork " + context.getPackageName() + " type " + loginType
				+ " api_key " + apiKey);
	}
}
