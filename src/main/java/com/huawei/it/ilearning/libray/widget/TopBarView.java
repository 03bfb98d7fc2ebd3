/*
 * Shows a title bar with left, centre and right text views, inflating either a layout given in XML
 * or a large or small default layout. Left and right taps go through onClick to the
 * OnClickListener set by setClickListener; centre taps are not handled. The public toggle methods
 * all funnel into toggleView, which sets text, an icon or both based on a flag. hideTitleBg,
 * showTitleBg and useCoustomeView change the bar's containers. The views are looked up once after
 * inflation and kept in fields.
 */
package com.huawei.it.ilearning.libray.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.R;
import com.huawei.it.ilearning.libray.utils.VersionHelper;
import com.huawei.mjet.utility.LogTools;

/**
 * 统一标准的标题栏
 *
 */
public class TopBarView extends LinearLayout implements android.view.View.OnClickListener {

    private TextView leftView, centerView, rightView;

    private FrameLayout frameBg1;

    private RelativeLayout relativeBg2;

    /**
     * Holds the view given to useCoustomeView, shown in place of relativeBg2.
     */
    private RelativeLayout relativeTitleCoustome;

    private View line;

    /**
     * Flags for toggleView: NONE hides the view, TEXT sets only text, IMG sets only an icon, and
     * IMG_AND_TEXT sets both.
     */
    protected static final int FLAG_TITLE_NONE = 0;

    protected static final int FLAG_TITLE_TEXT = 1;

    protected static final int FLAG_TITLE_IMG = 2;

    protected static final int FLAG_TITLE_IMG_AND_TEXT = 3;

    private static final String TAG = "TopBarView";

    private OnClickListener mClickListener;

    private Context mContext;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
        // -1 means the customerlayout attribute is unset. In that case
        // VersionHelper.isOpenStatusTranslate chooses between the large and small default layouts.
        int layout = a.getResourceId(R.styleable.TopBarView_customerlayout, -1);
        LogTools.i(TAG, "layout:" + layout);
        if (layout == -1) {
            boolean isLargeTextType = VersionHelper.isOpenStatusTranslate();
            if (isLargeTextType) {
                layout = R.layout.base_v_toptitle_large;
                LogTools.i(TAG, "use large layout");
            } else {
                layout = R.layout.base_v_toptitle_small;
                LogTools.i(TAG, "use small layout");
            }
        }
        // Recycled before inflation because only the layout id was needed from it.
        a.recycle();
        try {
            // Inflating with this as root adds the layout's views directly under the bar. On
            // InflateException the error is only logged, initView is skipped and every view field
            // stays null.
            LayoutInflater.from(mContext).inflate(layout, this);
            initView();
        } catch (InflateException e) {
            LogTools.e(TAG, "inflate layout : " + layout + " error ," + e.toString());
        }
    }

    private void initView() {
        leftView = (TextView) findViewById(R.id.titleLeft);
        centerView = (TextView) findViewById(R.id.titleCenter);
        rightView = (TextView) findViewById(R.id.titleRight);
        frameBg1 = (FrameLayout) findViewById(R.id.frameTitleBg1);
        relativeBg2 = (RelativeLayout) findViewById(R.id.relativeTitleBg2);
        relativeTitleCoustome = (RelativeLayout) findViewById(R.id.relativeTitleCoustome);
        line = findViewById(R.id.line);

        // Only the side views use this class as their click handler.
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setClickListener(OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Changes only the text, leaving visibility and drawables as they are, and also asks for focus
     * on the centre view, including from touch mode.
     */
    public void setTopTitle(String title) {
        centerView.setText(title);
        centerView.requestFocus();
        centerView.requestFocusFromTouch();
    }

    /**
     * @return the leftView
     */
    public TextView getLeftView() {
        return leftView;
    }

    /**
     * @return the centerView
     */
    public TextView getCenterView() {
        return centerView;
    }

    /**
     * @return the rightView
     */
    public TextView getRightView() {
        return rightView;
    }

    /*
     * 左侧按钮
     */
    public void onLeftClick(View v) {
        onLeftBtnClick(v);
    }

    /*
     * 右侧按钮
     */
    public void onRightClick(View v) {
        onRightBtnClick(v);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleLeft) {
            onLeftClick(v);
        } else if (v.getId() == R.id.titleRight) {
            onRightClick(v);
        }
    }

    /**
     * Taps are ignored when no listener is set.
     */
    private void onRightBtnClick(View v) {
        if (mClickListener != null) {
            mClickListener.onRightBtnClick(v);
        }
    }

    private void onLeftBtnClick(View v) {
        if (mClickListener != null) {
            mClickListener.onLeftBtnClick(v);
        }
    }

    /**
     * The text flag clears all drawables, and the image flag clears the text. For both image
     * flags, the icon goes at the right for titleRight and at the left for any other view; for
     * example, toggleRightView(id, "Save") shows "Save" with the icon after it. An unknown flag
     * leaves the view visible and only logs a warning.
     */
    protected void toggleView(TextView view, int flag, int id, String str) {
        if (flag == FLAG_TITLE_NONE) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (flag == FLAG_TITLE_TEXT) {
                view.setText(str);
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (flag == FLAG_TITLE_IMG) {
                view.setText(null);
                if (view.getId() == R.id.titleRight) {
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
                }
            } else if (flag == FLAG_TITLE_IMG_AND_TEXT) {
                view.setText(str);
                if (view.getId() == R.id.titleRight) {
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
                }
            } else {
                LogTools.w(TAG, "this flag invaild flag:" + flag);
            }
        }
    }

    public void customeIconView(TextView view, int id) {
        toggleView(view, FLAG_TITLE_IMG, id, null);
    }

    public void customeStringView(TextView view, String str) {
        toggleView(view, FLAG_TITLE_TEXT, 0, str);
    }

    public void customeIconAndStringView(TextView view, int id, String str) {
        toggleView(view, FLAG_TITLE_IMG_AND_TEXT, id, str);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden view still takes up its space in the bar.
     */
    public void viewGone(TextView view) {
        toggleView(view, FLAG_TITLE_NONE, 0, null);
    }

    /**
     * 自定义左侧自定义左侧按钮为图标显示
     *
     * @param id 图标id
     */
    public void toggleLeftView(int id) {
        customeIconView(this.getLeftView(), id);
    }

    /**
     * 自定义左侧自定义左侧按钮为图标显示和标题
     *
     * @param id  图标id
     * @param str 字符串
     */
    public void toggleLeftView(int id, String str) {
        customeIconAndStringView(this.getLeftView(), id, str);
    }

    /**
     * 默认的返回
     */
    public void toggleLeftViewDefaul() {
        // Shows only the built-in back icon on the left view.
        this.toggleLeftView(R.drawable.ico_nav_back);
    }

    /**
     * 隐藏左侧按钮
     */
    public void toggleLeftView() {
        viewGone(this.getLeftView());
    }

    /**
     * 自定义中间的
     *
     * @param str
     */
    public void toggleCenterView(String str) {
        customeStringView(this.getCenterView(), str);
    }

    /**
     * 隐藏中间的标题控件，
     */
    public void toggleCenterView() {
        viewGone(this.getCenterView());
    }

    /**
     * 自定义右侧按钮显示图标
     *
     * @param id 图标id
     */
    public void toggleRightView(int id) {
        customeIconView(this.getRightView(), id);
    }

    /**
     * 自定义右侧按钮显示标题
     *
     * @return void
     */
    public void toggleRightView(String str) {
        customeStringView(this.getRightView(), str);
    }

    /**
     * 自定义右侧按钮显示图标和标签
     *
     * @param id
     * @param str
     * @return void
     */
    public void toggleRightView(int id, String str) {
        customeIconAndStringView(this.getRightView(), id, str);
    }

    /**
     * 隐藏右侧侧按钮
     */
    public void toggleRightView() {
        viewGone(this.getRightView());
    }

    /**
     * 隐藏title的背景颜色
     */
    public void hideTitleBg() {
        // Clears both background layers to transparent and hides the divider line.
        frameBg1.setBackgroundColor(getResources().getColor(android.R.color.transparent));// 不可见
        relativeBg2.setBackgroundColor(getResources().getColor(android.R.color.transparent));// 不可见
        line.setVisibility(View.GONE);
    }

    /**
     * 显示标题的背景颜色
     */
    public void showTitleBg() {
        // Restores only the divider. Background colours cleared by hideTitleBg stay transparent.
        line.setVisibility(View.VISIBLE);
    }

    /**
     * 使用自定义的view
     */
    public void useCoustomeView(View tabBar) {
        // Hides the standard bar content, removes any earlier custom view, and adds tabBar at
        // match-parent size, so each call replaces the previous view.
        relativeBg2.setVisibility(View.GONE);
        relativeTitleCoustome.setVisibility(View.VISIBLE);
        relativeTitleCoustome.removeAllViews();
        relativeTitleCoustome.addView(tabBar,
                new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 16));
    }

    /**
     * Receives the side view that was tapped. Each method is only called for its own view id.
     */
    public interface OnClickListener {
        /**
         * @param v
         */
        void onLeftBtnClick(View v);

        /**
         * @param v
         */
        void onRightBtnClick(View v);
    }

}
