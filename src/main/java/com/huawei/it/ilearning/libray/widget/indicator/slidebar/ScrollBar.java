package com.huawei.it.ilearning.libray.widget.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    enum Gravity {//TAB 指示器的展示样式
        TOP,//指示器在Tab的顶部
        TOP_FLOAT,//指示器在Tab的顶部，浮动
        BOTTOM,//指示器在Tab的底部
        BOTTOM_FLOAT,//指示器在Tab的底部，浮动
        CENTENT,//指示器在Tab的内容居中
        CENTENT_BACKGROUND//指示器在Tab背景居中
    }

    /**
     * Receives the tab's height and returns the height the indicator actually uses, which may
     * differ from it.
     */
    int getHeight(int tabHeight);//获取滚动的指示器高度
    int getWidth(int tabWidth);// 获取滚动的指示器宽度
    View getSlideView();//获取滚动的指示器视图
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);//viewpager页面滑动事件监听的时候回调
    Gravity getGravity();//获取滚动的指示器的样式
}
