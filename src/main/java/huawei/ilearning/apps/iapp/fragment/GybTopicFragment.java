/*
 * Fetches the courses of one topic and shows them as a grid of two courses per row. getInstance
 * records the topic id, and onViewCreated starts the request on a background task through
 * ThreadUtils. The JSON result arrives in callback, which parses it and passes the topic groups to
 * fillTopicData. fillTopicData merges every group's courses into one list and inflates one row
 * view per pair. addView fills each half of a row and sets click handlers that open the course
 * through RelateCourseFragment.doOnItemClick.
 */
package huawei.ilearning.apps.iapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.RelateCourseFragment;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.CourseRequestEntity;
import com.huawei.it.ilearning.android.biz.vo.TopicParent;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.DateUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.BasicFragment;

import java.util.ArrayList;
import java.util.List;

public class GybTopicFragment extends BasicFragment {
    /**
     * Inflated once and then reused, so later onCreateView calls return the same view and the same
     * ll container.
     */
    private View mView;
    private String topicId;
    /**
     * Row container that fillTopicData clears and fills again each time a list arrives.
     */
    private LinearLayout ll;

    public static GybTopicFragment getInstance(String topicId) {
        GybTopicFragment fragment = new GybTopicFragment();
        // The id is kept in a field and also in the arguments, so a recreated fragment still has it.
        fragment.topicId = topicId;
        Bundle args = new Bundle();
        args.putString("topicId", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.gyb_topic, null);
            ll = (LinearLayout) mView.findViewById(R.id.ll);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is null when the system recreates the fragment without going through
        // getInstance, so the id is read back from the arguments.
        if (topicId == null && getArguments() != null) {
            topicId = getArguments().getString("topicId");
        }
        // 获取专题课程列表
        getTopicCourseList(topicId);
    }

    /**
     * 获取专题课程列表
     */
    private void getTopicCourseList(final String topicId) {
        // Exceptions from the request are only printed, so a failed call leaves ll as it was.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    BaseService.execWithParams(getActivity(), 0, CourseRequestEntity.GET_TOPIC_LIST_OPT_V2, callback,
                            topicId, 1, 100, 1, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Only the String overload does any work; the ResultEntity overload and onFinish are empty.
     */
    private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            try {
                // 解析专题课程数据
                List<TopicParent> tList = (List<TopicParent>) CourseRequestEntity.parseTopicResult(jsonResult)[0];
                // 填充专题课程数据
                fillTopicData(tList, ll);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish(int requestCode) {
        }
    };

    private void fillTopicData(List<TopicParent> tList, LinearLayout ll) {
        // A null list keeps the rows already shown, while an empty list clears them and adds none.
        if (tList == null) {
            return;
        }
        ll.removeAllViews();
        // Courses from all topic groups go into one list in group order, so a pair can hold
        // courses from two groups; groups with a null course list are skipped.
        List<Course> cList = new ArrayList<Course>();
        for (int i = 0; i < tList.size(); i++) {
            TopicParent tParent = tList.get(i);
            List<Course> list = tParent.cList;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    cList.add(list.get(j));
                }
            }
        }

        // 判断课程内容是否为偶数
        boolean flag = cList.size() % 2 == 0;
        // 获取合理的行数
        int size = cList.size() / 2 + (flag ? 0 : 1);

        for (int i = 0; i < size; i++) {
            // 装载行数据：每行最多两个元素
            List<Course> tpList = new ArrayList<Course>();
            for (int j = 0; j < 2; j++) {
                // Row i holds flat indexes 2i and 2i+1; for 5 courses the third row gets only
                // index 4.
                int index = i * 2 + j;
                if (index < cList.size()) {
                    tpList.add(cList.get(index));
                }
            }
            // 获取item View
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_learning_center_v2, null);
            // 填充item View
            addView(view, tpList);
            ll.addView(view);
        }
    }

    /**
     * 解析时长
     */
    private String parseDuration(long videoTime) {
        // Shown as it stands when formatting throws.
        String duration = "00:00:00";
        try {
            // The seconds are changed to milliseconds and added to a fixed midnight base, so only
            // the time of day is formatted; for example, 125 seconds gives 00:02:05.
            duration = DateUtil.timeFormatString("HH:mm:ss", DateUtil.DateFormatLong("yyyy/MM/dd HH:mm:ss",
                    "2015/08/17 00:00:00") + videoTime * 1000);
        } catch (Exception e) {
        }
        return duration;
    }

    /**
     * 填充item View
     */
    private void addView(View view, final List<Course> tpList) {
        // An empty pair leaves the inflated row blank.
        if (tpList == null || tpList.size() == 0) {
            return;
        }
        AsyImageView aiv0, aiv1;
        TextView tv_title0, tv_title1, tv_duration0, tv_duration1;
        aiv0 = (AsyImageView) view.findViewById(R.id.aiv0);
        tv_title0 = (TextView) view.findViewById(R.id.tv_title0);
        aiv1 = (AsyImageView) view.findViewById(R.id.aiv1);
        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_duration0 = (TextView) view.findViewById(R.id.tv_duration0);
        tv_duration1 = (TextView) view.findViewById(R.id.tv_duration1);

        final Course tp0 = tpList.get(0);
        if (tp0 != null) {
            aiv0.loadImage(tp0.getImageUrl(), PublicConst.Size.BIG_PIC);
            tv_title0.setText(tp0.getTitle());
            tv_duration0.setText(parseDuration(tp0.getVideoTime()));
            // The duration label is shown only for categories 3 and 4 and is hidden for all
            // others.
            if (tp0.getCategory() == 3 || tp0.getCategory() == 4) {
                tv_duration0.setVisibility(View.VISIBLE);
            } else {
                tv_duration0.setVisibility(View.GONE);
            }
        }

        // A one-course row hides the right cell with INVISIBLE rather than GONE, so the left cell
        // keeps half the width.
        if (tpList.size() != 2) {
            // 未成对
            view.findViewById(R.id.rl_right).setVisibility(View.INVISIBLE);
        } else {
            final Course c = tpList.get(1);
            if (c != null) {
                aiv1.loadImage(c.getImageUrl(), PublicConst.Size.BIG_PIC);
            }
            tv_title1.setText(c.getTitle());
            tv_duration1.setText(parseDuration(c.getVideoTime()));
            if (c.getCategory() == 3 || c.getCategory() == 4) {
                tv_duration1.setVisibility(View.VISIBLE);
            } else {
                tv_duration1.setVisibility(View.GONE);
            }

            LinearLayout rl_right = (LinearLayout) view.findViewById(R.id.rl_right);
            // The right cell gets a click handler only when the row has a second course.
            rl_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RelateCourseFragment.doOnItemClick(getActivity(), c, 2);
                }
            });
        }

        // The left cell always gets a click handler that opens the first course of the pair.
        LinearLayout rl_left = (LinearLayout) view.findViewById(R.id.rl_left);
        rl_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RelateCourseFragment.doOnItemClick(getActivity(), tp0, 2);
            }
        });
    }


    /**
     * Loading is started from onViewCreated, so this override and loadData are left empty.
     */
    @Override
    public void initData() {

    }

    @Override
    public void loadData(int pageIndex) {

    }
}
