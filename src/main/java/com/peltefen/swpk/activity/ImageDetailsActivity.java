package com.peltefen.swpk.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.PhotoBean;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片：左右滑动浏览 listUrl 中的图片（PicPathBig），从第 position 张开始，标题显示“第几张/共几张”
 */
public class ImageDetailsActivity extends BaseActivity {

	private ViewPager imagedetailsviewpager;
	private List<PhotoBean> photoList;
	private int position;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageDetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImageDetailsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void loadViewLayout() {
		setContentView(R.layout.activity_image_details);
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
		photoList = (List<PhotoBean>) getIntent().getSerializableExtra("listUrl");
		if (photoList == null) {
			photoList = new ArrayList<PhotoBean>();
		}
		// 调用方以文字传下标，如第一张为"0"
		position = Integer.valueOf(getIntent().getStringExtra("position"));
	}

	@Override
	protected void initViewById() {
		imagedetailsviewpager = (ViewPager) findViewById(R.id.image_details_viewpager);
	}

	@Override
	protected void setListener() {
		headerleftll.setOnClickListener(this);
		imagedetailsviewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				title.setText((index + 1) + "/" + photoList.size());
			}
		});
	}

	@Override
	protected void processLogic() {
		imagedetailsviewpager.setAdapter(new ImagePagerAdapter());
		imagedetailsviewpager.setCurrentItem(position);
		title.setText((position + 1) + "/" + photoList.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_ll:
			finish();
			overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
			break;
		default:
			break;
		}
	}

	/**
	 * 每页一张图片
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int index) {
			ImageView imageView = new ImageView(ImageDetailsActivity.this);
			ImageLoader.getInstance().displayImage(photoList.get(index).PicPathBig, imageView, ImageLoaderUtils.initImageOptions());
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int index, Object object) {
			container.removeView((View) object);
		}
	}
}
