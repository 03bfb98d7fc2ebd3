/*
 * Shows a reply editor over the course detail screen, pre-filled from intent extras, and hands the
 * typed text back to the caller under the extra "current_msg". onCreate runs initView before
 * initAction and initData because both read the view fields that initView sets. Tapping the
 * background view returns result code 8; the editor's send callbacks return 4.
 */
package com.huawei.it.ilearning.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.StringUtils;

import widget.ReplyEditText;

public class V2CourseDetailCommentActivity extends V2BaseActivity {
	private String course_curriculm_edt;
	private EditText tempEditText;
	private ReplyEditText v2_course_detail_et_reply;
	private View v2_course_detail_view;
	private Intent mintent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_comment_layout);
		initView();
		initAction();
		initData();

	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 and 0 removes the closing transition for every finish call, including those
		// made from the listeners.
		overridePendingTransition(0, 0);// 取消动画
	}

	private void initAction() {
		v2_course_detail_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View mView) {
				mintent = new Intent();
				mintent.putExtra("current_msg", tempEditText.getText()
						.toString());
				// Code 8 marks a dismissal by tapping outside, so the caller can tell it apart
				// from the send actions, which return 4 with the same extra.
				setResult(8, mintent);
				PublicUtil.hidenSoftInput(getApplicationContext(), mView);
				finish();

			}
		});

		v2_course_detail_et_reply
				.setOnEditWithDelListener(new ReplyEditText.EditTextWithDelListener() {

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
					public void edtClick() {

					}

					@Override
					public void editChange(String s) {
						// Text over 150 characters is cut to its first 150 and the cursor is put
						// at 150; pasting 160 characters keeps 150 and shows a toast.
						if (s.length() > 150) {
							ToastUtils
									.toastShort(
											V2CourseDetailCommentActivity.this,
											getString(R.string.comment_num_limit));
							v2_course_detail_et_reply.setText(s.substring(0,
									150));
							v2_course_detail_et_reply.getEditText()
									.setSelection(150);
						}
						// Only a text that is exactly one space is cleared, so the editor cannot
						// hold just a lone space.
						if (" ".equals(s)) {
							v2_course_detail_et_reply.setText("");
						}

					}
				});
	}

	private void initView() {
		v2_course_detail_et_reply = (ReplyEditText) findViewById(R.id.v2_course_detail_et_reply);
		v2_course_detail_view = findViewById(R.id.v2_course_detail_view);
		// All result intents read their text from this inner EditText.
		tempEditText = v2_course_detail_et_reply.getEditText();
	}

	private void initData() {
		// When the hint extra is missing, the method returns early, so any prefill text is ignored
		// too.
		if (getIntent().getExtras() == null || null == getIntent().getExtras().get("course_curriculm_edt")) {
			return;
		}
		course_curriculm_edt = (String) getIntent().getExtras().get(
				"course_curriculm_edt");
		String comm = (String) getIntent().getExtras().get(
				"course_curriculm_edt_text");
		if (!StringUtils.isEmptyOrNull(comm)) {
			v2_course_detail_et_reply.setText(comm);
			v2_course_detail_et_reply.getEditText().setSelection(comm.length());
		}
		v2_course_detail_et_reply.setHint(course_curriculm_edt);
		v2_course_detail_et_reply.getEditText().setHintTextColor(
				getResources().getColor(R.color.gray));
	}

}
