/*
 * Shows a feedback screen whose title bar is wired back to this activity, with the left button
 * closing the screen and playing the shared back animation. While the screen is paused, the
 * clipboard is cleared through the IDesk file view utility, and it is restored when the screen
 * resumes. A Handler bound to the creating thread closes the screen when it receives
 * SEND_FEEDBACK_OK.
 */
package com.huawei.it.ilearning.home.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.idesk.sdk.IDeskService;
import com.huawei.idesk.sdk.fsm.IFileViewUtil;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;

/**
 * Description: 反馈页
 * 
 */
public class V2FeedbackActivity extends V2BaseActivity implements TopBarView.OnClickListener {

    private TopBarView titleView;

    private LinearLayout llBackBtn;

    private TextView tvTitle;

    private Button btnSend;

    private int inputChange = 200;

    /**
     * Message code on which the handler finishes the activity; SEND_FEEDBACK_FAILURE has no case
     * in the switch, so it leaves the screen open.
     */
    protected static final int SEND_FEEDBACK_OK = 562;

    protected static final int SEND_FEEDBACK_FAILURE = 563;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_feedback_mian);
        // Must come before showTitile, which dereferences titleView.
        initview();
        showTitile();
    }

    /**
     * Description: 初始化控件
     */
    private void initview() {
        this.titleView = (TopBarView) findViewById(R.id.titleView);
        this.btnSend = (Button) findViewById(R.id.feedback_btn_send);
    }

    /**
     * Description: 标题栏赋值
     */
    private void showTitile() {
        this.titleView.toggleLeftViewDefaul();
        this.titleView.toggleCenterView("反馈");
        this.titleView.toggleRightView();
        // Registering this activity routes the title bar's button clicks to onLeftBtnClick and
        // onRightBtnClick.
        this.titleView.setClickListener(this);
    }

    @Override
    public void onLeftBtnClick(View v) {
        finish();
        AnimationUtils.playBackAnimation(this);
    }

    @Override
    public void onRightBtnClick(View v) {
    }

    private void sendContent(String content) {
    }

    /**
     * Created during construction, so it is bound to that thread's Looper and handleMessage runs
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SEND_FEEDBACK_OK:
                    finish();
                    break;
            }
        }
    };

    /**
     * 离开页面时清空剪贴板
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Each pause clears the clipboard, and the matching onResume restores it, so clipboard
        // contents are unavailable while the screen is in the background.
        IFileViewUtil fileViewUtil = IDeskService.iDeskFileViewUtil();
        fileViewUtil.clearClipboard(this);
    }

    /** 回到页面时恢复剪贴板 */
    @Override
    protected void onResume() {
        super.onResume();
        IFileViewUtil fileViewUtil = IDeskService.iDeskFileViewUtil();
        fileViewUtil.restoreClipboard(this);
    }

}
