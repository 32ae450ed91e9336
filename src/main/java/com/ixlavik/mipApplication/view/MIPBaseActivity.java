/*
 * Base for screens that start network requests. mHandler is built along with the activity, so it
 * belongs to the main thread, and it forwards each request result to the subclass's onPostHandle.
 * The activity registers itself in GlobalState when created and removes itself when destroyed.
 */
package com.ixlavik.mipApplication.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixlavik.GlobalState;
import com.ixlavik.mipApplication.model.CustomHandler.CustomHanler;

/**
 * 界面基类：网络请求的结果经mHandler交给onPostHandle；创建时登记到GlobalState的界面列表
 */
public abstract class MIPBaseActivity extends FragmentActivity {

	/**
	 * Pass this handler to wrapRequest so that results come back on the main thread instead of the
	 * request thread.
	 */
	protected CustomHanler mHandler = new CustomHanler() {
		@Override
		public void PostHandle(int requestType, Object objHeader,
				Object objBody, boolean isSuccess, int errorCode) {
			onPostHandle(requestType, objHeader, objBody, isSuccess, errorCode);
		}
	};

	public abstract void onPostHandle(int requestType, Object objHeader,
			Object objBody, boolean isSuccess, int errorCode);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((GlobalState) getApplication()).addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((GlobalState) getApplication()).removeActivity(this);
	}
}
