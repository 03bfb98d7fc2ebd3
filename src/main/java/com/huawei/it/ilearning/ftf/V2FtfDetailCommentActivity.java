/*
 * Shows a comment editor, optionally prefilled with text and a hint from the launching Intent, and
 * hands the typed text back to the caller in the "current_msg" extra before closing. onCreate runs
 * initView, then initAction, then initData, because the later two use the views that initView
 * looks up. There are three exits: tapping the background view, which returns result code 8, and
 * the reply widget's action or button callbacks, which both return result code 4. While typing,
 * the text is capped at 150 characters and a lone leading space is cleared.
 */
package com.huawei.it.ilearning.ftf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.huawei.base.utils.PublicUtil;
import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.StringUtils;

import widget.ReplyEditText;

/**
 * 课程评价Activity
 *
 */
public class V2FtfDetailCommentActivity extends V2BaseActivity {

    /**
     * Hint text taken from the "course_curriculm_edt" extra; it stays null when that extra is
     * absent.
     */
    private String course_curriculm_edt;

    private ReplyEditText v2_course_detail_et_reply;
    private View v2_course_detail_view;
    /**
     * Inner EditText of the reply widget, cached once in initView; every exit path reads the
     * returned text from it.
     */
    private EditText tempEditText;
    private Intent mintent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_comment_layout);
        initView();
        initAction();
        initData();
    }

    /**
     * Every exit path ends here, so passing 0, 0 closes the screen with no transition animation in
     * all cases.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void initAction() {
        v2_course_detail_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View mView) {
                // The returned text is read at tap time, so it includes whatever was typed, even
                // an empty string.
                mintent = new Intent();
                mintent.putExtra("current_msg", tempEditText.getText()
                        .toString());
                setResult(8, mintent);
                // The keyboard is hidden before finish so it does not linger over the caller's
                // screen.
                PublicUtil.hidenSoftInput(getApplicationContext(), mView);
                finish();
            }
        });

        v2_course_detail_et_reply
                .setOnEditWithDelListener(new ReplyEditText.EditTextWithDelListener() {

                    // Taps on the text field do nothing here, so they neither return a result nor
                    // close the screen.
                    @Override
                    public void edtClick() {
                    }

                    @Override
                    public void edtAction() {
                        mintent = new Intent();
                        mintent.putExtra("current_msg", tempEditText.getText()
                                .toString());
                        setResult(4, mintent);
                        PublicUtil.hidenSoftInput(getApplicationContext(),
                                v2_course_detail_et_reply);
                        finish();
                    }

                    @Override
                    public void btnClick() {
                        mintent = new Intent();
                        mintent.putExtra("current_msg", tempEditText.getText()
                                .toString());
                        setResult(4, mintent);
                        PublicUtil.hidenSoftInput(getApplicationContext(),
                                v2_course_detail_et_reply);
                        finish();
                    }

                    @Override
                    public void editChange(String s) {
                        // For example, pasting 160 characters shows the limit toast, keeps the
                        // first 150, and puts the cursor at index 150, which is valid because the
                        // new text is exactly 150 long.
                        if (s.length() > 150) {
                            ToastUtils.toastShort(V2FtfDetailCommentActivity.this, getString(R.string.comment_num_limit));
                            v2_course_detail_et_reply.setText(s.substring(0, 150));
                            v2_course_detail_et_reply.getEditText()
                                    .setSelection(150);
                        }
                        // 空格不允许输入
                        if (" ".equals(s)) {
                            v2_course_detail_et_reply.setText("");
                        }
                    }
                });
    }

    private void initView() {
        v2_course_detail_et_reply = (ReplyEditText) findViewById(R.id.v2_course_detail_et_reply);
        v2_course_detail_view = findViewById(R.id.v2_course_detail_view);
        tempEditText = v2_course_detail_et_reply.getEditText();

    }

    private void initData() {
        // Both prefill text and hint apply only when the "course_curriculm_edt" extra is present;
        // a "course_curriculm_edt_text" extra sent alone is ignored.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("course_curriculm_edt") != null) {
            // The casts throw ClassCastException if these extras were put as a non-String type.
            course_curriculm_edt = (String) getIntent().getExtras().get(
                    "course_curriculm_edt");
            String comm = (String) getIntent().getExtras().get(
                    "course_curriculm_edt_text");
            // A null or empty prefill leaves the field blank; otherwise the cursor is placed after
            // the last character.
            if (!StringUtils.isEmptyOrNull(comm)) {
                v2_course_detail_et_reply.setText(comm);
                v2_course_detail_et_reply.getEditText().setSelection(comm.length());
            }
            v2_course_detail_et_reply.setHint(course_curriculm_edt);
            v2_course_detail_et_reply.getEditText().setHintTextColor(
                    getResources().getColor(R.color.gray));
        }
    }
}
