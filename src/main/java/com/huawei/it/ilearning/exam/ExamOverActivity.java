/*
 * Shows the outcome of a finished exam. It displays the score, pass or fail images and text, time
 * used, and right and wrong counts, all taken from string extras of the launching intent. The
 * bottom button is greyed out once the attempt count reaches the allowed count. Both that button
 * and the top bar's left button reopen ExamDetailActivity for the same examination and close this
 * screen.
 */
package com.huawei.it.ilearning.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;

/**
 * 考试完毕展现界面
 */
public class ExamOverActivity extends V2BaseActivity implements TopBarView.OnClickListener{
	
	private String examinationId;
	private String time;
	private String score;
	private String right;
	private String wrong;
	private String examinationName;
	private TopBarView titleView;
	private TextView bottom;
	private TextView exam_over_score;
	private TextView exam_over_tvt;
	private TextView exam_over_time;
	private TextView exam_over_true;
	private TextView exam_over_false;
	private ImageView exam_over_logo;
	private ImageView exam_over_pass_or_fail;
	private String composeType;
	private String answerSequence;
	private String examResultId;
	private String pass;
	private String allRepeatTimes;
	private String repeatTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_over);
		
		// Every value arrives as a String extra; initView substitutes "0" for a missing score,
		// time or count.
		Intent i=getIntent();
		examinationId = i.getStringExtra("examinationId");
		time = i.getStringExtra("time");
		score = i.getStringExtra("score");
		right = i.getStringExtra("right");
		wrong = i.getStringExtra("wrong");
		examinationName = i.getStringExtra("paperName");
		composeType = i.getStringExtra("composeType");
		answerSequence = i.getStringExtra("answerSequence");
		examResultId = i.getStringExtra("examResultId");
		allRepeatTimes=i.getStringExtra("allRepeatTimes");
		repeatTimes=i.getStringExtra("repeatTimes");
		
		pass=i.getStringExtra("pass");
		
		// initView must run after the extras are read, because it formats them. It must also run
		// before showTitile, because it is where titleView gets assigned.
		initView();
		
		showTitile();
		
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initView() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		exam_over_score = (TextView) findViewById(R.id.exam_over_score);
		exam_over_tvt = (TextView) findViewById(R.id.exam_over_tvt);
		bottom = (TextView) findViewById(R.id.bottom);
		exam_over_time = (TextView) findViewById(R.id.exam_over_time);
		exam_over_true = (TextView) findViewById(R.id.exam_over_true);
		exam_over_false = (TextView) findViewById(R.id.exam_over_false);
		exam_over_logo=(ImageView) findViewById(R.id.exam_over_logo);
		exam_over_pass_or_fail=(ImageView) findViewById(R.id.exam_over_pass_or_fail);
		if(score!=null){
			exam_over_score.setText(score);
		}else{
			exam_over_score.setText("0");
		}
		
		// Only the exact string "1" counts as a pass; null or any other value shows the fail
		// drawables and text.
		if(pass!=null&&("1").equals(pass)){
			exam_over_logo.setImageDrawable(getResources().getDrawable(R.drawable.exam_logo_pass));
			exam_over_pass_or_fail.setImageDrawable(getResources().getDrawable(R.drawable.exam_pass));
			exam_over_tvt.setText(getResources().getString(R.string.exam_over_yes));
		}else{
			exam_over_tvt.setText(getResources().getString(R.string.exam_over_no));
			exam_over_logo.setImageDrawable(getResources().getDrawable(R.drawable.exam_logo_fail));
			exam_over_pass_or_fail.setImageDrawable(getResources().getDrawable(R.drawable.exam_fail));
		}
		
		if(time!=null){
			// A non-numeric time throws NumberFormatException here. Values of at least 1 are shown
			// whole through exam_time; smaller values are multiplied by 60 and shown through
			// exam_time_s, so "0.5" displays 30.
			Double aDouble = Double.valueOf(time);
			if(aDouble>=1){
				// The cast truncates rather than rounds, so "2.9" displays as 2.
				int temp=(int) (aDouble*1);
				exam_over_time.setText(getString(R.string.exam_time, temp));
			}else {
				int times=(int) (aDouble*60);
				exam_over_time.setText(getString(R.string.exam_time_s, times));
			}
		}else{
			exam_over_time.setText(getString(R.string.exam_time, "0"));
		}
		if(right!=null){
			exam_over_true.setText(getString(R.string.exam_true, right));
		}else {
			exam_over_true.setText(getString(R.string.exam_true, "0"));
		}
		
		if(wrong!=null){
			exam_over_false.setText(getString(R.string.exam_false, wrong));
		}else {
			exam_over_false.setText(getString(R.string.exam_false, "0"));
		}
		// The button's state is changed only when both counts are present; otherwise the layout's
		// default state stays. With allRepeatTimes "3" and repeatTimes "3", 3 <= 3 disables the
		// button.
		if(allRepeatTimes!=null&&repeatTimes!=null){
			if(Integer.valueOf(allRepeatTimes)<=Integer.valueOf(repeatTimes)){//禁用
				bottom.setClickable(false);
				bottom.setEnabled(false);
				bottom.setBackgroundColor(getResources().getColor(R.color.gray_rever));
			}else {//不禁用
				bottom.setClickable(true);
				bottom.setBackgroundColor(getResources().getColor(R.color.exam_start));
			}
		}
		
		// The listener is attached in every case; a disabled view does not deliver clicks, so the
		// greyed-out button does nothing.
		bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				// The id is sent as an int extra, so a missing or non-numeric examinationId throws
				// NumberFormatException when the button is tapped.
				intent.putExtra("examinationId",Integer.valueOf(examinationId));
				intent.setClass(ExamOverActivity.this,ExamDetailActivity.class);	
				startActivity(intent);
				// Finishing removes the result screen, so going back from the detail screen skips
				// it.
				finish();
			}
		});
	}
	
	/**
	 * 标题
	 */
	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		// The examination name from the "paperName" extra becomes the top bar title.
		titleView.toggleCenterView(examinationName);
		titleView.toggleRightView();
		titleView.setClickListener(this);

	}
	

	public void initData() {
		
	}

	@Override
	public void onRightBtnClick(View view) {
	}

	@Override
	public void onLeftBtnClick(View view) {
		Intent intent=new Intent();
		// Same navigation as the bottom button, with the same int parsing of examinationId.
		intent.putExtra("examinationId",Integer.parseInt(examinationId));
		intent.setClass(ExamOverActivity.this,ExamDetailActivity.class);		
		startActivity(intent);
		finish();
		// The back animation is played after finish so the screen leaves with a backward
		// transition.
		AnimationUtils.playBackAnimation(ExamOverActivity.this);
	}
	
	/**
	 * Both handlers are empty, so any request result delivered here is ignored.
	 */
	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		
		@Override
		public void onSuccess(int requestCode, ResultEntity response) {
					
		}
		
		@Override
		public void onFinish(int requestCode) {
			
		}
	};


}
