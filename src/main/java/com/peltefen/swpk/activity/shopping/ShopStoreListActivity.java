/*
 * Shows one store's page: a header with the store picture, name, photo count and verification
 * badge, above a ViewPager of three swipeable tabs for the store, its goods and its comments.
 * processLogic builds the tab list, hands it to StoreFragmentAdapter, wires the pager and
 * TitleIndicator, and only then reads the store id from the launching intent. The header stays
 * empty until setPageInfo receives a StoreBean, and that bean is the state that getStoreBean,
 * getPicpath and the album click read. Page-change callbacks keep the indicator, mCurrentTab and
 * mLastTab in step with the pager.
 */
package com.peltefen.swpk.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.album.AlbumListActivity;
import com.peltefen.swpk.adapter.StoreFragmentAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.StoreBean;
import com.peltefen.swpk.bean.TabInfo;
import com.peltefen.swpk.fragment.StoreCommentFragment;
import com.peltefen.swpk.fragment.StoreIntroduceFragment;
import com.peltefen.swpk.fragment.StoreListFragment;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.view.TitleIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopStoreListActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	public static final int FRAGMENT_THREE = 2;

	public static final String EXTRA_TAB = "tab";
	public static final String EXTRA_QUIT = "extra.quit";
	private ImageView iv_album;
	private ImageView iv_back;
	private TextView tv_store_title;
	private ImageView verfiy_status;
	private TextView tv_album_number;
	private LinearLayout rl_album_number;

	protected ViewPager mPager;
	protected TitleIndicator mIndicator;
	/**
	 * Tab ids double as pager positions because supplyTabs adds the tabs in id order starting at
	 * 0.
	 */
	protected int mCurrentTab = FRAGMENT_ONE;
	protected int mLastTab = -1;

	protected ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	protected StoreFragmentAdapter myAdapter = null;
	/**
	 * Stays null until setPageInfo is given a non-null bean, and every reader of it depends on
	 * that.
	 */
	private StoreBean storeBean=null;
	private String storeid="";

	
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
	protected void loadViewLayout() {
		setContentView(R.layout.activity_shop_store_list);
	}

	@Override
	protected void initViewById() {
		iv_album = (ImageView) findViewById(R.id.iv_album);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		verfiy_status = (ImageView) findViewById(R.id.verfiy_status);
		rl_album_number = (LinearLayout) findViewById(R.id.rl_album_number);
		tv_store_title = (TextView) findViewById(R.id.tv_store_title);
		tv_album_number = (TextView) findViewById(R.id.tv_album_number);
		
		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);

	}

	@Override
	protected void setListener() {
		
		iv_back.setOnClickListener(this);
		verfiy_status.setOnClickListener(this);
		iv_album.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		initViews();
		// storeid stays "" until this line runs after initViews, so anything that reads getStoreId
		// earlier gets the empty string.
		storeid=getIntent().getStringExtra("storeId");
		
	}
	
	public StoreBean getStoreBean(){
		return storeBean;
	}
	public String getStoreId(){
		return storeid;
	}
	
	/**
	 * Only valid after setPageInfo has stored a bean, because storeBean is dereferenced without a
	 * check.
	 */
	public String getPicpath(){
		return storeBean.PicPath;
	}
	
	private final void initViews() {
		// The intent's "tab" extra overrides the default tab, so an extra of 2 opens the comments
		// tab first.
		mCurrentTab = supplyTabs(mTabs);
		final Intent intent = getIntent();
		if (null != intent) {
			mCurrentTab = intent.getIntExtra(EXTRA_TAB, mCurrentTab);
		}
		LogUtil.info(ShopStoreListActivity.class, "mTabs.size() == "+mTabs.size()+", cur: "+mCurrentTab);
		this.myAdapter = new StoreFragmentAdapter(this,
				getSupportFragmentManager(), this.mTabs);
		this.mPager.setAdapter(this.myAdapter);
		this.mPager.setOnPageChangeListener(this);
		// A limit equal to the tab count, here 3, keeps every tab's page alive instead of
		// rebuilding it on a swipe.
		this.mPager.setOffscreenPageLimit(this.mTabs.size());
		this.mIndicator.init(mCurrentTab, this.mTabs, this.mPager);
		this.mPager.setCurrentItem(mCurrentTab);
		this.mLastTab = mCurrentTab;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
        String titleStr = null;
		switch (view.getId()) {
		
		case R.id.iv_album:
			// the store data may not have been loaded yet
			if(storeBean!=null&&storeBean.PhotoList!=null&&storeBean.PhotoList.size()!=0){
			titleStr = "店铺相册";
		    intent = new Intent(ShopStoreListActivity.this,AlbumListActivity.class);
		    intent.putExtra("type","shopping");
			intent.putExtra("title", titleStr);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
			}
			break;
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_back_enter,R.anim.activity_back_exit);
			break;
		case R.id.verfiy_status:
			Intent  storeIntent=new  Intent(ShopStoreListActivity.this,ShopStoreDetailActivity.class);
			storeIntent.putExtra("storeId", storeid);
			startActivity(storeIntent);
			overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
			break;
		default:
			break;
		}

	}
	
	public void setPageInfo(StoreBean storeBean){
		// A null bean is ignored, so the header and the earlier bean stay unchanged.
		if(storeBean!=null){
		this.storeBean=storeBean;
		
		if(storeBean.PhotoList!=null&&storeBean.PhotoList.size()>0){
		DataTransfer.shareInstance().putData("photoList", storeBean.PhotoList);
		}
		
		ImageLoader.getInstance().displayImage(SpUtils.getPicserver()
					+ storeBean.PicPath, iv_album,
					ImageLoaderUtils.initImageOptions());
		tv_store_title.setText(storeBean.StoreName);
		// When there are no photos the count label is left as it was, not set to zero.
		if(storeBean.PhotoList!=null&&storeBean.PhotoList.size()>0){
		tv_album_number.setText(storeBean.PhotoList.size()+"张");
		}
		// Only the exact string "true" counts as verified. Null, "True" or "1" hide the badge and
		// disable the title.
		if ("true".equals(storeBean.IsVerified)) {
			tv_store_title.setEnabled(true);
			verfiy_status.setVisibility(View.VISIBLE);
		} else {
			verfiy_status.setVisibility(View.GONE);
			tv_store_title.setEnabled(false);
		}
		}
	}

	public TitleIndicator getIndicator() {
		return mIndicator;
	}

	public void addTabInfo(TabInfo tab) {
		this.mTabs.add(tab);
		// Needs myAdapter, so this can only be called after initViews has run.
		this.myAdapter.notifyDataSetChanged();
	}

	public void addTabInfos(ArrayList<TabInfo> tabs) {
		this.mTabs.addAll(tabs);
		this.myAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Converts to an absolute scroll distance. For example, a width of 1080, a margin of 0,
		// position 1 and 540 offset pixels give 1620.
		this.mIndicator.onScrolled((this.mPager.getWidth() + this.mPager
				.getPageMargin()) * position + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		this.mIndicator.onSwitched(position);
		this.mCurrentTab = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// mLastTab follows only settled pages, so during a swipe it still holds the page the swipe
		// started from.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			mLastTab = mCurrentTab;
		}
	}

	protected TabInfo getFragmentById(int id) {
		// mTabs is null after onDestroy, and this method returns null in that case as well as when
		// no tab matches.
		if (null == this.mTabs) {
			return null;
		}
		int size = this.mTabs.size();
		for (int i = 0; i < size; ++i) {
			TabInfo info = this.mTabs.get(i);
			if (info.getId() == id) {
				return info;
			}
		}

		return null;
	}
	
	
	public void navigate(int tabId) {
		int size = mTabs.size();
		// Every match calls setCurrentItem, so with duplicate ids the last one wins. An unknown id
		// leaves the page unchanged.
		for ( int i=0; i < size; i++) {
			if (mTabs.get(i).getId() == tabId) {
				mPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without the back transition that the iv_back button applies.
		finish();
	}

	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(FRAGMENT_ONE, "店铺", StoreIntroduceFragment.class));
		tabs.add(new TabInfo(FRAGMENT_TWO, "商品", StoreListFragment.class));
		tabs.add(new TabInfo(FRAGMENT_THREE, "评论", StoreCommentFragment.class));
		return FRAGMENT_ONE;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds an entry before calling super so that the saved bundle is never empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mTabs.clear();
		mTabs = null;
		// The adapter is notified after the list is emptied and before it is detached, so it
		// reports zero tabs when the pager is cleared.
		myAdapter.notifyDataSetChanged();
		myAdapter = null;
		mPager.setAdapter(null);
		mPager = null;
		mIndicator = null;
		super.onDestroy();
	}

	

	
}
