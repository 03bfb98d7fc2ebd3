/*
 * Runs a screen where the user enters a title and body for a new discussion in a zone and
 * publishes it, using the zone id taken from the launching intent's "zoneId" extra. Live counters
 * show the length of each field against its limit. Tapping the right title view checks the network
 * and both fields, then sends the request through V2ZoneService with the callback field. That
 * callback's onComplete posts one of two codes to a Handler on the main looper, and handleMsg
 * shows the matching toast and, on success, clears the form and closes. The isEnable flag lets
 * only one request be in flight at a time.
 */
package com.huawei.it.ilearning.zone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.base.http.client.entity.ResultType;
import com.huawei.base.utils.PublicUtil;
import com.huawei.it.hwa.android.common.CommonUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.listener.TextWatcherWrapper;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.zone.service.V2ZoneService;

public class V2ZoneCreateDiscussionActivity extends V2BaseActivity implements View.OnClickListener,
        TopBarView.OnClickListener {

  
    private EditText et_title, et_content;
    private TextView tvw_title_count, tvw_content_count;

    private ScrollView scrll;

    private LinearLayout rl_all;

    /**
     * Set to false when a request is sent and back to true only in onComplete, whatever the
     * outcome, so publish taps made while a request is pending are dropped.
     */
    private boolean isEnable = true;


    private TextView leftView;
    private TextView centerView;
    private TextView rightView;


    /**
     * Created once in initHandler; onComplete checks it for null before posting.
     */
    private Handler mHandler;
   
    private String zoneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_learning_prefecture_create_discussion3);
        zoneId = getIntent().getStringExtra("zoneId");
        // initView also creates the handler, so it runs before any publish tap can reach the
        // callback.
        initView();
        showTitile();
    }

    private void showTitile() {
        leftView = (TextView) findViewById(R.id.titleLeft);
        centerView = (TextView) findViewById(R.id.titleCenter);
        rightView = (TextView) findViewById(R.id.titleRight);

        centerView.setText(getString(R.string.v2_learning_create_discussion_title));

        rightView.setText(getString(R.string.discussion_publish));

        rightView.setTextColor(getResources().getColor(R.color.red_line2));

        // Both title views share this activity's onClick, which tells them apart by view id.
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    private void initView() {
        scrll = (ScrollView) findViewById(R.id.scrll);
        rl_all = (LinearLayout) findViewById(R.id.rl_all);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tvw_title_count = (TextView) findViewById(R.id.tvw_title_count);
        tvw_content_count = (TextView) findViewById(R.id.tvw_content_count);
        et_title.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                // The count is taken after each edit and the toast fires on every edit that leaves
                // 100 or more characters; typing the 100th character shows "100/100" and the toast
                // together.
                int length = s.length();
                if (length >= 100) {
                    showToast(R.string.v2_learning_count_limit);
                }
                tvw_title_count.setText(length + "/100");
            }
        });

        et_content.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Same rule as the title with a limit of 500: 499 characters shows "499/500"
                // silently, 500 adds the toast.
                if (length >= 500) {
                    showToast(R.string.v2_learning_count_limit);
                }
                tvw_content_count.setText(length + "/500");
            }
        });

        et_title.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                // Returning false leaves the touch unconsumed, so the field still takes focus and
                // places the cursor after the scroll is scheduled.
                return false;
            }
        });

        et_content.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;
            }
        });

        initHandler();
    }

    private void initHandler() {
        if (mHandler == null) {

            // Bound to the main looper so handleMsg, and the UI calls it makes, run on the UI
            // thread whichever thread calls onComplete.
            mHandler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    handleMsg(msg);
                }
            };
        }

    }

    // 0x7777: discussion created, 0x9999: creation failed
    private void handleMsg(Message msg) {

        switch (msg.what) {
        case 0x7777:
            dismissWaitDialog();
            ToastUtils.toastShort(this, getResources().getString(R.string.v2_learning_tips_discussion_success));
            // Clearing fires both text watchers, which reset the counters to "0/100" and "0/500"
            // before the screen closes.
            clearContent();
            this.finish();
            break;
        case 0x9999:
            dismissWaitDialog();
            ToastUtils.toastShort(this, getResources().getString(R.string.v2_learning_tips_discussion_failed));
            break;
        default:
            break;
        }
    }

    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleRight) {
            // The network is checked before the fields, so offline taps only show the network
            // toast, even with empty fields.
            if (CommonUtil.isNetworkAvailable(getApplicationContext())) {
                PublicUtil.hidenSoftInput(V2ZoneCreateDiscussionActivity.this, v);
                // Both fields are trimmed first, so a title of only spaces becomes "" and gets the
                // not-null toast instead of being sent.
                String title = et_title.getText().toString().trim();
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    showToast(R.string.v2_learning_tips_not_null);
                } else if (TextUtils.isEmpty(content)) {
                    showToast(R.string.v2_learning_tips_not_null);
                } else {
                    createDiscussion(title, content);
                }
            } else {
                showToast(R.string.v2_learning_tips_discussion_failed_web);
            }
        } else if (id == R.id.titleLeft) {
            this.finish();
            // The back animation is started after finish on the left title view only.
            AnimationUtils.playBackAnimation(this);
        }
    }

   
    private void createDiscussion(String title, String content) {
        if (isEnable) {
            // Clearing the flag before the service call means a quick double tap sends just one
            // request.
            isEnable = false;
            V2ZoneService.createDiscussion(this, 258, callback, "", content, zoneId, title);
        }
    }

    
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity) {
            // Only logs; success or failure is decided by onComplete.
            LogUtils.e("========================" + resultEntity.toString());
        }

        @Override
        public void onComplete(int requestId, int state, String result) {
            // A non-empty result with the success state counts as success; an error state or a
            // null or empty result takes the failure path.
            if (state == ResultType.SERVER_RESPONSE_SUCCESS.code && !TextUtils.isEmpty(result)) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0x7777);
                }
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0x9999);
                }
            }
            // Reset after the message is posted, so publishing is allowed again after either
            // outcome.
            isEnable = true;
        }

        @Override
        public void onFinish(int requestId) {
            // Called both here and in onFailure, and also by handleMsg for both message codes.
            dismissWaitDialog();
        }

        @Override
        public void onFailure(int requestId, String result) {
            dismissWaitDialog();
        }
    };

    private void clearContent() {
        if (et_content != null) {
            et_content.setText("");
        }
        if (et_title != null) {
            et_title.setText("");
        }
    }

    
    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onRightBtnClick(View v) {
    }

   

    @Override
    public void onLeftBtnClick(View v) {
    }

    private void changeScrollView() {
        // The scroll runs 300 ms after the touch and reads rl_all's height at that moment;
        // scrolling to that height moves the view to its bottom, since ScrollView caps the offset
        // at its maximum.
        scrll.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrll.scrollTo(0, rl_all.getHeight());
            }
        }, 300);

    }
}
