/*
 * Shows three comment-list fragments in a ViewPager under a row of three tab headers, each with an
 * underline view. initViewById creates the fragments and the adapter and fills the views and
 * textViews arrays in tab order. Tab clicks in onClick and swipes in onPageSelected both call
 * resetRebg to hide every underline, then show the one for the selected index, so header and page
 * stay in step. The back header finishes the activity with a back animation, and onResume and
 * onPause report the session to MobclickAgent.
 */
package com.peltefen.swpk.activity.userinfo;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.adapter.EatAndEnjoyFragmentAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.fragment.GropshopCommentFragment;
import com.peltefen.swpk.fragment.SceniceCommentFragment;
import com.peltefen.swpk.fragment.ShoppingCommentFragment;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {

	private  ViewPager mycommentviewPager;
	private  RelativeLayout mycommentre3,mycommentre2,mycommentre1;
	private RelativeLayout mycommentbackimg;
	private  TextView mycommenttv3,mycommenttv2,mycommenttv1;
	private  View mycommentview3,mycommentview2,mycommentview1;
	/**
	 * views and textViews are in tab order, with index 0 for tab 1 through index 2 for tab 3,
	 * matching the ViewPager positions set by the fragment order.
	 */
	private View[] views;
	private  TextView[] textViews;
	private  EatAndEnjoyFragmentAdapter eatAndEnjoyAdapter ;
	private List<Fragment> allFragments;//所有的fragments的集合，方便ViewPager Fragment切换
	private SlidingDrawer slindingDrawer;
	private ShoppingCommentFragment shoppingCommentFragment;
	private GropshopCommentFragment gropshopCommentFragment;
	private SceniceCommentFragment sceniceCommentFragment;
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mycomment);

		// When the status bar is translucent, the top strip is given the status bar height. The
		// cast needs ll_statusbar to be a LinearLayout inside a LinearLayout parent.
		if (StatusUtil.hasTranslucentStatus()){
			LinearLayout rlStatusBar = (LinearLayout) findViewById ( R.id.ll_statusbar );
			LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams ();
			statusParams.height = getStatusBarHeight ();
			rlStatusBar.setLayoutParams ( statusParams );
		}
	}

	@Override
	protected void initViewById() {
		mycommentviewPager=(ViewPager)findViewById(R.id.mycomment_viewPager);
		mycommentre3=(RelativeLayout)findViewById(R.id.mycomment_re3);
		mycommentview3=findViewById(R.id.mycomment_view3);
		mycommenttv3=(TextView)findViewById(R.id.mycomment_tv3);

		mycommentre2=(RelativeLayout)findViewById(R.id.mycomment_re2);
		mycommentview2=findViewById(R.id.mycomment_view2);
		mycommenttv2=(TextView)findViewById(R.id.mycomment_tv2);

		mycommentre1=(RelativeLayout)findViewById(R.id.mycomment_re1);
		mycommentview1=findViewById(R.id.mycomment_view1);
		mycommenttv1=(TextView)findViewById(R.id.mycomment_tv1);
		mycommentbackimg=(RelativeLayout) findViewById(R.id.mycomment_back_img);
		setViews();
		setTextViews();
		// A limit of 3 with three pages keeps every fragment once created, so switching tabs does
		// not rebuild them.
		mycommentviewPager.setOffscreenPageLimit(3);
		allFragments=new ArrayList<Fragment>();
		sceniceCommentFragment=new SceniceCommentFragment();
		gropshopCommentFragment=new GropshopCommentFragment();
		shoppingCommentFragment=new ShoppingCommentFragment();
		// The add order sets page indexes: sceniceCommentFragment is 0, gropshopCommentFragment is
		// 1 and shoppingCommentFragment is 2. The tab cases in onClick assume this order.
		allFragments.add(sceniceCommentFragment);
		allFragments.add(gropshopCommentFragment);
		allFragments.add(shoppingCommentFragment);
		eatAndEnjoyAdapter=new EatAndEnjoyFragmentAdapter(getSupportFragmentManager(), allFragments);

		mycommentviewPager.setAdapter(eatAndEnjoyAdapter);
		mycommentviewPager.setCurrentItem(0);
	}
	private void setTextViews() {
		textViews=new TextView[3];

		textViews[0]=mycommenttv1;
		textViews[1]=mycommenttv2;
		textViews[2]=mycommenttv3;


	}
	private void setViews() {
		views=new View[3];
		views[0]=mycommentview1;
		views[1]=mycommentview2;
		views[2]=mycommentview3;

	}

	public  void resetRebg(){

		// The bound 3 must match the array length and tab count. A fourth tab would need this
		// loop, both arrays, the fragment list and onClick changed together.
		for(int i=0;i<3;i++){
			views[i].setVisibility(View.INVISIBLE);
		}
	}
	@Override
	protected void setListener() {
		mycommentbackimg.setOnClickListener(this);
		mycommentre1.setOnClickListener(this);
		mycommentre2.setOnClickListener(this);
		mycommentre3.setOnClickListener(this);

		// onPageSelected also runs when onClick calls setCurrentItem with a different position, so
		// a tab click reaches this code and sets the same underline state a second time.
		mycommentviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetRebg();
				views[position].setVisibility(View.VISIBLE);
				mycommentviewPager.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			};
		});

	}

	/**
	 * Nothing to do here; all setup happens in initViewById and setListener.
	 */
	@Override
	protected void processLogic() {


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycomment_back_img:
			finish();
			overridePendingTransition(R.anim.activity_back_enter,
					R.anim.activity_back_exit);
			break;
		// Tab 1 maps to index 0, tab 2 to 1 and tab 3 to 2. Each case hides all underlines before
		// showing one, so exactly one stays visible.
		case R.id.mycomment_re1:
			resetRebg();
			views[0].setVisibility(View.VISIBLE);
			mycommentviewPager.setCurrentItem(0);
			break;
		case R.id.mycomment_re2:
			resetRebg();
			views[1].setVisibility(View.VISIBLE);
			mycommentviewPager.setCurrentItem(1);
			break;
		case R.id.mycomment_re3:
			resetRebg();
			views[2].setVisibility(View.VISIBLE);
			mycommentviewPager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}

}
