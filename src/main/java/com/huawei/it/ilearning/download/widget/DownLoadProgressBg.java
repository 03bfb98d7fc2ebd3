/*
 * Custom view that paints a red bar over a white background, its width set by a progress value
 * from 0 to 100; setProgress stores the clamped fraction and onDraw scales the bar to it.
 */
package com.huawei.it.ilearning.download.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DownLoadProgressBg extends View {
	public float precent = 0;
	private Paint mPaint;
	private LinearGradient mLinearGradient;

	public DownLoadProgressBg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DownLoadProgressBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownLoadProgressBg(Context context) {
		super(context);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 先填充白色背景
		setBackgroundColor(Color.WHITE);

		mPaint.setColor(Color.parseColor("#f05858"));
		// The bar runs from the left edge to width times precent, so 0.45 on a 200px view ends at
		// x=90.
		canvas.drawRect(0, 0, getWidth() * precent, getHeight(), mPaint);
		// 重绘制
		invalidate();
	}

	/**
	 * Clamps the value to a 0..1 fraction: -5 gives 0, 45 gives 0.45, 150 gives 1.0.
	 */
	public void setProgress(int value) {
		if (value <= 0) {
			precent = (float) 0.0;
		} else if (value >= 100) {
			precent = (float) 1.0;
		} else {
			precent = value / 100f;
		}

		invalidate();
	}
}
