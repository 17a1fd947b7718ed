/*
 * Shows four nearby-listing pages in a ViewPager under a row of four tab labels, each label with
 * its own underline view. initViewById must run before setListener and processLogic, because both
 * use the pager and the label arrays it fills. A tap on a label moves the pager. Every page
 * change, whether from a tap or a swipe, calls selectTab to recolour the labels, so the pager
 * alone decides which tab is highlighted.
 */
package com.peltefen.swpk.activity.cateandrelax;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.adapter.EatAndEnjoyFragmentAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.fragment.CateFragment;
import com.peltefen.swpk.fragment.GrogshopFragment;
import com.peltefen.swpk.fragment.RelaxFragment;
import com.peltefen.swpk.fragment.ScenicFragment;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边吃喝玩乐：美食、娱乐、酒店、景点四个标签页；type 为 scenice（景点详情进入）或 hotel（酒店详情进入）
 */
public class EatAndEnjoyActivity extends BaseActivity {

	private ViewPager eatenjoyviewpager;
	/**
	 * 标签文字
	 */
	private TextView[] textViews;
	/**
	 * 标签下划线
	 */
	private View[] views;
	private EatAndEnjoyFragmentAdapter eatAndEnjoyAdapter;
	private List<Fragment> allFragments;//所有的fragment，方便ViewPager切换

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EatAndEnjoyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EatAndEnjoyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_eat_enjoy);
		// With a translucent status bar, the placeholder ll_statusbar is given the status bar's
		// height so the header sits below the status bar.
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void initViewById() {
		// Only the exact extra "hotel" gives the hotel title; a missing extra or any other value,
		// including "scenice", gives the scenic title. Calling equals on the literal keeps a null
		// extra from throwing.
		title.setText("hotel".equals(getIntent().getStringExtra("type")) ? "酒店周边" : "景点周边");
		eatenjoyviewpager = (ViewPager) findViewById(R.id.eat_enjoy_viewpager);
		textViews = new TextView[]{(TextView) findViewById(R.id.eat_enjoy_tv1), (TextView) findViewById(R.id.eat_enjoy_tv2),
				(TextView) findViewById(R.id.eat_enjoy_tv3), (TextView) findViewById(R.id.eat_enjoy_tv4)};
		views = new View[]{findViewById(R.id.eat_enjoy_view1), findViewById(R.id.eat_enjoy_view2),
				findViewById(R.id.eat_enjoy_view3), findViewById(R.id.eat_enjoy_view4)};
	}

	/**
	 * 选中第position个标签：文字变蓝、显示下划线
	 */
	private void selectTab(int position) {
		// Index i of views and textViews belongs to pager page i, and views.length bounds the
		// loop, so both arrays must hold the same four entries in tab order.
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
			textViews[i].setTextColor(getResources().getColor(i == position ? R.color.main_tv_blue : R.color.left_tv_normal));
		}
	}

	@Override
	protected void setListener() {
		headerleftll.setOnClickListener(this);
		for (TextView textView : textViews) {
			textView.setOnClickListener(this);
		}
		eatenjoyviewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	@Override
	protected void processLogic() {
		// The list order fixes the page order and must match the labels: CateFragment,
		// RelaxFragment, GrogshopFragment and ScenicFragment sit at pages 0 to 3 for labels tv1 to
		// tv4.
		allFragments = new ArrayList<Fragment>();
		allFragments.add(new CateFragment());
		allFragments.add(new RelaxFragment());
		allFragments.add(new GrogshopFragment());
		allFragments.add(new ScenicFragment());
		// With four pages, every other page is at most three away, so a limit of 3 keeps all four
		// fragments alive and switching tabs never recreates one.
		eatenjoyviewpager.setOffscreenPageLimit(3);
		eatAndEnjoyAdapter = new EatAndEnjoyFragmentAdapter(getSupportFragmentManager(), allFragments);
		eatenjoyviewpager.setAdapter(eatAndEnjoyAdapter);
		// The pager does not report its initial page through onPageSelected, so page 0 is
		// highlighted here by hand.
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_ll:
			finish();
			overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
			break;
		// Label n moves the pager to page n-1, and onPageSelected then updates the highlight.
		case R.id.eat_enjoy_tv1:
			eatenjoyviewpager.setCurrentItem(0);
			break;
		case R.id.eat_enjoy_tv2:
			eatenjoyviewpager.setCurrentItem(1);
			break;
		case R.id.eat_enjoy_tv3:
			eatenjoyviewpager.setCurrentItem(2);
			break;
		case R.id.eat_enjoy_tv4:
			eatenjoyviewpager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}
}
