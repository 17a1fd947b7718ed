package com.peltefen.swpk.interfaces;

import com.peltefen.swpk.SwpkApplication;

/**
 * <b>描述:</b>常量<br>
 */
public interface ConstantValue {

	/**
	 * 景点语音导览下载到本地的文件路径：应用缓存目录下的 voice.mp3（目录总是存在）
	 */
	String native_voice_url = SwpkApplication.getContext().getCacheDir().getAbsolutePath() + "/voice.mp3";
}
