/*
 * Shows the same comment layout as a dialog fragment inside a SentCommentAcitvity and passes a
 * sent comment to that activity's sentComment. The Comment given to the constructor pre-fills the
 * field with its content and a reply hint. getComment writes the field text back into that
 * content. The send button is the only exit handled here, and its only check is that the text is
 * not empty.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

public class SentCommentFragment extends DialogFragment implements View.OnClickListener {

    private EditText ett_comment;
    private LinearLayout lly_comment_sent;

    /**
     * Host activity, assigned in onCreateView, so onClick works only after the view has been
     * created.
     */
    SentCommentAcitvity acticity;
    InputMethodManager imm;
    Comment comment;

    /**
     * The Comment is stored as passed, and it may be null, in which case getComment creates one.
     */
    public SentCommentFragment(Comment comment) {
        this.comment = comment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.comment_sent_dialog, viewgroup, false);
        // The cast requires the host to be a SentCommentAcitvity; any other host throws
        // ClassCastException here.
        acticity = (SentCommentAcitvity) getActivity();
        ett_comment = (EditText) view.findViewById(R.id.ett_comment);
        lly_comment_sent = (LinearLayout) view.findViewById(R.id.lly_comment_sent);
        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is requested 50 ms later, for the comment field.
        ett_comment.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Focus is requested explicitly before the keyboard is shown, so the keyboard
                // targets the comment field and not another focused view.
                InputMethodManager immanager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                ett_comment.requestFocus();
                immanager.showSoftInput(ett_comment, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 50);
        if(comment != null) {
            if(!TextUtils.isEmpty(comment.getUserself())) {
                ett_comment.setHint(LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX] +" "+comment.getUserself());
            }
            // Unlike the activity, the field starts from the comment's content and not its saved
            // draft.
            ett_comment.setText(comment.getContent());
            // 让光标定位到最后
            ett_comment.setSelection(ett_comment.getText().length());
        }
        initListener();
        return view;
    }

    private void initListener() {
        lly_comment_sent.setOnClickListener(this);
    }

    /**
     * Works like the activity's getComment, but the text is written into content.
     */
    public Comment getComment() {
        if (comment == null) {
            comment = new Comment();
        }
        comment.setContent(PushMesUtil.getStringNotNull(ett_comment.getText()));
        return comment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_comment_sent: {
                // Empty text shows the toast text from LanguageInfo instead of a string resource,
                // and nothing is sent.
                if (PublicUtil.isEmpty(ett_comment.getText().toString())) {
                    PublicUtil.squareToast(acticity, LanguageInfo.l_not_empty[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
                } else {
                    imm.hideSoftInputFromWindow(acticity.getCurrentFocus().getWindowToken(), 0);
                    // sentComment hides the keyboard, sets SENT_COMMENT on the host's result and
                    // finishes the host activity.
                    acticity.sentComment(getComment());
                }
                break;
            }
            default:
                break;
        }

    }

}
