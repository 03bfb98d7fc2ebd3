/*
 * Shows a learning-task screen with two swipeable pages in a ViewPager, both built from
 * V2MyLearningTaskFragment, one created with argument 0 and one with 1. Two header labels and two
 * arrow images act as tabs: tapping one moves the pager, and selecting a page recolours them
 * through setCurrentItem. A receiver registered in initView and removed in onDestroy listens for
 * the same local broadcast action the learning-record activity uses, so a single such broadcast
 * makes both fragments here reload.
 */
package com.huawei.it.ilearning.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.tasks.adapter.TaskVPAdapter;
import com.huawei.it.ilearning.tasks.fragment.V2MyLearningTaskFragment;

import java.util.ArrayList;
import java.util.List;

public class V2MyLearningTaskActivity extends AppcompatBaseActivity implements TopBarView.OnClickListener{
	/**
	 * Page indices that match the order the fragments are added to list.
	 */
	public static final int RECORD_FINISH_NO=0;
	public static final int RECORD_FINISH=1;
	//成功刷新广播接收Receiver
	private RefreshBroadcastReceiver broadcastReceiver;
	private V2MyLearningTaskFragment unfinishFragment;
	private V2MyLearningTaskFragment finishFragment;
	private ViewPager vp_record;
	private FragmentManager fm;
	private TaskVPAdapter myadapter;
	private List<AppSupportFragment> list = new ArrayList<AppSupportFragment>();
	private TopBarView titleView;
	private TextView tvw_record_finish;
	private ImageView ivw_record_finish;
	private ImageView ivw_record_finish_no;
	private TextView tvw_record_finish_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_learning_task_new);
		initView();
		showTitile();
	}
   
	@Override
	protected void onDestroy() {
		// The null check covers a destroy that happens before initView created the receiver;
		// unregistering stops the local broadcast manager from keeping this destroyed activity
		// reachable.
		if(broadcastReceiver != null){  
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }  
		super.onDestroy();
	}

	private void initView() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		vp_record=(ViewPager) findViewById(R.id.vp_record);
		fm=getSupportFragmentManager();
		// The argument distinguishes the two pages, and insertion order below makes the instance
		// built with 0 page 0 and the one built with 1 page 1.
		unfinishFragment=V2MyLearningTaskFragment.getInstant(0);
		finishFragment=V2MyLearningTaskFragment.getInstant(1);
		
		list.add(unfinishFragment);
		list.add(finishFragment);
		myadapter=new TaskVPAdapter(fm,list);
		vp_record.setAdapter(myadapter);	
		vp_record.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Tabs are restyled only once a page is selected, not on each scroll frame;
				// setCurrentItem is not called at start-up, so the initial look comes from the
				// layout.
				setCurrentItem(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		tvw_record_finish_no = (TextView) findViewById(R.id.tvw_record_finish_no);
		tvw_record_finish = (TextView) findViewById(R.id.tvw_record_finish);
		ivw_record_finish_no = (ImageView) findViewById(R.id.ivw_record_finish_no);
		ivw_record_finish = (ImageView) findViewById(R.id.ivw_record_finish);
		
		tvw_record_finish_no.setOnClickListener(onClickListener);
		tvw_record_finish.setOnClickListener(onClickListener);
		ivw_record_finish_no.setOnClickListener(onClickListener);
		ivw_record_finish.setOnClickListener(onClickListener);
		
		// 注册成功刷新通知
		broadcastReceiver = new RefreshBroadcastReceiver();
		// The action is the record activity's class name, so the one broadcast reaches this screen
		// too.
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.huawei.it.ilearning.records.V2MyLearningRecordActivity"));
	}
	/**
	 * Built as a field initializer, so it exists when initView attaches it; text and image of a
	 * tab lead to the same page.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.tvw_record_finish_no||v.getId()==R.id.ivw_record_finish_no){
				vp_record.setCurrentItem(0);
			}else if(v.getId()==R.id.tvw_record_finish||v.getId()==R.id.ivw_record_finish){
				vp_record.setCurrentItem(1);
			}
			
		}
	};
	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getResources().getString(R.string.v2_xuexirenwu));
		titleView.toggleRightView();
		titleView.setClickListener(this);
		
	}
    /**
     * Restyles the tabs without moving the pager: 0 highlights the first tab in the theme red with
     * the arrow image, and any other value highlights the second.
     */
    public void setCurrentItem(int pageNum) {
    	if(pageNum==0){
    		tvw_record_finish_no.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
    		tvw_record_finish.setTextColor(getResources().getColor(R.color.black_thin));
    		ivw_record_finish_no.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
    		ivw_record_finish.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
    	}else{
    		tvw_record_finish_no.setTextColor(getResources().getColor(R.color.black_thin));
    		tvw_record_finish.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
    		ivw_record_finish_no.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
    		ivw_record_finish.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
    	}
	}

	@Override
	public void onRightBtnClick(View v) {
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		finish();
		AnimationUtils.playBackAnimation(this);
		
	}
	/**
	 * Rechecks the action and calls refreshRecord on each fragment that has been created.
	 */
	public class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.huawei.it.ilearning.records.V2MyLearningRecordActivity".equals(intent.getAction())) {
				
				if(unfinishFragment!=null){
					unfinishFragment.refreshRecord();
				}
				if(finishFragment!=null){
					finishFragment.refreshRecord();
				}
				
			}
		}
	}

}
