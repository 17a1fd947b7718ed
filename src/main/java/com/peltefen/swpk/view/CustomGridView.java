/*
 * Flow layout: onMeasure and onLayout walk the visible children in the same order and start a new
 * row where the next child would pass the width inside the padding. Both passes must keep the same
 * wrapping rule, or children would be placed away from the rows they were measured into. The
 * height is the sum of each row's tallest child plus the vertical padding.
 */
package com.peltefen.swpk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 网格布局：子控件按各自的宽高从左到右排列，一行放不下时换行（如酒店设施格子）
 */
public class CustomGridView extends ViewGroup {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxWidth = width - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// 本行放不下，换到下一行
			if (x > 0 && x + w > maxWidth) {
				height += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			x += w;
			widest = Math.max(widest, x);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		// With no width limit the view is as wide as its widest row plus padding; otherwise the
		// given size is kept as is.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = widest + getPaddingLeft() + getPaddingRight();
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Here the limit is the right edge inside the padding in layout coordinates, because x
		// starts at the left padding; this matches the content width used in the measure pass.
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxWidth) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
