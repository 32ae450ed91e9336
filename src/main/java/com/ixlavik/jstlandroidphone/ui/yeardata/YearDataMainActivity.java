/*
 * Shows a list of first-level cell entries for one place and opens detail fragments over it.
 * onCreate reads the type, geo ids and address name from the intent, builds the views, then the
 * adapter and title, then the listeners, and then requests the cell list. onPostHandle receives
 * request 5 and refills the adapter. Tapping a row replaces the fragment_1 container with a
 * YearDataFirstFragment or a YearDataTableFragment. Fragments call back through
 * IFragmentToMainActivityListen to open a third level in fragment_2 or to close a level, and
 * mTopFragment tracks which fragment receives the back key.
 */
package com.ixlavik.jstlandroidphone.ui.yeardata;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.adapter.yeardata.YearDataMainAdapter;
import com.ixlavik.jstlandroidphone.baseui.CustomBaseListView;
import com.ixlavik.jstlandroidphone.baseui.IFragmentToMainActivityListen;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseFragment;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.CellLevelInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.yeardataParseUtil;
import com.ixlavik.mipApplication.model.ui.yeardata.yeardataSeviceImpl;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.util.ArrayList;
import java.util.List;

public class YearDataMainActivity extends JSTLBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IFragmentToMainActivityListen,
		View.OnTouchListener {

	private ImageView info_iv, home_iv;

	private TextView title_tv;

	private CustomBaseListView mFirstListView;

	private YearDataMainAdapter mainAdapter;

	private FragmentManager mFragmentManager; // fragment管理器

	private FragmentTransaction fragmentTransaction;

	private YearDataFirstFragment mYearDataFirstFragment;

	private YearDataTableFragment mYearDataTableFragment;

	private YearDataSecondFragment mYearDataSecondFragment;

	private FrameLayout mSecondLevelLayout, mThirdLevelLayout;

	private List<CellLevelInfo> listData;

	private WaitDialog mWaitDialog;

	private NetTask mQueryCellLevel;

	private String type = "", currentGeoId = "", currentGeoClassId = "",
			addressName = "";

	/**
	 * Fragment that back-key presses are forwarded to; null means no detail level is open, so
	 * onKeyDown does not consume the key.
	 */
	private JSTLBaseFragment mTopFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yeardatamain_layout);
		// These intent extras feed both the request parameters and the title; initData calls
		// type.equals, so the type extra must be set.
		type = getIntent().getStringExtra("type");
		currentGeoId = getIntent().getStringExtra("currentGeoId");
		currentGeoClassId = getIntent().getStringExtra("currentGeoClassId");
		addressName = getIntent().getStringExtra("addressName");
		// initView must run first, because initData writes into title_tv and sets the adapter on
		// the list view, and the request shows mWaitDialog.
		initView();
		initData();
		initListener();
		getQueryCellLevel(type, currentGeoId, currentGeoClassId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mWaitDialog = new WaitDialog(this);
		mWaitDialog.setCancelEable(false);
		info_iv = (ImageView) findViewById(R.id.info_iv);
		home_iv = (ImageView) findViewById(R.id.home_iv);
		title_tv = (TextView) findViewById(R.id.titletv);
		mFirstListView = (CustomBaseListView) findViewById(R.id.main_listview);
		mFirstListView.removeFootview();
		mSecondLevelLayout = (FrameLayout) findViewById(R.id.fragment_1);
		mThirdLevelLayout = (FrameLayout) findViewById(R.id.fragment_2);
	}

	private void initData() {
		// Type "1" gives the progress-data title and any other value gives the annual-data title,
		// each placed after the address name.
		if (type.equals("1")) {
			title_tv.setText(addressName + "-" + "进度数据");
		} else {
			title_tv.setText(addressName + "-" + "年度数据");
		}
		mFragmentManager = getSupportFragmentManager();
		// The adapter starts on this empty list; onPostHandle later swaps in the parsed list with
		// setList.
		listData = new ArrayList<CellLevelInfo>();
		mainAdapter = new YearDataMainAdapter(this, listData);
		mFirstListView.setAdapter(mainAdapter);
	}

	private void initListener() {
		info_iv.setOnClickListener(this);
		home_iv.setOnClickListener(this);
		mFirstListView.setOnItemClickListener(this);
		// A pull-down refresh re-sends the same query with the values read in onCreate; a pull-up
		// has no action.
		mFirstListView.setmListener(new CustomBaseListView.mCustomBaseListViewInterface() {
			@Override
			public void onUpRefreshList() {

			}

			@Override
			public void onDownRefreshList() {
				// Marks the list as refreshing; every path through onPostHandle for request 5 sets
				// the state back to -1.
				mFirstListView.setIsRefreshListState(2);
				getQueryCellLevel(type, currentGeoId, currentGeoClassId);
			}
		});
	}

	private void getQueryCellLevel(String type, String geoId, String geoClassId) {
		mWaitDialog.show();
		// Request id 5 is the requestType that onPostHandle switches on; the returned NetTask is
		// kept until a response for it arrives, then cleared.
		mQueryCellLevel = yeardataSeviceImpl.sendQueryCellLevel(null, mHandler,
				5, geoId, geoClassId, type);
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader, Object objBody,
			boolean isSuccess, int errorCode) {
		mWaitDialog.dismiss();
		// The success branch parses the response body. The failure branch reports failure or no
		// network.
		if (isSuccess) {
			switch (requestType) {
			case 5:
				mQueryCellLevel = null;
				if (objBody != null && objBody instanceof String) {
					try {
						// Clearing first empties the list the adapter still holds, so if parsing
						// throws, the catch branch redraws an empty list.
						listData.clear();
						listData = yeardataParseUtil.parseCellLevel(objBody);
						mainAdapter.setList(listData);
						mainAdapter.notifyDataSetChanged();
						// An empty parsed list still replaces the old rows, and the no-data toast
						// follows.
						if (listData.size() == 0) {
							Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT)
									.show();
						}
						mFirstListView.onRefreshComplete();
						mFirstListView.setIsRefreshListState(-1);
					} catch (Exception e) {
						e.printStackTrace();
						mainAdapter.notifyDataSetChanged();
						Toast.makeText(this, "获取一级分类失败!", Toast.LENGTH_SHORT).show();
						mFirstListView.setIsRefreshListState(-1);
					}
				} else {
					Toast.makeText(this, "获取一级分类失败!", Toast.LENGTH_SHORT).show();
					mFirstListView.setIsRefreshListState(-1);
				}
				break;
			default:
				break;
			}
		} else {
			if (null != mWaitDialog) {
				mWaitDialog.dismiss();
			}
			// Error code 3 shows the network toast and resets the refresh state.
			if (errorCode == 3) {
				Toast.makeText(
						GlobalState.getInstance().getApplicationContext(),
						"网络无法连接，请检查网络!", Toast.LENGTH_LONG).show();
				mQueryCellLevel = null;
				mFirstListView.setIsRefreshListState(-1);
			} else {
				switch (requestType) {
				case 5:
					mQueryCellLevel = null;
					Toast.makeText(this, "获取一级分类失败!", Toast.LENGTH_SHORT).show();
					mFirstListView.setIsRefreshListState(-1);
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the list position, so position 1 maps to adapter item 0.
		CellLevelInfo info = (CellLevelInfo) mainAdapter.getItem(position - 1);
		showTheSecondLayoutFragment(info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_iv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean BOOL;
        // Only a first, non-repeated back press while a detail level is open is forwarded and
        // consumed; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && mTopFragment != null) {
            mTopFragment.onKeyDown(keyCode);
            BOOL = true;
        } else {
            BOOL = false;
        }
        return BOOL;
    }

	@Override
	public void onSecondFragmentClose() {
		closeTheSecondLevelLayout();
	}

	private void closeTheSecondLevelLayout() {
		if (mSecondLevelLayout != null) {
			mSecondLevelLayout.removeAllViews();
		}
		// Once cleared, onKeyDown stops consuming the back key until another level opens.
		mTopFragment = null;
	}

	@Override
	public void onSecondFragmentOpenThirtFragment(String type, Object ojb) {
		mThirdLevelLayout.removeAllViews();
		showTheThirdLayoutFragment(type, ojb);
	}

	@Override
	public void onThirdFragmentCloseThisFragment(String moduleId, Object ojb) {
		if (mThirdLevelLayout != null) {
			mThirdLevelLayout.removeAllViews();
		}
		// This applies only when a third-level fragment was open: the first fragment is told its
		// child closed, and it becomes the back-key target again.
		if (mYearDataSecondFragment != null) {
			mYearDataSecondFragment = null;
			mYearDataFirstFragment.theThirdFragmentClos(null);
			mTopFragment = mYearDataFirstFragment;
		}
	}

	private void showTheSecondLayoutFragment(CellLevelInfo info) {
		// Display type "2" selects YearDataFirstFragment and any other value selects the table
		// fragment. Each field is set to null before its null check, so a new fragment is built on
		// every click, and replace swaps out whatever fragment_1 held.
		mTopFragment = null;
		if (info.getDisplayType().equals("2")) {
			mYearDataFirstFragment = null;
			if (mYearDataFirstFragment == null) {
				mYearDataFirstFragment = YearDataFirstFragment.newInstance(info,
						type, currentGeoId, currentGeoClassId, addressName);
			}
			fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_1,
					mYearDataFirstFragment);
			fragmentTransaction.commit();
			mSecondLevelLayout.setOnTouchListener(null);
			mTopFragment = mYearDataFirstFragment;
		} else {
			mYearDataTableFragment = null;
			if (mYearDataTableFragment == null) {
				mYearDataTableFragment = YearDataTableFragment.newInstance(info,type);
			}
			fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_1,
					mYearDataTableFragment);
			fragmentTransaction.commit();
			mSecondLevelLayout.setOnTouchListener(null);
			mTopFragment = mYearDataTableFragment;
		}
	}

	private void showTheThirdLayoutFragment(String type, Object ojb) {
		// fragment_2 is made visible and raised above the other views before the new fragment
		// replaces its content.
		mThirdLevelLayout.setVisibility(View.VISIBLE);
		mThirdLevelLayout.bringToFront();
		mTopFragment = null;
		mYearDataSecondFragment = null;
		mYearDataSecondFragment = YearDataSecondFragment.newInstance(type,
				ojb, currentGeoId, currentGeoClassId, addressName);
		fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_2, mYearDataSecondFragment);
		fragmentTransaction.commit();
		mTopFragment = mYearDataSecondFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets each touch continue to normal view handling.
		return false;
	}
}
