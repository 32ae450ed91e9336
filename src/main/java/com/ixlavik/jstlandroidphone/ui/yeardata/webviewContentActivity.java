/*
 * Shows a web page under a title bar. The text comes from the launching Intent's "title" extra and
 * the page from its "url" extra. The screen sends no network requests of its own.
 */
package com.ixlavik.jstlandroidphone.ui.yeardata;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;

/**
 * 在WebView中显示extra "url"的页面，标题为extra "title"
 */
public class webviewContentActivity extends JSTLBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewcontent_layout);
		((TextView) findViewById(R.id.titletv)).setText(getIntent()
				.getStringExtra("title"));
		((WebView) findViewById(R.id.mWebView)).loadUrl(getIntent()
				.getStringExtra("url"));
	}

	/**
	 * Required by the base class. This screen starts no requests, so there is nothing to handle.
	 */
	@Override
	public void onPostHandle(int requestType, Object objHeader,
			Object objBody, boolean isSuccess, int errorCode) {

	}
}
