/*
 * Shows a course's basic details: summary, end time, department, learning zones, keyword tags,
 * owner, lecturers, developers and a horizontal list of related courses. Detail data arrives in
 * one of two ways. The host can pass it to handlerResult, which holds it until the view exists.
 * Otherwise requestData sends request 11 for the details and request 12 for related courses, and
 * one shared callback tells the replies apart by id. Each initData call fills the header views and
 * sends request 12 again, using the course name it just read. setRelativeCourse then refreshes the
 * horizontal list.
 */
package com.huawei.it.ilearning.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.it.ilearning.course.CurriculumDetailsActivity;
import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.course.adapter.RelativeCourseAdapter;
import com.huawei.it.ilearning.course.entity.RelativeCourseEntity;
import com.huawei.it.ilearning.course.service.CourseService;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.utility.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.v2.course.entity.V2CourseInfoEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;
import huawei.ilearning.apps.v2.customwidget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情 基本信息界面
 */
public class V2CourseInfoFragment extends AppSupportFragment {

    /**
     * Root view, kept across onCreateView calls so inflation and view lookup happen once. After
     * buildLoadingView it holds the wrapped loading view, not the raw layout.
     */
    private View view;
    /**
     * Stays 0 when no arguments were given, and requestData sends nothing while it is 0.
     */
    private int courseId;
    private TextView course_info;
    private TextView course_valid_time;
    private TextView course_department;
    private LinearLayout course_location_content;
    private FlowLayout course_key_content;
    private LinearLayout layout_h;
    private TextView zone_empty;
    private LinearLayout lly_course_relative;
    private RecyclerView lv_horizontal;
    private TextView teacher_name_textview;
    private LinearLayout teacher_lay;
    private LinearLayout maker_lay;
    private LinearLayout keyword_lay;
    private LinearLayout leader_lay;
    private FlowLayout fl_teacher_content;
    private FlowLayout fl_developer_content;
    private TextView team_txt;
    private View course_department_view;
    private FlowLayout fl_responsible_content;
    private RelativeCourseAdapter hAdapter;
    /**
     * The same list instance is handed to hAdapter, so it is changed in place and then notified,
     * never replaced.
     */
    private List<RelativeCourseEntity.CourseEntity> hList;
    /**
     * Detail data held by handlerResult until onViewCreated can apply it.
     */
    V2CourseInfoEntity mCourseInfoEntity;
    /**
     * Null until initData reads a name; request 12 sends whatever value is stored at that time.
     */
    private String courseName;//课程名称
    /**
     * Read in onFinish; only a caller that passes true gets the host's refresh indicator stopped.
     */
    private boolean isNeedStopRefresh = false;
    private boolean isAuth = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes a re-created fragment view reuse the first inflated tree instead of
        // inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.curriculum_info, null);
            initView(view);
            view = buildLoadingView(view);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // getInt returns 0 when the key is absent, which keeps requests disabled.
                courseId = bundle.getInt("courseId");
            } else {
                LogUtils.e("LLpp：===========Activity所传的参数为courseId==null=============");
            }
        }

        return view;
    }

    private void initView(View view) {

        course_info = (TextView) view.findViewById(R.id.course_info);
        course_valid_time = (TextView) view.findViewById(R.id.course_valid_time);
        course_department = (TextView) view.findViewById(R.id.course_department);
        course_location_content = (LinearLayout) view.findViewById(R.id.course_location_content);
        keyword_lay = (LinearLayout) view.findViewById(R.id.keyword_lay);
        team_txt = (TextView) view.findViewById(R.id.team_txt);
        course_department_view = view.findViewById(R.id.course_department_view);
        teacher_name_textview = (TextView) view.findViewById(R.id.teacher_name_textview);
        leader_lay = (LinearLayout) view.findViewById(R.id.leader_lay);
        teacher_lay = (LinearLayout) view.findViewById(R.id.teacher_lay);
        maker_lay = (LinearLayout) view.findViewById(R.id.maker_lay);
        zone_empty = (TextView) view.findViewById(R.id.zone_empty);
        course_key_content = (FlowLayout) view.findViewById(R.id.course_key_content);
        fl_responsible_content = (FlowLayout) view.findViewById(R.id.fl_responsible_content);
        fl_teacher_content = (FlowLayout) view.findViewById(R.id.fl_teacher_content);
        fl_developer_content = (FlowLayout) view.findViewById(R.id.fl_developer_content);
        lly_course_relative = (LinearLayout) view.findViewById(R.id.lly_course_relative);
        layout_h = (LinearLayout) view.findViewById(R.id.layout_h);
        lv_horizontal = (RecyclerView) view.findViewById(R.id.lv_horizontal);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lv_horizontal.setLayoutManager(layoutManager);
        //显示水平控件高度
        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams mLayoutParamsLayouth = lv_horizontal.getLayoutParams();
        // The height adds a fraction of screen width to 14sp of text and 6dp of spacing. On a
        // 1080px-wide screen the width part is 1080 × 0.4 × 0.56 = 241.92px, then the converted sp
        // and dp pixels are added and the total is cut to an int. It changes the params object
        // returned by getLayoutParams.
        mLayoutParamsLayouth.height = (int) ((mScreenWidth * 0.4f * 0.56f) + DisplayUtils.sp2px(getActivity(), 14f) + DisplayUtils.dip2px(getActivity(), 6f));
        hList = new ArrayList<>();
        hAdapter = new RelativeCourseAdapter(getActivity(), hList);
        lv_horizontal.setAdapter(hAdapter);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies data that handlerResult stored before the view existed, then clears the flag so
        // it is applied only once.
        if (isNeedInitData) {
            initData(mCourseInfoEntity);
            isNeedInitData = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting here stops stale pending data from being applied to a later view.
        isNeedInitData = false;
    }

    /**
     * Both requests share callback, which branches on the ids 11 and 12.
     */
    public void requestData(boolean isNeedStopRefresh) {
        LogUtils.i("LLpp:课程courseId:" + courseId);
        this.isNeedStopRefresh = isNeedStopRefresh;
        if (courseId != 0) {
            V2CourseService.getCourseDetail(mContext, 11, callback, courseId);

            CourseService.getRelativeCourse(mContext, 12, callback, courseName,courseId);
        }


    }

    @Override
    public void fillDataToView() {

    }

    @Override
    public void onRequestExceptionTry() {
        // Retries pass false, so a retry never stops the host's refresh indicator.
        requestData(false);
    }

    @Override
    public void onNetworkDisableTry() {
        requestData(false);
    }

    /**
     * Handles both requests. Request 11 is parsed with Gson and request 12 with fastjson.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestId, String response) {

            if (requestId == 11) {//请求课程详情

                Gson gsonResult = new Gson();
                try {
                    V2CourseInfoEntity mV2CourseInfoEntity = gsonResult.fromJson(response, V2CourseInfoEntity.class);
                    //设置头部数据
                    initData(mV2CourseInfoEntity);
                } catch (JsonSyntaxException e) {
                    // A malformed detail reply is only printed, and the views keep their previous
                    // content.
                    e.printStackTrace();
                }

            } else if (requestId == 12) {
                // Unlike the detail branch, parse errors here are not caught in this method.
                RelativeCourseEntity relatvieE = JSON.parseObject(response, RelativeCourseEntity.class);
                setRelativeCourse(relatvieE);
            }
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {

        }

        @Override
        public void onFinish(int requestId) {

            // Runs for whichever request finishes. The refresh indicator is turned off only when
            // the host is CurriculumDetailsActivity and the last requestData call passed true.
            if (getActivity() instanceof CurriculumDetailsActivity) {
                if (isNeedStopRefresh) {
                    ((CurriculumDetailsActivity) getActivity()).setRefreshing(false);
                }
            }
        }

        @Override
        public void onFailure(int requestId, int error) {
            super.onFailure(requestId, error);
        }

        @Override
        public void onNoNetWork(int requestId) {
            // Calls the base class's network-exception display for either request id.
            showNetWorkException();

        }
    };
    /**
     * Set by handlerResult and consumed by onViewCreated. Its declaration comes after callback,
     * but it is only read at run time.
     */
    boolean isNeedInitData = false;

    public void handlerResult(V2CourseInfoEntity courseInfoEntity) {
        // view is not cleared in onDestroyView, so after the first onCreateView this always takes
        // the direct initData path.
        if (view == null) {
            mCourseInfoEntity = courseInfoEntity;
            isNeedInitData = true;
        } else {
            initData(courseInfoEntity);
        }

    }

    public void initData(V2CourseInfoEntity mV2CourseInfoEntity) {
        // Any exception is logged, and the rest of the filling stops. For example, a null
        // department throws on contains, so the team, zone and keyword sections and the
        // related-course request are skipped.
        try {

            //设置头部数据
            if (mV2CourseInfoEntity != null && mV2CourseInfoEntity.data != null) {
                course_info.setText(mV2CourseInfoEntity.data.summary);
                course_valid_time.setText(mV2CourseInfoEntity.data.endTime);
                String department = mV2CourseInfoEntity.data.department;
                if (department.contains("\\")) {
                    // Keeps the text after the last backslash; "a\bcd" gives "bcd". If the
                    // backslash is the last character, the result is empty.
                    department = department.substring(department.lastIndexOf("\\") + 1);
                }
                course_department.setText(department);

                // Runs after the header text is set, so team, zone and keyword sections are built
                // only when data is non-null.
                initDevelopTeam(mV2CourseInfoEntity);

                courseName=mV2CourseInfoEntity.data.courseName;
                // Every initData call sends a related-course request, so applying details twice
                // sends it twice.
                CourseService.getRelativeCourse(mContext, 12, callback, courseName,courseId);

            }
        } catch (Exception e) {
            LogUtils.e("LLpp：初始化数据发生异常===============："+e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void beginLoadDataFromService(int reqid) {

    }

    @Override
    public void onLanguageChange(int languageTypeIndex) {
        super.onLanguageChange(languageTypeIndex);
    }

    /**
     * Section visibility depends only on null checks, so an empty list still shows its section,
     * with no items.
     */
    private void initDevelopTeam(V2CourseInfoEntity mV2CourseInfoEntity) {
        if (mV2CourseInfoEntity.data.keyword == null) {
            keyword_lay.setVisibility(View.GONE);
            course_department_view.setVisibility(View.GONE);
        } else {
            keyword_lay.setVisibility(View.VISIBLE);
            course_department_view.setVisibility(View.VISIBLE);
        }

        if (mV2CourseInfoEntity.data.developerList == null) {
            maker_lay.setVisibility(View.GONE);
        } else {
            maker_lay.setVisibility(View.VISIBLE);
        }
        if (mV2CourseInfoEntity.data.lecturerList == null) {
            teacher_lay.setVisibility(View.GONE);
        } else {
            teacher_lay.setVisibility(View.VISIBLE);
        }

        iniLearningAreaContent(mV2CourseInfoEntity.data.zoneList, course_location_content);
        initKeyContent(mV2CourseInfoEntity.data.keyword, course_key_content);
        // The owner check comes before the lecturer and developer blocks. That way a hidden
        // team_txt is shown again when either list is non-null.
        if (mV2CourseInfoEntity.data.ownerUserW3 != null) {//负责人
            team_txt.setVisibility(View.VISIBLE);
            leader_lay.setVisibility(View.VISIBLE);
            teacher_name_textview.setText(mV2CourseInfoEntity.data.ownerUserName);

        } else {
            team_txt.setVisibility(View.GONE);
            leader_lay.setVisibility(View.GONE);

        }
        if (mV2CourseInfoEntity.data.lecturerList != null) {//讲师
            // Sets one line count for every lecturer name. Any name of 9 to 18 chars gives 2
            // lines, and the first name over 18 gives 3 and ends the scan. The count never goes
            // back down. For example, "Li" then "Alexandra Smith" (15 chars) gives 2. A null
            // userName throws and is caught in initData.
            int sigline = 1;
            team_txt.setVisibility(View.VISIBLE);
            fl_teacher_content.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated initData calls from adding duplicate lecturer items.
            fl_teacher_content.removeAllViews();
            String temp = "";
            int size = mV2CourseInfoEntity.data.lecturerList.size();
            for (int i = 0; i < size; i++) {
                temp = mV2CourseInfoEntity.data.lecturerList.get(i).userName;
                if (temp.length() >= 9 && temp.length() <= 18)
                    sigline = 2;
                else if (temp.length() > 18) {
                    sigline = 3;
                    break;
                }
            }
            V2CourseInfoEntity.lecturerList mEntity;
            for (int i = 0; i < size; i++) {
                mEntity = mV2CourseInfoEntity.data.lecturerList.get(i);

                View viewItem = View.inflate(getActivity(),
                        R.layout.curriculum_info_develop_team, null);
                ImageView id_iv_pic = (ImageView) viewItem
                        .findViewById(R.id.id_iv_pic);
                TextView id_tv_name = (TextView) viewItem
                        .findViewById(R.id.id_tv_name);

                // The avatar URL is built from the entry's account field and loaded as a circular
                // header image.
                ImageLoader.getInstance().displayImage(
                        Url.getCommonHeaderUrl(mEntity.w3Accout), id_iv_pic,
                        Options.headerCircleIcon());
                // Every item gets the same line count computed above.
                id_tv_name.setLines(sigline);
                id_tv_name.setText(mEntity.userName);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                fl_teacher_content.addView(viewItem, layoutParams);
            }
        }

        if (mV2CourseInfoEntity.data.developerList != null) {//制作人
            // Same line-count rule as the lecturer block: 9 to 18 chars gives 2, over 18 gives 3.
            int sigline = 1;
            team_txt.setVisibility(View.VISIBLE);
            fl_developer_content.setVisibility(View.VISIBLE);
            // Cleared before rebuilding, for the same reason as the lecturer container.
            fl_developer_content.removeAllViews();
            String temp = "";
            int developSize = mV2CourseInfoEntity.data.developerList.size();
            for (int i = 0; i < developSize; i++) {
                temp = mV2CourseInfoEntity.data.developerList.get(i).userName;
                if (temp.length() >= 9 && temp.length() <= 18)
                    sigline = 2;
                else if (temp.length() > 18) {
                    sigline = 3;
                    break;
                }
            }
            V2CourseInfoEntity.developerList develop;
            FrameLayout.LayoutParams layoutParams;
            for (int i = 0; i < developSize; i++) {
                develop = mV2CourseInfoEntity.data.developerList.get(i);
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                View viewItem = View.inflate(getActivity(),
                        R.layout.curriculum_info_develop_team, null);
                ImageView id_iv_pic = (ImageView) viewItem
                        .findViewById(R.id.id_iv_pic);
                TextView id_tv_name = (TextView) viewItem
                        .findViewById(R.id.id_tv_name);
                ImageLoader.getInstance().displayImage(
                        Url.getCommonHeaderUrl(develop.w3Accout), id_iv_pic,
                        Options.headerCircleIcon());
                id_tv_name.setLines(sigline);
                id_tv_name.setText(develop.userName);

                fl_developer_content.addView(viewItem, layoutParams);
            }
        }
    }

    /**
     * 设置所属"学习地区"的内容
     *
     * @param course_location_content 学习地区列表的容器布局
     */
    private void iniLearningAreaContent(List<V2CourseInfoEntity.zoneList> dataList, ViewGroup course_location_content) {
        // A null list shows the empty label and hides the container. An empty but non-null list
        // hides the label and shows an empty container.
        if (dataList == null) {
            zone_empty.setVisibility(View.VISIBLE);
            course_location_content.setVisibility(View.GONE);

        } else {
            zone_empty.setVisibility(View.GONE);
            course_location_content.setVisibility(View.VISIBLE);
        }
        if (dataList != null) {
            View itemView = null;
            TextView name;
            ImageView id_iv_pic_area;
            course_location_content.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                itemView = View.inflate(mContext, R.layout.course_detail_fr_area_item, null);
                name = (TextView) itemView.findViewById(R.id.name);
                id_iv_pic_area = (ImageView) itemView.findViewById(R.id.id_iv_pic_area);
                //图片链接
                ImageLoader.getInstance().displayImage(
                        Url.getImageUrl(dataList.get(i).zoneIdsPic),
                        id_iv_pic_area, Options.normarlRound(10));
                name.setText(dataList.get(i).zoneIdsName);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each zone row gets a bottom margin of R.dimen.dp_10 converted to pixels.
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_10);
                String id = dataList.get(i).zoneIds;
                // The zone id is stored on the row itself, so the click handler reads the id of
                // the row that was tapped.
                itemView.setTag(R.id.tag_first, id);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the zone page with an implicit intent action string, not an
                        // explicit class.
                        Intent intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity");

                        //点击区域后跳转到对应区域首页
                        String id = (String) v.getTag(R.id.tag_first);
                        intent.putExtra("zoneId", id);

                        startActivity(intent);
                        OperatingReportUtil.onEvent(mContext, "iLearning_new_zone_home_click");
                        // The host activity is finished after the zone page starts and the click
                        // event is reported.
                        mContext.finish();
                    }
                });
                course_location_content.addView(itemView, layoutParams);
            }

        }
    }

    private void initKeyContent(String keyWord, FlowLayout course_key_content) {

        // A null container is only logged, and no tags are built.
        if (course_key_content == null) {
            LogUtils.e("LLpp:course_key_content:" + course_key_content);
        } else {
            course_key_content.removeAllViews();
            // Vertical padding is 5dp and horizontal padding is 10dp, each converted to pixels for
            // the current screen density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics());
            int padding_ = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());


            //直接增加控件方式
            if (keyWord != null) {
                // Splits on the full-width comma only, so ASCII commas stay inside a tag. "a，b"
                // gives two tags. String.split drops trailing empty parts, so "a，" gives one tag,
                // but "，a" gives an empty first tag.
                String[] str = keyWord.split("，");

                for (int i = 0; i < str.length; i++) {
                    TextView textView = new TextView(mContext);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    textView.setText(str[i]);

                    textView.setBackgroundResource(R.drawable.course_key_bg);
                    textView.setPadding(padding_, padding, padding_, padding);
                    textView.setTextColor(getResources().getColor(R.color.x808080));
                    textView.setTextSize(12f);
                    LogUtils.i("LLpp:=========:padding_:" + padding_ + " padding:" + padding);
                    course_key_content.addView(textView, layoutParams);
                }

            }

        }
    }

    /*
    * 设置相关课程
    * */
    private void setRelativeCourse(RelativeCourseEntity lr) {
        // When the check passes, the shared list is replaced in place and the section is shown.
        // Any other case, including a null reply, hides the section and empties the list.
        if (hList != null && lr != null && EmptyHelper.isNotEmpty(lr.data)) {
            hList.clear();
            hList.addAll(lr.data);
            hAdapter.notifyDataSetChanged();
            lly_course_relative.setVisibility(View.VISIBLE);
        } else {
            lly_course_relative.setVisibility(View.GONE);
            hList.clear();
            hAdapter.notifyDataSetChanged();
        }
    }

    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

}
