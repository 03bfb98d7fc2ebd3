/*
 * Shows a single lock-screen reminder card that is either an invitation or a class reminder,
 * chosen by the type field. onCreate adds window flags to show over the keyguard and wake the
 * screen, binds views in findView, then initData calls getData, which starts a course booking
 * request with the shared callback and fills the card. The close icon finishes; the detail row
 * opens the message center, resets the stored unread count to 0 and broadcasts that change before
 * finishing. onNewIntent turns the screen on when it is off.
 */
package com.huawei.it.university.pushmes.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.coursesbooking.service.CoursesBookingService;
import com.huawei.it.university.message.MessageCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏时候的消息提醒activity
 */
public class MessageRemainLockedActivity extends AppcompatBaseActivity implements View.OnClickListener {
    private TextView tv_message_remind_type;//提醒类型
    private ImageView iv_message_remind_close;//关闭按钮
    private TextView tv_message_remind_title;//信息
    private TextView tv_message_remind_time;//时间
    private ImageView iv_message_remind_or_invitate;//邀请或提醒
    private TextView tv_message_remind_or;//信息
    private LinearLayout ll_invitate_city;//城市
    private TextView tv_message_remind_city;//城市
    private  LinearLayout ll_check_detail;//查看详情

    /**
     * Starts at 0, which differs from typeInvite (1), so getData picks the reminder layout unless
     * type is changed.
     */
    private int type = 0;//指定了几种锁屏的消息类型
    /**
     * Collects each type passed to getData from initData.
     */
    private List<Integer> listType;
    int typeInvite = 1;//邀请类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果Activity添加了FLAG_SHOW_WHEN_LOCKED属性，系统会弹出未锁屏而且没有PIN/Password锁定的界面让用户处理
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_alarm_message_remind);
        findView();
        initData();
    }

    /**
     * Passed to getCoursesBookingList; both onSuccess handlers ignore the result and failure and
     * finish only log, so the card text never depends on the response.
     */
    EntityCallbackListener callback =new EntityCallbackListener() {

        @Override
        public void onSuccess(int requestCode,ResultEntity result){
        }

		@Override
        public void onSuccess(int requestCode,String jsonResult){
		}

        @Override
        public void onFailure(int requestCode,int errorCode){
            LogUtils.e("onFailure-->"+errorCode);
        }

        @Override
        public void onFinish(int requestCode) {
            LogUtils.e("onFinish-->"+requestCode);
        }
    };
    public void findView() {
        tv_message_remind_type= (TextView) findViewById(R.id.tv_message_remind_type);
        iv_message_remind_close= (ImageView) findViewById(R.id.iv_message_remind_close);
        tv_message_remind_title= (TextView) findViewById(R.id.tv_message_remind_title);
        tv_message_remind_time= (TextView) findViewById(R.id.tv_message_remind_time);
        iv_message_remind_or_invitate= (ImageView) findViewById(R.id.iv_message_remind_or_invitate);
        tv_message_remind_or= (TextView) findViewById(R.id.tv_message_remind_or);
        ll_invitate_city = (LinearLayout) findViewById(R.id.ll_invitate_city);
        tv_message_remind_city= (TextView) findViewById(R.id.tv_message_remind_city);
        ll_check_detail= (LinearLayout) findViewById(R.id.ll_check_detail);
        // The activity is the listener for both views, and onClick dispatches on the view id.
        iv_message_remind_close.setOnClickListener(this);
        ll_check_detail.setOnClickListener(this);
    }

    public void initData() {
        listType = new ArrayList<>();
        getData(type);//获取显示数据
        listType.add(type);
    }

    private void getData(int type) {

        // The request is started before the card is filled; nothing below waits for or reads its
        // result.
        CoursesBookingService.getCoursesBookingList(this,0,callback,type);
        tv_message_remind_title.setText("示例公司核心价值观  或  您有课哦 ");
        tv_message_remind_time.setText("17:54");
        tv_message_remind_or.setText("7月1日  16:00-18:00  或 别忘记提前安排好时间");
        // Type equal to typeInvite shows the invitation label, icon and city row; any other value,
        // including the default 0, shows the reminder label and hides the icon and city row.
        if (type == typeInvite) {
            tv_message_remind_type.setText(R.string.message_remind_type1);
            iv_message_remind_or_invitate.setVisibility(View.VISIBLE);
            ll_invitate_city.setVisibility(View.VISIBLE);
            tv_message_remind_city.setText("深圳");
        } else {
            tv_message_remind_type.setText(R.string.message_remind_type2);
            iv_message_remind_or_invitate.setVisibility(View.GONE);
            ll_invitate_city.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_message_remind_close:
                finish();
                break;
            case R.id.ll_check_detail:
                Intent intent = new Intent(this,MessageCenterActivity.class);
                startActivity(intent);
                // The unread count is stored as 0 and "action.message.count.change" is broadcast
                // so receivers of that action can refresh their badge; both happen before
                // finish().
                SharedPreferencesUtil.putInt(MessageRemainLockedActivity.this,"sp_un_read_message_count",0);
                MessageRemainLockedActivity.this.sendBroadcast(new Intent("action.message.count.change"));
                finish();
                break;
            // For any other clicked view, the screen is woken through onNewIntent with the current
            // intent and the card is refilled for the same type.
            default:
                onNewIntent(getIntent());
                getData(type);
                if (listType.contains(type)) {
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //点亮屏幕
        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquiring a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire
        // time, so it can be released right away; when the screen is already on nothing is
        // acquired.
        if (!mPowerManager.isScreenOn()) {
            PowerManager.WakeLock mWakelock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            mWakelock.acquire();
            mWakelock.release();
        }
    }

    /**
     * 判断程序是否已经锁屏了，未锁屏则关闭
     */
    private void isKeyguard() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // When the keyguard is not restricting input, the device counts as unlocked and the
        // activity is finished.
        if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
            finish();
        }
    }
}
