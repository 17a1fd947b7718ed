/*
 * Verification-code button: startTimer records an end time on the monotonic clock, both on the
 * instance and in a static map keyed by view id, and a runnable that reposts itself refreshes the
 * text once a second. While time remains, the button is disabled and shows the seconds left
 * followed by textAfter; afterwards it is enabled and shows textBefore. onCreate lets a new
 * instance with the same id resume a countdown that is still running.
 */
package com.peltefen.swpk.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码按钮：startTimer 后倒计时，期间不可用并显示"N"+textAfter，结束后恢复为 textBefore
 */
public class MyCodeButton extends Button {

	/**
	 * 各按钮（按id）倒计时的结束时间，页面关闭后再打开时接着倒计时
	 */
	private static final Map<Integer, Long> END_TIMES = new HashMap<Integer, Long>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String textAfter = "";
	private String textBefore = "";
	private long length = 60 * 1000;
	private long endTime;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			update();
			if (endTime > SystemClock.elapsedRealtime()) {
				// The chain reposts itself only while the end still lies ahead; otherwise it
				// stops.
				handler.postDelayed(this, 1000);
			}
		}
	};

	public MyCodeButton(Context context) {
		super(context);
	}

	public MyCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 页面创建时调用：本按钮上次的倒计时还没走完就接着走
	 */
	public void onCreate(Bundle savedInstanceState) {
		Long end = END_TIMES.get(getId());
		if (end != null && end > SystemClock.elapsedRealtime()) {
			endTime = end;
			// Pending ticks are removed first so that two repost chains never run at once;
			// startTimer does the same.
			handler.removeCallbacks(tick);
			tick.run();
		}
	}

	/**
	 * 倒计时中秒数后面的文字，如"s后重新获取"
	 */
	public MyCodeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		update();
		return this;
	}

	/**
	 * 倒计时前和结束后显示的文字
	 */
	public MyCodeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		update();
		return this;
	}

	/**
	 * 倒计时时长（毫秒）
	 */
	public MyCodeButton setLength(long length) {
		// This affects only the next startTimer, because a running countdown keeps the end time it
		// already stored.
		this.length = length;
		return this;
	}

	/**
	 * 开始倒计时
	 */
	public void startTimer() {
		endTime = SystemClock.elapsedRealtime() + length;
		END_TIMES.put(getId(), endTime);
		handler.removeCallbacks(tick);
		tick.run();
	}

	/**
	 * 按剩余时间显示文字和可用状态
	 */
	private void update() {
		long left = endTime - SystemClock.elapsedRealtime();
		if (left > 0) {
			setEnabled(false);
			// The remaining time is rounded up: 59001 ms shows 60 and 1 ms shows 1, so a count of
			// zero is never shown.
			setText((left + 999) / 1000 + textAfter);
		} else {
			setEnabled(true);
			setText(textBefore);
		}
	}
}
