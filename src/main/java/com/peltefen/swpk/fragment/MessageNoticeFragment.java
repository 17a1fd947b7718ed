/*
 * Holds two tabs, messages and notices, that switch between two child fragments stacked in one
 * frame. findView creates both children, adds them to the frame through the host activity's
 * fragment manager, then shows the message child and hides the notice child. Each tab's click
 * listener swaps the text colour and background of the two labels and shows its own child while
 * hiding the other, so both children stay added and keep their views while hidden.
 */
package com.peltefen.swpk.fragment;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.base.BaseFragment;

public class MessageNoticeFragment extends BaseFragment {
	private MainActivity main;
	private TextView fgnoticetv;
	private TextView fgmessagetv;
	private FrameLayout fgmessagenoticeframe;
	/**
	 * The host activity's manager rather than a child manager, so both children are added to the
	 * activity's fragments.
	 */
	private FragmentManager fragmentManager;
	private MessageFragment messageFragment;// 留言
	private NoticeFragment noticeFragment;// 通知

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_message_notice, container, false);
	}

	@Override
	protected void findView() {
		main = (MainActivity) ct;
		fgmessagenoticeframe = (FrameLayout) rootView
				.findViewById(R.id.fg_message_notice_frame);
		fgnoticetv = (TextView) rootView.findViewById(R.id.fg_notice_tv);
		fgmessagetv = (TextView) rootView.findViewById(R.id.fg_message_tv);
		// 初始化fragment
		initFragments();
		// 通过MainActivity获取FragmentManager
		fragmentManager = main.getSupportFragmentManager();
		// Each add, show and hide is its own transaction; commit schedules it, and the four run in
		// the order committed.
		fragmentManager.beginTransaction()
				.add(R.id.fg_message_notice_frame, messageFragment).commit();
		fragmentManager.beginTransaction()
				.add(R.id.fg_message_notice_frame, noticeFragment).commit();
		// The message tab is the one shown first.
		fragmentManager.beginTransaction().show(messageFragment).commit();
		fragmentManager.beginTransaction().hide(noticeFragment).commit();
	}

	/**
	 * 初始化fragment
	 */
	private void initFragments() {
		messageFragment = new MessageFragment();
		noticeFragment = new NoticeFragment();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {

		// 监听fgnoticetv
		fgnoticetv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the message label as unselected and the notice label as selected.
				fgmessagetv.setTextColor(MessageNoticeFragment.this
						.getResources().getColor(R.color.white));
				fgmessagetv.setBackgroundResource(R.drawable.bg_message_nomal);
				fgnoticetv.setTextColor(MessageNoticeFragment.this
						.getResources().getColor(R.color.main_tv_blue));
				fgnoticetv.setBackgroundResource(R.drawable.bg_message_click);
				// Only visibility changes; show and hide do not pause or resume the children, so
				// switching tabs does not trigger MessageFragment's reload in onResume.
				fragmentManager.beginTransaction().show(noticeFragment)
						.commit();// 显示通知Fragment
				fragmentManager.beginTransaction().hide(messageFragment)
						.commit();// 隐藏留言Fragment
			}
		});
		// 监听fgmessagetv
		fgmessagetv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the notice tab: marks the notice label unselected and the message
				// label selected.
				fgnoticetv.setTextColor(MessageNoticeFragment.this
						.getResources().getColor(R.color.white));
				fgnoticetv.setBackgroundResource(R.drawable.bg_message_nomal);
				fgmessagetv.setTextColor(MessageNoticeFragment.this
						.getResources().getColor(R.color.main_tv_blue));
				fgmessagetv.setBackgroundResource(R.drawable.bg_message_click);
				fragmentManager.beginTransaction().show(messageFragment)
						.commit();// 显示留言Fragment
				fragmentManager.beginTransaction().hide(noticeFragment)
						.commit();// 隐藏通知Fragment
			}
		});
	}
}
