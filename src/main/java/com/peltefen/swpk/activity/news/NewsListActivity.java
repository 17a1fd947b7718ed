/*
 * Shows news as one swipeable page per category, with a tab strip above the pages. The category
 * list is taken from DataTransfer under the key "newcategory". TabPageIndicatorAdapter builds a
 * BaseNewsItemFragment for each category, passes it the category's ItemID and labels its tab with
 * ItemName. The indicator is bound to the ViewPager, and the back area in the header closes the
 * screen.
 */
package com.peltefen.swpk.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.TitleBean;
import com.peltefen.swpk.fragment.BaseNewsItemFragment;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseActivity{
	private FragmentPagerAdapter titleAdapter;
    private ViewPager activitynewspager;
    private TabPageIndicator activitynewsindicator;
    private static final String[] TITLE = new String[] { "头条","房产", "另一面", "女人","财经","数码","情感","科技","科技","科技","科技","科技","科技", };
    private List<TitleBean.Title> titleLists=new ArrayList<TitleBean.Title>();
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
    }
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_news_list);
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void initViewById() {
		title.setText("资讯");
		headerleftll.setOnClickListener(this);
		activitynewspager=(ViewPager) findViewById(R.id.activity_news_pager);
		activitynewsindicator=(TabPageIndicator) findViewById(R.id.activity_news_indicator);
		// The result may be null or empty, which the offscreen limit below and getCount both
		// handle.
		titleLists= DataTransfer.shareInstance().getData("newcategory");


		titleAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		// A limit equal to the category count keeps every page alive once it is created; for
		// example, 5 categories give a limit of 5. ViewPager raises a limit below 1 to 1, so the 0
		// branch acts as its default.
		if (titleLists != null && titleLists.size()>0) {
			activitynewspager.setOffscreenPageLimit(titleLists.size());
		}else {
			activitynewspager.setOffscreenPageLimit(0);
		}
        // The adapter has to be on the pager before setViewPager, because TabPageIndicator reads
        // the pager's adapter to build its tabs and fails if there is none.
        activitynewspager.setAdapter(titleAdapter);
		activitynewsindicator.setViewPager(activitynewspager);

	}

	@Override
	protected void setListener() {
		 // The listener is attached to the indicator because the indicator takes over the pager's
		 // page-change listener when it is bound; all handlers here are empty.
		 activitynewsindicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	            @Override
	            public void onPageSelected(int position) {
	            }


	            @Override
	            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	            }

	            @Override
	            public void onPageScrollStateChanged(int state) {

	            }
	        });
	        activitynewsindicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
	            @Override
	            public void onTabReselected(int position) {
	            }
	        });
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_ll:
			this.finish();
			overridePendingTransition(R.anim.activity_back_enter,
					R.anim.activity_back_exit);
			break;

		default:
			break;
		}
		
	}
	
	
    /**
     * Inner class, so it reads the activity's titleLists directly; positions index straight into
     * that list.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {


        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	BaseNewsItemFragment mf = new BaseNewsItemFragment();		
			Bundle bundle = new Bundle();
			bundle.putString("ItemID", titleLists.get(position).ItemID);
			mf.setArguments(bundle);
			return mf;
        }
        @Override
        public CharSequence getPageTitle(int position) {
        	return titleLists.get(position).ItemName;
        }


        @Override
        public int getCount() {
            // A null or empty list gives a count of 0, so getItem and getPageTitle are never
            // called on a null list.
            return titleLists == null || titleLists.size()==0?0:titleLists.size();
        }
	}
}
