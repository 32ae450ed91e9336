/*
 * Callbacks the host activity implements so fragments can open a third-level fragment or close the
 * second and third levels.
 */
package com.ixlavik.jstlandroidphone.baseui;

public interface IFragmentToMainActivityListen {

	public abstract void onSecondFragmentOpenThirtFragment(
			String toTargetFragmentName, Object arg_object);

	public abstract void onThirdFragmentCloseThisFragment(
			String fragmentClassName, Object object);

	public abstract void onSecondFragmentClose();
}
