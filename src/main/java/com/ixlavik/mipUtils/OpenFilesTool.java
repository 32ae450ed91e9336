/*
 * Opens a file with another app. The lower-cased path is checked against suffix lists from
 * string-array resources, and the first group with a matching suffix sets the MIME type. An
 * ACTION_VIEW intent is then started with that type.
 */
package com.ixlavik.mipUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixlavik.mipandroidmanager.R;

import java.io.File;

/**
 * 按文件后缀选择MIME类型，调用系统程序打开文件
 */
public class OpenFilesTool {

	/**
	 * Parallel to TYPES: entry i here pairs with entry i there, so the two arrays must be edited
	 * together.
	 */
	private static final int[] ENDINGS = {R.array.fileEndingImage,
			R.array.fileEndingAudio, R.array.fileEndingVideo,
			R.array.fileEndingPackage, R.array.fileEndingWebText,
			R.array.fileEndingText, R.array.fileEndingWord,
			R.array.fileEndingExcel, R.array.fileEndingPPT, R.array.fileEndingPdf};

	private static final String[] TYPES = {"image/*", "audio/*", "video/*",
			"application/vnd.android.package-archive", "text/html", "text/plain",
			"application/msword", "application/vnd.ms-excel",
			"application/vnd.ms-powerpoint", "application/pdf"};

	public static void openFile(Context context, String filePath) {
		// Because the path is lower-cased, suffixes in the resource arrays must be lower case to
		// match.
		String name = filePath.toLowerCase();
		String type = "*/*";
		for (int i = 0; i < ENDINGS.length && "*/*".equals(type); i++) {
			for (String ending : context.getResources().getStringArray(ENDINGS[i])) {
				if (name.endsWith(ending)) {
					type = TYPES[i];
					break;
				}
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets this start an activity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), type);
		context.startActivity(intent);
	}
}
