/*
 * Fills a list of course rows, each showing the course name, the user's role taken from the invite
 * type, and a collapsible calendar that is visible only when the row's entity is marked
 * expandable. The adapter registers itself as each calendar's class-click listener, so tapping a
 * class opens the course detail screen with the class and date passed as extras. A shared request
 * callback chains a medal award when a confirm-course request succeeds and a course is held in
 * fireEntity. When any request finishes, it dismisses the wait dialog and refreshes the
 * pull-to-refresh list.
 */
package com.huawei.it.university.coursesbooking.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.it.university.R;
import com.huawei.it.university.adapter.BaseHolder;
import com.huawei.it.university.adapter.PublicAdapter;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.common.widget.CustomDialog;
import com.huawei.it.university.common.widget.calendar.CalendarManager;
import com.huawei.it.university.common.widget.calendar.CollapseCalendarView;
import com.huawei.it.university.coursesbooking.CoursesBookingDetailActivity;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingCalendarEntity;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.personalcenter.entity.PersonalCenterHonorEntity;
import com.huawei.it.university.personalcenter.service.PersonalCenterService;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import org.joda.time.LocalDate;

/**
 * <ul>
 * <li>功能：课程安排三级列表</li>
 * </ul>
 */
public class CoursesBookingCalendarAdapter extends
		PublicAdapter<CoursesBookingCalendarEntity,CoursesBookingCalendarAdapter.Holder> implements CollapseCalendarView.OnClassClickListener{
	/**
	 * Request codes that the callback compares against to decide whether a finished request should
	 * trigger another one.
	 */
	public static final int REQUEST_CONFIRM_COURSE = 17;
	public static final int REQUEST_CANCEL_COURSE = 34;
	public static final int REQUEST_ADD_FIRE = 51;
	public static final int REQUEST_CALENDAR_BOOKING = 68;
	private static final int EXPAND_POSITION_NONE = -1;
	
	private long systemdate;
	private int targetType;
	private CustomDialog dialog;
	private Dialog waitDialog;
	private CoursesBookingCalendarEntity fireEntity;
	private Resources res;
	private FragmentManager manager;
	
	private int lastExpandPosition = EXPAND_POSITION_NONE;
	
	DialogShow animDialog;
	
	private PullToRefreshView mRefreshView;
	public interface DialogShow{
		void showDialog();
	}

	public CoursesBookingCalendarAdapter(Context context, PullToRefreshView mRefreshView) {
		super(context);
		res = context.getResources();
		this.mRefreshView = mRefreshView;
	}
	
	/*-------------------------------------抽象方法------------------------------------------*/
	
	@Override
	protected int getItemViewLayoutId(int position) {
		return R.layout.item_course_booking_more;
	}
	
	/**
	 * Overwritten on each loadHolder call, so it refers to the most recently created holder rather
	 * than to any particular row.
	 */
	Holder holder;
	
	@Override
	protected Holder loadHolder(View convertView) {
		holder = new Holder(convertView);
		return holder;
	}

	/**
	 * Shared across rows and rewritten on every bind before being set on the row, so it carries no
	 * per-row state between binds.
	 */
	String role;
	@Override
	protected void bindView(int position, final CoursesBookingCalendarEntity entity, final Holder holder) {
		holder.tvw_course_name.setText(entity.getHu_coursename());
		// 角色
				if (entity.getHu_invitetype()==null) {
					entity.setHu_invitetype("1");
				}
				
				if (entity.getHu_invitetype().equals("3")) {
					role = res.getString(R.string.cb_role_name_head_teacher);
				} else if (entity.getHu_invitetype().equals("2")) {
					role = res
							.getString(R.string.cb_role_name_guider);
				} else {
					role = res.getString(R.string.cb_role_name_lecturer);
				}
				holder.tvw_role.setText(role);
		// Visibility is set on every bind because rows are recycled, and a view last used for an
		// expanded row would otherwise stay visible.
		if(entity.isExpandable) {
			holder.mCalendarView.setVisibility(View.VISIBLE);
			holder.mCalendarView.getMonthData();
		}else {
			holder.mCalendarView.setVisibility(View.GONE);
		}
		// Opens on today in month view, with a range from the same day in year 100 to one hundred
		// years ahead; a fresh manager is built on each bind so a recycled calendar does not keep
		// another row's month.
		final CalendarManager manager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
		holder.mCalendarView.init(manager);
		holder.mCalendarView.setOnClassClickListener(this);
		holder.mCalendarView.setData(entity);
	}
	
	static class Holder extends BaseHolder {
		TextView tvw_course_name;
		TextView tvw_role;
		TextView tvw_course_text;
		ImageView ivw_arr_down;
		private CollapseCalendarView mCalendarView;
		
		public Holder(View convertView) {
			super(convertView);
			findView();
		}
		
		@SuppressWarnings("deprecation")
		void findView() {
			tvw_course_text = (TextView)findViewById(R.id.tvw_course_text);
			tvw_course_name = (TextView)findViewById(R.id.tvw_course_name);
			tvw_role = (TextView)findViewById(R.id.tvw_role);
			ivw_arr_down = (ImageView)findViewById(R.id.ivw_arr_down);
			mCalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
		}
		
	}
	
	/*-------------------------------------------公开方法------------------------------------------*/
	public void setSystemdate(long systemdate) {
		this.systemdate = systemdate;
	}
	
	public void setDialogShow(DialogShow dialog){
		this.animDialog = dialog;
	}

	@Override
	public void onClassClick(CoursesBookingEntity entity,String hu_teacherid) {
		Intent intent = new Intent(mContext,
				CoursesBookingDetailActivity.class);
		intent.putExtra("hu_coursename", entity.hu_coursename);
		intent.putExtra("hu_classid", entity.hu_classid);
		// Without a course list id, the class begin date is sent as the course date, so the detail
		// screen always receives a date extra; fromWhere is fixed at 4 for every launch from this
		// adapter.
		if (entity.hu_courselistid!=null) {
			intent.putExtra("hu_courselistid", entity.hu_courselistid);
			intent.putExtra("hu_coursedatestr", entity.hu_coursedatestr);
		}else {
			intent.putExtra("hu_coursedatestr", entity.hu_classbegindatestr);
		}
		intent.putExtra("hu_invitetype", entity.hu_invitetype);
		intent.putExtra("hu_teacherid", hu_teacherid);
		intent.putExtra("fromWhere", 4);

		mContext.startActivity(intent);
		
	}
	
	/**
	 * Handles both steps of the chain: a successful confirm-course request starts the fire medal
	 * award for the held course, reusing this same callback with REQUEST_ADD_FIRE, and a
	 * successful award does nothing further.
	 */
	EntityCallbackListener callback = new EntityCallbackListener() {
		
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			if (requestCode == REQUEST_CONFIRM_COURSE) {
				if(fireEntity != null)
					PersonalCenterService.awardMedal(mContext, REQUEST_ADD_FIRE, callback, PersonalCenterHonorEntity.MEDALTYPE_FIRE, fireEntity.getHu_courselistid());
				else {
					fireEntity = null;
				}
			}
			
		}
		
		@Override
		public void onFinish(int requestCode) {
			// Runs for any request code, so the dialog dismissal and list refresh are not limited
			// to the confirm request.
			waitDialog.dismiss();
			// 刷新数据
			mRefreshView.executeRefresh();
		}
	};
	
}
