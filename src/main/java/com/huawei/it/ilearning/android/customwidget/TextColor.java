/*
 * A TextView subclass whose four constructors and onDraw pass straight through to TextView, so it
 * measures and draws text exactly as its parent does.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextColor extends TextView {

	Paint beforePaint;

	Paint afterPaint;

	public TextColor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

	}

	public TextColor(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public TextColor(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TextColor(Context context) {
		super(context);

	}

	private void init() {
		beforePaint = new Paint(Color.WHITE);

		afterPaint = new Paint(Color.RED);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
