package com.peltefen.swpk.interfaces;

import android.os.Environment;

import com.peltefen.swpk.SwpkApplication;

/**
 * <b>描述:</b>常量<br>
 */
public interface ConstantValue {

	/**
	 * 景点语音导览下载到本地的文件路径：应用缓存目录下的 voice.mp3（目录总是存在）；
	 * 取不到应用Context时用 sd卡/wpk 目录（与安装包同目录）
	 */
	String native_voice_url = (SwpkApplication.getContext() != null
			? SwpkApplication.getContext().getCacheDir().getAbsolutePath()
			: Environment.getExternalStorageDirectory().getAbsolutePath() + "/wpk") + "/voice.mp3";
}
