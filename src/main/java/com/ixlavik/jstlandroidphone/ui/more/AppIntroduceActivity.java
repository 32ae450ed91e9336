/*
 * Fetches the application description from the server when the screen opens and shows it as HTML
 * in a WebView. getQueryAppDes shows a non-cancellable wait dialog and starts request type 4
 * through mHandler. The result arrives in onPostHandle, which dismisses the dialog and then either
 * renders the appDes field of the response's body object or shows a failure toast.
 */
package com.ixlavik.jstlandroidphone.ui.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.mipApplication.model.ui.more.MoreSeviceImpl;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import org.json.JSONObject;

/**
 * 应用介绍界面
 */
public class AppIntroduceActivity extends JSTLBaseActivity {

	private WaitDialog mWaitDialog;
	private WebView appDesTv;
	private Button backBtn;
	//获取应用介绍
	private NetTask mGetQueryAppDes = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appintroduce_layout);
		mWaitDialog = new WaitDialog(this);
		// Not cancellable, so the dialog stays up until onPostHandle dismisses it.
		mWaitDialog.setCancelEable(false);
		appDesTv = (WebView) findViewById(R.id.introduce_tv);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getQueryAppDes();
	}
	
	/**
	 * Request type 4 is the description request from getQueryAppDes. When isSuccess is true, a
	 * String body is parsed; any other body shows the failure toast. Otherwise errorCode 3 shows
	 * the network toast.
	 */
	@Override
	public void onPostHandle(int requestType, Object objHeader,
			Object objBody, boolean isSuccess, int errorCode) {
		// Dismissed before branching, so every outcome closes the dialog.
		mWaitDialog.dismiss();
		if (isSuccess) {
			switch (requestType) {
			case 4:
				mGetQueryAppDes = null;
				if (objBody != null && objBody instanceof String) {
					try {
						JSONObject json = new JSONObject((String) objBody);
						// If the body object is absent, the next line throws and the catch below
						// leaves the WebView blank.
						JSONObject body = json.optJSONObject("body");
						String geoClassDes = body.optString("appDes");
						// optString yields an empty string for a missing appDes, which renders an
						// empty page.
						appDesTv.loadDataWithBaseURL(null, geoClassDes, "text/html", "utf-8", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "获取应用介绍失敗!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		} else {
			if (mWaitDialog != null) {
				mWaitDialog.dismiss();
			}

			// Code 3 is handled for every request type and uses the application context for the
			// toast.
			if (errorCode == 3) {
				// 网络有问题
				Toast.makeText(GlobalState.getInstance().getApplicationContext(), "网络无法连接，请检查网络!",
						Toast.LENGTH_LONG).show();
			} else {
				switch (requestType) {
				case 4:
					mGetQueryAppDes = null;
					Toast.makeText(this, "获取应用介绍失敗!", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}

	}
	//获取应用介绍
	private void getQueryAppDes(){
		mWaitDialog.show();
		mGetQueryAppDes = MoreSeviceImpl.sendAppDes(null, mHandler, 4);
	}
	

}
