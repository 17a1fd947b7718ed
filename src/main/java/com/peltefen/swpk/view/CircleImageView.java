package com.peltefen.swpk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：只画出控件中央的内切圆部分
 */
public class CircleImageView extends ImageView {

	/**
	 * 圆形裁剪路径
	 */
	private Path circlePath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circlePath.reset();
		circlePath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circlePath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
