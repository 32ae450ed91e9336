/*
 * Shows the saved ClassifyInfo entries for the location ids passed in the launching intent, and
 * lets the user either open an entry or switch to an edit mode to select and delete entries. The
 * list is loaded through DBWrightAndReadUtils with the content resolver on every onResume. The
 * isEdit flag, the mSelectNum counter and each entry's select flag together decide whether the
 * bottom bar is shown and how the delete button looks. Deletion asks for confirmation in a dialog,
 * and if the database call succeeds the adapter gets the list of unselected entries. While a
 * second-level fragment is open, mTopFragment receives back presses until
 * onThirdFragmentCloseThisFragment clears it.
 */
package com.ixlavik.jstlandroidphone.ui.collection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlavik.Utils.DBWrightAndReadUtils;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.adapter.collection.CollectionMainAdapter;
import com.ixlavik.jstlandroidphone.baseui.IFragmentToMainActivityListen;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseFragment;
import com.ixlavik.jstlandroidphone.ui.yeardata.YearDataSecondFragment;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends JSTLBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		IFragmentToMainActivityListen, View.OnTouchListener {
	private Button backBtn;
	private ListView mListView;
	private CollectionMainAdapter mAdapter;
	private List<ClassifyInfo> listData;
	/**
	 * Read from the intent in onCreate and passed unchanged to the collection query and to each
	 * YearDataSecondFragment; getStringExtra gives null when the extra is absent.
	 */
	private String currentGeoId;
	private String currentGeoClassId; // 当前所处的地理标示类型id
	private String addressName;
	/**
	 * True while edit mode is on. The modify button toggles it and a successful delete resets it;
	 * initData hands it to each new adapter, so edit mode survives a pause and resume.
	 */
	private boolean isEdit;
	private Button modifyBtn, deleteBtn;
	private RelativeLayout bottomRl;
	// 二级页面的布局
	private FrameLayout mSecondLevelLayout;
	// 做第二个布局里fragment的管理:切换、创建等
	private FragmentManager mFragmentManager;
	// 用来布局切换到二级页面上的一个fragment对象
	private YearDataSecondFragment mYearDataSecondFragment;
	private FragmentTransaction fragmentTransaction;

	/**
	 * Non-null only between showTheThirdLayoutFragment and onThirdFragmentCloseThisFragment;
	 * onKeyDown forwards back presses to it while it is set.
	 */
	private JSTLBaseFragment mTopFragment;
	private int mSelectNum;// 当前选择个个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectionmain_layout);

		currentGeoId = getIntent().getStringExtra("currentGeoId");
		currentGeoClassId = getIntent().getStringExtra("currentGeoClassId");
		addressName = getIntent().getStringExtra("addressName");
		initView();
		initListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here instead of in onCreate refreshes the list each time the screen comes back
		// to the front.
		initData();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.back_btn);
		mListView = (ListView) findViewById(R.id.main_listview);
		modifyBtn = (Button) findViewById(R.id.modify_iv);
		deleteBtn = (Button) findViewById(R.id.deleteBtn);
		bottomRl = (RelativeLayout) findViewById(R.id.bottom_rl);
		// 二级页面的布局初始化
		mSecondLevelLayout = (FrameLayout) findViewById(R.id.fragment_1);
		mFragmentManager = getSupportFragmentManager();
	}

	private void initData() {
		// Reset because a new adapter and list replace the old ones, and no selection is counted
		// yet; updateView brings the delete button back in step.
		mSelectNum = 0;
		listData = DBWrightAndReadUtils.queryCollectionList(
				this.getContentResolver(), currentGeoId, currentGeoClassId);
		// The new adapter is built with the current isEdit so its rows draw in the right mode.
		mAdapter = new CollectionMainAdapter(this, listData, isEdit);
		mListView.setAdapter(mAdapter);
		updateView(isEdit);

	}

	private void initListener() {
		backBtn.setOnClickListener(this);
		modifyBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader,
			Object objBody, boolean isSuccess, int errorCode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.modify_iv:
			// updateView runs before the adapter redraws, so when edit mode is left every select
			// flag is already cleared.
			isEdit = !isEdit;
			updateView(isEdit);
			mAdapter.setEdit(isEdit);
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.deleteBtn: {
			// Splits the adapter's list by select flag. Selected entries are handed to the delete
			// call, and the rest become the list shown after a successful delete.
			final List<ClassifyInfo> deletelisList = new ArrayList<ClassifyInfo>();
			final List<ClassifyInfo> newList = new ArrayList<ClassifyInfo>();
			List<ClassifyInfo> oldList = mAdapter.getList();
			for (int i = 0; i < oldList.size(); i++) {
				if (oldList.get(i).isSelect()) {
					deletelisList.add(oldList.get(i));
				} else {
					newList.add(oldList.get(i));
				}
			}
			// With nothing selected no dialog opens and the button is made non-clickable.
			if (deletelisList.size() == 0) {
				deleteBtn.setClickable(false);
			} else {
				deleteBtn.setClickable(true);
				// 创建builder
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("确认删除？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Runs on the UI thread in the dialog callback. On failure the
								// list, selection and edit mode stay unchanged, so the user can
								// confirm again.
								boolean isSucces = DBWrightAndReadUtils
										.deleteCollectionInfo(
												CollectionActivity.this
														.getContentResolver(),
												deletelisList);
								if (isSucces) {
									Toast.makeText(CollectionActivity.this,
											"删除成功！", Toast.LENGTH_SHORT).show();
									isEdit = false;
									// The survivors replace the list directly instead of querying
									// the database again.
									mAdapter.setList(newList);
									mAdapter.setEdit(isEdit);
									updateView(isEdit);
									mAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(CollectionActivity.this,
											"删除失败！", Toast.LENGTH_SHORT).show();
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				Dialog dialog = builder.create();
				// 显示dialog窗体
				dialog.show();

			}

			break;
		}

		default:
			break;
		}
	}

	/**
	 * Passing true enters edit mode: the bottom bar is shown and the delete button gets its
	 * inactive look, plain label and no clicks. Passing false hides the bar and clears the select
	 * flag on every entry so no selection carries into the next edit session. Both branches reset
	 * mSelectNum to 0 to match.
	 */
	private void updateView(boolean flag) {
		if (flag) {
			mSelectNum = 0;
			bottomRl.setVisibility(View.VISIBLE);
			deleteBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_delete_1));
			deleteBtn.setText("删除");
			deleteBtn.setClickable(false);
			modifyBtn.setText("完成");
		} else {
			mSelectNum = 0;
			bottomRl.setVisibility(View.GONE);
			modifyBtn.setText("编辑");
			// Needs mAdapter to be set; initData creates it before its first call here.
			for (int i = 0; i < mAdapter.getList().size(); i++) {
				mAdapter.getList().get(i).setSelect(false);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClassifyInfo info = (ClassifyInfo) mAdapter.getItem(position);
		if (isEdit) {
			if (info.isSelect()) {
				info.setSelect(false);
				// The counter mirrors the flags. Selecting rows 1 and 3 gives 2 and the label
				// 删除(2); deselecting row 1 then gives 1, and reaching 0 restores the inactive
				// button.
				mSelectNum--;
			} else {
				info.setSelect(true);
				mSelectNum++;
			}
			mAdapter.notifyDataSetChanged();
			if (mSelectNum == 0) {
				deleteBtn.setClickable(false);
				deleteBtn.setText("删除");
				deleteBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_delete_1));
			} else {
				deleteBtn.setClickable(true);
				deleteBtn.setText("删除(" + mSelectNum + ")");
				deleteBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_delete));
			}

		} else {
			// Outside edit mode a tap opens the entry in the second-level layout, keyed by its
			// type.
			showTheThirdLayoutFragment(info.getType(), info);
		}
	}

	@Override
	public void onSecondFragmentClose() {

	}

	@Override
	public void onSecondFragmentOpenThirtFragment(String type, Object obj) {

	}

	@Override
	public void onThirdFragmentCloseThisFragment(String moduleId, Object obj) {
		// Emptying the container and nulling mTopFragment means later back presses are no longer
		// consumed here.
		if (mSecondLevelLayout != null) {
			// 清空所有子view
			mSecondLevelLayout.removeAllViews();
		}
		mTopFragment = null;
	}

	/**
	 * Shows the container above the list and replaces whatever fragment is in R.id.fragment_1 with
	 * a new YearDataSecondFragment built from the entry and the location extras. mTopFragment is
	 * set afterwards so back presses reach the new fragment.
	 */
	private void showTheThirdLayoutFragment(String type, Object obj) {
		// 显示二级的布局
		mSecondLevelLayout.setVisibility(View.VISIBLE);
		mSecondLevelLayout.bringToFront();
		mTopFragment = null;
		mYearDataSecondFragment = null;
		mYearDataSecondFragment = YearDataSecondFragment.newInstance(type, obj,
				currentGeoId, currentGeoClassId, addressName);
		fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_1, mYearDataSecondFragment);
		fragmentTransaction.commit();
		mTopFragment = mYearDataSecondFragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is forwarded, and returning true consumes it.
		// Any other key, or back with no fragment open, returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (mTopFragment != null) {
				mTopFragment.onKeyDown(keyCode);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
