/*
 * Lazily creates one shared key/value store for handing objects between pages; all methods are
 * synchronized, and an entry stays until its key is put again.
 */
package com.peltefen.swpk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>描述:</b>页面间传递数据的全局单例<br>
 */
public class DataTransfer {

	private static DataTransfer instance;
	private final Map<String, Object> dataMap = new HashMap<String, Object>();

	private DataTransfer() {
	}

	/**
	 * 获取单例
	 */
	public static synchronized DataTransfer shareInstance() {
		if (instance == null) {
			instance = new DataTransfer();
		}
		return instance;
	}

	/**
	 * 存放数据
	 */
	public synchronized void putData(String key, Object value) {
		dataMap.put(key, value);
	}

	/**
	 * 取出数据，没有时为null；类型由调用处决定
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T getData(String key) {
		// A wrong expected type surfaces as ClassCastException at the caller's assignment, not
		// here.
		return (T) dataMap.get(key);
	}
}
