/*
 * Builds a dialog whose title, message and up to three buttons are set through chained setters
 * before it is shown. The setters only store text and listeners in fields. onCreateDialog inflates
 * the layout, and initView then copies those fields onto the views, shows only the parts that have
 * text, and works out the window size. A button click goes to its OnCustomListener when one is set
 * and otherwise dismisses the dialog. Setter calls made after the dialog is created do not reach
 * the views, because initView runs only from onCreateDialog.
 */
package com.huawei.it.ilearning.home.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;

/**
 * 功能描述：自定义Dialog <br>
 * 
 */
public class V2CustomDialog extends DialogFragment
{
    private TextView tvw_title;
    
    private TextView tvw_message;
    
    private Button btn_negative;
    
    private Button btn_neutral;
    
    private Button btn_positive;
    
    private String s_negative;
    
    private String s_neutral;
    
    private String s_positive;
    
    private Spanned s_message;
    
    private String s_title;
    
    private OnCustomListener onNegativeListener = null;
    
    private OnCustomListener onNeutralListener = null;
    
    private OnCustomListener onPositiveListener = null;
    
    private View contentView;
    
    private LayoutInflater inflater;
    
    /**
     * Window size in pixels, computed in initView and used when the content view is attached.
     */
    private int width, height;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        inflater = LayoutInflater.from(getActivity());
        contentView = inflater.inflate(R.layout.v2_mine_custom_dialog, null);
        tvw_message = (TextView) contentView.findViewById(R.id.tvw_message);
        btn_negative = (Button) contentView.findViewById(R.id.btn_negative);
        btn_neutral = (Button) contentView.findViewById(R.id.btn_neutral);
        btn_positive = (Button) contentView.findViewById(R.id.btn_positive);
        tvw_title = (TextView) contentView.findViewById(R.id.tvw_title);
        
        // Must run after the views are looked up and before setContentView, because it sets the
        // width and height used there.
        initView();
        
        Dialog dialog = new Dialog(getActivity(), R.style.baseDialog);
        // A back press or a touch outside closes the dialog without calling any button listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
        return dialog;
    }
    
    public V2CustomDialog()
    {
        
    }
    
    public V2CustomDialog setMessage(Spanned message)
    {
        s_message = message;
        return this;
    }
    
    /**
     * The string is parsed as HTML, so markup tags are rendered and a literal < must be escaped.
     */
    public V2CustomDialog setMessage(String message)
    {
        s_message = Html.fromHtml(message);
        return this;
    }
    
    public V2CustomDialog setTitle(String title)
    {
        s_title = title;
        return this;
    }
    
    public V2CustomDialog setNegativeText(String str)
    {
        s_negative = str;
        return this;
    }
    
    public V2CustomDialog setNeutralText(String str)
    {
        s_neutral = str;
        return this;
    }
    
    public V2CustomDialog setPositiveText(String str)
    {
        s_positive = str;
        return this;
    }
    
    /**
     * 功能描述：负面点击事件 <br>
     * 
     * @param onNegativeListener
     */
    public V2CustomDialog onNegativeListener(OnCustomListener onNegativeListener)
    {
        this.onNegativeListener = onNegativeListener;
        return this;
    }
    
    /**
     * 功能描述：中立点击事件 <br>
     * 
     * @param onNeutralListener
     */
    public V2CustomDialog onNeutralListener(OnCustomListener onNeutralListener)
    {
        this.onNeutralListener = onNeutralListener;
        return this;
    }
    
    /**
     * 功能描述：肯定点击事件 <br>
     * 
     * @param onPositiveListener
     */
    public V2CustomDialog onPositiveListener(OnCustomListener onPositiveListener)
    {
        this.onPositiveListener = onPositiveListener;
        return this;
    }
    
    private void initView()
    {
        // A button is shown only when its text is non-empty; when a listener is set, the click
        // calls only that listener, so the listener must call dismiss itself if the dialog should
        // close.
        if (!TextUtils.isEmpty(s_negative))
        {
            btn_negative.setText(s_negative);
            btn_negative.setVisibility(View.VISIBLE);
            btn_negative.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null != onNegativeListener)
                    {
                        onNegativeListener.onClick();
                    }
                    else
                    {
                        dismiss();
                    }
                }
            });
        }
        
        if (!TextUtils.isEmpty(s_neutral))
        {
            btn_neutral.setText(s_neutral);
            btn_neutral.setVisibility(View.VISIBLE);
            btn_neutral.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null != onNeutralListener)
                    {
                        onNeutralListener.onClick();
                    }
                    else
                    {
                        dismiss();
                    }
                }
            });
        }
        
        if (!TextUtils.isEmpty(s_positive))
        {
            btn_positive.setText(s_positive);
            btn_positive.setVisibility(View.VISIBLE);
            btn_positive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Unlike the other two buttons, the default dismiss here runs only while
                    // getFragmentManager returns non-null.
                    if (null != onPositiveListener)
                    {
                        onPositiveListener.onClick();
                    }
                    else if (getFragmentManager() != null)
                    {
                        dismiss();
                    }
                }
            });
        }
        
        if (!TextUtils.isEmpty(s_message))
        {
            tvw_message.setText(s_message);
            tvw_message.setVisibility(View.VISIBLE);
        }
        
        // A title adds height: 158 dp with a title, 138 dp without, converted through dip2px.
        if (!TextUtils.isEmpty(s_title))
        {
            tvw_title.setText(s_title);
            tvw_title.setVisibility(View.VISIBLE);
            height = dip2px(getActivity(), 158);
        }
        else
        {
            height = dip2px(getActivity(), 138);
        }
        // Four fifths of the screen width, multiplied before dividing; on a 1080-pixel screen,
        // 1080 * 4 = 4320, and 4320 / 5 = 864.
        width = getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }
    
    /**
     * Scales by display density and rounds to the nearest pixel by adding 0.5 before truncating;
     * at density 1.5, 138 dp gives 207.0 + 0.5, truncated to 207.
     */
    public int dip2px(Context context, int dipValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    
    /**
     * 
     * 功能描述：回调方法 <br>
     */
    public interface OnCustomListener
    {
        /**
         * Takes no arguments, so a listener that needs to close the dialog must keep its own
         * reference to it.
         */
        void onClick();
    }
}
