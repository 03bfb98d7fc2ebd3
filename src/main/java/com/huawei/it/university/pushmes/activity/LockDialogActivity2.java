/*
 * Shows one or both of two message panels over the lock screen: a class-start reminder and a
 * course invitation. Each panel is filled from a serializable extra of the launching intent or of
 * a later one. onCreate checks the keyguard, sets the window flags, binds the views, fills the
 * panels and then wires the close buttons. Each close button carries its own panel as a tag, and
 * one shared listener hides that panel. The activity finishes once both panels are gone, or when
 * the invitation panel is tapped and MessageCenterActivity opens.
 */
package com.huawei.it.university.pushmes.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.utils.LogUtils;
import com.huawei.it.university.HUBaseActivity;
import com.huawei.it.university.R;
import com.huawei.it.university.common.entity.CourseRemindEntitiy;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.message.MessageCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class LockDialogActivity2 extends HUBaseActivity{
	Context	context;
	//接收消息参数
	private CourseRemindEntitiy courseRemindEntitiy;
	private CoursesBookingEntity coursesBookingEntity;
	/**
	 * Extra key read by initIntent; if it is absent or null, the reminder panel is hidden.
	 */
	public static final String INTENT_COURSE_REMIND_ENTITY="intent.course.remind.entity";
	/**
	 * Extra key read by initIntent; if it is absent or null, the invitation panel is hidden.
	 */
	public static final  String INTENT_COURSES_BOOKING_ENTITY="intent.courses.booking.entity";
	public static final  String MESSAGE_TYPE_CLASS_BEGIN="1";//上课提醒
	public static final  String MESSAGE_TYPE_COURSE_BOOKING="2";//邀请通知
	//上课消息控件
	LinearLayout lly_message_tip,lly_tip_detail;//消息控件
	ImageView ivw_tip_cancle,ivw_tip_detail;//消息控件
	TextView tv_content,tv_time;//消息控件
	//参加班级控件
	LinearLayout lly_message_invite,lly_invite_detail;//邀请控件
	ImageView ivw_invite_cancle,ivw_invite_detail,ivw_invite_local;//点击跳转按钮
	TextView tvw_invite_title,tvw_invite_time_course,tvw_invite_time_push,tvw_invite_local,tvw_invite_detail;
	private List<CourseRemindEntitiy> datas = new ArrayList<CourseRemindEntitiy>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() here only asks for the activity to close; onCreate still runs to its end, so
		// the flags, layout and views below are still set up.
		isKeyguard();//判断是否锁屏
		context=this;
		// 如果Activity添加了FLAG_SHOW_WHEN_LOCKED属性，系统会弹出未锁屏而且没有PIN/Password锁定的界面让用户处理
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.message_aty_lock2);
		// initView must run before initIntent and initListener, because both dereference the view
		// fields it assigns. Called earlier, they would throw a NullPointerException.
		initView();
		initIntent(getIntent());
		initListener();
		// 加载数据
		initData1();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.e("mesg:有新的消息了----");
		// Both extras are read again. A panel hidden earlier, by a missing extra or its close
		// button, is shown again if the new intent carries that entity.
		initIntent(intent);
	}
	/**
	 * 初始化intent数据
	 * @param intent
	 */
	private void initIntent(Intent intent){
		// A null intent leaves the panels and both entity fields as they were.
		if(intent!=null){
			// Both entity fields are overwritten on every call, so an intent without an extra
			// clears the entity kept from an earlier one.
			courseRemindEntitiy=(CourseRemindEntitiy) intent.getSerializableExtra(INTENT_COURSE_REMIND_ENTITY);
			coursesBookingEntity=(CoursesBookingEntity)intent.getSerializableExtra(INTENT_COURSES_BOOKING_ENTITY);
			//上课提醒数据
			if(courseRemindEntitiy==null){
				lly_message_tip.setVisibility(View.GONE);
			}else{
				lly_message_tip.setVisibility(View.VISIBLE);
				tv_content.setText(courseRemindEntitiy.content);
				tv_time.setText(courseRemindEntitiy.time);
			}
			//邀请通知数据
			if(coursesBookingEntity==null){
				lly_message_invite.setVisibility(View.GONE);
			}else{
				lly_message_invite.setVisibility(View.VISIBLE);
				// An invite type of 1 shows the class begin and end dates joined by "-" and the
				// subproject name. Any other value shows the course date, a space and the time
				// range, e.g. date d with times 09:00 and 10:00 gives "d 09:00-10:00", along with
				// the course name.
				if(coursesBookingEntity.hu_invitetype==1){//是班级课程
					tvw_invite_time_course.setText(coursesBookingEntity.hu_classbegindatestr+"-"+ coursesBookingEntity.hu_classenddatestr);
					tvw_invite_title.setText(coursesBookingEntity.hu_subprjname);
				}else{
					tvw_invite_time_course.setText(coursesBookingEntity.hu_coursedatestr+" "+ coursesBookingEntity.hu_coursebegintimestr+"-"+ coursesBookingEntity.hu_courseendtimestr);
					tvw_invite_title.setText(coursesBookingEntity.hu_coursename);
				}
				// The push time is shown as stored, with no formatting.
				tvw_invite_time_push.setText(coursesBookingEntity.hu_pushtime);
				// A null or empty address hides both the address text and its icon. Otherwise both
				// are made visible again.
				if(TextUtils.isEmpty(coursesBookingEntity.hu_trainingdddress)){
					tvw_invite_local.setVisibility(View.GONE);
					ivw_invite_local.setVisibility(View.GONE);
				}else{
					ivw_invite_local.setVisibility(View.VISIBLE);
					tvw_invite_local.setVisibility(View.VISIBLE);
					tvw_invite_local.setText(coursesBookingEntity.hu_trainingdddress);
				}
			}
		}
	}

	private void initData1() {

	}

	private void initView() {
		//参加班级课程
		lly_message_invite=(LinearLayout) findViewById(R.id.lly_message_invite);
		ivw_invite_cancle=(ImageView)findViewById(R.id.ivw_invite_cancle);
		tvw_invite_title=(TextView)findViewById(R.id.tvw_invite_title);
		tvw_invite_time_push=(TextView)findViewById(R.id.tvw_invite_time_push);
		tvw_invite_time_course=(TextView)findViewById(R.id.tvw_invite_time_course);
		tvw_invite_local=(TextView)findViewById(R.id.tvw_invite_local);
		ivw_invite_local=(ImageView)findViewById(R.id.ivw_invite_local);
		lly_invite_detail=(LinearLayout)findViewById(R.id.lly_invite_detail);
		tvw_invite_detail=(TextView)findViewById(R.id.tvw_invite_detail);
		ivw_invite_detail=(ImageView)findViewById(R.id.ivw_invite_detail);
		//课程提醒   tv_content,tv_time
		lly_message_tip=(LinearLayout) findViewById(R.id.lly_message_tip);
		tv_content=(TextView) findViewById(R.id.course_remind_content);
		tv_time=(TextView) findViewById(R.id.course_remind_time);
		ivw_tip_cancle=(ImageView)findViewById(R.id.ivw_tip_cancle);
		lly_tip_detail=(LinearLayout)findViewById(R.id.lly_tip_detail);
		ivw_tip_detail=(ImageView)findViewById(R.id.ivw_tip_detail);


		// Each tag links a close button to the panel it hides. The shared listener in initListener
		// casts the tag back to LinearLayout, so both tags must be set before the first click.
		ivw_invite_cancle.setTag(lly_message_invite);
		ivw_tip_cancle.setTag(lly_message_tip);

		// Only the invitation panel is made clickable; tapping anywhere on it leaves for the
		// message center.
		lly_message_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goMessageListActivity();
			}
		});
	}

	private void goMessageListActivity() {
		Intent i=new Intent(this,MessageCenterActivity.class);
		startActivity(i);
		// Finishing removes this lock-screen dialog from the back stack, so leaving the message
		// center does not return to it.
		finish();
	}

	private void initListener() {
		//上课消息和邀请消息的关闭处理
		View.OnClickListener cancleClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the panel assigned in initView, either the invitation panel or the
				// reminder panel.
				LinearLayout lly=(LinearLayout)v.getTag();
				lly.setVisibility(View.GONE);
				//消息提示控件都为GONE，就关闭当前Activity
				if(lly_message_invite.getVisibility()==View.GONE&&lly_message_tip.getVisibility()==View.GONE){
					finish();
				}
			}
		};
		ivw_invite_cancle.setOnClickListener(cancleClickListener);
		ivw_tip_cancle.setOnClickListener(cancleClickListener);
	}
	/**
	 * 判断程序是否已经锁屏了，未锁屏则关闭
	 */
	private void isKeyguard() {
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// This returns true while the keyguard is shown. False means the screen is not locked, so
		// the dialog closes.
		if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
			finish();
		}
	}
}
