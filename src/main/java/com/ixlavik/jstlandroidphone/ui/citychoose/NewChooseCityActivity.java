/*
 * Shows a browser for one province's regions: a city list, a region-level list and a county grid
 * built from lists passed in the Intent, with an HTML description of the selected place loaded
 * from the server. Clicks in the lists set currentState and the selection flags, then start an
 * asynchronous request; onPostHandle parses the JSON reply, overwrites the current id and name,
 * and calls showViewByState to match the layout to currentState. The county grid, the bottom bar
 * and the back key all read this shared state, so it has to be set before each request is sent.
 */
package com.ixlavik.jstlandroidphone.ui.citychoose;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.adapter.ChooseLableAdapter;
import com.ixlavik.jstlandroidphone.adapter.LeftChooseLableAdapter;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.jstlandroidphone.ui.MainActivity;
import com.ixlavik.mipApplication.model.ui.loadui.LoadSeviceImpl;
import com.ixlavik.mipApplication.model.ui.loadui.parseResponse.GeosInfo;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;
import com.ixlavik.mipUtils.LogUtil;
import com.ixlavik.mipUtils.OnClickUtil;
import com.ixlavik.mipUtils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Title: NewChooseCityActivity
 * </p>
 * Description: 新首页选择城市界面
 */
public class NewChooseCityActivity extends JSTLBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Compared with the title text when the bottom bar is tapped; if the title equals this value,
	 * a fixed shorter name is sent as addressName instead.
	 */
	private final String topTitle = "安徽概况";
	/** 侧滑菜单 **/
	private SlideMenu slideMenu;
	/** 返回 **/
	private ImageView back_btn;
	/** 返回和刷新按钮 **/
	private RelativeLayout back_rl;
	/** 首页按钮 **/
	private ImageView home_btn;
	/** 最顶部的图片 **/
	private RelativeLayout topImagView;
	/** 标题文本 **/
	private TextView titleTv;
	/** 选择城市 **/
	private TextView selectCityTv;
	/** 市级菜单文本 **/
	private TextView city_tv;
	/** 地区级别菜单文本 **/
	private TextView area_tv;
	/** 省级菜单文本 **/
	private TextView province_tv;
	/** 所辖县（区）文本 **/
	private TextView suoxiaquTv;
	/** 综合描述 **/
	private TextView province_des;
	/** 市级菜单列表 **/
	private ListView city_listView;
	/** 地区级别菜单列表 **/
	private ListView area_listView;
	/** 本地数据集合 **/
	private HashMap<String, List<GeosInfo>> mapData;
	/** 一级集合 **/
	private List<GeosInfo> mList;// 一级集合
	/** 二级集合 **/
	private List<GeosInfo> aList;// 二级集合
	/** 三级集合 **/
	private List<GeosInfo> cList;// 三级集合
	/** 市级适配器 **/
	private LeftChooseLableAdapter cityLableAdapter;// 市级适配器
	/** 地区级别适配器 **/
	private LeftChooseLableAdapter areaLableAdapter;// 地区适配器
	/** 县区gridview **/
	private GridView county_gridView;
	/** 县区的适配器 **/
	private ChooseLableAdapter countyLableAdapter;// 县区的适配器
	/** 综合描述 **/
	private WebView mWebView;
	/** 市级下面的布局 **/
	private LinearLayout countyLayout;
	/**
	 * Each request shows it and onPostHandle dismisses it on both the success and failure paths;
	 * initView makes it non-cancelable.
	 */
	private WaitDialog mWaitDialog;
	// 状态 0首页，1市级，2县区，3地区级别；
	private String currentState;
	/**
	 * Starts as the Intent value and is then overwritten by each server reply; the bottom bar
	 * sends it to MainActivity.
	 */
	private String currentGeoId;
	private String currentGeoName;
	/**
	 * In county state this is the parent city's id, used as the key into mapData and reloaded when
	 * the back key is pressed.
	 */
	private String parentId;
	private String parentName;
	/**
	 * These record the last list or grid selection; mCurrentCountyId is also the request id for
	 * region-level items.
	 */
	private String mCurrentCity;
	private String mCurrentCityId;
	private String mCurrentCounty;
	private String mCurrentCountyId;
	/**
	 * Tapping it opens MainActivity for the place currently shown.
	 */
	private RelativeLayout bottomRl;// 底部信息详情

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView must run before initListener and initViewData, which use the
		// views, and before the final request, which shows mWaitDialog.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_choose_layout);
		// If the "Map" extra is missing, an empty map is used, so later mapData.get calls return
		// null instead of throwing.
		mapData = (HashMap<String, List<GeosInfo>>) getIntent()
				.getSerializableExtra("Map");
		if (mapData == null) {
			mapData = new HashMap<String, List<GeosInfo>>();
		}
		// The city list is the entry keyed by the province id in GlobalState; it may be null here,
		// and initViewData then replaces it with an empty list.
		mList = mapData.get(GlobalState.getInstance().getpCityId());
		aList = (List<GeosInfo>) getIntent().getSerializableExtra("Dirtracts");
		// The caller must supply CurrentState, because initViewData, onClick and onKeyDown call
		// equals on it.
		currentState = getIntent().getStringExtra("CurrentState");
		currentGeoId = getIntent().getStringExtra("CurrentGeoId");
		currentGeoName = getIntent().getStringExtra("CurrentGeoName");
		parentId = getIntent().getStringExtra("ParentGeoId");
		parentName = getIntent().getStringExtra("ParentGeoName");

		if (mapData == null) {
			mapData = new HashMap<String, List<GeosInfo>>();
		}
		initData();
		initView();
		initListener();
		initViewData();
		// The response arrives in onPostHandle with requestType 2 and refreshes the title and
		// description for this id.
		getQueryGeoDesById(currentGeoId);
	}

	/**
	 * Builds the three adapters over mList, aList and cList and restores the selection for the
	 * starting state. For example, in state "2" with currentGeoName X and parentId P, cList
	 * becomes mapData.get(P), the county named X is flagged as selected, and the city whose id is
	 * P is flagged as selected.
	 */
	private void initViewData() {
		// 先移除市级和地区级别两个列表
		city_listView.setVisibility(View.GONE);
		area_listView.setVisibility(View.GONE);
		// 首页
		if (currentState.equals("0")) {
			topImagView.setVisibility(View.VISIBLE);
			countyLayout.setVisibility(View.GONE);
			home_btn.setVisibility(View.INVISIBLE);
			province_tv.setBackgroundResource(R.color.grey_light);
		} else {
			topImagView.setVisibility(View.GONE);
			countyLayout.setVisibility(View.VISIBLE);
			home_btn.setVisibility(View.VISIBLE);
			if (currentState.equals("1")) {
				suoxiaquTv.setText(currentGeoName + "所辖县（区）");
			} else if (currentState.equals("2")) {
				// 综合描述
				suoxiaquTv.setText(parentName + "所辖县（区）");
			}
		}
		// 第一个topView
		titleTv.setText(currentGeoName);
		// 市级
		if (null == mList) {
			mList = new ArrayList<GeosInfo>();
		}
		// The adapters hold these same list objects, so the later setSelect calls followed by
		// notifyDataSetChanged redraw without needing new adapters.
		cityLableAdapter = new LeftChooseLableAdapter(this, mList);
		city_listView.setAdapter(cityLableAdapter);
		Utility.setListViewHeightBasedOnChildren(city_listView);
		// 地区级别
		if (null == aList) {
			aList = new ArrayList<GeosInfo>();
		}
		areaLableAdapter = new LeftChooseLableAdapter(this, aList);
		area_listView.setAdapter(areaLableAdapter);
		Utility.setListViewHeightBasedOnChildren(area_listView);
		// 县区
		if (currentState.equals("1")) {
			cList = mapData.get(currentGeoId);
		} else if (currentState.equals("2")) {
			cList = mapData.get(parentId);
			// 设置选中县区
			for (int i = 0; cList != null && i < cList.size(); i++) {
				// Counties are matched by name, not id, so every county with that name is flagged.
				if (cList.get(i).getGeoName().equals(currentGeoName)) {
					cList.get(i).setSelect(true);
				} else {
					cList.get(i).setSelect(false);
				}
			}
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getGeoId().equals(parentId)) {
					mList.get(i).setSelect(true);
				} else {
					mList.get(i).setSelect(false);
				}
			}
			cityLableAdapter.notifyDataSetChanged();
		}
		if (null == cList) {
			cList = new ArrayList<GeosInfo>();
		}
		// This adapter is later pointed at another city's counties through setList in onItemClick.
		countyLableAdapter = new ChooseLableAdapter(this, cList, 1);
		county_gridView.setAdapter(countyLableAdapter);

	}

	/**
	 * <p>
	 * Description: 初始化布局
	 * </p>
	 */
	private void initView() {
		mWaitDialog = new WaitDialog(this);
		mWaitDialog.setCancelEable(false);
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		suoxiaquTv = (TextView) findViewById(R.id.suoxiaqu);
		city_tv = (TextView) findViewById(R.id.city_tv);
		area_tv = (TextView) findViewById(R.id.area_tv);
		province_des = (TextView) findViewById(R.id.province_des);
		province_des.setFocusable(true);
		province_des.setFocusableInTouchMode(true);
		province_des.requestFocus();
		province_tv = (TextView) findViewById(R.id.provinceTV);
		city_listView = (ListView) findViewById(R.id.city_listView);
		area_listView = (ListView) findViewById(R.id.area_listview);
		titleTv = (TextView) findViewById(R.id.tv_title_name);
		back_btn = (ImageView) findViewById(R.id.btn_back);
		back_rl = (RelativeLayout) findViewById(R.id.btn_Rl);
		home_btn = (ImageView) findViewById(R.id.btn_home);
		topImagView = (RelativeLayout) findViewById(R.id.main_image_rl);
		mWebView = (WebView) findViewById(R.id.mwebview);
		countyLayout = (LinearLayout) findViewById(R.id.gridview_rl);
		county_gridView = (GridView) findViewById(R.id.county_grid);
		bottomRl = (RelativeLayout) findViewById(R.id.bottom_rl);
		selectCityTv = (TextView) findViewById(R.id.selectCityTv);
	}

	/**
	 * <p>
	 * Description: 初始化数据
	 * </p>
	 */
	private void initData() {
		// Stores the screen width, height and density in GlobalState and logs them; it needs no
		// views, so it runs first.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screen_With = dm.widthPixels;// 获取手机的宽
		int screen_Height = dm.heightPixels;// 获取手机的高
		int densityDpi = dm.densityDpi;// 屏幕密度DPI
		GlobalState.getInstance().setmScreen_With(screen_With);
		GlobalState.getInstance().setmScreen_Height(screen_Height);
		GlobalState.getInstance().setmDensityDpi(densityDpi);
		LogUtil.i("", "*********initData getmScreen_With="
				+ GlobalState.getInstance().getmScreen_With());
		LogUtil.i("", "*********initData getmScreen_Height="
				+ GlobalState.getInstance().getmScreen_Height());
		LogUtil.i("", "*********initData getmDensityDpi="
				+ GlobalState.getInstance().getmDensityDpi());
	}

	/**
	 * <p>
	 * Description: 初始化点击事件
	 * </p>
	 */
	private void initListener() {
		// This activity is the single handler for all clicks and item clicks and tells them apart
		// by view id.
		city_tv.setOnClickListener(this);
		area_tv.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		home_btn.setOnClickListener(this);
		province_tv.setOnClickListener(this);
		city_listView.setOnItemClickListener(this);
		area_listView.setOnItemClickListener(this);
		county_gridView.setOnItemClickListener(this);
		bottomRl.setOnClickListener(this);
	}

	/**
	 * <p>
	 * Description: 请求url数据
	 * </p>
	 */
	private NetTask mGetQueryGeoDes = null;
	/**
	 * Each holds the pending task for its request; onPostHandle resets it to null when that
	 * request type returns.
	 */
	private NetTask mGetqueryDistrictDes = null;

	/**
	 * Request type 2 sends the reply to case 2 of onPostHandle, which also updates parentId.
	 */
	private void getQueryGeoDesById(String mGeoId) {
		mWaitDialog.show();
		mGetQueryGeoDes = LoadSeviceImpl.sendQueryGeoDesById(null, mHandler,
				2, mGeoId);
	}

	// 区域描述信息
	private void getQueryDistrictDesById(String districtId) {
		// Request type 4 sends the reply to case 4 of onPostHandle, which reads the geoClass
		// fields and leaves parentId unchanged.
		mWaitDialog.show();
		mGetqueryDistrictDes = LoadSeviceImpl.sendQueryDistrictDes(null,
				mHandler, 4,
				districtId);
	}

	/**
	 * <p>
	 * Description: 点击事件
	 * </p>
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮和刷新按钮
		case R.id.btn_Rl:
			// The back/refresh area toggles the side menu open or closed instead of leaving the
			// screen.
			if (slideMenu.isMainScreenShowing()) {
				slideMenu.openMenu();
			} else {
				slideMenu.closeMenu();
			}
			break;
		// 首页按钮
		case R.id.btn_home:
			// Returns to the province view: clears the city and region-level selections and
			// reloads the province description by the GlobalState id.
			currentState = "0";
			// 移除市级和地区级别两个列表背景
			province_tv.setBackgroundResource(R.color.grey_light);
			// 市级勾选清除
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setSelect(false);
			}
			// 地区级别勾选清除
			for (int i = 0; i < aList.size(); i++) {
				aList.get(i).setSelect(false);
			}
			// 界面刷新
			areaLableAdapter.notifyDataSetChanged();
			cityLableAdapter.notifyDataSetChanged();
			getQueryGeoDesById(GlobalState.getInstance().getpCityId());
			break;
		// 省级菜单
		case R.id.provinceTV:
			// Does nothing if the province is already shown; otherwise it does the same reset as
			// the home button.
			if (!currentState.equals("0")) {
				// 移除市级和地区级别两个列表背景
				province_tv.setBackgroundResource(R.color.grey_light);
				// 市级勾选清除
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setSelect(false);
				}
				// 地区级别勾选清除
				for (int i = 0; i < aList.size(); i++) {
					aList.get(i).setSelect(false);
				}
				// 界面刷新
				areaLableAdapter.notifyDataSetChanged();
				cityLableAdapter.notifyDataSetChanged();
				// The state is set before the request, so showViewByState applies state "0" when
				// the reply arrives.
				currentState = "0";
				getQueryGeoDesById(GlobalState.getInstance().getpCityId());
			}
			break;
		// 市级
		case R.id.city_tv:
			// 下面这个方法是展开收缩
			if (city_listView.getVisibility() == View.VISIBLE) {
				city_listView.setVisibility(View.GONE);
			} else {
				city_listView.setVisibility(View.VISIBLE);
			}
			break;
		// 地区级别
		case R.id.area_tv:
			// 下面这个方法是展开收缩
			if (area_listView.getVisibility() == View.VISIBLE) {
				area_listView.setVisibility(View.GONE);
			} else {
				area_listView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bottom_rl:
			Intent intent = new Intent(this, MainActivity.class);
			String addressName = titleTv.getText().toString().trim();
			if (topTitle.equals(addressName)) {
				addressName = "安徽";
			}
			// In state "3" the id is sent as currentGeoClassId with an empty currentGeoId; in
			// every other state it is the other way round. For example, after tapping a
			// region-level item, currentGeoId holds the geoClassId returned by request 4, and it
			// is passed as currentGeoClassId.
			if (currentState.equals("3")) {
				// 查看行政区域地区级别
				intent.putExtra("currentGeoId", "");
				intent.putExtra("currentGeoClassId", currentGeoId);

			} else {
				intent.putExtra("currentGeoId", currentGeoId);
				intent.putExtra("currentGeoClassId", "");
			}

			intent.putExtra("addressName", addressName);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader,
							 Object objBody, boolean isSuccess, int errorCode) {
		// The dialog is dismissed first, whatever the outcome.
		mWaitDialog.dismiss();
		if (isSuccess) {
			switch (requestType) {
			case 2: {
				mGetQueryGeoDes = null;
				// If "body" is missing, optJSONObject returns null and the next call throws
				// NullPointerException; the catch below handles it, and the view is left
				// unchanged.
				if (objBody != null && objBody instanceof String) {
					try {
						JSONObject obj = new JSONObject((String) objBody);
						JSONObject bodyObj = obj.optJSONObject("body");
						String geoDes = bodyObj.optString("geoDes");
						currentGeoId = bodyObj.optString("geoId");
						currentGeoName = bodyObj.optString("geoName");
						parentId = bodyObj.optString("parentId");
						showViewByState();
						// The description is an HTML string loaded with no base URL.
						mWebView.loadDataWithBaseURL(null, geoDes, "text/html",
								"utf-8", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "获取城市描述失敗!", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			// 行政区域描述
			case 4:
				// Region-level replies carry geoClassId and geoClassName, which are stored in the
				// same currentGeoId and currentGeoName fields.
				mGetqueryDistrictDes = null;
				if (objBody != null && objBody instanceof String) {
					try {
						JSONObject obj = new JSONObject((String) objBody);
						JSONObject bodyObj = obj.optJSONObject("body");
						String geoClassDes = bodyObj.optString("geoClassDes");
						currentGeoId = bodyObj.optString("geoClassId");
						currentGeoName = bodyObj.optString("geoClassName");
						showViewByState();
						mWebView.loadDataWithBaseURL(null, geoClassDes,
								"text/html", "utf-8", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "获取区域描述失敗!", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} else {
			if (mWaitDialog != null) {
				mWaitDialog.dismiss();
			}
			// errorCode 3 means no network. The toast uses the application context so it still
			// shows if this screen goes away.
			if (errorCode == 3) {
				// 网络无法连接，请检查网络
				Toast.makeText(GlobalState.getInstance().getApplicationContext(),
						"网络无法连接，请检查网络!", Toast.LENGTH_LONG).show();
			} else {
				// For failures other than no network, the pending task for that type is cleared
				// and a message for that type is shown.
				switch (requestType) {
				case 2:
					mGetQueryGeoDes = null;
					Toast.makeText(this, "获取城市描述失敗!", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					mGetqueryDistrictDes = null;
					Toast.makeText(this, "获取区域描述失敗!", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * <p>
	 * Description: 显示页面
	 * </p>
	 */
	private void showViewByState() {
		// The title and the data label always follow currentGeoName. States "1" and "2" show the
		// county grid, "3" hides both the grid and the top image, and any other value shows the
		// top image and hides the home button.
		titleTv.setText(currentGeoName);
		selectCityTv.setText(currentGeoName + "数据");
		if (currentState.equals("1")) {
			topImagView.setVisibility(View.GONE);
			countyLayout.setVisibility(View.VISIBLE);
			back_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.an_main_menu01));
			home_btn.setVisibility(View.VISIBLE);
		} else if (currentState.equals("2")) {
			topImagView.setVisibility(View.GONE);
			countyLayout.setVisibility(View.VISIBLE);
			back_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.an_main_menu01));
			home_btn.setVisibility(View.VISIBLE);
		} else if (currentState.equals("3")) {
			topImagView.setVisibility(View.GONE);
			countyLayout.setVisibility(View.GONE);
			back_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.an_main_menu01));
			home_btn.setVisibility(View.VISIBLE);
		} else {
			topImagView.setVisibility(View.VISIBLE);
			countyLayout.setVisibility(View.GONE);
			back_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.an_main_menu01));
			home_btn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * <p>
	 * Description: 列表的选择监听器
	 * </p>
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.county_grid:
			// A county tap sets state "2", flags only the tapped cell and requests that county's
			// description by its id.
			currentState = "2";
			mCurrentCounty = cList.get(position).getGeoName();
			mCurrentCountyId = cList.get(position).getGeoId();
			for (int i = 0; i < cList.size(); i++) {
				if (i == position) {
					cList.get(i).setSelect(true);
				} else {
					cList.get(i).setSelect(false);
				}
			}
			countyLableAdapter.notifyDataSetChanged();
			getQueryGeoDesById(mCurrentCountyId);
			break;
		case R.id.city_listView: // 市级列表
			// The old county list's flags are cleared before cList is replaced, because those
			// lists live in mapData and would otherwise keep their selection the next time that
			// city is opened.
			resetCountyList();
			currentState = "1";
			mCurrentCity = mList.get(position).getGeoName();
			mCurrentCityId = mList.get(position).getGeoId();
			suoxiaquTv.setText(mCurrentCity + "所辖县（区）");
			cList = mapData.get(mList.get(position).getGeoId());
			countyLableAdapter.setList(cList);
			countyLableAdapter.notifyDataSetChanged();
			// The province label switches to its normal background, so only the city item appears
			// selected.
			province_tv.setBackgroundResource(R.color.left_lable_normal);
			// 地区级别勾选清除
			for (int i = 0; i < aList.size(); i++) {
				aList.get(i).setSelect(false);
			}
			// 市级selet
			for (int i = 0; i < mList.size(); i++) {
				if (i == position) {
					mList.get(i).setSelect(true);
				} else {
					mList.get(i).setSelect(false);
				}
			}
			// 界面刷新
			areaLableAdapter.notifyDataSetChanged();
			cityLableAdapter.notifyDataSetChanged();
			getQueryGeoDesById(mCurrentCityId);
			break;
		case R.id.area_listview: // 地区级别展示区
			resetCountyList();
			// A region-level tap sets state "3", clears the city selection and uses request type
			// 4, not 2.
			currentState = "3";
			mCurrentCity = aList.get(position).getGeoName();
			mCurrentCountyId = aList.get(position).getGeoId();
			province_tv.setBackgroundResource(R.color.left_lable_normal);
			// 市级勾选清除
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setSelect(false);
			}
			// 地区级别勾选
			for (int i = 0; i < aList.size(); i++) {
				if (i == position) {
					aList.get(i).setSelect(true);
				} else {
					aList.get(i).setSelect(false);
				}
			}
			// 界面刷新
			areaLableAdapter.notifyDataSetChanged();
			cityLableAdapter.notifyDataSetChanged();
			getQueryDistrictDesById(mCurrentCountyId);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears every county flag and redraws; cList can be null after a city tap whose id has no
	 * entry in mapData.
	 */
	private void resetCountyList() {
		if (null != cList) {
			for (int i = 0; i < cList.size(); i++) {
				cList.get(i).setSelect(false);
			}
			countyLableAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * <p>
	 * Description: 物理按键的监听
	 * </p>
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; repeats and other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Saved so the shown state can be restored if the app does not exit.
			String lastState = currentState;
			// Back from a county returns to its parent city: the county selection is cleared and
			// the parent's description is reloaded. The key is not passed on, so the screen stays.
			if (currentState.equals("2")) {
				// 重新回到原始状态
				resetCountyList();
				currentState = "1";
				mCurrentCounty = "";
				getQueryGeoDesById(parentId);
				return false;
			} else {
				// Every state except county goes through the exit check. For example, pressing
				// back in state "3" sets "-1"; if isFinishTime is false, the state is restored to
				// "3" and the prompt is shown.
				currentState = "-1";
			}
			if (currentState.equals("-1")) {
				// The app exits only when OnClickUtil.isFinishTime() returns true. Otherwise a
				// prompt is shown, the screen keeps the state it showed, and false is returned, so
				// the key is not passed on.
				if (!OnClickUtil.isFinishTime()) {
					currentState = lastState;
					Toast.makeText(this, "再按一次返回，退出应用！", 1000).show();
					return false;
				} else {
					// After exitApplication, execution falls through to super.onKeyDown with the
					// back key.
					GlobalState.getInstance().exitApplication();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
