/*
 * Collects a reply to a comment and hands it back to the caller as an activity result. Sending
 * puts the text in the "replyComment" extra with result 201 when isMoocComment is set and 200
 * otherwise. Back, or a touch that no child view handles, returns 404 without the text.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

public class ReplyCommentActivity extends BaseActivity implements View.OnClickListener{

	InputMethodManager imm;
	private LinearLayout lly_comment_sent;

	private EditText ett_comment;

	/**
	 * The launching intent, reused as the result intent, so its extras go back to the caller with
	 * the result.
	 */
	private Intent intent;
	private boolean isMoocComment = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_sent_dialog);
		intent = getIntent();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		
		initLayout();
		initListener();
	}
	
	private void initLayout() {
		
		Intent intent =getIntent();
		isMoocComment = intent.getBooleanExtra("isMoocComment", false);
		String userName = intent.getStringExtra("userName");
		ett_comment = (EditText) findViewById(R.id.ett_comment);
		lly_comment_sent = (LinearLayout)findViewById(R.id.lly_comment_sent);
		
		// The keyboard is asked for 50 ms later, for whichever view has focus at that point.
		ett_comment.postDelayed(new Runnable() {

			@Override
			public void run() {
				imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
			}
		}, 50);
		
		
		ett_comment.setHint(LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX]+" " + userName);
		ett_comment.setHintTextColor(Color.parseColor("#44000000"));
	}

	private void initListener() {
		lly_comment_sent.setOnClickListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finishActivity();
		return true;
	}

	private void finishActivity() {
		if (imm != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);			
		}
		if (intent == null) {
			intent = new Intent();
		}
		// 404 marks a cancel; sendComment uses 200 or 201 instead.
		this.setResult(404, intent);
		finish();
		
	}
	
	protected void sendComment() {
		if (imm != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);			
		}
		if (intent == null) {
			intent = new Intent();
		}
		intent.putExtra("replyComment", PushMesUtil.getStringNotNull(ett_comment.getText()));
		if (isMoocComment) {
			this.setResult(201, intent);
		}else {
			this.setResult(200, intent);
		}
		finish();

	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_comment_sent:
			// Empty text shows a toast and keeps the screen open.
			if(PublicUtil.isEmpty(ett_comment.getText().toString())){
				PublicUtil.squareToast(this, LanguageInfo.l_not_empty[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
				return;
			}

			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			sendComment();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishActivity();
			break;

		}
		// Returns false for every key, after back has already finished the activity.
		return false;

	}
}
