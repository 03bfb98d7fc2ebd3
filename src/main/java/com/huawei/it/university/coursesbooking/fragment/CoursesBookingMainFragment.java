/*
 * Shows a pull-to-refresh list of course bookings and switches between the list, an empty-state
 * panel and a network-error panel according to each fetch's outcome. The pull listener routes
 * refreshes to getData, which either queries the booking service by targetType or, for targetType
 * 4, first checks the current list for the requested date before asking for that day's lectures.
 * Both requests answer through the shared callback, which feeds the adapter and sets panel
 * visibility. The adapter calls showDialog to reveal a panel owned by the host activity, which a
 * delayed runnable hides after 3500 ms unless dismissed first.
 */
package com.huawei.it.university.coursesbooking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.MainActivity;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.coursesbooking.activity.CoursesBookingCalendarActivity;
import com.huawei.it.university.coursesbooking.adapter.CoursesBookingAdapter;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.coursesbooking.service.CoursesBookingService;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 课程预约 <br/>
 */
public class CoursesBookingMainFragment extends AppSupportFragment implements CoursesBookingAdapter.DialogShow,
        View.OnClickListener {

    private CoursesBookingMainFragment coursesBookingMainFragment;
    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private List<String> data;
    private CoursesBookingAdapter mAdapter;

    private ImageView iv_empty;
    private LinearLayout llt_empty;
    /**
     * Read from the arguments; 4 selects the local date-check path in getData, 3 clears the
     * unread-message count on success, and any other value is passed straight to the service.
     */
    private int targetType;
    private static final String KEY_TARGET_TYPE = "key_target_type";
    private static final String KEY_COURSE_DATE_STR = "key_course_date_str";
    private static final String KEY_COURSE_DATE_LIST = "key_course_date_list";
    /**
     * Date string from the arguments, compared for equality with each entity's field of the same
     * name when targetType is 4.
     */
    private String hu_coursedatestr;
    private CoursesBookingEntity entity;
    private TextView tvw_net_error_text;
    private ImageView iv_cancel;
    /**
     * Panel found in the host activity's layout rather than this fragment's, so it outlives the
     * fragment's own views; showDialog shows it and the handler or cancel button hides it.
     */
    private LinearLayout view;
    private ImageView no_plan_icon_direction;
    private ImageView no_plan_icon_direcyue;
    ImageView floatingActionButton;
    LinearLayout llt_net_error;
    public static final int CANT_CANCEL_MESSAGE = 250;
    /**
     * Built without a Looper argument, so messages run on the thread that constructed the
     * fragment; hiding the panel is done here rather than inside the runnable.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
            case CANT_CANCEL_MESSAGE:
                view.setVisibility(View.GONE);
                break;
            }
        };
    };

    /**
     * Shared by both service requests, so list results of either kind land in the same adapter and
     * panels.
     */
    EntityCallbackListener callback = new EntityCallbackListener() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // Replaces the list field, so a later targetType 4 refresh checks the date against the
            // last response rather than the list passed in the arguments.
            list = re.getList(CoursesBookingEntity.class);
            LogUtils.e("CourseBookingMainFragment  requestCode=" + requestCode + ",re="
                    + re.toString());
            // The adapter is refreshed before the null check, so a null result reaches it as well.
            mAdapter.refresh(list);
            if (list != null) {
                mAdapter.setSystemdate(System.currentTimeMillis());

                // An empty result shows the empty panel and both direction icons but leaves the
                // list view visible.
                if (list.size() == 0) {
                    llt_empty.setVisibility(View.VISIBLE);
                    mRefreshView.setVisibility(View.VISIBLE);
                    no_plan_icon_direction.setVisibility(View.VISIBLE);
                    no_plan_icon_direcyue.setVisibility(View.VISIBLE);
                } else {
                    mRefreshView.setVisibility(View.VISIBLE);
                    llt_empty.setVisibility(View.GONE);
                    no_plan_icon_direction.setVisibility(View.GONE);
                    no_plan_icon_direcyue.setVisibility(View.GONE);
                }
                // Resets the stored unread count to 0 and broadcasts the change only when it was
                // nonzero; the getActivity check keeps a reply that arrives after detach from
                // using a missing activity.
                if (targetType == 3 && getActivity() != null) {
                    int lastMessageCount = SharedPreferencesUtil.getInt(CoursesBookingMainFragment.this.getActivity(), "sp_un_read_message_count");
                    if (lastMessageCount != 0){
                    	SharedPreferencesUtil.putInt(CoursesBookingMainFragment.this.getActivity(), "sp_un_read_message_count", 0);
                   	
                    	getActivity().sendBroadcast(new Intent(
                            "action.message.count.change"));
                    }
                    
                }
                if (mAdapter.getCurrentPage() >= re.totalpage
                        && targetType == 0) {
                    LogUtils.d("footerview count-->" + mListView.getFooterViewsCount());
                    if (mListView.getFooterViewsCount() == 0) {
                    }
                } else {
                    if (mListView.getFooterViewsCount() > 0) {
                    }
                }
            }
            else {
                // A null result is handled like an empty one.
                llt_empty.setVisibility(View.VISIBLE);
                mRefreshView.setVisibility(View.VISIBLE);
                no_plan_icon_direction.setVisibility(View.VISIBLE);
                no_plan_icon_direcyue.setVisibility(View.VISIBLE);
                mAdapter.refresh(list);
            }
            // Success reports the adapter's current page and 1, while the failure and no-network
            // paths report 0 and 0.
            mRefreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), 1);
            llt_net_error.setVisibility(View.GONE);
            // The floating button is hidden on failure and shown again here once a load succeeds.
            floatingActionButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish(int requestCode) {
        }

        // Clears the list and shows the error panel with the load-failure text; tapping the panel
        // starts a new refresh through onClick.
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            LogUtils.e("CourseBooking  msg=" + msg);
            mAdapter.refresh(null);
            llt_net_error.setVisibility(View.VISIBLE);
            llt_empty.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            no_plan_icon_direction.setVisibility(View.GONE);
            no_plan_icon_direcyue.setVisibility(View.GONE);
            floatingActionButton.setVisibility(View.GONE);
            tvw_net_error_text.setText(R.string.load_fail_text);
            mRefreshView.onRefreshOrLoadComplete(0, 0);
        };

        // Same panel state as onFailure, but with the network-error text.
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            mAdapter.refresh(null);
            llt_net_error.setVisibility(View.VISIBLE);
            llt_empty.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            no_plan_icon_direction.setVisibility(View.GONE);
            no_plan_icon_direcyue.setVisibility(View.GONE);
            floatingActionButton.setVisibility(View.GONE);
            tvw_net_error_text.setText(R.string.net_error_text);
            mRefreshView.onRefreshOrLoadComplete(0, 0);
        };
    };

    /**
     * Posted with a 3500 ms delay by showDialog and withdrawn by the cancel button and
     * handlerRemoves.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(CANT_CANCEL_MESSAGE);
        }
    };
    /**
     * Starts empty, but initData may replace it with the serialized list from the arguments, which
     * is null when that key is absent.
     */
    private List<CoursesBookingEntity> list = new ArrayList<CoursesBookingEntity>();

    /**
     * findView must run before initData, which uses the list and refresh views it looks up.
     */
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.courses_booking_main_fragment);
        findView();
        initData();
    }

    private void findView() {
        mRefreshView = (PullToRefreshView) findViewById(R.id.mRefreshView);
        mListView = (ListView) findViewById(R.id.mListView);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        llt_empty = (LinearLayout) findViewById(R.id.llt_empty);
        no_plan_icon_direcyue = (ImageView) findViewById(R.id.no_plan_icon_direcyue);
        no_plan_icon_direction = (ImageView) findViewById(R.id.no_plan_icon_direction);
        floatingActionButton = (ImageView) findViewById(R.id.floatingActionButton);
        llt_net_error = (LinearLayout) findViewById(R.id.llt_net_error);
        tvw_net_error_text = (TextView) findViewById(R.id.tvw_net_error_text);

        llt_net_error.setOnClickListener(this);
        floatingActionButton.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        mRefreshView.executeRefresh();
        floatingActionButton.setVisibility(View.VISIBLE);
    }

    public void initData() {
        // Needs the host activity's layout to contain this panel; it starts hidden.
        view = (LinearLayout) getActivity().findViewById(R.id.lly_translatoion);
        view.setVisibility(View.GONE);
        iv_cancel = (ImageView) view.findViewById(R.id.dismiss_popupWindow);
        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing the pending runnable stops a later timed hide from firing after the
                // user has already dismissed the panel.
                handler.removeCallbacks(runnable);
                view.setVisibility(View.GONE);
            }
        });
        // Without arguments, targetType stays 0, hu_coursedatestr stays null and list keeps its
        // empty value.
        if (getArguments() != null) {
            targetType = getArguments().getInt(KEY_TARGET_TYPE);
            hu_coursedatestr = getArguments().getString(KEY_COURSE_DATE_STR);
            list = (List<CoursesBookingEntity>) getArguments().getSerializable(KEY_COURSE_DATE_LIST);

        }

        mAdapter = new CoursesBookingAdapter(getActivity(), getFragmentManager(), targetType,
                mRefreshView, this);
        mAdapter.refresh(list);
        // A page size of Integer.MAX_VALUE with loading disabled keeps the whole result in one
        // page; getData requests the same size.
        mAdapter.setPageSize(Integer.MAX_VALUE);
        mRefreshView.setLoadable(false);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(mContext.getResources().getDimensionPixelSize(R.dimen.dp_3));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // The value returned by the adapter's loadingFirstPage is used as the page number
                // to fetch.
                getData(mAdapter.loadingFirstPage());
            }

            @Override
            public void onLoadMore() {
                getData(1);
            }
        });
        setTopBar();
        mRefreshView.executeRefresh();
    }

    public void setTopBar() {
        // The casts require this fragment to be hosted by MainActivity; any other host throws
        // ClassCastException.
        RelativeLayout layout_top_action_bar = ((MainActivity) mContext).getTopBar();
        ImageView btn_left = ((ImageView) layout_top_action_bar.findViewById(R.id.btn_left));
        btn_left.setImageResource(R.drawable.icon_back);
        btn_left.setVisibility(View.VISIBLE);
        RelativeLayout rlt_btn_right = (RelativeLayout) layout_top_action_bar
                .findViewById(R.id.rl_right);
        rlt_btn_right.setVisibility(View.VISIBLE);
        rlt_btn_right.setOnClickListener(this);
        // 设置有无红点
        int lastMessageCount = SharedPreferencesUtil.getInt(mContext, "sp_un_read_message_count", 0);
        LogUtils.e("mccr--CoursesBookingMainFragment --------->int lastMessageCount =" + lastMessageCount);
        ((MainActivity) mContext).setRedPoint(lastMessageCount);
    }

    /**
     * For targetType 4 the page argument is not used; the outcome depends only on list and
     * hu_coursedatestr.
     */
    private void getData(int currentPage) {
        if (targetType != 4) {
            // The callback receives 0 as its requestCode for both request kinds.
            CoursesBookingService
                    .getCoursesBookingList(mContext, 0, callback, targetType, currentPage,
                            Integer.MAX_VALUE);

        } else {
            if (list != null && list.size() > 0) {
                boolean flag = false;
                // The flag ends true if any entity's date equals hu_coursedatestr; for example,
                // with dates A and B and a requested date of B, the day's lectures are fetched.
                for (int i = 0; i < list.size(); i++) {
                    CoursesBookingEntity entity = list.get(i);
                    if (hu_coursedatestr.equals(entity.hu_coursedatestr)) {
                        flag = true;
                    }
                }
                if (flag) {

                    CoursesBookingService.showcalenderDayLecture(mContext, 0, callback,
                            hu_coursedatestr);

                } else {
                    // With no matching date the empty state is shown locally and no request is
                    // sent; unlike the callback path, iv_empty is also made visible.
                    iv_empty.setVisibility(View.VISIBLE);
                    llt_empty.setVisibility(View.VISIBLE);
                    no_plan_icon_direction.setVisibility(View.VISIBLE);
                    no_plan_icon_direcyue.setVisibility(View.VISIBLE);
                    mRefreshView.onRefreshOrLoadComplete(0, 0);
                }

            } else {
                // A null or empty list only completes the refresh and leaves the panels as they
                // were.
                mRefreshView.onRefreshOrLoadComplete(0, 0);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_right:

            break;
        case R.id.floatingActionButton:
            // The floating button opens the booking calendar screen.
            Intent intent = new Intent(mContext, CoursesBookingCalendarActivity.class);
            mContext.startActivity(intent);
            break;
        case R.id.llt_net_error:
            // Tapping the error panel retries the load.
            mRefreshView.executeRefresh();
            break;
        }

    }

    @Override
    public void showDialog() {
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        Log.e("amtf", "======>进到回调接口中来");

        handler.postDelayed(runnable, 3500);
    }

    /**
     * Cancels any pending timed hide and hides the panel at once.
     */
    public void handlerRemoves() {
        handler.removeCallbacks(runnable);
        view.setVisibility(View.GONE);
    }
}
