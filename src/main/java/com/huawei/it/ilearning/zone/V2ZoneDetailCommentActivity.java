/*
 * Shows a reply editor for a comment and hands the typed text back to the caller with setResult
 * under the extra "current_msg". If the intent carries "course_curriculm_edt", that value becomes
 * the hint and "course_curriculm_edt_text", when not empty, fills the field with the cursor at the
 * end. Tapping the separate backdrop view returns code 8, while the widget's action or button
 * returns code 4. Input is held to 150 characters, and the screen closes without a transition
 * animation.
 */
package com.huawei.it.ilearning.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.zone.widget.ReplyEditText;
import com.huawei.mjet.utility.StringUtils;

public class V2ZoneDetailCommentActivity extends V2BaseActivity {
    private ReplyEditText v2_course_detail_et_reply;
    /**
     * The reply widget's inner EditText, cached in initView; all three exit paths read the result
     * text from it.
     */
    private EditText tempEditText;
    private String course_curriculm_edt; // 编辑评论的时候需要传进来的对课程或者课件或者讨论对评论
    private View v2_course_detail_view;
    /**
     * Rebuilt on each exit, so it only holds the text at the moment the screen closes.
     */
    private Intent mintent;

    /** 返回时候的动画 */
    @Override
    public void finish() {
    	super.finish();
    	// Passing 0 for both animations turns off the transition for every exit path, since each
    	// one calls this finish.
    	overridePendingTransition(0, 0);
    }
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_detail_comment_layout);
        // initView must run first, as initAction and initData both use the views it looks up.
        initView();
        initAction();
        initData();
    }

    private void initAction() {
        v2_course_detail_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 需要将EditText上输入的文章传到下一页面
                mintent = new Intent();
                // The text is sent untrimmed and may be empty.
                mintent.putExtra("current_msg", tempEditText.getText().toString());
                // Code 8 lets the caller tell this exit from the edit action and button, which
                // both return 4.
                setResult(8, mintent);
                PublicUtil.hidenSoftInput(V2ZoneDetailCommentActivity.this.getApplicationContext(), view);
                V2ZoneDetailCommentActivity.this.finish();
            }
        });

        v2_course_detail_et_reply.setOnEditWithDelListener(new ReplyEditText.EditTextWithDelListener() {

            @Override
            public void editChange(String temp) {
                // For example, 151 characters gives a toast, the text cut to its first 150, and
                // the cursor placed at position 150, the end.
                if (temp.length() > 150) {
                    ToastUtils.toastShort(V2ZoneDetailCommentActivity.this, V2ZoneDetailCommentActivity.this.getString(R.string.comment_num_limit));
                    v2_course_detail_et_reply.setText(temp.substring(0, 150));
                    v2_course_detail_et_reply.getEditText().setSelection(150);
                }
                // Only input that is exactly one space is cleared, so the field cannot start with
                // a lone space; other whitespace is kept.
                if (" ".equals(temp)) {
                    v2_course_detail_et_reply.setText("");
                }

            }

            @Override
            public void edtClick() {
            }

            @Override
            public void edtAction() {
                // 需要将EditText上输入的文章传到下一页面
                mintent = new Intent();
                mintent.putExtra("current_msg", tempEditText.getText().toString());
                setResult(4, mintent);
                PublicUtil.hidenSoftInput(V2ZoneDetailCommentActivity.this.getApplicationContext(), v2_course_detail_et_reply);
                V2ZoneDetailCommentActivity.this.finish();
            }

			// Same result as edtAction: code 4 with the current text.
			@Override
			public void btnClick() {
				// 需要将EditText上输入的文章传到下一页面
                mintent = new Intent();
                mintent.putExtra("current_msg", tempEditText.getText().toString());
                setResult(4, mintent);
                PublicUtil.hidenSoftInput(V2ZoneDetailCommentActivity.this.getApplicationContext(), v2_course_detail_et_reply);
                V2ZoneDetailCommentActivity.this.finish();
			}
        });

    }

    private void initView() {
        v2_course_detail_et_reply = (ReplyEditText) findViewById(R.id.v2_course_detail_et_reply);
        v2_course_detail_view = (View) findViewById(R.id.v2_course_detail_view);
        tempEditText = v2_course_detail_et_reply.getEditText();
    }

    private void initData() {
        // With no extras or no "course_curriculm_edt", the field keeps no prefill and its default
        // hint.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("course_curriculm_edt") != null) {
            course_curriculm_edt = (String) getIntent().getExtras().get("course_curriculm_edt");
            String comm = (String) getIntent().getExtras().get("course_curriculm_edt_text");
            // The prefill text is optional; a null or empty value leaves the field blank while the
            // hint below is still set.
            if (!StringUtils.isEmptyOrNull(comm)) {
                // 将输入的文章传给EditText
                v2_course_detail_et_reply.setText(comm);
                // The cursor goes to the end of the prefilled text so typing continues after it.
                v2_course_detail_et_reply.getEditText().setSelection(comm.length());
            }
            v2_course_detail_et_reply.setHint(course_curriculm_edt);
            v2_course_detail_et_reply.getEditText().setHintTextColor(getResources().getColor(R.color.gray));
        }
    }
}
