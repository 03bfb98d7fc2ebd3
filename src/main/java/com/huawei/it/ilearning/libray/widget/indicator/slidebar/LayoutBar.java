/*
 * Inflates a layout resource into a detached view and serves it as a tab's sliding indicator,
 * sized by the layout's own root width and height. When either size is zero or negative, the tab's
 * size is used instead and written back into the view's params. Placement comes from the gravity
 * passed in (BOTTOM by default). Page scrolling is ignored.
 */
package com.huawei.it.ilearning.libray.widget.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {
    protected Context context;//上下文
    protected int height;//指示器的高度
    protected int width;//指示器的宽度
    protected int layoutId;//指示器的布局文件的ID
    private ViewGroup.LayoutParams layoutParams;//布局参数
    protected View view;//指示器的View
    protected ScrollBar.Gravity gravity;//指示器的当前样式

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, ScrollBar.Gravity.BOTTOM);//默认样式是指示器在底部
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.context = context;
        this.layoutId = layoutId;
        // Inflating against a throwaway LinearLayout with attachToRoot false makes the root's
        // layout_width and layout_height become LayoutParams, without adding the view to any
        // parent.
        this.view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);//inflater布局文件
        this.layoutParams = view.getLayoutParams();//取到布局中的参数
        this.height = view.getLayoutParams().height;//取到布局中的高度参数
        this.width = view.getLayoutParams().width;//取到布局中的宽度参数
        this.gravity = gravity;//停留的样式
    }

    @Override
    public int getHeight(int tabHeight) {
        // match_parent (-1) and wrap_content (-2) both land here. For example, layout height
        // match_parent with tabHeight 48 sets the stored params to 48 and returns 48. Those params
        // are the view's own, so the view is resized too.
        if (this.height <= 0) {//如果高度小于等于0
            layoutParams.height = tabHeight;//设置为控件的高度
        } else {//如果高度大于0，使用布局中取到的高度
            tabHeight = this.height;
        }
        return tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        if (this.width <= 0) {
            layoutParams.width = tabWidth;
        } else {
            tabWidth = this.width;
        }
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {

    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
