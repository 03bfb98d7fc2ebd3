/*
 * Runs a live vote screen with a countdown timer, a circle showing votes against a threshold, a
 * vote button and routes to a rating screen. onCreate requests the voting record. Each parsed
 * reply goes through refreshData, which builds the timer on the first record and afterwards only
 * reapplies status and vote count. After each refresh, onFinish posts MSG_VOTING five seconds
 * later, so polling continues until stopRefresh. The remaining time lives in the shared field
 * diff: MSG_TIMER_RUN lowers it by one second per tick, and setVotingNumber extends it once when
 * votes reach ruleVoting. Status changes, tracked in state, pick which UI branch runs.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.biz.IStoreBiz;
import com.huawei.it.ilearning.android.biz.impl.IStoreBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Vote;
import com.huawei.it.ilearning.android.biz.vo.ret.Entity;
import com.huawei.it.ilearning.android.biz.vo.ret.VotingResVO;
import com.huawei.it.ilearning.android.customwidget.CircleProgress;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.HttpProvider;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PlayToneUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.Date;

import org.json.JSONObject;

/**
 * 投票页
 *
 */
public class VoteActivity extends BaseActivity implements View.OnClickListener,
		HttpProvider.QueryListener, View.OnTouchListener {

	/**
	 * Query flags passed to biz calls and echoed back in callbacks, so onSucceed, onFailure and
	 * onFinish can tell a refresh from a vote; setStateByStop also uses them to tell the first
	 * load from later reloads.
	 */
	private static final int FLAG_REFRESH = 819;
	private static final int FLAG_VOTING = 1092;
	private static final long REFRESH_INTERVAL = 5000;// 数据刷新时间间隔
	private static final int MSG_TIMER_RUN = 1;
	private static final int MSG_VOTING = 2;
	private static final int MSG_TIMER_END = 3;
	private static final int HASRATING_NO = 0;

	/**
	 * Values compared with votingResVO.status; STATE_INIT matches none of them, so the first
	 * initByState call always enters its switch.
	 */
	private static final int STATE_UNSTART = -1;
	private static final int STATE_START = 1;
	private static final int STATE_STOP = 0;
	private static final int STATE_INIT = -100;

	private static final int HASRATING_YES = 1;

	private RelativeLayout rl_vote;
	private Button btn_back;
	private Button btn_rating;
	private TextView tv_timer;
	private RelativeLayout rl_circle;
	private CircleProgress circle_progress;
	private RelativeLayout rl_top;
	private LinearLayout ll_rule_0;
	private LinearLayout ll_rule_1;
	private TextView tv_title;

	private TextView tv_tip;

	private RelativeLayout rl_vote_main;
	private RelativeLayout rl_vote_success;
	private RelativeLayout rl_success;

	private TextView tv_vote_rule_0;
	private TextView tv_vote_rule_1;
	private LinearLayout ll_back;
	private Context mContext;

	private int votingId;
	private long currentTime;
	private int ruleVoting;
	private int voting;
	private long delayTime;
	private long endTime;
	private int scale;
	private Vote vote;
	private VotingResVO votingResVO;

	/**
	 * diff holds the remaining countdown in milliseconds; days through seconds are scratch results
	 * overwritten by getTime and getShowTime.
	 */
	private long diff;
	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	private Dialog waitDiag;
	private CustomDialog endDialog;
	/**
	 * Starts true so setStateByStop shows no end dialog until setStateByRun clears it, meaning the
	 * vote must be seen running in this screen first.
	 */
	private boolean isAlreadyShowEndDialog = true;
	float mLastRawY = 0;
	float mLastRawX = 0;
	private int state = STATE_INIT;
	/**
	 * Runs on the thread that created the activity, so timer, refresh and view updates all happen
	 * on that thread.
	 */
	final Handler handler = new Handler() {
		public synchronized void handleMessage(Message msg) {
			switch (msg.what) {
			// Each tick subtracts one second and, while runFlag holds, reposts itself; stopTimer
			// clears runFlag and pending ticks to end the loop.
			case MSG_TIMER_RUN:
				diff -= 1000;
				if (diff > 0) {
					if (runFlag) {
						handler.sendEmptyMessageDelayed(MSG_TIMER_RUN, 1000);
						tv_timer.setText(getShowTime());
					}

					// The tone, rising tip animation and "Time Over!" text are keyed on the label
					// text, so they fire only on a tick whose label reads exactly 00:00:03.
					if ("00:00:03".equals(tv_timer.getText().toString())) {
						PlayToneUtil.playTone(VoteActivity.this,
								votingResVO.creationUserCN, R.raw.countdown);
						loadAnimation();
						tv_tip.setText("Time Over!");
					}
					
					// Posts MSG_TIMER_END one second after the label shows 00:00:01.
					if ("00:00:01".equals(tv_timer.getText().toString())) {
						handler.sendEmptyMessageDelayed(MSG_TIMER_END, 1000);
					}

				} else {
					// diff has reached zero or below; no tick is reposted here, so the loop ends
					// and the vote button is disabled.
					tv_timer.setText("00:00:00");
					rl_vote.setClickable(false);
					rl_vote.setBackgroundResource(R.drawable.btn_vote_has_voted);
				}
				break;
			// Poll tick: applies the last known count, then requests fresh data; the reply's
			// onFinish posts the next tick.
			case MSG_VOTING:
				if (votingResVO != null) {
					setVotingNumber(votingResVO.voting);
				}
				if (refreshRunFlag) {
					biz.refreshVoting(votingId, VoteActivity.this, FLAG_REFRESH);
				}
				break;
			case MSG_TIMER_END:
				// The end dialog appears only for votingType 2 with no rating yet while this
				// screen is on top.
				if (votingResVO.hasRating == HASRATING_NO
						&& 2 == votingResVO.votingType && isTopNow()) {
					endDialog.show(getSupportFragmentManager(), "");
				}
				isAlreadyShowEndDialog = true;
			}
			super.handleMessage(msg);
		}
	};

	private IStoreBiz biz;

	private boolean runFlag = true;// 计时器运行标识

	private boolean isAddFlag = false;// 是否已加过时间
	private boolean refreshRunFlag = true;// 刷新定时器运行标识
	private boolean activityIsShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote);
		// The intent must carry a Vote; its id is used for every later refresh and vote request.
		vote = (Vote) getIntent().getSerializableExtra(
				"com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.vote");
		votingId = vote.getVotingId();
		initLayout();
		biz = new IStoreBizImpl(this);
		// First refresh; its reply reaches refreshData while votingResVO is still null, which
		// starts the timer.
		biz.refreshVoting(votingId, this, FLAG_REFRESH);
		mContext = this;
	}

	private void initLayout() {

		rl_vote_main = (RelativeLayout) findViewById(R.id.rl_vote_main);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_vote = (RelativeLayout) findViewById(R.id.rl_vote);
		rl_circle = (RelativeLayout) findViewById(R.id.rl_circle);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_rating = (Button) findViewById(R.id.btn_rating);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_timer = (TextView) findViewById(R.id.tv_timer);
		tv_vote_rule_0 = (TextView) findViewById(R.id.tv_vote_rule_0);
		tv_vote_rule_1 = (TextView) findViewById(R.id.tv_vote_rule_1);
		circle_progress = (CircleProgress) findViewById(R.id.circle_progress);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		ll_rule_0 = (LinearLayout) findViewById(R.id.ll_rule_0);
		ll_rule_1 = (LinearLayout) findViewById(R.id.ll_rule_1);
		rl_vote_success = (RelativeLayout) findViewById(R.id.rl_vote_success);
		rl_success = (RelativeLayout) findViewById(R.id.rl_success);

		// rl_success is made screen width minus 20dp tall; the circle container is screen width
		// wide and 60dp less than that tall.
		ViewGroup.LayoutParams parms = rl_success.getLayoutParams();
		parms.height = getResources().getDisplayMetrics().widthPixels
				- BitmapUtil.dip2px(this, 20);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_success
				.getLayoutParams();
		layoutParams.topMargin = BitmapUtil.getPercentHForDix(this, 90);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		rl_circle.getLayoutParams().width = screenWidth;
		rl_circle.getLayoutParams().height = screenWidth
				- BitmapUtil.dip2px(this, 60);

		circle_progress.setSubPaintColor(Color.parseColor("#012E54"));
		circle_progress.setDefaultBackgroundColor("#00000000");

		circle_progress.setGradientColors("#FD4A29", "#FFFF00");
		rl_top.getLayoutParams().height = BitmapUtil.getPercentHForDix(this, 90);
		btn_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		rl_vote.setOnClickListener(this);
		btn_rating.setOnClickListener(this);

		tv_title.setText(vote.getName());

		// votingType 0 hides the rating button.
		if (vote.getVotingType() == 0) {
			btn_rating.setVisibility(View.GONE);
		}
		waitDiag = PublicUtil.showWaitDialog(this);

		rl_vote_main.setOnTouchListener(this);
		// The positive button opens RatingActivity with the current votingResVO, just as the
		// rating button and an upward swipe do.
		endDialog = new CustomDialog()
				.setMessage(getString(R.string.l_vote_end_tip))
				.setNeutralText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
				.setPositiveText(
						LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX])
				.onPositiveListener(new CustomDialog.OnCustomListener() {
					@Override
					public void onClick() {
						Intent intent = new Intent(mContext,
								RatingActivity.class);
						intent.putExtra("votingResVO", votingResVO);
						startActivity(intent);
						overridePendingTransition(R.anim.vote_pull_rate,
								R.anim.vote_pull_rate_finish);
						endDialog.dismiss();
					}
				});

	}

	/**
	 * resetData runs first so the timer fields hold the latest record before the state branch uses
	 * them.
	 */
	private void initTimer(int flag) {
		resetData();
		initByState(flag);
	}

	/**
	 * endTime is log start plus defaultPeriod seconds, plus the delay if votes already reached the
	 * rule. Example: start 1,000,000, defaultPeriod 60, ruleDelayPeriod 30, voting 5 with
	 * ruleVoting 3 gives 1,000,000 + 60,000 + 30,000 = 1,090,000, and isAddFlag becomes true so
	 * the delay is not added twice.
	 */
	private void resetData() {
		isAddFlag = false;
		currentTime = votingResVO.currentDateL;
		ruleVoting = votingResVO.ruleVoting;
		voting = votingResVO.voting;
		delayTime = votingResVO.ruleDelayPeriod * 1000L;// 后台以秒为单位传值
		endTime = votingResVO.logStartDateL + votingResVO.defaultPeriod * 1000L
				+ (voting >= ruleVoting ? delayTime : 0);
		scale = votingResVO.scale;
		if (voting >= ruleVoting) {
			isAddFlag = true;
		}
		if (scale != 0) {
			if (ruleVoting * 100 / scale > 100) {
			}
			// The rule is shown as a percentage of scale (ruleVoting 3 on scale 10 shows "30%")
			// and the delay in whole minutes (90 s shows "1").
			tv_vote_rule_0.setText(Math.round(ruleVoting * 100.0f / scale)
					+ "%");
			tv_vote_rule_1.setText(delayTime / 60 / 1000 + "");
		}
		// Rule rows appear only when delay and threshold are both positive, the same condition
		// setVotingNumber needs to add time.
		if (delayTime > 0 && ruleVoting > 0) {
			ll_rule_0.setVisibility(View.VISIBLE);
			ll_rule_1.setVisibility(View.VISIBLE);
		} else {
			ll_rule_0.setVisibility(View.GONE);
			ll_rule_1.setVisibility(View.GONE);
		}

		rl_vote.setClickable(true);
		rl_vote.setBackgroundResource(R.drawable.btn_vote);
		// getTime sets diff to endTime minus server time for the tick loop; if endTime is not
		// later, diff keeps its previous value.
		getTime(endTime, currentTime);
		circle_progress.setMax(scale);
		circle_progress.setMainProgress(voting);
		circle_progress.setSubProgress(ruleVoting);
		// Clearing pending ticks before posting one keeps a single tick loop alive even when
		// resetData runs again.
		handler.removeMessages(MSG_TIMER_RUN);
		runFlag = true;
		handler.sendEmptyMessageDelayed(MSG_TIMER_RUN, 1000);

	}

	/**
	 * The switch runs on a status change, or on every call while unstarted so the default duration
	 * stays shown; state records the last applied status.
	 */
	private void initByState(int flag) {
		if (state != votingResVO.status || votingResVO.status == STATE_UNSTART) {
			switch (votingResVO.status) {
			case STATE_UNSTART:
				setStateByUnStart();
				break;
			case STATE_STOP:
				setStateByStop(flag);// 请参考setStateByStop方法的参数设定，用来判断加载的UI与开始计时显示的时间。
				break;
			case STATE_START:
				setStateByRun();
				break;
			default:
				break;
			}
			state = votingResVO.status;
		}
	}

	// 未开始时显示默认时长，不开始计时
	private void setStateByUnStart() {
		// resetData starts the tick loop, so it is stopped below; diff becomes defaultPeriod in
		// ms, e.g. 90 s shows 00:01:30.
		resetData();
		getTime(votingResVO.defaultPeriod * 1000L, 0);
		rl_vote.setClickable(true);
		rl_vote.setBackgroundResource(R.drawable.btn_vote);
		tv_timer.setText(getShowTime());
		runFlag = false;
		handler.removeMessages(MSG_TIMER_RUN);
		rl_vote.setBackgroundResource(R.drawable.btn_vote_has_voted);
		rl_vote.setClickable(false);
	}

	// 传入flag
	// ---819,初次加载UI
	// ---1092时更新UI
	private void setStateByStop(int flag) {

		runFlag = false;
		handler.removeMessages(MSG_TIMER_RUN);
		// On a first load of an already stopped vote, diff is the planned length minus the logged
		// run time. Example: defaultPeriod 60 with no delay gives 60,000; a 45,000 ms run leaves
		// diff 15,000, shown as 00:00:15.
		if (flag == FLAG_REFRESH) {
			long extraDelay = voting >= ruleVoting ? delayTime : 0;
			endTime = votingResVO.defaultPeriod * 1000L + extraDelay;
			getTime(endTime, votingResVO.logEndDateL
					- votingResVO.logStartDateL);
		}
		tv_timer.setText(getShowTime());
		rl_vote.setClickable(false);
		rl_vote.setBackgroundResource(R.drawable.btn_vote_has_voted);
		// On later reloads the tone and "Time Over!" tip mark the switch to stopped.
		if (flag != FLAG_REFRESH) {
			PlayToneUtil.playTone(this, votingResVO.creationUserCN,
					R.raw.countdown);
			tv_tip.setText("Time Over!");
		}
		loadAnimation();
		// isAlreadyShowEndDialog is false only after a running state was seen and before
		// MSG_TIMER_END sets it, which keeps the dialog from showing again here.
		if (votingResVO.hasRating == HASRATING_NO
				&& !isAlreadyShowEndDialog
				&& 2 == votingResVO.votingType && isTopNow()) {
			endDialog.show(getSupportFragmentManager(), "");
		}
	}

	private void setStateByRun() {
		// Re-arms the end dialog for the next stop; resetData restarts the countdown from server
		// times.
		isAlreadyShowEndDialog = false;
		resetData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_vote:
			voting();
			break;
		case R.id.btn_rating:
			if (votingResVO != null) {
				Intent intent = new Intent(this, RatingActivity.class);
				intent.putExtra("votingResVO", votingResVO);
				startActivity(intent);
				overridePendingTransition(R.anim.vote_pull_rate,
						R.anim.vote_pull_rate_finish);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing is sent before the first record arrives; the wait dialog stays up until onFinish for
	 * FLAG_VOTING dismisses it.
	 */
	private void voting() {
		if (votingResVO != null) {
			waitDiag.show();
			biz.voting(votingId, votingResVO.votingLogId, "1", "", ruleVoting,
					votingResVO.ruleDelayPeriod, this, FLAG_VOTING);
		}
	}

	/**
	 * Callers ignore the returned string and format through getShowTime; the useful output is diff
	 * and the split fields.
	 */
	private String getTime(long endTime, long currentTime) {
		String result = null;
		if (endTime <= currentTime) {
			result = "00:00:00";
		} else {
			Date d1 = new Date(currentTime);
			Date d2 = new Date(endTime);
			diff = d2.getTime() - d1.getTime();
			days = diff / (1000 * 60 * 60 * 24);
			hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
			result = appendZero(hours) + ":" + appendZero(minutes) + ":"
					+ appendZero(seconds);
		}
		return result;
	}

	/**
	 * Formats diff as HH:MM:SS, e.g. 3,723,000 ms gives 01:02:03; days are computed but not
	 * printed, so only the part below a day appears.
	 */
	private String getShowTime() {
		days = diff / (1000 * 60 * 60 * 24);
		hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
				* (1000 * 60 * 60))
				/ (1000 * 60);
		seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
				* (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
		return appendZero(hours) + ":" + appendZero(minutes) + ":"
				+ appendZero(seconds);
	}

	/**
	 * Negative parts print as 00, and single digits get a leading zero.
	 */
	private String appendZero(long times) {

		if (times < 0) {
			times = 0;
		}
		return times < 10 ? "0" + times : "" + times;
	}

	/**
	 * Extends the running countdown by times ms and announces it; 120,000 shows "+2min".
	 */
	private void addTime(long times) {

		PlayToneUtil.playTone(this, votingResVO.creationUserCN, R.raw.addtime);
		diff += times;
		tv_timer.setText(getShowTime()); // 加时后时间立刻更新
		tv_tip.setText("+" + times / 1000 / 60 + "min");
		loadAnimation();
	}

	private void stopTimer() {
		runFlag = false;
		handler.removeMessages(MSG_TIMER_RUN);
	}

	/**
	 * Caps the count at scale. Only a changed count redraws the circle, and while running it adds
	 * the delay once per resetData when the count first reaches ruleVoting.
	 */
	private void setVotingNumber(int number) {
		if (number > scale) {
			number = scale;
		}
		if (voting != number) {
			voting = number;
			circle_progress.setMainProgress(number);
			if (number >= ruleVoting && !isAddFlag && delayTime > 0
					&& ruleVoting > 0 && state == STATE_START) {
				addTime(delayTime);
				isAddFlag = true;
			}
		}

	}

	/**
	 * Moves the tip up 100 px over three seconds, then hides it.
	 */
	private void loadAnimation() {
		TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -100);// 后面为Y轴起始及终止坐标
		anim.setDuration(3000);// 动画的持续时间，单位为毫秒

		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				tv_tip.setVisibility(View.INVISIBLE);
			}
		});
		tv_tip.startAnimation(anim);
	}

	/**
	 * Fades the success overlay in over 1.5 s and hides it when done.
	 */
	private void loadVoteSuccess() {
		rl_vote_success.setVisibility(View.VISIBLE);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(1500);
		alpha.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rl_vote_success.setVisibility(View.GONE);
			}
		});
		rl_vote_success.startAnimation(alpha);
	}

	/**
	 * A positive "flag" field means a votingResVO string follows, parsed with Gson; any other
	 * flag, a null result or an exception shows the failure toast.
	 */
	@Override
	public void onSucceed(String jsonResult, int queryFlag) {

		try {
			JSONObject obj = new JSONObject(jsonResult);
			if (obj.getInt("flag") > 0) {
				VotingResVO vo = new Gson().fromJson(
						obj.getString("votingResVO"),
						VotingResVO.class);
				if (vo == null) {
					showToast(getString(R.string.l_get_data_failure));
				} else {
					refreshData(vo);
				}
			} else {
				showToast(getString(R.string.l_get_data_failure));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(getString(R.string.l_get_data_failure));
		}
	}

	/**
	 * The first record starts the timer on the FLAG_REFRESH path; later ones pass FLAG_VOTING, so
	 * a stop seen while polling plays the end tone, then the vote count is updated.
	 */
	private void refreshData(VotingResVO vo) {
		VotingResVO votingResVOByRefresh = resetDataByRefresh(vo);
		if (votingResVO == null) {
			votingResVO = votingResVOByRefresh;
			initTimer(FLAG_REFRESH);
		} else {
			votingResVO = votingResVOByRefresh;
			// 简单状态加载
			initByState(FLAG_VOTING);
			setVotingNumber(votingResVO.voting);
		}
	}

	/**
	 * A successful vote disables the button and plays the success fade.
	 */
	@Override
	public void onSucceed(Entity<?> data, int queryFlag) {
		if (queryFlag == FLAG_VOTING) {
			rl_vote.setClickable(false);
			rl_vote.setBackgroundResource(R.drawable.btn_vote_has_voted);
			loadVoteSuccess();
		}
	}

	@Override
	public void onFailure(int flag, String flagMsg, int queryFlag) {
		// Only vote failures are reported; a repeat vote also disables the button, while other
		// failures leave it enabled for another try.
		if (queryFlag == FLAG_VOTING) {

			// -2 表示重复投票
			if (flag == -2) {
				showToast(R.string.l_voting_repeat);

				rl_vote.setClickable(false);
				rl_vote.setBackgroundResource(R.drawable.btn_vote_has_voted);
			} else {
				showToast(R.string.l_voting_failure);
			}
		}

	}

	@Override
	public void onNoNetWork(int queryFlag) {

	}

	@Override
	public void onNetTimeout(int queryFlag) {

	}

	@Override
	public void onFinish(int queryFlag) {
		// Refresh completions post the next poll, which keeps polling going until stopRefresh
		// clears refreshRunFlag.
		if (queryFlag == FLAG_VOTING) {
			PublicUtil.dismissWaitDialog(this, waitDiag);
		}
		if (queryFlag == FLAG_REFRESH && refreshRunFlag) {
			handler.sendEmptyMessageDelayed(MSG_VOTING, REFRESH_INTERVAL);
		}
	}

	private void stopRefresh() {
		refreshRunFlag = false;
		handler.removeMessages(MSG_VOTING);
	}

	/**
	 * While unstarted, counts and rating are zeroed so no votes show before the vote begins.
	 */
	private VotingResVO resetDataByRefresh(VotingResVO vo) {
		if (state == STATE_UNSTART) {
			vo.voting = 0;
			vo.ratingCount = 0;
			vo.rating = "0";
		}
		return vo;
	}

	/**
	 * Stopping both loops keeps delayed messages from touching views after the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		stopRefresh();
	}

	@Override
	protected void onPause() {
		activityIsShowing = false;
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityIsShowing = true;
	}

	/**
	 * Toasts show only between onStart and onPause.
	 */
	@Override
	protected void showToast(String string) {
		if (activityIsShowing) {
			PublicUtil.squareToast(this, string, null, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A mostly vertical upward drag opens the rating screen for votingType 2. Setting mLastRawY to
	 * NaN makes later comparisons false, so one drag opens it only once until the next
	 * ACTION_DOWN. Returning true keeps move events coming.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastRawX = event.getRawX();
			mLastRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (votingResVO == null) {
				return false;
			}
			float y = event.getRawY();
			float x = event.getRawX();
			if (Math.abs(x - mLastRawX) < Math.abs(y - mLastRawY) && y < mLastRawY && 2 == votingResVO.votingType) {
				Intent intent = new Intent(mContext, RatingActivity.class);
				intent.putExtra("votingResVO", votingResVO);
				startActivity(intent);
				overridePendingTransition(R.anim.vote_pull_rate,
						R.anim.vote_pull_rate_finish);
				mLastRawY = Float.NaN;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 判断当前Activity是否位于任务栈顶
	 */
	public boolean isTopNow() {
		// Compares this class name with the top activity of the first task returned by
		// getRunningTasks(1).
		boolean isTop = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		if (this != null
				&& this.getComponentName().getClassName()
						.equals(cn.getClassName())) {
			isTop = true;
		}
		return isTop;
	}
}
