/*
 * Presents four fragments in a ViewPager under a row of four tab headers, each with an underline
 * view, and posts text from the fourth page to a server. initViewById creates the fragments and
 * the adapter. Tab clicks in onClick and swipes in onPageSelected keep header and page in step by
 * hiding every underline with resetRebg and then showing the one at the chosen index. Selecting
 * index 3 shows the send button and binds content to the feedback fragment's EditText. The send
 * listener set in processLogic reads content and calls postToNet, which closes the activity on a
 * successful response.
 */
package com.peltefen.swpk.activity.userinfo;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.adapter.EatAndEnjoyFragmentAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.fragment.ComplainFragment;
import com.peltefen.swpk.fragment.ConsultFragment;
import com.peltefen.swpk.fragment.FeedBackFragment;
import com.peltefen.swpk.fragment.SeekHelpFragment;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerConsultActivity extends BaseActivity {
	private ViewPager eatenjoyviewPager;
	private RelativeLayout eatenjoyre4, eatenjoyre3, eatenjoyre2, eatenjoyre1;
	private RelativeLayout eatenjoybackimg;
	private TextView eatenjoytv4, eatenjoytv3, eatenjoytv2, eatenjoytv1;
	private View eatenjoyview4, eatenjoyview3, eatenjoyview2, eatenjoyview1;
	/**
	 * The underline views and labels are stored in tab order, with index 0 for tab 1 through index
	 * 3 for tab 4, so a ViewPager position indexes them directly.
	 */
	private View[] views;
	private TextView[] textViews;
	private EatAndEnjoyFragmentAdapter eatAndEnjoyAdapter;
	private List<Fragment> allFragments;// 所有的fragments的集合，方便ViewPager
	// Fragment切换
	private TextView sendTv;
	/**
	 * Assigned only in onPageSelected for position 3, where it points at the feedback fragment's
	 * EditText.
	 */
	private EditText content;
	private ConsultFragment consultFragment;
	private SeekHelpFragment seekHelpFragment;
	private ComplainFragment complainFragment;
	private FeedBackFragment feedBackFragment;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_customer_consult);

		if (StatusUtil.hasTranslucentStatus()){
			LinearLayout rlStatusBar = (LinearLayout) findViewById ( R.id.ll_statusbar );
			LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams ();
			statusParams.height = getStatusBarHeight ();
			rlStatusBar.setLayoutParams ( statusParams );
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void initViewById() {
		eatenjoyviewPager = (ViewPager) findViewById(R.id.eat_enjoy_viewPager);
		eatenjoyre4 = (RelativeLayout) findViewById(R.id.eat_enjoy_re4);
		eatenjoyview4 = findViewById(R.id.eat_enjoy_view4);
		eatenjoytv4 = (TextView) findViewById(R.id.eat_enjoy_tv4);
		eatenjoyre3 = (RelativeLayout) findViewById(R.id.eat_enjoy_re3);
		eatenjoyview3 = findViewById(R.id.eat_enjoy_view3);
		eatenjoytv3 = (TextView) findViewById(R.id.eat_enjoy_tv3);
		eatenjoyre2 = (RelativeLayout) findViewById(R.id.eat_enjoy_re2);
		eatenjoyview2 = findViewById(R.id.eat_enjoy_view2);
		eatenjoytv2 = (TextView) findViewById(R.id.eat_enjoy_tv2);
		eatenjoyre1 = (RelativeLayout) findViewById(R.id.eat_enjoy_re1);
		eatenjoyview1 = findViewById(R.id.eat_enjoy_view1);
		eatenjoytv1 = (TextView) findViewById(R.id.eat_enjoy_tv1);
		eatenjoybackimg = (RelativeLayout) findViewById(R.id.eat_enjoy_back_img);
		sendTv = (TextView) findViewById(R.id.post_comment_send);
		setViews();
		setTextViews();
		// An offscreen limit of 4 with four pages keeps every fragment alive once created, so the
		// feedback fragment's view and its text survive swiping away.
		eatenjoyviewPager.setOffscreenPageLimit(4);
		allFragments = new ArrayList<Fragment>();
		consultFragment = new ConsultFragment();
		seekHelpFragment = new SeekHelpFragment();
		complainFragment = new ComplainFragment();
		feedBackFragment = new FeedBackFragment();

		// The add order fixes page indexes: consultFragment is 0 and feedBackFragment is 3. The
		// page listener relies on this when it treats position 3 as the feedback page.
		allFragments.add(consultFragment);
		allFragments.add(seekHelpFragment);
		allFragments.add(complainFragment);
		allFragments.add(feedBackFragment);

		eatAndEnjoyAdapter = new EatAndEnjoyFragmentAdapter(
				getSupportFragmentManager(), allFragments);

		eatenjoyviewPager.setAdapter(eatAndEnjoyAdapter);
		eatenjoyviewPager.setCurrentItem(0);
	}

	private void setTextViews() {
		// The length 4 must match the tab and fragment count, because resetRebg and onClick index
		// up to 3.
		textViews = new TextView[4];
		textViews[0] = eatenjoytv1;
		textViews[1] = eatenjoytv2;
		textViews[2] = eatenjoytv3;
		textViews[3] = eatenjoytv4;
	}

	private void setViews() {
		views = new View[4];
		views[0] = eatenjoyview1;
		views[1] = eatenjoyview2;
		views[2] = eatenjoyview3;
		views[3] = eatenjoyview4;
	}

	public void resetRebg() {

		// The bound 4 is fixed, so adding a tab means changing this loop, both arrays, the
		// fragment list and onClick together.
		for (int i = 0; i < 4; i++) {
			views[i].setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void setListener() {
		eatenjoybackimg.setOnClickListener(this);
		eatenjoyre1.setOnClickListener(this);
		eatenjoyre2.setOnClickListener(this);
		eatenjoyre3.setOnClickListener(this);
		eatenjoyre4.setOnClickListener(this);

		// onPageSelected fires for swipes and also for setCurrentItem calls from onClick that
		// change the page, so tab clicks pass through here too.
		eatenjoyviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetRebg();
				views[position].setVisibility(View.VISIBLE);
				eatenjoyviewPager.setCurrentItem(position);
				// For example, moving to page 3 shows the send button and binds content. Moving
				// back to page 0 hides the button but leaves content pointing at the same
				// EditText.
				if (position==3) {
					sendTv.setVisibility(View.VISIBLE);
					content = feedBackFragment.getContent();
				}else {
					sendTv.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			};
		});

	}

	@Override
	protected void processLogic() {
		sendTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When StringUtil.isNull rejects the text, a toast asks for input and nothing is
				// posted.
				if (!StringUtil.isNull(content.getText().toString())) {
					postToNet(content.getText().toString());
				}else {
					Toast.show(context, "请输入内容");
				}

			}

		});
	}

	// 与服务器连接 的辅助方法
	private void postToNet(String content) {
		// The loading dialog is closed in both the success listener and the failure listener, so
		// each path has to keep its closeProgressDialog call.
		LoadingDialog.showDialog(this, "正在提交...", false);

		String os = Build.VERSION.RELEASE;// 手机系统版本
		Map<String, Object> parmsMap = new HashMap<String, Object>();
		// The body carries the type tag set_feedback, the text, the OS release, the device model
		// and the stored user id. Key spellings, including case, are sent exactly as written.
		parmsMap.put("type", "set_feedback");
		parmsMap.put("fbcontent", content);
		parmsMap.put("os", os);
		parmsMap.put("PhoneModel", Build.MODEL);
		// getUserInfo() is dereferenced directly, so a stored user record must exist when this
		// runs.
		parmsMap.put("Userid", SpUtils.getUserInfo().UserId);
		RequestUtil.postRspBeanFromNetJson(this,
				"http://feedback.example/SetupHandler.ashx/", parmsMap,
				BaseBeanRsp.class, new RequestUtil.MySuccessListener() {

					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						LoadingDialog.closeProgressDialog();
						// On a non-null response, the toast joins data and msg; for example, data
						// "ok" and msg "sent" give "ok! sent". The activity then closes with the
						// back animation. A null response only closes the dialog.
						if (rspBean != null) {
							Toast.show(context, rspBean.data + "! "
									+ rspBean.msg);
							finish();
							overridePendingTransition(R.anim.activity_back_enter,
									R.anim.activity_back_exit);
						}

					}

				}, new RequestUtil.MyFailureListener() {

					@Override
					public void onResponse(BaseBeanRsp rsp) {
						LoadingDialog.closeProgressDialog();
						Toast.show(context, rsp.msg);

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eat_enjoy_back_img:
			finish();
			overridePendingTransition(R.anim.activity_back_enter,
					R.anim.activity_back_exit);
			break;
		// Each tab case hides all underlines, shows the one at its index and moves the pager, so
		// tab 1 maps to index 0 and tab 4 to index 3.
		case R.id.eat_enjoy_re1:
			resetRebg();
			views[0].setVisibility(View.VISIBLE);
			eatenjoyviewPager.setCurrentItem(0);
			break;
		case R.id.eat_enjoy_re2:
			resetRebg();
			views[1].setVisibility(View.VISIBLE);
			eatenjoyviewPager.setCurrentItem(1);
			break;
		case R.id.eat_enjoy_re3:
			resetRebg();
			views[2].setVisibility(View.VISIBLE);
			eatenjoyviewPager.setCurrentItem(2);
			break;
		case R.id.eat_enjoy_re4:
			resetRebg();
			views[3].setVisibility(View.VISIBLE);
			eatenjoyviewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

}
