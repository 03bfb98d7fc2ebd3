/*
 * Button that shows an enrollment status code as a label, a background colour and clickability,
 * and remembers the code for its click listener. setBtnStyle applies a code. The
 * OnEnrollClickListener overload of setOnClickListener wraps a plain click listener that reports
 * the code current at click time, so the two can be called in either order.
 */
package com.huawei.it.ilearning.ftf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.huawei.hwpromise.ilearningftf.R;

public class FtfEnrollButton extends Button {
    public static final int MOOC_ENROLL_START_NO = 11;//报名未开始
    public static final int MOOC_ENROLL = 21; //报名中
    public static final int MOOC_ENROLLED_1 = 22;   //已报名
    public static final int MOOC_ENROLLED_2 = 32;   //已报名
    public static final int MOOC_ENROLLED_3 = 42;   //已报名
    public static final int MOOC_ENROLLED_4 = 52;  //已报名
    public static final int MOOC_ENROLL_COUNT = 31;//报名人数已满
    public static final int MOOC_ENROLL_LIMIT = 23; //报名限制
    public static final int MOOC_ENROLL_TIME_1 = 41;//报名已截止
    public static final int MOOC_ENROLL_TIME_2 = 51;//报名已截止
    public static final int MOOC_CLASS_START_NO = 0; //班级未开始
    public static final int FTF_DEFAULT = -1; //默认状态，按钮无文字
    /**
     * Holds 0 until setBtnStyle is first called, which equals MOOC_CLASS_START_NO even though no
     * such label is shown yet.
     */
    private int btnStatus;

    public FtfEnrollButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The shorter constructors chain down to the three-argument one with
     * android.R.attr.buttonStyle, so the default platform button styling applies.
     */
    public FtfEnrollButton(Context context) {
        this(context, null);
    }

    public FtfEnrollButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }


    /**
     * Only MOOC_ENROLL (21) gets the red background and is clickable; every other code is grey and
     * not clickable. For example, 32 shows the enrolled label. Any unlisted code, including
     * FTF_DEFAULT (-1), shows empty text. View.setOnClickListener makes a view clickable, so
     * calling it after this method re-enables clicks.
     */
    public void setBtnStyle(int status) {
        btnStatus = status;
        switch (status) {
            case MOOC_ENROLL_START_NO:
                setText(R.string.l_ftf_enroll_wait);
                setBackgroundResource(R.color.xBBBBBB);
                setClickable(false);
                break;
            case MOOC_ENROLL:
                setText(R.string.l_ftf_enroll);
                setBackgroundResource(R.color.xff4c4c);
                setClickable(true);
                break;
            case MOOC_ENROLLED_1:
            case MOOC_ENROLLED_2:
            case MOOC_ENROLLED_3:
            case MOOC_ENROLLED_4:
                setText(R.string.l_ftf_enrolled);
                setBackgroundResource(R.color.xBBBBBB);
                setClickable(false);
                break;
            case MOOC_ENROLL_COUNT:
                setText(R.string.l_ftf_enroll_count);
                setBackgroundResource(R.color.xBBBBBB);
                setClickable(false);
                break;
            case MOOC_ENROLL_LIMIT:
                setText(R.string.l_ftf_enroll_limit);
                setBackgroundResource(R.color.xBBBBBB);
                setClickable(false);
                break;
            case MOOC_ENROLL_TIME_1:
            case MOOC_ENROLL_TIME_2:
                setText(R.string.l_ftf_enroll_time);
                setBackgroundResource(R.color.xBBBBBB);
                setClickable(false);
                break;
            case MOOC_CLASS_START_NO:
                setText(R.string.l_ftf_class_wait);
                setBackgroundResource(R.color.xBBBBBB);
                setClickable(false);
                break;
            default:
                setText("");
                setBackgroundResource(R.color.xBBBBBB);
                setClickable(false);
                break;
        }
    }

    /**
     * Receives the clicked view together with the status code last set by setBtnStyle.
     */
    public interface OnEnrollClickListener {
        public void onClick(View view, int status);
    }

    /**
     * This overloads View.setOnClickListener. btnStatus is read when the click happens, not when
     * the listener is set, so later setBtnStyle calls are reflected.
     */
    public void setOnClickListener(final OnEnrollClickListener clickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, btnStatus);
            }
        });
    }
}
