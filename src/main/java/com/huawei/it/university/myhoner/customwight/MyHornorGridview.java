/*
 * GridView that paints a nine-patch background in rows behind its cells before drawing the
 * children. The bitmap is decoded and wrapped once per instance at construction, and dispatchDraw
 * stretches it to the full width in rows that move with the first visible child as the grid
 * scrolls.
 */
package com.huawei.it.university.myhoner.customwight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.huawei.it.university.R;

public class MyHornorGridview extends GridView{
	RectF rf = new RectF();
	private Bitmap background = BitmapFactory.decodeResource(getResources(),R.drawable.mygrid_view_item_bg);
	private NinePatch ninePatch = new NinePatch(background, background.getNinePatchChunk(), null);

	public MyHornorGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// With no children, top stays 0; otherwise it is the first child's top, which is often
		// negative after scrolling. For example, a top of -30, a height of 200 and a bitmap height
		// of 100 give rows at -30, 70 and 170.
		int top = 0;
		int count = getChildCount();
		if(count > 0){
			View child = getChildAt(0);
			top = child.getTop();
		}
		int background_width = background.getWidth();
		int background_height = background.getHeight();
		int width = getWidth();
		int height = getHeight();
		// tile the nine-patch background row by row, following the scroll offset of the first child
		for(int y = top;y < height; y += background_height){
			// x is not used to build the rectangle, so every pass covers the full width starting
			// from 0.
			for(int x = 0; x <= width; x += width){
				rf.left = 0 ;
				rf.right = width ;
				rf.top = y;
				rf.bottom = y + background_height;
				ninePatch.draw(canvas, rf);
			}
		}
		// The children are drawn after the background so the cells sit on top of it.
		super.dispatchDraw(canvas);
	}

}
