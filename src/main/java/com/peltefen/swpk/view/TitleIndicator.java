/*
 * Horizontal tab strip tied to a ViewPager: init builds one equal-width title per tab and selects
 * the start tab. onSwitched recolours the titles, onScrolled stores the pager's scroll offset, and
 * dispatchDraw draws a one-tab-wide underline over the children. Clicking a title asks the pager
 * to change page, and the pager's callbacks must call onScrolled and onSwitched for the strip to
 * follow. init must run before any click, because onClick uses the pager that init stores.
 */
package com.peltefen.swpk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.bean.TabInfo;

import java.util.List;

/**
 * 标签标题栏：每个标签一个标题，当前标题高亮，下划线随ViewPager滑动；点击标题切换到该页
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {

    private ViewPager mPager;
    private int mCurrentTab;
    /**
     * ViewPager已滑过的像素（页宽加页间距乘页码，再加拖动的偏移）
     */
    private int mScrolled = -1;
    private Paint mLinePaint;
    private int mLineHeight;

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.main_tv_blue));
        // Three density-independent pixels are converted to device pixels to set the underline's
        // thickness.
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    /**
     * 按标签建立标题，选中第startPos个
     */
    public void init(int startPos, List<TabInfo> tabs, ViewPager pager) {
        removeAllViews();
        mPager = pager;
        for (int i = 0; i < tabs.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(tabs.get(i).getTitle());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTag(i);
            tv.setOnClickListener(this);
            // Width 0 with weight 1 splits the strip evenly among the tabs.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onSwitched(startPos);
    }

    /**
     * ViewPager滑动时移动下划线
     */
    public void onScrolled(int scrolled) {
        mScrolled = scrolled;
        invalidate();
    }

    /**
     * 切换到第position页时高亮其标题
     */
    public void onSwitched(int position) {
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.main_tv_blue : R.color.left_tv_normal));
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        mPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / getChildCount();
        // The underline maps pager pixels to strip pixels: with a 360-pixel page and no margin,
        // 120-pixel tabs and mScrolled 540, it starts at 180, halfway between the second and third
        // tabs. Until onScrolled supplies a non-negative value, or while the pager has no width,
        // the line sits under mCurrentTab.
        int pageWidth = mPager == null ? 0 : mPager.getWidth() + mPager.getPageMargin();
        // 还没有滑动数据时按当前页画
        float left = pageWidth > 0 && mScrolled >= 0 ? mScrolled * tabWidth / pageWidth : mCurrentTab * tabWidth;
        // It is drawn after the children, so the line covers the bottom mLineHeight pixels of the
        // titles.
        canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth, getHeight(), mLinePaint);
    }
}
