/*
 * Collects up to 150 characters of free-text feedback and sends it on a background thread through
 * UserBizImpl.sendFeedBack, either from the send button or from the Enter key. The result returns
 * to a handler that dismisses the wait dialog and, on success, shows a toast and closes the
 * screen. The clipboard is cleared through the IDesk file view helper when the screen pauses and
 * restored when it resumes.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.idesk.sdk.IDeskService;
import com.huawei.idesk.sdk.fsm.IFileViewUtil;
import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.biz.UserBiz;
import com.huawei.it.ilearning.android.biz.impl.UserBizImpl;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import huawei.ilearning.apps.circle.widget.EditTextWithCodeNum;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditTextWithCodeNum feedbackContent;
    private Button commit;
    private TextView tvTitle;
    private LinearLayout llBackBtn;
    private int inputChange = 200;

    private void initview() {

        View tv = findViewById(R.id.feedback_rl_title);
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        params.height = BitmapUtil.getPercentHForDix(this, 90);
        tv.setLayoutParams(params);
        tvTitle = (TextView) findViewById(R.id.feedback_tv_title);

        feedbackContent = (EditTextWithCodeNum) findViewById(R.id.feedback_et_content);
        commit = (Button) findViewById(R.id.feedback_btn_send);
        llBackBtn = (LinearLayout) findViewById(R.id.feedback_back_linearlayout);
    }

    private void addListening() {
        llBackBtn.setOnClickListener(this);
        commit.setOnClickListener(this);
        feedbackContent.setMaxLength(150);
        // Enter sends only on ACTION_DOWN, so one key press sends once. Blank text returns false
        // so the key keeps its default handling.
        feedbackContent.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                String content = feedbackContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {

                    sendContent(content);
                    // The input is cleared at once, before the send result is known.
                    feedbackContent.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back_linearlayout:
                finish();
                break;
            case R.id.feedback_btn_send:
                String content = feedbackContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // In static-data mode the text is not sent and stays in the field.
                    if (CSApplication.isStaticModel) {
                        showToast("当前为静态数据");
                        return;
                    }
                    sendContent(content);
                    feedbackContent.setText("");
                } else {
                    showToast(getString(R.string.content_not));
                }
                break;

        }
    }

    private void sendContent(final String content) {
        // The dialog shown here is dismissed by the handler for either outcome.
        showWaitDialog();
        new Thread() {

            public void run() {
                UserBiz biz = new UserBizImpl(FeedbackActivity.this);
                boolean flag = biz.sendFeedBack(content);
                if (flag) {
                    handler.sendEmptyMessage(SEND_FEEDBACK_OK);
                } else {
                    handler.sendEmptyMessage(SEND_FEEDBACK_FAILURE);
                }
            };
        }.start();

    }

    protected static final int SEND_FEEDBACK_OK = 562;
    protected static final int SEND_FEEDBACK_FAILURE = 563;
    /**
     * Every message dismisses the wait dialog; only SEND_FEEDBACK_OK shows a toast and finishes,
     * while a failure leaves the screen and empty field as they are.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissWaitDialog();
            switch (msg.what) {
                case SEND_FEEDBACK_OK:
                    showToast(LanguageInfo.l_submit_success[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_mian);
        // 获取资源对象
        initview();
        addListening();
    }

    @Override
    protected void onLanguageChange(int extra) {
        // The labels are indexed by the given extra rather than by CURRENT_LANGUAGE_INDEX.
        setTextLanguage(extra);
    }

    private void setTextLanguage(int extra) {
        tvTitle.setText(LanguageInfo.l_feedback[extra]);
        commit.setText(LanguageInfo.l_submit[extra]);
        feedbackContent.setHint(LanguageInfo.l_suggest[extra]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here and restoring in onResume pair up, so clipboard contents are held back
        // only while this screen is not in front.
        IFileViewUtil fileViewUtil = IDeskService.iDeskFileViewUtil();
        fileViewUtil.clearClipboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IFileViewUtil fileViewUtil = IDeskService.iDeskFileViewUtil();
        fileViewUtil.restoreClipboard(this);
    }

}
