/*
 * Builds one shared display-options object on first use and returns it on every later call. One
 * placeholder covers loading, empty and failed images. RGB_565 stores two bytes per pixel instead
 * of ARGB_8888's four, halving bitmap memory at the cost of alpha.
 */
package com.peltefen.swpk.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltefen.swpk.R;

/**
 * <b>描述:</b>图片加载配置<br>
 */
public class ImageLoaderUtils {

	private static DisplayImageOptions options;

	/**
	 * 列表图片的显示配置：内存和磁盘缓存，加载中、空地址、失败都显示占位图
	 */
	public static DisplayImageOptions initImageOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_image_fail)
					.showImageForEmptyUri(R.drawable.bg_image_fail)
					.showImageOnFail(R.drawable.bg_image_fail)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return options;
	}
}
