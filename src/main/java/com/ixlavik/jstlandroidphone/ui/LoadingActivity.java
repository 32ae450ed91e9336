/*
 * Shows a fading splash image, looks up the device location through GpsUtil and asks the server
 * for the newest app version, all from onCreate. Each network reply lands in onPostHandle, keyed
 * by request type: 15 for the version, 1 for cities, 3 for districts. A missing or unchanged
 * version leads to the city and district requests, while a different one opens UpdDialogActivity,
 * whose result decides whether loading goes on. Once both list replies have succeeded,
 * changeToOtherView matches the located district or city against the parsed geos, and intentTo
 * hands everything to NewChooseCityActivity and closes the splash.
 */
package com.ixlavik.jstlandroidphone.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.jstlandroidphone.ui.citychoose.NewChooseCityActivity;
import com.ixlavik.jstlandroidphone.xxts.Utils;
import com.ixlavik.mipApplication.model.ui.loadui.LoadSeviceImpl;
import com.ixlavik.mipApplication.model.ui.loadui.loadParseUtil;
import com.ixlavik.mipApplication.model.ui.loadui.parseResponse.GeosInfo;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;
import com.ixlavik.mipUtils.GpsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadingActivity extends JSTLBaseActivity {
	/**
	 * Flat list of the parsed geos that getCityIdByName searches by name; it is replaced as a
	 * whole by each successful city reply.
	 */
	private List<GeosInfo> allGeoList = new ArrayList<GeosInfo>();

	private String currentCity;
	private String currentProvince;
	private String currentDistrict;

	/**
	 * Set only as a side effect of getCityIdByName finding a name, so they stay null when nothing
	 * matched and are then passed on as null extras.
	 */
	private String currentParentId;
	private String currentParentName;

	/**
	 * "0" means fall back to the GlobalState city, "1" means a located city matched a geo id, and
	 * "2" means a located district did; the value goes to the next screen as CurrentState.
	 */
	private String currentState = "0";

	private String currentId = "";
	private String currentName = "";

	private NetTask mGetQueryGeos = null;
	private NetTask mGetQueryDistricts = null;
	private NetTask mGetNewVersion = null;

	/**
	 * Set on a successful reply even when its body fails to parse; the transition at the end of
	 * onPostHandle waits until both are true.
	 */
	private boolean isGeosSuccess = false;
	private boolean isDistrictSuccess = false;

	/**
	 * Result of loadParseUtil.parseGeosInfo, passed on unchanged as the "Map" extra.
	 */
	private HashMap<String, List<GeosInfo>> map = new HashMap<String, List<GeosInfo>>();

	private List<GeosInfo> districtList = new ArrayList<GeosInfo>();

	private WaitDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);

		mWaitDialog = new WaitDialog(this);
		mWaitDialog.setCancelEable(false);

		ImageView image = (ImageView) findViewById(R.id.image_enter);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(3000);
		image.setAnimation(alphaAnimation);
		alphaAnimation.startNow();
		image.setVisibility(View.VISIBLE);

		initData();

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mWaitDialog.show();

				// Clearing both flags makes the transition wait for fresh replies to these two
				// requests instead of reacting to earlier ones.
				isDistrictSuccess = false;
				isGeosSuccess = false;

				getQueryGeosFromNet("");
				getQueryDistricts("");
			}
		});

		// Only the version check starts here. The city and district lists follow once it finds no
		// newer version, or once the update dialog closes; a tap on the image requests them again.
		mWaitDialog.show();
		// 获取最新的版本号
		getQueryLastVersion();

		// Starts the push service with the api_key value that Utils.getMetaValue reads for this
		// activity.
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
	}

	/**
	 * Prefers the located district over the city: a district found in allGeoList gives state "2",
	 * a city found gives "1", and no located name gives "0". For example, located city "A" and
	 * district "B", with B in the list, yield B's id, name "B", state "2" and the tip "A-B". A
	 * located name with no match still sets currentName and the tip, but the state keeps its
	 * earlier value.
	 */
	private void changeToOtherView() {
		String tipsMsg = "";
		if (currentDistrict != null && !"".equals(currentDistrict)) {
			currentName = currentDistrict;
			currentId = getCityIdByName(currentDistrict);
			if (!"".equals(currentId)) {
				currentState = "2";
			}
			tipsMsg = currentCity + "-" + currentDistrict;
		} else if (currentCity != null && !"".equals(currentCity)) {
			currentName = currentCity;
			currentId = getCityIdByName(currentCity);
			if (!"".equals(currentId)) {
				currentState = "1";
			}
			tipsMsg = currentCity;
		} else {
			currentState = "0";
		}

		// In state "0" the id and name come from GlobalState and may be null; the two checks below
		// turn null into empty strings.
		if (currentState.equals("0")) {
			currentId = GlobalState.getInstance().getpCityId();
			currentName = GlobalState.getInstance().getpCityName();
		}

		if (currentId == null) {
			currentId = "";
		}
		if (currentName == null) {
			currentName = "";
		}

		// A matched location is shown for confirmation: 查看 keeps it, and 取消 resets to the
		// GlobalState city before moving on.
		if (!currentState.equals("0")) {
			AlertDialog.Builder builer = new AlertDialog.Builder(this);
			builer.setTitle("提示");
			builer.setMessage("您当前所在区域为：【" + tipsMsg + "】 ");
			builer.setPositiveButton("查看", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					intentTo();
				}
			});
			builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentState = "0";
					currentId = GlobalState.getInstance().getpCityId();
					currentName = GlobalState.getInstance().getpCityName();
					intentTo();
				}
			});
			builer.create().show();
		} else {
			intentTo();
		}
	}

	/**
	 * Passes the lists and the chosen geo as extras, then finishes so that the back key does not
	 * return to the splash.
	 */
	private void intentTo() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
		}
		Intent intent = new Intent(LoadingActivity.this,
				NewChooseCityActivity.class);
		intent.putExtra("Map", map);
		intent.putExtra("Dirtracts", (Serializable) districtList);
		intent.putExtra("CurrentState", currentState);
		intent.putExtra("CurrentGeoId", currentId);
		intent.putExtra("CurrentGeoName", currentName);
		intent.putExtra("ParentGeoId", currentParentId);
		intent.putExtra("ParentGeoName", currentParentName);
		startActivity(intent);
		finish();
	}

	/**
	 * Linear search by exact name in which the first match wins and also records its parent id and
	 * name in the fields; returns "" when no geo has that name.
	 */
	private String getCityIdByName(String cityName) {
		String cityId = "";
		if (allGeoList != null) {
			for (GeosInfo geosInfo : allGeoList) {
				if (geosInfo.getGeoName().equals(cityName)) {
					cityId = geosInfo.getGeoId();
					currentParentId = geosInfo.getpGeoId();
					currentParentName = geosInfo.getpGeoName();
					break;
				}
			}
		}

		return cityId;
	}

	/**
	 * 加载初始化数据
	 */
	private void initData() {
		// The listener fills the city, province and district from the map keys "city", "Province"
		// and "District"; if it has not run by the time both lists arrive, changeToOtherView sees
		// null names and takes state "0".
		GpsUtil.getGpsByBaidu(getApplicationContext(), new GpsUtil.OnLocalResultListen() {

			@Override
			public void onLocalResultListener(HashMap<String, Object> map) {
				currentCity = (String) map.get("city");
				currentProvince = (String) map.get("Province");
				currentDistrict = (String) map.get("District");
			}

		});
	}

	/**
	 * 
	 * 方法描述：查询最新版本
	 */
	public void getQueryLastVersion() {
		// Request type 15 is the key onPostHandle uses to route this reply; the task reference is
		// kept until the reply clears it.
		mGetNewVersion = LoadSeviceImpl.sendQueryNewVersion(null, mHandler, 15);
	}

	/**
	 * 获取城市、二级城市信息
	 */
	public void getQueryGeosFromNet(String currentId) {
		// Request type 1; its reply fills map and allGeoList.
		mGetQueryGeos = LoadSeviceImpl.sendQueryGeos(null, mHandler, 1,
				currentId);
	}

	/**
	 * 获取区域信息
	 */
	public void getQueryDistricts(String currentId) {
		// Request type 3; its reply fills districtList.
		mGetQueryDistricts = LoadSeviceImpl.sendQueryDistricts(null, mHandler,
				3, currentId);
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader, Object objBody,
			boolean isSuccess, int errorCode) {
		if (isSuccess) {
			switch (requestType) {
			case 1:// 获取城市
				// The flag and task reset come before parsing, so a body that fails to parse still
				// counts as done and leaves the previous map and allGeoList in place.
				isGeosSuccess = true;
				mGetQueryGeos = null;
				if (objBody != null && objBody instanceof String) {
					try {
						JSONObject object = new JSONObject((String) objBody);
						map = loadParseUtil.parseGeosInfo(object.optJSONArray(
								"body").get(0));
						allGeoList = loadParseUtil.allGeosInfoList;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "获取城市信息失敗!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 3:// 获取区域
				isDistrictSuccess = true;
				mGetQueryDistricts = null;
				if (objBody != null && objBody instanceof String) {
					try {
						JSONObject object = new JSONObject((String) objBody);
						JSONArray jsonArray = object.optJSONArray("body");
						districtList = loadParseUtil
								.parseGeosDistricts(jsonArray);
						// A null parse result becomes an empty list, so intentTo always sends a
						// list.
						if (districtList == null) {
							districtList = new ArrayList<GeosInfo>();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "获取区域信息失敗!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 15: {
				// The wait dialog closes on the version reply, even while list requests from a tap
				// may still be pending.
				if (mWaitDialog != null) {
					mWaitDialog.dismiss();
				}

				mGetNewVersion = null;
				// 查看最新的版本号
				if (objBody != null && objBody instanceof String) {
					try {
						JSONObject object = new JSONObject((String) objBody);
						JSONObject body = object.optJSONObject("body");
						String newVersion = "";
						String newVersinPath = "";
						// Without a body, newVersion stays empty and the else branch below
						// requests the lists.
						if (body != null) {
							JSONObject newJson = body.optJSONObject("Android");
							newVersion = newJson.optString("verNo");
							newVersinPath = newJson.optString("verUrl");
							GlobalState.getInstance().setmNewVersion(newVersion);
						}
						// Any non-empty verNo that differs from getAppVersion, whether higher or
						// lower, opens the dialog; for example, "2.1" against an installed "2.0"
						// does. Policy "0" gives the skip and upgrade buttons, and request code 1
						// is what onActivityResult checks.
						if (newVersion != null && !"".equals(newVersion)
								&& !newVersion.equals(GlobalState.getInstance()
										.getAppVersion())) {
							// 检测到新版本
							GlobalState.getInstance()
									.setmNewVersion(newVersion);
							GlobalState.getInstance().setmNewVersionPath(
									newVersinPath);
							Intent intent = new Intent(this,
									UpdDialogActivity.class);
							intent.putExtra("Appupdpolicy", "0");
							startActivityForResult(intent, 1);
						} else {
							getQueryGeosFromNet("");
							getQueryDistricts("");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "获取最新版本失敗!", Toast.LENGTH_SHORT).show();
				}
				break;
			}

			default:
				break;
			}
		} else {
			if (mWaitDialog != null) {
				mWaitDialog.dismiss();
			}

			// Error code 3 only shows the no-network toast and returns early. The failed request's
			// flag stays false, so no transition happens until a tap on the image asks again.
			if (errorCode == 3) {
				Toast.makeText(GlobalState.getInstance().getApplicationContext(),
						"网络无法连接，请检查网络!", Toast.LENGTH_LONG).show();
				return;
			} else {
				switch (requestType) {
				case 1:// 获取城市
					mGetQueryGeos = null;
					Toast.makeText(this, "获取城市信息失敗!", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 获取区域
					mGetQueryDistricts = null;
					Toast.makeText(this, "获取区域信息失敗!", Toast.LENGTH_SHORT).show();
					break;
				case 15: {
					mGetNewVersion = null;
					Toast.makeText(this, "获取最新版本失敗!", Toast.LENGTH_SHORT).show();
					break;
				}
				}
			}
		}

		// Runs after every reply, so whichever of the two list replies arrives second moves on to
		// the next screen.
		if (mWaitDialog != null && isGeosSuccess && isDistrictSuccess) {
			changeToOtherView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The update dialog returns RESULT_OK only after starting an APK install, and then the
		// splash closes. Any other result leaves it open and requests the lists.
		if (resultCode == RESULT_OK && requestCode == 1) {
			finish();
		} else if (requestCode == 1) {
			getQueryGeosFromNet("");
			getQueryDistricts("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
