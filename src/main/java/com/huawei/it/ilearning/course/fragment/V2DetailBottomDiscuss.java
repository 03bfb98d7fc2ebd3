/*
 * A bottom comment bar: a text field capped at 150 characters and a send button, both of which
 * check isAuth and show a no-permission toast when it is false. Tapping the field opens a separate
 * comment screen for a result, and onActivityResult writes the returned message back into the
 * field. Depending on the result code, it then either fires the send button or only restores the
 * text. A linked discuss fragment can push text, hint, focus, keyboard and button-clickable
 * updates through a listener registered in fillDataToView. Sending itself is left to the
 * DisscussClickListener set by the host.
 */
package com.huawei.it.ilearning.course.fragment;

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
import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.course.V2CourseDetailCommentActivity;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.StringUtils;

public class V2DetailBottomDiscuss extends AppSupportFragment
{

    private View view;

    private TextView curriculum_text;

    private Button curriculum_button;

    private DisscussClickListener disscussClickListener;

    /**
     * Gates the button, the field tap and updates pushed from the discuss fragment; it changes
     * only through setAuth, and only once the view exists.
     */
    private boolean isAuth = true;

    // 有內容
    public final static int COURST_COMMENT_FLAG = 4;

    // 无内容
    public final static int COURST_DETAIL_UNCMMENT_FLAG = 8;

    /**
     * Stays null with the no-argument constructor, and then no text-change listener is registered.
     */
    private V2CourseDiscussFragment discussFragment;

    public V2DetailBottomDiscuss()
    {
    }

    /**
     * fillDataToView binds the discuss text listener only when discussFragment is set, which
     * happens through this constructor.
     */
    public V2DetailBottomDiscuss(V2CourseDiscussFragment fragment)
    {
        this.discussFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept across calls, so a later onCreateView reuses it while
        // fillDataToView still looks up the children and rebinds every listener.
        if (view == null)
        {
            view = inflater.inflate(R.layout.detail_bottom_discuss, null);
        }
        fillDataToView();
        return view;
    }

    @Override
    public void fillDataToView()
    {
        curriculum_text = (TextView) view.findViewById(R.id.curriculum_text);
        curriculum_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        curriculum_button = (Button) view.findViewById(R.id.curriculum_button);
        curriculum_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (isAuth)
                {
                    if (disscussClickListener != null)
                    {
                        // The listener gets the field and the button themselves; this fragment
                        // does nothing else on send.
                        disscussClickListener.onClick(curriculum_text, curriculum_button);
                    }
                }
                else
                {
                    ToastUtils.toastShort(getActivity(),
                            getResources().getString(R.string.ilearning_status_no_auth));
                }

            }
        });
        curriculum_text.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View mView)
            {
                if (isAuth)
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, V2CourseDetailCommentActivity.class);
                    // Passes the shown hint and text so the comment screen can start from them;
                    // its answer returns through onActivityResult.
                    intent.putExtra("course_curriculm_edt", curriculum_text.getHint());
                    intent.putExtra("course_curriculm_edt_text", curriculum_text.getText().toString());
                    startActivityForResult(intent, COURST_COMMENT_FLAG);
                }
                else
                {
                    ToastUtils.toastShort(getActivity(),
                            getResources().getString(R.string.ilearning_status_no_auth));
                }

            }
        });

        if (discussFragment != null)
        {
        discussFragment.setDiscussTextChangeListener(new V2CourseDiscussFragment.OnDiscussTextChangeListener()
        {

            @Override
            public void textChange(String text, String hint, boolean isNeedRequestFocus,
                    boolean isNeedHintSoftInput, boolean isBtnClickable)
            {
                // Updates pushed while unauthorized are dropped rather than queued, so the field
                // keeps its old content until the next push after setAuth(true).
                if (isAuth)
                {
                    // A null text or hint leaves that property unchanged, while an empty string
                    // replaces it.
                    if (text != null)
                    {
                        curriculum_text.setText(text);
                    }
                    if (hint != null)
                    {
                        curriculum_text.setHint(hint);
                    }
                    if (isNeedRequestFocus)
                    {
                        curriculum_text.requestFocus();
                    }
                    if (isNeedHintSoftInput)
                    {
                        PublicUtil.showSoftInput(getActivity(), curriculum_text);
                    }
                    // Set on every authorized push, so each push decides whether the button stays
                    // clickable.
                    curriculum_button.setClickable(isBtnClickable);
                }

            }
        });
        }
    }

    @Override
    public void beginLoadDataFromService(int webServiceType)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
        {
            // Branches on the result code the opened screen returns, not on the request code: 4
            // sends and 8 only restores the text.
            switch (resultCode)
            {
                case COURST_COMMENT_FLAG:
                    // The message goes into the field, then performClick runs the button handler,
                    // so sending still passes the isAuth check and the click listener.
                    String msg = (String) data.getExtras().get("current_msg");
                    curriculum_text.setText(msg);
                    curriculum_button.performClick();
                    break;
                case COURST_DETAIL_UNCMMENT_FLAG:
                    String common = (String) data.getExtras().get("current_msg");
                    curriculum_text.setText(common);
                    // Example: a result of 8 with an empty or null message clears the field, drops
                    // reply content in the discuss fragment and restores the default hint.
                    if (StringUtils.isEmptyOrNull(common))
                    {
                        if (discussFragment != null) discussFragment.clearReplyContent();
                        curriculum_text.setHint(R.string.curriculum_discuss);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    public void setDiscussClickListener(DisscussClickListener disscussClickListener)
    {
        // A null argument is ignored, so an existing listener cannot be removed through this
        // setter.
        if (disscussClickListener != null)
        {
            this.disscussClickListener = disscussClickListener;
        }
    }

    public void isShowHideInput(MotionEvent event)
    {
        // The decision whether this touch should close the keyboard is delegated to PublicUtil
        // with the field and the event.
        if (PublicUtil.isShouldHideInput(curriculum_text, event))
        {
            PublicUtil.hidenSoftInput(getActivity(), curriculum_text);
        }
    }

    public void setAuth(boolean isAuth)
    {
        // Before onCreateView the call is ignored and isAuth keeps its old value, so callers must
        // repeat it once the view exists.
        if (view != null)
        {
            this.isAuth = isAuth;
            if (!isAuth)
            {
                // Only the background differs between the two states; the text color is white in
                // both.
                curriculum_button.setBackgroundResource(R.drawable.content_btn_bg_gray);
                curriculum_button.setTextColor(getColorRes(R.color.white));
            }
            else
            {
                curriculum_button.setBackgroundResource(R.drawable.content_btn_bg);
                curriculum_button.setTextColor(getColorRes(R.color.white));
            }
        }
    }

    public String getText()
    {
        // Returns an empty string until the view has been built.
        String c_text = "";
        if (curriculum_text != null)
        {
            c_text = curriculum_text.getText().toString();
        }
        return c_text;
    }

    public interface DisscussClickListener
    {
        /**
         * Called with the field and the button on an authorized send tap, including the one
         * simulated after a result code of 4.
         */
        public void onClick(TextView disscussText, Button disscussButton);
    }

}
