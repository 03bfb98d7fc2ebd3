/*
 * Shows one topic's detail screen. onCreate reads the launch flags and the passed Course, styles
 * the header, registers a local broadcast receiver and then asks the course biz layer for the
 * topic detail. Replies arrive as local broadcasts, and MyDataReceiver turns them into mHandler
 * messages so the detail fill, the favourite toast and the no-permission exit run on the main
 * thread. The receiver is registered in onCreate and onStart and unregistered in onStop. If the
 * detail has not arrived by onStop, onStart asks for it again. The play button opens the topic's
 * first child by its task type or category, and onDestroy reports the finish status on a worker
 * thread.
 */
package com.huawei.it.ilearning.android.activity.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.course.CourseDetailBaseActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyQuestionnaireActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyTaskDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.ReportBiz;
import com.huawei.it.ilearning.android.biz.impl.ReportBizImpl;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.HistoryReportUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.apps.circle.utils.CirclePublicUtil;

public class TopicDetailActivity extends CourseDetailBaseActivity {

	/**
	 * Used as the request code for the child screen opened from play, and compared against the
	 * result code in onActivityResult. Zero is also the value of Activity.RESULT_CANCELED.
	 */
	public static final int RESULTCODE = 0;
	
	public static final int TOPIC_DETAIL = 20;
	public static final int COURSE_LIST = 22;
	protected static final int FAVOURITE = 23;
	/**
	 * 0x100 (256) keeps this message code apart from 20, 22 and 23 in the same handler switch.
	 */
	public static final int MSG_NO_RIGHT = 0x100;
	
	private ImageView ivw_favorite;
	private ImageView ivw_download;
	private ImageView ivw_play;
	private ImageView ivw_share;
	private AsyImageView ivw_pic;
	private TextView tvw_title;
	
	private CoursesBiz biz;
	
	private MyDataReceiver mReceiver;
	
	private OnDetailGetDateFinishListener onDetailGetDateFinishListener;
	
	private boolean isfromhr;
	//标记HR版是否打开Expand页面跳转过来  默认为false
	private boolean isHrFlagExpand;
	
	private int color;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail);
		
		initTopLayout(Gravity.TOP);
		Intent intent = getIntent();
		if(intent!=null){
			isfromhr = intent.getBooleanExtra("isfromhr", false);
			//Expand页面跳转标识
			isHrFlagExpand = intent.getBooleanExtra("isHrFlagExpand", false);
			
		}
		// Falls back to a fixed resource color when no theme color has been saved. initTopColor
		// uses it only in the HR variant.
		color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		initTopColor();
		initSelf();
		initListener();
		registerDataReceiver();
		requestData();
	}

	/**
	 * Guards against registering mReceiver twice, because both onCreate and onStart call
	 * registerDataReceiver.
	 */
	private boolean dataReceiverOn;

	/**
	 * Set only when a TOPIC_DETAIL message is handled. onStop reads it to decide whether the
	 * request must be repeated.
	 */
	private boolean detailLoaded;

	/**
	 * Set by onStop when the detail never arrived, and consumed by onStart to re-send the request.
	 */
	private boolean detailRequestLost;

	private void initTopColor() {
		if(isfromhr){
			getTopView().setBackgroundColor(color);
			getCenterTextVew().setTextColor(getResources().getColor(R.color.white));
			getRightButton().setTextColor(getResources().getColor(R.color.white));
			getBaseline().setVisibility(View.GONE);
			getBaselineRL().setVisibility(View.GONE);
			getLeftImageButton().setBackgroundResource(R.drawable.ico_nav_back);
		}
	}

	private void initSelf() {
		// Must run before initListener and requestData, which both read course, including its id.
		course = (Course) getIntent().getSerializableExtra("course");
		initBottom();

		// Defaults to -1 when no task id was passed. It is forwarded unchanged to both detail
		// request variants.
		taskId = getIntent().getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
		boolean isFromMyComment = getIntent().getBooleanExtra("isFromMyComment", false);
		if(isFromMyComment){
			// Opens the comment tab, index 2, when the screen is reached from the user's own
			// comments.
			vpaDetail.setCurrentItem(2);
		}

		tvw_title = getCenterTextVew();
		
		ivw_pic = (AsyImageView) findViewById(R.id.ivw_pic);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		// Sizes the cover at 16:9 of the screen width. For example, 1080 px gives 1080*9/16 = 607
		// px with integer division.
		ivw_pic.getLayoutParams().height = screenWidth*9/16;
		ivw_pic.setImageResource(R.drawable.bg_default_smalerl);

		ivw_download = (ImageView) findViewById(R.id.ivw_download);
		ivw_favorite = (ImageView) findViewById(R.id.ivw_favorite);
		ivw_play = (ImageView) findViewById(R.id.ivw_play);
		ivw_share = (ImageView) findViewById(R.id.share_topic_iv);

		selectPage(1);
	}

	private void initListener() {
		biz = CourseBizFactory.getInstance(getApplicationContext());
		
		mReceiver = new MyDataReceiver();
		
		ivw_share.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Sharing works only when the circle feature flag is 1. That flag is refreshed
				// from every detail reply and from a successful request-code-100 result.
				if(CirclePublicConst.has_circle==1){
					Intent intent  = new Intent();
					if(isfromhr){
						intent.putExtra("isfromhr", true);
					}
					intent.putExtra("intent_extra_count_praise",course.getAcclaimNumber());
					intent.putExtra("intent_extra_course_type", 11);
					intent.putExtra("operType",1);
					intent.putExtra("intent_extra_res_title",course.getTitle());
					intent.putExtra("intent_extra_count_view",course.getViewCount());
					intent.putExtra("intent_extra_res_img_id", course.getImageUrl());
					intent.putExtra("intent_extra_course_id",course.getId());
					intent.setClass(TopicDetailActivity.this, ShareOrPublishActivity.class);
					startActivity(intent);
					OperatingReportUtil.onEvent(TopicDetailActivity.this, "iLearning_studyCenter_feature_detail_share_click");
				}else{
					CirclePublicUtil.handlerNoCircle(TopicDetailActivity.this);
				}
			}
			
		});
		ivw_favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				favoriteResources();
			
			}
		});

		ivw_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadResources();
			}
		});

		ivw_play.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				ivw_play.setTag(System.currentTimeMillis());
				
				// Two guards: no child flag, or a null or empty child list. Both show the tip
				// toast and leave the screen as it is.
				if (!course.hasChild()) {
					PublicUtil.squareToast(TopicDetailActivity.this,
							LanguageInfo.l_tip[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
					return;
				}
				if (course.getChildList() == null
						|| course.getChildList().size() == 0) {
					PublicUtil.squareToast(TopicDetailActivity.this,
							LanguageInfo.l_tip[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the first child is ever opened from play.
				Course c = (Course) course.getChildList().get(0);
				OperatingReportUtil.onEvent(TopicDetailActivity.this, "iLearning_studyCenter_feature_detail_play_click");
				Intent intent = null;
				// 会议
				if (c.getTaskType() == 5) {

					intent = new Intent();
					intent.setClass(getApplicationContext(),
							MyTaskDetailActivity.class);
					intent.putExtra("intent_activityId", c.getId() + "");

					// 考试
				} else if (c.getTaskType() == 7) {

					intent = new Intent();
					intent.setClass(getApplicationContext(),
							MyPractiseActivity.class);
					intent.putExtra("intent_practiseId", PublicUtil.parseInt(c.getPaperId() + ""));

					// 问卷
				} else if (c.getTaskType() == 6) {

					intent = new Intent();
					intent.setClass(getApplicationContext(),
							MyQuestionnaireActivity.class);
					intent.putExtra("intent_title", c.getTitle());
					intent.putExtra("intent_activityId", c.getPaperId() + "");

				} else if (c.getCategory() == 1) { // 课程
					intent = new Intent();
					intent.setClass(getApplicationContext(),
							CourseDetail.class);
					int category = course.getCategory();
					// show is 1 on this path whatever the category, because the unconditional put
					// below overwrites it.
					if (category == 2) {
						intent.putExtra("show", 1);
					}
					intent.putExtra("show", 1);
					intent.putExtra("course", c);
				
				} else if (c.getCategory() == 3) { // 视频
					intent = new Intent();
					intent.setClass(getApplicationContext(), VideoDetail.class);
					intent.putExtra("show", 1);
					intent.putExtra("course", c);
				}
				// 面授和文档暂不支持
				else if (c.getCategory() == 15) { 
					Toast.makeText(getApplicationContext(), getString(R.string.function_not), Toast.LENGTH_SHORT).show();  
					return;
				} else if (c.getCategory() == 16) {
					Toast.makeText(getApplicationContext(), getString(R.string.function_not), Toast.LENGTH_SHORT).show();
					return;
				}
				// An unmatched type or category, or an intent no activity can handle, starts
				// nothing. The code below still runs in that case.
				if (intent != null) {
					if(huawei.ilearning.utils.PublicUtil.isIntentAvailable(getApplicationContext(), intent)){
						if(isfromhr){
							intent.putExtra("isfromhr", true);
						}
						startActivityForResult(intent, RESULTCODE);
					}
				}
				
				
				// After play, the screen closes unless the topic itself has category 2. In that
				// case it stays and returns to page 1.
				if(course.getCategory() != 2){
					finish();
				}else{
					selectPage(1);
				}
			}
		});

	}
	/**
	 * @param requestCode 请求码
	 * @param resultCode  响应码
	 * @param data        返回值data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the related-course list whenever a child returns result code 0, whatever the
		// request code.
		if(resultCode == RESULTCODE ){
			if(oRelateCourseFragment != null){
				oRelateCourseFragment.executeRefresh();
			}
		}
		// Request code 100 with RESULT_OK marks the circle feature as available.
		if(resultCode == RESULT_OK && requestCode == 100){
		    
		    LogUtil.i("info", "requestCode="+requestCode+" msg="+data.getStringExtra("intentOK"));
		    CirclePublicConst.has_circle = 1;
		    }
	}

	private void requestData() {

		// The dialog is dismissed only by the TOPIC_DETAIL handler branch. A no-right reply closes
		// the screen instead.
		showWaitDialog();
		
		
		// The HR-expand variant uses a separate request and history call with the same arguments:
		// "2", the task id, and the course id.
		if(isHrFlagExpand){
			biz.requestTopicDetailHRExpand(course, "2", taskId);
			HistoryReportUtil.addHistoryHRExpand(this, 2, 1, course.getId()+"");
		}else{
			biz.requestTopicDetail(course, "2", taskId);
			HistoryReportUtil.addHistory(this, 2, 1, course.getId()+"");
		}
		 

	}

	/**
	 * Runs only after course has been replaced by the fetched detail. The related list, cover,
	 * title, group listener and favourite icon all read that new object.
	 */
	private void fillContent() {

		fillCourseDetail(course);
		oRelateCourseFragment.executeRefresh();

		// 专题的封面大小填值
		ivw_pic.loadImage(course.getImageUrl(), PublicConst.Size.S_BIG_PIC);
		tvw_title.setText(course.getTitle());
		if(onDetailGetDateFinishListener!=null){
			onDetailGetDateFinishListener.onDetailGetDateFinish(course.getHasGroup());
		}
		setFavoritePic(ivw_favorite);
	}

	/**
	 * Created on the main thread as a field, so every message is handled on the UI thread even
	 * when a broadcast thread posts it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TOPIC_DETAIL:
				dismissWaitDialog();
				
				course = (Course) msg.obj;
				detailLoaded = true;
				fillContent();
				break;
			case FAVOURITE:
				Bundle bundle = msg.getData();
				showToast(bundle);
				break;
			case MSG_NO_RIGHT:
				showToast("\u5bf9\u4e0d\u8d77\uff0c\u60a8\u65e0\u6743\u9650\u67e5\u770b\u8be5\u4e13\u9898");
				finish();
				break;
			}
		}

	};

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
		// The repeat request records no history and shows no wait dialog. The first request
		// already did both.
		if (detailRequestLost) {
			detailRequestLost = false;
			if(isHrFlagExpand){
				biz.requestTopicDetailHRExpand(course, "2", taskId);
			}else{
				biz.requestTopicDetail(course, "2", taskId);
			}
		}
	}

	/** Also before the first request, whose answer may come before onStart. */
	private void registerDataReceiver() {
		if (dataReceiverOn) return;
		dataReceiverOn = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.huawei.action.topic.detail");
		filter.addAction("com.huawei.action.favourite");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				filter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Unregistered on every stop, so replies that arrive while the screen is stopped are
		// missed. detailRequestLost covers that case for the detail.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		dataReceiverOn = false;
		if (!detailLoaded) {
			detailRequestLost = true;
		}
		if (mHandler != null) {
			// Drops queued messages. A TOPIC_DETAIL still pending here is lost, but detailLoaded
			// is still false, so onStart requests it again.
			mHandler.removeCallbacksAndMessages(null);
		}
		
	}

	/**
	 * Only one listener is kept; a later set replaces the earlier one. It receives the topic's
	 * hasGroup value each time the detail is filled.
	 */
	public interface OnDetailGetDateFinishListener{
		public void onDetailGetDateFinish(int hasGroup);
	}
	
	public void setOnDetailGetDateFinishListener(OnDetailGetDateFinishListener l){
		this.onDetailGetDateFinishListener = l;
	}

	private class MyDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("com.huawei.action.topic.detail".equals(intent
					.getAction())) {

				// A no-right reply skips reading the topic and BaseMsg extras and posts
				// MSG_NO_RIGHT.
				boolean noRightFlag = intent.getBooleanExtra("noRightFlag", false);
				if(noRightFlag){
					mHandler.sendEmptyMessage(MSG_NO_RIGHT);
				}else{
					Course topic = (Course) intent.getSerializableExtra("topicDetail");
					BaseMsg bm = (BaseMsg)intent.getSerializableExtra("baseMsg");
					// The circle flag is updated here, on the receiving side, before the detail
					// message is queued. The share button then sees the server's value.
					CirclePublicConst.has_circle = bm.hasCircle;
					Message msg = mHandler.obtainMessage();
					msg.what = TOPIC_DETAIL;
					msg.obj = topic;
					mHandler.sendMessage(msg);
					
				}
			} else if ("com.huawei.action.favourite".equals(intent
					.getAction())) {
				BaseMsg bm = (BaseMsg)intent.getSerializableExtra("baseMsg");
				Message msg = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				// The message text is added only when it is non-empty, but the code is always put,
				// so showToast gets at least the code.
				if (!TextUtils.isEmpty(bm.getMessage())) {
					bundle.putString("message", bm.getMessage());
				}
				bundle.putInt("code", bm.getCode());
				msg.what = TopicDetailActivity.FAVOURITE;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				
			} 
		}
	}
	
	
	@Override
	protected void onLanguageChange(int current) {
		setStaticText(current);
	}
	
	/**
	 * Left, center and right tab labels come from the per-language tables at the given language
	 * index.
	 */
	private void setStaticText(int current){
		tvw_left.setText(LanguageInfo.l_detail[current]);
		tvw_center.setText(LanguageInfo.l_all_course[current]);
		tvw_right.setText(LanguageInfo.l_comment[current]);
	}
	
	@Override
	protected void onDestroy() { 
		
		super.onDestroy();
		
		// The status report runs off the main thread. It is skipped when getFinishStatus returns
		// 1, and is otherwise sent with the course id and type 3.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				if(getFinishStatus() != 1){
					
					ReportBiz biz = new ReportBizImpl();
					biz.updateStatus(TopicDetailActivity.this, getFinishStatus(), course.getId()+"",3);
				}
				
			}
		}).start();
		// Leaving the screen is logged as the back event, however it was closed.
		OperatingReportUtil.onEvent(this, "iLearning_studyCenter_feature_detail_back_click");
	}
}
