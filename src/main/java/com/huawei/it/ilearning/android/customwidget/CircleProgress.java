/*
 * Draws a ring-shaped progress indicator. Setters clamp or store their values and then call
 * invalidate(). onDraw repaints from scratch with one shared Paint: first the full background
 * ring, then the sub arc, then the main arc on top, with both arcs starting at -90 degrees so
 * progress grows from the top. Setting the main progress also notifies the registered listener
 * with the clamped value.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度: a background ring, a sub progress arc and a main progress arc drawn clockwise from the
 * top. The main arc uses the paint colour, or a sweep from the first to the second gradient colour
 * when one is set.
 */
public class CircleProgress extends View {
	private int max = 100;
	private int mainProgress;
	private int subProgress;
	private int paintWidth = 20;
	private int paintColor = Color.RED;
	private int subPaintColor = Color.GRAY;
	private int backgroundColor = Color.LTGRAY;
	private int[] gradientColors;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private OnProgressChangeListener listener;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 设置初始进度, reported to the listener as the ring's current value.
	 */
	public void setInitProgress(int progress) {
		setMainProgress(progress);
	}

	public void setMainProgress(int progress) {
		// The value is clamped to 0..max, so with max 100 a request of 130 stores 100 and -5
		// stores 0; the listener receives the clamped number.
		mainProgress = Math.max(0, Math.min(progress, max));
		if (listener != null) {
			listener.onProgressChange(this, mainProgress);
		}
		invalidate();
	}

	public void setSubProgress(int progress) {
		// Uses the same clamping as the main progress but makes no listener call.
		subProgress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public void setMax(int max) {
		// A zero or negative max falls back to 100, which keeps the sweep divisions in onDraw from
		// dividing by zero. Progress already stored is not clamped again, so lowering max can
		// leave mainProgress above it until the next set.
		this.max = max > 0 ? max : 100;
		invalidate();
	}

	public void setPaintColor(int color) {
		paintColor = color;
		// Clearing the gradient lets the plain colour take effect again in onDraw.
		gradientColors = null;
		invalidate();
	}

	public void setSubPaintColor(int color) {
		subPaintColor = color;
		invalidate();
	}

	public void setPaintWidth(int width) {
		paintWidth = width;
		invalidate();
	}

	/**
	 * @param color "#AARRGGBB" or "#RRGGBB"
	 */
	public void setDefaultBackgroundColor(String color) {
		// Color.parseColor throws IllegalArgumentException on an unrecognised string before the
		// assignment, so the old colour stays.
		backgroundColor = Color.parseColor(color);
		invalidate();
	}

	public void setGradientColors(String startColor, String endColor) {
		// Both colours are parsed before the array is assigned, so a bad string throws and leaves
		// any earlier gradient in place.
		gradientColors = new int[] { Color.parseColor(startColor), Color.parseColor(endColor) };
		invalidate();
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke width, so the stroke, which is centred on the
		// oval's edge, stays inside the view; a width of 20 gives an inset of 10 px on each side.
		float half = paintWidth / 2f;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		paint.setStrokeWidth(paintWidth);
		// Clears the gradient shader left from the previous frame so the background and sub arcs
		// draw in flat colours.
		paint.setShader(null);
		paint.setColor(backgroundColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(subPaintColor);
		// The sweep is the fraction of max times 360, so 25 of 100 gives 90 degrees; float math
		// avoids integer truncation.
		canvas.drawArc(oval, -90, 360f * subProgress / max, false, paint);
		if (gradientColors != null) {
			// The sweep gradient is centred on the view and starts from the 0 degree direction at
			// the right, not from the top where the arc begins.
			paint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, gradientColors, null));
		} else {
			paint.setColor(paintColor);
		}
		// The main arc is drawn last so it covers the sub arc where the two overlap.
		canvas.drawArc(oval, -90, 360f * mainProgress / max, false, paint);
	}

	/**
	 * 进度变化监听
	 */
	public interface OnProgressChangeListener {
		void onProgressChange(CircleProgress cProgress, int currentProgress);
	}
}
