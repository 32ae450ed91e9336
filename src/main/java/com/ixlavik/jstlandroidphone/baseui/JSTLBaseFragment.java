/*
 * Base for the app's fragments. onAttach binds the host activity as both a fragment-navigation
 * listener and a touch listener. onCreate reads the title and module id from the arguments.
 * mHandler passes async results to the subclass's onPostHandle until onDestroy sets the destroyed
 * flag. Subclasses supply hooks for result handling, key handling, closing the third level and the
 * end of an animation.
 */
package com.ixlavik.jstlandroidphone.baseui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixlavik.mipApplication.model.CustomHandler.CustomHanler;
import com.ixlavik.mipApplication.view.MIPBaseFragment;
import com.ixlavik.mipUtils.LogUtil;

public abstract class JSTLBaseFragment extends MIPBaseFragment {

	protected FragmentActivity mActivity;
	public final static String TITLE = "title";
	protected IFragmentToMainActivityListen mFragmentTMainActivityListener;
	/* ViewPager滑动接口 */
	protected View.OnTouchListener mViewLandscapeSlideListener;
	// fragment是否被销毁
	protected boolean isFragementDestroyed = false;

	protected String mTitle;
	
	/* 模块编号 */
	protected String moduleId;
	public static final String MODULEID = "moduleId";

	public abstract void onPostHandle(int requestType, Object objHeader,
			Object objBody, boolean isSuccess, int errorCode);

	public abstract boolean onKeyDown(int keyCode);
	
	public abstract void theThirdFragmentClos(Object obj);
	
	public abstract void animationOver();

	/**
	 * Results that arrive after onDestroy are logged and dropped, so a late response does not
	 * reach onPostHandle of a destroyed fragment.
	 */
	protected CustomHanler mHandler = new CustomHanler() {
		@Override
		public void PostHandle(int requestType, Object objHeader,
				Object objBody, boolean isSuccess, int errorCode) {

			if (!isFragementDestroyed) {
				onPostHandle(requestType, objHeader, objBody, isSuccess, errorCode);
			} else {
				LogUtil.i("", "This Fragment is destroyed!");
			}
		}
	};

	

	@Override
	public void onAttach(Activity activity) {
		try {
			// Each cast rethrows with a message naming the missing interface, so a host activity
			// must implement both IFragmentToMainActivityListen and View.OnTouchListener.
			mFragmentTMainActivityListener = (IFragmentToMainActivityListen) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement IFragmentToMainActivityListen");
		}
		try {
			mViewLandscapeSlideListener = (View.OnTouchListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnTouchListener");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = getActivity();
		setHasOptionsMenu(true);
		// getArguments() must be non-null, so a fragment created without an arguments Bundle fails
		// here; missing keys just leave the fields null.
		mTitle = getArguments().getString(TITLE);
		moduleId = getArguments().getString(MODULEID);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		isFragementDestroyed = true;
		super.onDestroy();
	}
	
	/**
	 * 获取模块的id
	 * @return
	 */
	public String getModuleId() {
		return moduleId;
	}
	
	/**
	 * 设置模块的id
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	
}
