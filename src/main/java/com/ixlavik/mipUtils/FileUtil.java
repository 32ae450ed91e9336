/*
 * Checks external storage: whether it is mounted and whether its usable space covers a requested
 * size.
 */
package com.ixlavik.mipUtils;

import android.os.Environment;

/**
 * SD卡相关判断
 */
public class FileUtil {

	/** 外部存储是否已挂载 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/** 外部存储的剩余空间是否够size字节；size为-1时只要有剩余空间即可 */
	public static boolean isEnoughSpace(long size) {
		long free = Environment.getExternalStorageDirectory().getUsableSpace();
		// Example: size 0 with 0 bytes free gives true, while -1 with 0 bytes free gives false.
		return size == -1 ? free > 0 : free >= size;
	}
}
