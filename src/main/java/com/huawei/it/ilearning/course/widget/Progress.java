/*
 * Shows a learning status as text whose fill follows a progress value. setProgress picks a status
 * string and builds a horizontal LinearGradient as wide as the view. It installs that gradient as
 * the shader of the TextView's own paint and asks for a redraw 100 ms later, so the text is drawn
 * through it. Negative values and values of 100 or more give white text. Zero gives #f05858 text,
 * and values in between split the text into white and #f05858 at the progress fraction.
 */
package com.huawei.it.ilearning.course.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.it.ilearning.course.R;
import com.huawei.mjet.utility.LogTools;

/**
 * 修改progress的渐变色
 * 
 */
public class Progress extends TextView {
    
	/**
	 * The TextView's own paint, fetched in setProgress, so the flags and shader set on it change
	 * how this view draws its text.
	 */
	private Paint mPaint;  
	private LinearGradient mLinearGradient;
    public Progress(Context context) {  
        super(context);  
        init();  
    }  
  
    public Progress(Context context, AttributeSet attrs) {  
    	
        super(context, attrs);  
        init();  
    }  
  
    public Progress(Context context, AttributeSet attrs, int defStyleAttr) {  
        super(context, attrs, defStyleAttr);  
        init();  
    }  
  
    private void init() {   
  
    }  
  
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        
    }  
    
	public void setProgress(int progress){
    	LogTools.i("Progress", "setProgress "+progress);
    	mPaint = getPaint();
    	mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    	int width = getWidth();
    	LogTools.i("Progress", "width:"+width);
    	// Before layout the view reports width 0, so the gradient is sized to the full screen
    	// width instead.
    	if(width==0){
    		 width = this.getResources().getDisplayMetrics().widthPixels;
    	}
    	
    	if(progress<0){
    		mPaint.setColor(Color.WHITE);
    		this.setTextColor(Color.WHITE);
    		mLinearGradient = new LinearGradient(0, 0, width , 0, new int[] { Color.WHITE,Color.WHITE}, new float[] { 0, 1 }, Shader.TileMode.MIRROR);
    		this.setText(this.getResources().getString(R.string.ilearning_status_no_auth));
        }else if(progress==0){
        	mPaint.setColor(Color.parseColor("#f05858"));
        	this.setTextColor(Color.parseColor("#f05858"));
        	mLinearGradient = new LinearGradient(0, 0, width , 0, new int[] { Color.parseColor("#f05858"),Color.parseColor("#f05858")}, new float[] { 0, 1 }, Shader.TileMode.MIRROR);
            this.setText(this.getResources().getString(R.string.ilearning_status_beging));
        }else
        if(progress>=100){
        	mPaint.setColor(Color.WHITE);
        	this.setTextColor(Color.WHITE);
        	mLinearGradient = new LinearGradient(0, 0, width , 0, new int[] { Color.WHITE,Color.WHITE}, new float[] { 0, 1 }, Shader.TileMode.MIRROR);
            this.setText(this.getResources().getString(R.string.ilearning_status_end_angin));
        }else{
        	// Example for 40 with width 1000: precent is 0.4 and the stops are 0, 0.4, 0.4, 1. The
        	// repeated 0.4 stop makes a hard edge at x = 400, with white text to the left and
        	// #f05858 to the right and no blend between them.
        	float precent = ((float)progress/100f);
        	
        	mLinearGradient = new LinearGradient(0, 0, width , 0, new int[] { Color.WHITE,Color.WHITE,Color.parseColor("#f05858"),Color.parseColor("#f05858")}, new float[] { 0,precent,precent,1f }, Shader.TileMode.MIRROR);
            this.setText(this.getResources().getString(R.string.ilearning_status_continue));
        }
        // The shader supplies the text color here, including the in-between case where no paint
        // color is set.
        mPaint.setShader(mLinearGradient);
        this.postInvalidateDelayed(100);
        
    }

}
