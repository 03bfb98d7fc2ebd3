/*
 * Builds an alert-style dialog as a support DialogFragment with an optional title, an optional
 * message and up to three buttons. Callers chain the setters and listener registrations before the
 * fragment is shown. onCreateDialog then inflates the layout, and initView shows only the parts
 * whose text is non-empty and wires their clicks. Each registered OnCustomListener gets
 * onButtonInit with its button after initView has run, so it can restyle that button, and onClick
 * later runs in place of the default dismiss. initView also computes the pixel size that is
 * applied to the dialog content.
 */
package com.huawei.it.ilearning.libray.widget;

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

import com.huawei.it.ilearning.libray.R;

public class ILearningDialog extends DialogFragment
{
    
    /**
     * Neutral-button layout models; initView only tests for MODEL_MIDDLE, so MODEL_LEFT_RIGHT,
     * MODEL_ALL and any other value all get the centre style.
     */
    public static final int MODEL_MIDDLE = 1;
    
    public static final int MODEL_LEFT_RIGHT = 2;
    
    public static final int MODEL_ALL = 3;
    
    private TextView tvw_message, tvw_title;
    
    private Button btn_negative, btn_neutral, btn_positive;
    
    /**
     * A null listener means that button's click simply dismisses the dialog.
     */
    private OnCustomListener onNegativeListener = null, onNeutralListener = null,onPositiveListener = null;
    
    private int mModel = MODEL_LEFT_RIGHT;
    
    private LayoutInflater inflater;
    
    private View contentView;
    
    /**
     * Held as Spanned so both setMessage overloads store the same type.
     */
    private Spanned s_message;
    
    private String s_negative, s_neutral, s_positive, s_title;
    
    /**
     * Pixel size for the content view, zero until initView runs.
     */
    private int width, height;
    boolean mCanceledOnTouchOutside=true,mCancelable=true;
    
    public ILearningDialog()
    {
        
    }
    
    /**
     * Also calls the fragment's setCancelable so it agrees with the flag later applied to the
     * Dialog itself.
     */
    public ILearningDialog(boolean canceledOnTouchOutside,boolean cancelable)
    {
        mCanceledOnTouchOutside=canceledOnTouchOutside;
        mCancelable = cancelable;
        setCancelable(cancelable);
    }
    
    /**
     * Views are looked up before initView because it writes into them. onButtonInit runs after
     * initView, so a listener's changes are not overwritten by the text and visibility set there.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the size comes from the LayoutParams given to setContentView
        // below.
        contentView = inflater.inflate(R.layout.base_v_dialog_ilearning, null);
        tvw_message = (TextView) contentView.findViewById(R.id.tvw_message);
        btn_negative = (Button) contentView.findViewById(R.id.btn_negative);
        btn_neutral = (Button) contentView.findViewById(R.id.btn_neutral);
        btn_positive = (Button) contentView.findViewById(R.id.btn_positive);
        tvw_title = (TextView) contentView.findViewById(R.id.tvw_title);
        initView();
        if(onPositiveListener!=null)
        {
            onPositiveListener.onButtonInit(btn_positive);
        }
        if(onNegativeListener!=null)
        {
        	onNegativeListener.onButtonInit(btn_negative);
        }
        if(onNeutralListener!=null)
        {
        	onNeutralListener.onButtonInit(btn_neutral);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.ilearningDialog);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setCancelable(mCancelable);
        // Example: a 1080-pixel-wide screen at density 3 with a title gives 864 x 600 pixels.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
        return dialog;
    }
    
    /**
     * Read once by initView, so it must be set before the dialog is created.
     */
    public ILearningDialog setModel(int model)
    {
        mModel = model;
        return this;
    }
    
    public ILearningDialog setMessage(Spanned message)
    {
        s_message = message;
        return this;
    }
    
    /**
     * The string is parsed as HTML, so tags become styled spans and a literal '<' or '&' is
     * treated as markup.
     */
    public ILearningDialog setMessage(String message)
    {
        s_message = Html.fromHtml(message);
        return this;
    }
    
    public ILearningDialog setTitle(String title)
    {
        s_title = title;
        return this;
    }
    
    public ILearningDialog setNegativeText(String text)
    {
        s_negative = text;
        return this;
    }
    
    public ILearningDialog setNeutralText(String text)
    {
        s_neutral = text;
        return this;
    }
    
    public ILearningDialog setPositiveText(String text)
    {
        s_positive = text;
        return this;
    }
    
    /**
     * Once set, a click on that button calls only onClick, and the dialog stays open unless the
     * listener dismisses it.
     */
    public ILearningDialog onNegativeListener(OnCustomListener lsnr)
    {
        onNegativeListener = lsnr;
        return this;
    }
    
    public ILearningDialog onNeutralListener(OnCustomListener lsnr)
    {
        onNeutralListener = lsnr;
        return this;
    }
    
    public ILearningDialog onPositiveListener(OnCustomListener lsnr)
    {
        onPositiveListener = lsnr;
        return this;
    }
    
    /**
     * TextUtils.isEmpty treats null and "" alike, so a part left unset and a part set to "" are
     * both skipped.
     */
    private void initView()
    {
        if (!TextUtils.isEmpty(s_negative))
        {
            btn_negative.setText(s_negative);
            btn_negative.setVisibility(View.VISIBLE);
            // Divider line1 is shown together with the negative button.
            contentView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            btn_negative.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    
                    // The field is read at click time, so whichever listener is set when the user
                    // clicks is the one that runs.
                    if (onNegativeListener != null)
                    {
                        onNegativeListener.onClick();
                    }
                    else
                    {
                        ILearningDialog.this.dismiss();
                    }
                    
                }
            });
        }
        if (!TextUtils.isEmpty(s_neutral))
        {
            btn_neutral.setText(s_neutral);
            btn_neutral.setVisibility(View.VISIBLE);
            // MODEL_MIDDLE gives the middle background and hides divider line2; every other model
            // uses the centre background and shows line2.
            if (mModel == MODEL_MIDDLE)
            {
                btn_neutral.setBackgroundResource(R.drawable.selector_ilearning_dialog_middle);
                contentView.findViewById(R.id.line2).setVisibility(View.GONE);
            }
            else
            {
                btn_neutral.setBackgroundResource(R.drawable.selector_ilearning_dialog_center);
                contentView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
            }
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
                    {
                        ILearningDialog.this.dismiss();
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
                    // Unlike the other two buttons, the fallback dismiss here runs only while
                    // getFragmentManager() returns non-null.
                    if (onPositiveListener != null)
                    {
                        onPositiveListener.onClick();
                    }
                    else if (getFragmentManager() != null)
                    {
                        ILearningDialog.this.dismiss();
                    }
                    
                }
            });
        }
        
        if (!TextUtils.isEmpty(s_message))
        {
            tvw_message.setText(s_message);
            tvw_message.setVisibility(View.VISIBLE);
            
        }
        // Height is fixed at 200 dp with a title and 165 dp without; the message length does not
        // change it.
        if (!TextUtils.isEmpty(s_title))
        {
            tvw_title.setText(s_title);
            tvw_title.setVisibility(View.VISIBLE);
            height = dip2px(getActivity(), 200);
        }
        else
        {
            height = dip2px(getActivity(), 165);
        }
        // Four fifths of the screen width, multiplied before dividing in integer math: 1080 * 4 /
        // 5 = 864.
        width = getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }
    
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 165 dp at density 2.75
     * gives 453.75 + 0.5 = 454.25, which becomes 454.
     */
    public int dip2px(Context context, int dipValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    
    /**
     * onButtonInit is called on each dialog creation even for a button left hidden because its
     * text is empty.
     */
    public interface OnCustomListener
    {
        public void onClick();
        public void onButtonInit(Button button);
    }
    
    /**
     * Null until onCreateDialog has run.
     */
    public Button getPositiveButton()
    {
        return btn_positive;
    }
    
}
