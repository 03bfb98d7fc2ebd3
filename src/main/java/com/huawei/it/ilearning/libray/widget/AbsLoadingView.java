/*
 * Switches a FrameLayout between a content view and four overlay states (initial loading, request
 * error, network unavailable and empty data), each held in a ViewStub inside one root layout.
 * initView inflates that root and finds the four stubs. Each show method hides the other overlays
 * and the content view, then inflates its own stub on first use, setting a flag and running an
 * init hook that finds child views and wires click handlers to the shared OnTryListener; on later
 * calls it only changes visibility. The hide, toggle and icon methods for a state do nothing until
 * that state's flag is set, and contentView must be assigned before any show method or
 * onLoadingComplete runs. The many toggle overloads all funnel into one full-argument method per
 * widget, which styles it through setTextViewStyle.
 */
package com.huawei.it.ilearning.libray.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.R;
import com.huawei.mjet.utility.LogTools;

/**
 * 修改请求异常、无数据错误界面为一次性inflate，通过改变可视状态来切换布局
 * 内部的抽象View
 * 
 */
@SuppressWarnings("deprecation")
public abstract class AbsLoadingView extends FrameLayout implements ILoadingView
{
    /**
     * Log tag passed to LogTools.d in the catch blocks of the four show methods.
     */
    private final static String TAG = "AbsLoadingView";
    
    
    /**
     * 
     * 封装控制drawable属性的成员类
     * 
     */
    static class TextViewCompoundDrawables
    {
        /**
         * Passed in this order to setCompoundDrawablesWithIntrinsicBounds; a null entry leaves
         * that side of the TextView with no drawable.
         */
        final Drawable mLeftDrawable;
        
        final Drawable mTopDrawable;
        
        final Drawable mRightDrawable;
        
        final Drawable mBottomDrawable;
        
        /**
         * Holds the four compound drawables as one argument, so the full-argument toggle methods
         * can take them together or take null to leave the TextView's drawables as they are.
         */
        TextViewCompoundDrawables(Drawable pLeftDrawable,
                Drawable pTopDrawable, Drawable pRightDrawable,
                Drawable pBottomDrawable)
        {
            // All four fields are final and set only here, so an instance cannot change after it
            // is built.
            this.mLeftDrawable = pLeftDrawable;
            this.mTopDrawable = pTopDrawable;
            this.mRightDrawable = pRightDrawable;
            this.mBottomDrawable = pBottomDrawable;
        }
    }
    
    /**
     * 
     * 当请求的数据异常的时候的状态
     * 
     */
    protected boolean isRequestExceptionInflated;
    
    /**
     * 
     * 无数据的状态
     * 
     */
    protected boolean isNoDataInflated;
    
    /**
     * 
     * 网络没有连接的状态
     * 
     */
    protected boolean isNetworkDisableInflated;
    
    /**
     * 
     * 主要代码加载的时候需要显示的状态
     * 
     */
    protected boolean isLoadBeginInflated;
    
    /**
     * 
     * 请求状态的图标
     * 
     */
    protected ImageView img_request_exception;
    
    /**
     * 
     * 请求失败的时候 描述文字
     * 
     */
    protected TextView tv_request_exception;
    
    /**
     * Swapped with the overlays: every show method sets it GONE and onLoadingComplete sets it
     * VISIBLE, so it must be non-null before those are called.
     */
    protected View contentView;
    
    /**
     * 
     * 请求状态重试ID
     * 
     */
    protected TextView tv_try_request_exception;
    
    /**
     * 
     * 无数据的提示
     * 
     */
    protected ImageView img_no_data;
    
    /**
     * 
     * 无数据的提示
     * 
     */
    protected TextView tv_no_data;
    
    /**
     * 
     * 空数据处理ID
     * 
     */
    protected TextView tv_empty_handler;
    
    /**
     * 
     * 网络连接失败的图片图标 
     * 
     */
    protected ImageView img_network_icon;
    
    /**
     * 
     * 网络状态
     * 
     */
    protected TextView tv_network_disable;
    
    /**
     * 
     * 网络状态重试ID
     * 
     */
    protected TextView tv_try_network_disable;
    
    /**
     * 
     * 网络状态设置ID
     */
    protected TextView tv_setting_network;
    
    /**
     * Set in inflateView from this view's context and used there to inflate the root layout.
     */
    protected LayoutInflater layoutInflater;
    
    /**
     * Start time in System.currentTimeMillis milliseconds, set at construction and reset by each
     * showLoadBegin; onLoadingComplete subtracts it from the current time.
     */
    protected long beginLodingTime;
    
    // 缓冲的进度条控件
    protected ProgressBar pbLoading;
    
    /**
     * May stay null; each click handler checks it before calling, so clicks before
     * setOnTryListener are ignored.
     */
    protected ILoadingView.OnTryListener onTryListener;
    
    /**
     * Root of the overlay layout, added as this FrameLayout's child; the four stubs below are
     * looked up inside it.
     */
    protected View rootView;
    
    /**
     * Before inflation this is the stub itself; after inflate() the stub leaves the tree, but
     * setVisibility on it is forwarded by ViewStub to the inflated layout, which is why the show
     * and hide methods keep calling it.
     */
    protected ViewStub viewstub_request_exception;
    
    protected ViewStub viewstub_network_disable;
    
    protected ViewStub viewstub_data_empty;
    
    protected ViewStub viewstub_beginLoading;

    /**
     * None of the three constructors calls initView, so the stub fields stay null until initView
     * or inflateView has run; a show method called before that fails on the null stub.
     */
    public AbsLoadingView(Context context)
    {
        super(context);
        // Starts the loading clock at construction, so onLoadingComplete has a start time even if
        // showLoadBegin is never called.
        beginLodingTime = System.currentTimeMillis();
    }
    
    /**
     * 
     * 构造函数
     * 
     * @param context context
     * @param attrs 属性
     */
    public AbsLoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        beginLodingTime = System.currentTimeMillis();
    }
    
    /**
     * 
     * 构造函数
     * 
     * @param context context
     * @param attrs 属性
     * @param defStyle int
     */
    public AbsLoadingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        beginLodingTime = System.currentTimeMillis();
    }
    
    /**
     * 
     * 初始化
     * 
     */
    protected void initView()
    {
        // Subclasses can override this or inflateView to add their own setup around the root
        // layout.
        this.inflateView();
    }
    
    /**
     * 
     * 加载试图（用于加载子View）
     * 
     */
    protected void inflateView()
    {
        // Taken from getContext, so the inflated views use this view's context and theme.
        layoutInflater = LayoutInflater.from(getContext());
        
        // Inflated with a null parent, so the layout params on the XML root are dropped; addView
        // below then gives it FrameLayout's default parameters.
        rootView = layoutInflater.inflate(R.layout.base_v_loading, null);
        
        //1.加载全部内容的时候的布局
        viewstub_beginLoading = (ViewStub)rootView.findViewById(R.id.viewstub_beginLoading);
        
        //2.请求异常的布局
        viewstub_request_exception = (ViewStub)rootView.findViewById(R.id.viewstub_reques_exception);
        //3.网络异常的布局
        viewstub_network_disable = (ViewStub)rootView.findViewById(R.id.viewstub_network_disable);
        //4.无数据状态处理
        viewstub_data_empty = (ViewStub)rootView.findViewById(R.id.viewstub_data_empty);
        
        // Each call of inflateView adds another copy of the layout and points the stub fields at
        // the new copy, so it should run once per view.
        addView(rootView);
    }
    
    /**
     * Shows the loading overlay and restarts the loading clock; the other overlays and the content
     * view are hidden first, so only this state is visible.
     */
    @Override
    public void showLoadBegin()
    {
        // Restarted here so the elapsed time read by onLoadingComplete counts from the latest
        // load, not from construction.
        beginLodingTime = System.currentTimeMillis();
        
        //首先移除当前显示的所有的异常状态的布局文件
        hideRequestException();
        
        hideNetworkDisable();
        
        hideDataEmpty();
        
        // Hidden before the overlay is shown, so the content never shows through under the loading
        // layout.
        contentView.setVisibility(View.GONE);
        // The flag is set once the layout has been shown. If the first inflate fails, the next call
        // tries to inflate again.
        if (this.isLoadBeginInflated)
        {
            // Already inflated: only the visibility changes and initLoading is not run again.
            this.viewstub_beginLoading.setVisibility(View.VISIBLE);
        }
        else
        {
            try
            {
                // ViewStub.inflate replaces the stub in its parent with the layout it names.
                viewstub_beginLoading.inflate();
                
                this.isLoadBeginInflated = true;
                
                // The init hook is inside the try, so an exception it throws is also caught and
                // logged below.
                initLoading();
            }
            catch(Exception e)
            {
                // On failure the stub is still asked to become visible and the flag is set, so
                // later calls take the visibility-only branch and initLoading is skipped.
                LogTools.d(TAG, "infate loadbegin error e:" + e.toString());
                this.viewstub_beginLoading.setVisibility(View.VISIBLE);
                this.isLoadBeginInflated = true;
            }
        }
    }
    
    /**
     * 
     * 初始化进度条页面
     * 
     */
    protected void initLoading()
    {

        //空函数
    }
    @Override
    public void hideLoadBegin()
    {
        // Until the loading layout has been shown once, this does nothing.
        if (this.isLoadBeginInflated)
        {
            this.viewstub_beginLoading.setVisibility(View.GONE);
        }
    }
    
    /**
     * Same pattern as showLoadBegin for the request-error overlay, except it does not touch
     * beginLodingTime.
     */
    @Override
    public void showRequestException()
    {
        hideLoadBegin();
        
        hideNetworkDisable();
        
        hideDataEmpty();
        
        // Content is hidden so the error layout replaces it rather than sitting beside it.
        contentView.setVisibility(View.GONE);
        
        if (this.isRequestExceptionInflated)
        {
            this.viewstub_request_exception.setVisibility(View.VISIBLE);
        }
        else
        {
            try
            {
                // On first use the error layout is inflated, then initRequestExceptionView finds
                // its child views.
                viewstub_request_exception.inflate();
                
                this.isRequestExceptionInflated = true;
                
                // Any exception thrown while finding views or adding the click handler is caught
                // by the catch below, which still marks the layout as inflated.
                initRequestExceptionView();
            }
            catch(Exception e)
            {
                // The log message says nodata although this is the request-error path; go by the
                // stub named on the next line.
                LogTools.d(TAG, "infate nodata error e:" + e.toString());
                this.viewstub_request_exception.setVisibility(View.VISIBLE);
                this.isRequestExceptionInflated = true;
            }
        }
    }
    
    /**
     * 
     * 初始化异常布局页面
     * 
     */
    protected void initRequestExceptionView()
    {
        // findViewById searches this whole FrameLayout, including the layout just inflated, so
        // these ids must exist there; the found widgets are later used by the request-error toggle
        // methods.
        img_request_exception = (ImageView)findViewById(R.id.img_request_exception);
        tv_request_exception = (TextView)findViewById(R.id.tv_request_exception);
        
        tv_try_request_exception = (TextView)findViewById(R.id.tv_try_request_exception);
        // The retry text acts as a button: a click forwards to onRequestExceptionTry on the
        // current listener, read at click time, so a listener set later is still used.
        tv_try_request_exception.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (onTryListener != null)
                {
                    onTryListener.onRequestExceptionTry();
                }
                
            }
        });
    }
    
    @Override
    public void hideRequestException()
    {
        // Does nothing until the request-error layout has been shown once.
        if (this.isRequestExceptionInflated)
        {
            this.viewstub_request_exception.setVisibility(View.GONE);
        }
    }
    
    /**
     * 
     * 切换RequestException 图标
     * 
     * @param pDrawable 图片
     */
    public void toggleRequestExceptionIconImage(Drawable pDrawable)
    {
        // Shows the icon with the given drawable, centred without scaling (ScaleType.CENTER).
        setRequestExceptionIconImage(true, pDrawable, ImageView.ScaleType.CENTER);
    }
    
    /**
     * 
     * 切换RequestException 图标
     * 
     */
    public void toggleRequestExceptionIconImage()
    {
        // Hides the icon; the null drawable and scale type are not used on the hide path.
        setRequestExceptionIconImage(false, null, null);
    }
    
    /**
     * 
     * 设置RequestException 图片
     * 
     * @param isShow 是否显示
     * @param pDrawable 图片
     * @param scaleType ScaleType
     */
    public void setRequestExceptionIconImage(boolean isShow,
            Drawable pDrawable, ImageView.ScaleType scaleType)
    {
        // Ignored before showRequestException has inflated the layout, so show the state first,
        // then style it.
        if (this.isRequestExceptionInflated)
        {
            if (isShow)
            {
                // The drawable and scale type are set after the view is made visible; a null
                // drawable clears the image.
                img_request_exception.setVisibility(View.VISIBLE);
                img_request_exception.setImageDrawable(pDrawable);
                img_request_exception.setScaleType(scaleType);
            }
            else
            {
                img_request_exception.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 
     * 设置RequestException显示内容
     * 
     */
    public void toggleRequestExceptionDescText()
    {
        // Hides the error description; the other arguments are placeholders that the hide path
        // never reads.
        toggleRequestExceptionDescText(false, "", -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 设置RequestException显示内容
     * 
     * @param content 内容
     */
    public void toggleRequestExceptionDescText(String content)
    {
        // -1.0f and -1 tell setTextViewStyle to keep the current size and colour, and the nulls
        // leave background and compound drawables unchanged.
        toggleRequestExceptionDescText(true, content, -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 设置RequestException显示内容
     * 
     * @param content String
     * @param textSize float
     */
    public void toggleRequestExceptionDescText(String content, float textSize)
    {
        // Sets text and size only; the colour stays because -1 is passed.
        toggleRequestExceptionDescText(true, content, textSize, -1, null, null);
    }
    
    /**
     * 
     * 设置RequestException显示内容
     * 
     * @param content 描述
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     */
    public void toggleRequestExceptionDescText(String content, float textSize,
            int colorValue)
    {
        // Sets text, size and colour; background and compound drawables stay.
        toggleRequestExceptionDescText(true,
                content,
                textSize,
                colorValue,
                null,
                null);
    }
    
    /**
     * 
     * 重载
     * 
     * @param content 描述
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     * @param drawable 图片背景
     */
    public void toggleRequestExceptionDescText(String content, float textSize,
            int colorValue, Drawable drawable)
    {
        // Adds a background drawable; compound drawables stay as they are.
        toggleRequestExceptionDescText(true,
                content,
                textSize,
                colorValue,
                drawable,
                null);
    }
    
    /**
     * 
     * 设置RequestException显示内容
     * 
     * @param isShow 是否显示
     * @param content 描述内容
     * @param textSize 字体大小 （float）
     * @param colorValue 字体颜色
     * @param drawableBackground 图片背景
     * @param drawables drawble属性
     */
    public void toggleRequestExceptionDescText(boolean isShow, String content,
            float textSize, int colorValue, Drawable drawableBackground,
            TextViewCompoundDrawables drawables)
    {
        // Silently ignored until the request-error layout has been inflated, just like the icon
        // methods.
        if (this.isRequestExceptionInflated)
        {
            if (isShow)
            {
                // Made visible before styling, so a description hidden earlier by the no-argument
                // toggle comes back.
                tv_request_exception.setVisibility(View.VISIBLE);
                setTextViewStyle(tv_request_exception,
                        content,
                        textSize,
                        colorValue,
                        drawableBackground,
                        drawables);
            }
            else
            {
                tv_request_exception.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 
     * 设置RequestException try again 文字
     * 
     */
    public void toggleRequestExceptionTryAgainText()
    {
        // Hides the retry text; its click handler stays attached.
        toggleRequestExceptionTryAgainText(false, "", -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 设置RequestException try again 文字
     * 
     * @param content String
     */
    public void toggleRequestExceptionTryAgainText(String content)
    {
        // Shows the retry text with new content, leaving size and colour as they are.
        toggleRequestExceptionTryAgainText(true,
                content,
                -1.0f,
                -1,
                null,
                null);
    }
    
    /**
     * 
     * 设置RequestException try again 文字
     * 
     * @param content String
     * @param textSize float
     */
    public void toggleRequestExceptionTryAgainText(String content,
            float textSize)
    {
        // Sets text and size; -1 keeps the colour.
        toggleRequestExceptionTryAgainText(true,
                content,
                textSize,
                -1,
                null,
                null);
    }
    
    /**
     * 
     * 设置RequestException try again 文字
     * 
     * @param content String
     * @param textSize float
     * @param colorValue int
     */
    public void toggleRequestExceptionTryAgainText(String content,
            float textSize, int colorValue)
    {
        // Sets text, size and colour; nulls keep background and compound drawables.
        toggleRequestExceptionTryAgainText(true,
                content,
                textSize,
                colorValue,
                null,
                null);
    }
    
    /**
     * 
     * 重载
     * 
     * @param content String
     * @param textSize float
     * @param colorValue int
     * @param drawable Drawable
     */
    public void toggleRequestExceptionTryAgainText(String content,
            float textSize, int colorValue, Drawable drawable)
    {
        // Adds a background drawable while leaving compound drawables alone.
        toggleRequestExceptionTryAgainText(true,
                content,
                textSize,
                colorValue,
                drawable,
                null);
    }
    
    /**
     * 
     * 设置RequestException try again 文字
     * 
     * @param isShow boolean
     * @param content String
     * @param textSize float
     * @param colorValue int
     * @param drawableBackground Drawable
     * @param drawables TextViewCompoundDrawables
     */
    public void toggleRequestExceptionTryAgainText(boolean isShow,
            String content, float textSize, int colorValue,
            Drawable drawableBackground, TextViewCompoundDrawables drawables)
    {
        // No effect before showRequestException has inflated the layout.
        if (this.isRequestExceptionInflated)
        {
            if (isShow)
            {
                // Shown before styling; the view found in initRequestExceptionView keeps its retry
                // click handler.
                tv_try_request_exception.setVisibility(View.VISIBLE);
                setTextViewStyle(tv_try_request_exception,
                        content,
                        textSize,
                        colorValue,
                        drawableBackground,
                        drawables);
            }
            else
            {
                tv_try_request_exception.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Shows the network-unavailable overlay after hiding the loading, request-error and empty
     * overlays and the content view.
     */
    @Override
    public void showNetworkDisable()
    {
        hideLoadBegin();
        
        hideRequestException();
        
        hideDataEmpty();
        
        // The content view is hidden here too, so this overlay stands alone.
        contentView.setVisibility(View.GONE);
        
        if (isNetworkDisableInflated)
        {
            // Later calls only switch visibility; initNetworkDisableView is not run again.
            viewstub_network_disable.setVisibility(View.VISIBLE);
        }
        else
        {
            try
            {
                viewstub_network_disable.inflate();
                // The flag is set here after a successful inflate, so the init hook below runs
                // once per successful inflate.
                this.isNetworkDisableInflated = true;
                
                initNetworkDisableView();
            }
            catch(Exception e)
            {
                // Logged with the nodata text, but this is the network stub's failure; the flag is
                // still set.
                LogTools.d(TAG, "infate nodata error e:" + e.toString());
                viewstub_network_disable.setVisibility(View.VISIBLE);
                this.isNetworkDisableInflated = true;
            }
        }
    }
    
    /**
     * 
     * 初始化 network
     * 
     */
    protected void initNetworkDisableView()
    {
        
        // All four lookups search this FrameLayout's tree, so these ids must be in the network
        // layout; later toggles use the found widgets.
        img_network_icon = (ImageView)findViewById(R.id.img_network_icon);
        tv_network_disable = (TextView)findViewById(R.id.tv_network_disable);
        tv_try_network_disable = (TextView)findViewById(R.id.tv_try_network_disable);
        tv_setting_network = (TextView)findViewById(R.id.tv_setting_network);
        
        // Only the retry text gets a click handler here; tv_setting_network is found but receives
        // no listener in this method.
        tv_try_network_disable.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (onTryListener != null)
                {
                    // Forwards to onNetworkDisableTry on the listener current at click time.
                    onTryListener.onNetworkDisableTry();
                }
            }
        });
    }
    
    /**
     * 
     * 设置Network 图标
     * 
     * @param pDrawable 图片
     */
    public void toggleNetworkIconImage(Drawable pDrawable)
    {
        // Unlike the request-error and empty icons, which use CENTER, this icon is scaled with
        // FIT_CENTER.
        setNetworkIconImage(true, pDrawable, ImageView.ScaleType.FIT_CENTER);
    }
    
    /**
     * 
     * 设置Network 图标
     * 
     */
    public void toggleNetworkIconImage()
    {
        // Hides the network icon; the null arguments are not read.
        setNetworkIconImage(false, null, null);
    }
    
    /**
     * 
     * 设置Network 图片
     * 
     * @param isShow 是否显示
     * @param pDrawable 图片
     * @param scaleType ScaleType
     */
    public void setNetworkIconImage(boolean isShow, Drawable pDrawable,
            ImageView.ScaleType scaleType)
    {
        // Ignored until showNetworkDisable has inflated the network layout.
        if (isNetworkDisableInflated)
        {
            if (isShow)
            {
                img_network_icon.setVisibility(View.VISIBLE);
                img_network_icon.setImageDrawable(pDrawable);
                img_network_icon.setScaleType(scaleType);
            }
            else
            {
                img_network_icon.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 
     * 设置Network 图片 显示大小
     * 
     * @param widht 图片大小
     * @param height 图片大小 
     * @param margins 空隔
     */
    public void setNetworkIconParams(int widht,int height,Rect margins)
    {
        // Does nothing before the network layout is inflated, so call it after showNetworkDisable.
        if (isNetworkDisableInflated)
        {
            // Width and height must both be positive; for example (0, 48) changes nothing, not
            // even the margins.
            if (widht > 0 && height > 0)
            {
                // Existing params are changed in place and then set again below, so other fields
                // they hold are kept.
                ViewGroup.LayoutParams dest = img_network_icon.getLayoutParams();
                if (dest == null)
                {
                    // With no params yet, new LinearLayout params are made, so the margin branch
                    // below always applies in that case.
                    dest = new LinearLayout.LayoutParams(widht, height);
                }
                else
                {
                    dest.width = widht;
                    dest.height = height;
                }
                
                if (margins != null)
                {
                    // Margins apply only when the params are LinearLayout params; for example
                    // Rect(8, 16, 8, 16) gives left 8, top 16, right 8, bottom 16 pixels, and for
                    // any other params type the margins are ignored while the size still changes.
                    if (dest instanceof LinearLayout.LayoutParams)
                    {
                        ((LinearLayout.LayoutParams) dest).topMargin = margins.top;
                        ((LinearLayout.LayoutParams) dest).bottomMargin = margins.bottom;
                        ((LinearLayout.LayoutParams) dest).leftMargin = margins.left;
                        ((LinearLayout.LayoutParams) dest).rightMargin = margins.right;
                    }
                }
                // Setting the params again makes the icon lay out with the new size and margins.
                img_network_icon.setLayoutParams(dest);
            }
        }
        
    }
    
    /**
     * Hides the network description; the other arguments are not read on the hide path.
     */
    public void toggleNetWorkDescText()
    {
        toggleNetWorkDescText(false, "", -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 设置Network显示内容
     * 
     * @param content String
     */
    public void toggleNetWorkDescText(String content)
    {
        // Only the text changes; -1 values and nulls keep size, colour, background and compound
        // drawables.
        toggleNetWorkDescText(true, content, -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 设置Network显示内容
     * 
     * @param content String
     * @param textSize 字体大小
     */
    public void toggleNetWorkDescText(String content, float textSize)
    {
        // Sets text and size; the colour stays.
        toggleNetWorkDescText(true, content, textSize, -1, null, null);
    }
    
    /**
     * 
     * 设置Network显示内容
     * 
     * @param content String
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     */
    public void toggleNetWorkDescText(String content, float textSize,
            int colorValue)
    {
        // Sets text, size and colour; drawables are left as they are.
        toggleNetWorkDescText(true, content, textSize, colorValue, null, null);
    }
    
    /**
     * 
     * 设置NetWork显示内容重载
     * 
     * @param content String
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     * @param drawable Drawable
     */
    public void toggleNetWorkDescText(String content, float textSize,
            int colorValue, Drawable drawable)
    {
        // Adds a background drawable; compound drawables stay.
        toggleNetWorkDescText(true,
                content,
                textSize,
                colorValue,
                drawable,
                null);
    }
    
    /**
     * 
     * 设置Network显示内容
     * 
     * @param isShow 是否显示
     * @param content 显示内容
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     * @param drawableBackground Drawable
     * @param drawables TextViewCompoundDrawables
     */
    public void toggleNetWorkDescText(boolean isShow, String content,
            float textSize, int colorValue, Drawable drawableBackground,
            TextViewCompoundDrawables drawables)
    {
        // Silently ignored until the network layout has been inflated.
        if (isNetworkDisableInflated)
        {
            if (isShow)
            {
                // Made visible first so a description hidden earlier reappears with the new style.
                tv_network_disable.setVisibility(View.VISIBLE);
                setTextViewStyle(tv_network_disable,
                        content,
                        textSize,
                        colorValue,
                        drawableBackground,
                        drawables);
            }
            else
            {
                tv_network_disable.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 显示处理网络异常弹
     * 
     */
    public void toggleNetWorkTryAgainText()
    {
        // Hides the network retry text; its click handler remains attached.
        toggleNetWorkTryAgainText(false, "", -1.0f, -1, null, null);
    }
    
    /**
     * 显示处理网络异常弹
     * 
     * @param content String
     */
    public void toggleNetWorkTryAgainText(String content)
    {
        // Shows the retry text with new content, keeping its current style.
        toggleNetWorkTryAgainText(true, content, -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 显示处理网络异常弹
     * 
     * @param content String
     * @param textSize 字体大小
     */
    public void toggleNetWorkTryAgainText(String content, float textSize)
    {
        // Sets text and size; -1 keeps the colour.
        toggleNetWorkTryAgainText(true, content, textSize, -1, null, null);
    }
    
    /**
     * 
     * 显示处理网络异常弹
     * 
     * @param content String
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     */
    public void toggleNetWorkTryAgainText(String content, float textSize,
            int colorValue)
    {
        // Sets text, size and colour; nulls keep the drawables.
        toggleNetWorkTryAgainText(true,
                content,
                textSize,
                colorValue,
                null,
                null);
    }
    
    /**
     * 显示处理网络异常提示框
     * 
     * @param content 内容
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     * @param drawable Drawable
     */
    public void toggleNetWorkTryAgainText(String content, float textSize,
            int colorValue, Drawable drawable)
    {
        // Adds a background drawable; compound drawables stay.
        toggleNetWorkTryAgainText(true,
                content,
                textSize,
                colorValue,
                drawable,
                null);
    }
    
    /**
     * 显示处理网络异常弹
     * 
     * @param content String
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     * @param drawableBackground Drawable
     * @param drawables TextViewCompoundDrawables
     */
    public void toggleNetWorkTryAgainText(boolean isShow, String content,
            float textSize, int colorValue, Drawable drawableBackground,
            TextViewCompoundDrawables drawables)
    {
        
        // No effect before showNetworkDisable has inflated the layout.
        if (isNetworkDisableInflated)
        {
            if (isShow)
            {
                // Shown before styling; the click handler set in initNetworkDisableView is
                // unaffected.
                tv_try_network_disable.setVisibility(View.VISIBLE);
                setTextViewStyle(tv_try_network_disable,
                        content,
                        textSize,
                        colorValue,
                        drawableBackground,
                        drawables);
            }
            else
            {
                tv_try_network_disable.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 显示处理网络异常弹
     * 
     */
    public void toggleNetWorkSettingText()
    {
        // Hides the settings text.
        toggleNetWorkSettingText(false, "", -1.0f, -1, null, null);
    }
    
    /**
     * 显示处理网络异常弹
     * 
     * @param content String
     */
    public void toggleNetWorkSettingText(String content)
    {
        // Shows the settings text with new content in its current style.
        toggleNetWorkSettingText(true, content, -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 显示处理网络异常弹
     * 
     * @param content String
     * @param textSize 字体大小
     */
    public void toggleNetWorkSettingText(String content, float textSize)
    {
        // Sets text and size; colour stays.
        toggleNetWorkSettingText(true, content, textSize, -1, null, null);
    }
    
    /**
     * 
     * 处理网络异常
     * 
     * @param content String
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     */
    public void toggleNetWorkSettingText(String content, float textSize,
            int colorValue)
    {
        // Sets text, size and colour; nulls keep the drawables.
        toggleNetWorkSettingText(true,
                content,
                textSize,
                colorValue,
                null,
                null);
    }
    
    /**
     * 
     * 处理网络异常
     * 
     * @param content String
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     * @param drawable Drawable
     */
    public void toggleNetWorkSettingText(String content, float textSize,
            int colorValue, Drawable drawable)
    {
        // Adds a background drawable; compound drawables stay.
        toggleNetWorkSettingText(true,
                content,
                textSize,
                colorValue,
                drawable,
                null);
    }
    
    /**
     * 处理网络异常
     * 
     * @param content String
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     * @param drawableBackground Drawable
     * @param drawables TextViewCompoundDrawables
     */
    public void toggleNetWorkSettingText(boolean isShow, String content,
            float textSize, int colorValue, Drawable drawableBackground,
            TextViewCompoundDrawables drawables)
    {
        // Ignored before the network layout is inflated.
        if (isNetworkDisableInflated)
        {
            if (isShow)
            {
                // Made visible before styling so it reappears after an earlier hide.
                this.tv_setting_network.setVisibility(View.VISIBLE);
                setTextViewStyle(tv_setting_network,
                        content,
                        textSize,
                        colorValue,
                        drawableBackground,
                        drawables);
            }
            else
            {
                tv_setting_network.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void hideNetworkDisable()
    {
        // Does nothing until the network layout has been shown once.
        if (isNetworkDisableInflated)
        {
            viewstub_network_disable.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows the empty-data overlay after hiding the request-error, loading and network overlays
     * and the content view.
     */
    @Override
    public void showDataEmpty()
    {
        
        hideRequestException();
        
        hideLoadBegin();
        
        hideNetworkDisable();
        
        // Content is hidden so the empty layout replaces it.
        contentView.setVisibility(View.GONE);
        
        if (isNoDataInflated)
        {
            // Later calls only change visibility; initEmptyView is not run again.
            viewstub_data_empty.setVisibility(View.VISIBLE);
        }
        else
        {
            try
            {
                viewstub_data_empty.inflate();
                this.isNoDataInflated = true;
                // Inside the try, so a missing id or other failure while wiring views is caught
                // below and the layout is still marked inflated.
                initEmptyView();
            }
            catch(Exception e)
            {
                // On failure the stub is still asked to become visible and the flag is set, so
                // later calls skip inflate and initEmptyView.
                LogTools.d(TAG, "infate nodata error e:" + e.toString());
                
                viewstub_data_empty.setVisibility(View.VISIBLE);
                this.isNoDataInflated = true;
            }
        }
    }
    
    /**
     * 初始化空数据处理
     * 
     */
    protected void initEmptyView()
    {
        // findViewById searches this FrameLayout's tree, so these ids must be in the empty-data
        // layout; getEmptyView and getEmptyView2 return two of these widgets.
        img_no_data = (ImageView)findViewById(R.id.img_no_data);
        tv_no_data = (TextView)findViewById(R.id.tv_no_data);
        tv_empty_handler = (TextView)findViewById(R.id.tv_empty_handler);
        // The handler text acts as a button: a click calls onEmptyDataHandler on the listener
        // current at that moment.
        tv_empty_handler.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (onTryListener != null)
                {
                    onTryListener.onEmptyDataHandler();
                }
                
            }
        });
    }
    
    /**
     * 
     * 切换 NoData 图标
     * 
     * @param pDrawable 图片
     */
    public void toggleNoDataIconImage(Drawable pDrawable)
    {
        // Shows the empty-data icon centred without scaling (ScaleType.CENTER).
        setNoDataIconImage(true, pDrawable, ImageView.ScaleType.CENTER);
    }
    
    /**
     * 
     * 切换 NoData 图标
     * 
     */
    public void toggleNoDataIconImage()
    {
        // Hides the empty-data icon; the null arguments are not read.
        setNoDataIconImage(false, null, null);
    }
    
    /**
     * 
     * 设置 NoData 图片
     * 
     * @param isShow 是否显示
     * @param pDrawable 图片
     * @param scaleType ScaleType
     */
    public void setNoDataIconImage(boolean isShow, Drawable pDrawable,
            ImageView.ScaleType scaleType)
    {
        // Ignored until showDataEmpty has inflated the layout.
        if (isNoDataInflated)
        {
            if (isShow)
            {
                // A null drawable clears the image while the view stays visible.
                img_no_data.setVisibility(View.VISIBLE);
                img_no_data.setImageDrawable(pDrawable);
                img_no_data.setScaleType(scaleType);
            }
            else
            {
                img_no_data.setVisibility(View.GONE);
            }
        }
    }
    
    
    /**
     * Hides the empty-data description; the other arguments are not read.
     */
    public void toggleNoDataDescText()
    {
        toggleNoDataDescText(false, "", -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 设置NoData显示内容
     * 
     * @param content 内容
     */
    public void toggleNoDataDescText(String content)
    {
        // Only the text changes; -1 and nulls keep the rest of the style.
        toggleNoDataDescText(true, content, -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 设置NoData显示内容
     * 
     * @param content String
     * @param textSize float
     */
    public void toggleNoDataDescText(String content, float textSize)
    {
        // Sets text and size; the colour stays.
        toggleNoDataDescText(true, content, textSize, -1, null, null);
    }
    
    /**
     * 
     * 设置NoData显示内容
     * 
     * @param content 描述
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     */
    public void toggleNoDataDescText(String content, float textSize,
            int colorValue)
    {
        // Sets text, size and colour; the drawables stay.
        toggleNoDataDescText(true, content, textSize, colorValue, null, null);
    }
    
    /**
     * 
     * 设置NoData显示内容
     * 
     * @param content 描述
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     * @param drawable Drawable
     */
    public void toggleNoDataDescText(String content, float textSize,
            int colorValue, Drawable drawable)
    {
        // Adds a background drawable; compound drawables stay.
        toggleNoDataDescText(true, content, textSize, colorValue, drawable, null);
    }
    
    /**
     * 
     * 设置NoData显示内容
     * 
     * @param isShow 是否显示
     * @param content 描述内容
     * @param textSize 字体大小 （float）
     * @param colorValue 字体颜色
     * @param drawableBackground Drawable
     * @param drawables TextViewCompoundDrawables
     */
    public void toggleNoDataDescText(boolean isShow, String content,
            float textSize, int colorValue, Drawable drawableBackground,
            TextViewCompoundDrawables drawables)
    {
        // Silently ignored before the empty-data layout has been inflated.
        if (isNoDataInflated)
        {
            if (isShow)
            {
                // Made visible first so a description hidden earlier reappears.
                tv_no_data.setVisibility(View.VISIBLE);
                setTextViewStyle(tv_no_data,
                        content,
                        textSize,
                        colorValue,
                        drawableBackground,
                        drawables);
            }
            else
            {
                tv_no_data.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 
     * 隐藏空数据处理文字
     * 
     */
    public void toggleNoDataEmptyHandlerText()
    {
        // Hides the handler text; its click handler stays attached.
        toggleNoDataEmptyHandlerText(false, "", -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 设置空数据处理文字
     * 
     * @param content 内容
     */
    public void toggleNoDataEmptyHandlerText(String content)
    {
        // Shows the handler text with new content in its current style.
        toggleNoDataEmptyHandlerText(true, content, -1.0f, -1, null, null);
    }
    
    /**
     * 
     * 设置空数据处理文字
     * 
     * @param content String
     * @param textSize float
     */
    public void toggleNoDataEmptyHandlerText(String content, float textSize)
    {
        // Sets text and size; colour stays.
        toggleNoDataEmptyHandlerText(true, content, textSize, -1, null, null);
    }
    
    /**
     * 
     * 设置NoData显示内容
     * 
     * @param content 描述
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     */
    public void toggleNoDataEmptyHandlerText(String content, float textSize,
            int colorValue)
    {
        // Sets text, size and colour; drawables stay.
        toggleNoDataEmptyHandlerText(true,
                content,
                textSize,
                colorValue,
                null,
                null);
    }
    
    /**
     * 
     * 设置NoData显示内容
     * 
     * @param content 描述
     * @param textSize 字体大小
     * @param colorValue 字体颜色
     * @param drawable Drawable
     */
    public void toggleNoDataEmptyHandlerText(String content, float textSize,
            int colorValue, Drawable drawable)
    {
        // Adds a background drawable; compound drawables stay.
        toggleNoDataEmptyHandlerText(true,
                content,
                textSize,
                colorValue,
                drawable,
                null);
    }
    
    
    /**
     * 设置NoData显示内容
     * 
     * @param isShow 是否显示
     * @param content String
     * @param textSize float
     * @param colorValue int
     * @param drawableBackground Drawable
     * @param drawables TextViewCompoundDrawables
     */
    public void toggleNoDataEmptyHandlerText(boolean isShow, String content,
            float textSize, int colorValue, Drawable drawableBackground,
            TextViewCompoundDrawables drawables)
    {
        // No effect until showDataEmpty has inflated the layout.
        if (isNoDataInflated)
        {
            if (isShow)
            {
                // Shown before styling so a hidden handler text reappears.
                tv_empty_handler.setVisibility(View.VISIBLE);
                setTextViewStyle(tv_empty_handler,
                        content,
                        textSize,
                        colorValue,
                        drawableBackground,
                        drawables);
            }
            else
            {
                tv_empty_handler.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 
     * 获取空数据 TextView
     * 
     * @return TextView
     */
    @Override
    public TextView getEmptyView()
    {
        // If the empty layout is already inflated, the field is returned with no change to what is
        // on screen.
        if(isNoDataInflated)
        {
            return this.tv_empty_handler;
        }
        
        // Otherwise this has a side effect: showDataEmpty hides the content and the other overlays
        // and shows the empty state, so the widget can be found before it is returned.
        showDataEmpty();
        return this.tv_empty_handler;
    }
    
    /**
     * 
     * 获取无数据提示控件
     * 
     * @return TextView
     */
    @Override
    public TextView getEmptyView2()
    {
        // Same lazy pattern as getEmptyView, returning the description text instead of the handler
        // text.
        if(isNoDataInflated)
        {
            return this.tv_no_data;
        }
        
        // Calling this before the empty state was shown switches the screen to the empty state.
        showDataEmpty();
        return this.tv_no_data;
    }
    
    @Override
    public void hideDataEmpty()
    {
        // Does nothing until the empty-data layout has been shown once.
        if (isNoDataInflated)
        {
            viewstub_data_empty.setVisibility(View.GONE);
        }
    }
    
    /**
     * Makes the content visible and hides all four overlays; the flags are kept, so a later show
     * call only switches visibility back.
     */
    @Override
    public void onLoadingComplete()
    {
        long allTime = System.currentTimeMillis() - beginLodingTime;
        
        if (allTime < (long)800)
        {
            allTime = 800 - allTime;
        }
        
        // The content is shown first, and each hide call below is a no-op for any overlay not yet
        // inflated.
        contentView.setVisibility(View.VISIBLE);
        hideLoadBegin();
        hideRequestException();
        hideNetworkDisable();
        hideDataEmpty();
    }
    
    /**
     * Clears all four flags without removing any view, so the next show call for each state takes
     * the inflate branch again, and the hide, toggle and icon methods do nothing until that state
     * is shown again.
     */
    @Override
    public void reset()
    {
        this.isLoadBeginInflated = false;
        this.isRequestExceptionInflated = false;
        this.isNetworkDisableInflated = false;
        this.isNoDataInflated = false;
    }
    
    @Override
    public ILoadingView.OnTryListener getOnTryListener()
    {
        // Returns the listener the three click handlers forward to, or null if none is set.
        return onTryListener;
    }
    
    @Override
    public void setOnTryListener(ILoadingView.OnTryListener pOnTryListener)
    {
        // Replaces the listener; click handlers already attached read this field at click time, so
        // the change applies to them at once.
        onTryListener = pOnTryListener;
    }
    
    /**
     * The text is always set. Size is applied only when positive, colour only when not -1. Background and
     * compound drawables are applied only when not null. For example, textSize -1.0f keeps the
     * current size, while 16f sets 16 scaled pixels.
     */
    private void setTextViewStyle(TextView tv_target, String content,
            float textSize, int colorValue, Drawable drawableBackground,
            TextViewCompoundDrawables drawables)
    {
        // Text is applied before the optional style changes; the full-argument toggles pass their
        // content straight through.
        tv_target.setText(content);
        if (textSize > 0)
        {
            tv_target.setTextSize(textSize);
        }
        
        // As an int, -1 is 0xFFFFFFFF, opaque white, so passing exactly that colour keeps the
        // current colour.
        if (colorValue != -1)
        {
            // A colour int is applied unless it is -1. Callers pass -1 to keep the
            // current colour.
            tv_target.setTextColor(colorValue);
        }
        if (drawableBackground != null)
        {
            // setBackgroundDrawable is deprecated in Android; the class-level SuppressWarnings
            // covers this call.
            tv_target.setBackgroundDrawable(drawableBackground);
        }
        
        if (drawables != null)
        {
            // The drawables are drawn at their intrinsic sizes, so their bounds need not be set
            // first.
            tv_target.setCompoundDrawablesWithIntrinsicBounds(drawables.mLeftDrawable,
                    drawables.mTopDrawable,
                    drawables.mRightDrawable,
                    drawables.mBottomDrawable);
        }
    }
}
