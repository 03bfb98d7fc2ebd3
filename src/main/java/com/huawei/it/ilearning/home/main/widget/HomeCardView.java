/*
 * A home-screen card widget that shows a title, a row of tabs, a grid of courses and a menu icon,
 * all inflated into this FrameLayout. setCardEntity feeds it a card: the title is set, the tabs
 * are rebuilt from the card's tag list, and the first tag's courses fill the grid. Choosing a tab
 * through the tab listener reloads the grid from that tag's own course list. The grid shows at
 * most four courses and falls back to an empty-state text. Tapping a course opens a course-details
 * screen by intent action and logs report events; tapping the menu icon passes the current card to
 * a registered listener.
 */
package com.huawei.it.ilearning.home.main.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.adapter.V2HomeCardAdapter;
import com.huawei.it.ilearning.home.main.entity.V2Home2CardEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeCardTagListEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeCourseEntity;
import com.huawei.it.ilearning.home.widget.TabPageIndicator;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.FocusCouseGridView;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

public class HomeCardView extends FrameLayout {

    private static final String TAG = "CardView";

    private static final int REQ_TAB_LIST = 1;

    private static final int REQ_GRIDVIEW_LIST = 2;

    private static final int REQ_ANNOUNCEMENTLIST = 3;

    private TextView default_text;
    TabPageIndicator horizontalListView;
    FocusCouseGridView cardcontant_gv;
    V2HomeCardAdapter cardadapter;
    ImageView img_menu;
    TextView tvw_adert,name_text;
    /**
     * The last non-null card given to setCardEntity; a null argument leaves it unchanged, and it
     * is what the pop listener receives.
     */
    V2Home2CardEntity mCardEntity;

    /**
     * Set true when the card has tags and false when it has none.
     */
    private boolean isMoreVisible = true;
    /**
     * Holds the tag id of the courses currently shown in the grid, written by loadGridView.
     */
    private String currentZoneId = "";
    private OnPopClickListener mPopClickListener;

    public HomeCardView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HomeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCardView(Context context) {
        this(context, null);
    }

    /**
     * 添加复合控件到 layout 布局中
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.v2_home_card_item, this);
        // Must run before the grid is configured below, because the view fields stay null until
        // findView assigns them.
        findView(this);
        // With this empty view, default_text is shown whenever the adapter holds no items, for
        // example a card without tags.
        cardcontant_gv.setEmptyView(default_text);
        cardadapter = new V2HomeCardAdapter(getContext());
        cardcontant_gv.setAdapter(cardadapter);
        cardcontant_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                List<V2HomeCourseEntity> lists = cardadapter.getData();
                // The position indexes the adapter's current data, which loadGridView limits to
                // the first four courses, so it matches the visible cell.
                if (EmptyHelper.isNotEmpty(lists)) {
                    V2HomeCourseEntity entity = lists.get(position);

                    Intent intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                    intent.putExtra("courseId", entity.courseId);
                    getContext().startActivity(intent);
                    OperatingReportUtil.onEvent(getContext(), "iLearning_new_course_detail_click");
                    OperatingReportUtil.onEventSearch(getContext(), "iLearning_new_course_detail_from_where_click" + entity.courseName, "新版-课程详情-课程:" + entity.courseName);
                }
            }
        });
    }

    private void findView(View view) {
        default_text = (TextView) view.findViewById(R.id.default_zone_empty);
        horizontalListView = (TabPageIndicator) view.findViewById(R.id.my_horizontalListView_view);
        cardcontant_gv = (FocusCouseGridView) view.findViewById(R.id.gridCard);
        name_text = (TextView) view.findViewById(R.id.tvw_card_name);
        img_menu = (ImageView) view.findViewById(R.id.img_menu);
        img_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopWindowClick(v);
            }
        });
    }

    /**
     * 传递 item 数据到控件中形成 HomeCardView
     *
     * @param item item 数据
     */
    public void setCardEntity(V2Home2CardEntity item) {
        // Tabs are cleared before the null check, so a null item empties the tabs but leaves the
        // title and grid as they were.
        refreshTabs();
        if (item == null) {
            LogTools.e(TAG, "item can't be null");
            return;
        }
        mCardEntity = item;
        //设置 tab 布局内容
        name_text.setText(item.cardName);
        List<V2HomeCardTagListEntity> list = item.pfList;
        if (EmptyHelper.isNotEmpty(list)) {
            isMoreVisible = true;
            refreshTabs(list);
        } else {
            LogTools.i(TAG, "卡片集合为空");
            isMoreVisible = false;
            refreshTabs();
            // An empty list is passed so the grid has no items and the empty view appears.
            refreshCardView(new ArrayList<V2HomeCourseEntity>());
        }
        // Each call replaces the previous tab listener, so only the latest card's tags drive the
        // grid.
        horizontalListView.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener<V2HomeCardTagListEntity>() {
            @Override
            public void onTabReselected(V2HomeCardTagListEntity entity) {
                LogTools.i(TAG, "点击: " + entity.pfId);
                loadGridView(entity.pfId, entity.homeCourseList);
            }
        });
    }

    private void refreshTabs(List<V2HomeCardTagListEntity> list) {
        horizontalListView.setTabHomeString(list);
        // The caller has already checked that the list is not empty, so index 0 exists; the first
        // tag decides what the grid shows first.
        List<V2HomeCourseEntity> listCourse = list.get(0).homeCourseList;
        String id = list.get(0).pfId;
        loadGridView(id, listCourse);
    }

    public void refreshTabs(){
        if (horizontalListView!=null) {
            horizontalListView.clearTabs();
        }
    }

    private void refreshCardView(List<V2HomeCourseEntity> list) {
        cardadapter.refresh(list);
    }

    public void refreshCardView() {
        if (cardadapter != null) {
            // Empties the list returned by getData, then notifies the grid so it redraws with no
            // items.
            cardadapter.getData().clear();
            cardadapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载 gridView 内容（最多显示4条）
     *
     * @param id   grid board id
     * @param list course data
     */
    private void loadGridView(String id, List<V2HomeCourseEntity> list) {
        currentZoneId = id;
        if (EmptyHelper.isNotEmpty(list)) {
                // With six courses, subList(0, 4) shows items 0 to 3; with three courses all three
                // are shown unchanged.
                refreshCardView(list.size() >= 4 ? list.subList(0, 4) : list);
            return;
        } else {
            LogTools.i(TAG, "课程列表为空");
            refreshCardView();
        }
    }

    public static void clearCache(){
    }

    public interface OnPopClickListener {
        /**
         * okdelete carries an int flag from the card; onPopWindowClick always passes 0.
         */
        void onPopClick(HomeCardView cardView, View v, int okdelete, V2Home2CardEntity homeCardEntity);
    }

    public void onPopWindowClick(View v) {
        if(mPopClickListener!=null){
            // Hands over this view, the clicked menu icon and the current card, which is null
            // until a non-null card has been set.
            mPopClickListener.onPopClick(this, v, 0, mCardEntity);
        }
    }
    public OnPopClickListener getClickListener() {
        return mPopClickListener;
    }


    public void setPopClickListener(OnPopClickListener mPopClickListener) {
        this.mPopClickListener = mPopClickListener;
    }

}
