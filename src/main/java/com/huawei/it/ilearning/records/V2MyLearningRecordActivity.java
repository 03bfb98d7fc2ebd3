/*
 * Shows a learning-record screen with two swipeable pages in a ViewPager: unfinished records at
 * index 0 and finished records at index 1, each held by its own fragment. Two header labels and
 * two arrow images act as tabs; tapping one moves the pager, and scrolling the pager recolours
 * them through setCurrentItem. Each fragment reports its record count through OnRecordNumListener,
 * and the matching label counts up from 0 to that value. A local broadcast whose action is this
 * class's full name asks both fragments to reload; its receiver is registered in initView and
 * removed in onDestroy.
 */
package com.huawei.it.ilearning.records;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.adapter.RecordVPAdapter;
import com.huawei.it.ilearning.fragment.V2FinishRecordFragment;
import com.huawei.it.ilearning.fragment.V2NoFinishRecordFragment;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class V2MyLearningRecordActivity extends V2BaseActivity implements TopBarView.OnClickListener{
	/**
	 * Page indices that match the order the fragments are added to list: unfinished first,
	 * finished second.
	 */
	public static final int RECORD_FINISH_NO=0;
	public static final int RECORD_FINISH=1;
	//成功刷新广播接收Receiver
	private RefreshBroadcastReceiver broadcastReceiver;
	private V2NoFinishRecordFragment unfinishFragment;
	private V2FinishRecordFragment finishFragment;
	private ViewPager vp_record;
	private FragmentManager fm;
	private RecordVPAdapter myadapter;
	private List<V2BaseFragment> list = new ArrayList<V2BaseFragment>();
	private TopBarView titleView;
	private TextView tvw_record_finish;
	private ImageView ivw_record_finish;
	private ImageView ivw_record_finish_no;
	private TextView tvw_record_finish_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_learning_record);
		initView();
		showTitile();
	}
   
	@Override
	protected void onDestroy() {
		// The receiver is only created in initView, so the null check covers a destroy that
		// happens before it ran; unregistering stops the local broadcast manager from keeping this
		// destroyed activity reachable.
		if(broadcastReceiver != null){  
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }  
		super.onDestroy();
	}

	private void initView() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		vp_record=(ViewPager) findViewById(R.id.vp_record);
		tvw_record_finish_no = (TextView) findViewById(R.id.tvw_record_finish_no);
		tvw_record_finish = (TextView) findViewById(R.id.tvw_record_finish);
		
		// Both labels start at a count of 0 until the fragments report their real numbers through
		// the listeners below.
		tvw_record_finish_no.setText(getString(R.string.v2_Record_finished_no_num,0));
		tvw_record_finish.setText(getString(R.string.v2_Record_finished_num,0));
	
		fm=getSupportFragmentManager();
		unfinishFragment=new V2NoFinishRecordFragment();
		unfinishFragment.setOnRecordNumListener(new OnRecordNumListener() {
			
			@Override
			public void onNumChanged(int num) {
				
				// Every report restarts the count from 0 rather than from the value shown before;
				// with num = 5 the label steps 0, 1, …, 5 over 2000 ms using ValueAnimator's
				// default accelerate-decelerate easing.
				ValueAnimator animator = ValueAnimator.ofInt(0, num);
				animator.setDuration(2000);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// getAnimatedValue returns a boxed Integer, which fills the number
						// placeholder in the format string.
						tvw_record_finish_no.setText(getString(R.string.v2_Record_finished_no_num,animation.getAnimatedValue()));
					}
				});
				animator.start();
				
			}
		});
		
		finishFragment=new V2FinishRecordFragment();
		finishFragment.setOnRecordNumListener(new OnRecordNumListener() {
			
			@Override
			public void onNumChanged(int num) {
				ValueAnimator animator = ValueAnimator.ofInt(0, num);
				animator.setDuration(2000);
				// Unlike the unfinished label, this count slows down towards its end value.
				animator.setInterpolator(new DecelerateInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						tvw_record_finish.setText(getString(R.string.v2_Record_finished_num,animation.getAnimatedValue()));
					}
				});
				animator.start();
				
			}
		});
		// Insertion order fixes the page indices that onClickListener and setCurrentItem rely on:
		// 0 is unfinished, 1 is finished.
		list.add(unfinishFragment);
		list.add(finishFragment);
		myadapter=new RecordVPAdapter(fm,list);
		vp_record.setAdapter(myadapter);	
		vp_record.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Tab styling follows the index of the leftmost visible page and is reapplied on
				// every scroll frame; setCurrentItem is not called at start-up, so the first look
				// comes from the layout.
				setCurrentItem(position);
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
		// Only broadcasts sent through LocalBroadcastManager with exactly this action string reach
		// the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.huawei.it.ilearning.records.V2MyLearningRecordActivity"));
	}
	/**
	 * Built as a field initializer, so it already exists when initView attaches it during
	 * onCreate.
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
		titleView.toggleCenterView(getResources().getString(R.string.v2_xuexijilu));
		titleView.toggleRightView();
		titleView.setClickListener(this);
		
	}
    /**
     * Restyles the tabs without moving the pager: 0 highlights the unfinished tab in the theme red
     * with the arrow image, and any other value highlights the finished tab instead.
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
	 * Rechecks the action and asks each fragment that has been created to reload its records.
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
	/**
	 * Callback the fragments use to pass their record count back to the activity, which animates
	 * it into the header label.
	 */
	public interface OnRecordNumListener{
		
		public void onNumChanged(int num);
	}

}
