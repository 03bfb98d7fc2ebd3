/*
 * Turns a stock SeekBar upright. Width and height are swapped when the bar is measured and
 * resized, and the canvas is rotated when it is drawn. Touches are handled here and mapped to
 * progress from the Y position. Changes reach the caller's own listener type, which receives this
 * view.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的拖动条 (the volume bar of the players): a SeekBar drawn bottom-to-top, whose listener gets
 * this view.
 */
public class VerticalSeekBar extends SeekBar {
	private OnSeekBarChangeListener listener;
	/** true while a change comes from the user's touch */
	private boolean fromTouch;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inner listener passes each change on with this view. It reports fromUser as true
		// while fromTouch is set, because progress set from code during a touch would otherwise be
		// reported as not from the user.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (listener != null) {
					listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || fromTouch);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the size with width and height swapped, so the base class lays out the bar along
		// the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Measures with the specs swapped, then swaps the result back, so a horizontal bar fills a
		// tall view.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// Rotating by -90° and shifting by the height makes the horizontal drawing run from bottom
		// to top.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar leaves the touch unhandled.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			setProgressFromY(event.getY());
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		// A cancelled gesture ends tracking without moving the progress.
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		default:
			break;
		}
		// Every event on an enabled bar is consumed, so parents do not receive the drag.
		return true;
	}

	/** The top of the bar is the maximum, the bottom zero. */
	private void setProgressFromY(float y) {
		int height = getHeight();
		if (height <= 0) {
			return;
		}
		// Inverts Y so the top is the maximum: with max 100, height 200 and y 50, progress is 100
		// - 25 = 75. Touches above or below the bar are clamped on the next line.
		int progress = getMax() - (int) (getMax() * y / height);
		fromTouch = true;
		setProgress(Math.max(0, Math.min(progress, getMax())));
		fromTouch = false;
		// Re-runs the size handling with the current size so the drawable is laid out again for
		// the new value.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	/**
	 * 拖动监听
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}
}
