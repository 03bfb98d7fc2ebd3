/*
 * Lets the user create a vote, or load and edit an existing one, and then start, stop or republish
 * it. onCreate reads a vote id and a title from the launching intent, builds the form and
 * registers a local broadcast receiver; when the id is not -1 it also queries that vote through
 * IStoreBiz. Every request shows a wait dialog and schedules a timeout message. Any action the
 * receiver gets clears that timeout and passes the attached Vote to the handler, which fills the
 * form or updates the start and save buttons and shows a tip. queryParam reads the form into a
 * Vote and verifyVote checks it before saving, while the start button's tag records which icon it
 * shows and so which operation a tap sends.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.IStoreBiz;
import com.huawei.it.ilearning.android.biz.impl.IStoreBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Vote;
import com.huawei.it.ilearning.android.customwidget.CustomDateDialog;
import com.huawei.it.ilearning.android.util.DateUtil;
import com.huawei.it.ilearning.android.util.JiamiOrJiemi;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.mjet.utility.StringUtils;

/**
 * Form screen for one vote. The two check boxes choose whether the vote part, the grade part or
 * both are shown and sent, and most methods branch on whether the vote box is checked.
 */
public class CreatVoteActivity extends VoteBaseActivity implements View.OnClickListener {
    private TextView tvw_vote_start_time_value;
    private TextView tvw_vote_end_time_value;

    private TextView tvw_creat_vote;
    private EditText ett_vote_name_value;
    private EditText ett_vote_num_value;
    private EditText ett_vote_password_value;
    private EditText ett_vote_lecture_time_value;
    private EditText ett_vote_time_value;
    private EditText ett_vote_rule_value;
    private EditText ett_vote_time_value_two;
    private ImageView ivw_start;
    private RelativeLayout rly_save;
    private CheckBox cbx_vote_type_v;
    private CheckBox cbx_vote_type_c;

    /**
     * -1 marks a new vote and selects create mode in onCreate and initControl. A successful-data
     * broadcast that carries an id replaces it, so later saves and queries address the stored
     * vote.
     */
    private int voteID = -1;

    private IStoreBiz oIStoreBiz;
    /**
     * Handler code for a loaded vote, sent by the receiver on action_query_vote; the other
     * broadcast results use the numeric codes in handleMessage.
     */
    private final int MSG_QUERY_VOTE = 0x0020;

    /**
     * These drawable ids also serve as state. setStartState stores the one it shows in the start
     * button's tag, and onClick compares the tag with them to choose between start and stop.
     */
    private final int ICO_VOTE_STOP_ENABLED = R.drawable.vote_stop_enabled;
    private final int ICO_VOTE_STOP_NORMAL = R.drawable.image_vote_stop;
    private final int ICO_VOTE_START_NORMAL = R.drawable.image_vote_start;

    private final int iCreatVote = R.string.l_faction_create;
    private final int iRepositionVote = R.string.l_vote_reposition;

    /**
     * Selectors for requestData. CREAT_VOTE is also passed to setStartState as its state for
     * showing the start icon.
     */
    private final int QUERY_VOTE = 0;
    private final int CREAT_VOTE = 1;
    private final int OPERATE_VOTE = 2;

    private LinearLayout lly_vote_comment;
    private RelativeLayout rly_vote_default_time, rly_when, rly_then, rly_two;

    /**
     * Last vote delivered to the handler, from either a query or a save result; the vote check box
     * handler reads its voting type.
     */
    private Vote myVote = null;
    private String title;

    /**
     * A leading '-' in this value marks the encoded form, which fillDate decodes before display.
     */
    private String s;// 从服务器得到的密码
    /** 解密后的密码 明文 */
    private String enCryptString;
    /** 加密后的密码 密文 */
    private String deCryptString;
    /** 用户输入的密码明文 */
    private String miMa;

    /**
     * handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        // Each branch that answers a request dismisses the wait dialog that requestData showed.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case MSG_QUERY_VOTE:
                // Kept so that the vote check box handler can later recognise a grade-only vote.
                myVote = (Vote) msg.obj;
                fillDate((Vote) msg.obj);
                dismissWaitDialog();
                break;

            // Result of a create, reposition, start or stop request; the operation type in the
            // returned vote decides how the buttons end up.
            case 589825:// 获取数据成功
                dismissWaitDialog();
                Vote success = (Vote) msg.obj;
                myVote = success;
                if (success != null) {
                    // Operation type 0 means stopped: the inactive stop icon is shown and cannot
                    // be tapped, and saving is allowed again.
                    if (success.getOperType() == 0) {
                        setStartState(false, 0);
                        setSaveButtonState(true);
                    } else if (1 == success.getOperType()) {
                        setStartState(true, 0);
                        setSaveButtonState(false);
                    } else {
                        setStartState(true, CREAT_VOTE);
                        setSaveButtonState(true);
                        tvw_creat_vote.setText(getString(R.string.l_vote_reposition));
                        // Moving the header away from the original title is what makes
                        // finishActivity return RESULT_OK.
                        getCenterTextVew().setText(success.getName());
                        Intent refresh = new Intent("allvote_refresh");
                        LocalBroadcastManager.getInstance(CreatVoteActivity.this).sendBroadcast(refresh);
                    }
                    // showTip reads the same operation type to pick its message.
                    showTip(success, true);
                }
                break;
            case 589826:// 获取数据失败
                dismissWaitDialog();
                PublicUtil.squareToast(CreatVoteActivity.this,
                        LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX], null,
                        Toast.LENGTH_SHORT).show();
                break;
            case 589830:// 保存数据失败
                dismissWaitDialog();
                // On failure showTip ignores the vote and shows the general failure tip.
                showTip((Vote) msg.obj, false);
                break;
            case 589831:// 停止投票异常
                dismissWaitDialog();
                // The stopped-success toast shows for any attached vote, but the buttons are reset
                // only when the operation type is 0.
                Vote success_data = (Vote) msg.obj;
                if (success_data != null) {
                    if (success_data.getOperType() == 0) {
                        setStartState(false, 0);
                        setSaveButtonState(true);
                    }
                    PublicUtil.showToast(CreatVoteActivity.this, getString(R.string.tip_vote_stoped_success));
                }
                break;
            case 589828:// 无网络
                dismissWaitDialog();
                PublicUtil.squareToast(CreatVoteActivity.this, getString(R.string.network_unconnected), null,
                        Toast.LENGTH_SHORT).show();
                break;
            case 589829:// 超时
                // Reached only when no broadcast arrives within the delay set in requestData,
                // because every received broadcast removes this message first.
                dismissWaitDialog();
                PublicUtil.squareToast(CreatVoteActivity.this,
                        LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX], null,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }

        };
    };

    /**
     * 接收广播
     * 
     */
    private class CreatVoteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns each registered action into a handler message that carries the Vote from
            // extra_vote. The failure and no-network actions send empty messages instead.
            if ("action_query_vote".equals(intent.getAction())) {

                Vote voteQuery = (Vote) intent.getSerializableExtra("extra_vote");
                Message msg = mHandle.obtainMessage();
                msg.what = MSG_QUERY_VOTE;
                msg.obj = voteQuery;
                CreatVoteActivity.this.mHandle.sendMessage(msg);

            } else if ("com.huawei.action.save.data.failure".equals(intent.getAction())) {
                Vote vote = (Vote) intent.getSerializableExtra("extra_vote");

                Message msg = mHandle.obtainMessage();
                msg.what = 589830;
                msg.obj = vote;
                mHandle.sendMessage(msg);
            } else if ("action_vote_stop_exception".equals(intent.getAction())) {
                Vote vote = (Vote) intent.getSerializableExtra("extra_vote");

                Message msg = mHandle.obtainMessage();
                msg.what = 589831;
                msg.obj = vote;
                mHandle.sendMessage(msg);
            }
            else if ("com.huawei.action.get.data.success".equals(intent.getAction())) {
                Vote voteInfo = (Vote) intent.getSerializableExtra("extra_vote");
                int vote_id = intent.getIntExtra("extra_vote_id", -1);

                // The id extra is optional. Only a real id replaces voteID, so after a create,
                // later saves and queries go to the stored vote.
                if (vote_id != -1) {
                    voteID = vote_id;
                }

                Message msg = mHandle.obtainMessage();
                msg.what = 589825;
                msg.obj = voteInfo;
                mHandle.sendMessage(msg);
            } else if ("com.huawei.action.get.data.failure".equals(intent.getAction())) {

                mHandle.sendEmptyMessage(589826);
            } else if ("com.huawei.action.no.network".equals(intent.getAction())) {

                mHandle.sendEmptyMessage(589828);
            }
            // Runs after every action, whichever branch matched, so any reply cancels the pending
            // timeout toast.
            mHandle.removeMessages(589829);

        }

    }

    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    private CreatVoteReceiver mReceiver;

    // onCreat.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.creat_vote_main);

        oIStoreBiz = new IStoreBizImpl(getApplicationContext());

        // When the extra is absent the value is -1, which means a new vote.
        voteID = getIntent().getIntExtra(
                "com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.voteid", -1);
        title = getIntent().getStringExtra(
                "com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.title");

        // 初始化顶部
        initTopLayout();
        // 初始化布局
        initLayout();
        // 初始化监听
        initListener();

        // The receiver is registered before any request is sent, so the reply to the first query
        // has a listener.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_vote");
        filter.addAction("com.huawei.action.get.data.failure");
        filter.addAction("com.huawei.action.no.network");
        filter.addAction("com.huawei.action.save.data.failure");
        filter.addAction("com.huawei.action.get.data.success");
        filter.addAction("action_vote_stop_exception");

        mReceiver = new CreatVoteReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        // initControl checks the vote box and hides the start button before a loaded vote can
        // overwrite that state.
        initControl();

        // The button text set here is what onClick compares later to choose between create and
        // reposition.
        if (voteID != -1) {
            tvw_creat_vote.setText(getString(R.string.l_vote_reposition));
            this.requestData(QUERY_VOTE, null);
        } else {
            tvw_creat_vote.setText(getString(R.string.l_faction_create));
        }
    }

    /**
     * initLayout.
     */
    private void initLayout() {
        tvw_vote_start_time_value = (TextView) findViewById(R.id.tvw_vote_start_time_value);// 控件，投票有效期内的
        // 开始时间
        tvw_vote_end_time_value = (TextView) findViewById(R.id.tvw_vote_end_time_value);// 控件，投票有效期内的
        // 结束时间
        tvw_creat_vote = (TextView) findViewById(R.id.tvw_creat_vote);// 创建或重新发布按钮的文字
        ett_vote_name_value = (EditText) findViewById(R.id.ett_vote_name_value);// 投票名称
        ett_vote_num_value = (EditText) findViewById(R.id.ett_vote_num_value);// 投票范围
        ett_vote_password_value = (EditText) findViewById(R.id.ett_vote_password_value);// 投票密码
        ett_vote_lecture_time_value = (EditText) findViewById(R.id.ett_vote_lecture_time_value);// 讲授时间
        ett_vote_time_value = (EditText) findViewById(R.id.ett_vote_time_value);// 参与投票的次数
        ett_vote_rule_value = (EditText) findViewById(R.id.ett_vote_rule_value);// 投票的规则
        ett_vote_time_value_two = (EditText) findViewById(R.id.ett_vote_time_value_two);// 投票的评分次数
        ivw_start = (ImageView) findViewById(R.id.ivw_start);// 启动/停止按钮
        rly_save = (RelativeLayout) findViewById(R.id.rly_save);// 保存按钮所在的背景布局
        lly_vote_comment = (LinearLayout) findViewById(R.id.lly_vote_comment);// 标题布局
        rly_vote_default_time = (RelativeLayout) findViewById(R.id.rly_vote_default_time);// 讲授时间布局
        rly_when = (RelativeLayout) findViewById(R.id.rly_when);// 参与的规则布局
        rly_then = (RelativeLayout) findViewById(R.id.rly_then);// 参与的规则布局
        rly_two = (RelativeLayout) findViewById(R.id.rly_two);// 投票的评分次数布局
        cbx_vote_type_v = (CheckBox) findViewById(R.id.cbx_vote_type_v);// VOTE的复选框
        cbx_vote_type_c = (CheckBox) findViewById(R.id.cbx_vote_type_c);// CLASSROOMGRADE的复选框
        // The check box listeners are attached here and the other views get theirs in
        // initListener. Both rely on the lookups above, so initLayout has to run first.
        cbx_vote_type_v.setOnClickListener(this);
        cbx_vote_type_c.setOnClickListener(this);
    }

    /**
     * @param type
     *            CREAT_VOTE 创建, OPERATE_VOTE 操作, 其他为查询
     * @param vote
     */
    private void requestData(int type, Vote vote) {
        // Every request shows the wait dialog and arms a 30-second timeout message. The handler
        // branch that answers dismisses the dialog, and the first broadcast to arrive removes the
        // timeout.
        showWaitDialog();
        if (type == CREAT_VOTE) {
            oIStoreBiz.creatVote(vote);
        } else if (type == OPERATE_VOTE) {
            oIStoreBiz.operVoting(vote);
        } else {
            // Queries use the current voteID rather than the vote argument, which is null on this
            // path.
            oIStoreBiz.queryVote(voteID);
        }
        mHandle.sendEmptyMessageDelayed(589829, 30000L);
    }

    private void initControl() {
        // The form starts vote-only, with the vote box checked and the grade section hidden.
        cbx_vote_type_v.setChecked(true);
        rly_two.setVisibility(View.GONE);

        // A new vote gets the create_vote title; otherwise the intent's title is kept, and
        // finishActivity later compares the header with it.
        if (voteID == -1) {
            title = getString(R.string.create_vote);
        }
        getCenterTextVew().setText(title);
        // With the vote box checked, a non-tappable CREAT_VOTE state hides the start button until
        // a vote is saved or loaded.
        setStartState(false, CREAT_VOTE);
    }

    /**
     * initListener.
     */
    private void initListener() {
        tvw_vote_start_time_value.setOnClickListener(this);
        tvw_vote_end_time_value.setOnClickListener(this);
        rly_save.setOnClickListener(this);
        ivw_start.setOnClickListener(this);
    }

    /**
     * OnClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rly_save:// 点击保存，按钮有两个，一个是创建，一个是重新发布
            // A fresh Vote is built from the form on every tap, so no field of myVote is reused.
            Vote vote = queryParam();
            if (verifyVote(vote)) {
                // The mode comes from the button text. It reads create until a vote is loaded or a
                // create succeeds, and reposition after that.
                if (getString(R.string.l_faction_create).equals(tvw_creat_vote.getText())) {
                    // -1 and 3 are the operation types that the handler and showTip later read to
                    // tell a create from a reposition.
                    vote.setOperType(-1);
                    requestData(CREAT_VOTE, vote);
                } else {
                    vote.setOperType(3);
                    requestData(OPERATE_VOTE, vote);
                }
            }
            break;

        case R.id.tvw_vote_start_time_value:
        case R.id.tvw_vote_end_time_value:
            showTimePicker((TextView) v);
            break;
        case R.id.cbx_vote_type_v:// VOTE的复选框的点击事件
            if (cbx_vote_type_v.isChecked()) {// 如果当前的CheckBox是被选中的，对应就会显示如下代码的布局
                lly_vote_comment.setVisibility(View.VISIBLE);
                rly_vote_default_time.setVisibility(View.VISIBLE);
                rly_when.setVisibility(View.VISIBLE);
                rly_then.setVisibility(View.VISIBLE);
                // The start button comes back once setStartState has tagged it, unless the loaded
                // vote is of type 1.
                if (null != ivw_start.getTag() && (null != myVote && 1 != myVote.getVotingType() || null == myVote)) {
                    ivw_start.setVisibility(View.VISIBLE);
                }
                // The grade section follows its own box; when it is hidden, its count is cleared
                // so the field is empty if it is shown again.
                if (cbx_vote_type_c.isChecked()) {
                    rly_two.setVisibility(View.VISIBLE);
                } else {
                    rly_two.setVisibility(View.GONE);// 如果不显示，就将评分的次数的值设置为空
                    ett_vote_time_value_two.setText("");
                }

            } else {// 如果当前的CheckBox没有被选中
                // Unchecking the vote box always hides the start button, because start and stop
                // apply only to the vote part.
                ivw_start.setVisibility(View.GONE);
                if (cbx_vote_type_c.isChecked()) {// 如果VOTE这个的复选框没有点中，那么将评分的框显示出了
                    rly_two.setVisibility(View.VISIBLE);

                    rly_vote_default_time.setVisibility(View.GONE);
                    rly_when.setVisibility(View.GONE);
                    rly_then.setVisibility(View.GONE);
                } else {
                    lly_vote_comment.setVisibility(View.GONE);// 分别是VOTE和CLASSROOMGRADE都没有点中的时候，隐藏的标题栏
                }
            }
            break;
        case R.id.cbx_vote_type_c:// CLASSROOMGRADE的复选框的点击事件
            if (cbx_vote_type_c.isChecked()) {
                lly_vote_comment.setVisibility(View.VISIBLE);// CLASSROOMGRADE复选框被选中，显示标题栏
                if (cbx_vote_type_v.isChecked()) {
                    rly_vote_default_time.setVisibility(View.VISIBLE);

                    rly_when.setVisibility(View.VISIBLE);
                    rly_then.setVisibility(View.VISIBLE);
                    rly_two.setVisibility(View.VISIBLE);

                    // Only setStartState sets the tag, so a button that was never configured stays
                    // hidden.
                    if (null != ivw_start.getTag()) {
                        ivw_start.setVisibility(View.VISIBLE);
                    }
                } else {
                    rly_two.setVisibility(View.VISIBLE);

                    rly_vote_default_time.setVisibility(View.GONE);
                    rly_when.setVisibility(View.GONE);
                    rly_then.setVisibility(View.GONE);
                    ivw_start.setVisibility(View.GONE);
                }
            } else {
                // The grade count is cleared first, so checking the box again starts from an empty
                // field.
                ett_vote_time_value_two.setText("");

                if (cbx_vote_type_v.isChecked()) {
                    rly_two.setVisibility(View.GONE);// 这里如果评分的复选框没有被选中，而投票的复选框被选中，隐藏评分的布局
                } else {
                    lly_vote_comment.setVisibility(View.GONE);// 这里是评分的复选框和投票的复选框都没有被选中，隐藏评分的布局
                }
            }
            break;
        case R.id.ivw_start:// 投票界面的中间的开始按钮，有两个，一个是停止投票，一个是启动投票
            Vote voteOper = queryParam();
            // The tag is compared, through its string form, with the start and stop icon ids. The
            // start icon sends operation 1 and the stop icon sends 0; with any other tag the
            // operation type is left as queryParam built it.
            if (PublicUtil.parseInt(PublicUtil.getStringNotNull(ivw_start.getTag()), -1) == ICO_VOTE_START_NORMAL) {

                voteOper.setOperType(1);

            } else if (PublicUtil.parseInt(PublicUtil.getStringNotNull(ivw_start.getTag()), -1) == ICO_VOTE_STOP_NORMAL) {
                voteOper.setOperType(0);

            }
            requestData(OPERATE_VOTE, voteOper);
            break;
        // The back controls finish through the same path as the hardware back key.
        case R.id.left_rlt:
        case R.id.left_btn_img:
            finishActivity();
            break;
        default:
            break;
        }
    }

    /**
     * showTimePicker.
     */
    private void showTimePicker(final TextView tvw_v) {
        // The dialog opens at the time already shown in the field.
        final CustomDateDialog dialog = new CustomDateDialog().setPositiveText(
                LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX]).setTime(tvw_v.getText().toString());

        dialog.onPositiveListener(new CustomDateDialog.OnCustomListener() {

            @Override
            public void onClick(String dateTime) {
                // The picked text is parsed into a date and formatted back, and it is accepted
                // only if both strings match exactly. Text that the formatter would write
                // differently is rejected with a toast and the dialog stays open.
                String strTime = DateUtil.timeFormatString(DateUtil.timeFormatDate(dateTime).getTime());
                if (dateTime.equals(strTime)) {
                    tvw_v.setText(dateTime);
                    dialog.dismiss();
                } else {
                    PublicUtil.showToast(getApplicationContext(), getString(R.string.tip_date_format_error));
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "");

    }

    private void fillDate(Vote vote) {
        // Loads a queried vote into the form and sets the buttons from its voting state; a null
        // vote changes nothing.
        if (null != vote) {
            s = vote.getPassword();
            if (!StringUtils.isEmptyOrNull(s)) {
                // The '-' prefix is the one queryParam adds to an encoded password. It is dropped
                // and the rest decoded for display; if decoding throws, the field keeps its
                // previous text. Any other non-empty value is shown as it is.
                String ss = s.substring(0, 1);
                if ("-".equals(ss)) {
                    try {
                        enCryptString = JiamiOrJiemi.decryptDoNet(s.substring(1, s.length()));
                        ett_vote_password_value.setText(enCryptString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ett_vote_password_value.setText(s);
                }
            } else {
                ett_vote_password_value.setText("");
            }

            ett_vote_name_value.setText(PublicUtil.getStringNotNull(vote.getName()));
            ett_vote_num_value.setText(String.valueOf(vote.getScale()));
            tvw_vote_start_time_value.setText(DateUtil.timeFormatString(vote.getStartDate()));
            tvw_vote_end_time_value.setText(DateUtil.timeFormatString(vote.getEndDate()));

            // Every section is hidden first and reopened by the type checks below, so a combined
            // vote loaded after a single one leaves nothing stale on screen.
            lly_vote_comment.setVisibility(View.GONE);
            rly_vote_default_time.setVisibility(View.GONE);
            rly_then.setVisibility(View.GONE);
            rly_when.setVisibility(View.GONE);
            rly_two.setVisibility(View.GONE);

            // Voting type 0 is vote, 1 is grade and 2 is both, the same codes queryParam writes.
            int type = vote.getVotingType();
            // 是否选中VOTE

            if (type == 0 || type == 2) {
                // The vote box is checked before setStartState runs, because setStartState does
                // nothing while that box is unchecked.
                cbx_vote_type_v.setChecked(true);

                ett_vote_time_value.setText(String.valueOf(vote.getVotingNumber()));

                ett_vote_rule_value.setText(String.valueOf(vote.getDelayPeriod()));
                ett_vote_lecture_time_value.setText(String.valueOf(vote.getDefaultPeriod()));

                int stateVoting = vote.getVoteState();
                // State -1 is idle: start is offered and save allowed. State 1 is running: stop is
                // tappable and save disabled. State 0 is stopped: the inactive stop icon shows and
                // save is allowed. Other states leave the buttons as they were.
                if (stateVoting == -1) {
                    setStartState(true, CREAT_VOTE);

                    setSaveButtonState(true);
                } else if (stateVoting == 1) {
                    setStartState(true, 0);

                    setSaveButtonState(false);
                } else if (stateVoting == 0) {
                    setStartState(false, 0);

                    setSaveButtonState(true);
                }

                lly_vote_comment.setVisibility(View.VISIBLE);
                rly_vote_default_time.setVisibility(View.VISIBLE);
                rly_then.setVisibility(View.VISIBLE);
                rly_when.setVisibility(View.VISIBLE);
            } else {
                // For a grade-only vote the start and save buttons are not touched here.
                cbx_vote_type_v.setChecked(false);
            }
            // 是否选中CLASSROOMGRADE
            if (type == 1 || type == 2) {
                cbx_vote_type_c.setChecked(true);
                ett_vote_time_value_two.setText(String.valueOf(vote.getGradeNumber()));

                lly_vote_comment.setVisibility(View.VISIBLE);

                rly_two.setVisibility(View.VISIBLE);
            } else {
                cbx_vote_type_c.setChecked(false);
            }
        }
    }

    private Vote queryParam() {
        // A fresh Vote is built on each call. Fields of hidden sections and empty dates are not
        // set, so they keep whatever a new Vote starts with.
        Vote vote = new Vote();

        vote.setVotingId(voteID);
        vote.setName(ett_vote_name_value.getText().toString());
        // An empty or unparseable scale becomes 0, which verifyVote rejects.
        vote.setScale(PublicUtil.parseInt(ett_vote_num_value.getText().toString(), 0));
        if (!TextUtils.isEmpty(tvw_vote_start_time_value.getText())) {
            vote.setStartDate(DateUtil.DateFormatLong(tvw_vote_start_time_value.getText().toString()));
        }
        if (!TextUtils.isEmpty(tvw_vote_end_time_value.getText())) {
            vote.setEndDate(DateUtil.DateFormatLong(tvw_vote_end_time_value.getText().toString()));
        }
        // The typed password is also kept in miMa; verifyVote checks the trimmed field length on
        // its own.
        miMa = ett_vote_password_value.getText().toString().trim();

        if (!TextUtils.isEmpty(miMa)) {
            try {
                // For example, a six-character password is sent as '-' followed by its encoded
                // text with every newline removed, and fillDate reverses this. If encoding throws,
                // no password is set on the vote.
                deCryptString = JiamiOrJiemi.encryptAsDoNet(miMa);
                if (deCryptString.contains("\n")) {
                    deCryptString = deCryptString.replace("\n", "");
                }
                vote.setPassword("-" + deCryptString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            vote.setPassword("");
        }

        // -1 未选, 0 投票, 1 评分, 2 投票和评分
        int type = -1;
        // Both boxes give 2, grade only gives 1, vote only gives 0 and neither gives -1, which
        // verifyVote refuses.
        if (cbx_vote_type_c.isChecked() && cbx_vote_type_v.isChecked()) {
            type = 2;
        } else if (cbx_vote_type_c.isChecked()) {
            type = 1;
        } else if (cbx_vote_type_v.isChecked()) {
            type = 0;
        }

        vote.setVotingType(type);

        // The visibility of rly_when stands for the whole vote section, since every branch that
        // changes it changes the lecture-time and rule layouts the same way.
        if (View.GONE != rly_when.getVisibility()) {
            vote.setDefaultPeriod(PublicUtil.parseInt(ett_vote_lecture_time_value.getText().toString(), 0));
            vote.setVotingNumber(PublicUtil.parseInt(ett_vote_time_value.getText().toString(), 0));
            vote.setDelayPeriod(PublicUtil.parseInt(ett_vote_rule_value.getText().toString(), 0));
        }

        // The grade count is read only while its section is visible.
        if (View.GONE != rly_two.getVisibility()) {
            vote.setGradeNumber(PublicUtil.parseInt(ett_vote_time_value_two.getText().toString(), 0));
        }

        return vote;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and drops any pending timeout, so neither reaches the handler
        // after the activity is gone.
        if (null != mReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }

        if (mHandle != null) {
            mHandle.removeMessages(589829);
        }

        super.onDestroy();
    }

    /**
     * 根据操作类型显示提示
     */
    private void showTip(Vote v, boolean bSuccess) {
        String tip;
        // On failure the vote is ignored. On success the message comes from the operation type: 0
        // stopped, 1 started, 3 repositioned, anything else created. A null vote on success shows
        // nothing.
        if (!bSuccess) {
            tip = getString(R.string.tip_vote_operate_failure);
            PublicUtil.showToast(this, tip);
        } else {
            if (null != v) {
                if (v.getOperType() == 0) {
                    tip = getString(R.string.tip_vote_stop_success);
                } else if (1 == v.getOperType()) {
                    tip = getString(R.string.tip_vote_start_success);
                } else if (3 == v.getOperType()) {
                    tip = getString(R.string.tip_vote_reposition_success);
                } else {
                    tip = getString(R.string.tip_vote_create_success);
                }
                PublicUtil.showToast(this, tip);

            }
        }
    }

    /**
     * 设置开始按钮的状态
     * 
     * @param bClickable
     * @param iState
     *            1 启动按钮, 0 停止按钮
     */
    private void setStartState(boolean bClickable, int iState) {
        // Acts only while the vote box is checked; otherwise the button's clickability, icon and
        // tag stay as they were.
        if (cbx_vote_type_v.isChecked()) {
            ivw_start.setClickable(bClickable);
            // For CREAT_VOTE a tappable call shows the start icon and a non-tappable one hides the
            // button. The tag is not cleared on hide, so the check box handlers can bring the
            // button back.
            if (iState == CREAT_VOTE) {
                if (bClickable) {
                    ivw_start.setVisibility(View.VISIBLE);
                    ivw_start.setImageResource(ICO_VOTE_START_NORMAL);
                    ivw_start.setTag(ICO_VOTE_START_NORMAL);
                } else {
                    ivw_start.setVisibility(View.GONE);
                }
            } else if (iState == 0) {
                if (bClickable) {
                    ivw_start.setVisibility(View.VISIBLE);
                    ivw_start.setImageResource(ICO_VOTE_STOP_NORMAL);
                    ivw_start.setTag(ICO_VOTE_STOP_NORMAL);
                } else {
                    ivw_start.setVisibility(View.VISIBLE);
                    ivw_start.setImageResource(ICO_VOTE_STOP_ENABLED);
                    ivw_start.setTag(ICO_VOTE_STOP_ENABLED);
                }
            }
        }
    }

    private void setSaveButtonState(boolean bClickable) {
        // With the vote box unchecked, save is always enabled. Otherwise the flag sets both its
        // clickability and its background.
        if (!cbx_vote_type_v.isChecked()) {
            rly_save.setClickable(true);
            rly_save.setBackgroundResource(R.color.vote_save_bg);
        } else {
            rly_save.setClickable(bClickable);
            if (bClickable) {

                rly_save.setBackgroundResource(R.color.vote_save_bg);
            } else {
                rly_save.setBackgroundResource(R.color.genreally_item);
            }
        }

    }

    protected boolean verifyVote(Vote vote) {
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // password, name, scale, start, end, end after start, type, then the fields of that type.
        if (null != vote) {
            // An empty password passes; otherwise the trimmed field must be exactly six characters
            // long.
            if (TextUtils.isEmpty(vote.getPassword())
                    || ett_vote_password_value.getText().toString().trim().length() == 6) {
                if (!TextUtils.isEmpty(vote.getName()) && !vote.getName().trim().equals("")) {
                    if (vote.getScale() <= 0) {
                        PublicUtil.showToast(this, getString(R.string.tip_vote_scale));
                        return false;
                    } else {
                        if (vote.getStartDate() == 0) {
                            PublicUtil.showToast(this, getString(R.string.tip_vote_start_time));
                            return false;
                        } else if (vote.getEndDate() == 0) {
                            PublicUtil.showToast(this, getString(R.string.tip_vote_end_time));
                            return false;
                        } else {
                            // The end must be strictly later than the start; equal times fall to
                            // the start-end toast.
                            if (vote.getEndDate() > vote.getStartDate()) {

                                int type = vote.getVotingType();

                                if (-1 == type) {
                                    PublicUtil.showToast(this, getString(R.string.tip_vote_ratting));
                                    return false;
                                } else if (type == 1) {
                                    // For a grade-only vote a count of zero passes and only a
                                    // negative one is refused.
                                    if (vote.getGradeNumber() < 0) {
                                        PublicUtil.showToast(this, getString(R.string.tip_vote_gradenumber));
                                        return false;
                                    }
                                } else {// 讲授时间
                                    // For types 0 and 2 the lecture time is in minutes. With start
                                    // S and a lecture time of 45, the end must be at least S +
                                    // 2,700,000 ms.
                                    if (vote.getDefaultPeriod() == 0) {
                                        PublicUtil.showToast(this, getString(R.string.tip_vote_default_period));
                                        return false;

                                    } else if (vote.getEndDate() < vote.getStartDate() + vote.getDefaultPeriod() * 60
                                            * 1000) {
                                        PublicUtil.showToast(this, getString(R.string.tip_vote_s_e_d_time));
                                        return false;
                                    } else {
                                        // Delay period and voting number must both be zero or both
                                        // be non-zero. A delay of 5 with 0 votes, for example,
                                        // asks for the voting number.
                                        if (vote.getDelayPeriod() != 0 && vote.getVotingNumber() == 0) {
                                            PublicUtil.showToast(this, getString(R.string.tip_vote_votingnumber));
                                            return false;
                                        } else if (vote.getDelayPeriod() == 0 && vote.getVotingNumber() != 0) {
                                            PublicUtil.showToast(this, getString(R.string.tip_vote_delayperiod));
                                            return false;
                                        }
                                    }
                                }
                            } else {
                                PublicUtil.showToast(this, getString(R.string.tip_vote_start_end_time));
                                return false;

                            }
                        }
                    }
                } else {
                    PublicUtil.showToast(this, getString(R.string.tip_vote_name));
                    return false;
                }
            } else {
                PublicUtil.showToast(this, getString(R.string.tip_vote_password));
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishActivity so the result code can be set; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return false;
    }

    private void finishActivity() {
        // The header moves away from the title only when a save result with an operation type
        // other than 0 or 1 renames it. In that case the caller gets RESULT_OK.
        if (!title.equals(getCenterTextVew().getText())) {
            setResult(RESULT_OK);
        }
        finish();
    }

}
