/*
 * Home screen card widget: it inflates v2_cbg_card_item into itself and shows the card name, one
 * tab per zone of the card, and a grid holding at most four courses of the selected zone.
 * setCardEntity drives it: it stores the card, hides the menu icon for type "2", fills the tabs,
 * shows the first zone's courses, and then installs a tab listener that switches the grid to the
 * chosen zone. currentZoneId and zoneName follow the zone on display and are read when the user
 * opens the zone page. Tapping a course opens its details, and the menu icon reports to a
 * registered OnPopClickListener.
 */
package com.huawei.it.ilearning.home.cbg.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.cbg.adapter.CBGCardIndicatorAdapter;
import com.huawei.it.ilearning.home.cbg.adapter.V2CBGCardAdapter;
import com.huawei.it.ilearning.home.cbg.entity.V2copyCBGCardEntity;
import com.huawei.it.ilearning.home.cbg.entity.V2copyCBGCardTagListEntity;
import com.huawei.it.ilearning.home.cbg.entity.V2copyCBGCourseEntity;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.FocusCouseGridView;
import com.huawei.it.ilearning.libray.widget.indicator.Indicator;
import com.huawei.it.ilearning.libray.widget.indicator.ScrollIndicatorView;
import com.huawei.it.ilearning.libray.widget.indicator.slidebar.DrawableBar;
import com.huawei.it.ilearning.libray.widget.indicator.slidebar.ScrollBar;
import com.huawei.it.ilearning.libray.widget.indicator.transition.OnTransitionTextListener;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡片view，按照v2方式实现
 */
public class CBGCardView extends FrameLayout {
    
    private static final int REQ_TAB_LIST = 1;
    
    private static final int REQ_GRIDVIEW_LIST = 2;
    
    private static final int REQ_ANNOUNCEMENTLIST = 3;
    
    private static final String TAG = "CBGCardView";
    
    /** 卡片名称view **/
    private TextView tvwCardName;
    
    /** 课程**/
    private FocusCouseGridView gridCardView;
    
    /** 指示器 **/
    private ScrollIndicatorView cardIndicator;
    
    /**
     * Feeds the tab strip from cbgTabs, so tab indices match positions in cbgTabs.
     */
    private CBGCardIndicatorAdapter cardIndicatorAdapter;
    
    /**
     * Grid adapter; course clicks index straight into its data list.
     */
    private V2CBGCardAdapter cardadapter;
    
    /**
     * tab列表
     */
    private List<V2copyCBGCardTagListEntity> cbgTabs = new ArrayList<V2copyCBGCardTagListEntity>();
    
    private TextView tvwEntryZone;
    
    private TextView tvwCardEmpty;
    
    private boolean isMoreVisible = true;
    
    private V2copyCBGCardEntity mCardEntity;
    
    private ImageView imgTranslate;
    
    private ImageView img_menu;
    
    /**
     * Set only through setPopClickListener; menu clicks do nothing while it is null.
     */
    private OnPopClickListener mPopClickListener;
    
    private RelativeLayout rltTabIndicator;

    /**
     * Shown only when the card has at least one zone; a click opens the current zone, the same as
     * tvwEntryZone.
     */
    private LinearLayout lltEntryZone;

    /**
     * Only the tab listener sets this, so after the first load and before any tab is picked it is
     * null, and the zone click event text then contains "null".
     */
    private String zoneName;
    
    public CBGCardView(Context context) {
        this(context, null);
    }
    
    public CBGCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Both shorter constructors chain here, so initView runs whichever way the view is created,
     * including XML inflation.
     */
    public CBGCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    /**
     * The layout must be inflated and findView must run first, because every view field stays null
     * until then and the adapters and listeners below depend on them.
     */
    private void initView() {
    
        LayoutInflater.from(getContext()).inflate(R.layout.v2_cbg_card_item, this);
        findView(this);
        
        // When the adapter is empty, the grid shows tvwCardEmpty in its place.
        gridCardView.setEmptyView(tvwCardEmpty);
        cardadapter = new V2CBGCardAdapter(getContext());
        gridCardView.setAdapter(cardadapter);
        
        cardIndicatorAdapter = new CBGCardIndicatorAdapter(getContext());
        cardIndicator.setAdapter(cardIndicatorAdapter);
        
        // 点击进入课程详情
        gridCardView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<V2copyCBGCourseEntity> lists = cardadapter.getData();
                // The grid position maps one to one onto the adapter list, which holds at most the
                // four courses from loadGridView.
                if (EmptyHelper.isNotEmpty(lists)) {
                    V2copyCBGCourseEntity entity = lists.get(position);
                    // Opens course details through an implicit intent action, passing only the
                    // course id under "courseId".
                    Intent intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                    intent.putExtra("courseId", entity.courseId);
                    getContext().startActivity(intent);
                    
                    // Two analytics events are sent; the second one appends the course name to
                    // both its id and its label.
                    OperatingReportUtil.onEvent(getContext(), "iLearning_new_course_detail_click");
                    OperatingReportUtil.onEventSearch(getContext(), "iLearning_new_course_detail_from_where_click"
                        + entity.courseName, "新版-课程详情-课程:" + entity.courseName);
                }
            }
        });
        
        // 点击进入专区
        lltEntryZone.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View mView) {
                jumpZoneFuction();
            }
        });
        
        // 点击进入专区
        tvwEntryZone.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                jumpZoneFuction();
            }
        });
        // The icon itself is passed as the anchor view for the caller's popup.
        img_menu.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onPopWindowClick(v);
            }
        });
    }
    
    /***
     * 跳转到专区
     */
    private void jumpZoneFuction() {
        // Opens the zone held in currentZoneId, which loadGridView sets, so this is the zone whose
        // courses are on display.
        Intent intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity");
        intent.putExtra("zoneId", currentZoneId);
        getContext().startActivity(intent);
        
        OperatingReportUtil.onEventSearch(getContext(), "iLearning_new_zone_home_click" + zoneName, "专区首页 - 专区名字:" + zoneName);
    }
    
    /**
     * 查找view **/
    public void findView(View view) {
        tvwCardName = (TextView)view.findViewById(R.id.tvw_card_name);
        gridCardView = (FocusCouseGridView)view.findViewById(R.id.gridCard);
        cardIndicator = (ScrollIndicatorView)view.findViewById(R.id.card_indicator);
        rltTabIndicator = (RelativeLayout) view.findViewById(R.id.rlt_tab_indicator);
        tvwCardEmpty = (TextView)view.findViewById(R.id.default_zone_empty);
        imgTranslate = (ImageView)view.findViewById(R.id.img_translate);
        img_menu = (ImageView)view.findViewById(R.id.img_menu);
        tvwEntryZone = (TextView)view.findViewById(R.id.tvw_entry_zone);
        lltEntryZone = (LinearLayout)view.findViewById(R.id.llt_entry_zone);

        cardIndicator.setBackgroundColor(Color.TRANSPARENT);
        ScrollBar scrollBar;
        // The size overrides ignore the tab size, so the arrow bar keeps a fixed 34 by 14 under
        // every tab.
        scrollBar = new DrawableBar(getContext(), R.drawable.ic_arrow_line, ScrollBar.Gravity.BOTTOM) {
            @Override
            public int getHeight(int tabHeight) {
                return 14;
            }
            
            @Override
            public int getWidth(int tabWidth) {
                return 34;
            }
        };
        cardIndicator.setScrollBar(scrollBar);
        
        // Red marks the selected tab's text and grey marks all the others.
        int selectTxtClr = Color.parseColor("#ff4c4c");
        int unSelectTxtClr = Color.parseColor("#8A8A8A");
        cardIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectTxtClr, unSelectTxtClr));
        cardIndicator.setSplitAuto(false);
        
    }
    
    public void setCardEntity(V2copyCBGCardEntity item) {
        // A null card is rejected with a log entry, and the view keeps whatever it showed before.
        if (item == null) {
            LogTools.e(TAG, "item can't be null");
            return;
        }
        this.mCardEntity = item;
        if ("2".equals(item.type)) {
            img_menu.setVisibility(View.GONE);
        }
        else {
            img_menu.setVisibility(View.VISIBLE);
        }
        tvwCardName.setText(item.cardname);
        
        // This first load goes through refreshTabs rather than the listener set below, so zoneName
        // is not updated by it.
        refreshTabs(item.cardZoneList, false);
        
        cardIndicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // cbgTabs is the list handed to the indicator adapter, so the selected index
                // addresses the tab that was tapped.
                V2copyCBGCardTagListEntity entity = cbgTabs.get(select);
                if (entity != null) {
                    cardIndicator.onPageScrolled(select, preSelect);
                    LogTools.i(TAG, "点击: " + entity.zoneid);
                    
                    // 加载课程列表
                    loadGridView(entity.zoneid, entity.zoneCourseList);
                    
                    // 加载专区通知
                    loadAnnouncementlist(entity.zoneid, entity);
                    
                    zoneName = entity.getZonename();
                }
            }
        });
        
    }
    
    /**
     * Starts as the empty string and is reassigned on each loadGridView call, even when the zone
     * has no courses.
     */
    private String currentZoneId = "";
    
    /**
     * Copies the zones into cbgTabs so the tabs do not depend on the caller's list object, then
     * loads the first zone's courses. Without zones, the tab row and the entry row are hidden and
     * the tabs are cleared.
     */
    private void refreshTabs(List<V2copyCBGCardTagListEntity> list, boolean userCache) {
        if (EmptyHelper.isNotEmpty(list)) {
            rltTabIndicator.setVisibility(View.VISIBLE);
            lltEntryZone.setVisibility(VISIBLE);
            cbgTabs.clear();
            cbgTabs.addAll(list);
            
            cardIndicatorAdapter.refreshData(cbgTabs);
            cardIndicator.getAdapter().notifyDataSetChanged();
            
            // For zones [A, B], tab A's courses are shown and currentZoneId becomes A's zoneid.
            String firstTabZoneId = list.get(0).zoneid;
            List<V2copyCBGCourseEntity> listCourse = list.get(0).zoneCourseList;
            loadGridView(firstTabZoneId, listCourse);
        }
        else {
            rltTabIndicator.setVisibility(View.GONE);
            lltEntryZone.setVisibility(GONE);
            refreshTabs();
        }
    }
    
    /** 刷新Tab **/
    public void refreshTabs() {
        if(cardIndicatorAdapter != null){
            cbgTabs.clear();
            cardIndicatorAdapter.refreshData(cbgTabs);
            cardIndicator.getAdapter().notifyDataSetChanged(); 
        }

    }
    
    /** 刷新课程列表 **/
    private void refreshCardView(List<V2copyCBGCourseEntity> list) {
        // Hands the list, already cut to at most four courses, to the adapter.
        cardadapter.refresh(list);
    }
    
    /** 刷新课程列表 **/
    public void refreshCardView() {
        if(cardadapter != null){
            // Empties the list returned by getData in place, so the grid falls back to
            // tvwCardEmpty.
            cardadapter.getData().clear();
            cardadapter.notifyDataSetChanged();  
        }

    }
    
    /** 清空视图 **/
    public void clearViews() {
        // The view fields still refer to the removed children afterwards, and nothing here
        // inflates them again.
        removeAllViews();
    }
    
    public static void clearCache() {
        
    }
    
    /**
     * 填充课程列表，最多显示4个
     *
     * @param id
     */
    private void loadGridView(String id, List<V2copyCBGCourseEntity> list) {

        // Set before the empty check, so the zone entry opens this zone even when it has no
        // courses.
        currentZoneId = id;
        if (EmptyHelper.isNotEmpty(list)) {
            LogTools.i(TAG, "课程列表 ZoneId " + id);
            // With 6 courses, subList(0, 4) shows the first four, a view backed by the caller's
            // list; with 3 courses, all three are shown.
            refreshCardView(list.size() >= 4 ? list.subList(0, 4) : list);

        }
        else {
            LogTools.i(TAG, "课程列表 is empty ");
            refreshCardView();
        }
    }
    
    /**
     * 加载公告列表
     *
     * @param id
     */
    private void loadAnnouncementlist(String id, V2copyCBGCardTagListEntity entity) {
        toV2ZoneAnnouncementActivity(id);
    }
    
    private void toV2ZoneAnnouncementActivity(String id) {
    }
    
    /**
     * 回调菜单点击
     */
    public void onPopWindowClick(View view) {
        // The item position is always 0, and mCardEntity is null until setCardEntity has accepted
        // a card.
        if (mPopClickListener != null) {
            mPopClickListener.onPopClick(this, view, 0, mCardEntity);
        }
    }
    
    /**
     * 注册点击接口
     *
     * @param popClickListener
     */
    public void setPopClickListener(OnPopClickListener popClickListener) {
        this.mPopClickListener = popClickListener;
    }
    
    public OnPopClickListener getClickListener() {
        return mPopClickListener;
    }
    
    /**
     * Receives this view, the clicked anchor, an item position (always 0 from this class) and the
     * card on display.
     */
    public interface OnPopClickListener {
        void onPopClick(CBGCardView curentView, View anchorView, int itemPostion, V2copyCBGCardEntity cardEntity);
    }
}
