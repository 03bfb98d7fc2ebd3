/*
 * Fragment for the comment bar at the bottom of a detail screen, made of a text field and a send
 * button. Tapping the text opens V2FtfDetailCommentActivity with the current hint and text. Its
 * result is written back: result code 4 also clicks send, and result code 8 with empty text clears
 * the reply state. The send button passes the text view and button to the registered
 * DisscussClickListener. When built with a V2FtfDiscussFragment, that fragment sets text, hint,
 * focus, keyboard and button clickability through a text-change listener. Every interaction is
 * gated by isAuth. setAuth, isShowHideInput and onActivityResult need onCreateView to have run
 * first, because they use the views it looks up.
 */
package com.huawei.it.ilearning.ftf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.V2FtfDetailCommentActivity;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.StringUtils;

public class V2DetailBottomDiscuss extends AppSupportFragment {

    private View view;

    private TextView curriculum_text;

    private Button curriculum_button;

    private DisscussClickListener disscussClickListener;

    /**
     * Starts true, so clicks and text changes work until setAuth(false) is called.
     */
    private boolean isAuth = true;

    /**
     * Sent as the request code when opening the comment screen, and compared against the result
     * code in onActivityResult.
     */
    public static final int COURST_COMMENT_FLAG = 4;
    public static final int COURST_DETAIL_UNCMMENT_FLAG = 8;

    private V2FtfDiscussFragment discussFragment;

    public V2DetailBottomDiscuss() {
        super();
    }

    /**
     * Only this constructor sets the discuss fragment. With the no-argument constructor it stays
     * null, so no text-change listener is attached.
     */
    public V2DetailBottomDiscuss(V2FtfDiscussFragment mDetailDiscussFragment) {
        super();
        discussFragment = mDetailDiscussFragment;
    }

    public interface DisscussClickListener {
        void onClick(TextView mCurrTv, Button mCurrButton);
    }

    @Override
    public void beginLoadDataFromService(int requestCode) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and reuses the view afterwards. fillDataToView still runs on every
        // call, looking the views up again and replacing their listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.ftf_detail_bottom_discuss, null);
        }
        fillDataToView();
        return view;
    }

    @Override
    public void fillDataToView() {
        curriculum_text = (TextView) view.findViewById(R.id.curriculum_text);
        // Limits the comment text to 150 characters.
        curriculum_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(150) });
        curriculum_button = (Button) view.findViewById(R.id.curriculum_button);
        curriculum_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without authorisation the click only shows a no-permission toast and the
                // listener is never called.
                if (isAuth) {
                    if (disscussClickListener != null) {
                        disscussClickListener.onClick(curriculum_text, curriculum_button);
                    }
                } else {
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
                }
            }
        });
        curriculum_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View mView) {
                if (isAuth) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, V2FtfDetailCommentActivity.class);
                    // Passes the hint and text so the comment screen can start from the bar's
                    // current state.
                    intent.putExtra("course_curriculm_edt", curriculum_text.getHint());
                    intent.putExtra("course_curriculm_edt_text", curriculum_text.getText().toString());
                    startActivityForResult(intent, COURST_COMMENT_FLAG);
                } else {
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
                }

            }
        });
        // The text-change hook is installed only when a discuss fragment was given to the
        // constructor.
        if (discussFragment != null) discussFragment.setDiscussTextChangeListener(new V2FtfDiscussFragment.OnDiscussTextChangeListener() {

            @Override
            public void textChange(String mStrTxt, String mStrHint, boolean isRequestFocus, boolean isHintSoft,
                    boolean isButton) {
                if(isAuth) {
                    if (mStrTxt != null) {
                        curriculum_text.setText(mStrTxt);
                    }
                    if (mStrHint != null) {
                        curriculum_text.setHint(mStrHint);
                    }
                    if (isRequestFocus) {
                        curriculum_text.requestFocus();
                    }
                    if (isHintSoft) {
                        PublicUtil.showSoftInput(getActivity(), curriculum_text);
                    }
                    // Clickability is applied on every authorised change, even when the text and
                    // hint are both null.
                    curriculum_button.setClickable(isButton);
                }
            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent leaves the text untouched.
        if (null == data) {
            return;
        }
        // Branches on the result code, not the request code. With 4, the returned text is set and
        // performClick runs the send listener, including its isAuth check.
        switch (resultCode) {
        case COURST_COMMENT_FLAG:
            String discussMsg = (String) data.getExtras().get("current_msg");
            curriculum_text.setText(discussMsg);
            curriculum_button.performClick();
            break;
        case COURST_DETAIL_UNCMMENT_FLAG:
            String unCommentMsg = (String) data.getExtras().get("current_msg");
            curriculum_text.setText(unCommentMsg);
            // Only an empty or null message clears the discuss fragment's reply content and
            // restores the default discussion hint. A non-empty message keeps the current hint.
            if (StringUtils.isEmptyOrNull(unCommentMsg)) {
                if (discussFragment != null) discussFragment.clearReplyContent();
                curriculum_text.setHint(R.string.curriculum_discuss);
            }
            break;

        }
    }

    /**
     * Null is ignored, so a listener once set cannot be removed through this method.
     */
    public void setDiscussClickListener(DisscussClickListener disscussClickListener) {
        if (disscussClickListener != null) {
            this.disscussClickListener = disscussClickListener;
        }
    }

    /**
     * 判断是否需要隐藏输入法
     */
    public void isShowHideInput(MotionEvent event) {
        // Hides the keyboard only when PublicUtil.isShouldHideInput returns true for this text
        // field and the touch event.
        if (PublicUtil.isShouldHideInput(curriculum_text, event)) {
            PublicUtil.hidenSoftInput(getActivity(), curriculum_text);
        }
    }

    /**
     * Only the background changes between states; the text colour is white in both. The method
     * needs curriculum_button to have been set by fillDataToView.
     */
    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
        if (!isAuth) {
            curriculum_button.setBackgroundResource(R.drawable.content_btn_bg_gray);
            curriculum_button.setTextColor(getColorRes(R.color.white));
        } else {
            curriculum_button.setBackgroundResource(R.drawable.content_btn_bg);
            curriculum_button.setTextColor(getColorRes(R.color.white));
        }
    }

    /**
     * Returns an empty string before the view has been created.
     */
    public String getText() {
        if (curriculum_text != null)
            return curriculum_text.getText().toString();
        return "";
    }
}
