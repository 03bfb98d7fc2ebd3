/*
 * Shows a pull-to-refresh list of course bookings in one of two modes chosen by the FROM_FLAG
 * extra: plans or invites. Each onResume starts a refresh. The pull listener asks the adapter for
 * a page number and requests the booking list for it. The shared callback then passes the result
 * through setData, which keeps only entries for the current mode and sorts them. It also switches
 * between the list, the empty panel and the error panel. Tapping a row opens the booking detail
 * screen with that entry's fields as extras.
 */
package com.huawei.it.university;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.utils.RangHelper;
import com.huawei.it.university.adapter.PlansAndInviteAdapter;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.coursesbooking.CoursesBookingDetailActivity;
import com.huawei.it.university.coursesbooking.activity.CoursesBookingCalendarActivity;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.coursesbooking.service.CoursesBookingService;
import com.huawei.it.university.util.InvitedComparator;
import com.huawei.it.university.util.definedComparator;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassPlansAndInviteActivity extends HUBaseActivity implements View.OnClickListener{
	
	private LinearLayout llt_net_error;
	private LinearLayout llt_empty;
	private PullToRefreshView mRefreshView;
	public static final String FROM_FLAG = "from_flag";
	public static final int FROM_PLAN = 0x1;
	public static final int FROM_INVITE = 0x2;
	/**
	 * Either FROM_PLAN or FROM_INVITE; it decides filtering, sorting, titles and the extra passed
	 * to the detail screen.
	 */
	private int flag;
	private ListView listViewPlans;
	/**
	 * Never reassigned; setData clears and refills it, so it holds only the latest response.
	 */
	private List<CoursesBookingEntity> bookingEntityList = new ArrayList<CoursesBookingEntity>();
	private PlansAndInviteAdapter mAdapter;
	
	private TextView tv_jump_to_yueke;
	private TextView no_plan_icon_direcplan;
	private TextView tvw_net_error_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_plans);
		initView();
		initData();
	}
	private void initView() {
		flag = getIntent().getIntExtra(FROM_FLAG,-1);
		// finish only schedules closing, so the rest of setup still runs with flag at -1.
		if(flag == -1) finish();
		listViewPlans = (ListView) findViewById(R.id.lv_plans);
		mRefreshView = (PullToRefreshView) findViewById(R.id.mRefreshView);
		llt_net_error = (LinearLayout) findViewById(R.id.llt_net_error);
		llt_net_error.setOnClickListener(this);
		llt_empty = (LinearLayout) findViewById(R.id.llt_empty);
		tvw_net_error_text = (TextView) findViewById(R.id.tvw_net_error_text);
		no_plan_icon_direcplan = (TextView) findViewById(R.id.no_plan_icon_direcplan);
		tv_jump_to_yueke = (TextView) findViewById(R.id.tv_jump_to_yueke);
		tv_jump_to_yueke.setOnClickListener(this);
		
		listViewPlans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ClassPlansAndInviteActivity.this, CoursesBookingDetailActivity.class);
				// An entity is read only when RangHelper.inRange accepts the position; otherwise
				// the detail screen still opens, carrying only fromWhere and fromHomePage.
				if (RangHelper.inRange(bookingEntityList, position)) {
					CoursesBookingEntity entity = bookingEntityList.get(position);
					if (entity != null) {
						intent.putExtra("hu_coursename", entity.hu_coursename);
						intent.putExtra("hu_classid", entity.hu_classid);
						// Entries with a course-list id send their course date and that id; others
						// send the class begin date under the same hu_coursedatestr key.
						if (entity.hu_courselistid != null) {
							intent.putExtra("hu_coursedatestr", entity.hu_coursedatestr);
							intent.putExtra("hu_courselistid", entity.hu_courselistid);
						} else {
							intent.putExtra("hu_coursedatestr", entity.hu_classbegindatestr);
						}
						intent.putExtra("hu_invitetype", entity.hu_invitetype);
						intent.putExtra("hu_teacherid", entity.hu_teacherid);
						// A null course id is sent as an empty string.
						intent.putExtra("courseId", entity.hu_courseid == null ? "" : entity.hu_courseid);
					}
				}
				intent.putExtra("fromWhere", flag);
				intent.putExtra("fromHomePage", true);
				startActivity(intent);
			}
		});
	}
	
	private void initData() {
		mAdapter = new PlansAndInviteAdapter(this);
		mAdapter.refresh(bookingEntityList);
		listViewPlans.setAdapter(mAdapter);
		// Both pull directions go through requestData, and the adapter supplies the page number to
		// load.
		mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {
			@Override
			public void onRefresh() {
				requestData(mAdapter.loadingFirstPage());
			}
			
			@Override
			public void onLoadMore() {
				requestData(mAdapter.loadingNextPage());
			}
		});
		setTopBar();
	}
	
	public void setTopBar() {
		RelativeLayout layout_top_action_bar = (RelativeLayout) findViewById(R.id.hu_top_action_bar);
		RelativeLayout rlt_btn_left = (RelativeLayout) findViewById(R.id.rlt_btn_left);
		ImageView btn_left = (ImageView) layout_top_action_bar.findViewById(R.id.btn_left);
		btn_left.setImageResource(R.drawable.icon_back);
		btn_left.setVisibility(View.VISIBLE);
		rlt_btn_left.setOnClickListener(this);
		TextView tv_center =  (TextView) layout_top_action_bar.findViewById(R.id.tv_center);
		// Any other flag value leaves the title and empty-state text unset.
		if(flag == FROM_PLAN){
			tv_center.setText(getResources().getString(R.string.cb_courses_booking1));
			no_plan_icon_direcplan.setText(getResources().getString(R.string.lectures_no_plan));
			tv_jump_to_yueke.setVisibility(View.VISIBLE);
		}else if(flag == FROM_INVITE){
			tv_center.setText(getResources().getString(R.string.shoukeyaoqing));
			tv_jump_to_yueke.setVisibility(View.GONE);
			no_plan_icon_direcplan.setText(getResources().getString(R.string.lectures_no_invite));
		}
	}
	
	private void requestData(int currentPage) {
		CoursesBookingService.getCoursesBookingList(this, 0,
				callback, 0, currentPage,Integer.MAX_VALUE);
		
	}
	
	/**
	 * Refreshing here reloads the list every time the screen returns to the foreground, for
	 * example after the detail screen is closed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mRefreshView.executeRefresh();
	}
	
	
	EntityCallbackListener callback = new EntityCallbackListener() {

		@Override
		public void onFinish(int requestCode) {
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			setData(re.getList(CoursesBookingEntity.class));
			mAdapter.setSystemdate(System.currentTimeMillis());
			// An empty result after filtering shows the empty panel, even when the server returned
			// entries for the other mode.
			if(bookingEntityList==null || bookingEntityList.size()==0){
				mRefreshView.onRefreshComplete();
				llt_empty.setVisibility(View.VISIBLE);
				mRefreshView.setVisibility(View.VISIBLE);
			}else{
				// When the adapter's page has reached the total, for example page 1 of 1, loading
				// is ended before the full completion call below.
				if(mAdapter.getCurrentPage() >= re.totalpage){
					mRefreshView.onRefreshOrLoadComplete(0, 0);
				}
				mRefreshView.setVisibility(View.VISIBLE);
				llt_empty.setVisibility(View.GONE);
			}
			mAdapter.refresh(bookingEntityList);
			// Reports the adapter's current page and the server's total so the refresh view can
			// finish its state.
			mRefreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), re.totalpage);
			llt_net_error.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(int errorCode, String msg) {
			super.onFailure(errorCode, msg);
			LogUtils.e("CourseBooking  msg="+msg);
			// Failure and no-network share this error layout but set different texts; a service
			// error below shows the empty panel instead.
			mAdapter.refresh(null);
			mRefreshView.onRefreshOrLoadComplete(0,0);
			llt_net_error.setVisibility(View.VISIBLE);
			llt_empty.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
			tvw_net_error_text.setText(R.string.load_fail_text);
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			if (mAdapter != null) {
				mAdapter.refresh(null);
			}
			mRefreshView.onRefreshOrLoadComplete(0,0);
			llt_net_error.setVisibility(View.VISIBLE);
			llt_empty.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
			tvw_net_error_text.setText(R.string.net_error_text);
		}

		@Override
		public void onMEAPCallServiceError(int requestCode, int errorCode,
				String msg) {
			super.onMEAPCallServiceError(requestCode, errorCode, msg);
			LogUtils.e("CourseBooking  msg="+msg);
			if (mAdapter != null) {
				mAdapter.refresh(null);
			}
			mRefreshView.onRefreshOrLoadComplete(0,0);
			llt_empty.setVisibility(View.VISIBLE);
			llt_net_error.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
		}
	};
	
	private void setData(List<CoursesBookingEntity> entityList) {
		if(bookingEntityList != null){
			bookingEntityList.clear();
			if(entityList != null && entityList.size() > 0){
				for (CoursesBookingEntity entity : entityList) {
					// Entries with hu_invalidflag 2 belong to plan mode; every other value belongs
					// to invite mode. For example, in plan mode entries with flags 2, 1 and 2
					// leave two entries in the list.
					if(entity.hu_invalidflag == 2){
						if(flag == FROM_PLAN){
							bookingEntityList.add(entity);
						}
					}else{
						if(flag == FROM_INVITE){
							bookingEntityList.add(entity);
						}
					}
				}
				// Each mode sorts with its own comparator, and only after filtering.
				if(flag == FROM_PLAN){
					Collections.sort(bookingEntityList, new definedComparator());
				}else if(flag == FROM_INVITE){
					Collections.sort(bookingEntityList, new InvitedComparator());
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.rlt_btn_left) {
			this.finish();
		} else if (vId == R.id.llt_net_error) {
			// Tapping the error panel retries through the same refresh path as a pull.
			mRefreshView.executeRefresh();
		} else if (vId == R.id.tv_jump_to_yueke) {
			Intent intent = new Intent(ClassPlansAndInviteActivity.this, CoursesBookingCalendarActivity.class);
			startActivity(intent);
		}
	}
}
