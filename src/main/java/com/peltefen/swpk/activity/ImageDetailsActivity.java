/*
 * Full-screen pager for a list of photos passed in the Intent. loadViewLayout copies the
 * serialized PhotoBean list into photoList and parses the starting index. processLogic attaches an
 * ImagePagerAdapter over that list, jumps to the index and writes the "current/total" title, which
 * the page-change listener then keeps updated. Each page is a new ImageView whose address comes
 * from getUrl.
 */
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
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：左右滑动浏览"listUrl"中的图片，从第"position"张开始，标题显示"当前/总数"
 */
public class ImageDetailsActivity extends BaseActivity {

    private ViewPager imagedetailsviewpager;
    /**
     * Filled once from the Intent and not changed afterwards; the adapter count and the title
     * total both read it.
     */
    private List<PhotoBean> photoList = new ArrayList<>();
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
        // With a translucent status bar, the placeholder bar is sized to the status bar height so
        // the header sits below it.
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
        // Unchecked cast, because the extra is expected to be a serialized List<PhotoBean>; a
        // missing extra leaves photoList empty.
        List<PhotoBean> list = (List<PhotoBean>) getIntent().getSerializableExtra("listUrl");
        if (list != null) {
            photoList.addAll(list);
        }
        // 调用方以文字传入下标，如第三张为"2"
        String positionStr = getIntent().getStringExtra("position");
        // A missing extra means the first photo; a non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        position = positionStr == null ? 0 : Integer.valueOf(positionStr);
    }

    @Override
    protected void initViewById() {
        headerleftll.setOnClickListener(this);
        imagedetailsviewpager = (ViewPager) findViewById(R.id.image_details_viewpager);
    }

    @Override
    protected void setListener() {
        imagedetailsviewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
    }

    @Override
    protected void processLogic() {
        imagedetailsviewpager.setAdapter(new ImagePagerAdapter());
        imagedetailsviewpager.setCurrentItem(position);
        // The title is written directly for the starting page rather than left to the page
        // listener. For example, position 2 of 5 photos shows "3/5".
        showIndex(position);
    }

    /**
     * 标题显示"当前/总数"，如"2/5"
     */
    private void showIndex(int index) {
        title.setText((index + 1) + "/" + photoList.size());
    }

    /**
     * 图片地址：优先大图；相对路径前加图片服务器地址
     */
    private String getUrl(PhotoBean photoBean) {
        // PicPathBig is used whenever it is non-null; PicPath is the fallback.
        String path = photoBean.PicPathBig != null ? photoBean.PicPathBig : photoBean.PicPath;
        // A null path goes to the image loader unchanged. A "http" prefix also covers "https" and
        // is kept as an absolute address, so "a/b.jpg" becomes the picture server address followed
        // by "a/b.jpg".
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return SpUtils.getPicserver() + path;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                // Applied right after finish so the closing transition uses the back animation.
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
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
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // A new ImageView is made for each page and removed in destroyItem, so page views are
            // never reused.
            ImageView imageView = new ImageView(ImageDetailsActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(getUrl(photoList.get(index)), imageView, ImageLoaderUtils.initImageOptions());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            container.removeView((View) object);
        }
    }
}
