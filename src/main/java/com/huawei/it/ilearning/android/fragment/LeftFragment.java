/*
 * Builds the app's left navigation menu: a fixed list of menu items is handed to a LeftMenuControl
 * through a LeftMenuControlAdapter, and item clicks are forwarded to an OnSwitchFragmentLsnr.
 * getInstance hands out one shared instance, and clearInstance drops it. getDataNum sends a
 * request through the base class, and dealResult then zeroes and recomputes the new/update counts
 * for the topic, course and video sections. It sets the menu badges from those counts and reports
 * them to a LeftRemindListerner. A broadcast receiver is registered when it is constructed in
 * onCreateView and unregistered in onDestroy; setListerner and setOnSwitchFragmentListener must be
 * called before results or clicks arrive, because both listeners are used without a null check.
 */
package com.huawei.it.ilearning.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragmentWithRequest;
import com.huawei.it.ilearning.android.biz.impl.UserBizImpl;
import com.huawei.it.ilearning.android.biz.vo.ret.UpdateListNum;
import com.huawei.it.ilearning.android.listener.LeftRemindListerner;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeftFragment extends BaseFragmentWithRequest {
    private LeftMenuControl leftMenuView;
    public LeftMenuControlAdapter leftMenuAdapter;
    public List<LeftMenuItemVO> menuItemList = new ArrayList<LeftMenuItemVO>();
    private OnSwitchFragmentLsnr onSwitchLsnr;
    /**
     * Static, so the instance outlives any single view; getInstance creates it lazily and
     * clearInstance only resets this reference.
     */
    private static LeftFragment instance; // 单例
    public static final String ACTION_SWITCH_FRAGMENT = "action_switch_fragment";

    protected static final String INTERFFACE_TYPE_1 = "1";
    protected static final String COURSE_OR_AREA = "";

    /**
     * Codes matched against UpdateListNum.getCourseOrArea(), where 1 is course, 2 is topic and 3
     * is video.
     */
    protected static final String TOPIC_NUM = "2";
    protected static final String COURSE_NUM = "1";
    protected static final String VIDEO_NUM = "3";
    private UpdateListNum topicDataNum;
    private UpdateListNum courseDataNum;
    private UpdateListNum videoDataNum;
    List<UpdateListNum> numMapData;
    private SwitchFragmentReceiver switchReceiver;
    public static final String FRAGMENT_ID = "fragmentId";
    private LeftMenuItemVO selectVo;

    public static LeftFragment getInstance() {
        if (null == instance) {
            instance = new LeftFragment();
            return instance;
        } else {
            return instance;
        }
    }

    public static void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }
    
    /**
     * Requires leftMenuView to be assigned already, so onCreateView calls it only after
     * findViewById; position 0 (home) starts selected.
     */
    public void initAdapter(Context context) {
        leftMenuAdapter = new LeftMenuControlAdapter(context, menuItemList, 0);
        leftMenuView.setAdapter(leftMenuAdapter);
    }

    /**
     * Restores the last item stored by setSelectedStyle and switches to it, for example Case at
     * index 4 stays 4 when isHintCase is false but falls back to 0 when isHintCase is true. The
     * match relies on LeftMenuItemVO's equals, since initLeftMenuItems rebuilds the items as new
     * objects.
     */
    public void initAdapter1(Context context,boolean isHintCase) {
        int selectedPosition = 0;
        if (selectVo != null) {
            boolean isHintCaseItem = "Case".equals(this.selectVo.getItemTitleEn());
            if (!isHintCase || !isHintCaseItem) 
                selectedPosition = menuItemList.indexOf(selectVo);              
        } 
        // indexOf gives -1 when the stored item is not in the current list, and the menu then
        // starts at 0.
        selectedPosition = selectedPosition != -1 ? selectedPosition : 0;
        leftMenuAdapter = new LeftMenuControlAdapter(context, menuItemList, selectedPosition);
        leftMenuView.setAdapter(leftMenuAdapter);
        // Also fires the switch listener, so the shown fragment follows the restored selection.
        onSwitchLsnr.onSwitchFragment(selectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu_frame, null);
        // Items must exist before initAdapter, because the adapter receives this same
        // menuItemList.
        initLeftMenuItems(); // 初始化菜单项
        leftMenuView = (LeftMenuControl) view.findViewById(R.id.left_menu_view);
        
        // 适配菜单项
        initAdapter(inflater.getContext());
        
        // 菜单项切换事件
        leftMenuView.setOnSwitchFragmentLisitener(new LeftMenuControl.OnSwitchFragmentListerner() {
            @Override
            public void switchFragment(View v, int position) {
                // Passes the clicked list position straight through; the fragment owner decides
                // what each position shows.
                onSwitchLsnr.onSwitchFragment(position);
            }
        });
        // 注册LeftFragment自定义广播
        if (switchReceiver == null) {
            // The constructor registers the receiver with the activity, and the null check keeps
            // it to one registration per fragment lifetime.
            switchReceiver = new SwitchFragmentReceiver();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applied on every start, since onLanguageChange does nothing here.
        leftMenuView.setLanguageType(LanguageInfo.CURRENT_LANGUAGE_INDEX);
    }

    public void onResume() {
        super.onResume();
        LogUtils.d("LeftFragment.onResume-->" + this.getClass().getSimpleName());
        StatService.onResume(this, this.getClass().getSimpleName(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Android throws if the receiver is null or was never registered, for example when
            // onCreateView never ran; the catch keeps destruction going.
            getActivity().unregisterReceiver(switchReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared so a later onCreateView creates and registers a fresh receiver.
        switchReceiver = null;
    }

    /**
     * 初始化菜单项
     */
    public void initLeftMenuItems() {
        // Clearing first keeps repeated calls from appending duplicate items.
        menuItemList.clear();

        // 首页
        LeftMenuItemVO item1 = new LeftMenuItemVO();
        item1.setPosition(0);
        // Index 1 of each LanguageInfo pair is the display title and index 0 the English title.
        item1.setItemTitle(LanguageInfo.l_home[1]);
        item1.setItemTitleEn(LanguageInfo.l_home[0]);
        item1.setResId(R.drawable.menu_left_home);
        item1.setResSelId(R.drawable.left_home_red);
        menuItemList.add(item1);

        // 专题
        LeftMenuItemVO item2 = new LeftMenuItemVO();
        item2.setPosition(1);
        item2.setItemTitle(LanguageInfo.l_topic[1]);
        item2.setItemTitleEn(LanguageInfo.l_topic[0]);
        item2.setResId(R.drawable.menu_left_album);
        item2.setResSelId(R.drawable.left_topic_red);
        menuItemList.add(item2);

        // 课程
        LeftMenuItemVO item3 = new LeftMenuItemVO();
        item3.setPosition(2);
        item3.setItemTitle(LanguageInfo.l_course[1]);
        item3.setItemTitleEn(LanguageInfo.l_course[0]);
        item3.setResId(R.drawable.menu_left_class);
        item3.setResSelId(R.drawable.left_course_red);
        menuItemList.add(item3);

        // 视频
        LeftMenuItemVO item4 = new LeftMenuItemVO();
        item4.setPosition(3);
        item4.setItemTitle(LanguageInfo.l_video[1]);
        item4.setItemTitleEn(LanguageInfo.l_video[0]);
        item4.setResId(R.drawable.menu_left_video);
        item4.setResSelId(R.drawable.left_video_red);
        menuItemList.add(item4);

        // 案例
        menuItemList.add(getCaseMenuItem());

        // MOOC
        LeftMenuItemVO item6 = new LeftMenuItemVO();
        // Position values are not list indexes: this item sits at index 5, and the next one is at
        // index 6 with position 7.
        item6.setPosition(5);
        item6.setItemTitle("MOOC");
        item6.setItemTitleEn("MOOC");
        item6.setResId(R.drawable.menu_left_mooc);
        item6.setResSelId(R.drawable.left_mooc_red);
        menuItemList.add(item6);

        // 轻应用商店
        LeftMenuItemVO item9 = new LeftMenuItemVO();
        item9.setPosition(7);
        item9.setItemTitle(LanguageInfo.l_lightapp[1]);
        item9.setItemTitleEn(LanguageInfo.l_lightapp[0]);
        item9.setResId(R.drawable.menu_left_lightapp);
        item9.setResSelId(R.drawable.left_istroe_red);
        menuItemList.add(item9);
    }

    /**
     * Split out so callers can build a fresh Case item on its own.
     */
    public LeftMenuItemVO getCaseMenuItem() {
        LeftMenuItemVO item7 = new LeftMenuItemVO();
        item7.setPosition(4);
        item7.setItemTitle(LanguageInfo.l_case[1]);
        item7.setItemTitleEn(LanguageInfo.l_case[0]);
        item7.setResId(R.drawable.menu_left_case);
        item7.setResSelId(R.drawable.left_case_red);
        // Only the Case item gets the beta tag.
        item7.setShowBetaTag(true);
        return item7;
    }

    /**
     * Runs before each parsed response so badges and counts from an earlier response never carry
     * over.
     */
    private void initData() {
        topicDataNum = null;
        courseDataNum = null;
        videoDataNum = null;
        this.leftMenuView.setTopicNewTagNumber(0);
        this.leftMenuView.setCourseNewTagNumber(0);
        this.leftMenuView.setVideoNewTagNumber(0);
        this.leftMenuView.setTopicUpdateTagNumber(0);
        this.leftMenuView.setCourseUpdateTagNumber(0);
        this.leftMenuView.setVideoUpdateTagNumber(0);
        // Sections missing from the response therefore reach the listener as 0.
        topNum = 0;
        courseNum = 0;
        videoNum = 0;
    }

    /**
     * Last counts read by dealResult; they are passed to the remind listener in course, topic,
     * video order.
     */
    int topNum;
    int courseNum;
    int videoNum;

    /**
     * 
     * 调用请求合集接口获取课程和专题栏目的新增或更新的数量
     */
    public void getDataNum() {
        // The reply is delivered to dealResult through the base class.
        invokeRequest(UserBizImpl.class, "getOrUpdateList", new Object[] { INTERFFACE_TYPE_1, COURSE_OR_AREA });
    }

    @Override
    protected void dealResult(Object resultObj) {
        super.dealResult(resultObj);
        // A null result returns before the reset, so earlier badges stay and the listener is not
        // called.
        if (resultObj == null) {
            return;
        }
        initData();
        @SuppressWarnings("unchecked")
        Map<String, Object> numMap = (Map<String, Object>) resultObj;
        // With any other flag the counts stay zeroed, but the listener is still notified below
        // with zeros.
        if ("1".equals(numMap.get("flag"))) {
            numMapData = (List<UpdateListNum>) numMap.get("items");

            for (int i = 0; i < numMapData.size(); i++) {
                String courseorarea = numMapData.get(i).getCourseOrArea(); // 1课程2专题3视频
                String type = numMapData.get(i).getType(); // 0新增2更新
                UpdateListNum data = numMapData.get(i);

                // 更新
                if ("2".equals(type)) {
                    if (TOPIC_NUM.equals(courseorarea)) {
                        topicDataNum = data;
                        // 专题栏目的更新
                        if (topicDataNum != null) {
                            topNum = PublicUtil.valueOf(topicDataNum.getNum());
                            this.leftMenuView.setTopicUpdateTagNumber(1);
                        }
                    } else if (COURSE_NUM.equals(courseorarea)) {
                        courseDataNum = data;
                        // 课程栏目的更新
                        if (courseDataNum != null) {
                            courseNum = PublicUtil.valueOf(courseDataNum.getNum());
                            this.leftMenuView.setCourseUpdateTagNumber(1);
                        }
                    } else if (VIDEO_NUM.equals(courseorarea)) {
                        videoDataNum = data;
                        // 视频栏目的更新
                        if (videoDataNum != null) {
                            videoNum = PublicUtil.valueOf(videoDataNum.getNum());
                            this.leftMenuView.setVideoUpdateTagNumber(1);
                        }
                    }
                }
                // 新增
                if ("0".equals(type)) {
                    if (TOPIC_NUM.equals(courseorarea)) {
                        topicDataNum = data;
                        if (topicDataNum != null) {
                            topNum = PublicUtil.valueOf(topicDataNum.getNum());
                            this.leftMenuView.setTopicNewTagNumber(topNum);
                        }
                    } else if (COURSE_NUM.equals(courseorarea)) {
                        courseDataNum = data;
                        if (courseDataNum != null) {
                            courseNum = PublicUtil.valueOf(courseDataNum.getNum());
                            this.leftMenuView.setCourseNewTagNumber(courseNum);
                        }
                    } else if (VIDEO_NUM.equals(courseorarea)) {
                        videoDataNum = data;
                        if (videoDataNum != null) {
                            videoNum = PublicUtil.valueOf(videoDataNum.getNum());
                            this.leftMenuView.setVideoNewTagNumber(videoNum);
                        }
                    }
                }
            }
        }
        // 通知监听者提醒状态
        leftRemindListerner.getLeftRemindState(courseNum, topNum, videoNum);
        // Visibility is decided only after every badge number has been set.
        leftMenuView.setNewOrUpdateTagVisible(menuItemList);
    }

    /**
     * 设置Fragment切换监听器。
     * 
     * @param lsnr
     *            the lsnr
     */
    public void setOnSwitchFragmentListener(OnSwitchFragmentLsnr lsnr) {
        onSwitchLsnr = lsnr;
    }

    /**
     * 侧边栏选中状态处理
     */
    public void setSelectedStyle(int position) {
        leftMenuView.setSelectedStyle(position);
        // Stored so initAdapter1 can restore this item after the adapter is rebuilt.
        selectVo = leftMenuAdapter.getItem(position);
    }

    /**
     * 隐藏侧边栏新增/更新标记
     */
    public void setNewOrUpdateTagInVisible(int position) {
        leftMenuView.setNewOrUpdateTagInVisible(position);
    }

    /**
     * Fragment的切换监听器。
     */
    public interface OnSwitchFragmentLsnr {
        /**
         * Receives the list position of the chosen menu item.
         */
        void onSwitchFragment(int preference);
    }

    /**
     * 内部类接收自定义广播。
     */
    public class SwitchFragmentReceiver extends BroadcastReceiver {
        public SwitchFragmentReceiver() {
            // Needs the fragment to be attached, since getActivity() is used at construction.
            getActivity().registerReceiver(this, new IntentFilter(ACTION_SWITCH_FRAGMENT));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Position 1 is the topic item in the list built by initLeftMenuItems.
                leftMenuView.performItemClick(leftMenuView, 1, 1);
            }
        }
    }

    private LeftRemindListerner leftRemindListerner;

    /**
     * Must be set before any dealResult call, which uses it without a null check.
     */
    public void setListerner(LeftRemindListerner listerner) {
        leftRemindListerner = listerner;
    }

    @Override
    public void onLanguageChange(int languageIndex) {
    }
}
