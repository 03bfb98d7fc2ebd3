package com.huawei.it.ilearning.libray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 
 * 测量时高度完全展开、显示全部子项的GridView
 * 
 */

public class FocusCouseGridView extends GridView
{
    /**
     * 
     * 构造函数
     * 
     * @param context c
     */
    public FocusCouseGridView(Context context)
    {
        this(context, null);
    }
    
    /**
     * 
     * 构造函数
     * 
     * @param context c
     * @param attrs 属性
     */
    public FocusCouseGridView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    /**
     * 
     * 构造函数
     * 
     * @param context c
     * @param attrs 属性
     * @param defStyle 用于控制在组成view的style
     */
    public FocusCouseGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to fit
     * the size field. Integer.MAX_VALUE >> 2 is 536870911. With AT_MOST, GridView adds up the
     * height of all rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 以最大可用高度(AT_MOST)测量，使所有行都被展开
        int expadspec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expadspec);
    }
}
