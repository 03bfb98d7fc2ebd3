/*
 * Shows the teacher's personal centre. onCreateView inflates the layout, binds views and wires
 * clicks, then requests personal info; the callback parses the JSON reply with Gson and hands it
 * to fillData, which fills counts, time, rating, salary, name and role rows. The unread-message
 * badge reads a count kept in SharedPreferences under "sp_un_read_message_count". Opening the
 * message centre zeros that count and broadcasts a change so other listeners can refresh. The
 * entity field lets initData redraw from an already set entity.
 */
package com.huawei.it.university.personalcenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.common.widget.AsyImageView;
import com.huawei.it.university.coursesbooking.util.CommonUtils;
import com.huawei.it.university.coursesrecord.CoursesRecordActivity;
import com.huawei.it.university.message.MessageCenterActivity;
import com.huawei.it.university.personalcenter.entity.PersonalCenterEntity;
import com.huawei.it.university.personalcenter.service.PersonalCenterService;
import com.huawei.it.university.pushmes.receiver.MessageCountChangeReceiver;

/**
 *  我的
 */
public class PersonalCenterMainFragment extends AppSupportFragment implements View.OnClickListener{
    
    private FragmentManager successFrgmentManager;
    private TextView tv_lecture;
    private TextView tv_teacher_class;
    private TextView tv_teacher_guide;
    private TextView tv_count;
    private TextView tv_time;
    private TextView tv_degree;
    private TextView tv_salary;
    private TextView log_out;
    private TextView tv_name;
    private TextView tv_number;
    private LinearLayout ll_my_lecture;
    private LinearLayout ll_my_message;
    private LinearLayout ll_my_honor;
    private TextView tv_message_icon;
    private MessageCountChangeReceiver receiver;
    public  String action = "com.message.red.point.dismiss";
    private LinearLayout ll_teacher_lecture;
    private LinearLayout ll_teacher_class;
    private LinearLayout ll_teacher_guide;
    private AsyImageView aiv;
    /**
     * Order matters: findViewById finds views only after setContentView, initData dereferences
     * views bound in initView, and getData comes last so every view is bound before the request is
     * issued.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        this.setContentView(R.layout.hu_fgt_mine);
        initView();
        initData();
        getData();
    }

    /**
     * Binds every view field from hu_fgt_mine; of these, only log_out gets this fragment as its
     * click listener, while the lecture and message rows get their own listeners in initData.
     */
    private void initView() {
        ll_teacher_lecture = (LinearLayout)findViewById(R.id.ll_teacher_lecture);
        tv_lecture = (TextView) findViewById(R.id.tv_lecture);
        ll_teacher_class = (LinearLayout)findViewById(R.id.ll_teacher_class);
        tv_teacher_class = (TextView) findViewById(R.id.tv_teacher_class);
        ll_teacher_guide = (LinearLayout)findViewById(R.id.ll_teacher_guide);
        tv_teacher_guide = (TextView) findViewById(R.id.tv_teacher_guide);
        tv_count = (TextView) findViewById(R.id.tv_personal_count);
        tv_time = (TextView) findViewById(R.id.tv_personal_time);
        tv_degree = (TextView) findViewById(R.id.tv_personal_degree);
        tv_salary = (TextView) findViewById(R.id.tv_personal_salary);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
        ll_my_lecture = (LinearLayout) findViewById(R.id.ll_my_lecture);
        ll_my_message = (LinearLayout) findViewById(R.id.ll_my_message);
        tv_message_icon = (TextView) findViewById(R.id.tv_personal_my_message_icon);
        aiv = (AsyImageView) findViewById(R.id.aiv);
        ll_my_honor = (LinearLayout) findViewById(R.id.ll_my_honor); //我的勋章
        log_out = (TextView) findViewById(R.id.log_out);
        log_out.setOnClickListener(this);
    }
    public  void initData() {
        aiv.isNeedRoundCorner = true;
        aiv.setDefaultImage(mContext.getResources().
                getDrawable(R.drawable.person_center_picture));
        aiv.loadHeadImage(Common.getCurrentUserName(getActivity()));
        ll_my_lecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CoursesRecordActivity.class);
                startActivity(intent);

            }
        });
        setMyMessageCount();
        // Opens the message centre, then hides the badge, zeros the stored count and broadcasts
        // "action.message.count.change" so any receiver tracking the count sees zero instead of
        // the old value.
        ll_my_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MessageCenterActivity.class));
                tv_message_icon.setVisibility(View.GONE);
                SharedPreferencesUtil.putInt(getActivity(), "sp_un_read_message_count", 0);
                getActivity().sendBroadcast(new Intent("action.message.count.change"));
                
            }
        });
        // This is the field, not a parsed reply; when it is already set, the views are filled from
        // it without waiting for getData's request.
        if (entity != null) {
            fillData(entity);
        }
    }
    
    /**
     * Reads the stored unread count, defaulting to 0: e.g. 3 shows the badge with
     * MessageCountChangeReceiver's text for 3, while 0 or a negative value hides it. The null
     * check lets this run before initView has bound the badge.
     */
    public void setMyMessageCount() {
        if (null != tv_message_icon) {
            int lastMessageCount = SharedPreferencesUtil.getInt(getActivity(),
                    "sp_un_read_message_count", 0);
            tv_message_icon.setVisibility(View.VISIBLE);
            if (lastMessageCount > 0) {
                tv_message_icon.setVisibility(View.VISIBLE);
                tv_message_icon.setText(MessageCountChangeReceiver.getMessageText(lastMessageCount));
            } else {
                tv_message_icon.setVisibility(View.GONE);
            }
        }
    }
    
    
    /**
     * Passes the activity and the callback field; the reply is handled in callback's string
     * onSuccess.
     */
    private void getData() {  
        PersonalCenterService.getPersonalInfo(getActivity(), 0, callback);
    } 
    
    /**
     * Initialized when the fragment is constructed, so it already exists when onCreateView calls
     * getData, even though it is declared below that method.
     */
    EntityCallbackListener callback = new EntityCallbackListener() {
        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            LogUtils.e("PersonalCenterMainFragment2  requestCode=" + requestCode + ",jsonResult=" + jsonResult.toString()); 
            // Gson maps JSON keys onto the entity's public fields by name, e.g. "hu_teachername"
            // fills hu_teachername. The result goes into a local variable that shadows the entity
            // field, so the field keeps its prior value.
            PersonalCenterEntity entity = new Gson().fromJson(jsonResult, PersonalCenterEntity.class);
            if (null != entity) {
                fillData(entity);
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            LogUtils.e("onFailure-->" + errorCode);
        }

        @Override
        public void onFinish(int requestCode) {
            LogUtils.e("onFinish-->" + requestCode);
        }
        @Override
        public void onSuccess(int requestCode, ResultEntity result) {
            
        }
    };
    PersonalCenterEntity entity;
    /**
     * Each view is filled on its own; teaching time and salary sit in their own try blocks, so an
     * exception there shows "0" without stopping the rest.
     */
    private void fillData(PersonalCenterEntity entity) {
        String str = entity.hu_totalteachtime;
        try {
            if (!TextUtils.isEmpty(str)) {
                // Truncates at the first dot: "16.5" gives index 2 and becomes "16"; a value
                // starting with a dot has index 0 and is left as is; a null or empty value shows
                // "0".
                int index = str.indexOf(".");
                if (index > 0) {
                    str = str.substring(0,index);
                }
            }
            
            if (TextUtils.isEmpty(str))
                tv_time.setText("0");
            else
                tv_time.setText(str);
            
        } catch (Exception e) {
            e.printStackTrace();
            tv_time.setText("0");
        }
        try {
            String hu_totalsalary = entity.hu_totalsalary;
            LogUtils.d("hu_totalsalary-->" + hu_totalsalary);
            if (tv_salary != null) {
                // Shows whatever CommonUtils.getNotEmptyStr returns for the salary, falling back
                // to "0" when that result is empty.
                if (TextUtils.isEmpty(CommonUtils.getNotEmptyStr(hu_totalsalary)))
                    tv_salary.setText("0");
                else
                    tv_salary.setText(CommonUtils.getNotEmptyStr(hu_totalsalary));
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv_salary.setText("0");
        }
        if (null != tv_name) {
            tv_name.setText(entity.hu_teachername);
        }
        if (null != tv_number) {
            // Wraps the number in parentheses with spaces, e.g. "12345" shows as "( 12345 )"; a
            // null number is printed as "null" inside them.
            tv_number.setText("( " + entity.hu_employeenumber + " )");
        }
        if (null != tv_count) {
            // Appending "" turns the int into text; a reply without this key leaves it at 0.
            tv_count.setText(entity.hu_prelecttimescount+"");
        }
        if (tv_degree != null) {
            // A null or empty rating shows "0"; any other value goes through
            // CommonUtils.getLimitedNum before display.
            if (entity.hu_approveofrateavg == null || "".equals(entity.hu_approveofrateavg))
                tv_degree.setText("0");
            else
                tv_degree.setText(CommonUtils.getLimitedNum(entity.hu_approveofrateavg));
                
        }
        
        //角色
        String[] roles = entity.role_name.split(",");
        // Roles and levels are comma lists paired by position: with role_name "A,B" and
        // hu_levelname "L1,L2", role B is shown with level "L2".
        String[] levels = entity.hu_levelname.split(",");
        // Without all three role rows there is nothing to toggle, so the method stops here; the
        // fields above are already filled.
        if (ll_teacher_class == null || ll_teacher_guide == null || ll_teacher_lecture == null)
            return;
        // All three rows start hidden so only roles in this reply are shown, including on a later
        // fill with fewer roles.
        ll_teacher_lecture.setVisibility(View.GONE);
        ll_teacher_guide.setVisibility(View.GONE);
        ll_teacher_class.setVisibility(View.GONE);
        for (int i = 0;i < roles.length;i++) {
            // Empty entries are skipped but keep their position, so "A,,B" splits into three
            // entries and B stays paired with the third level.
            if (!TextUtils.isEmpty(roles[i])) {//名字不为空
                // Roles match only by exact equality with the string resources, so role text that
                // differs in case or spacing shows no row.
                if (roles[i].equals(mContext.getString(R.string.cb_role_name_lecturer))) {
                    ll_teacher_lecture.setVisibility(View.VISIBLE);
                    tv_lecture.setText(levels[i]);
                } else if (roles[i].equals(mContext.getString(R.string.cb_role_name_guider))) {
                    ll_teacher_guide.setVisibility(View.VISIBLE);
                    tv_teacher_guide.setText(levels[i]);
                } else if (roles[i].equals(mContext.getString(R.string.cb_role_name_head_teacher))) {
                    ll_teacher_class.setVisibility(View.VISIBLE);
                    tv_teacher_class.setText(levels[i]);
                }
            }
        }
    }

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           
            default:
                
                break;
        }
        
    }
    
}
