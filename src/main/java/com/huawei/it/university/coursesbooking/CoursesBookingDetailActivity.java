package com.huawei.it.university.coursesbooking;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.huawei.it.ilearning.libray.utils.RangHelper;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.university.HUBaseActivity;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.common.widget.CourseListView2;
import com.huawei.it.university.common.widget.CourseView;
import com.huawei.it.university.common.widget.MyPagerAdapter;
import com.huawei.it.university.common.widget.ScrollViewExtend;
import com.huawei.it.university.common.widget.ViewPager;
import com.huawei.it.university.coursesbooking.adapter.CoursesBookingAdapter;
import com.huawei.it.university.coursesbooking.adapter.CouseBookDocumentAdapter;
import com.huawei.it.university.coursesbooking.entity.CourseBookDocumentEntity;
import com.huawei.it.university.coursesbooking.entity.CourseEntity2;
import com.huawei.it.university.coursesbooking.service.CoursesBookingService;
import com.huawei.it.university.coursesbooking.util.CommonUtils;
import com.huawei.it.university.personalcenter.entity.UserInfo;
import com.huawei.it.university.personalcenter.entity.PersonalCenterHonorEntity;
import com.huawei.it.university.personalcenter.service.PersonalCenterService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Shows a class's courses week by week and lets the user book, confirm, cancel or refuse the
 * selected course. It also lists the course documents when opened as a plan.
 */
public class CoursesBookingDetailActivity extends HUBaseActivity implements CoursesBookingAdapter.DialogShow, View.OnClickListener, CourseListView2.OnCourseClickListener {
    public final static String HU_CLASSID = "hu_classid";
    public final static String HU_COURSELISTID = "hu_courselistid";
    public final static String HU_COURSEDATE = "hu_coursedatestr";
    public final static String HU_INVITETYPE = "hu_invitetype";
    public final static String HU_TEACHERID = "hu_teacherid";
    public final static String HU_COURSENAME = "hu_coursename";
    public final static String HU_EMPNUM = "hu_employeenumber";
    public final static String HU_USERID = "hu_teacheruserid";
    public final static String FROMHOMEPAGE = "fromHomePage";
    public final static String FROMWHERE="fromWhere";
    public final static String COURSEID="courseId";

    public String hu_classid;
    public String hu_courselistid;
    public String hu_teacherid;
    public String hu_coursename;
    public String hu_coursedatestr;
    public int hu_invitetype;
    public int isPlan;

    public boolean fromHomePage = false;

    // 网络请求返回码记录
    private static final int REQ_GET_COURSE_BOOKING_DETAIL = 3355443;
    /**
     * Request codes are used only to route responses in the callback below, so each must stay
     * distinct.
     */
    private static final int REQ_CONFIRM_BOOKING = 4473924;
    private static final int REQ_CONFIRM_CANCEL = 5592405;
    private static final int REQ_REFUSE_BOOKING = 6710886;
    private static final int REQ_INITIVE_BOOKING = 269488144;
    private static final int REQ_BOOKCOUSRSE_DOCUMENT = 555819298;
    private static final int REQ_AWARD_METAL = 555819297;//颁发奖牌
    public static final String RES_TYPE_PDF = "pdf";
    public static final String RES_TYPE_WORD = "word";
    public static final String RES_TYPE_PPT = "ppt";
    public static final String RES_TYPE_EXCEL = "excel";
    private MyPagerAdapter mPageAdapter;
    private ArrayList<View> mPageViews;
    private ViewPager mPager;
    private MyPagerAdapter mFramePageAdapter;
    private ArrayList<View> mFramePageViews;
    private ViewPager mFramePager;
    private TextView tvw_title;
    private RelativeLayout rlt_btn_left, rl_right;
    private RelativeLayout layout_top_action_bar;
    private ImageView btn_left, btn_right;
    private TextView tv_center;
    private View mView;
    private String courseId;

    LinearLayout llt_vp_weekdays;
    RelativeLayout rlt_pre, rlt_next;
    LinearLayout llt_weekdates;
    ScrollViewExtend scrollView;
    CourseListView2 courseListView2;
    RelativeLayout rlt_loc;
    TextView tv_month, tv_year, tvw_addr, tvw_teacher_phone, tvw_teacher_id, tvw_count;
    RelativeLayout rlt_call;
    TextView btn_accept, btn_refuse;
    Resources res;

    private ScrollViewExtend scv;

    private CouseBookDocumentAdapter couseBookDocumentAdapter;
    private TextView tv_cailiao;
    private ListView listview_cailiao;
    private List<CourseBookDocumentEntity> documentslist;
    private View footRoot;
    private LinearLayout ll_material_head;

    private String pattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * These formatters are shared instances, and SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
    private String pattern2 = "yyyy-MM-dd";
    private SimpleDateFormat sdf2 = new SimpleDateFormat(pattern2, Locale.getDefault());

    Date date = new Date();
    Calendar calendar = Calendar.getInstance();

    private CourseEntity2 currentClass;
    private CourseEntity2 currentCourse;
    private CourseEntity2 fireCourse;
    List<CourseEntity2> currentList;
    int hu_invalidflag = 3;
    int hu_initiativeflag = -1;
    String hu_teacheruserid, hu_employeenumber;

    private int dateIndex;

    Calendar currentMonday;
    private Map<Integer, List<CourseEntity2>> weeksMap = new HashMap<>();

    EntityCallbackListener callback = new EntityCallbackListener() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            LogUtils.d("requestCode=" + requestCode + ",re=" + re.toString());
            if (requestCode == REQ_GET_COURSE_BOOKING_DETAIL) {// 获取课表相关信息
                Gson gson = new Gson();
                List<CourseEntity2> list = gson.fromJson(re.items, new TypeToken<List<CourseEntity2>>() {
                }.getType());
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first entry is used as the class. Its hu_courseList holds the courses
                // shown in the week view.
                currentClass = list.get(0);
                LogUtils.d("CoursesBookingEntity.INVALID_FLAG_YES=" + currentClass.hu_classbegindatestr + ",end=" + currentClass.hu_classenddatestr);
                processData(currentClass);
            } else if (requestCode == REQ_CONFIRM_BOOKING) {// 同意约课
                ToastUtils.toastShort(CoursesBookingDetailActivity.this, getString(R.string.sk_scu_book));
                // Status 3 turns the accept button into a cancel button.
                changeStatus(3);
                //约课成功后为火花课程颁发奖牌
                if (fireCourse!=null){
                    // fireCourse is captured when accept is clicked and cleared once the medal
                    // request is sent. A later confirm therefore awards nothing unless the course
                    // is captured again.
                    PersonalCenterService.awardMedal(CoursesBookingDetailActivity.this, REQ_AWARD_METAL, callback,PersonalCenterHonorEntity.MEDALTYPE_FIRE,fireCourse.hu_courselistid);
                    fireCourse=null;
                }
            } else if (requestCode == REQ_INITIVE_BOOKING) {// 主动约课
                ToastUtils.toastShort(CoursesBookingDetailActivity.this, getString(R.string.sk_scu_book));
                changeStatus(3);
            } else if (requestCode == REQ_CONFIRM_CANCEL) {// 取消约课
                ToastUtils.toastShort(CoursesBookingDetailActivity.this, getString(R.string.sk_scu_cancel));
                changeStatus(2);
            } else if (requestCode == REQ_REFUSE_BOOKING) {// 婉拒约课
                ToastUtils.toastShort(CoursesBookingDetailActivity.this, getString(R.string.sk_scu_refuse));
                // Status 4 hides both buttons after a refusal.
                changeStatus(4);
            }else if (requestCode == REQ_AWARD_METAL){//颁发奖牌
            }else if (requestCode == REQ_BOOKCOUSRSE_DOCUMENT){//查询课程相关文件，更新页面
                documentslist = re.getListForData(CourseBookDocumentEntity.class);
                // A null or empty document list is shown as a count of "0".
                if (documentslist!=null&&documentslist.size()!=0){
                    tv_cailiao.setText(getResources().getString(R.string.str_documents, documentslist.size()+""));
                }else {
                    tv_cailiao.setText(getResources().getString(R.string.str_documents, "0"));
                }
                couseBookDocumentAdapter.refresh(documentslist);
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            // Any failure resets the document count to 0, whichever request failed.
            tv_cailiao.setText(getResources().getString(R.string.str_documents,"0"));
            LogUtils.e("errorCode" + errorCode + ",msg=" + msg);
        }

        @Override
        public void onServiceDataHasException(int requestCode, int errorCode, String msg) {
            super.onServiceDataHasException(requestCode, errorCode, msg);
            if (requestCode == REQ_INITIVE_BOOKING) {
                ToastUtils.toastShort(CoursesBookingDetailActivity.this, msg);
                btn_accept.setClickable(false);
            } else if (requestCode == REQ_CONFIRM_BOOKING) {
                ToastUtils.toastShort(CoursesBookingDetailActivity.this, msg);
                btn_accept.setClickable(false);
            }
        }

        @Override
        public void onFinish(int requestCode) {
          // Every request except the detail fetch and the medal award reloads the class detail
          // when it finishes, whether it succeeded or failed. That includes the document query.
          // This is how the buttons and course list pick up the server's new state after confirm,
          // cancel or refuse.
          if (requestCode != REQ_GET_COURSE_BOOKING_DETAIL && requestCode != REQ_AWARD_METAL)
            initData();
        }
    };


    /**
     * The status starts at 2, matching the booking state in changeStatus.
     */
    private int currentStatus = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_paln_course_detail_aty);
        Intent intent = getIntent();
        if (intent != null){
            hu_classid = intent.getStringExtra(HU_CLASSID);
            hu_courselistid = intent.getStringExtra(HU_COURSELISTID);
            hu_coursedatestr = intent.getStringExtra(HU_COURSEDATE);
            // If no invite type is passed, it defaults to 3.
            hu_invitetype = intent.getIntExtra(HU_INVITETYPE, 3);
            hu_teacherid = intent.getStringExtra(HU_TEACHERID);
            hu_coursename = intent.getStringExtra(HU_COURSENAME);
            fromHomePage = intent.getBooleanExtra(FROMHOMEPAGE, false);
            // When FROMWHERE is missing, isPlan is -1. Only a value of 1 loads course documents.
            // Values 2 and 4 hide the material list.
            isPlan=intent.getIntExtra(FROMWHERE,-1);
            courseId=intent.getStringExtra(COURSEID);
            initDate();
            initData();
        }

        tv_cailiao = (TextView) findViewById(R.id.tv_cailiao);
        listview_cailiao = (ListView) findViewById(R.id.listview_cailiao);
        initFootView();
        // The footer is added before setAdapter, which older ListView versions require.
        // initFootView must run first, because the listeners bound below use views it inflates.
        listview_cailiao.addFooterView(footRoot);
        couseBookDocumentAdapter = new CouseBookDocumentAdapter(this);
        listview_cailiao.setAdapter(couseBookDocumentAdapter);
        if (isPlan==1) {
            getDocument();
        }else{
            tv_cailiao.setVisibility(View.GONE);
        }
        ll_material_head= (LinearLayout) findViewById(R.id.ll_material_head);
        layout_top_action_bar = (RelativeLayout) findViewById(R.id.hu_top_action_bar);
        rlt_btn_left = (RelativeLayout) findViewById(R.id.rlt_btn_left);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        btn_right = (ImageView) findViewById(R.id.btn_right);
        scv = (ScrollViewExtend) findViewById(R.id.scv);
        rlt_pre = (RelativeLayout) findViewById(R.id.rlt_pre);
        rlt_next = (RelativeLayout) findViewById(R.id.rlt_next);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tvw_teacher_id = (TextView) findViewById(R.id.tvw_teacher_id);

        llt_weekdates = (LinearLayout) findViewById(R.id.llt_weekdates);
        mPager = (ViewPager) findViewById(R.id.pager);
        mFramePager = (ViewPager) findViewById(R.id.pager1);
        llt_vp_weekdays = (LinearLayout) findViewById(R.id.llt_vp_weekdays);
        courseListView2 = (CourseListView2) findViewById(R.id.courseListView);

        hu_employeenumber = UserInfo.readHuEmployeeNumber(this);
        hu_teacheruserid = UserInfo.readHuTeacherUserId(this);

        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setImageResource(R.drawable.icon_back);
        rl_right.setVisibility(View.INVISIBLE);
        tv_center.setText(getResources().getString(R.string.cb_courses_booking1));
        res = getResources();
        courseListView2.postInvalidate();
        courseListView2.setOnCourseClickListener(this);
        if(isPlan!=4&&isPlan!=2) {
            courseListView2.setFromWhere(true);
        }else{
            courseListView2.setFromWhere(false);
            materialHideOrShow(true);
        }

        // 选中课程名称显示成跑马灯
        tv_center.setSingleLine(true);
        tv_center.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_center.setHorizontallyScrolling(true);
        tv_center.setFocusableInTouchMode(true);
        tv_center.setFocusable(true);
        tv_center.setMarqueeRepeatLimit(-1);

        // 绑定监听事件
        rlt_pre.setOnClickListener(this);
        rlt_next.setOnClickListener(this);
        // rlt_loc, rlt_call, tvw_count and the two buttons live in the footer. They exist only
        // after initFootView.
        rlt_loc.setOnClickListener(this);
        rlt_call.setOnClickListener(this);
        tvw_count.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        rlt_btn_left.setOnClickListener(this);
        listview_cailiao.setOnItemClickListener(new mOnItemClickListener());

    }
    private void initFootView() {
        footRoot = LayoutInflater.from(this).inflate(R.layout.coursebookingfootview, null);
        tvw_addr = (TextView) footRoot.findViewById(R.id.tvw_addr);
        tvw_teacher_phone = (TextView) footRoot.findViewById(R.id.tvw_teacher_phone);
        tvw_count = (TextView) footRoot.findViewById(R.id.tvw_count);
        rlt_loc = (RelativeLayout) footRoot.findViewById(R.id.rlt_loc);
        rlt_call = (RelativeLayout) footRoot.findViewById(R.id.rlt_call);
        btn_accept = (TextView) footRoot.findViewById(R.id.btn_accept);
        btn_refuse = (TextView) footRoot.findViewById(R.id.btn_refuse);
    }

    public void initDate(){
        try {
            // When no date string is given, date keeps the time it was created with. A parse error
            // leaves currentMonday null, and then week paging only shows the no-more-data message.
            if (hu_coursedatestr!=null) date = sdf2.parse(hu_coursedatestr);
            calendar.setTime(date);
            currentMonday = CommonUtils.getMonday(calendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isPlan=-1;
    }

    public void getDocument(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(COURSEID,courseId);
        }catch (Exception e){

        }
        CoursesBookingService.getCourseBookDocuments(this,REQ_BOOKCOUSRSE_DOCUMENT,callback,jsonObject);
    }

    public void initData() {
        CoursesBookingService.getCourseBookingDetail(
                this, REQ_GET_COURSE_BOOKING_DETAIL, callback, hu_classid, hu_invitetype);
    }


    @Override
    public void showDialog() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlt_pre) {
            // Paging stops at the earliest and latest weeks that hold courses. currentMonday is
            // moved in place by seven days.
            if (currentMonday != null && CommonUtils.getWeekIndex(currentMonday) > minDate) {
                currentMonday.add(Calendar.DAY_OF_MONTH, -7);
                fillData(currentMonday);
            } else {
                ToastUtils.toastShort(CoursesBookingDetailActivity.this, getString(R.string.no_more_data));
            }
        } else if (id == R.id.rlt_next) {
            if (currentMonday != null && CommonUtils.getWeekIndex(currentMonday) < maxDate) {
                currentMonday.add(Calendar.DAY_OF_MONTH, 7);
                fillData(currentMonday);
            } else {
                ToastUtils.toastShort(CoursesBookingDetailActivity.this, getString(R.string.no_more_data));
            }
        } else if (id == R.id.rlt_loc) {
            ToastUtils.toastShort(CoursesBookingDetailActivity.this, getString(R.string.lectures_todo));
        } else if (id == R.id.rlt_call) {
            call(tvw_teacher_phone.getText().toString());
        } else if (id == R.id.tvw_count) {
            ToastUtils.toastShort(CoursesBookingDetailActivity.this, getString(R.string.lectures_todo));
        } else if (id == R.id.btn_accept) {
            if (currentCourse != null) {
                //确认课程，判断当前课程是否是火花课程。
                fireCourse = null;
                if (currentStatus == 1 && CourseEntity2.isFireType(currentCourse,System.currentTimeMillis())) {
                    fireCourse = currentCourse;
                }

                // currentStatus follows changeStatus. 1 means invited, with accept and refuse
                // shown. 2 means the course can be booked. 3 means it can be cancelled. Any other
                // value hides both buttons, so it has no case here.
                switch (currentStatus) {
                    case 1:
                        CoursesBookingService.confirmCourse(this, REQ_CONFIRM_BOOKING, callback,
                                hu_teacheruserid, currentCourse.hu_courselistid,
                                currentCourse.hu_classid, currentCourse.hu_inviteid,
                                hu_invitetype, hu_teacherid, currentCourse.hu_coursename, currentClass.hu_classbegindatestr, currentClass.hu_classenddatestr,
                                currentCourse.hu_coursebegintime.substring(0, 10), currentCourse.hu_coursebegintimestr, currentCourse.hu_courseendtimestr, currentCourse.hu_teachername, currentCourse.hu_useremail);
                        break;
                    case 2:
                        CoursesBookingService.initiativeConfirm(this, REQ_INITIVE_BOOKING, callback,
                                currentCourse.hu_courselistid,
                                currentCourse.hu_classid, hu_invitetype, hu_teacherid, currentCourse.hu_coursename, currentClass.hu_classbegindatestr, currentClass.hu_classenddatestr,
                                currentCourse.hu_coursebegintime.substring(0, 10), currentCourse.hu_coursebegintimestr, currentCourse.hu_courseendtimestr, currentCourse.hu_teachername, currentCourse.hu_useremail);
                        break;
                    case 3:
                        CoursesBookingService.cancelCourse(this, REQ_CONFIRM_CANCEL, callback,
                                hu_teacheruserid, currentCourse.hu_courselistid, currentCourse.hu_classid,
                                currentCourse.hu_inviteid, hu_invitetype, hu_teacherid, currentCourse.hu_coursename, currentClass.hu_classbegindatestr, currentClass.hu_classenddatestr,
                                currentCourse.hu_coursebegintime.substring(0, 10), currentCourse.hu_coursebegintimestr, currentCourse.hu_courseendtimestr, currentCourse.hu_teachername, currentCourse.hu_useremail);
                        break;

                }

            }
        } else if (id == R.id.btn_refuse) {
            if (currentCourse != null) {
                CoursesBookingService.refuseCourse(this, REQ_REFUSE_BOOKING, callback,
                        currentCourse.hu_inviteid);
            }
        } else if (id == R.id.rlt_btn_left) {
            finish();
        }
    }

    public void changeStatus(int type) {
        switch (type) {
            case 1:
                btn_accept.setVisibility(View.VISIBLE);
                btn_refuse.setVisibility(View.VISIBLE);
                btn_accept.setBackgroundDrawable(res.getDrawable(R.drawable.selector_accept2));
                btn_accept.setText(R.string.l_agreed_invite);
                btn_refuse.setBackgroundDrawable(res.getDrawable(R.drawable.selector_refuse2));
                break;
            case 2:
                btn_accept.setVisibility(View.VISIBLE);
                btn_refuse.setVisibility(View.GONE);
                btn_accept.setBackgroundDrawable(res.getDrawable(R.drawable.selector_book));
                btn_accept.setText(R.string.sk_book);
                break;
            case 3:
                btn_accept.setVisibility(View.VISIBLE);
                btn_refuse.setVisibility(View.GONE);
                btn_accept.setBackgroundDrawable(res.getDrawable(R.drawable.selector_cancel));
                btn_accept.setText(R.string.cancel);
                break;
            default:
                btn_accept.setVisibility(View.GONE);
                btn_refuse.setVisibility(View.GONE);
                break;
        }
        currentStatus = type;
    }

    public void call(String number){
        if(!TextUtils.isEmpty(number)) {
            // Only the first of several comma-separated numbers is dialled. ACTION_CALL places the
            // call directly and needs the CALL_PHONE permission.
            String[] nums = number.split(",");
            if(nums.length > 0) {
                String s = nums[0];
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s));
                startActivity(intent);
            }
        } else {
            ToastUtils.toastShort(this, "未获取到联系方式！");
        }
    }

    @Override
    public void onCourseClick(CourseView view) {
        // Clicks are ignored until processData has selected a first course.
        if (currentCourse==null){
            return;
        }

        // A service exception disables accept. Picking a course enables it again.
        btn_accept.setClickable(true);
        // A view without a tag hides the material list and gets the selected background. A tagged
        // view shows the material list.
        if (view.getTag()==null) {
            materialHideOrShow(true);
        }else{
            materialHideOrShow(false);
        }
        // Past courses, courses booked by others, attestation "1" and whether "0" are rejected.
        // For those, the highlight and currentCourse stay on the previous course.
        if (selectCourse(view.getCourse())) {
            // 修改选中效果view
            if (view.getTag()==null) {
                view.setBackgroundResource(R.drawable.course_selected);
            }
            tvw_addr.setText(view.getCourse().hu_trainingdddress);
            currentCourse = view.getCourse();
        }
    }
    /**
     * 隐藏还是显示物料列表
     * */
    private void materialHideOrShow(boolean hide){
        //hide为true时隐藏物料列表，否则显示
        if (hide){
            // Refreshing with null empties the material list. The loaded documents stay in
            // documentslist so they can be shown again.
            couseBookDocumentAdapter.refresh(null);
            ll_material_head.setVisibility(View.GONE);
        }else {
            couseBookDocumentAdapter.refresh(documentslist);
            ll_material_head.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 根据课程状态切换按钮，返回课程是否可选
     */
    public boolean selectCourse(CourseEntity2 currentCourse) {
        // hu_courselistid is updated before any check, so it changes even when this method returns
        // false.
        hu_courselistid = currentCourse.hu_courselistid;
        tv_center.setText(R.string.cb_courses_booking1);
        try {
            // If the begin time cannot be parsed, the past-course check is skipped and the
            // remaining checks decide.
            long curTime = sdf.parse(currentCourse.hu_coursebegintime).getTime();
            if (curTime < System.currentTimeMillis()) {
                changeStatus(4);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (currentCourse.hu_courseList!=null&&currentCourse.hu_courseList.size()>0&&currentCourse.hu_courseList.get(0).hu_employeenumber!=null){
            String empNum=currentCourse.hu_courseList.get(0).hu_employeenumber;
            // empNum may hold several numbers, and the user's number must match one of them
            // whole. A booked course whose list does not contain the user's number cannot be selected.
            if (!Pattern.compile("(?<![0-9A-Za-z])" + Pattern.quote(hu_employeenumber) + "(?![0-9A-Za-z])").matcher(empNum).find()){
                changeStatus(4);
                return false;
            }else {
                // The course is booked by this user. Cancel is offered only when canCancel allows
                // it at the current time.
                if (!CommonUtils.canCancel(currentCourse,System.currentTimeMillis())){
                    changeStatus(4);
                }else{
                    changeStatus(3);
                }
            }
        }else{
            if (currentCourse.attestation.equals("1")){
                changeStatus(4);
                return false;
            }
            // The method returns false here without calling changeStatus, so the buttons keep
            // their current state.
            if (currentCourse.whether!=null&&currentCourse.whether.equals("0")){
                return false;
            }

            // An hu_invalidflag of 3 shows accept and refuse. A value of 0 leaves the status
            // unchanged. Any other value offers booking.
            if (currentCourse.hu_invalidflag == 3) {
                changeStatus(1);
            } else if (currentCourse.hu_invalidflag != 0) {
                changeStatus(2);

            }
        }

        // The title is reset to the generic text at the top, so it shows the course name only on
        // this path.
        tv_center.setText(CommonUtils.getNotEmptyStr(currentCourse.hu_coursename));

        return true;
    }

    int maxDate = -1;
    int minDate = -1;

    public void processData(CourseEntity2 classCourse) {
        String teacherId = CommonUtils.isEmpty(classCourse.hu_teacherMasterID) ? "" : classCourse.hu_teacherMasterID;
        // A leading "null" from the server is removed, along with every other "null" in the
        // string. For example, "null123" becomes "123".
        if (teacherId.startsWith("null")) {
            teacherId = teacherId.replace("null", "");
        }
        tvw_teacher_id.setText(teacherId);//教师上岗证号
        tvw_teacher_phone.setText(CommonUtils.isEmpty(classCourse.teacherPhone) ? "" : classCourse.teacherPhone);
        tvw_count.setText(res.getString(R.string.sk_stu_count, classCourse.hu_stuCount));

        // This reads currentClass rather than the parameter. The only shown caller passes
        // currentClass.
        currentList = currentClass.hu_courseList;

        weeksMap.clear();

        for (CourseEntity2 entity : currentList) {
            // A course is preselected only when both the class id and the course-list id from the
            // intent match. hu_classid is compared through String.valueOf.
            if (hu_classid!=null&&hu_courselistid!=null&&String.valueOf(entity.hu_classid).equals(hu_classid)&&entity.hu_courselistid.equals(hu_courselistid)){
                entity.isSelcted=true;
                currentCourse=entity;
                tvw_addr.setText(currentCourse.hu_trainingdddress);
                selectCourse(currentCourse);
                firstScroll(currentCourse);
            }
            try {
                date = sdf.parse(entity.hu_coursebegintime);
                calendar.setTime(date);
                // Weeks are grouped from Monday, so a Sunday course falls in the week that began
                // six days earlier.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                int index = CommonUtils.getWeekIndex(CommonUtils.getMonday(calendar));
                LogUtils.e("index=" + index + ",begintime=" + entity.hu_coursebegintime + ",entime" + entity.hu_courseendtime);
                if (weeksMap.get(index) == null) {
                    weeksMap.put(index, new ArrayList<CourseEntity2>());
                }
                weeksMap.get(index).add(entity);
                // -1 marks "no week seen yet". After that the bounds only widen to take in each
                // parsed course week.
                if (maxDate == -1) {
                    maxDate = index;
                } else if (maxDate < index) {
                    maxDate = index;
                }
                if (minDate == -1) {
                    minDate = index;
                } else if (minDate > index) {
                    minDate = index;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // When nothing matched the intent ids, the first course of the class is selected.
        if (currentCourse==null&&currentList!=null&&currentList.size()>0){
            currentCourse=currentList.get(0);
            currentList.get(0).isSelcted=true;
            tvw_addr.setText(currentCourse.hu_trainingdddress);
            selectCourse(currentCourse);
            firstScroll(currentCourse);
        }

        LogUtils.e("map.size=" + weeksMap.size());

        // The week shown is the one containing the date passed in the intent, not necessarily the
        // selected course's week.
        fillData(currentMonday);
    }

    public void fillData(Calendar calendar) {
        fillDates();
        if (weeksMap.get(CommonUtils.getWeekIndex(calendar)) != null)
            courseListView2.setData(weeksMap.get(CommonUtils.getWeekIndex(calendar)));
    }

    public void fillDates() {
        String[] strs = CommonUtils.getDates(currentMonday);
        // This assumes llt_weekdates has seven TextView children and getDates returns at least
        // seven labels.
        for (int i = 0; i < 7; i++) {
            TextView tv = (TextView) llt_weekdates.getChildAt(i);
            tv.setText(strs[i]);
        }

        tv_month.setText(CommonUtils.getMonth(currentMonday));
        tv_year.setText(String.valueOf(CommonUtils.getYear(currentMonday)));
    }

    boolean isFirstIn = true;

    public void firstScroll(CourseEntity2 course) {
        if (isFirstIn) {
            int height = courseListView2.getHeight();
            // getTopPosition is multiplied by the course list height, so it acts as a fraction of
            // that height. For example, 0.5 × 2000 = 1000 px. With a 800 px scroll view that is
            // more than 600, so the view scrolls by 1000 − 400 = 600 and the course ends up
            // mid-screen.
            if (course.getTopPosition() * height > scv.getHeight() * 3 / 4) {
                scv.scrollBy(0, (int) (course.getTopPosition() * height - scv.getHeight() / 2));
                // The flag is cleared only when a scroll happens. If the list has not been laid
                // out yet, its height is 0, nothing scrolls, and a later call may still scroll.
                isFirstIn = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键时关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {

                finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    private final class mOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<CourseBookDocumentEntity> data = couseBookDocumentAdapter.getData();
            // The footer counts as a list position. When position equals data.size(), the footer
            // was tapped and is skipped.
            if( data != null && data.size() > 0 && RangHelper.inRange(data, position) && data.size()!=position) {
                CourseBookDocumentEntity book = couseBookDocumentAdapter.getData().get(position);
               if( book != null ) {
                   // The viewer is started by action string, with url and type packed into one
                   // string under "params".
                   Intent intent = new Intent("com.huawei.it.iclass.webdoc.WebDocsPlayActivity");
                   String params = "{'url':'"+book.resAddress+"','type':'"+book.resType+"'}";
                    LogUtils.d("From CoursesBookingDetailActivity  jump to WebDocsPlayActivity params:"+params);
                   intent.putExtra("params", params);
                   startActivity(intent);
               }
            }
        }

    }

}
