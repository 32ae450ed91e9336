/*
 * Thin wrappers over the package manager and intents. They read the app's version name and label
 * with fallbacks, open the system installer for an apk path, and report the SDK level.
 */
package com.ixlavik.mipUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * 系统相关工具
 */
public class OsUtils {

	/** 应用的versionName，取不到时为"" */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 应用名称(label)，取不到时为defaultName */
	public static String getApplicationName(Context context, String defaultName) {
		CharSequence label = context.getApplicationInfo().loadLabel(
				context.getPackageManager());
		// An empty label counts as missing, so defaultName is returned for it as well.
		return label == null || label.length() == 0 ? defaultName : label.toString();
	}

	/** 打开安装界面安装apk */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets this start an activity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
