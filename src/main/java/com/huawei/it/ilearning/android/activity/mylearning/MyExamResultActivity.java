/*
 * Shows the result of one exam or practice from an ExamResultRetVo passed in the intent: a pass or
 * fail background and text, the score, the highest and full marks, and three rings for the right,
 * wrong and given-up shares. setData turns the three counts into percentages for the
 * CircleProgress rings, whose progress callbacks write the percentage labels. When showType is
 * non-zero, onCreate also broadcasts action_refresh_scorse with the rounded highest score and a
 * pass flag, and the bottom buttons reopen MyPractiseActivity to retry or to view answers. When
 * launched with isfromhr, the top bar takes a theme colour kept in shared preferences.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamResultRetVo;
import com.huawei.it.ilearning.android.customwidget.CircleProgress;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

/**
 * 关于作业的成绩
 */
public class MyExamResultActivity extends CourseBaseActivity implements CircleProgress.OnProgressChangeListener {
	/**
	 * Intent extra keys read by this screen; INTENT_OPTION is also forwarded to MyPractiseActivity
	 * when viewing answers.
	 */
	protected static final String INTENT_TITLE = "intent_title";
	protected static final String INTENT_EXAMID = "intent_examid";
	protected static final String INTENT_EXAMRESULTRETVO = "intent_examresultretvo";
	protected static final String INTENT_OPTION = "intent_option";

	private CircleProgress cProgress1, cProgress2, cProgress3;
	private ExamResultRetVo examResultRetVo;
	private LinearLayout rl_result;
	private TextView tv_result, tv_scorse, tv_highest_scorse, tv_full_scorse;
	private TextView tv_right, tv_wrong, tv_give_up;
	private LinearLayout ll_bottom_exercise, ll_re_exercise, ll_view_answer;
	/**
	 * 0 hides the bottom buttons and skips the broadcast; any other value enables both.
	 */
	private int showType = 0;
	private String title;
	private int examid;
	private String option_result = "";
	private boolean isfromhr;
	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_exam_result);
		Intent intentGet = getIntent();
		examResultRetVo = (ExamResultRetVo) intentGet.getSerializableExtra(INTENT_EXAMRESULTRETVO);
		option_result = PushMesUtil.getStringNotNull(intentGet.getStringExtra(INTENT_OPTION));

		showType = getIntent().getIntExtra("showType", 0);
		// Must run before setData, which writes to the views found here.
		initLayout();
		if (null != examResultRetVo) {
			setData();
			if (showType != 0) {
				Intent intent = new Intent("action_refresh_scorse");
				// PublicUtil.parseDouble reads these fields the same way setData does.
				intent.putExtra("highest_scorse", (int) Math.round(PublicUtil.parseDouble(examResultRetVo.getMaxMark())));
				// Counts as passed unless both this score and the highest score round below the
				// pass score, independent of the passMark field setData uses. Example: score 58,
				// highest 62, pass 60 gives 58 < 60 but not 62 < 60, so passed.
				boolean isPass = (Math.round(PublicUtil.parseDouble(examResultRetVo.getCourse())) < Math.round(PublicUtil.parseDouble(examResultRetVo.getPassScore()))
						&& Math.round(PublicUtil.parseDouble(examResultRetVo.getMaxMark())) < Math.round(PublicUtil.parseDouble(examResultRetVo.getPassScore()))) ? false : true;
				intent.putExtra("practice_result", isPass);
				sendBroadcast(intent);
			}
		}
		isfromhr = getIntent().getBooleanExtra("isfromhr", false);
		// The colour resource is the fallback when no theme colour is stored.
		color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		initTopColor();
	}

	/**
	 * Changes the bar only for isfromhr; otherwise the base layout keeps its own colours.
	 */
	private void initTopColor() {
		if (isfromhr) {
			getTopView().setBackgroundColor(color);
			getCenterTextVew().setTextColor(getResources().getColor(R.color.white));
			getRightButton().setTextColor(getResources().getColor(R.color.white));
			getBaseline().setVisibility(View.GONE);
			getBaselineRL().setVisibility(View.GONE);
			getLeftImageButton().setBackgroundResource(R.drawable.ico_nav_back);
		}
	}

	protected void setData() {

		// The pass state shown here depends only on passMark being exactly "yes".
		boolean isPass = "yes".equals(examResultRetVo.getPassMark()) ? true : false;

		rl_result.setBackgroundResource(isPass ? R.drawable.task_pass_bg : R.drawable.task_failed_bg);
		tv_scorse.setText(PublicUtil.parseDouble(examResultRetVo.getCourse()) + "");
		tv_highest_scorse.setText(PublicUtil.parseDouble(examResultRetVo.getMaxMark()) + "");
		tv_full_scorse.setText(getString(R.string.l_exam_result_full_scorse) + PublicUtil.parseDouble(examResultRetVo.getFullMark()) + " " + getString(R.string.l_exam_result_scorse));

		// Each count is read as a number, truncated to int and clamped at 0.
		int cp1value = (int) PublicUtil.parseDouble(examResultRetVo.getExactitude());
		if (cp1value < 0) {
			cp1value = 0;
		}
		int cp2value = (int) PublicUtil.parseDouble(examResultRetVo.getError());
		if (cp2value < 0) {
			cp2value = 0;
		}
		int cp3value = (int) PublicUtil.parseDouble(examResultRetVo.getUnknown());
		if (cp3value < 0) {
			cp3value = 0;
		}
		int sumValue = cp1value + cp2value + cp3value;
		// Each share is count * 100 / sum with integer division, so the three can add to less than
		// 100; a zero sum gives 0 for all. Example: 1, 1, 1 gives 33 each.
		cp1value = sumValue == 0 ? 0 : (cp1value * 100 / sumValue);
		cp2value = sumValue == 0 ? 0 : (cp2value * 100 / sumValue);
		cp3value = sumValue == 0 ? 0 : (cp3value * 100 / sumValue);
		// The branches give the rounding remainder to one ring so the set rings add to 100, and a
		// ring with a zero share is never set. Example: 33, 33, 33 sets ring 3 to 33, ring 2 to 33
		// and ring 1 to 34; with every count 0, ring 1 is set to 0.
		if (cp3value != 0) {
			cProgress3.setInitProgress(cp3value);
			if (cp2value != 0) {
				if (cp1value != 0) {
					cProgress2.setInitProgress(cp2value);
					cProgress1.setInitProgress(100 - cp2value - cp3value);
				} else {
					cProgress2.setInitProgress(100 - cp3value);
				}
			} else {
				cProgress1.setInitProgress(100 - cp3value);
			}
		} else {
			if (cp2value != 0) {
				cProgress2.setInitProgress(cp2value);
				cProgress1.setInitProgress(100 - cp2value);
			} else {
				cProgress1.setInitProgress(cp1value);
			}
		}
		tv_result.setText(isPass ? getString(R.string.l_exam_result_pass) : getString(R.string.l_exam_result_failure));
	}

	private void initLayout() {
		// Defaults to -1 when absent, and is passed on as intent_practiseId.
		examid = getIntent().getIntExtra(INTENT_EXAMID, -1);
		title = getIntent().getStringExtra(INTENT_TITLE);

		rl_result = (LinearLayout) findViewById(R.id.rl_result);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_scorse = (TextView) findViewById(R.id.tv_scorse);
		tv_highest_scorse = (TextView) findViewById(R.id.tv_highest_scorse);
		tv_full_scorse = (TextView) findViewById(R.id.tv_full_scorse);

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_wrong = (TextView) findViewById(R.id.tv_wrong);
		tv_give_up = (TextView) findViewById(R.id.tv_give_up);

		cProgress1 = (CircleProgress) findViewById(R.id.roundBar1);
		cProgress2 = (CircleProgress) findViewById(R.id.roundBar2);
		cProgress3 = (CircleProgress) findViewById(R.id.roundBar3);
		// This activity listens to every ring so that onProgressChange can keep its label in step.
		cProgress1.setOnProgressChangeListener(this);
		cProgress2.setOnProgressChangeListener(this);
		cProgress3.setOnProgressChangeListener(this);
		cProgress1.setPaintColor(Color.parseColor("#7BC948"));
		cProgress2.setPaintColor(Color.parseColor("#C80100"));
		cProgress3.setPaintColor(Color.parseColor("#3CA3ED"));
		initTopLayout(48);
		getCenterTextVew().setText(title);

		// 根据不同的设备参数得出图形的大小
		setDataByDensity();

		ll_bottom_exercise = (LinearLayout) findViewById(R.id.ll_bottom_exercise);
		ll_re_exercise = (LinearLayout) findViewById(R.id.ll_re_exercise);
		ll_view_answer = (LinearLayout) findViewById(R.id.ll_view_answer);

		// With showType 0 the buttons are hidden and get no listeners.
		if (showType == 0) {
			ll_bottom_exercise.setVisibility(View.GONE);
		} else {
			ll_re_exercise.setOnClickListener(this);
			ll_view_answer.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(MyExamResultActivity.this, MyPractiseActivity.class);
		if (isfromhr) {
			intent.putExtra("isfromhr", true);
		}
		intent.putExtra("intent_practiseId", examid);
		super.onClick(v);
		// Retry starts a fresh practice and closes this screen; view answers adds intent_see_parse
		// and the saved option text and keeps this screen open.
		switch (v.getId()) {
		case R.id.ll_re_exercise:
			startActivity(intent);
			finish();
			break;
		case R.id.ll_view_answer:
			intent.putExtra("intent_see_parse", true);
			intent.putExtra(INTENT_OPTION, option_result);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void setDataByDensity() {
		// The stroke is 40 * density / 3 px, so density 3 gives 40 px. Each ring's side is a third
		// of the screen width after 120 dp of margins; for example 1080 px wide with 120 dp at 360
		// px gives 240 px.
		float density = getResources().getDisplayMetrics().density;
		int dWith = getResources().getDisplayMetrics().widthPixels;

		cProgress1.setPaintWidth((int) (40 * density / 3));
		cProgress2.setPaintWidth((int) (40 * density / 3));
		cProgress3.setPaintWidth((int) (40 * density / 3));

		cProgress1.getLayoutParams().width = (dWith - BitmapUtil.dip2px(this, 120)) / 3;// 屏幕宽度减去边距后的三分之一设置为控件的宽度
		cProgress1.getLayoutParams().height = (dWith - BitmapUtil.dip2px(this, 120)) / 3;

		cProgress2.getLayoutParams().width = (dWith - BitmapUtil.dip2px(this, 120)) / 3;// 屏幕宽度减去边距后的三分之一设置为控件的宽度
		cProgress2.getLayoutParams().height = (dWith - BitmapUtil.dip2px(this, 120)) / 3;

		cProgress3.getLayoutParams().width = (dWith - BitmapUtil.dip2px(this, 120)) / 3;// 屏幕宽度减去边距后的三分之一设置为控件的宽度
		cProgress3.getLayoutParams().height = (dWith - BitmapUtil.dip2px(this, 120)) / 3;
	}

	@Override
	public void onProgressChange(CircleProgress cProgress, int currentProgress) {
		// Labels follow the ring's progress callbacks rather than being set in setData, so they
		// show whatever the ring reports.
		switch (cProgress.getId()) {
		case R.id.roundBar1:// 正确
			tv_right.setText(currentProgress + "%");
			break;
		case R.id.roundBar2:// 错误
			tv_wrong.setText(currentProgress + "%");
			break;
		case R.id.roundBar3:// 放弃
			tv_give_up.setText(currentProgress + "%");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key still goes on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
