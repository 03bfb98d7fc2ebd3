/*
 * Shows zone search results for a keyword in a pull-to-refresh list, ten per page, sorted by one
 * of two tabs and narrowed by a category filter. The filter is a chain of popups: a main menu of
 * five categories, a first-level tag list for the chosen category and, for categories other than
 * the fourth, a second-level tag list. Each level is fetched through SearchCourseService and
 * answered by the one shared callback, which tells responses apart by request code. clickIndex,
 * categoryFilterType and entityId are shared state that the popups set in order before
 * markCurrentInfo reads them to fill params. params is sent with each results request once the
 * user confirms with OK.
 */
package com.huawei.it.ilearning.home.seacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.adapter.List0adapter;
import com.huawei.it.ilearning.home.seacher.adapter.V2SearchResultForZoneAdapter;
import com.huawei.it.ilearning.home.seacher.entity.V2WholeCourseEntity;
import com.huawei.it.ilearning.home.seacher.service.SearchCourseService;
import com.huawei.it.ilearning.home.utils.ISearchUtils;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.listener.TextWatcherWrapper;
import com.huawei.it.ilearning.libray.utils.DialogFactory;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.VersionHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2WholeCourse2Entity;
import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class V2SearchZoneActivity extends V2BaseActivity implements View.OnClickListener
{
    /**
     * Request code for first-level tags of the second category; the callback passes true to
     * processFirstTags only for this code.
     */
    private static final int REQ_PRO_AREA = 200;
    private PullToRefreshView refreshView;
    private String lastSelectName;
    TopBarViewHolder topBarHolder;
    private LinearLayout lly_result;
    private LinearLayout lly_hot;
    private TextView tvw_hot;
    private ImageView img_hot;
    private TextView filter_text;
    private ImageView filter_im;
    private LinearLayout lly_new;
    private TextView tvw_new;
    private ImageView img_new;
    private LinearLayout lly_filter;
    private ListView zoneList;
    private View sub2MenuView;
    private LinearLayout lly_dept;
    private LinearLayout lly_pro_area;
    private LinearLayout lly_product;
    private LinearLayout lly_locale;
    private LinearLayout lly_common;
    private LinearLayout lly_type;
    private TextView tvw_cancle;
    private View tvw_ok;
    private TextView tvw_blank;
    private ImageView img_back2;
    private TextView tvw_blank2;
    private ListView subList2;
    private ImageView img_back3;
    private TextView tvw_blank3;
    private ListView subList3;
    private TextView tvw_title2;
    private TextView tvw_title3;
    private Button btn_clear;
    private V2SearchResultForZoneAdapter zoneAdapter;
    /**
     * Active sort tab, 1 for the hot tab and 3 for the new tab as changeTabColor and onClick use
     * them; handed to ISearchUtils.putBaseParams with every results request.
     */
    private int sortType = 1;
    private TextView tvw_dept;
    private TextView tvw_prof_area;
    private TextView tvw_product;
    private TextView tvw_locale;
    private TextView tvw_common;
    /**
     * Id of the tag last picked at any filter level, or the id from the intent; also given to the
     * prepended All entry, so picking All keeps the id already chosen.
     */
    private String entityId = "";
    private String keyWord;
    private int clickIndex; // 1到5对应5个分类
    private PopupWindow sub2Menu;
    private PopupWindow sub3Menu;
    private PopupWindow filterMainMenu;
    private List0adapter subList2Adapter;
    private List0adapter subList3Adapter;
    private View filterMenuView;
    private View sub3MenuView;
    /**
     * Key under which markCurrentInfo stores entityId in params, such as DEPT_ONE or DEPT_TWO;
     * comes from the intent, then from setDeptTypeByLever after each tag response.
     */
    private String categoryFilterType = "";
    /**
     * Set by the OK button; while set, or while isportal is true, cancelling the main filter menu
     * keeps params instead of clearing it.
     */
    private boolean isSure = false;
    /**
     * True when the screen starts with a preset category from the intent; results and menu labels
     * then show lastSelectName.
     */
    private boolean isportal = false;
    /**
     * Names handed to the tag adapters through setSelectName, so the current choice is marked when
     * a tag list is shown again.
     */
    private String selectName3;
    private String selectName2;
    /**
     * Last picked name for each of the five categories; setMainFilterMenuSelection2 writes the one
     * matching clickIndex into the main menu.
     */
    private String lastSelectNameDept;
    private String lastSelectNameArea;
    private String lastSelectNameProduct;
    private String lastSelectNameLocale;
    private String lastSelectNameCommon;
    /**
     * Id and name of the first-level tag whose children are listed, joined by an underscore, for
     * example 12_Sales; the All entry of the third-level list splits it back.
     */
    private String twoid_name;
    private Dialog waitDialog;
    private TopBarView titleView;
    private TextView tvw_empty_tips;
    private TextView tvw_empty_tips3;
    private ImageView img_no_data;
    /**
     * Value returned by loadingNextPage on the last load-more, reset to 0 by switchTabView; an
     * empty results response shows the no-data page only while this is below 2.
     */
    private int isPull = 0;
    /**
     * Names of the current selection; OK highlights the filter label only when this list has
     * entries.
     */
    private List<String> lastSelectNameList;
    /**
     * Portal entity id, passed to both tag requests; the clear button sets it to null.
     */
    private String searchId;
    /**
     * Filter key to tag id pairs; ISearchUtils.putIdParamByType2 copies them into each results
     * request.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_search_result);
        // initView must run first because the title bar and list fields are used right after; the
        // top bar is built before initArguments, which writes into its edit box, and initData runs
        // last so the adapter gets the keyword read from the intent.
        initView();

        titleView.useCoustomeView(findCustomeTopView().mView);
        initArguments();
        initData();
    }
    
    /**
     * Delayed popup steps: 300 and 301 attach the empty tips to the second- and third-level lists
     * one second after those popups are built, so neither tip acts as the list's empty view during
     * that first second.
     */
    private Handler mHhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvw_blank2.setVisibility(View.VISIBLE);
                    break;
                case 300:
                    subList2.setEmptyView(tvw_empty_tips);
                    break;
                case 301:
                    subList3.setEmptyView(tvw_empty_tips3);
                    break;

                default:

                    break;
            }
        }

    };

    /**
     * Binds only views in the activity layout; popup views are bound when each popup is built.
     */
    private void initView() {
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        lly_result = (LinearLayout) findViewById(R.id.lly_result);
        lly_hot = (LinearLayout) findViewById(R.id.lly_hot);
        tvw_hot = (TextView) findViewById(R.id.tvw_hot);
        img_hot = (ImageView) findViewById(R.id.img_hot);
        filter_text = (TextView) findViewById(R.id.filter_text);
        filter_im = (ImageView) findViewById(R.id.filter_im);
        lly_new = (LinearLayout) findViewById(R.id.lly_new);
        tvw_new = (TextView) findViewById(R.id.tvw_new);
        img_new = (ImageView) findViewById(R.id.img_new);
        lly_filter = (LinearLayout) findViewById(R.id.lly_filter);
        zoneList = (ListView) findViewById(R.id.zoneList);
        titleView = (TopBarView) findViewById(R.id.titleView);
    }

    /**
     * Inflates the search-style title bar and keeps its holder in topBarHolder, which the rest of
     * the class uses to reach the edit box and delete icon.
     */
    private TopBarViewHolder findCustomeTopView()
    {
        View barView = getLayoutInflater().inflate(R.layout.v2_base_v_toptitle_search_result, null);
        topBarHolder = new TopBarViewHolder(barView);
        return topBarHolder;
    }

    private void initArguments()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            keyWord = intent.getStringExtra("keyWord");
            entityId = intent.getStringExtra("id");
            categoryFilterType = intent.getStringExtra("categoryFilterType");
            lastSelectName = intent.getStringExtra("name");
            clickIndex = intent.getIntExtra("clickIndex", 0);
            isportal = intent.getBooleanExtra("isportal", false);

            // A preset name is shown first; a non-empty keyword, checked below, then replaces it
            // in the edit box.
            if (!TextUtils.isEmpty(lastSelectName))
                topBarHolder.enter_edit.setText(lastSelectName);

            // In portal mode the preset id becomes both searchId and the first params entry, and
            // the filter label is highlighted as though a filter were already confirmed.
            if (isportal)
            {
                searchId = entityId;
                params.put(categoryFilterType, entityId);
                filter_text.setTextColor(Color.parseColor("#fc6661"));
                filter_im.setImageResource(R.drawable.v2_screen);
            }
        }

        if (!TextUtils.isEmpty(keyWord))
            topBarHolder.enter_edit.setText(keyWord);        
        
    }

    /**
     * @param pricount
     *            加载pricount页
     * @param sortType
     *            排序类型
     */
    protected void loadData(int pricount, int sortType)
    {
        // Request code 265 marks the response as a result page, which the callback uses to refresh
        // the list and drive the refresh view.
        SearchCourseService.getCourse2Favorite(this, 265, callback, keyWord,
                getSearchParams(pricount, sortType), "searchBtn");
    }

    /**
     * 重装参数
     * 
     * @param pricount
     * @param sortType
     */
    private String getSearchParams(int pricount, int sortType)
    {
        // Builds the JSON body for one results page from the sort type, the chosen filter ids in
        // params and the page size.
        JSONObject obj = new JSONObject();
        try
        {
            ISearchUtils.putBaseParams(obj, sortType);
            ISearchUtils.putIdParamByType2(obj, params);
            // Pages are 1-based and ten items long, so page 1 gives from 0 and page 3 gives from
            // 20.
            obj.put("from", (pricount - 1) * 10);
            obj.put("resourcetype_engname", "2");
            obj.put("size", 10);
	    obj.put("language", Language.getLanguage() + "");
        }
        catch (JSONException e)
        {
            // On a JSON error the object built so far is still returned and sent.
            e.printStackTrace();
        }
        return obj.toString();
    }

    private void initData()
    {
        zoneAdapter = new V2SearchResultForZoneAdapter(this);
        zoneAdapter.setKeyWord(keyWord);
        zoneList.setAdapter(zoneAdapter);
        // With focus disabled the edit box behaves like a button: a tap reaches
        // TopBarViewHolder.onClick, which goes back to the search screen instead of editing the
        // keyword here.
        topBarHolder.enter_edit.setFocusable(false);
        topBarHolder.enter_edit.setFocusableInTouchMode(false);

        initListeners();
        initMainFilterMenu();
        // Marks the hot tab to match the initial sortType of 1; executeRefresh then fires
        // onRefresh, which loads the first page.
        changeTabColor(1);
        beginLoading();
        refreshView.executeRefresh();// 开始请求数据
    }

    private void initListeners()
    {
        zoneList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
            {
                goZoneDetail(zoneAdapter.getItem(position));
            }
        });

        // onRefresh reloads from the adapter's first page; onLoadMore asks the adapter for the
        // next page and keeps that value in isPull so the callback can tell a later page from the
        // first.
        refreshView.setPullListener(new PullToRefreshView.onPullListener()
        {
            @Override
            public void onRefresh()
            {
                loadData(zoneAdapter.loadingFirstPage(), sortType);
            }

            @Override
            public void onLoadMore()
            {
                isPull = zoneAdapter.loadingNextPage();
                loadData(isPull, sortType);
            }
        });

        // 输入框输入内容改变监听
        topBarHolder.enter_edit.addTextChangedListener(new TextWatcherWrapper()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                super.onTextChanged(s, start, before, count);
                // The delete icon is visible only while the box holds text.
                topBarHolder.img_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

            }
        });
        topBarHolder.img_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                topBarHolder.enter_edit.setText("");
            }
        });

        // The activity's onClick handles the two tabs and the filter button here, and the popup
        // controls registered in initMainFilterMenu.
        lly_hot.setOnClickListener(this);
        lly_new.setOnClickListener(this);
        lly_filter.setOnClickListener(this);
    }

    /**
     * Retry after the request error view reloads from page 1 with the current sort;
     * onNetworkDisableTry does the same after the no-network view.
     */
    @Override
    public void onRequestExceptionTry()
    {
        super.onRequestExceptionTry();
        loadData(1, sortType);
    }

    /**
     * Opens the search home with the current keyword, reports the click event, closes this screen
     * and plays the back animation.
     */
    private void backToSearch()
    {
        Intent intent = new Intent(this, V2SearchHomeActivity.class);
        intent.putExtra("keyWord", keyWord);
        startActivity(intent);
        OperatingReportUtil.onEvent(this, "iLearning_new_search_click");
	    finish();
	    PublicUtil.playBackAnimation(this);
    }

    protected void goZoneDetail(V2WholeCourse2Entity item)
    {
        // A null item does nothing; the detail screen is started by action name with the item's
        // DOC_ID, and any exception from starting it, such as no activity matching the action, is
        // only logged.
        if (item != null)
        {
            try
            {
                Intent intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity");
                intent.putExtra("zoneId", item.DOC_ID);
                LogUtils.d("zoneId:" + item.DOC_ID);
                startActivity(intent);
                OperatingReportUtil.onEvent(this, "iLearning_new_zone_home_click");
                PublicUtil.playFowardAnimation(this);
            }
            catch (Exception e)
            {
                LogUtils.e(e.toString());
            }
        }
    }

    @Override
    public void onNetworkDisableTry()
    {
        super.onNetworkDisableTry();
        loadData(1, sortType);
    }

    @Override
    public void onClick(View v)
    {
        // The checks below are separate ifs, but the ids are all distinct, so one branch runs per
        // click.
        int id = v.getId();
        if (id == R.id.lly_hot)
        {
            // Tapping the tab that is already active returns early, so the same order is not
            // reloaded.
            if (sortType == 1)
            {
                return;
            }
            switchTabView(1);
        }
        if (id == R.id.lly_new)
        {
            if (sortType == 3)
            {
                return;
            }
            switchTabView(3);
        }
        if (id == R.id.lly_filter)
        {
            showFilterMenu();
            OperatingReportUtil.onEvent(this, "iLearning_new_search_manager_click");
        }
        // The blank area and cancel close the main menu; unless a filter was confirmed or came
        // from the portal, they also drop params and every pending choice.
        if (id == R.id.aaa || id == R.id.tex0)
        {
            if (filterMainMenu != null && filterMainMenu.isShowing())
            {
                filterMainMenu.dismiss();
            }
            if (!isSure && !isportal)
            {
                params.clear();

                clearFilterMenu();
                if (EmptyHelper.isNotEmpty(lastSelectNameList))
                {
                    lastSelectNameList.clear();
                }
            }
        }
        // Clear restores the plain filter label and drops params, selections, portal mode and
        // searchId, so the next confirmed search is unfiltered.
        if (id == R.id.combut)
        {
            filter_text.setTextColor(Color.parseColor("#ff000000"));
            filter_im.setImageResource(R.drawable.screen);
            params.clear();
            clearFilterMenu();
            isSure = false;
            isportal = false;
            searchId = null;
        }
        // OK confirms the filter: it highlights the label if something was chosen, shows the
        // keyword again, returns to the hot tab and empties the list before the refresh, so only
        // results for the new params are shown.
        if (id == R.id.tex1)
        {
            isSure = true;
            if (lastSelectNameList != null && lastSelectNameList.size() != 0)
            {
                filter_text.setTextColor(Color.parseColor("#fc6661"));
                filter_im.setImageResource(R.drawable.v2_screen);
            }

            boolean temp = true;
            if (EmptyHelper.isEmpty(lastSelectNameList))
            {
                temp = false;
                topBarHolder.enter_edit.setText(keyWord);
            }
            filterMainMenu.dismiss();
            if (temp)
            {

                topBarHolder.enter_edit.setText(keyWord);
            }

            zoneAdapter.setKeyWord(keyWord); 
            sortType = 1;
            zoneAdapter.getData().clear();
            switchTabView(sortType);
        }
        // Each category row stores its index, 1 to 5, both here and in ISearchUtils, then opens
        // that category's first-level tag list.
        if (id == R.id.layout01)
        {
            clickIndex = 1;
            ISearchUtils.setClickIndex(clickIndex);
            showSub2Menu(clickIndex);
        }
        if (id == R.id.layout02)
        {
            clickIndex = 2;
            ISearchUtils.setClickIndex(clickIndex);
            showSub2Menu(clickIndex);
        }
        if (id == R.id.layout03)
        {
            clickIndex = 3;
            ISearchUtils.setClickIndex(clickIndex);
            showSub2Menu(clickIndex);
        }
        if (id == R.id.layout04)
        {
            clickIndex = 4;
            ISearchUtils.setClickIndex(clickIndex);
            showSub2Menu(clickIndex);
        }
        if (id == R.id.layout05)
        {
            clickIndex = 5;
            ISearchUtils.setClickIndex(clickIndex);
            showSub2Menu(clickIndex);
        }
    }

    /**
     * sortType must be set before executeRefresh because onRefresh reads it when building the
     * request; isPull is reset so an empty first page shows the no-data page.
     */
    private void switchTabView(int tabType)
    {
        sortType = tabType;
        changeTabColor(sortType);
        refreshView.executeRefresh();
        isPull = 0;
    }

    /**
     * Empties the five category labels and every selection field and resets the index in
     * ISearchUtils; params is left to the callers, which clear it themselves.
     */
    private void clearFilterMenu()
    {
        tvw_dept.setText("");
        tvw_prof_area.setText("");
        tvw_product.setText("");
        tvw_locale.setText("");
        tvw_common.setText("");
        entityId = "";
        clickIndex = 0;
        lastSelectName = "";
        if (lastSelectNameList != null)
            lastSelectNameList.clear();
        selectName2 = "";
        selectName3 = "";
        ISearchUtils.setClickIndex(clickIndex);
    }

    private void showFilterMenu()
    {
        // The label of the current category is refreshed before the menu drops below the title
        // bar.
        setMainFilterMenuSelection2();
        if (filterMainMenu != null)
        {
            filterMainMenu.showAsDropDown(titleView, 0, -PublicUtil.dip2px(0));
        }
    }

    private void initMainFilterMenu()
    {
        // The main filter popup is built once and reused on later calls; the sixth row is hidden,
        // leaving five category rows.
        if (filterMenuView == null)
        {
            filterMenuView = getLayoutInflater().inflate(R.layout.popu01, null);
            filterMainMenu = new PopupWindow(filterMenuView, ListView.LayoutParams.MATCH_PARENT,
                    ListView.LayoutParams.MATCH_PARENT);
            filterMainMenu.setOutsideTouchable(true);

            filterMainMenu.setFocusable(false);
            filterMainMenu.setTouchable(true);
            filterMainMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            tvw_cancle = (TextView) filterMenuView.findViewById(R.id.tex0);
            tvw_ok = (TextView) filterMenuView.findViewById(R.id.tex1);
            tvw_blank = (TextView) filterMenuView.findViewById(R.id.aaa);

            tvw_dept = (TextView) filterMenuView.findViewById(R.id.nameview01);
            tvw_prof_area = (TextView) filterMenuView.findViewById(R.id.nameview02);
            tvw_product = (TextView) filterMenuView.findViewById(R.id.nameview03);
            tvw_locale = (TextView) filterMenuView.findViewById(R.id.nameview04);
            tvw_common = (TextView) filterMenuView.findViewById(R.id.nameview05);

            lly_type = (LinearLayout) filterMenuView.findViewById(R.id.layout06);
            lly_type.setVisibility(View.GONE);
            lly_common = (LinearLayout) filterMenuView.findViewById(R.id.layout05);
            lly_locale = (LinearLayout) filterMenuView.findViewById(R.id.layout04);
            lly_product = (LinearLayout) filterMenuView.findViewById(R.id.layout03);
            lly_pro_area = (LinearLayout) filterMenuView.findViewById(R.id.layout02);
            lly_dept = (LinearLayout) filterMenuView.findViewById(R.id.layout01);

            btn_clear = (Button) filterMenuView.findViewById(R.id.combut);

            // 弹出层点击事件
            tvw_blank.setOnClickListener(this);
            btn_clear.setOnClickListener(this);
            lly_common.setOnClickListener(this);
            lly_locale.setOnClickListener(this);
            lly_product.setOnClickListener(this);
            lly_pro_area.setOnClickListener(this);
            lly_dept.setOnClickListener(this);
            tvw_cancle.setOnClickListener(this);
            tvw_ok.setOnClickListener(this);
        }
    }

    private void showSub2Menu(int clickIndex)
    {
        // The previous adapter is emptied and told the current selection before the request goes
        // out.
        if (subList2Adapter != null)
        {
            subList2Adapter.getData().clear();
            subList2Adapter.setSelectName(selectName2);
        }

        // The request is sent before the popup exists; its response fills whatever subList2Adapter
        // holds when the callback runs, and this popup and its adapter are rebuilt on every call.
        waitDialog = DialogFactory.showNewBaseWaitDialog(this);
        waitDialog.show();
        requestData4List2(clickIndex);

        sub2MenuView = getLayoutInflater().inflate(R.layout.popu02, null);
        sub2Menu = new PopupWindow(sub2MenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        sub2Menu.setBackgroundDrawable(new BitmapDrawable());
        sub2Menu.setOutsideTouchable(true);
        if (VersionHelper.isOpenStatusTranslate())
        {
            sub2Menu.setFocusable(false);
        }
        else
        {
            sub2Menu.setFocusable(true);
        }
        sub2Menu.setTouchable(true);
        sub2Menu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvw_blank2 = (TextView) sub2MenuView.findViewById(R.id.textview2);
        tvw_title2 = (TextView) sub2MenuView.findViewById(R.id.textview4);
        img_back2 = (ImageView) sub2MenuView.findViewById(R.id.img02);
        subList2 = (ListView) sub2MenuView.findViewById(R.id.eglist);
        tvw_empty_tips = (TextView) sub2MenuView.findViewById(R.id.tvw_empty_tips);
        mHhandler.sendEmptyMessageDelayed(300, 1000);

        sub2Menu.setAnimationStyle(R.style.AnimationFade);

        tvw_blank2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sub2Menu.dismiss();
            }
        });

        img_back2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sub2Menu.dismiss();
            }
        });

        // 所在地适合按垂直排。其他几个是水平排
        if (clickIndex == 4)
        {
            subList2Adapter = new List0adapter(V2SearchZoneActivity.this, true, selectName2);
        }
        else
        {
            subList2Adapter = new List0adapter(V2SearchZoneActivity.this, false, selectName2);
        }
        subList2.setAdapter(subList2Adapter);

        initSub2Listener();

        if (sub2Menu != null)
        {
            sub2Menu.showAsDropDown(titleView, 0, -PublicUtil.dip2px(0));
        }
        // Titles the second-level list after the category in clickIndex.
        setTitle(true);
    }

    private void setTitle(boolean isFirst)
    {
        // isFirst picks the second-level title view, otherwise the third-level one; clickIndex 1
        // to 5 picks the string, and any other value leaves the title as it is.
        switch (clickIndex)
        {
            case 1:
                if (isFirst)
                {
                    tvw_title2.setText(getResources().getString(R.string.v2_department));
                }
                else
                {
                    tvw_title3.setText(getResources().getString(R.string.v2_department));
                }
                break;

            case 2:
                if (isFirst)
                {
                    tvw_title2.setText(getResources().getString(R.string.v2_renzhi));
                }
                else
                {
                    tvw_title3.setText(getResources().getString(R.string.v2_renzhi));
                }
                break;

            case 3:
                if (isFirst)
                {
                    tvw_title2.setText(getResources().getString(R.string.v2_product));
                }
                else
                {
                    tvw_title3.setText(getResources().getString(R.string.v2_product));
                }
                break;

            case 4:
                if (isFirst)

                {
                    tvw_title2.setText(getResources().getString(R.string.v2_district));
                }
                else
                {
                    tvw_title3.setText(getResources().getString(R.string.v2_district));
                }
                break;

            case 5:
                if (isFirst)
                {
                    tvw_title2.setText(getResources().getString(R.string.v2_tongyong));
                }
                else
                {
                    tvw_title3.setText(getResources().getString(R.string.v2_tongyong));
                }
                break;

        }
    }

    /**
     * Request code for first-level tags of every category but the second.
     */
    private static final int REQ_ONE_STEP = 272;

    private void requestData4List2(int tagID)
    {
        // Nothing is sent when ISearchUtils returns null params for this category.
        JSONObject params = ISearchUtils.getZoneSeacherFirstTagParams(tagID, isportal, searchId);
        if (params != null)
        {
            // The second category uses REQ_PRO_AREA and the others REQ_ONE_STEP, which tells the
            // callback how to parse the tags.
            SearchCourseService.getCourse2Favorite(this, clickIndex == 2 ? REQ_PRO_AREA : REQ_ONE_STEP, callback, keyWord,
                    params.toString(), "searchBtn");
        }

    }

    /**
     * Shared handler for the results request and all tag requests; each method branches on the
     * request code it receives.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra()
    {
        @Override
        public void onSuccess(int requestCode, ResultEntity re)
        {
        }

        @Override
        public void onSuccess(int requestCode, String jsonstr)
        {
            // onLoadingComplete runs for every successful text response, whatever its request
            // code.
            onLoadingComplete();
            if (requestCode == 265)
            {
                List<V2WholeCourse2Entity> list = ISearchUtils.parseCourseList(jsonstr);
                if (zoneAdapter != null && EmptyHelper.isNotEmpty(list) && list.size() > 0)
                {
                    zoneAdapter.refresh(list);
                    // In portal mode the first result's RESERVE_FIELD7 becomes the name shown in
                    // the search box.
                    if (isportal)
                    {
                        lastSelectName = list.get(0).getRESERVE_FIELD7();
                        topBarHolder.enter_edit.setText(lastSelectName);
                    }
                }
                else
                {
                    // 加载更多页时为空不显示空白页
                    if(isPull < 2)
                    {
                        // The no-data page gets its image, message and an underlined link that
                        // opens the search home by action name and closes this screen.
                        showNoData();
                        img_no_data = (ImageView) findViewById(R.id.img_no_data);
                        img_no_data.setImageResource(R.drawable.v2_search_new);
                        getEmptyView2()
                                .setText((getResources().getString(R.string.v2_no_search_record_new)));
                        getEmptyView().setText(
                                Html.fromHtml("<u>"
                                        + getResources().getString(R.string.please_searse_again) + "</u>"));
                        getEmptyView().setTextColor(getResources().getColor(R.color.topbar_red_ff5c52));
                        // 点击事件
                        getEmptyView().setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity");
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }

            }
            else if (requestCode == REQ_ONE_STEP || requestCode == REQ_PRO_AREA)
            {
                List<V2WholeCourseEntity> list = ISearchUtils.processFirstTags(jsonstr, requestCode == REQ_PRO_AREA? true:false);
                if (EmptyHelper.isNotEmpty(list))
                {
                    // An All entry goes first with the current entityId, and
                    // setDeptTypeByLever(true) switches categoryFilterType to the first-level key
                    // before the user can pick from this list.
                    V2WholeCourseEntity item = new V2WholeCourseEntity();
                    item.name = getResources().getString(R.string.v2_all);
                    item.id = entityId;
                    list.add(0, item); // 将所有对象加到分类栏里面

                    setDeptTypeByLever(true);
                    if (subList2Adapter != null)
                    {
                        subList2Adapter.setData(list);
                        subList2Adapter.notifyDataSetChanged();
                    }
                }
                setMainFilterMenuSelection2();
            }
            else if (requestCode == REQ_TWO_STEP)
            {
                // processSecondTags receives twoid_name, the parent tag of the requested children.
                List<V2WholeCourseEntity> list = ISearchUtils.processSecondTags(twoid_name, jsonstr);
                if (EmptyHelper.isNotEmpty(list))
                {
                    V2WholeCourseEntity item = new V2WholeCourseEntity();
                    item.name = getResources().getString(R.string.v2_all);
                    item.id = entityId;
                    list.add(0, item); // 将所有对象加到分类栏里面

                    // The second-level key is set before the third menu opens, so picks there are
                    // stored under the _TWO key.
                    setDeptTypeByLever(false);
                    showSub3Menu(list, 0);
                }
                else
                {
                    // An empty second-level list still opens the third menu, which then shows its
                    // empty tip.
                    showSub3Menu(list, 0);
                }
                setMainFilterMenuSelection2();
            }

        }

        @Override
        public void onFinish(int requestCode)
        {
            dismissWaitDialog();
            // The wait dialog closes for any request; only the results request reports the
            // adapter's current page to the refresh view and hides its footer.
            if (requestCode == 265)
            {
                refreshView.onRefreshOrLoadComplete(zoneAdapter.getCurrentPage(), 100);
                refreshView.hidenFooterView();
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode)
        {
            super.onFailure(requestCode, errorCode);
            if (requestCode == 265)
            {
                LogTools.i("errorCode", "errorCode is :  " + errorCode);
                // These error codes show the network error view and other codes the request error
                // view; tag requests get only the base handling.
                if (errorCode == 10009 || errorCode == 10011
                        || errorCode == 10013)
                {
                    showNetWorkException();
                }
                else
                {
                    showRequestException();
                }
            }
        }

        @Override
        public void onNoNetWork(int requestCode)
        {
            super.onNoNetWork(requestCode);
            // Only the results request switches to the no-network view.
            if (requestCode == 265)
            {
                showNetWorkException();
            }
        }

        @Override
        public void onInterfaceDataError(int requestCode, int returnCode, String interfaceResultData)
        {
            super.onInterfaceDataError(requestCode, returnCode, interfaceResultData);
            // Only result-page requests replace the page with the no-data view.
            if (requestCode == 265)
            {
                showNoData();
                getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
                getEmptyView().setVisibility(View.GONE);
            }
        }
    };

    /**
     * Request code for second-level tags, whose response opens the third menu.
     */
    private static final int REQ_TWO_STEP = 273;

    /**
     * Position 0 is the All entry, which selects and closes. Other positions select the tag, then
     * categories 1, 2, 3 and 5 fetch its children while category 4 just closes.
     */
    private void initSub2Listener()
    {
        subList2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // 所在地是直接点击就关闭弹出层。其他页面是点击进入子页面，最后一个页面是关闭弹出层
                if (position == 0)
                {
                    V2WholeCourseEntity item = subList2Adapter.getItem(position);
                    selectName2 = item.name;
                    markCurrentInfo(item);
                    setMainFilterMenuSelection2();
                    if (sub2Menu.isShowing())
                    {
                        sub2Menu.dismiss();
                    }
                }
                else
                {
                    V2WholeCourseEntity item = subList2Adapter.getItem(position);
                    selectName2 = item.name;
                    // The first-level tag is stored in params before its children are fetched, so
                    // it stays selected even if the third menu is left without a choice.
                    markCurrentInfo(item);
                    setMainFilterMenuSelection2();
                    switch (clickIndex)
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                            // For example id 12 and name Sales give 12_Sales, which the All entry
                            // of the third-level list splits back into name and id.
                            twoid_name = item.id + "_" + item.name;
                            waitDialog = DialogFactory.showNewBaseWaitDialog(V2SearchZoneActivity.this);
                            waitDialog.show();
                            requestData4List3(clickIndex, item.id);
                            break;
                        case 4:
                            setMainFilterMenuSelection2();
                            sub2Menu.dismiss();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 被动设置当前一级页面的相关信息
     * 
     * @param item
     */
    protected void markCurrentInfo(V2WholeCourseEntity item)
    {
        // Records the tag as entityId and in the current category's name field, then stores it in
        // params under categoryFilterType, so categoryFilterType must already match the tag's
        // level. For categories other than 4 the first-level key is removed first: after a
        // department second-level response, picking id 34 removes DEPT_ONE and stores DEPT_TWO as
        // 34. lastSelectNameList is rebuilt each call with just the new name.
        if (item != null)
        {
            entityId = item.id;
            lastSelectNameList = new ArrayList<String>();
            switch (clickIndex)
            {
                case 1:
                    if (lastSelectNameList.contains(lastSelectNameDept))
                    {
                        lastSelectNameList.remove(lastSelectNameDept);
                    }
                    lastSelectNameDept = item.name;
                    lastSelectNameList.add(lastSelectNameDept);
                    if (params.containsKey("DEPT_ONE"))
                    {
                        params.remove("DEPT_ONE");
                    }
                    params.put(categoryFilterType, entityId);

                    break;

                case 2:
                    if (lastSelectNameList.contains(lastSelectNameArea))
                    {
                        lastSelectNameList.remove(lastSelectNameArea);
                    }
                    lastSelectNameArea = item.name;
                    lastSelectNameList.add(lastSelectNameArea);
                    if (params.containsKey("PROF_AREA_ONE"))
                    {
                        params.remove("PROF_AREA_ONE");
                    }
                    params.put(categoryFilterType, entityId);

                    break;
                case 3:
                    if (lastSelectNameList.contains(lastSelectNameProduct))
                    {
                        lastSelectNameList.remove(lastSelectNameProduct);
                    }
                    lastSelectNameProduct = item.name;
                    lastSelectNameList.add(lastSelectNameProduct);
                    if (params.containsKey("PRODUCT_ONE"))
                    {
                        params.remove("PRODUCT_ONE");
                    }
                    params.put(categoryFilterType, entityId);
                    break;

                case 4:
                    if (lastSelectNameList.contains(lastSelectNameLocale))
                    {
                        lastSelectNameList.remove(lastSelectNameLocale);
                    }
                    lastSelectNameLocale = item.name;
                    lastSelectNameList.add(lastSelectNameLocale);
                    params.put(categoryFilterType, entityId);
                    break;

                case 5:
                    if (lastSelectNameList.contains(lastSelectNameCommon))
                    {
                        lastSelectNameList.remove(lastSelectNameCommon);
                    }
                    lastSelectNameCommon = item.name;
                    LogTools.d("zonename-------------------lastSelectNameCommon="
                            + lastSelectNameCommon);
                    lastSelectNameList.add(lastSelectNameCommon);
                    if (params.containsKey("COMMON_ONE"))
                    {
                        params.remove("COMMON_ONE");
                    }
                    params.put(categoryFilterType, entityId);
                    break;

            }
        }
    }

    private void setDeptTypeByLever(boolean isOne)
    {
        // Maps clickIndex and the level to a params key; for example clickIndex 3 with isOne false
        // gives PRODUCT_TWO, and any index outside 1 to 5 gives an empty key.
        switch (clickIndex)
        {
            case 1:
                categoryFilterType = isOne ? "DEPT_ONE"
                        : "DEPT_TWO";
                break;

            case 2:
                categoryFilterType = isOne ? "PROF_AREA_ONE"
                        : "PROF_AREA_TWO";
                break;

            case 3:
                categoryFilterType = isOne ? "PRODUCT_ONE"
                        : "PRODUCT_TWO";
                break;

            case 4:
                categoryFilterType = isOne ? "LOCALE_ONE"
                        : "LOCALE_TWO";
                break;

            case 5:
                categoryFilterType = isOne ? "COMMON_ONE"
                        : "COMMON_TWO";
                break;
            default:
                categoryFilterType = "";
                break;
        }
    }

    private void initSub3Listener()
    {
        subList3.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long lid)
            {
                // Position 0 is All and selects the parent tag rebuilt from twoid_name under the
                // first-level key: 12_Sales gives id 12 and name Sales, stored as DEPT_ONE when
                // clickIndex is 1. Other positions take the adapter item under the second-level
                // key set when the list arrived.
                V2WholeCourseEntity item = new V2WholeCourseEntity();
                int id = position;
                switch (id)
                {
                    case 0:
                        // 点击全部时，取上一级的分类
                        if (EmptyHelper.isNotEmpty(twoid_name))
                        {
                            item.name = twoid_name.split("_")[1];
                            item.id = twoid_name.split("_")[0];
                            setDeptTypeByLever(true);
                        }
                        break;
                    default:
                        item = subList3Adapter.getItem(id);
                        break;
                }
                // selectName2 is cleared so that only the third-level choice is marked when the
                // lists are shown again.
                selectName2 = "";
                selectName3 = item.name;
                markCurrentInfo(item);
                // Both tag menus close once a choice is recorded.
                sub2Menu.dismiss();
                sub3Menu.dismiss();
                setMainFilterMenuSelection2();
            }
        });
    }

    private void setMainFilterMenuSelection(String name)
    {
        // 总览默认是不选中任何选项的
        tvw_dept.setText("");
        tvw_prof_area.setText("");
        tvw_product.setText("");
        tvw_locale.setText("");
        tvw_common.setText("");

        switch (clickIndex)
        {
            case 1:
                tvw_dept.setText(name);
                break;
            case 2:
                tvw_prof_area.setText(name);
                break;
            case 3:
                tvw_product.setText(name);
                break;
            case 4:
                tvw_locale.setText(name);
                break;
            case 5:
                tvw_common.setText(name);
                break;
        }
    }

    private void setMainFilterMenuSelection2()
    {
        // Only the current category's label is rewritten; the other labels keep their text.
        switch (clickIndex)
        {
            case 1:
                tvw_dept.setText(lastSelectNameDept);
                break;

            case 2:
                tvw_prof_area.setText(lastSelectNameArea);
                break;

            case 3:
                tvw_product.setText(lastSelectNameProduct);
                break;

            case 4:
                tvw_locale.setText(lastSelectNameLocale);
                break;

            case 5:
                tvw_common.setText(lastSelectNameCommon);
                break;
        }
        // In portal mode the department label and the search box show lastSelectName after every
        // update.
        if(isportal){
        	 tvw_dept.setText(lastSelectName);
		topBarHolder.enter_edit.setText(lastSelectName);
        }
    }

    /**
     * 请求完数据显示
     * 
     * @param list
     * @param id
     */
    private void showSub3Menu(List<V2WholeCourseEntity> list, int id)
    {
        // The previous third-level data is cleared first, so an empty list leaves the menu empty
        // while a non-empty list replaces the data below.
        if (subList3Adapter != null)
        {
            subList3Adapter.getData().clear();
            subList3Adapter.setSelectName(selectName3);
        }

        // This popup, its adapter and its listeners are built only on the first call and reused
        // afterwards, and the delayed empty-tip message is sent only then.
        if (sub3MenuView == null)
        {
            sub3MenuView = getLayoutInflater().inflate(R.layout.popu02, null);
            sub3Menu = new PopupWindow(sub3MenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            sub3Menu.setAnimationStyle(R.style.AnimationFade);
            sub3Menu.setBackgroundDrawable(new BitmapDrawable());
            sub3Menu.setOutsideTouchable(true);

            if (VersionHelper.isOpenStatusTranslate())
            {
                sub3Menu.setFocusable(false);
            }
            else
            {
                sub3Menu.setFocusable(true);
            }
            sub3Menu.setTouchable(true);
            sub3Menu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            tvw_title3 = (TextView) sub3MenuView.findViewById(R.id.textview4);
            tvw_blank3 = (TextView) sub3MenuView.findViewById(R.id.textview2);
            img_back3 = (ImageView) sub3MenuView.findViewById(R.id.img02);
            subList3 = (ListView) sub3MenuView.findViewById(R.id.eglist);
            tvw_empty_tips3 = (TextView) sub3MenuView.findViewById(R.id.tvw_empty_tips);
            mHhandler.sendEmptyMessageDelayed(301, 1000);

            tvw_blank3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    sub3Menu.dismiss();
                }
            });

            img_back3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    sub3Menu.dismiss();
                }
            });

            subList3Adapter = new List0adapter(V2SearchZoneActivity.this, true, selectName3);
            subList3.setAdapter(subList3Adapter);
            subList3Adapter.refresh(list);

            initSub3Listener();
        }

        if (EmptyHelper.isNotEmpty(list))
        {
            subList3Adapter.setData(list);
            subList3Adapter.notifyDataSetChanged();
        }

        if (sub3Menu != null)
        {
            sub3Menu.showAsDropDown(titleView, 0, -PublicUtil.dip2px(0));
        }
        // Titles the third-level list after the category in clickIndex.
        setTitle(false);
    }

    private void requestData4List3(int clickIndex, String id)
    {
        // Asks ISearchUtils for the body that requests the children of tag id in the given
        // category, passing the portal flag and searchId.
        JSONObject param = ISearchUtils.getZoneSeacherSecondTagParams(clickIndex, id,
                isportal, searchId);
        
        LogUtils.e("请求2级部门标签的参数:"+param.toString());

        if (param != null)
        {
            // REQ_TWO_STEP routes the answer to the second-level branch of the callback.
            SearchCourseService.getCourse2Favorite(this, REQ_TWO_STEP, callback, keyWord, param.toString(),
                    "searchBtn");
        }
    }

    /**
     * 改变排序方式的颜色
     * 
     * @param type
     */
    private void changeTabColor(int type)
    {
        // Both tabs are reset to gray, then type 1 highlights hot and type 3 highlights new; any
        // other value leaves both gray.
        clearClolors();
        switch (type)
        {
            case 1:
                tvw_hot.setTextColor(Color.parseColor("#fc6661"));
                img_hot.setImageResource(R.drawable.icon_red_down);
                break;
            case 3:
                tvw_new.setTextColor(Color.parseColor("#fc6661"));
                img_new.setImageResource(R.drawable.icon_red_down);
                break;
        }
    }

    private void clearClolors()
    {
        tvw_hot.setTextColor(Color.parseColor("#ff000000"));
        tvw_new.setTextColor(Color.parseColor("#ff000000"));
        img_hot.setImageResource(R.drawable.icon_gr_down);
        img_new.setImageResource(R.drawable.icon_gr_down);
    }

    // 触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches that reach the activity close all open filter popups before normal handling.
        clearMenus();
        return super.onTouchEvent(event);
    }

    /**
     * Each popup is dismissed only if it has been built.
     */
    private void clearMenus()
    {
        if (filterMainMenu != null)
        {
            filterMainMenu.dismiss();
        }
        if (sub2Menu != null)
        {
            sub2Menu.dismiss();
        }
        if (sub3Menu != null)
        {
            sub3Menu.dismiss();
        }

    }

    @Override
    public void dismissWaitDialog()
    {
        // Closes the last wait dialog shown by this screen; only the most recent dialog reference
        // is kept.
        if (this instanceof Activity && waitDialog != null)
        {
            waitDialog.dismiss();
        }
    }

    /**
     * Holds the title bar views and routes their clicks: back closes this screen, the edit box and
     * the right button go to the search home with the keyword, and delete clears the text and
     * hides itself.
     */
    public class TopBarViewHolder implements View.OnClickListener
    {
        View mView;
        private Button titleLeft;
        private Button search_button;
        private EditText enter_edit;
        private ImageView img_delete;

        TopBarViewHolder(View view)
        {
            mView = view;
            titleLeft = (Button) view.findViewById(R.id.titleLeft);
            titleLeft.setOnClickListener(this);
            search_button = (Button) view.findViewById(R.id.titleRight);
            search_button.setOnClickListener(this);
            enter_edit = (EditText) view.findViewById(R.id.enter_edit);
            enter_edit.setOnClickListener(this);
            img_delete = (ImageView) view.findViewById(R.id.img_delete);
            img_delete.setOnClickListener(this);
            enter_edit.requestFocus();

        }

        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.titleLeft)
            {
                finish();
                PublicUtil.playBackAnimation(V2SearchZoneActivity.this);
            }
            if (v.getId() == R.id.enter_edit)
            {
                backToSearch();
            }
            if (v.getId() == R.id.titleRight)
            {
                backToSearch();
            }
            if (v.getId() == R.id.img_delete)
            {
                enter_edit.setText("");
                img_delete.setVisibility(View.GONE);
            }
            if (v.getId() == R.id.titleLeft)
            {

            }

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the filter ids, closes any popup and resets the index kept in ISearchUtils to 0,
        // as clearFilterMenu does.
        params.clear();
        clearMenus();
        ISearchUtils.setClickIndex(0);
    }

}
