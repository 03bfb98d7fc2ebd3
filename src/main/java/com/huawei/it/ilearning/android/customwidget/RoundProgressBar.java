/*
 * Draws progress as a ring. A full light-grey circle is drawn first, then an arc in the circle
 * colour starting at the top, then the percentage text centred inside. Only setProgress asks for a
 * redraw; the colour and text-size setters take effect at the next draw.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a grey ring with the progress arc in the circle colour and the percentage in the
 * middle. Progress runs from 0 to 100.
 */
public class RoundProgressBar extends View {
	private int progress;
	private int cricleColor = Color.parseColor("#FF5C52");
	private int textColor = Color.DKGRAY;
	private float textSize = 24;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamps the value to 0..100, so 150 becomes 100 and -5 becomes 0. postInvalidate may be
		// called from a non-UI thread.
		this.progress = Math.max(0, Math.min(progress, 100));
		postInvalidate();
	}

	public void setCricleColor(int color) {
		cricleColor = color;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is one twelfth of the smaller side, with a floor of 2 px; a 120×120 view gets
		// a stroke of 10.
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 12f);
		// Insets the oval by half the stroke so the whole ring stays inside the view bounds.
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(cricleColor);
		// The arc starts at -90° (the top) and sweeps clockwise; a progress of 25 sweeps 90°.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Moves the baseline by half of (ascent + descent) so the text is centred vertically
		// rather than sitting on the midline.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(progress + "%", getWidth() / 2f, y, paint);
	}
}
