/*
 * Shows a province overview with three grids of places (cities, the counties of a chosen city, and
 * a separate area list) and, in a WebView, the HTML description of whatever place is selected.
 * Place lists come in through the launching Intent; descriptions are fetched through
 * LoadSeviceImpl and come back in onPostHandle, keyed by request type 2 (geo) or 4 (district). A
 * string state drives the screen: "0" province, "1" city tapped, "2" county tapped, "3" area
 * tapped, "-1" waiting for a second back press to exit. Taps, the back button, the home button and
 * the back key change that state first and then request a description, and the geo response
 * redraws the header and panels for the state.
 */
package com.ixlavik.jstlandroidphone.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.adapter.ChooseLableAdapter;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.mipApplication.model.ui.loadui.LoadSeviceImpl;
import com.ixlavik.mipApplication.model.ui.loadui.parseResponse.GeosInfo;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;
import com.ixlavik.mipUtils.LogUtil;
import com.ixlavik.mipUtils.OnClickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 用来显示安徽省的概况以及地址
 * 
 */
public class ChooseCityActivity extends JSTLBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView city_grid, county_grid, area_grid;
	private TextView btn_current;
	private RelativeLayout rel_current, choose_bottom, choose_top, choose_middle;
	private Button enter_btn;
	private WaitDialog mWaitDialog;
	private WebView mWebView;
	/**
	 * Children lists keyed by their parent geo id; city ids look up their counties, and the
	 * pCityId stored in GlobalState looks up the city list.
	 */
	private HashMap<String, List<GeosInfo>> mapData;
	/**
	 * mList holds the cities, cList the counties shown in county_grid (replaced when a city is
	 * tapped), and aList the area list from the "Dirtracts" extra.
	 */
	private List<GeosInfo> mList, cList, aList;
	private ChooseLableAdapter cityLableAdapter, countyLableAdapter,
			areaLableAdapter;
	/**
	 * Filled by grid taps; an area tap reuses mCurrentCity and mCurrentCountyId for the area's
	 * name and id.
	 */
	private String mCurrentCity, mCurrentCounty, mCurrentCityId,
			mCurrentCountyId;
	private TextView tv_title_name;
	private final String topTitle = "安徽概况";
	private final String midleTitle = "安徽省数据";
	private View line;
	private ImageView btn_back,btn_home;

	/**
	 * currentState is one of "-1", "0", "1", "2", "3"; currentGeoId, currentGeoName and parentId
	 * are overwritten by each successful description response.
	 */
	private String currentState, currentGeoId, currentGeoName, parentId;
	/**
	 * Handles of in-flight requests, set when sent and cleared to null in onPostHandle.
	 */
	private NetTask mGetQueryGeoDes = null,
			mGetqueryDistrictDes = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lable_activity);
		// The map and lists are cast from Serializable extras; a missing map becomes empty, so
		// lookups later give null and fall back to empty lists.
		mapData = (HashMap<String, List<GeosInfo>>) getIntent()
				.getSerializableExtra("Map");
		aList = (List<GeosInfo>) getIntent().getSerializableExtra("Dirtracts");
		// CurrentState must be present, since initViewData calls equals on it without a null
		// check.
		currentState = getIntent().getStringExtra("CurrentState");
		currentGeoId = getIntent().getStringExtra("CurrentGeoId");
		currentGeoName = getIntent().getStringExtra("CurrentGeoName");
		parentId = getIntent().getStringExtra("ParentGeoId");
		if (mapData == null) {
			mapData = new HashMap<String, List<GeosInfo>>();
		}
		// Order matters: initView creates the grids and the wait dialog that initViewData and
		// getQueryGeoDesById use, and listeners go on last, once adapters exist.
		initData();
		initView();
		initViewData();
		getQueryGeoDesById(currentGeoId);
		initListener();
	}

	/**
	 * 获取屏幕信息
	 */
	private void initData() {
		// Stores the screen width, height and density in the GlobalState singleton so other code
		// can read them.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GlobalState.getInstance().setmScreen_With(dm.widthPixels);
		GlobalState.getInstance().setmScreen_Height(dm.heightPixels);
		GlobalState.getInstance().setmDensityDpi(dm.densityDpi);
		LogUtil.i(
				"",
				"*********initData getmScreen_With="
						+ GlobalState.getInstance().getmScreen_With());
		LogUtil.i(
				"",
				"*********initData getmScreen_Height="
						+ GlobalState.getInstance().getmScreen_Height());
		LogUtil.i(
				"",
				"*********initData getmDensityDpi="
						+ GlobalState.getInstance().getmDensityDpi());
	}

	private void initView() {
		mWaitDialog = new WaitDialog(this);
		mWaitDialog.setCancelEable(false);
		city_grid = (GridView) findViewById(R.id.city_grid);
		county_grid = (GridView) findViewById(R.id.county_grid);
		area_grid = (GridView) findViewById(R.id.area_grid);
		rel_current = (RelativeLayout) findViewById(R.id.rel_current);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_home= (ImageView) findViewById(R.id.btn_home);
		mWebView = (WebView) findViewById(R.id.textView1);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		btn_current = (TextView) findViewById(R.id.btn_current);
		enter_btn = (Button) findViewById(R.id.enter_btn);
		choose_bottom = (RelativeLayout) findViewById(R.id.choose_bottom);
		choose_top = (RelativeLayout) findViewById(R.id.choose_top);
		choose_middle = (RelativeLayout) findViewById(R.id.choose_middle);
		line = findViewById(R.id.line);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	}

	/**
	 * Each grid gets a height of ceil(size / 4) rows times a fixed pixel count, four columns per
	 * row; for 10 cities, 10 % 4 = 2 gives 10 / 4 + 1 = 3 rows, 135 px, and an empty list gives
	 * height 0.
	 */
	private void initViewData() {
		mList = mapData.get(GlobalState.getInstance().getpCityId());
		if (mList == null) {
			mList = new ArrayList<GeosInfo>();
		}
		cityLableAdapter = new ChooseLableAdapter(this, mList, 1);
		city_grid.setAdapter(cityLableAdapter);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) city_grid
				.getLayoutParams();
		int lineNum = 0;
		if (mList.size() % 4 == 0) {
			lineNum = mList.size() / 4;
		} else {
			lineNum = (mList.size() / 4) + 1;
		}
		linearParams.height = lineNum * 45;
		city_grid.setLayoutParams(linearParams);
		if (aList == null) {
			aList = new ArrayList<GeosInfo>();
		}
		areaLableAdapter = new ChooseLableAdapter(this, aList, 1);
		area_grid.setAdapter(areaLableAdapter);
		LinearLayout.LayoutParams linearParamsA = (LinearLayout.LayoutParams) area_grid
				.getLayoutParams();
		int lineNumA = 0;
		if (aList.size() % 4 == 0) {
			lineNumA = aList.size() / 4;
		} else {
			lineNumA = (aList.size() / 4) + 1;
		}
		linearParamsA.height = lineNumA * 50;
		area_grid.setLayoutParams(linearParamsA);
		// State "1" shows the children of the current geo, state "2" the children of its parent,
		// so a county start still lists its siblings; other states leave cList empty.
		if (currentState.equals("1")) {
			cList = mapData.get(currentGeoId);
		} else if (currentState.equals("2")) {
			cList = mapData.get(parentId);
		}
		if (cList == null) {
			cList = new ArrayList<GeosInfo>();
		}
		countyLableAdapter = new ChooseLableAdapter(this, cList, 1);
		county_grid.setAdapter(countyLableAdapter);
		LinearLayout.LayoutParams linearParamsB = (LinearLayout.LayoutParams) county_grid
				.getLayoutParams();
		int lineNumB = 0;
		if (cList.size() % 4 == 0) {
			lineNumB = cList.size() / 4;
		} else {
			lineNumB = (cList.size() / 4) + 1;
		}
		linearParamsB.height = lineNumB * 50;
		county_grid.setLayoutParams(linearParamsB);
	}

	private void initListener() {
		rel_current.setOnClickListener(this);
		enter_btn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_home.setOnClickListener(this);
		city_grid.setOnItemClickListener(this);
		county_grid.setOnItemClickListener(this);
		area_grid.setOnItemClickListener(this);
	}

	// 高亮显示字符串
	private SpannableString setHeadText(String headKey, String value) {
		Pattern highlight = Pattern.compile(headKey);
		String text = value;
		SpannableString spannableString = new SpannableString(text);
		Matcher matcher = highlight.matcher(spannableString.toString());
		while (matcher.find()) {
			spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),
					matcher.start(), matcher.end(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(45), matcher.start(),
					matcher.end(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Shows the blocking dialog and sends request type 2; the answer arrives in onPostHandle,
	 * which dismisses the dialog.
	 */
	private void getQueryGeoDesById(String geoId) {
		mWaitDialog.show();
		mGetQueryGeoDes = LoadSeviceImpl.sendQueryGeoDesById(null, mHandler, 2,
				geoId);
	}

	/**
	 * Same as getQueryGeoDesById but request type 4, the district description used for area taps.
	 */
	private void getQueryDistrictDesById(String geoId) {
		mWaitDialog.show();
		mGetqueryDistrictDes = LoadSeviceImpl.sendQueryDistrictDes(null,
				mHandler, 4, geoId);
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader, Object objBody,
			boolean isSuccess, int errorCode) {
		// Dismissed first, so the dialog closes on every outcome, success or failure.
		mWaitDialog.dismiss();
		if (isSuccess) {
			switch (requestType) {
			case 2:
				mGetQueryGeoDes = null;
				if (objBody != null && objBody instanceof String) {
					try {
						String objStrBody = (String) objBody;
						JSONObject obj = new JSONObject(objStrBody);
						// If "body" is missing, optJSONObject returns null and the next optString
						// throws, which the catch absorbs, leaving the view unchanged.
						JSONObject objResult = obj.optJSONObject("body");
						String geoDes = objResult.optString("geoDes");
						// The response, not the tap, decides the id, name and parentId; parentId
						// is what the back key and back button later fetch to go one level up.
						currentGeoId = objResult.optString("geoId");
						currentGeoName = objResult.optString("geoName");
						parentId = objResult.optString("parentId");
						// Called after the fields are updated so the header shows the name from
						// the response, replacing the provisional titles set at tap time.
						showViewByState();
						mWebView.loadDataWithBaseURL(null, geoDes, "text/html",
								"utf-8", "");
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(this, "获取城市描述失敗!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 4:
				mGetqueryDistrictDes = null;
				if (objBody != null && objBody instanceof String) {
					try {
						String objStrBody = (String) objBody;
						JSONObject obj = new JSONObject(objStrBody);
						JSONObject objResult = obj.optJSONObject("body");
						String geoClassDes = objResult.optString("geoClassDes");
						// District responses store the class id in currentGeoId, which the enter
						// button sends as currentGeoClassId while the state is "3"; parentId is
						// left as it was and the layout is not redrawn, since the area tap already
						// set it.
						currentGeoId = objResult.optString("geoClassId");
						currentGeoName = objResult.optString("geoClassName");
						mWebView.loadDataWithBaseURL(null, geoClassDes,
								"text/html", "utf-8", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "获取区域描述失敗!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
		} else {
			if (mWaitDialog != null) {
				mWaitDialog.dismiss();
			}

			// errorCode 3 is shown as a lost connection, using the application context.
			if (errorCode == 3) {
				Toast.makeText(GlobalState.getInstance()
						.getApplicationContext(), "网络无法连接，请检查网络!",
						Toast.LENGTH_LONG).show();
			} else {
				switch (requestType) {
				case 2:
					mGetQueryGeoDes = null;
					Toast.makeText(this, "获取城市描述失敗!", Toast.LENGTH_SHORT)
							.show();
					break;
				case 4:
					mGetqueryDistrictDes = null;
					Toast.makeText(this, "获取区域描述失敗!", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back steps the state one level up: "2"→"1", "1"→"0", "3"→"0", "0"→"-1". Repeats of a
		// held key are ignored, and a step up keeps the key from being passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (currentState.equals("2")) {
				this.currentState = "1";
			} else if (currentState.equals("1")) {
				this.currentState = "0";
			} else if (currentState.equals("3")) {
				this.currentState = "0";
			} else if (currentState.equals("0")) {
				this.currentState = "-1";
			}

			// Titles are set at once from mCurrentCity, then replaced by showViewByState when the
			// parent's response arrives.
			if (currentState.equals("1") || currentState.equals("2")) {
				mCurrentCounty = "";
				btn_current.setText(mCurrentCity + "数据");
				enter_btn.setText(mCurrentCity + "数据");
				tv_title_name.setText(mCurrentCity + "概况");
				getQueryGeoDesById(parentId);
				return result;
			} else if (currentState.equals("0")) {
				btn_back.setVisibility(View.INVISIBLE);
				btn_current.setText(midleTitle);
				enter_btn.setText(midleTitle);
				tv_title_name.setText(topTitle);
				choose_bottom.setVisibility(View.VISIBLE);
				choose_top.setVisibility(View.VISIBLE);
				choose_middle.setVisibility(View.GONE);
				line.setVisibility(View.VISIBLE);
				btn_home.setVisibility(View.GONE);
				getQueryGeoDesById(GlobalState.getInstance().getpCityId());
				return result;
			} else if (currentState.equals("-1")) {
				if (!OnClickUtil.isFinishTime()) {
					Toast.makeText(this, "再按一次返回，退出应用！", 1000).show();
					return result;
				} else {

					GlobalState.getInstance().exitApplication();
				}
			}
		}
		return super.onKeyDown(keyCode, event);

	}
	
	// 根据当前状态切换界面显示
	private void showViewByState() {
		// States "1" and "2" show only the middle panel with back and home buttons; every other
		// state, including "3" and "-1", restores the province layout with both hidden.
		if (currentState.equals("2") || currentState.equals("1")) {
			btn_current.setText(currentGeoName + "数据");
			enter_btn.setText(currentGeoName + "数据");
			tv_title_name.setText(currentGeoName + "概况");
			choose_top.setVisibility(View.GONE);
			choose_bottom.setVisibility(View.GONE);
			choose_middle.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			btn_back.setVisibility(View.VISIBLE);
			btn_home.setVisibility(View.VISIBLE);
		} else {
			btn_current.setText(midleTitle);
			enter_btn.setText(midleTitle);
			tv_title_name.setText(topTitle);
			choose_bottom.setVisibility(View.VISIBLE);
			choose_top.setVisibility(View.VISIBLE);
			choose_middle.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
			btn_home.setVisibility(View.GONE);
			btn_back.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Unlike the back key, the button has no "0" to "-1" step, so in state "0" it only reloads
		// the province description.
		case R.id.btn_back:
			// 判断返回按钮应该显示的数据
			if (currentState.equals("2")) {
				this.currentState = "1";
			} else if (currentState.equals("1")) {
				this.currentState = "0";
			} else if (currentState.equals("3")) {
				this.currentState = "0";
			}
			// 把当前控件状态改变
			if (cList != null) {
				for (int i = 0; i < cList.size(); i++) {
					cList.get(i).setSelect(false);
				}
				countyLableAdapter.notifyDataSetChanged();
			}
			if (currentState.equals("1") || currentState.equals("2")) {
				mCurrentCounty = "";
				btn_current.setText(mCurrentCity + "数据");
				enter_btn.setText(mCurrentCity + "数据");
				tv_title_name.setText(mCurrentCity + "概况");
				getQueryGeoDesById(parentId);
			} else {
				btn_back.setVisibility(View.INVISIBLE);
				btn_current.setText(midleTitle);
				enter_btn.setText(midleTitle);
				tv_title_name.setText(topTitle);
				choose_bottom.setVisibility(View.VISIBLE);
				choose_top.setVisibility(View.VISIBLE);
				choose_middle.setVisibility(View.GONE);
				line.setVisibility(View.VISIBLE);
				btn_home.setVisibility(View.GONE);
				getQueryGeoDesById(GlobalState.getInstance().getpCityId());
			}
			break;
		case R.id.btn_home:
			// Only the state and highlights change here; the province layout is restored by
			// showViewByState when the pCityId response comes back.
			this.currentState = "0";
			if (cList != null) {
				for (int i = 0; i < cList.size(); i++) {
					cList.get(i).setSelect(false);
				}
				countyLableAdapter.notifyDataSetChanged();
			}
			getQueryGeoDesById(GlobalState.getInstance().getpCityId());
			break;
		case R.id.rel_current:
		case R.id.enter_btn:
			intent = new Intent(this, MainActivity.class);
			// The place name is the title minus its "概况" suffix, so it follows whichever response
			// or tap last set the title.
			String name = tv_title_name.getText().toString();
			name = name.replace("概况", "").trim();
			if (topTitle.equals(name)) {
				name = "安徽";
			}
			// An area (state "3") is sent as a geo-class id with an empty geo id; every other
			// state sends a geo id with an empty class id.
			if (currentState.equals("3")) {
				intent.putExtra("currentGeoId", "");
				intent.putExtra("currentGeoClassId", currentGeoId);
			} else {
				intent.putExtra("currentGeoId", currentGeoId);
				intent.putExtra("currentGeoClassId", "");
			}
			intent.putExtra("addressName", name);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		switch (parent.getId()) {
		case R.id.city_grid:
			// Replaces the county adapter with the tapped city's children from mapData and resizes
			// county_grid at 45 px per row, then fetches the city's description.
			currentState = "1";
			mCurrentCity = mList.get(pos).getGeoName();
			mCurrentCityId = mList.get(pos).getGeoId();
			cList = mapData.get(mList.get(pos).getGeoId());
			if (cList == null) {
				cList = new ArrayList<GeosInfo>();
			}
			countyLableAdapter = new ChooseLableAdapter(this, cList, 1);
			county_grid.setAdapter(countyLableAdapter);
			LinearLayout.LayoutParams linearParamsA = (LinearLayout.LayoutParams) county_grid
					.getLayoutParams();
			int lineNumB = 0;
			if (cList.size() % 4 == 0) {
				lineNumB = cList.size() / 4;
			} else {
				lineNumB = (cList.size() / 4) + 1;
			}
			linearParamsA.height = lineNumB * 45;
			county_grid.setLayoutParams(linearParamsA);
			getQueryGeoDesById(mCurrentCityId);
			break;
		case R.id.county_grid:
			// Marks only the tapped county selected; enter_btn keeps its old text until the
			// response redraws the header.
			currentState = "2";
			btn_home.setVisibility(View.VISIBLE);
			mCurrentCounty = cList.get(pos).getGeoName();
			mCurrentCountyId = cList.get(pos).getGeoId();
			btn_current.setText(mCurrentCounty + "数据");
			tv_title_name.setText(mCurrentCounty + "概况");
			for (int i = 0; i < cList.size(); i++) {
				if (i == pos) {
					cList.get(pos).setSelect(true);
				} else {
					cList.get(i).setSelect(false);
				}
			}
			countyLableAdapter.notifyDataSetChanged();
			getQueryGeoDesById(mCurrentCountyId);
			break;
		case R.id.area_grid:
			// Hides all three panels so only the description shows, and requests the district
			// description (type 4) rather than the geo one.
			currentState = "3";
			btn_home.setVisibility(View.VISIBLE);
			mCurrentCity = aList.get(pos).getGeoName();
			mCurrentCountyId = aList.get(pos).getGeoId();
			btn_current.setText(mCurrentCity + "数据");
			enter_btn.setText(mCurrentCity + "数据");
			tv_title_name.setText(mCurrentCity + "概况");
			choose_middle.setVisibility(View.GONE);
			choose_bottom.setVisibility(View.GONE);
			choose_top.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			btn_back.setVisibility(View.VISIBLE);
			getQueryDistrictDesById(mCurrentCountyId);
			break;
		}
	}

}
