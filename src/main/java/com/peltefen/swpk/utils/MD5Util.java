/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16-byte digest as 32 lowercase hex digits;
 * null is hashed as the empty string.
 */
package com.peltefen.swpk.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <b>描述:</b>MD5加密<br>
 */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 字符串（UTF-8）的MD5，32位小写
	 */
	public static String getMD5Str(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes(Charset.forName("UTF-8")));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The mask drops sign extension: byte 0xff shifts to -1, and & 0x0f yields 15,
				// which is 'f'.
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
