/*
 * Shows the details of one exam task and lets the user start it. The exam, plan and task ids and
 * the expiry flag come from the launching intent, and exam data is requested through TaskBiz each
 * time the screen starts. The result arrives as a "com.huawei.action.exam" broadcast, which the
 * receiver passes to the Handler to fill the views, and each request posts a 30-second timeout
 * message that a result cancels. Tapping the start area checks expiry, the date window and the
 * attempt count before opening MyExamActivity. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.biz.TaskBiz;
import com.huawei.it.ilearning.android.biz.impl.TaskBizImpl;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamVo;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTaskDetailActivity extends CourseBaseActivity {

	/**
	 * Extra carrying an expiry flag string; the start click treats the value "2" as already
	 * expired.
	 */
	public static final String INTENT_EXPIRED = "intent_expired";
	/**
	 * 考试ID
	 */
	public static final String INTENT_EXAMID = "intent_examid";
	/**
	 * 计划ID
	 */
	public static final String INTENT_ACTIVITYID = "intent_activityId";
	
	/**
	 * Read once from the intent and never updated from fetched exam data.
	 */
	private String expired;
	private Activity mActivity;
    private int color;
	LinearLayout lly_start;
	private TextView tvw_pass_mark_content;
	private TextView tvw_max_mark;
	private TextView tvw_full_mark_value;
	private TextView tvw_exam_time_content;
	private TextView tvw_join_count_content;
	private TextView tvw_exam_date_content;
	private LinearLayout lly_exam_type;
	/**
	 * Starts as the intent value (-1 when missing) and is replaced by the id in each fetched
	 * ExamVo.
	 */
	private int examid;
	private String activityId;
	private MyTaskDetailReceiver mReceiver;
	/**
	 * Row titles matched by position to the comma-separated exam type string, so at most three
	 * type rows are shown.
	 */
	private String[] eTypeTitle;
	/**
	 * Latest fetched exam; while it is null the start click does nothing.
	 */
	private ExamVo oExamVo;
	private boolean isHrFlagExpand;		// HR专家客户端入口
	/**
	 * Switches the header to the theme colour and is forwarded to MyExamActivity.
	 */
	private boolean isfromhr;
	/**
	 * Message code for the request timeout, distinct from the 589825 result code.
	 */
	private static final int TIMEOUT = 0x20;
	
		
	/**
	 * A null result means no privilege, so the screen closes; in both branches the pending TIMEOUT
	 * messages are removed so no timeout toast follows the result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
			case 589825:
			{
				oExamVo = (ExamVo)msg.obj;
				if(null == oExamVo){
					PublicUtil.squareToast(getApplicationContext(), getApplicationContext().getString(R.string.l_exam_no_privilege), null,Toast.LENGTH_SHORT).show();
					dismissWaitDialog();
					removeMessages(TIMEOUT);
					mActivity.finish();
				} else {
					fillDate(oExamVo);
					dismissWaitDialog();
					removeMessages(TIMEOUT);
				}
				
			}
			break;
			
			// Only toasts and hides the dialog; a result that arrives later is still handled by
			// the other case.
			case TIMEOUT:
			{
				PublicUtil.squareToast(MyTaskDetailActivity.this, LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX], null,Toast.LENGTH_SHORT).show();
				dismissWaitDialog();
				break;
			}
			}
		};
	};
	
	/**
	 * Results go through the handler rather than being applied here, so the view update shares one
	 * path with the timeout handling; the refresh action starts a new request with its own
	 * timeout.
	 */
	private class MyTaskDetailReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.huawei.action.exam".equals(intent.getAction())){
				ExamVo iOExamVo = (ExamVo)intent.getSerializableExtra("com.huawei.intent.action.exam");
					Message oMsg = handler.obtainMessage();
					oMsg.what = 589825;
					oMsg.obj = iOExamVo;
					handler.sendMessage(oMsg);
			}else if("action_mytaskactivity_refresh".equals(intent.getAction())){
				requestData();
			}
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.task_detail);
        mReceiver = new MyTaskDetailReceiver();
        mActivity = MyTaskDetailActivity.this;
        // Order matches positions in the exam type string: single choice, multiple choice,
        // true/false.
        eTypeTitle = new String[]{getString(R.string.l_single_choice),getString(R.string.l_multiple_choice),getString(R.string.l_true_or_false)};
        // Must run before initListener, which uses the lly_start view assigned here.
        initLayout();
        Intent intent = getIntent();
        if(intent != null){
        	isfromhr = intent.getBooleanExtra("isfromhr", false);
        	isHrFlagExpand = intent.getBooleanExtra("isHrFlagExpand", false);
		}
        // Saved theme colour with a colour resource as default; applied only when isfromhr is set.
        color = SharedPreferencesUtil.getInt(this, "theme_color",
				this.getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		initTopColor();
        initListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.action.exam");
		filter.addAction("action_mytaskactivity_refresh");
		registerReceiver(mReceiver, filter);
    }
    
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

    @Override
	protected void onStart() {
		// Requesting on every start refreshes the attempt count after returning from
		// MyExamActivity.
		requestData();
		super.onStart();
	}
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	if (handler != null) {
    		// Drops a pending timeout so it cannot toast after the activity is gone.
    		handler.removeCallbacksAndMessages(null);
    	}
    	
    	unregisterReceiver(mReceiver);
    	
    	super.onDestroy();
    }
    
    /**
     * Chooses the HR expert variant of the request when isHrFlagExpand is set. Each call posts
     * another timeout, and a single removeMessages(TIMEOUT) on result clears them all.
     */
    private void requestData() {
		showWaitDialog();
		TaskBiz oTaskBiz = new TaskBizImpl(getApplicationContext());
		if (isHrFlagExpand) { // 如果是HR专家客户端入口
			oTaskBiz.requestExamVoHRExpand(examid, activityId,taskId);
		} else {
			oTaskBiz.requestExamVo(examid, activityId,taskId);
		}
		handler.sendEmptyMessageDelayed(TIMEOUT, 30 * 1000);
	}
    
    private void initListener() {
    	lly_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled while the checks run; every return path and the end re-enable it.
				v.setEnabled(false);
				if(null != oExamVo){
					if("2".equals(expired)){ // 已经过期
						PublicUtil.squareToast(getApplicationContext(), getString(R.string.l_other_expired), null, Toast.LENGTH_LONG).show();
						v.setEnabled(true);
						return;
					}
					String end = PushMesUtil.getStringNotNull(oExamVo.getEndDate());
					// The fixed-width, zero-padded fields make string order match time order, so
					// dates are compared as strings.
					String format = "yyyy-MM-dd HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					String todaty = sdf.format(new Date());
					
					// A positive result means now is after the end; a moment equal to the end
					// still passes.
					if (todaty.compareTo(end) >= 1) {
						PublicUtil.squareToast(getApplicationContext(), getString(R.string.l_other_expired), null, Toast.LENGTH_LONG).show();
						v.setEnabled(true);
						return;
					}
					
					String start = PushMesUtil.getStringNotNull(oExamVo.getBeginDate());
					// A begin time later than now means the exam has not opened yet.
					if(start.compareTo(todaty) >= 1){
						PublicUtil.squareToast(getApplicationContext(), getString(R.string.l_not_start), null, Toast.LENGTH_LONG).show();
						v.setEnabled(true);
						return;
					}
					
					// Blocks once attempts reach the allowed count.
					if(oExamVo.getAttend() >= oExamVo.getAllExamCount()){
						PublicUtil.squareToast(getApplicationContext(), getString(R.string.tip_exam_reached), null, Toast.LENGTH_LONG).show();
						v.setEnabled(true);
						return;
					}
					Intent intent = new Intent(MyTaskDetailActivity.this, MyExamActivity.class);
					if(isfromhr)
						intent.putExtra("isfromhr", true);
					intent.putExtra(INTENT_EXAMID, oExamVo.getExamId());
					intent.putExtra("intent_title", oExamVo.getTitle());
					intent.putExtra("intent_exam_time", oExamVo.getExamTime());
					intent.putExtra(INTENT_ACTIVITYID, activityId);
					intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", taskId);
					intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.name", taskName);
					startActivity(intent);
				}
				v.setEnabled(true);
			}
		});
	}
    
    private void initLayout(){
    	Intent intent = getIntent();
    	// -1 when the extra is missing.
    	examid = intent.getIntExtra(INTENT_EXAMID, -1);
    	activityId = intent.getStringExtra(INTENT_ACTIVITYID);
		expired = intent.getStringExtra(INTENT_EXPIRED);
    	taskId = intent.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
    	taskName = intent.getStringExtra("com.huawei.it.ilearning.android.intent.extra.task.name");
    	initTopLayout(Gravity.TOP);
    	lly_start = (LinearLayout)findViewById(R.id.lly_start);
    	
    	tvw_pass_mark_content = (TextView)findViewById(R.id.tvw_pass_mark_content);
    	tvw_max_mark = (TextView)findViewById(R.id.tvw_max_mark);
    	tvw_full_mark_value = (TextView)findViewById(R.id.tvw_full_mark_value);
    	tvw_exam_time_content = (TextView)findViewById(R.id.tvw_exam_time_content);
    	tvw_join_count_content = (TextView)findViewById(R.id.tvw_join_count_content);
    	tvw_exam_date_content = (TextView)findViewById(R.id.tvw_exam_date_content);
    	lly_exam_type = (LinearLayout)findViewById(R.id.lly_exam_type);
    }
    
    @SuppressLint("InflateParams")
	private void fillDate(ExamVo oExamVo){
    	if(null != oExamVo){
    		getCenterTextVew().setText(oExamVo.getTitle());
    		examid = oExamVo.getExamId();
	    	// toFloat drops a trailing ".0", so 60.0f shows "60" and 59.5f shows "59.5".
	    	tvw_pass_mark_content.setText(toFloat(oExamVo.getPassMark()));
	    	tvw_max_mark.setText(toFloat(oExamVo.getMaxMark()));
	    	tvw_full_mark_value.setText(toFloat(oExamVo.getFullMark()) + " "+getString(R.string.l_exam_result_scorse));
	    	// A value that cannot be parsed shows as "0".
	    	long iExamTime = PublicUtil.parseLong(oExamVo.getExamTime(), 0L);
	    	tvw_exam_time_content.setText(String.valueOf(iExamTime));
	    	String attend = String.valueOf(oExamVo.getAttend());
	    	// Caps the shown attempts at the total, e.g. attend 5 with count 3 shows "3/3".
	    	if(oExamVo.getAttend() > oExamVo.getAllExamCount()){
	    		attend = String.valueOf(oExamVo.getAllExamCount());
	    	}
	    	tvw_join_count_content.setText(attend+"/"+String.valueOf(oExamVo.getAllExamCount()));
			String beginDate = oExamVo.getBeginDate();
			String endDate = oExamVo.getEndDate();
			if (!TextUtils.isEmpty(beginDate))
				beginDate = beginDate.substring(0, beginDate.indexOf(" ")).replace("-", "/");
			if (!TextUtils.isEmpty(endDate))
				endDate = endDate.substring(0, endDate.indexOf(" ")).replace("-", "/");
	    	tvw_exam_date_content.setText(beginDate + "-" + endDate);
	    	
	    	String[] examTypes = oExamVo.getExamType().split(",");
	    	// fillDate runs after every request, so old rows are cleared before new ones are
	    	// added.
	    	lly_exam_type.removeAllViews();
	    	if(null != examTypes){
	    		LayoutInflater oInflater = LayoutInflater.from(this);
	    		// Stops at the shorter of the type values and the titles, so values past the third
	    		// are ignored.
	    		for(int index = 0; index < examTypes.length && eTypeTitle.length > index; index++){
	    			if(null == examTypes[index]) {
	    				examTypes[index] = "0";
	    			}
	    			View examTypeView = oInflater.inflate(R.layout.item_exam_type, null);
	    			TextView tvw_exam_type = (TextView)examTypeView.findViewById(R.id.tvw_exam_type);
	    			TextView tvw_exam_type_value = (TextView)examTypeView.findViewById(R.id.tvw_exam_type_value);
	    			tvw_exam_type.setText(eTypeTitle[index]+" : ");
	    			tvw_exam_type_value.setText(examTypes[index]);
	    			lly_exam_type.addView(examTypeView);
	    		}
	    	}
    	}
    }
    
    /**
     * String.valueOf on a whole float ends in ".0", e.g. 80.0f gives "80.0", which is trimmed to
     * "80"; other values are returned unchanged.
     */
    private String toFloat(float value){
    	String fValue = String.valueOf(value);
    	if(fValue.endsWith(".0")){
    		fValue = fValue.substring(0, fValue.length() - ".0".length());
    	}
    	return fValue;
    }
}
