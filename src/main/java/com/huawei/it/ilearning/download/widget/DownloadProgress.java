/*
 * TextView that tints its own text to show progress, with text left of the progress point drawn
 * white and the rest red through a hard-edged gradient shader on the text paint. setmytext only
 * stores the label, while setProgress applies the colours, sets that stored label and schedules a
 * redraw 50 ms later. setmytext must therefore be called before setProgress for the label to
 * appear.
 */
package com.huawei.it.ilearning.download.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class DownloadProgress extends TextView {

	private Paint mPaint;
	private LinearGradient mLinearGradient;

	public DownloadProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DownloadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownloadProgress(Context context) {
		super(context);
		init();
	}

	private void init() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
	}

	int width;

	public void setmytext(String totaltext) {
		this.strtotal = totaltext;
	}

	private String strtotal;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * At 0 or below the text is plain red, and at 100 or above plain white; in between, the stops
	 * {0, p, p, 1} with p = progress/100 put a sharp edge at p, e.g. 30 splits the span at 30% of
	 * the width.
	 */
	public void setProgress(int progress) {
		mPaint = getPaint();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		if (progress <= 0) {
			mPaint.setColor(Color.parseColor("#f05858"));
			this.setTextColor(Color.parseColor("#f05858"));
			this.setText(strtotal);
		} else if (progress >= 100) {
			mPaint.setColor(Color.WHITE);
			this.setTextColor(Color.WHITE);
			this.setText(strtotal);
		} else {
			int[] colors = new int[] { Color.WHITE, Color.WHITE, Color.parseColor("#f05858"), Color.parseColor("#f05858") };
			float precent = progress / 100f;
			float[] possitons = new float[] { 0, precent, precent, 1.0f };
			// 获取宽度，未测量时使用屏幕宽度
			int getwidth = this.getWidth();
			// Before layout getWidth() returns 0, so the screen width read in init is used as the
			// gradient span.
			if (getwidth == 0) {
				getwidth = width;
			}
			mLinearGradient = new LinearGradient(0, 0, getwidth, 0, colors, possitons, Shader.TileMode.MIRROR);
			mPaint.setShader(mLinearGradient);
			this.setText(strtotal);
		}
		postInvalidateDelayed(50);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
