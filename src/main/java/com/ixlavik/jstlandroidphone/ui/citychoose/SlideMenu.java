/*
 * Side menu container with two children. Child 0 is laid out just off the left edge at four fifths
 * of the width, and child 1 fills the view. openMenu scrolls the content so the menu slides in and
 * the main screen shifts right. closeMenu scrolls back to the origin.
 */
package com.ixlavik.jstlandroidphone.ui.citychoose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单：第一个子视图是菜单(在左侧，占4/5宽)，第二个是主界面；打开菜单时整体右移
 */
public class SlideMenu extends ViewGroup {

	/**
	 * Changed only by openMenu and closeMenu; callers read it to decide which of the two to call
	 * next.
	 */
	private boolean isMainScreenShowing = true;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: a 500 px wide view gives a menu measured at exactly 400 px, which onLayout
		// places from x=-400 to 0. openMenu then scrolls to x=-400, showing the menu and pushing
		// the main screen 400 px right.
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width * 4 / 5,
				MeasureSpec.EXACTLY), heightMeasureSpec);
		getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View menu = getChildAt(0);
		menu.layout(-menu.getMeasuredWidth(), 0, 0, b - t);
		getChildAt(1).layout(0, 0, r - l, b - t);
	}

	public boolean isMainScreenShowing() {
		return isMainScreenShowing;
	}

	public void openMenu() {
		isMainScreenShowing = false;
		scrollTo(-getChildAt(0).getMeasuredWidth(), 0);
	}

	public void closeMenu() {
		isMainScreenShowing = true;
		scrollTo(0, 0);
	}
}
