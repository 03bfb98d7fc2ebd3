/*
 * Collects a comment or reply on a dialog-styled screen and returns it to the caller through the
 * result Intent. The caller's Comment arrives as a serializable extra. It pre-fills the field with
 * its saved draft and a reply hint. getComment updates it from the field when the screen closes.
 * Leaving by touch or Back returns the draft text as a String with SAVE_COMMENT. A non-empty send
 * while online returns the whole Comment with SENT_COMMENT, under the same INTENT_COMMENT_CONTENT
 * key.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

public class SentCommentAcitvity extends BaseActivity implements View.OnClickListener{

	/**
	 * Extra keys shared with the caller: INTENT_COMMENT carries the incoming Comment and
	 * INTENT_COMMENT_CONTENT carries the outgoing result.
	 */
	public static final String INTENT_COURSE = "intent_course";
	public static final String INTENT_COMMENT = "intent_comment";
	public static final String INTENT_COMMENT_CONTENT = "intent_comment_content";
	
	/**
	 * Result codes given to setResult; the caller must read INTENT_COMMENT_CONTENT as a String for
	 * SAVE_COMMENT and as a Comment for SENT_COMMENT.
	 */
	public static final int SAVE_COMMENT = 100;
	public static final int SENT_COMMENT = 101;
	
    private EditText ett_comment;
    private LinearLayout lly_comment_sent;
    InputMethodManager immanager;
    /**
     * The launching Intent is reused as the result Intent, so any extras the caller sent come back
     * along with the new content.
     */
    private Intent intent;
    private Comment comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_sent_dialog);
        immanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        intent = getIntent();
        // initLayout reads the stored intent, so the intent must be assigned before this call.
        initLayout();
        initListener();
    }


    private void initLayout() {
        ett_comment = (EditText) findViewById(R.id.ett_comment);
        lly_comment_sent = (LinearLayout) findViewById(R.id.lly_comment_sent);

        // The keyboard is requested 50 ms later, for whichever view holds focus at that moment,
        // which gives the window time to focus the field.
        ett_comment.postDelayed(new Runnable() {
        	
            @Override
            public void run() {
                immanager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            }
        }, 50);
        
        // Without this extra the field starts empty, and getComment later creates a fresh Comment.
        comment = (Comment) intent.getSerializableExtra(INTENT_COMMENT);
        
        if(comment != null) {
            if(!TextUtils.isEmpty(comment.getUserself())) {
                // The hint is the reply word for the current language index, a space, then the
                // user name.
                ett_comment.setHint(LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX] +" "+comment.getUserself());
            }
            ett_comment.setText(comment.getSaveCommentContext());
            ett_comment.setSelection(ett_comment.getText().length()); // 让光标定位到最后
        }
    }
    
    /**
     * Any touch that no child view consumes closes the screen and keeps the draft.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	finishActivity();
        return true;
    }
    
    
    private void initListener() {
        lly_comment_sent.setOnClickListener(this);
    }
    
    private void finishActivity() {
        if (immanager != null) {
            immanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        if (intent == null) {
            intent = new Intent();
        }
        // getComment first copies the field text into the Comment, so the saved draft matches what
        // is currently typed.
        intent.putExtra(INTENT_COMMENT_CONTENT, getComment().getSaveCommentContext());
        setResult(SAVE_COMMENT, intent);
        finish();
    }
    
    protected void sentComment(Comment comment) {
        if (immanager != null) {
            immanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        if (intent == null) {
            intent = new Intent();
        }
        // On this path the whole Comment object goes under the key that holds a plain String on
        // the save path.
        intent.putExtra(INTENT_COMMENT_CONTENT, getComment());
        setResult(SENT_COMMENT, intent);
        finish();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lly_comment_sent: {
            // Empty text only shows a toast and leaves the screen open, with no result set.
            if (PublicUtil.isEmpty(ett_comment.getText().toString())) {
                PublicUtil.squareToast(SentCommentAcitvity.this, getString(R.string.l_comment_can_not_empty), null, Toast.LENGTH_SHORT).show();
            } else {
            	// Without a network the screen stays open and the typed text is kept.
            	if(!PublicUtil.isNetworkConnected(SentCommentAcitvity.this)) {
            		PublicUtil.squareToast(SentCommentAcitvity.this, getResources().getString(R.string.network_unconnected), null, Toast.LENGTH_LONG).show();
                    return;
            	}
                immanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                sentComment(getComment());
            }
            break;
        }
        default:
            break;
        }
    }

    
    /**
     * Creates a Comment on first use and overwrites its saved-draft field with the current text
     * through getStringNotNull on every call.
     */
    public Comment getComment() {
        if (comment == null) {
            comment = new Comment();
        }
        comment.setSaveCommentContext(PushMesUtil.getStringNotNull(ett_comment.getText()));
        return comment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the draft and finishes; every key, Back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finishActivity();
        }
        return false;
    }
}
