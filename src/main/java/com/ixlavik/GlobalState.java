/*
 * Holds process-wide app state as the Application subclass: a list of live activities that can be
 * searched or finished together, plus cached settings such as screen metrics, device info, server
 * URL, update info, login fields and timer intervals. Most setters update an in-memory field and
 * then persist it through setValueToSharePre into the private "data" preferences file. The
 * matching getters return the field and reload it from that file while it still holds its empty
 * marker ("" or null for strings, -1 for numbers). onCreate points the static instance at the
 * framework-created object, whose context the getSharedPreferences and getContentResolver calls
 * rely on. The password is stored AES-encrypted through AesUtil and decrypted on every read.
 */
package com.ixlavik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.baidu.frontia.FrontiaApplication;
import com.ixlavik.mipConstant.Constant_Mgr;
import com.ixlavik.mipManager.client.ServiceManager;
import com.ixlavik.mipManager.client.XmppManager;
import com.ixlavik.mipManager.exceptions.CrashHandler;
import com.ixlavik.mipUtils.AesUtil;
import com.ixlavik.mipUtils.LogUtil;
import com.ixlavik.mipUtils.OsUtils;
import com.ixlavik.mipandroidmanager.R;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;

/*******************************************************************************
 * 名字 ： GlobalState.java 
 * 功能 ： 用于保持应用程序全局变量/状态管理(如缓存属性设置，域名，画面宽高等)
 *******************************************************************************
 */
public class GlobalState extends FrontiaApplication {
	/**
	 * Static handle returned by getInstance; onCreate fills it through setApplication so callers
	 * reach the framework-created object.
	 */
	private static GlobalState instance;

	/**
	 * Holds strong references to registered activities until removeActivity drops them or
	 * exitApplication clears the whole list.
	 */
	private List<Activity> mActivityList = new ArrayList<Activity>();
	
	/**
	 * Preferences file name shared by every persisted getter and setter here, including the tick
	 * accessors that bypass setValueToSharePre.
	 */
	private final String share_name = "data";
	private String pCityId;
	private String pCityName;

	public String getpCityId() {
		return pCityId;
	}

	public void setpCityId(String pCityId) {
		this.pCityId = pCityId;
	}

	public String getpCityName() {
		return pCityName;
	}

	public void setpCityName(String pCityName) {
		this.pCityName = pCityName;
	}

	public void clearSharePrefence() {
	}

	public List<Activity> getmActivityList() {
		return mActivityList;
	}

	/**
	 * Passing null makes addActivity, removeActivity and findActivitieByName do nothing, while
	 * exitApplication would throw NullPointerException when iterating.
	 */
	public void setmActivityList(List<Activity> mActivityList) {
		this.mActivityList = mActivityList;
	}

	/**
	 * This method adds an activty to the list of activities
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// A null activity or a null list is ignored; duplicates are not checked, so adding the
		// same activity twice stores it twice.
		if (this.mActivityList != null && activity != null)
			this.mActivityList.add(activity);
	}

	/**
	 * This method removes the activity from the list of activities
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		// List.remove(Object) drops only the first equal entry, so an activity added twice is
		// still listed once after one removal.
		if (this.mActivityList != null && activity != null
				&& this.mActivityList.contains(activity)) {
			this.mActivityList.remove(activity);
		}
	}

	/**
	 * This method finishes all tracked activities and exits the process
	 */
	public void exitApplication() {
		String tag = "ExitApplication";
		
		LogUtil.i(tag, "exit()");
		
		// Activities already finishing are skipped so finish is not called on them again;
		// System.exit(0) then ends the whole process, so no code after that call runs.
		for (Activity activity : this.mActivityList) {
			if (!activity.isFinishing())
				activity.finish();
		}
		this.mActivityList.clear();
		System.exit(0);
	}

	/**
	 * Linear search comparing getLocalClassName, which is the class name relative to the app
	 * package, case-insensitively against name. Returns the first match, or null when nothing
	 * matches, the list is null or name is null. The variable is reset on each mismatch, so a
	 * non-matching last entry is never returned.
	 */
	public Activity findActivitieByName(String name) {
		Activity activity = null;
		if (this.mActivityList != null) {
			int size = this.mActivityList.size();
			for (int index = 0; index < size; index++) {
				activity = this.mActivityList.get(index);
				if (activity.getLocalClassName().equalsIgnoreCase(name)) {
					break;
				} else {
					activity = null;
				}
			}
		}
		return activity;
	}
	
	@Override
	public void onCreate() {
		// 程序创建的时候执行
		super.onCreate();
		// Runs before the crash handler is set up, so getInstance already returns this object when
		// later code asks for it.
		setApplication(this);// 必须加
		// 异常处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
	/**
	 * This method launches the XMPP service if it is not running.
	 */
	private void startXmppService() {
		// Returns early only when a connection exists, is connected and has an authenticated user.
		// Otherwise it disconnects any old connection, removes the account, stops the service,
		// sets the notification icon and starts the service again. If any of those steps throws,
		// the catch repeats the stop, icon and start sequence so the service still restarts; an
		// exception thrown inside the catch propagates.
		boolean boolConnection = false;
		XMPPConnection currentConnection = XmppManager.getConnection();
		if (currentConnection != null && currentConnection.isConnected()
				&& currentConnection.getUser() != null) {
			boolConnection = true;
		}
		if (boolConnection) {
			return;
		}
		ServiceManager mServiceManager = new ServiceManager(this);
		try {
			if (currentConnection != null) {
				currentConnection.disconnect();
			}
			XmppManager.removeAccount();
			mServiceManager.stopService();
			mServiceManager.setNotificationIcon(R.drawable.notification);
			mServiceManager.startService();
		} catch (Exception e) {
			mServiceManager.stopService();
			mServiceManager.setNotificationIcon(R.drawable.notification);
			mServiceManager.startService();
		}
	}
	
	@Override
	public void onLowMemory() {
		// 低内存的时候执行
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		super.onTerminate();
	}

	public GlobalState() {
	}

	/**
	 * Returns the instance set in onCreate; a new GlobalState is constructed here only when this
	 * is called before setApplication has run.
	 */
	public static GlobalState getInstance() {
		if (instance == null) {
			instance = new GlobalState();
		}
		return instance;
	}

	public static void setApplication(Application app) {
		// Throws ClassCastException if app is not a GlobalState.
		instance = (GlobalState) app;
	}

	public void clearValues() {
	}

	/**
	 * 功能：将值保存到SharedPreferences
	 * @param key   key 用于获取对应值
	 * @param obj   对应值
	 */
	public void setValueToSharePre(String key, Object obj) {
			
		// Picks the editor method by the runtime type of obj, so
		// setValueToSharePre("mScreen_With", 1080) autoboxes to Integer and uses putInt. A null
		// obj or any other type is only logged and that key is left untouched, though commit still
		// runs. commit writes synchronously and its boolean result is ignored.
		SharedPreferences sharePres = getSharedPreferences(share_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePres.edit();
		if (obj instanceof String) {
			editor.putString(key, (String) obj);
		} else if (obj instanceof Integer) {
			editor.putInt(key, (Integer) obj);
		} else if (obj instanceof Long) {
			editor.putLong(key, (Long) obj);
		} else if (obj instanceof Float) {
			editor.putFloat(key, (Float) obj);
		} else if (obj instanceof Boolean) {
			editor.putBoolean(key, (Boolean) obj);
		} else {
			LogUtil.i("",
					"setValueToSharePre  no matching type");
		}
		editor.commit();
	}

	/**
	 * The default's runtime type chooses the getter, and the default is returned when the key is
	 * missing; getValeFromSharePre("mScreen_With", -1) yields Integer -1 on a fresh install. A
	 * null or unsupported default comes back unchanged. If the stored value has a different type
	 * than the default, SharedPreferences throws ClassCastException.
	 */
	public Object getValeFromSharePre(String key, Object obj) {
		
		SharedPreferences sharePres = getSharedPreferences(share_name,
				Context.MODE_PRIVATE);
		if (obj instanceof String) {
			obj = sharePres.getString(key, (String) obj);
		} else if (obj instanceof Integer) {
			obj = sharePres.getInt(key, (Integer) obj);
		} else if (obj instanceof Long) {
			obj = sharePres.getLong(key, (Long) obj);
		} else if (obj instanceof Float) {
			obj = sharePres.getFloat(key, (Float) obj);
		} else if (obj instanceof Boolean) {
			obj = sharePres.getBoolean(key, (Boolean) obj);
		} else {
			LogUtil.i("",
					"setValueToSharePre  no matching type");
		}
		return obj;
	}

	// 屏幕宽度
	private int mScreen_With = -1;
	// 屏幕高度
	private int mScreen_Height = -1;
	// 屏幕密度
	private int mDensityDpi = -1;
	// 设备MAC地址
	private String macAddress="";
	// 设备ID
	private String deviceId="";
	// 设备类型
	private String deviceType="";
	// 系统版本
	private String osVersion="";
	// 应用版本
	private String appVersion="";

	private String mBaseUrlFromNetWork = "";
	private String mNewVersion = "";
	private String mNewVersionPath = "";
	private String mNewUdpolicy = "";
	/**
	 * These two logging flags live only in memory; they are never persisted and revert to true and
	 * false on each process start.
	 */
	private Boolean WRITE_LOG = true; // Log 输出总控制  true为打开输出， false为关闭
	private Boolean saveLogToSDCard = false;// 是否打印日志到本地，默认是fasle， 不打印
	/**
	 * -1 means not yet loaded; if the stored value is itself -1 or absent, every call reads
	 * preferences again.
	 */
	public int getmScreen_With() {
		if (mScreen_With == -1) {
			mScreen_With = (Integer) getValeFromSharePre("mScreen_With", -1);
		}
		return mScreen_With;
	}

	public void setmScreen_With(int mScreen_With) {
		this.mScreen_With = mScreen_With;
		setValueToSharePre("mScreen_With", mScreen_With);
	}

	public int getmScreen_Height() {
		if (mScreen_Height == -1) {
			mScreen_Height = (Integer) getValeFromSharePre("mScreen_Height", -1);
		}
		return mScreen_Height;
	}

	public void setmScreen_Height(int mScreen_Height) {
		this.mScreen_Height = mScreen_Height;
		setValueToSharePre("mScreen_Height", mScreen_Height);
	}

	public int getmDensityDpi() {
		if (mDensityDpi == -1) {
			mDensityDpi = (Integer) getValeFromSharePre("mDensityDpi", -1);
		}
		return mDensityDpi;
	}

	public void setmDensityDpi(int mDensityDpi) {
		this.mDensityDpi = mDensityDpi;
		setValueToSharePre("mDensityDpi", mDensityDpi);
	}
	
	/** 设备Id，取自ANDROID_ID */
	@SuppressLint("NewApi")
	public String getAndroidDeviceId() {
		// deviceId is never reloaded from preferences, so a value saved by setDeviceId is only
		// seen within the same process run; an empty field falls back to ANDROID_ID.
		if (this.deviceId == null||"".equals(this.deviceId)) {
			this.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		setValueToSharePre("deviceId", deviceId);
	}
	
	public String getMacAddress() {
		// When empty, this falls back to ANDROID_ID, the same source as getAndroidDeviceId. It does
		// not read the persisted "macAddress".
		if(this.macAddress == null||"".equals(this.macAddress)) {
			this.macAddress = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
		setValueToSharePre("macAddress", macAddress);
	}

	public String getDeviceType() {
		if(this.deviceType == null||this.deviceType.equals("")) {
			this.deviceType = (String) getValeFromSharePre("deviceType", "");
		}
		// Warns when neither memory nor preferences supplied a device type.
		if(this.deviceType.equals("")) {
			LogUtil.i("",
			"deviceType的值为空，请应用启动时设置正确的deviceType！");
		}
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
		setValueToSharePre("deviceType", deviceType);
	}

	public String getOsVersion() {
		// Unlike most getters, an empty value falls back to Build.VERSION.RELEASE rather than to
		// the persisted "osVersion".
		if(this.osVersion == null||"".equals(this.osVersion)) {
			this.osVersion = Build.VERSION.RELEASE;
		}
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
		setValueToSharePre("osVersion", osVersion);
	}

	public String getAppVersion() {
		// An empty value falls back to OsUtils.getVersionName rather than to the persisted
		// "appVersion".
		if(this.appVersion == null||"".equals(this.appVersion)) {
			this.appVersion = OsUtils.getVersionName(GlobalState.this);
		}
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		setValueToSharePre("appVersion", appVersion);
	}

	/**
	 * Clears any named preferences file; passing "data" wipes everything this class persists, but
	 * cached fields keep their values until they are set again or the process restarts.
	 */
	public void clearSharedPreferences(String name) {
		SharedPreferences sharePres = getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor preferences = sharePres.edit();
		preferences.clear();
		preferences.commit();
	}

	public String getmBaseUrlFromNetWork() {
		// Reloads only while the field is null or empty; the same pattern is used by the string
		// getters below.
		if (mBaseUrlFromNetWork == null || this.mBaseUrlFromNetWork.equals("")) {
			mBaseUrlFromNetWork = (String) getValeFromSharePre(
					"mBaseUrlFromNetWork", "");
		}
		return mBaseUrlFromNetWork;
	}

	public void setmBaseUrlFromNetWork(String mBaseUrlFromNetWork) {
		this.mBaseUrlFromNetWork = mBaseUrlFromNetWork;
		setValueToSharePre("mBaseUrlFromNetWork", mBaseUrlFromNetWork);
	}

	public String getmNewVersion() {
		if (mNewVersion == null || this.mNewVersion.equals("")) {
			mNewVersion =  ( String) getValeFromSharePre("mNewVersion", "");
		}
		return mNewVersion;
	}

	public void setmNewVersion(String mNewVersion) {
		this.mNewVersion = mNewVersion;
		setValueToSharePre("mNewVersion", mNewVersion);
	}

	public String getmNewVersionPath() {
		if (mNewVersionPath == null || this.mNewVersionPath.equals("")) {
			mNewVersionPath = ( String) getValeFromSharePre("mNewVersionPath", "");
		}
		return mNewVersionPath;
	}

	public void setmNewVersionPath(String mNewVersionPath) {
		this.mNewVersionPath = mNewVersionPath;
		setValueToSharePre("mNewVersionPath", mNewVersionPath);
	}

	public String getmNewUdpolicy() {
		if (mNewUdpolicy == null || this.mNewUdpolicy.equals("")) {
			mNewUdpolicy = ( String) getValeFromSharePre("mNewUdpolicy", "");
		}
		return mNewUdpolicy;
	}

	public void setmNewUdpolicy(String mNewUdpolicy) {
		this.mNewUdpolicy = mNewUdpolicy;
		setValueToSharePre("mNewUdpolicy", mNewUdpolicy);
	}

	public Boolean getWRITE_LOG() {
		return WRITE_LOG;
	}

	public void setWRITE_LOG(Boolean wRITE_LOG) {
		WRITE_LOG = wRITE_LOG;
	}

	public Boolean getSaveLogToSDCard() {
		return saveLogToSDCard;
	}

	public void setSaveLogToSDCard(Boolean saveLogToSDCard) {
		this.saveLogToSDCard = saveLogToSDCard;
	}

	// 登录用户部门
	private String depName;

	public String getDepName() {
		if (depName == null || this.depName.equals("")) {
			depName = ( String) getValeFromSharePre("depName", "");
		}
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
		setValueToSharePre("depName", depName);
	}

	// 当前用户会话Id
	private String SessingId;

	public String getSessingId() {
		if (this.SessingId == null || this.SessingId.equals("")) {
			this.SessingId = ( String) getValeFromSharePre("SessingId", "");
		}
		return SessingId;
	}

	public void setSessingId(String sessingId) {
		SessingId = sessingId;
		setValueToSharePre("SessingId", SessingId);
	}

	// openID字段
	private String OpenId;

	public String getOpenId() {
		if (OpenId == null || OpenId.equals("")) {
			OpenId = ( String) getValeFromSharePre("OpenId", "");
		}
		return OpenId;
	}

	public void setOpenId(String openId) {
		OpenId = openId;
		setValueToSharePre("OpenId", OpenId);
	}

	private String password;

	public String getPassword() {
		// Always reads the stored ciphertext rather than the field, then decrypts it with the same
		// key constant setPassword uses. The field holds ciphertext after setPassword and
		// plaintext after this call.
		password=(String) getValeFromSharePre("password", "");
		
		password=AesUtil.decrypt(password, Constant_Mgr.MOA_deviceKey);
		return password;
	}

	public void setPassword(String mpassword) {
		mpassword=AesUtil.encrypt(mpassword, Constant_Mgr.MOA_deviceKey);
		this.password = mpassword;
		setValueToSharePre("password", this.password);
	}

	private boolean isRemember;

	public boolean isRemember() {
		// Always rereads preferences; the field only mirrors the last value read or written.
		// isAutoLogin works the same way.
		isRemember=(Boolean) getValeFromSharePre("isRemember", false);
		return isRemember;
	}

	public void setRemember(boolean isRemember) {
		this.isRemember = isRemember;
		setValueToSharePre("isRemember", isRemember);
	}

	private boolean isAutoLogin;

	public boolean isAutoLogin() {
		isAutoLogin=(Boolean) getValeFromSharePre("isAutoLogin", false);
		return isAutoLogin;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
		setValueToSharePre("isAutoLogin", isAutoLogin);
	}
	
	private boolean isBind;
	public boolean isBind() {
		// Rereads only while the cached value is false; once true, later changes to the stored
		// value are not seen until setBind runs.
		if (!isBind) {
			isBind = (Boolean) getValeFromSharePre("isBind", false);
		}
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
		setValueToSharePre("isBind", isBind);
	}
	
	// 当前department ID
	private String mDepId;
	public String getmDepId() {
		if (mDepId == null || "".equals(mDepId)) {
			mDepId = ( String) getValeFromSharePre("mDepId", "");
		}
		return mDepId;
	}

	public void setmDepId(String mDepId) {
		this.mDepId = mDepId;
		setValueToSharePre("mDepId", mDepId);
	}
	
	// 心跳包
	private long heartTick = -1;
	//定位间隔，默认15分钟
	private long locationTick = -1;
	/**
	 * -1 means not yet loaded; with nothing stored, the default 10000 is cached and returned.
	 */
	public long getHeartTick() {
		if(heartTick==-1){
			SharedPreferences shp = this.getSharedPreferences(share_name,
					Context.MODE_PRIVATE);
			heartTick = shp.getLong("heartTick", 10000);
		}
		return heartTick;
	}
	public void setHeartTick(long mheartTick) {
		// Writes with putLong directly instead of setValueToSharePre, using the same file and key
		// so getHeartTick finds the value.
		this.heartTick = mheartTick;
		SharedPreferences shp = this.getSharedPreferences(share_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shp.edit();
		editor.putLong("heartTick", this.heartTick);
		editor.commit();
	}
	public long getLocationTick() {
		if(locationTick==-1){
			SharedPreferences shp = this.getSharedPreferences(share_name,
					Context.MODE_PRIVATE);
			// The fallback 15*60*1000 evaluates to 900000 and is cached like any stored value.
			locationTick = shp.getLong("locationTick", 15*60*1000);
		}
		return locationTick;
	}
	public void setLocationTick(long locationTick) {
		this.locationTick = locationTick;
		SharedPreferences shp = this.getSharedPreferences(share_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shp.edit();
		editor.putLong("locationTick", this.locationTick);
		editor.commit();
	}
	
}
