/*
 * Holds manager constants and builds the app's folder on external storage.
 */
package com.ixlavik.mipConstant;

import android.os.Environment;

import java.io.File;

/**
 * 应用管理常量
 */
public class Constant_Mgr {

	/** 本地保存密码时使用的AES密钥(16字节) */
	public static final String MOA_deviceKey = "jstlMoaDeviceKey";

	/**
	 * 应用在外部存储上的根目录，以"/"结尾；目录不存在时创建
	 */
	public static String GETMIP_ROOT_DIR() {
		File dir = new File(Environment.getExternalStorageDirectory(), "jstl");
		// The path is returned whether or not mkdirs succeeds; mkdirs also returns false when the
		// folder already exists.
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
