/*
 * Shows a pull-to-refresh list of bookable courses, loaded through CoursesBookingService and
 * rendered by CoursesBookingCalendarAdapter. Pull-to-refresh and load-more gestures call getData,
 * and the shared callback parses the response and switches between the list, the empty panel and
 * the error panel. Tapping a row toggles its expansion, and only one row stays expanded at a time.
 * The expanded position is remembered in lastClickPostion and reapplied each time a new list
 * arrives.
 */
package com.huawei.it.university.coursesbooking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.university.HUBaseActivity;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.coursesbooking.adapter.CoursesBookingCalendarAdapter;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingCalendarEntity;
import com.huawei.it.university.coursesbooking.service.CoursesBookingService;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.List;

public class CoursesBookingCalendarActivity extends HUBaseActivity implements View.OnClickListener {
	
	/**
	 * Request code passed to the service; onSuccess only processes responses carrying this code.
	 */
	public static final int REQ_MORE_COURSE=0x01111111;
	public ImageView btn_left;
	private ImageView btn_right, iv_empty;

	private RelativeLayout rlt_btn_left, layout_top_action_bar, rl_right;
	
    Long beginTime;
	
	private ListView mListView;

	private CoursesBookingCalendarAdapter mAdapter;

	private PullToRefreshView mRefreshView;

	private TextView tv_message;
	
	private TextView tv_center;
	private TextView tvw_net_error_text;
	private LinearLayout llt_empty,llt_net_error;
	/**
	 * Latest parsed response. The row click handler indexes into it directly, so it is null until
	 * the first successful load.
	 */
	private List<CoursesBookingCalendarEntity> list;
	/**
	 * The row currently or most recently expanded, so it can be collapsed when another row is
	 * opened.
	 */
	CoursesBookingCalendarEntity lastClickEntity = null;
	/**
	 * Position of the last row that was expanded, or -1 if none has been. It is not cleared when a
	 * row is collapsed.
	 */
	int lastClickPostion = -1;
	public static final int CANT_CANCEL_MESSAGE = 250;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courses_booking_calendar_aty);
		initViewData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViewData() {

		layout_top_action_bar = (RelativeLayout) findViewById(R.id.hu_top_action_bar);
		rlt_btn_left = (RelativeLayout) findViewById(R.id.rlt_btn_left);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		tv_message = (TextView) findViewById(R.id.tv_message);
		mRefreshView = (PullToRefreshView) findViewById(R.id.mRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		iv_empty = (ImageView) findViewById(R.id.iv_empty);
		llt_empty = (LinearLayout) findViewById(R.id.llt_empty);
		llt_net_error = (LinearLayout) findViewById(R.id.llt_net_error);
		tvw_net_error_text =  (TextView)findViewById(R.id.tvw_net_error_text);
		llt_net_error.setOnClickListener(this);
		
		rlt_btn_left.setOnClickListener(this);
		
		mAdapter = new CoursesBookingCalendarAdapter(this, mRefreshView);
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dp_3));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on an expanded row only collapses it. A tap on a collapsed row first
				// collapses the previous row, then expands this one.
				if (list.get(position).isExpandable) {
					list.get(position).isExpandable = false;
				} else {
					if (lastClickEntity != null) {
						lastClickEntity.isExpandable = false;
					}
					list.get(position).isExpandable = true;
					lastClickPostion = position;
				}
				lastClickEntity = list.get(position);
				mAdapter.notifyDataSetChanged();
				mListView.smoothScrollToPosition(position);
			}
		});

		mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				getData(mAdapter.loadingFirstPage());
			}

			@Override
			public void onLoadMore() {
				getData(mAdapter.loadingNextPage());
			}

		});
		// Triggers the listener's onRefresh, which performs the first load. The pull listener must
		// already be set for this to fetch anything.
		mRefreshView.executeRefresh();
		
		rlt_btn_left.setOnClickListener(this);
		llt_net_error.setOnClickListener(this);

		btn_left.setImageResource(R.drawable.icon_back);
		tv_center.setText(getResources().getString(R.string.cb_courses_booking));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every request, whether first page or next page, goes through the same call with
	 * REQ_MORE_COURSE. The response is handled by the shared callback field.
	 */
	private void getData(final int currentPage) {
		CoursesBookingService.getMoreCourses(this, REQ_MORE_COURSE, callback);
	}
	
	EntityCallbackListener callback = new EntityCallbackListener() {
		
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			LogUtils.d("requestCode="+requestCode+",re="+re.toString());
			if (requestCode == REQ_MORE_COURSE) {
				Gson gson = new Gson();
				// The items field is deserialized with Gson into a list of entities. This replaces
				// the previous list object, so earlier expansion flags are lost.
				list = gson.fromJson(re.items,
						new TypeToken<List<CoursesBookingCalendarEntity>>() {
						}.getType());
				// Reapplies the remembered expansion to the new list. For example, with
				// lastClickPostion 3, a list of 4 items expands index 3, while a list of 3 items
				// leaves all rows collapsed.
				if (lastClickPostion != -1 && list != null && list.size() > lastClickPostion) {
					list.get(lastClickPostion).isExpandable = true;
					lastClickEntity = list.get(lastClickPostion);
				}
				mAdapter.refresh(list);
				// Reports the adapter's current page together with the server's total page count,
				// so the refresh view can end the gesture and decide whether more pages exist.
				mRefreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), re.totalpage);
				// A null or empty list shows the empty panel over the list. In both branches the
				// error panel is hidden.
				if (list == null || list.size() == 0) {
					llt_empty.setVisibility(View.VISIBLE);
					mRefreshView.setVisibility(View.VISIBLE);
					llt_net_error.setVisibility(View.GONE);
				}
				else {
					llt_empty.setVisibility(View.GONE);
					mRefreshView.setVisibility(View.VISIBLE);
					llt_net_error.setVisibility(View.GONE);
				}
			}
			
		}
		@Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            // Clears the rows so the error panel is not shown above stale data. Completing with 0
            // and 0 stops the refresh indicator.
            mAdapter.refresh(null);
            llt_net_error.setVisibility(View.VISIBLE);
            llt_empty.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            tvw_net_error_text.setText(R.string.net_error_text);
            mRefreshView.onRefreshOrLoadComplete(0,0);
        }

        @Override
        public void onFailure(int statusCode, String error) {
            super.onFailure(statusCode, error);
            mAdapter.refresh(null);
            llt_empty.setVisibility(View.GONE);
            llt_net_error.setVisibility(View.VISIBLE);
            mRefreshView.setVisibility(View.VISIBLE);
            // Same handling as the no-network case, but with the load-failure message instead.
            tvw_net_error_text.setText(R.string.load_fail_text);
            mRefreshView.onRefreshOrLoadComplete(0,0);
        }
		@Override
		public void onFinish(int requestCode) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llt_net_error:
			ToastUtils.toastShort(this,getString(R.string.click_to_refresh));
			// Re-runs the refresh path, which goes through onRefresh and reloads from the first
			// page.
			mRefreshView.executeRefresh();
			break;
		case R.id.rlt_btn_left:
			finish();
			break;
		}
	}
}
