/*
 * A loading dialog using the loading_dialog style and waitdialog layout. setCancelEable only
 * forwards to setCancelable, which decides whether the back key dismisses it.
 */
package com.ixlavik.jstlandroidphone.componets;

import android.app.Dialog;
import android.content.Context;

import com.ixlavik.jstlandroidphone.R;

/**
 * 请求进行中显示的等待框
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.waitdialog);
	}

	public void setCancelEable(boolean cancelable) {
		setCancelable(cancelable);
	}
}
