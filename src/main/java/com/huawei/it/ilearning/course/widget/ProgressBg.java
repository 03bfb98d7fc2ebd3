/*
 * Draws a horizontal bar on a white background, and the length of the bar follows a progress
 * value. setProgress picks the fill color and the fraction precent, caches the width and
 * invalidates the view. onDraw then paints a rectangle from the left edge to width times precent,
 * over the full height.
 */
package com.huawei.it.ilearning.course.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.mjet.utility.LogTools;

public class ProgressBg extends View {
    
	private Paint mPaint;  
	private LinearGradient mLinearGradient;
    /**
     * Fraction of the width to fill, from 0 to 1. It is public, so a write from outside shows on
     * the next draw.
     */
    public float precent;
    /**
     * Stays 0 until setProgress runs, so the bar draws nothing before the first call.
     */
    int width = 0;
	
    public ProgressBg(Context context) {  
        super(context);  
        init();  
    }  
  
    public ProgressBg(Context context, AttributeSet attrs) {  
    	
        super(context, attrs);  
        init();  
    }  
  
    public ProgressBg(Context context, AttributeSet attrs, int defStyleAttr) {  
        super(context, attrs, defStyleAttr);  
        init();  
    }  
  
    private void init() {   
    	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	precent = 0;
    }  
  
  
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        setBackgroundColor(Color.WHITE);
        canvas.drawRect(0, 0, width*precent, getHeight(), mPaint);
        invalidate();
    }  
    
    public void setProgress(int progress){
    	LogTools.i("ProgressBg", "setProgress precent:"+precent);
    	// Negative values fill the whole bar in #a6a6a6, 0 leaves it empty and 100 or more fills
    	// it. Values in between fill progress/100, so 25 on an 800 px width draws up to x = 200.
    	if(progress<0){
    		mPaint.setColor(Color.parseColor("#a6a6a6"));
    		precent = 1f;
    		
        }else if(progress==0){
        	mPaint.setColor(Color.parseColor("#f05858"));
        	precent = 0;
        	
        }else
        if(progress>=100){
        	mPaint.setColor(Color.parseColor("#f05858"));
        	precent = 1f;
        	
        }else{
        	mPaint.setColor(Color.parseColor("#f05858"));
        	precent = ((float)progress/100f);
        	
        }
    	width = getWidth();
    	LogTools.i("Progress", "width:"+width);
    	// An unlaid-out view reports 0, so the screen width is used instead.
    	if(width==0){
    		 width = this.getResources().getDisplayMetrics().widthPixels;
    	}
        invalidate();
    }

}
