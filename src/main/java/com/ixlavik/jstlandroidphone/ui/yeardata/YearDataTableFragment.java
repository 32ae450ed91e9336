/*
 * Shows the table for one CellLevelInfo as HTML in a WebView. newInstance stores the info and type
 * in the arguments. onCreateView inflates the layout, reads those arguments in initData, and then
 * requests the table by the info's array id, and onPostHandle decodes the response into the
 * WebView. The back button and the back key both ask the host activity to close this level, and
 * taps on sub-items are forwarded to the host to open a third-level fragment with the stored type.
 */
package com.ixlavik.jstlandroidphone.ui.yeardata;

import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.adapter.yeardata.YearDataSecondAdapter;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseFragment;
import com.ixlavik.jstlandroidphone.componets.AlwaysMarqueeTextView;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.mipApplication.model.ui.yeardata.IFirstItemToFisrtView;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.CellLevelInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.yeardataSeviceImpl;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YearDataTableFragment extends JSTLBaseFragment implements
		View.OnClickListener {

	private WebView mWebView;

	private Button backBtn;

	private AlwaysMarqueeTextView titleTv;

	private WaitDialog mWaitDialog;

	private String type = "";

	private NetTask mQueryTableDataById = null;

	private List<ClassifyInfo> listData = new ArrayList<ClassifyInfo>();

	private YearDataSecondAdapter mSecondAdapter;

	/**
	 * Shared with mSecondAdapter together with listData; this class only hands it to the adapter.
	 */
	HashMap<String, List<ClassifyInfo>> subMap = new HashMap<String, List<ClassifyInfo>>();

	private CellLevelInfo info;

	/**
	 * Arguments are how info and type reach the fragment; initData reads them back under the same
	 * keys.
	 */
	public static YearDataTableFragment newInstance(CellLevelInfo info,
			String type) {
		YearDataTableFragment details = new YearDataTableFragment();
		Bundle args = new Bundle();
		args.putSerializable("info", info);
		args.putString("type", type);
		details.setArguments(args);
		return details;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// Without a container nothing is inflated or requested, and null is returned.
		if (null != container) {
			v = inflater.inflate(R.layout.yeardata_tablefragment, null);
			initView(v);
			initData();
			initListener();
			// Must follow initData, which fills info from the arguments.
			getQueryTableDataById(info.getArrayId());
		}
		return v;
	}

	public void initView(View v) {
		backBtn = (Button) v.findViewById(R.id.back_btn);
		titleTv = (AlwaysMarqueeTextView) v.findViewById(R.id.titletv);
		mWebView = (WebView) v.findViewById(R.id.mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		// A wide viewport with overview mode starts the page zoomed out to the screen width, and
		// built-in zoom lets the user enlarge the table.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
	}

	@SuppressWarnings("static-access")
	public void initData() {
		mWaitDialog = new WaitDialog(mActivity);
		info = (CellLevelInfo) getArguments().getSerializable("info");
		// A missing info argument falls back to an empty CellLevelInfo, so the title and request
		// calls have an object to read.
		if(info == null){
			info = new CellLevelInfo();
		}
		type = getArguments().getString("type");
		titleTv.setText(info.getArrayName());
		mSecondAdapter = new YearDataSecondAdapter(mActivity, listData, subMap);
		mSecondAdapter.setmSubItemListener(mSubItemListener);
	}

	private void initListener() {
		backBtn.setOnClickListener(this);
	}

	/**
	 * 获取表格数据
	 * @param arrayId
	 */
	private void getQueryTableDataById(String arrayId) {
		mWaitDialog.show();
		// Request id 9 is the requestType that onPostHandle matches.
		mQueryTableDataById = yeardataSeviceImpl.sendQueryTableDataById(null,
				mHandler, 9, arrayId);
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader, Object objBody,
			boolean isSuccess, int errorCode) {
		mWaitDialog.dismiss();
		// The success branch renders the returned HTML.
		if (isSuccess) {
			switch (requestType) {
			case 9:
				mQueryTableDataById = null;
				if (objBody != null && objBody instanceof String) {
					try {
						// the "html" field of the body holds Base64-encoded HTML
						byte[] result = Base64.decode((new JSONObject(
								(String) objBody).optJSONObject("body"))
								.optString("html"), Base64.DEFAULT);
						String dataurl = new String(result);
						// With a null base URL and history URL, the decoded markup is loaded
						// directly as text/html.
						mWebView.loadDataWithBaseURL(null, dataurl, "text/html",
								"utf-8", null);
					} catch (Exception e) {
						// A malformed body, including a missing "body" object, shows the failure
						// toast and the WebView keeps its previous content.
						e.printStackTrace();
						Toast.makeText(mActivity, "获取表格数据失败!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mActivity, "获取表格数据失败!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
		} else {
			if (null != mWaitDialog) {
				mWaitDialog.dismiss();
			}
			// Error code 3 shows only the network toast; any other failure for request 9 shows the
			// table-failure toast.
			if (errorCode == 3) {
				Toast.makeText(
						GlobalState.getInstance().getApplicationContext(),
						"网络无法连接，请检查网络!", Toast.LENGTH_LONG).show();
			} else {
				switch (requestType) {
				case 9:
					mQueryTableDataById = null;
					Toast.makeText(mActivity, "获取表格数据失败!", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void animationOver() {

	}

	@Override
	public void theThirdFragmentClos(Object obj) {

	}

	@Override
	public boolean onKeyDown(int keyCode) {
		boolean BOOL = false;
		// Any back key, repeated or not, closes this level and is consumed; other keys return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mFragmentTMainActivityListener != null) {
				mFragmentTMainActivityListener.onSecondFragmentClose();
			}
			BOOL = true;
		}
		return BOOL;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			if (mFragmentTMainActivityListener != null) {
				mFragmentTMainActivityListener.onSecondFragmentClose();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 子Item监听
	 */
	private IFirstItemToFisrtView mSubItemListener = new IFirstItemToFisrtView() {

		@Override
		public void onParentItemClickListener(int position) {
		}

		@Override
		public void onSubItemClickListener(ClassifyInfo entity) {
			// Passes the type from the arguments along with the tapped entity, and the host builds
			// a YearDataSecondFragment from them in fragment_2.
			if (mFragmentTMainActivityListener != null) {
				mFragmentTMainActivityListener.onSecondFragmentOpenThirtFragment(type,entity);
			}
		}
	};
}
