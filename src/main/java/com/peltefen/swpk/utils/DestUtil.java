/*
 * Formats distances as kilometre text. Pattern "0.0#" keeps one or two decimals rounded half up,
 * and Locale.US symbols keep the separator a dot; e.g. 1500 metres becomes "1.5公里" and 2000
 * becomes "2.0公里".
 */
package com.peltefen.swpk.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * <b>描述:</b>距离显示<br>
 */
public class DestUtil {

	/**
	 * 公里数保留一到两位小数，单位由调用处添加，如 1.5 -> "1.5"，1.234 -> "1.23"
	 */
	public static String formatDistance(float km) {
		DecimalFormat df = new DecimalFormat("0.0#", DecimalFormatSymbols.getInstance(Locale.US));
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(km);
	}

	/**
	 * 米数转成公里文字（含单位），如 1234 -> "1.23公里"
	 */
	public static String getDest(float metres) {
		return formatDistance(metres / 1000f) + "公里";
	}
}
