/*
 * Clears and measures image caches. cleanImage empties the image loader's memory and disk caches
 * when the loader is initialised, then deletes every file under the app cache directory.
 * getCacheSize adds up the cache directory and the loader's disk cache directory, counting the
 * latter only when it lies outside the former.
 */
package com.peltefen.swpk.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <b>描述:</b>图片缓存的清理与大小统计<br>
 */
public class PhotoTool {

	/**
	 * 清空图片内存缓存、磁盘缓存和应用缓存目录里的文件
	 */
	public static void cleanImage(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
		if (context != null) {
			// 只删文件、保留目录，图片磁盘缓存目录删掉后将无法再写入
			deleteFiles(context.getCacheDir());
		}
	}

	/**
	 * 图片磁盘缓存目录和应用缓存目录的总大小，如 "1.2MB"、"0.0B"
	 */
	public static String getCacheSize(Context context) {
		List<File> dirs = new ArrayList<File>();
		if (context != null && context.getCacheDir() != null) {
			dirs.add(context.getCacheDir());
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited() && loader.getDiskCache() != null) {
			File diskDir = loader.getDiskCache().getDirectory();
			// 磁盘缓存在应用缓存目录里面时不重复计算
			if (diskDir != null && !isInside(diskDir, dirs)) {
				dirs.add(diskDir);
			}
		}
		long size = 0;
		for (File dir : dirs) {
			size += sizeOf(dir);
		}
		return formatSize(size);
	}

	private static boolean isInside(File file, List<File> dirs) {
		String path = file.getAbsolutePath();
		for (File dir : dirs) {
			String parent = dir.getAbsolutePath();
			// The separator suffix stops a sibling such as cache2 from matching cache.
			if (path.equals(parent) || path.startsWith(parent + File.separator)) {
				return true;
			}
		}
		return false;
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null on an I/O error or an unreadable directory, which is counted as
		// zero here.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteFiles(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFiles(child);
			}
		}
	}

	private static String formatSize(long size) {
		double value = size;
		String[] units = {"B", "KB", "MB", "GB"};
		int i = 0;
		// Divides by 1024 until the value is under 1024 or the unit reaches GB; e.g. 1536 bytes
		// gives 1.5 and "1.5KB", and larger values stay in GB.
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return String.format(Locale.US, "%.1f%s", value, units[i]);
	}
}
