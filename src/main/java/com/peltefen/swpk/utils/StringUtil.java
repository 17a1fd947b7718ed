/*
 * Static string checks: isNull counts null, text that is blank after trimming, or the literal text
 * null as empty; isMobileNO trims the input and then matches eleven digits starting with 1.
 */
package com.peltefen.swpk.utils;

import java.util.regex.Pattern;

/**
 * <b>描述:</b>字符串判断<br>
 */
public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 为空判断：null、空串（去空格后）或"null"都算空
	 */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		}
		String s = obj.toString().trim();
		return s.length() == 0 || "null".equals(s);
	}

	/**
	 * 是否为11位手机号（1开头，第二位3-9）
	 */
	public static boolean isMobileNO(String mobile) {
		if (mobile == null) {
			return false;
		}
		return MOBILE.matcher(mobile.trim()).matches();
	}
}
