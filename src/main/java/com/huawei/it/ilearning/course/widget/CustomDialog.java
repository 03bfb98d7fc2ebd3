/*
 * A DialogFragment with an optional title, a message and up to three buttons, set up by chained
 * setters that only store values. The stored values are applied once, in onCreateDialog through
 * initView, so setters called after the dialog is created do not change it. A button is shown only
 * when it has text, and a click calls its listener or, if there is none, dismisses the dialog. The
 * window is sized in initView to four fifths of the screen width and a fixed height that depends
 * on whether a title is present.
 */
package com.huawei.it.ilearning.course.widget;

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

import com.huawei.it.ilearning.course.R;

public class CustomDialog extends DialogFragment
{
    /**
     * Computed in initView; both are zero until onCreateDialog runs.
     */
    private int width;

    private int height;

    private TextView tvw_message;

    private TextView tvw_title;

    private Button btn_negative, btn_neutral, btn_positive;

    private String s_negative, s_neutral, s_positive;

    private Spanned s_message;

    private String s_title;

    private LayoutInflater inflater;

    private View contentView;

    private OnCustomListener onNegativeListener = null;

    private OnCustomListener onNeutralListener = null;

    private OnCustomListener onPositiveListener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        inflater = LayoutInflater.from(getActivity());
        contentView = inflater.inflate(R.layout.custom_dialog, null);
        tvw_message = (TextView) contentView.findViewById(R.id.tvw_message);
        btn_negative = (Button) contentView.findViewById(R.id.btn_negative);
        btn_neutral = (Button) contentView.findViewById(R.id.btn_neutral);
        btn_positive = (Button) contentView.findViewById(R.id.btn_positive);
        tvw_title = (TextView) contentView.findViewById(R.id.tvw_title);
        // Must run before setContentView below, because it is what computes width and height.
        CustomDialog.this.initView();

        Dialog baseDialog = new Dialog(getActivity(), R.style.coure_baseDialog);
        // The dialog can be closed by the back key or by a touch outside it, without any listener
        // being called.
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.setCancelable(true);
        baseDialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
        return baseDialog;
    }

    public CustomDialog setMessage(Spanned message)
    {
        this.s_message = message;
        return this;
    }

    public CustomDialog setMessage(String message)
    {
        // The string is parsed as HTML, so tags in it are rendered, not shown as text.
        this.s_message = Html.fromHtml(message);
        return this;
    }

    public CustomDialog setTitle(String title)
    {
        this.s_title = title;
        return this;
    }

    public CustomDialog setNegativeText(String text_negative)
    {
        this.s_negative = text_negative;
        return this;
    }

    public CustomDialog setNeutralText(String text_neutral)
    {
        this.s_neutral = text_neutral;
        return this;
    }

    public CustomDialog setPositiveText(String text_positive)
    {
        this.s_positive = text_positive;
        return this;
    }

    public CustomDialog onNegativeListener(OnCustomListener listener_negative)
    {
        this.onNegativeListener = listener_negative;
        return this;
    }

    public CustomDialog onNeutralListener(OnCustomListener listener_neutral)
    {
        this.onNeutralListener = listener_neutral;
        return this;
    }

    public CustomDialog onPositiveListener(OnCustomListener listener_positive)
    {
        this.onPositiveListener = listener_positive;
        return this;
    }

    private void initView()
    {
        if (!TextUtils.isEmpty(s_negative))
        {
            btn_negative.setText(s_negative);
            btn_negative.setVisibility(View.VISIBLE);
            btn_negative.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A listener replaces the default dismissal; it must dismiss the dialog itself
                    // if the dialog should close.
                    if (onNegativeListener != null)
                    {
                        onNegativeListener.onClick();
                    }
                    else
                        CustomDialog.this.dismiss();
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
                    if (onNeutralListener != null)
                    {
                        onNeutralListener.onClick();
                    }
                    else
                        CustomDialog.this.dismiss();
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
                    // Unlike the other two buttons, the default dismissal here runs only while the
                    // fragment has a fragment manager.
                    if (onPositiveListener != null)
                    {
                        onPositiveListener.onClick();
                    }
                    else if (getFragmentManager() != null)
                    {
                        CustomDialog.this.dismiss();
                    }
                }
            });
        }

        // TextUtils.isEmpty takes the Spanned directly, so an HTML message that parses to no
        // characters leaves the view untouched.
        if (!TextUtils.isEmpty(s_message))
        {
            tvw_message.setText(s_message);
        }

        if (!TextUtils.isEmpty(s_message))
        {
            tvw_message.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(s_title))
        {
            tvw_title.setText(s_title);
            tvw_title.setVisibility(View.VISIBLE);
            // Example: at density 2.0 this is 158 × 2.0 + 0.5 = 316.5, cast to 316 px.
            height = dip2px(getActivity(), 158);
        }
        else
        {
            height = dip2px(getActivity(), 138);
        }

        // Integer arithmetic, multiplying before dividing: on a 1080 px wide screen, 1080 × 4 / 5
        // = 864 px.
        width = getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    /**
     * 设置回调事件
     * 
     */
    public interface OnCustomListener
    {
        public void onClick();
    }

    public int dip2px(Context context, int dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 158 dp at
        // density 2.75 is 434.5 + 0.5 = 435 px.
        return (int) (dipValue * scale + 0.5f);
    }
}
