/*
 * Builds the user-centre panel, with one row per user page and badges for message, reply and
 * circle counts. Tapping a row starts the activity whose class name is mapped to that row.
 * getNewMessgeNum asks the server for the counts on a worker thread and posts the result through
 * the handler to showCounts. showCounts updates the badges when the view exists and always tells
 * the remind listener. A single instance is created lazily and reused.
 */
package com.huawei.it.ilearning.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.biz.impl.CoursesBizImpl;
import com.huawei.it.ilearning.android.listener.RightRemindListerner;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.app.Session;

import java.util.Map;

/**
 * 右侧栏: the user centre, kept as one static instance like the left menu. It opens the user's
 * records, downloads, favourites, messages, comments, circles and settings, and shows the counts
 * of new messages, replies and circle applications.
 */
public class RightFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created lazily without locking, so getInstance is expected to be called from one thread.
     */
    private static RightFragment instance; // 单例
    private RightRemindListerner rightRemindListerner;
    private LeftFragment.OnSwitchFragmentLsnr onSwitchLsnr;
    /**
     * Bound to the looper of the thread that constructs the fragment; results posted here run on
     * that thread.
     */
    private Handler handler = new Handler();
    private View mView;
    private TextView tvwName;
    private TextView tvwMessageNum;
    private TextView tvwCommentNum;
    private TextView tvwCircleNum;
    private View ivwSettingRemind;

    public static RightFragment getInstance() {
        if (null == instance) {
            instance = new RightFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.right_menu_frame, null);
        tvwName = (TextView) mView.findViewById(R.id.tvw_right_name);
        tvwMessageNum = (TextView) mView.findViewById(R.id.tvw_right_message_num);
        tvwCommentNum = (TextView) mView.findViewById(R.id.tvw_right_comment_num);
        tvwCircleNum = (TextView) mView.findViewById(R.id.tvw_right_circle_num);
        ivwSettingRemind = mView.findViewById(R.id.ivw_right_setting_remind);
        // Each of these rows opens a page through onClick.
        int[] rows = { R.id.tvw_right_record, R.id.tvw_right_download, R.id.tvw_right_favorite, R.id.tvw_right_message,
                R.id.tvw_right_comment, R.id.tvw_right_circle, R.id.tvw_right_setting };
        for (int id : rows) {
            mView.findViewById(id).setOnClickListener(this);
        }
        // The titles are filled after the views are found, because setTitles returns early while
        // mView is null.
        setTitles(LanguageInfo.CURRENT_LANGUAGE_INDEX);
        return mView;
    }

    @Override
    public void onLanguageChange(int languageIndex) {
        setTitles(languageIndex);
    }

    private void setTitles(int index) {
        if (mView == null) {
            return;
        }
        ((TextView) mView.findViewById(R.id.tvw_right_record)).setText(LanguageInfo.l_record[index]);
        ((TextView) mView.findViewById(R.id.tvw_right_download)).setText(LanguageInfo.l_mydownload[index]);
        ((TextView) mView.findViewById(R.id.tvw_right_favorite)).setText(LanguageInfo.l_myfavorite[index]);
        ((TextView) mView.findViewById(R.id.tvw_right_message)).setText(LanguageInfo.l_set_message[index]);
        ((TextView) mView.findViewById(R.id.tvw_right_comment)).setText(LanguageInfo.l_mycomment[index]);
        ((TextView) mView.findViewById(R.id.tvw_right_circle)).setText(LanguageInfo.l_faction[index]);
        ((TextView) mView.findViewById(R.id.tvw_right_setting)).setText(LanguageInfo.l_setting[index]);
        // The account name from the session is written only when the name field is empty, so a
        // name already shown, such as one from the count request, is kept.
        if (Session.exist() && Session.getSession().getUserInfo() != null && TextUtils.isEmpty(tvwName.getText())) {
            tvwName.setText(Session.getSession().getUserInfo().getW3HuaweiAccount());
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String target;
        // Any id not listed here, including the settings row, opens the settings page.
        switch (v.getId()) {
        case R.id.tvw_right_record:
            target = "com.huawei.it.ilearning.android.activity.mylearning.RecordsActivity";
            break;
        case R.id.tvw_right_download:
            target = "com.huawei.it.ilearning.android.activity.mylearning.MyDownload";
            break;
        case R.id.tvw_right_favorite:
            target = "com.huawei.it.ilearning.android.activity.mylearning.MyFavorite";
            break;
        case R.id.tvw_right_message:
            target = "com.huawei.it.ilearning.android.activity.more.MessageActivity";
            break;
        case R.id.tvw_right_comment:
            target = "com.huawei.it.ilearning.android.activity.more.CommentActivity";
            break;
        case R.id.tvw_right_circle:
            target = "huawei.ilearning.apps.circle.CircleListActivity";
            break;
        default:
            target = "com.huawei.it.ilearning.android.activity.more.SettingActivity";
            break;
        }
        // setClassName resolves the target by name within this app, so a renamed activity fails
        // only when it is started.
        Intent intent = new Intent().setClassName(activity, target);
        if (v.getId() == R.id.tvw_right_circle) {
            // Marks the circle list with 1, so it opens under this extra.
            intent.putExtra("intent.extra.circle.aboutme", 1);
        }
        startActivity(intent);
    }

    /**
     * 获取新消息、评论回复和圈子申请的数目, then shows them and tells the listener.
     */
    public void getNewMessgeNum() {
        // Returns without a request when the fragment is not attached.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on the worker thread and uses the application context; the
                // result is handed back through the handler.
                final Map<String, String> counts = new CoursesBizImpl(activity.getApplicationContext())
                        .requestMessageNewCount();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCounts(counts);
                    }
                });
            }
        }).start();
    }

    private void showCounts(Map<String, String> counts) {
        // A failed request keeps the counts shown before.
        if (counts == null) {
            return;
        }
        // Each count is parsed with 0 as the fallback, so a missing or unreadable value hides its
        // badge.
        int msgCount = PublicUtil.parseInt(counts.get("msgCount"), 0);
        int rattingCount = PublicUtil.parseInt(counts.get("rattingCount"), 0);
        int waitAppCount = PublicUtil.parseInt(counts.get("waitAppCount"), 0);
        // Without a view only the listener is told; the badges are set the next time counts
        // arrive.
        if (mView != null) {
            setNumber(tvwMessageNum, msgCount);
            setNumber(tvwCommentNum, rattingCount);
            setNumber(tvwCircleNum, waitAppCount);
            if (!TextUtils.isEmpty(counts.get("name"))) {
                tvwName.setText(counts.get("name"));
            }
            boolean upgradable = Session.exist() && Session.getSession().isUpgradable();
            // The settings mark shows only when a session exists and reports an upgrade.
            ivwSettingRemind.setVisibility(upgradable ? View.VISIBLE : View.GONE);
        }
        if (rightRemindListerner != null) {
            rightRemindListerner.getRightRemindState(msgCount, rattingCount, waitAppCount);
        }
    }

    private void setNumber(TextView tv, int number) {
        tv.setText(String.valueOf(number));
        // A count of 0 or less hides the badge.
        tv.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    public void setListerner(RightRemindListerner listerner) {
        rightRemindListerner = listerner;
    }

    public void setOnSwitchFragmentListener(LeftFragment.OnSwitchFragmentLsnr lsnr) {
        onSwitchLsnr = lsnr;
    }
}
