/*
 * Converts dp to pixels with the display density, adding 0.5 before truncation to round; e.g. 3dp
 * at density 1.5 gives 4.5 + 0.5, which becomes 5.
 */
package com.peltefen.swpk.utils;

import android.content.Context;

/**
 * <b>描述:</b>尺寸换算<br>
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
