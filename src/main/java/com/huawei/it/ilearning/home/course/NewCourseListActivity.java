/*
 * Shows a course list screen with sort tabs and a three-level popup filter over department,
 * professional area, product, locale, common tag and resource type. Intent extras seed the
 * starting category id, keyword and mode flags. Filter rows send facet searches through
 * SearchCourseService, and one shared callback parses the returned tags into List0adapter rows for
 * the second- or third-level popup. Each pick updates shared state (clickIndex,
 * categoryFilterType, id_2, selectName, hintName, entityParams, lastSelectNameList).
 * setCurrentFragment copies that state into the arguments of a new V2CourseListFragment and
 * commits it through mhandler; the sort tabs reach it after a 500 ms delayed message on handler.
 */
package com.huawei.it.ilearning.home.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.adapter.List0adapter;
import com.huawei.it.ilearning.home.course.fragment.V2CourseListFragment;
import com.huawei.it.ilearning.home.seacher.entity.V2WholeCourseEntity;
import com.huawei.it.ilearning.home.seacher.service.SearchCourseService;
import com.huawei.it.ilearning.home.utils.ISearchUtils;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.DialogFactory;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.VersionHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher only to show or hide the search box clear icon, and OnAttacherListener so
 * the list fragment can push text back through onChange.
 */
public class NewCourseListActivity extends V2BaseActivity implements TextWatcher, V2CourseListFragment.OnAttacherListener {

    /**
     * Category codes 1 to 6 serve three roles: clickIndex values naming the active first-level
     * row, indexes into FilterArray for the entityParams key, and the category argument of the
     * search parameter builders. TYPE has no server-side facet; it only changes the label that
     * doRequestByCondition turns into resourcetype_engname.
     */
    public static final int        DEPT           = 1;
    public static final int        PROF_AREA      = 2;
    public static final int        PRODUCT        = 3;
    public static final int        LOCALE         = 4;
    public static final int        COMMON         = 5;
    public static final int        TYPE           = 6;
    /**
     * Request code for the search that lists the children of a second-level entry. It shares the
     * number 5 with COMMON, but the callback compares it only against requestCode and never
     * against clickIndex, so the two do not collide.
     */
    private static final int REQ_GET_THIRDLEVEL_SECOND_DEPT = 5;
    /**
     * Key under which the current id_2 is stored in entityParams and passed as the fragment's
     * categoryFilterType argument. It moves between the _ONE and _TWO forms as the user drills
     * down, and removeMapkey can cut it down to an empty string.
     */
    private String categoryFilterType = "";
    private int lastIndex = 0;
    /**
     * The four tab lists are filled in the same order, hot, best, new, filter, so a position in
     * llList is the index that switchFragment receives.
     */
    private List<LinearLayout> llList = new ArrayList<LinearLayout>();
    private List<TextView> tvList = new ArrayList<TextView>();
    private List<ImageView> ivList = new ArrayList<ImageView>();
    private List<ImageView> ivList0 = new ArrayList<ImageView>();
    /**
     * Second-level entry most recently opened into the third level. showThirdLevelPopWindow sets
     * it before sending the request, and the code-5 callback reads it for the fallback selection
     * and for the id of the third-level "all" row.
     */
    private V2WholeCourseEntity mFirstDeptEntity;
    /**
     * The id and name of mFirstDeptEntity joined by an underscore. For example, id "12" and name
     * "Sales" give "12_Sales". Third-level tags are kept only when their text contains this value.
     */
    private String twoid_name;
    /**
     * searchId is set only in portal mode and is passed to both parameter builders. generalTagId
     * holds the intent id for a general-tag entry.
     */
    private String searchId, generalTagId;
    /**
     * Indexed by the category codes. Slots 1 to 5 give the first-level entityParams key for that
     * category. Slot 0 and slot 6 (TYPE) hold empty keys.
     */
    private static String[] FilterArray = new String[] {"", "DEPT_ONE", "PROF_AREA_ONE", "PRODUCT_ONE", "LOCALE_ONE", "COMMON_ONE", ""};
    private static final String TAG = "NewCourseListActivity";

    /**
     * Becomes true once the filter popup's confirm runs. From then on, setCurrentFragment builds
     * the bundle in its popup branches instead of from the original intent keyword.
     */
    private boolean isfrompop = false;
    private boolean isFromCourseWithAllTag = false;
    private boolean categoryIsGeneral = false;
    private boolean categoryIsProduct = false;
    private boolean categoryIsPosition = false;
    private boolean isfromSearchActivity = false;
    /**
     * Portal mode passes searchId to the parameter builders and lets onChange write into the
     * search box. resetChooseCondition turns it off.
     */
    private boolean isportal=false;
    private boolean isSure=false;
    private String lastSelectNameDept, lastSelectNameArea, lastSelectNameProduct,
            lastSelectNameLocale, lastSelectNameCommon , lastSelectNameType;
    /**
     * Label of the current selection. setCurrentFragment compares it with the search box text to
     * decide whether id_2 still applies to the list.
     */
    private String hintName = "";
    /**
     * Label of the row picked last. A non-empty value keeps the filter row highlighted whenever a
     * sort tab is tapped.
     */
    private String selectName = "";
    /**
     * Remembered row labels keyed by names such as "lastSelectNameDept". The filter popup is
     * inflated anew on every open, so these values are what refill its rows.
     */
    private Map<String,String> lastSelectNameList = new HashMap<String,String>();

    private Dialog waitDialog;
    private   FrameLayout      newcourse_fragment;
    private String isportalName;
    private ImageView img_back2;
    private ImageView img_back3;
    /**
     * Id of the current category selection. It starts as the intent's "id" extra, is replaced by
     * each finished pick, and is set to empty by the clear button.
     */
    private String id_2;
    private String keyWord;
    /**
     * Optional entityParams key from the intent. When present, the intent id is stored under it
     * and also becomes mobileFilterKeyId, the tag id appended to search parameters.
     */
    private String mobileFilterKey;
    private String mobileFilterKeyId;
    /**
     * Prefix for the tag id key that appendCategoryKeyWith adds to the search parameters.
     */
    private String group;
    TopBarViewHolder topBarHolder;
    /**
     * Resource type codes passed to the fragment, such as "1" or "1 3 5". doRequestByCondition
     * sets them from the type row label, and setCurrentFragment fills in a default when they are
     * empty.
     */
    private String resourcetype_engname;
    
    private V2CourseListFragment mFragment;
    // 第二级（一级部门）
    private List0adapter         mSecLevelFirstDeptAdapter;
    private PopupWindow          mSecondLevelPopupWindow;
    private View                 mSecondLevelPopView;
    private TextView             tvw_blank2;
    private TextView             tvw_title2;
    private ListView             mSecLevelFirstDeptListView;
    // 第三级（二级部门）
    private PopupWindow          mThirdLevelPopupWindow;
    private View                 mThirdLevelPopView;
    private List0adapter         mThirdLevelSecDeptAdapter;
    private ListView             mThirdLevelSecDeptListView;
    private TextView             tvw_blank3;
    private TextView             tvw_title3;
    // 第一级popu（筛选）
    private PopupWindow          mFirstLevelPopupWindow;
    private View                 mFirstLevelPopView;
    private TextView             tvw_cancle;
    private View                 tvw_ok;
    private TextView             tvw_blank1;
    private Button               btn_clear;
    private TextView             tvw_dept;
    private TextView             tvw_prof_area;
    private TextView             tvw_product;
    private TextView             tvw_locale;
    private TextView             tvw_common;
    private TextView             tvw_type;
    private LinearLayout         lly_dept, lly_pro_area, lly_product, lly_locale, lly_type;
    private LinearLayout         lly_common;
    /**
     * Active first-level category code, or 0 for none. It chooses the facet field the callbacks
     * read and the _TWO key a drill-down sets. It also decides whether the popup refills from
     * lastSelectNameList or from hintName.
     */
    private int                  clickIndex     = 0;
    private JSONObject           objFirstParams = new JSONObject();
    private JSONObject           objSecondParams = new JSONObject();
    /**
     * Filter key to id pairs. setCurrentFragment copies every entry into the fragment arguments.
     * The remove helpers and resetChooseCondition are what take entries out.
     */
    private Map<String, String>  entityParams   = new HashMap<String, String>();
    private TextView             txt_view;
    private TextView             tvw_empty_tips;
    private TextView             tvw_empty_tips3;
    private TopBarView titleView;

    private LinearLayout filter_ll;
    private TextView tvw_filter;
    private ImageView filter_img;
    private ImageView filter_im;
    private LinearLayout linear04;
    private LinearLayout lly_hot;
    private TextView tvw_hot,tvw_best,tvw_new;
    private ImageView top_im,score_im,upto_im;
    private LinearLayout lly_best,lly_new;
    /**
     * Codes for handler: the three sort tabs, plus the delayed attachment of the empty-list tip to
     * the second-level list (SHOWDATE) and the third-level list (SHOWDATETOW).
     */
    public static final int MSG_GET_DATA_OK_HOT = 0x64;
    public static final int MSG_GET_DATA_OK_BEST = 0x65;
    public static final int MSG_GET_DATA_OK_UPDATE = 0x66;
    public static final int MSG_GET_DATA_OK_SHOWDATE = 0x012c;
    public static final int MSG_GET_DATA_OK_SHOWDATETOW = 0x012d;

    // 弹窗界面消息：当前总是重新提交列表 Fragment
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The switch tests the literal 0 rather than msg.what. So every message sent to this
            // handler, whatever its code, runs the first branch and commits mFragment.
            switch (0) {
            case 0:
                // Dropping queued what-0 messages collapses a burst of commit requests into this
                // single one, so the same fragment is not replaced several times in a row.
                if (hasMessages(0)) {
                    removeMessages(0);
                }
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its state, where commit would throw. setCurrentFragment assigns mFragment
                // before it sends message 0.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.newcourse_fragment, mFragment)
                        .commitAllowingStateLoss();
                break;
            case 1:
                if (hasMessages(1)) {
                    removeMessages(1);
                }
                changeSecLevelFirstDeptItemClickLister(COMMON);
                break;
            case 2:
                if (hasMessages(2)) {
                    removeMessages(2);
                }
                changeSecLevelFirstDeptItemClickLister(LOCALE);
                break;
            case 3:
                if (hasMessages(3)) {
                    removeMessages(3);
                } else {
                    showSecondLevelPopWindow(1);
                }
                changeSecLevelFirstDeptItemClickLister(PRODUCT);
                break;
            case 4:
                if (hasMessages(4)) {
                    removeMessages(4);
                }
                changeSecLevelFirstDeptItemClickLister(PROF_AREA);
                break;
            case 5:
                if (hasMessages(5)) {
                    removeMessages(5);
                }
                changeSecLevelFirstDeptItemClickLister(DEPT);
                break;
            case 6:
                if (hasMessages(6)) {
                    removeMessages(6);
                    break;
                }
                showSecondLevelPopWindow(1);
                changeSecLevelFirstDeptItemClickLister(COMMON);
                break;
            case 7:
                if (hasMessages(7)) {
                    removeMessages(7);
                }
                break;
            case 8:
                if (hasMessages(8)) {
                    removeMessages(8);
                    break;
                }
                tvw_blank1.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
    	
		@Override
    	public void handleMessage(Message msg) {
    		// Dispatches on msg.what. The sort messages rebuild the fragment with the matching
    		// sortType, and the two SHOWDATE messages attach the empty-list tips.
    		switch (msg.what) {
    		
			case MSG_GET_DATA_OK_SHOWDATE:
				// This runs one second after showSecondLevelPopWindow opens the popup. Until then
				// the list has no empty view, so the tip stays hidden while the facet request is
				// still loading.
				mSecLevelFirstDeptListView.setEmptyView(tvw_empty_tips);
				break;
			case MSG_GET_DATA_OK_SHOWDATETOW:
				mThirdLevelSecDeptListView.setEmptyView(tvw_empty_tips3);
				break;
			
			case MSG_GET_DATA_OK_HOT:
				// Sort messages HOT, BEST and UPDATE become sortType 0, 1 and 2 in the fragment
				// arguments.
				setCurrentFragment(0);				
				break;
				
			case MSG_GET_DATA_OK_BEST:
				setCurrentFragment(1);
				break;
				
			case MSG_GET_DATA_OK_UPDATE:
				setCurrentFragment(2);
				break;

			default:
				break;
			}
    	};
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_course_list);
        findView();
        // The custom top bar must be inflated here, before initData, because initData writes the
        // keyword into topBarHolder.enter_edit.
        titleView.useCoustomeView(findCustomeTopView().mView);
        initData();
    }

    /**
     * Binds only the sort tabs, the filter row and the fragment container. Popup views are bound
     * later, each time a popup is inflated.
     */
    private void findView() {
    	
        titleView = (TopBarView) findViewById(R.id.titleView);
        filter_ll = (LinearLayout) findViewById(R.id.filter_ll);
        tvw_filter = (TextView) findViewById(R.id.filter_text);
        filter_img = (ImageView) findViewById(R.id.filter_img);
        linear04 = (LinearLayout) findViewById(R.id.linear04);
        filter_im = (ImageView) findViewById(R.id.filter_im);
        lly_hot = (LinearLayout) findViewById(R.id.top_ll);
        tvw_hot = (TextView) findViewById(R.id.top_text);
        top_im = (ImageView) findViewById(R.id.top_im);
        score_im = (ImageView) findViewById(R.id.score_im);
        lly_new = (LinearLayout) findViewById(R.id.upto_ll);
        tvw_new = (TextView) findViewById(R.id.upto_text);
        lly_best = (LinearLayout) findViewById(R.id.score_ll);
        tvw_best = (TextView) findViewById(R.id.score_text);
        upto_im = (ImageView) findViewById(R.id.upto_im);
        newcourse_fragment =  (FrameLayout) findViewById(R.id.newcourse_fragment);
    }

    /**
     * Inflates the search-result top bar and keeps its holder in topBarHolder. The keyword, clear
     * icon and search-text logic all read this holder.
     */
    private TopBarViewHolder findCustomeTopView() {
        View v = getLayoutInflater().inflate(R.layout.v2_base_v_toptitle_search_result, null);
        topBarHolder = new TopBarViewHolder(v);
        return topBarHolder;
    }

  

    /**
     * Reads the intent extras into the filter state, wires the tabs and the search box, and
     * schedules the first list load.
     */
    private void initData() {
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        mobileFilterKey = intent.getStringExtra("mobileFilterKey");
        // With a mobileFilterKey, the intent id becomes a filter under that key and also the tag
        // id appended to facet search parameters.
        if (mobileFilterKey != null) {
            mobileFilterKeyId = id_2;
            entityParams.put(mobileFilterKey, id_2);
        }
        categoryIsPosition = intent.getBooleanExtra("categoryIsPosition", false);
        categoryIsProduct = intent.getBooleanExtra("categoryIsProduct", false);
        isFromCourseWithAllTag = intent.getBooleanExtra("isFromCourseWithAllTag", false);
        categoryIsGeneral = intent.getBooleanExtra("categoryIsGeneral", false);
        // An all-tag general entry also uses the intent id as the tag id for search parameters.
        if (isFromCourseWithAllTag && categoryIsGeneral) {
            mobileFilterKeyId = id_2;
        }

        hintName = intent.getStringExtra("name");
        group = intent.getStringExtra("group");
        isfromSearchActivity = intent.getBooleanExtra("isfromSearchActivity", false);
        resourcetype_engname=intent.getStringExtra("resourcetype_engname");

        clickIndex = intent.getIntExtra("clickIndex", 0);

        selectName = intent.getStringExtra("selectName");

        categoryFilterType = intent.getStringExtra("categoryFilterType");
        
        isfrompop = intent.getBooleanExtra("isfrompop", false);
        isportal =intent.getBooleanExtra("isportal", false);
        // Portal mode searches within the intent id, which is passed as searchId to the parameter
        // builders.
        if(isportal) {
        	searchId=id_2;
        }
        // A general-tag entry filters by generalone_id. resetChooseCondition later clears it from
        // entityParams and from objFirstParams.
        if(categoryIsGeneral) {
        	generalTagId =id_2;
        	entityParams.put("generalone_id", generalTagId);
        }
     
        keyWord = intent.getStringExtra("keyWord");
        topBarHolder.enter_edit.setText(keyWord);
        if (keyWord != null) {
            topBarHolder.enter_edit.setSelection(keyWord.length());
        }

        // The filter row is highlighted when the screen opens with a category name or in portal
        // mode.
        if (hintName != null || isportal) {
            tvw_filter.setTextColor(Color.parseColor("#fc6661"));
            filter_im.setImageResource(R.drawable.v2_screen);
        }

        // Stores the intent id under the intent's filter key. With no categoryFilterType extra the
        // key is null, which HashMap accepts.
        entityParams.put(categoryFilterType, id_2);
        
        // The four lists share positions: 0 hot, 1 best, 2 new, 3 filter.
        Collections.addAll(llList, lly_hot,lly_best, lly_new, filter_ll);
        Collections.addAll(tvList,tvw_hot, tvw_best, tvw_new, tvw_filter);
        Collections.addAll(ivList0, top_im, score_im, upto_im, filter_im);
        for (int i = 0; i < llList.size(); i++) {
        	final int index = i;
        	LinearLayout ll = llList.get(i);
        	// These listeners route through switchFragment. A View keeps only one click listener,
        	// so the setOnClickListener calls on the same four rows below replace them, and those
        	// later listeners are the ones that run.
        	ll.setOnClickListener(new View.OnClickListener() {
        		@Override
                public void onClick(View v) {
        			 switchFragment(index);
        		}
        	});
        }
       
        lly_hot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Highlights the hot tab and greys the other two. The filter row stays highlighted
				// while a category is selected.
				tvw_hot.setTextColor(Color.parseColor("#fc6661"));
				top_im.setImageResource(R.drawable.icon_red_down);
				tvw_best.setTextColor(Color.parseColor("#ff000000"));
				score_im.setImageResource(R.drawable.icon_gr_down);
				tvw_new.setTextColor(Color.parseColor("#ff000000"));
				upto_im.setImageResource(R.drawable.icon_gr_down);	
				
				if (selectName!=null && !"".equals(selectName)) {				     
				   	tvw_filter.setTextColor(Color.parseColor("#fc6661"));
				   	filter_im.setImageResource(R.drawable.v2_screen);
				}
		        
               // The list is rebuilt 500 ms later through handler rather than at once. Each tap
               // queues its own rebuild.
               handler.sendEmptyMessageDelayed(MSG_GET_DATA_OK_HOT, 500);
			}
		});
        
        lly_best.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	tvw_hot.setTextColor(Color.parseColor("#ff000000"));
            	top_im.setImageResource(R.drawable.icon_gr_down);
            	tvw_best.setTextColor(Color.parseColor("#fc6661"));
            	score_im.setImageResource(R.drawable.icon_red_down);
            	tvw_new.setTextColor(Color.parseColor("#ff000000"));
            	upto_im.setImageResource(R.drawable.icon_gr_down);
            	if (selectName!=null && !"".equals(selectName)) {				     
				   		tvw_filter.setTextColor(Color.parseColor("#fc6661"));
				   		filter_im.setImageResource(R.drawable.v2_screen);
				}

            	 handler.sendEmptyMessageDelayed(MSG_GET_DATA_OK_BEST, 500);
            }
		});
               
        lly_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvw_hot.setTextColor(Color.parseColor("#ff000000"));
            	top_im.setImageResource(R.drawable.icon_gr_down);
            	tvw_best.setTextColor(Color.parseColor("#ff000000"));
            	score_im.setImageResource(R.drawable.icon_gr_down);
            	tvw_new.setTextColor(Color.parseColor("#fc6661"));
            	upto_im.setImageResource(R.drawable.icon_red_down);
            	if (selectName!=null && !"".equals(selectName)) {				     
				   		tvw_filter.setTextColor(Color.parseColor("#fc6661"));
				   		filter_im.setImageResource(R.drawable.v2_screen);
				}
			
            	handler.sendEmptyMessageDelayed(MSG_GET_DATA_OK_UPDATE, 500);
			}
		});
        
        // The filter row opens the first-level popup and reports the click to the analytics
        // helper.
        filter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showFirstLevelPopuWindow();
            	OperatingReportUtil.onEvent(NewCourseListActivity.this, "iLearning_new_search_manager_click");
            }
        });
        
        // First list load, with sortType 0, half a second after setup.
        handler.sendEmptyMessageDelayed(MSG_GET_DATA_OK_HOT, 500);

        topBarHolder.enter_edit.addTextChangedListener(this);
        
        // An entry from the new-online list starts on the newest tab. performClick runs lly_new's
        // listener, which queues an UPDATE rebuild after the HOT one queued just above; both have
        // the same delay, so the UPDATE rebuild comes last.
        if(intent.getBooleanExtra("isNewOnlineMore", false)){
        	lly_new.performClick();
        }
    }
    
    /**
     * Maps a tab position to an action: 0 to 2 rebuild the list with that sortType, 3 opens the
     * filter popup, and any other value is only logged. For example, index 1 calls
     * setCurrentFragment(1), so the bundle gets sortType 1.
     */
    private void switchFragment(int index) {
        if(index >= 0 && index < 3) {
            setCurrentFragment(index);
        }  else if(index == 3) {
          showFirstLevelPopuWindow();
        } else {
            LogUtils.e("Erro:invalid index...");
        }
    }



    /**
     * Inflates a new filter popup on every call and binds all its rows to clickListener. It then
     * refills the row labels from remembered state, because none of the views from an earlier
     * popup are reused.
     */
    private void showFirstLevelPopuWindow() {
        mFirstLevelPopView = getLayoutInflater().inflate(R.layout.popu01, null);
        mFirstLevelPopupWindow = new PopupWindow(mFirstLevelPopView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mFirstLevelPopupWindow.setOutsideTouchable(true);
        // The popup does not take focus, so the activity window underneath keeps key input while
        // it is showing.
        mFirstLevelPopupWindow.setFocusable(false);
        mFirstLevelPopupWindow.setTouchable(true);
        mFirstLevelPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 获取
        tvw_cancle = (TextView) mFirstLevelPopView.findViewById(R.id.tex0);
        tvw_ok = mFirstLevelPopView.findViewById(R.id.tex1);
        tvw_blank1 = (TextView) mFirstLevelPopView.findViewById(R.id.aaa);
        tvw_dept = (TextView) mFirstLevelPopView.findViewById(R.id.nameview01);
        tvw_prof_area = (TextView) mFirstLevelPopView.findViewById(R.id.nameview02);
        tvw_product = (TextView) mFirstLevelPopView.findViewById(R.id.nameview03);
        tvw_locale = (TextView) mFirstLevelPopView.findViewById(R.id.nameview04);
        tvw_common = (TextView) mFirstLevelPopView.findViewById(R.id.nameview05);
        tvw_type = (TextView) mFirstLevelPopView.findViewById(R.id.nameview06);
        lly_common = (LinearLayout) mFirstLevelPopView.findViewById(R.id.layout05);
        lly_type = (LinearLayout) mFirstLevelPopView.findViewById(R.id.layout06);
        lly_locale = (LinearLayout) mFirstLevelPopView.findViewById(R.id.layout04);
        lly_product = (LinearLayout) mFirstLevelPopView.findViewById(R.id.layout03);
        lly_pro_area = (LinearLayout) mFirstLevelPopView.findViewById(R.id.layout02);
        lly_dept = (LinearLayout) mFirstLevelPopView.findViewById(R.id.layout01);
        btn_clear = (Button) mFirstLevelPopView.findViewById(R.id.combut);

        tvw_blank1.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);
        lly_common.setOnClickListener(clickListener);
        lly_type.setOnClickListener(clickListener);
        lly_locale.setOnClickListener(clickListener);
        lly_product.setOnClickListener(clickListener);
        lly_pro_area.setOnClickListener(clickListener);
        lly_dept.setOnClickListener(clickListener);
        tvw_cancle.setOnClickListener(clickListener);
        tvw_ok.setOnClickListener(clickListener);

        if (mFirstLevelPopupWindow != null) {
            // Drops straight below the title bar with a zero vertical offset.
            mFirstLevelPopupWindow.showAsDropDown(titleView, 0, -PublicUtil.dip2px(0));
        }

        // In portal mode the department row shows the name that onChange received from the
        // fragment.
        if(isportal && isportalName!=null){
	        tvw_dept.setText(isportalName);
        }
        // clickIndex is non-zero once a category row has been used, so the remembered labels win.
        // With 0 (first open, or after a reset), the intent's hintName is shown in one row, chosen
        // by the category flags.
        if (clickIndex != 0) {
            if (lastSelectNameList.size()>0) {
            	if (lastSelectNameList.containsKey("lastSelectNameDept")) {   //保持上一次的选择
            		tvw_dept.setText(lastSelectNameList.get("lastSelectNameDept"));
				}
            	if (lastSelectNameList.containsKey("lastSelectNameArea")) {
            		tvw_prof_area.setText(lastSelectNameList.get("lastSelectNameArea"));
				}
            	if (lastSelectNameList.containsKey("lastSelectNameProduct")) {
            		tvw_product.setText(lastSelectNameList.get("lastSelectNameProduct"));
				}
            	if (lastSelectNameList.containsKey("lastSelectNameLocale")) {
            		tvw_locale.setText(lastSelectNameList.get("lastSelectNameLocale"));
				}
            	if (lastSelectNameList.containsKey("lastSelectNameCommon")) {
            		tvw_common.setText(lastSelectNameList.get("lastSelectNameCommon"));
				}
            	if (lastSelectNameList.containsKey("lastSelectNameType")) {
            		tvw_type.setText(lastSelectNameList.get("lastSelectNameType"));
				}
			}
        } else {
        	// The hint goes to the common row for a general tag, the professional-area row for a
        	// position, and otherwise the product row. It is remembered under the matching key so
        	// a later reopen can show it.
        	if(categoryIsGeneral){
	        	tvw_common.setText(hintName);
	        	lastSelectNameCommon= hintName;
	        	lastSelectNameList.put("lastSelectNameCommon", lastSelectNameCommon);
	        } else if(categoryIsPosition){
	        	tvw_prof_area.setText(hintName);
	        	lastSelectNameArea= hintName;
	        	lastSelectNameList.put("lastSelectNameArea", lastSelectNameArea);
	        } else{
	        	tvw_product.setText(hintName);
	        	lastSelectNameProduct= hintName;
	        	lastSelectNameList.put("lastSelectNameProduct", lastSelectNameProduct);
	        }
        	   
        }
    }



    /**
     * 筛选重置
     */
    private void resetChooseCondition() {
    	// Clears every filter: highlight, labels, ids, remembered names and entityParams. It
    	// returns clickIndex to 0, so the next popup open refills from hintName, which is now
    	// empty.
    	tvw_filter.setTextColor(Color.parseColor("#ff000000"));	
    	filter_im.setImageResource(R.drawable.screen);
        selectName = "";
        hintName ="";
        group = "";
        tvw_dept.setText("");
        tvw_prof_area.setText("");
        tvw_product.setText("");
        tvw_locale.setText("");
        tvw_common.setText("");
        tvw_type.setText("");
        clickIndex = 0;
        id_2 = "";
        entityParams.clear();
        if(EmptyHelper.isNotEmpty(lastSelectNameList)) {
        	lastSelectNameList.clear();
        }
        
        // Removes the mobile, department and general tag keys from objFirstParams. mobileFilterKey
        // is cleared only afterwards, because it is the key used in this first remove.
        objFirstParams.remove(mobileFilterKey);
        objFirstParams.remove("departmentone_id");
        objFirstParams.remove("generalone_id");
        searchId = null;
        generalTagId = null;
        isSure = false;
        // Leaving portal mode stops searchId from being passed to the builders and stops onChange
        // from writing into the search box.
        isportal = false;
        isportalName=null;
        mobileFilterKey = null;
        mobileFilterKeyId = null;
    }

    /**
     * 根据筛选条件进行请求
     */
    private void doRequestByCondition() {
    	
    	// Turns the type row label into resource type codes: course gives "1", exam "3", "mooc"
    	// "5", and the all label "1 3 5". Any other label, such as the empty text after a reset,
    	// leaves resourcetype_engname unchanged.
    	String str_type = tvw_type.getText().toString();
    	if (!str_type.equals(getResources().getString(R.string.v2_all))) {
    		if (str_type.equals(getResources().getString(R.string._kecheng))) {
    			resourcetype_engname="1";
			}else if (str_type.equals(getResources().getString(R.string.msg_exam))) {
				resourcetype_engname="3";
			}else if (str_type.equals("mooc")) {
	            resourcetype_engname="5";
			}
		}else {
			resourcetype_engname="1 3 5";
		}
        isSure = true;
        
        if (selectName!=null && !"".equals(selectName)) {			
        	tvw_filter.setTextColor(Color.parseColor("#fc6661"));
        	filter_im.setImageResource(R.drawable.v2_screen);
		} 
        
        // Marks the selection as coming from the popup, which switches setCurrentFragment to its
        // popup branches from now on.
        isfrompop = true;
        // With no selection, a screen opened from search gets its original keyword back in the
        // box.
        if ("".equals(selectName) && isfromSearchActivity) {
            topBarHolder.enter_edit.setText(keyWord);
            if (keyWord != null) {
                topBarHolder.enter_edit.setSelection(keyWord.length());
            }
        }
        
        // Confirm always resets the tab highlight to hot, matching the sortType 0 rebuild below.
        tvw_hot.setTextColor(Color.parseColor("#fc6661"));
        top_im.setImageResource(R.drawable.icon_red_down);
		tvw_best.setTextColor(Color.parseColor("#ff000000"));
		score_im.setImageResource(R.drawable.icon_gr_down);
		tvw_new.setTextColor(Color.parseColor("#ff000000"));
		upto_im.setImageResource(R.drawable.icon_gr_down);
		
        
        // Rebuilds the list at once, not through the 500 ms delay the tabs use, and only then
        // closes the popup.
        switchFragment(0);
        if(mFirstLevelPopupWindow != null) {
        	mFirstLevelPopupWindow.dismiss();
        }
        
    }

    /**
     * One listener serves every view of the filter popup, dispatched by view id: clear, cancel,
     * confirm, the blank area, and the six category rows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.combut) {
                resetChooseCondition();
            } else if (viewId == R.id.tex0) {
                mFirstLevelPopupWindow.dismiss();
            } else if (viewId == R.id.tex1) {
                doRequestByCondition();
            } else if (viewId == R.id.aaa) {
                // Tapping the blank area closes the popup like cancel. The selection state is kept
                // but not applied until confirm.
                mFirstLevelPopupWindow.dismiss();
            } else if (viewId == R.id.layout01) {
                onFirstLevelDeptClick();
            } else if (viewId == R.id.layout02) {
                onFirstLevelProfAreaClick();
            } else if (viewId == R.id.layout03) {
                onFirstLevelProductClick();
            } else if (viewId == R.id.layout04) {
                onFirstLevelLocalClick();
            } else if (viewId == R.id.layout05) {
            	onFirstLevelCommonClick();
            } else if (viewId == R.id.layout06) {
            	onFirstLevelTypeClick();
            }
        }
    };

    /**
     * Shared by every search request in this screen. The requestCode picks how the result is
     * parsed and which popup list receives the rows.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // Entity results: code 0 fills the second-level list and code 1 the third-level list.
            // A null result leaves both lists as they are.
            dismissWaitDialog();
            
            if (requestCode == 0 && re != null) {// 部门数据
            	List<V2WholeCourseEntity> list = re.getListForData(V2WholeCourseEntity.class);
                mSecLevelFirstDeptAdapter.refresh(list);
            }
            if (requestCode == 1 && re != null) {// 部门数据
                List<V2WholeCourseEntity> list = re.getListForData(V2WholeCourseEntity.class);
                mThirdLevelSecDeptAdapter.setData(list);
                mThirdLevelSecDeptAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
        	LogTools.p("EntityCallbackHandlerExtra", "requestCode:"+requestCode);
            
            // Dismissing first means the wait dialog closes even when a parsing branch below
            // returns early.
            dismissWaitDialog();
            // Code 2 is what onFirstLevelProfAreaClick sends. It reads the tags of the facet
            // record named by field 6 or field 2, builds an "all" row followed by one row per tag,
            // and refreshes the second-level list.
            if (requestCode == 2) {
                try {
                    JSONObject jsrt = new JSONObject(jsonResult);
                    if (jsrt != null) {
                        ArrayList<String> al = new ArrayList<String>();
                        JSONObject ojbdata = jsrt.optJSONObject("data");
                        if (ojbdata != null) {
                            JSONObject ojbdata0 = ojbdata.optJSONObject("searchResults");
                            if (ojbdata0 != null) {
                                JSONObject ojbdata1 = ojbdata0.optJSONObject("facet");
                                if (ojbdata1 != null) {
                                    // getJSONArray throws JSONException when the facet has no
                                    // tagValueRecords. The catch of this branch only prints it,
                                    // and the list stays unchanged.
                                    JSONArray array = ojbdata1.getJSONArray("tagValueRecords");
                                    JSONArray jsonArray = new JSONArray();
                                    // If several records match, the last one's tags win. A
                                    // matching record with no tags ends the callback without
                                    // touching the list.
                                    for (int i = 0; i < array.length(); i++) {
                                        String fieldName = ((JSONObject) array.get(i)).getString("fieldName");//键

                                        if (fieldName.equals(ISearchUtils.getFieldWithLanguage(6)) || fieldName.equals(ISearchUtils.getFieldWithLanguage(2))) {
                                            JSONObject jso = (JSONObject) array.get(i);
                                            jsonArray = jso.getJSONArray("tags");
                                            if (jsonArray.length() < 1) {
                                                return;
                                            }
                                        }
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String str = jsonArray.get(i).toString();
                                        // Keeps the text of each tag up to its first comma. The
                                        // split below turns that text into an id and a name.
                                        al.add(str.substring(0, str.indexOf(",")));

                                    }
                                    List<V2WholeCourseEntity> list = new ArrayList<V2WholeCourseEntity>();
                                    V2WholeCourseEntity entity_all = new V2WholeCourseEntity();

                                    // 添加全部
                                    entity_all.name = getResources().getString(R.string.v2_all);
                                    list.add(entity_all);


                                    // Each kept text is split on underscores; parts 0 and 1 become
                                    // id and name, and texts with fewer than two parts are
                                    // skipped. For example, "7_Cloud" gives id "7" and name
                                    // "Cloud".
                                    for (int j = 0; j < al.size(); j++) {
                                        String[] str_idname = al.get(j).split("_");
                                        V2WholeCourseEntity entity = new V2WholeCourseEntity();
                                        if (str_idname.length > 1) {
                                            entity.name = str_idname[1];
                                            entity.id = str_idname[0];
                                            list.add(entity);
                                            LogTools.i("部门---------" + entity.name);
                                        }

                                    }
                                    mSecLevelFirstDeptAdapter.refresh(list);
                                    dismissWaitDialog();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {// 第二级(部门)表头
                try {
                    JSONObject jsrt = new JSONObject(jsonResult);
                    if (jsrt != null) {
                        ArrayList<String> al = new ArrayList<String>();
                        JSONObject ojbdata = jsrt.optJSONObject("data");
                        if (ojbdata != null) {
                            JSONObject ojbdata0 = ojbdata.optJSONObject("searchResults");
                            if (ojbdata0 != null) {
                                JSONObject ojbdata1 = ojbdata0.optJSONObject("facet");
                                if (ojbdata1 != null) {
                                    JSONArray array = ojbdata1.getJSONArray("tagValueRecords");
                                    if (array == null || array.length() < 2) {
                                        return;
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject jso = (JSONObject) array.get(i);
                                        String fieldName = jso.getString("fieldName");

                                        if (clickIndex == DEPT) {
                                            if (fieldName.equals(ISearchUtils.getFieldWithLanguage(1))) {
                                                jsonArray = jso.getJSONArray("tags");
                                                if (jsonArray.length() < 1) {
                                                    return;
                                                }
                                            }
                                        } else if (clickIndex == PROF_AREA) {
                                            if (fieldName.equals(ISearchUtils.getFieldWithLanguage(3))) {
                                                jsonArray = jso.getJSONArray("tags");
                                                if (jsonArray.length() < 1) {
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    List<V2WholeCourseEntity> datas2 = new ArrayList<V2WholeCourseEntity>();
                                    // With no matching tags, the only row is the opened
                                    // second-level entry itself, so the third level still offers
                                    // one choice.
                                    if(jsonArray.length() == 0) {
                                    	V2WholeCourseEntity entity1 = new V2WholeCourseEntity();
	                                    entity1.name = mFirstDeptEntity.name;
	                                    entity1.id = mFirstDeptEntity.id;
	                                    LogTools.i("专业领域---------"+entity1.name);
	                                    datas2.add(entity1);
                                    }else{
                                    	for(int i = 0; i < jsonArray.length(); i++) {
	                                        String str = jsonArray.get(i).toString();
	                                        String str1 = str.substring(0,str.indexOf(","));
	                                        // Only tags containing twoid_name belong to the opened
	                                        // entry, and the part after the first colon is kept.
	                                        // For example, with twoid_name "12_Sales", a kept part
	                                        // "34_East" becomes id "34" and name "East".
	                                        if(str1.contains(twoid_name)) {
	                                            al.add(str1.substring((str1.indexOf(":")+1),str1.length()));
	                                        }
	                                    }
	                                    for(int j = 0; j < al.size(); j++) {
	                                        String[] str_idname = al.get(j).split("_");
	                                        V2WholeCourseEntity   entity1 = new V2WholeCourseEntity();
	                                        if(str_idname.length>1) {
	                                            entity1.name = str_idname[1];
	                                            entity1.id = str_idname[0];
	                                            datas2.add(entity1);
	                                        }
	                                    }
                                    
                                    }
                                  if(EmptyHelper.isNotEmpty(datas2)){
                                  	 mThirdLevelSecDeptAdapter.refresh(datas2);
                                        dismissWaitDialog();
                                    }

                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else if (requestCode == 4) {
                if(!EmptyHelper.isEmpty(jsonResult)){
                    // Any exception during parsing, JSON or otherwise, is caught by the empty
                    // catch below, so the second-level list stays as it was.
                    try {
                        JSONObject jsrt = new JSONObject(jsonResult);
                        if (jsrt != null) {
                            ArrayList<String> al = new ArrayList<String>();
                            JSONObject ojbdata = jsrt.optJSONObject("data");
                            if (ojbdata == null)
                                return;
                            JSONObject ojbdata0 = ojbdata.optJSONObject("searchResults");
                            if (ojbdata0 == null)
                                return;
                            JSONObject ojbdata1 = ojbdata0.optJSONObject("facet");
                            if (ojbdata1 == null)
                                return;
                            JSONArray array = ojbdata1.getJSONArray("tagValueRecords");
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < array.length(); i++) {
                                String str = array.get(i).toString();
                                JSONObject jso = (JSONObject) array.get(i);
                                String fieldName = jso.getString("fieldName");

                                if (clickIndex == PRODUCT) {// 产品
                                    if (fieldName.equals(ISearchUtils.getFieldWithLanguage(4))) {
                                        jsonArray = jso.getJSONArray("tags");
                                        if (jsonArray.length() < 1) {
                                            return;
                                        }
                                    }
                                } else if (clickIndex == LOCALE) { // 地区
                                if (fieldName.equals(ISearchUtils.getFieldWithLanguage(8))) {
                                    jsonArray = jso.getJSONArray("tags");

                                    if (jsonArray.length() < 1) {
                                                return;
                                    }
                                }

                            }
                            else if (clickIndex == COMMON) {//合作方
                                if (fieldName.equals(ISearchUtils.getFieldWithLanguage(6))) {
                                    jsonArray = jso.getJSONArray("tags");
                                    if (jsonArray.length() < 1) {
                                            return;
                                    }
                                }
                            } else if (clickIndex == DEPT) { //部门
                                if (fieldName.equals(ISearchUtils.getFieldWithLanguage(0))) {
                                    jsonArray = jso.getJSONArray("tags");
                                    if (jsonArray.length() < 1) {
                                            return;
                                    }
                                }
                            }
                            }
                           
                            // With no tags, the list falls back to the last opened entry when
                            // there is one. Otherwise datas2 stays empty and the refresh below is
                            // skipped.
                            List<V2WholeCourseEntity> datas2 = new ArrayList<V2WholeCourseEntity>();
                            if(jsonArray.length() == 0) {
                                V2WholeCourseEntity   entity1 = new V2WholeCourseEntity();
                                if(mFirstDeptEntity != null) {
                                entity1.name = mFirstDeptEntity.name;
                                entity1.id = mFirstDeptEntity.id;
                                datas2.add(entity1);
                                LogTools.i("产品---------"+entity1.name);
                                }
                            }else{
                            	// With tags, the list starts with an "all" row, which
                            	// changeSecLevelFirstDeptItemClickLister treats as position 0.
                            	for(int i = 0; i < jsonArray.length(); i++) {
	                                String str = jsonArray.get(i).toString();
	                                String str1 = str.substring(0,str.indexOf(","));
	                                al.add(str1);
	                            }
	                            
	                            V2WholeCourseEntity   entity_all = new V2WholeCourseEntity();
	                            entity_all.name = getResources().getString(R.string.v2_all);
	                            datas2.add(entity_all);
	                            for(int j = 0; j < al.size(); j++) {
	                                String[] str_idname = al.get(j).split("_");
	                                V2WholeCourseEntity   entity1 = new V2WholeCourseEntity();
	                                if(str_idname.length>1) {
	                                    entity1.name = str_idname[1];
	                                    entity1.id = str_idname[0];
	                                    datas2.add(entity1);
	                                }                           
	                            }
                            }
                            
                            if(datas2 != null && datas2.size() > 0) {
                                mSecLevelFirstDeptAdapter.refresh(datas2);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Closes the dialog again when parsing finished or failed. Branches that returned
                // early were already covered by the dismiss at the top.
                dismissWaitDialog();
            } else if (requestCode == REQ_GET_THIRDLEVEL_SECOND_DEPT && !EmptyHelper.isEmpty(jsonResult)) {
                try {
                    JSONObject jsrt = new JSONObject(jsonResult);
                    if (jsrt != null) {
                        ArrayList<String> al = new ArrayList<String>();
                        JSONObject ojbdata = jsrt.optJSONObject("data");
                        if (ojbdata != null) {
                            JSONObject ojbdata0 = ojbdata.optJSONObject("searchResults");
                            if (ojbdata0 != null) {
                                JSONObject ojbdata1 = ojbdata0.optJSONObject("facet");
                                if (ojbdata1 != null) {
                                    JSONArray array = ojbdata1.getJSONArray("tagValueRecords");
                                    
                                    JSONArray jsonArray = new JSONArray();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jso = (JSONObject) array.get(i);
                                        String fieldName = jso.getString("fieldName");

                                        // clickIndex picks the facet field: 3 area, 5 product, 8
                                        // locale, 7 common, 1 department. A matching record with
                                        // no tags stops the scan with break rather than return, so
                                        // the code below still runs and reaches the
                                        // final-selection branch.
                                        if (clickIndex == PROF_AREA) {// 专业领域
                                            if (fieldName.equals(ISearchUtils.getFieldWithLanguage(3))) {
                                                jsonArray = jso.getJSONArray("tags");
                                                if (jsonArray.length() < 1) {
                                                        break;
                                                }
                                            }
                                        } else if (clickIndex == PRODUCT) {// 产品
                                            if (fieldName.equals(ISearchUtils.getFieldWithLanguage(5))) {
                                                jsonArray = jso.getJSONArray("tags");
                                                if (jsonArray.length() < 1) {
                                                        break;
                                                }
                                            }
                                        } else if (clickIndex == LOCALE) { // 地区
                                            if (fieldName.equals(ISearchUtils.getFieldWithLanguage(8))) {
                                                jsonArray = jso.getJSONArray("tags");
                                                if (jsonArray.length() < 1) {
                                                        break;
                                                }
                                            }
                                        } else if (clickIndex == COMMON) {// 通用
                                            if (fieldName.equals(ISearchUtils.getFieldWithLanguage(7))) {
                                                jsonArray = jso.getJSONArray("tags");
                                                if (jsonArray.length() < 1) {
                                                        break;
                                                }
                                            }
                                        } else if (clickIndex == DEPT) { // 部门
                                            if (fieldName.equals(ISearchUtils.getFieldWithLanguage(1))) {
                                                jsonArray = jso.getJSONArray("tags");
                                                if (jsonArray.length() < 1) {
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    List<V2WholeCourseEntity> datas2 = new ArrayList<V2WholeCourseEntity>();
                                    if(EmptyHelper.isEmpty(datas2)){
		                                datas2.clear();
		                            }
                                    // With no tags, the second-level popup closes and datas2 stays
                                    // empty, which leads into the final-selection branch below.
                                    if(jsonArray.length() == 0) {
                                    	mSecondLevelPopupWindow.dismiss();
                                    	V2WholeCourseEntity   entity1 = new V2WholeCourseEntity();
	                                    entity1.name = mFirstDeptEntity.name;
	                                    entity1.id = mFirstDeptEntity.id;
                                    }else{
                                    	for(int i = 0; i < jsonArray.length(); i++) {
	                                        String str = jsonArray.get(i).toString();
	                                        String str1 = str.substring(0,str.indexOf(","));
	                                        // Same filtering as code 3. The "all" row carries the
	                                        // opened entry's id, so choosing it selects the whole
	                                        // entry.
	                                        if(str1.contains(twoid_name)) {
	                                            al.add(str1.substring((str1.indexOf(":")+1),str1.length()));
	                                        }
	                                    }
	                                    V2WholeCourseEntity   entity_all = new V2WholeCourseEntity();
	                                    entity_all.name = getResources().getString(R.string.v2_all);
	                                    entity_all.id = mFirstDeptEntity.id;
	                                    datas2.add(entity_all);
	                                    for(int j = 0; j < al.size(); j++) {
	                                        String[] str_idname = al.get(j).split("_");
	                                        V2WholeCourseEntity   entity1 = new V2WholeCourseEntity();
	                                        if(str_idname.length>1) {
	                                            entity1.name = str_idname[1];
	                                            entity1.id = str_idname[0];
	                                            datas2.add(entity1);
	                                            LogTools.i("地区---------"+entity1.name);
	                                        }
	                                    }
                                    
                                    }
                                    
                                    // True when at least one real child row exists beside "all".
                                    // For example, tags with none containing twoid_name leave
                                    // datas2 as just the all row, so the else branch runs; one
                                    // matching child makes datas2 size 2, and the _TWO key is
                                    // chosen.
                                    if(datas2.size() != 0 && (datas2.size() != 1 || !getResources().getString(R.string.v2_all).equals(datas2.get(0).name))) {
                                    	//根据不同的角标、设置请求参数
                                    	switch (clickIndex) {
										case DEPT://部门
	                                    	categoryFilterType = "DEPT_TWO";
	                                    	break;
										case PROF_AREA://专业领域
	                                    	categoryFilterType = "PROF_AREA_TWO";
	                                    	break;
										case PRODUCT://产品
	                                    	categoryFilterType = "PRODUCT_TWO";
	                                    	break;
										case LOCALE://地区
	                                    	categoryFilterType = "LOCALE_TWO";
	                                    	break;
										case COMMON://合作方
	                                    	categoryFilterType = "COMMON_TWO";
                                    		break;
	                                  }
                                    }else {
                                    	//根据不同的角标、设置请求数据
                                    	switch (clickIndex) {
										// Cases 1 to 5 match DEPT to COMMON. Each closes both
										// popups, takes the opened entry as selectName, hintName
										// and id_2, and writes the label to its row and to
										// lastSelectNameList.
										case 1:
											mThirdLevelPopupWindow.dismiss();
	                                        mSecondLevelPopupWindow.dismiss();
	                                        selectName = mFirstDeptEntity.name;
	                                        mSecLevelFirstDeptAdapter.setSelectName(selectName);
	                                        hintName = selectName;
	                                        id_2 = mFirstDeptEntity.id;
	                                        tvw_dept.setText(selectName);
	                                        lastSelectNameList.put("lastSelectNameDept", selectName);
	                                    	break;
										case 2:
											mThirdLevelPopupWindow.dismiss();
	                                        mSecondLevelPopupWindow.dismiss();
	                                        selectName = mFirstDeptEntity.name;
	                                        hintName = selectName;
	                                        mSecLevelFirstDeptAdapter.setSelectName(selectName);
	                                        id_2 = mFirstDeptEntity.id;
	                                      	tvw_prof_area.setText(selectName);
	                                        lastSelectNameList.put("lastSelectNameArea", selectName);
                                    		break;
										case 3:
											mThirdLevelPopupWindow.dismiss();
	                                        mSecondLevelPopupWindow.dismiss();
	                                        selectName = mFirstDeptEntity.name;
	                                        hintName = selectName;
	                                        mSecLevelFirstDeptAdapter.setSelectName(selectName);
	                                        id_2 = mFirstDeptEntity.id;
	                                      	tvw_product.setText(selectName);
	                                        lastSelectNameList.put("lastSelectNameProduct", selectName);
                                    		break;
										case 4:
											mThirdLevelPopupWindow.dismiss();
	                                        mSecondLevelPopupWindow.dismiss();
	                                        selectName = mFirstDeptEntity.name;
	                                        hintName = selectName;
	                                        mSecLevelFirstDeptAdapter.setSelectName(selectName);
	                                        id_2 = mFirstDeptEntity.id;
	                                      	tvw_locale.setText(selectName);
	                                        lastSelectNameList.put("lastSelectNameLocale", selectName);
                                    		break;
                                    	case 5:
                                    		mThirdLevelPopupWindow.dismiss();
                                    		mSecondLevelPopupWindow.dismiss();
                                    		selectName = mFirstDeptEntity.name;
                                    		hintName = selectName;
                                    		mSecLevelFirstDeptAdapter.setSelectName(selectName);
                                    		id_2 = mFirstDeptEntity.id;
                                      		tvw_common.setText(selectName);
                                      		lastSelectNameCommon = selectName;
                                            lastSelectNameList.put("lastSelectNameCommon", mFirstDeptEntity.name);
                                    		break;
                                      }
                                    	
                                    }
                                    
                                    // The third-level list is refreshed with the new selectName
                                    // marked, including the final-selection case when datas2 holds
                                    // only the all row.
                                    if(datas2 != null && datas2.size() > 0) {
                                    	mThirdLevelSecDeptAdapter.setSelectName(selectName);
                                        LogTools.i("通用---------"+selectName);
                                        mThirdLevelSecDeptAdapter.refresh(datas2);
                                    }
                                    
                                    // Returning here means the code after this block runs only
                                    // when the response has no facet object.
                                    return;
                                }
                                // 添加筛选条件的时候把部门二级第一个“全部”时的条件移除掉
                                Iterator<String> iter = entityParams.keySet().iterator();
                                String keys = "";
                                while (iter.hasNext()) {
                                    keys = iter.next();
                                    if(EmptyHelper.isNotEmpty(keys) && keys.contains("DEPT_TWO")) {
                                        entityParams.remove("DEPT_TWO");
                                        // Breaking right after the remove ends the loop before the
                                        // key-set iterator can detect the change and throw
                                        // ConcurrentModificationException.
                                        break;
                                    }

                                }
                                // 如果没有第三级部门，直接也点亮
                                if (clickIndex == COMMON) {// 通用
                                    mThirdLevelPopupWindow.dismiss();
                                    selectName = mFirstDeptEntity.name;
                                    hintName = selectName;
                                    mSecLevelFirstDeptAdapter.setSelectName(selectName);
                                    id_2 = mFirstDeptEntity.id;
                                    tvw_common.setText(selectName);
                                    mSecondLevelPopupWindow.dismiss();
                                    
                                    lastSelectNameList.put("lastSelectNameCommon", selectName);
                                }else if (clickIndex == PRODUCT) {// 产品
	                                mThirdLevelPopupWindow.dismiss();
	                                selectName = mFirstDeptEntity.name;
	                                hintName = selectName;
	                                mSecLevelFirstDeptAdapter.setSelectName(selectName);
	                                id_2 = mFirstDeptEntity.id;
	                                tvw_product.setText(selectName);
	                                
	                                mSecondLevelPopupWindow.dismiss();
	                                
	                                lastSelectNameList.put("lastSelectNameProduct", selectName);
			       	           } else if (clickIndex == DEPT) {// 部门
                                    mThirdLevelPopupWindow.dismiss();
                                    selectName = mFirstDeptEntity.name;
                                    hintName = selectName;
                                    mSecLevelFirstDeptAdapter.setSelectName(selectName);
                                    id_2 = mFirstDeptEntity.id;
                                    tvw_dept.setText(selectName);
                                    
                                    mSecondLevelPopupWindow.dismiss();
                                    
                                    lastSelectNameList.put("lastSelectNameDept", selectName);
                                }else if (clickIndex == PROF_AREA) {// 专业领域
                                    mThirdLevelPopupWindow.dismiss();
                                    selectName = mFirstDeptEntity.name;
                                    hintName = selectName;
                                    mSecLevelFirstDeptAdapter.setSelectName(selectName);
                                    id_2 = mFirstDeptEntity.id;
                                    tvw_prof_area.setText(selectName);
                                    
                                    mSecondLevelPopupWindow.dismiss();
                                    
                                    lastSelectNameList.put("lastSelectNameArea", selectName);
                                }
                                
                            }

                        }

                    }
                } catch (Exception e) {
                    LogTools.i("通用---------异常");
                }


            }

        }

        @Override
        public void onFinish(int requestCode) {
            // Closes the dialog after every request, whatever its outcome.
            dismissWaitDialog();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // The base failure handling runs first, then the dialog closes.
            super.onFailure(error, msg);
            dismissWaitDialog();
        }

    };

    /**
     * Opens the second level for the common row. It shows a wait dialog and a fresh second-level
     * popup, marks the current common label, and requests the facet with code 4. clickIndex must
     * be COMMON before the request, because the code-4 callback reads it to choose the facet
     * field.
     */
    private void onFirstLevelCommonClick() {
    	// mhandler commits mFragment for any message, so this call also re-commits the current
    	// list fragment.
    	mhandler.sendEmptyMessage(1);
        clickIndex = COMMON;
        waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity.this);
        waitDialog.show();
        showSecondLevelPopWindow(0);
        // setSelectName must follow showSecondLevelPopWindow, which builds a new adapter on every
        // call.
        mSecLevelFirstDeptAdapter.setSelectName(tvw_common.getText().toString());
        tvw_title2.setText(getResources().getString(R.string.v2_tongyong));
        SearchCourseService.getCourse2Favorite(NewCourseListActivity.this, 4, callback, getKeyWorkWith(),
                getFirstCategoryParams(COMMON).toString(), "searchBtn");
        changeSecLevelFirstDeptItemClickLister(COMMON);
    }
    
    /**
     * Fills the second level locally with four fixed type rows, "all" first, with no request and
     * no wait dialog. clickIndex is left unchanged until a row is picked in the TYPE case of the
     * item listener.
     */
    private void onFirstLevelTypeClick() {
        showSecondLevelPopWindow(0);
        tvw_title2.setText(getResources().getString(R.string.str_leixing));
        List<V2WholeCourseEntity> typeList = new ArrayList<V2WholeCourseEntity>();
        typeList.add(new V2WholeCourseEntity(getResources().getString(R.string.v2_all)));
        typeList.add(new V2WholeCourseEntity(getResources().getString(R.string._kecheng)));
        typeList.add(new V2WholeCourseEntity(getResources().getString(R.string.msg_exam)));
        typeList.add(new V2WholeCourseEntity("mooc"));
        if(typeList != null && typeList.size() > 0) {
            mSecLevelFirstDeptAdapter.refresh(typeList);
        }
        changeSecLevelFirstDeptItemClickLister(TYPE);
    }

    /**
     * 地区信息
     */
    private void onFirstLevelLocalClick() {
        // Set before showSecondLevelPopWindow so that it builds the locale adapter variant with
        // selectName marked, and before the request so that the code-4 callback reads the locale
        // field.
        clickIndex = LOCALE;
    	mhandler.sendEmptyMessage(2);
        waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity.this);
        waitDialog.show();
        showSecondLevelPopWindow(0);
        tvw_title2.setText(getResources().getString(R.string.v2_district));
        mSecLevelFirstDeptAdapter.setSelectName(tvw_locale.getText().toString());
        SearchCourseService.getCourse2Favorite(NewCourseListActivity.this, 4, callback, getKeyWorkWith(),
                getFirstCategoryParams(LOCALE).toString(), "searchBtn");
        
        changeSecLevelFirstDeptItemClickLister(LOCALE);
    }

    // 产品线
    private void onFirstLevelProductClick() {
        // clickIndex is set first so that the code-4 callback reads the product field when the
        // response arrives.
        clickIndex= PRODUCT;
        mhandler.sendEmptyMessage(3);
        waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity.this);
        waitDialog.show();
        showSecondLevelPopWindow(1);
        tvw_title2.setText(getResources().getString(R.string.v2_product));

        SearchCourseService.getCourse2Favorite(NewCourseListActivity.this, 4, callback, getKeyWorkWith(),
                getFirstCategoryParams(PRODUCT).toString(), "searchBtn");
        changeSecLevelFirstDeptItemClickLister(PRODUCT);
    }

    // 专业领域
    private void onFirstLevelProfAreaClick() {
    	// Unlike the other rows, this request uses code PROF_AREA (2), so its response goes to the
    	// code-2 branch of the callback rather than the code-4 one.
    	clickIndex = PROF_AREA;
    	mhandler.sendEmptyMessage(4);
        showSecondLevelPopWindow(1);
        tvw_title2.setText(getResources().getString(R.string.v2_renzhi));
        waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity.this);
        waitDialog.show();
        SearchCourseService.getCourse2Favorite(NewCourseListActivity.this, PROF_AREA, callback, getKeyWorkWith(),
                getFirstCategoryParams(PROF_AREA).toString(), "searchBtn");
        changeSecLevelFirstDeptItemClickLister(PROF_AREA);

    }

    // 部门
    private void onFirstLevelDeptClick() {
        // The department request uses code 4, which the callback handles with facet field 0.
        clickIndex = DEPT;
        mhandler.sendEmptyMessage(5);
        showSecondLevelPopWindow(1);
        tvw_title2.setText(getResources().getString(R.string.v2_department));
        waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity.this);
        waitDialog.show();
        SearchCourseService.getCourse2Favorite(NewCourseListActivity.this, 4, callback, getKeyWorkWith(),
                getFirstCategoryParams(DEPT).toString(), "searchBtn");
        changeSecLevelFirstDeptItemClickLister(DEPT);
    }

    /**
     * Handles the "all" row of the second level. It removes both the _ONE and _TWO keys of the
     * category from entityParams and categoryFilterType, forgets the remembered label, shows the
     * all label in the row, and closes the popup. The filter row loses its highlight.
     */
    private void onSecLevelFirstItemClickListener(int type) {
    	tvw_filter.setTextColor(Color.parseColor("#ff000000"));
        selectName = getResources().getString(R.string.v2_all);
        if(EmptyHelper.isEmpty(id_2)) {
            id_2 = "";
        }
        switch (type) {
        case DEPT:
            removeMapkey("DEPT_ONE");
            removeMapkey("DEPT_TWO");
            lastSelectNameList.remove("lastSelectNameDept");
            tvw_dept.setText(selectName);
            break;
        case PROF_AREA:
            removeMapkey("PROF_AREA_ONE");
            removeMapkey("PROF_AREA_TWO");
            lastSelectNameList.remove("lastSelectNameArea");
            tvw_prof_area.setText(selectName);
            break;
        case PRODUCT:// 产品
            removeMapkey("PRODUCT_ONE");
            removeMapkey("PRODUCT_TWO");
            lastSelectNameList.remove("lastSelectNameProduct");
            tvw_product.setText(selectName);
            break;
        case LOCALE:// 地区
            removeMapkey("LOCALE_ONE");
            removeMapkey("LOCALE_TWO");
            lastSelectNameList.remove("lastSelectNameLocale");
            tvw_locale.setText(selectName);
            break;
        case COMMON:// 通用
            removeMapkey("COMMON_ONE");
            removeMapkey("COMMON_TWO");
            lastSelectNameList.remove("lastSelectNameCommon");
            tvw_common.setText(selectName);
            break;
            
        // Type has no entityParams keys, so only its label and remembered name are reset.
        case TYPE:
        	lastSelectNameList.remove("lastSelectNameType");
        	tvw_type.setText(selectName);
        	break;

        default:
            break;
        }
        
        if(mSecondLevelPopupWindow.isShowing()) {
            mSecondLevelPopupWindow.dismiss();
        }
        
        
    }

    /**
     * Replaces the second-level list's item listener with one bound to the given category.
     * Position 0 is the "all" row. Any other row stores its id under the category's _ONE key, then
     * either drills into the third level (department, area, product, common) or finishes the pick
     * at once (locale, type).
     */
    private void changeSecLevelFirstDeptItemClickLister(final int type) {
    	
        mSecLevelFirstDeptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id0) {
            	NewCourseListActivity.this.mhandler.sendEmptyMessage(6);
                if (position == 0) {
                    onSecLevelFirstItemClickListener(type);
                } else {

                    // For example, a DEPT row with id "12" stores DEPT_ONE=12 below. TYPE takes
                    // the empty slot 6 of FilterArray.
                    categoryFilterType = FilterArray[type];

                    if(EmptyHelper.isNotEmptyOrNotNull(categoryFilterType)) {
                        V2WholeCourseEntity firstDept = mSecLevelFirstDeptAdapter.getItem(position);
                        if(EmptyHelper.isNotEmptyOrNotNull(firstDept.id)) {
                            entityParams.put(categoryFilterType, firstDept.id);
                        }
                    }
                    switch (type) {
                    case DEPT:// 部门

                        // The wait dialog covers the code-5 request sent by
                        // showThirdLevelPopWindow. clickIndex is set before that call because
                        // getSecondCategoryParams and the callback both read it.
                        waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity.this);
                        waitDialog.show();
                        clickIndex = DEPT;
                        showThirdLevelPopWindow(position, 1);
                        tvw_title3.setText(getResources().getString(R.string.v2_department));
                        changThirdLevelSecDeptItemClickListener(type);
                        break;
                    case PROF_AREA:// 专业领域
                        waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity.this);
                        waitDialog.show();
                        clickIndex = PROF_AREA;
                        showThirdLevelPopWindow(position, 1);
                        tvw_title3.setText(getResources().getString(R.string.v2_renzhi));
                        changThirdLevelSecDeptItemClickListener(type);
                        break;
                    case PRODUCT:// 产品
                        waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity.this);
                        waitDialog.show();
                        clickIndex = PRODUCT;
                        showThirdLevelPopWindow(position, 1);
                        tvw_title3.setText(getResources().getString(R.string.v2_product));

                        changThirdLevelSecDeptItemClickListener(type);

                        break;
                    // Locale has no third level. The row itself becomes the selection, stored
                    // again under LOCALE_ONE, and the popup closes.
                    case LOCALE:// 地区
                        clickIndex = LOCALE;
                        mSecondLevelPopupWindow.dismiss();
                        V2WholeCourseEntity entity4 = mSecLevelFirstDeptAdapter.getItem(position);
                        selectName = entity4.name;
                        mSecLevelFirstDeptAdapter.setSelectName(selectName);
                        id_2 = entity4.id;
                        entityParams.put(categoryFilterType, id_2);
                        
                        tvw_locale.setText(selectName);
                        lastSelectNameLocale = selectName;
                        lastSelectNameList.put("lastSelectNameLocale", lastSelectNameLocale);
                        break;
                    case COMMON:// 通用
                        waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity.this);
                        waitDialog.show();
                        clickIndex = COMMON;
                        showThirdLevelPopWindow(position, 1);
                        tvw_title3.setText(getResources().getString(R.string.v2_tongyong));
                        changThirdLevelSecDeptItemClickListener(type);
                        break;
                    // The chosen type label is what doRequestByCondition later maps to resource
                    // codes.
                    case TYPE:
                    	clickIndex = TYPE;
                    	selectName = mSecLevelFirstDeptAdapter.getItem(position).name;
                    	if(mSecondLevelPopupWindow.isShowing()) {
                            mSecondLevelPopupWindow.dismiss();
                        }
                    	tvw_type.setText(selectName);
                    	lastSelectNameType = selectName;
                    	lastSelectNameList.put("lastSelectNameType", lastSelectNameType);
                    }

                }

            }
        });
    }

    /**
     * Inflates a new second-level popup and a new adapter on every call, so earlier list content
     * is gone until the next refresh. The popup and list fields point at the newest views
     * afterwards.
     */
    private void showSecondLevelPopWindow(int level) {
        mSecondLevelPopView = getLayoutInflater().inflate(R.layout.popu02, null);
        mSecondLevelPopupWindow = new PopupWindow(mSecondLevelPopView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mSecondLevelPopupWindow.setAnimationStyle(R.style.AnimationFade);
        // A background drawable is set alongside outside touch. On older platform versions a
        // PopupWindow closes on an outside touch only when it has a background.
        mSecondLevelPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSecondLevelPopupWindow.setOutsideTouchable(true);
        if (VersionHelper.isOpenStatusTranslate()) {
            mSecondLevelPopupWindow.setFocusable(false);
        } else {
            mSecondLevelPopupWindow.setFocusable(true);
        }
        mSecondLevelPopupWindow.setTouchable(true);
        mSecondLevelPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 获取
        tvw_blank2 = (TextView) mSecondLevelPopView.findViewById(R.id.textview2);
        tvw_title2 = (TextView) mSecondLevelPopView.findViewById(R.id.textview4);
        img_back2 = (ImageView) mSecondLevelPopView.findViewById(R.id.img02);
        mSecLevelFirstDeptListView = (ListView) mSecondLevelPopView.findViewById(R.id.eglist);
        tvw_empty_tips = (TextView) mSecondLevelPopView.findViewById(R.id.tvw_empty_tips);
        
        // The empty tip attaches one second later through handler.
        handler.sendEmptyMessageDelayed(MSG_GET_DATA_OK_SHOWDATE, 1000);
    
        tvw_blank2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSecondLevelPopupWindow.dismiss();
            }
        });

        img_back2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSecondLevelPopupWindow.dismiss();
            }
        });

        // The locale list uses the adapter variant built with selectName. Every other category
        // uses the plain adapter.
        if(clickIndex == LOCALE) {
            mSecLevelFirstDeptAdapter = new List0adapter(NewCourseListActivity.this, true, selectName);
        } else {
            mSecLevelFirstDeptAdapter = new List0adapter(NewCourseListActivity.this);
        }
        mSecLevelFirstDeptListView.setAdapter(mSecLevelFirstDeptAdapter);

        if(mSecLevelFirstDeptAdapter.getData() != null && mSecLevelFirstDeptAdapter.getData().size() > 0) {
        }
        if (mSecondLevelPopupWindow != null) {
            mSecondLevelPopupWindow.showAsDropDown(titleView, 0, -PublicUtil.dip2px(0));
        }

        tvw_blank2.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the third-level popup for the second-level row at position and requests its children
     * with code 5. The popup, list and adapter are built only on the first call and reused
     * afterwards. The adapter therefore keeps the selectName it was built with until setSelectName
     * is called again.
     */
    private void showThirdLevelPopWindow(int position, int level) {
        // Clears the previous children first. On the very first call the adapter does not exist
        // yet; clearAdapter catches and logs the resulting exception.
        clearAdapter();
        if(mThirdLevelPopView == null) {
            mThirdLevelPopView = getLayoutInflater().inflate(R.layout.popu02, null);
            mThirdLevelPopupWindow = new PopupWindow(mThirdLevelPopView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            mThirdLevelPopupWindow.setAnimationStyle(R.style.AnimationFade);
            mThirdLevelPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mThirdLevelPopupWindow.setOutsideTouchable(true);
            if (VersionHelper.isOpenStatusTranslate()) {
            	mThirdLevelPopupWindow.setFocusable(false);
            } else {
            	mThirdLevelPopupWindow.setFocusable(true);
            }
            mThirdLevelPopupWindow.setTouchable(true);
            mThirdLevelPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 获取
            tvw_title3 = (TextView) mThirdLevelPopView.findViewById(R.id.textview4);
            tvw_blank3 = (TextView) mThirdLevelPopView.findViewById(R.id.textview2);
            img_back3 = (ImageView) mThirdLevelPopView.findViewById(R.id.img02);
            mThirdLevelSecDeptListView = (ListView) mThirdLevelPopView.findViewById(R.id.eglist);
            tvw_empty_tips3 = (TextView) mThirdLevelPopView.findViewById(R.id.tvw_empty_tips);
            
            handler.sendEmptyMessageDelayed(MSG_GET_DATA_OK_SHOWDATETOW, 1000);
            
            

            mThirdLevelSecDeptAdapter = new List0adapter(NewCourseListActivity.this, 1, selectName);
            mThirdLevelSecDeptAdapter.setSelectName(selectName);
            mThirdLevelSecDeptListView.setAdapter(mThirdLevelSecDeptAdapter);

            tvw_blank3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mThirdLevelPopupWindow.dismiss();
                }
            });

            img_back3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mThirdLevelPopupWindow.dismiss();
                }
            });
        }
        if (mThirdLevelPopupWindow != null) {
            mThirdLevelPopupWindow.showAsDropDown(titleView, 0, -PublicUtil.dip2px(0));
        }
        // Set before the request because the code-5 callback reads mFirstDeptEntity and
        // twoid_name. For example, an entry with id "12" and name "Sales" gives twoid_name
        // "12_Sales".
        mFirstDeptEntity = mSecLevelFirstDeptAdapter.getItem(position);
        twoid_name = mFirstDeptEntity.id+"_"+mFirstDeptEntity.name;
        SearchCourseService.getCourse2Favorite(NewCourseListActivity.this, REQ_GET_THIRDLEVEL_SECOND_DEPT, callback, getKeyWorkWith(),
                getSecondCategoryParams(clickIndex, mFirstDeptEntity.id).toString(), "searchBtn");

    }

    /**
     * 清空三级列表
     */
    private void clearAdapter() {
	    try {
	        if(EmptyHelper.isNotEmpty(mThirdLevelSecDeptAdapter.getData())) {
	            mThirdLevelSecDeptAdapter.getData().clear();
	        }
	    }catch (Exception e) {
	        LogUtils.e(e.toString());
	    }
	}

    /**
     * Replaces the third-level item listener for a category. Either choice closes both popups,
     * sets selectName, hintName and id_2, stores id_2 under categoryFilterType, and records the
     * label for the category's row.
     */
    private void changThirdLevelSecDeptItemClickListener(final int type) {
        mThirdLevelSecDeptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id0) {
            	NewCourseListActivity.this.mhandler.sendEmptyMessage(7);
                mThirdLevelPopupWindow.dismiss();
                if(mSecondLevelPopupWindow.isShowing()) {
                    mSecondLevelPopupWindow.dismiss();
                }

                // Position 0 is the "all" row. The _TWO key goes and the _ONE key comes back, so
                // the opened second-level entry's id filters the list. For example, department
                // entry id "12" chosen as all leaves DEPT_ONE=12.
                if (position == 0) {
                    String pkey = "";
                    switch (type) {
                    case DEPT:// 部门
                        pkey = "DEPT_TWO";
                        removeMapkey(pkey);
                        categoryFilterType = "DEPT_ONE";
                        break;
                    case PROF_AREA:// 专业领域
                        pkey = "PROF_AREA_TWO";
                        removeMapkey(pkey);
                        categoryFilterType = "PROF_AREA_ONE";
                        break;
                    case PRODUCT:// 产品
                        pkey = "PRODUCT_TWO";
                        removeMapkey(pkey);
                        categoryFilterType = "PRODUCT_ONE";
                        break;
                    case LOCALE:// 地区
                        pkey = "LOCALE_TWO";
                        removeMapkey(pkey);
                        categoryFilterType = "LOCALE_ONE";
                        break;
                    case COMMON:// 通用
                        pkey = "COMMON_TWO";
                        removeMapkey(pkey);
                        categoryFilterType = "COMMON_ONE";
                        break;
                    }

                    selectName = mFirstDeptEntity.name;
                    mThirdLevelSecDeptAdapter.setSelectName(selectName);
                    hintName = selectName;
                    id_2 = mFirstDeptEntity.id; 
                    // 点击全部时用一级部门的 id 请求该部门的列表
                  LogTools.p(TAG, "二级部门选择全部，一级部门的id与name ："+selectName+", "+ id_2);
                 } else {
                    // A child row keeps categoryFilterType as the _TWO key the code-5 callback
                    // set, so its id is stored under a key such as DEPT_TWO.
                    V2WholeCourseEntity entity4 = mThirdLevelSecDeptAdapter.getItem(position);
                    selectName = entity4.name;
                    mThirdLevelSecDeptAdapter.setSelectName(selectName);
                    hintName = selectName;
                    id_2 = entity4.id;
                }
                entityParams.put(categoryFilterType, id_2);

                switch (type) {
                case DEPT:// 部门
                    clickIndex = DEPT;
                    tvw_dept.setText(selectName);
                    lastSelectNameDept = selectName;
                    lastSelectNameList.put("lastSelectNameDept", lastSelectNameDept);
                    break;
                case PROF_AREA:// 专业领域
                    clickIndex = PROF_AREA;
                    tvw_prof_area.setText(selectName);
                    lastSelectNameArea = selectName;
                    lastSelectNameList.put("lastSelectNameArea", lastSelectNameArea);
                    break;
                case PRODUCT:// 产品
                    clickIndex = PRODUCT;
                  tvw_product.setText(selectName);
                  lastSelectNameProduct = selectName;
                  lastSelectNameList.put("lastSelectNameProduct", lastSelectNameProduct);
                    break;
                case LOCALE:// 地区
                    clickIndex = LOCALE;
                    tvw_locale.setText(selectName);
                    lastSelectNameLocale = selectName;
                    lastSelectNameList.put("lastSelectNameLocale",lastSelectNameLocale);
                    break;
                case COMMON:// 通用
                    clickIndex = COMMON;
                    tvw_common.setText(selectName);
                    lastSelectNameCommon = selectName;
                    lastSelectNameList.put("lastSelectNameCommon", lastSelectNameCommon);
                }
            }
        });
    }

    /**
     * Builds the arguments for a new V2CourseListFragment from the sort index, search text and
     * filter state, then asks mhandler to commit it. Each call creates a fresh fragment.
     * entityParams is copied in last, so its keys override any earlier bundle value of the same
     * name.
     */
    private void setCurrentFragment(int i) {
    	Bundle bundle = new Bundle();
        // An index outside 0 to 2 puts no sortType in the bundle.
        switch (i) {
        case 0:
        	bundle.putInt("sortType", 0);
            break;
        case 1:
        	bundle.putInt("sortType", 1);
            break;
        case 2:
        	bundle.putInt("sortType", 2);
            break;

        }
        String key = topBarHolder.enter_edit.getText().toString();
        LogUtils.e("hintName:" + hintName + ",et_search_keyword:" + key);

        // The selection id applies only when the box is empty or still shows hintName; typed text
        // that differs sends an empty id. For example, with hintName "Cloud", a box showing
        // "Cloud" sends id_2, while "java" sends "".
        if (!TextUtils.isEmpty(key)) {
        	if(key.equals(hintName)){
        		bundle.putString("id", id_2);
        		entityParams.put(categoryFilterType, id_2);
        	}else{
        		bundle.putString("id", "");
        		entityParams.put(categoryFilterType, "");
        	}
        }else{
			bundle.putString("id",id_2);
    		entityParams.put(categoryFilterType, id_2);
		}
        
        // After a popup confirm on a screen not opened from search, the keyword is blanked and
        // selectName becomes the hint. The mobile key pair is added only when categoryFilterType
        // is null.
        if (isfrompop && !isfromSearchActivity) {
            bundle.putString("id",id_2);
        	bundle.putString("keyWord", "");
            bundle.putString("hintName", selectName);
            if (categoryFilterType == null) {
                bundle.putString(mobileFilterKey, id_2);
                bundle.putString("mobileFilterKey", mobileFilterKey);
            }
            bundle.putString("categoryFilterType", categoryFilterType);
            
            entityParams.put(categoryFilterType, id_2);
        } else if (isfrompop && isfromSearchActivity) {
        	//来自搜索 点击 popu 
                bundle.putString("id", id_2);
                // On a screen opened from search, the original keyword is kept alongside the popup
                // selection.
                bundle.putString("keyWord", keyWord);
                bundle.putString("hintName", selectName);
                bundle.putString("categoryFilterType", categoryFilterType);
                entityParams.put(categoryFilterType, id_2);
        } else {
            // Before any popup confirm, the bundle carries the intent's mobile key, the hint and
            // the current search text.
            bundle.putString(mobileFilterKey, id_2);
            bundle.putString("hintName", hintName);
            bundle.putString("keyWord", key);
            bundle.putString("mobileFilterKey", mobileFilterKey);
        }
        
        // Position categories always refresh the entry under categoryFilterType with id_2,
        // whatever the branches above wrote.
        if(categoryIsPosition && !categoryIsGeneral) {
        	bundle.putBoolean("categoryIsPosition", categoryIsPosition);
    		entityParams.put(categoryFilterType, id_2);
        }
        if(categoryIsGeneral) {
        	if(categoryIsPosition) {
	        	bundle.putBoolean("categoryIsPosition", categoryIsPosition);
	        	entityParams.put(categoryFilterType, id_2);
        	}
        	bundle.putBoolean("categoryIsGeneral", categoryIsGeneral);
        }
        
         // Default resource types are "1 3 5" from search, or for an all-tag entry that is not
         // general, and "1" otherwise. For example, with isfromSearchActivity false and
         // isFromCourseWithAllTag false, the result is "1".
         if(EmptyHelper.isEmptyOrNull(resourcetype_engname)) {
        	resourcetype_engname = "1 3 5";
        	if(!isfromSearchActivity && (categoryIsGeneral || !isFromCourseWithAllTag)) {
        		resourcetype_engname = "1";
        	}
        }
        	
        bundle.putString("resourcetype_engname", resourcetype_engname);
        Set<String> keySet = entityParams.keySet();
        Iterator<String> iter = keySet.iterator();
        String keys = "";
        while (iter.hasNext()) {
        	keys = iter.next();
        	bundle.putString(keys, entityParams.get(keys));
        	LogTools.i("参数----NewCourseListActivity-----keys="+keys);
        	LogTools.i("参数----NewCourseListActivity-----values="+entityParams.get(keys));
        }

        // A new fragment is created each time, and the commit happens when mhandler processes
        // message 0.
        mFragment = new V2CourseListFragment();
        mFragment.setArguments(bundle);
        mhandler.sendEmptyMessage(0);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows the clear icon only while the trimmed text is non-empty, so a box of spaces alone
     * keeps it hidden.
     */
    @Override
    public void afterTextChanged(Editable s) {
        topBarHolder.img_delete.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the custom top bar's views and handles their clicks: back, clear, and returning to the
     * search screen from either the text box or the search button.
     */
    public class TopBarViewHolder implements View.OnClickListener {
        View                mView;
        private Button      titleLeft;
        private Button      search_button;
        private EditText    enter_edit;
        private ImageView   img_delete;

        TopBarViewHolder(View view) {
            this.mView = view;
            findView(view);
            // The text box asks for focus as soon as the bar is built.
            enter_edit.requestFocus();
        }

        private void findView(View view) {
            this.titleLeft = (Button) view.findViewById(R.id.titleLeft);
            this.search_button = (Button) view.findViewById(R.id.titleRight);
            this.enter_edit = (EditText) view.findViewById(R.id.enter_edit);
            this.img_delete = (ImageView) view.findViewById(R.id.img_delete);
            this.search_button.setOnClickListener(this);
            this.enter_edit.setOnClickListener(this);
            this.titleLeft.setOnClickListener(this);
            this.img_delete.setOnClickListener(this);
            
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.titleLeft) {

                finish();
                AnimationUtils.playBackAnimation(NewCourseListActivity.this);
            } else if (viewId == R.id.enter_edit) {
                backToSearch();
            } else if (viewId == R.id.titleRight) {//搜索按钮
                backToSearch();
            } else if (viewId == R.id.img_delete) {
                enter_edit.setText("");
                img_delete.setVisibility(View.GONE);
            }
        }

        /**
         * Starts the search screen by its action string with the keyword this screen was opened
         * with, not the current box text. It then closes this screen with the back animation.
         */
        private void backToSearch() {
            Intent intent = new Intent("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity");
            intent.putExtra("keyWord", keyWord);
            startActivity(intent);
            finish();
            PublicUtil.playBackAnimation(NewCourseListActivity.this);
        }
    }

    /**
     * Builds first-level facet search parameters. The resource type rule matches
     * setCurrentFragment's default. ISearchUtils supplies the base object from the category code,
     * portal flag and searchId, and appendCategoryKeyWith adds the tag id key.
     */
    private JSONObject getFirstCategoryParams(int firstCategoryType) {
    	String resType = "1 3 5";
    	if (!isfromSearchActivity && (categoryIsGeneral || !isFromCourseWithAllTag)) {
    		resType = "1";
    	} 
        JSONObject obj =  ISearchUtils.getCourseSeacherFirstTagParams(resType, firstCategoryType,isportal,searchId);
        appendCategoryKeyWith(obj,group,mobileFilterKeyId);
        return obj;
    }

    /**
     * 二级部门查询参数
     * @param firstCategoryType  类标（部门 专业领域  产品  地区  通用)
     * @param firstCategoryId  一级分类 id
     */
    private JSONObject getSecondCategoryParams(int firstCategoryType, String firstCategoryId) {
    	String resType = "1 3 5";
    	if (!isfromSearchActivity && (categoryIsGeneral || !isFromCourseWithAllTag)) {
    		resType = "1";
    	}
        // Same as the first-level builder, plus the id of the second-level entry whose children
        // are wanted.
        JSONObject obj =  ISearchUtils.getCourseSeacherSecondTagParams(resType, firstCategoryType, firstCategoryId,isportal,searchId);
        appendCategoryKeyWith(obj,group,mobileFilterKeyId);
        return obj;
    }

    /**
     * @param mTagId   分类的 id tag
     */
    private void appendCategoryKeyWith(JSONObject target, String group, String mTagId) {
        if (isfromSearchActivity) {
            LogTools.i(TAG,"is from search activity not has id ");
        }
        // The key is group plus "one_id" or "two_id". All-tag entries write an empty id for
        // position or product and mTagId otherwise. Other entries use one_id for position or
        // product and two_id for anything else. For example, group "g" with neither flag gives
        // "gtwo_id"=mTagId; a JSONException from put is swallowed and leaves target without the
        // key.
        try {
	        if(isFromCourseWithAllTag) {//全量课程
	            if(categoryIsPosition) {
	            	target.put(group + "one_id", "");
	            } else if(categoryIsProduct) {
	            	target.put(group + "one_id", "");
	            } else {
	            	target.put(group + "one_id", mTagId);
	            }
           } else if(categoryIsPosition) {
           	   target.put(group + "one_id", mTagId);
           }else if(categoryIsProduct) {
           	   target.put(group + "one_id", mTagId);
           }else{
           	   target.put(group + "two_id", mTagId);
           }
        }catch (JSONException e) {
        }
    }

    /**
     * Returns keyWord only for screens opened from search; both other outcomes of the nested
     * condition are the empty string.
     */
    private String getKeyWorkWith() {
        return isfromSearchActivity ? keyWord : !categoryIsGeneral && isFromCourseWithAllTag ? "":"";
    }
        
    /**
     * Touches that reach the activity close any filter popup still showing, then pass on to the
     * default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(null != mFirstLevelPopupWindow && mFirstLevelPopupWindow.isShowing()) {
            mFirstLevelPopupWindow.dismiss();
        }
        if(null != mSecondLevelPopupWindow && mSecondLevelPopupWindow.isShowing()) {
            mSecondLevelPopupWindow.dismiss();
        }
        if(null != mThirdLevelPopupWindow && mThirdLevelPopupWindow.isShowing()) {
            mThirdLevelPopupWindow.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Callback from the list fragment. In portal mode its text fills the search box and becomes
     * the department row label shown by showFirstLevelPopuWindow.
     */
    @Override
    public void onChange(String target) {
        if(isportal){
            topBarHolder.enter_edit.setText(target);
            isportalName = target;
        }
    }

    /**
     * Only the most recently created wait dialog is held, since every new one replaces the
     * reference.
     */
    @Override
    public void dismissWaitDialog() {
        if(this instanceof Activity && waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Removes every entityParams key containing key as a substring, and cuts key out of
     * categoryFilterType. For example, categoryFilterType "DEPT_TWO" with key "DEPT_TWO" becomes
     * "", and the DEPT_TWO entry goes while DEPT_ONE stays. Iterator.remove is what allows entries
     * to be dropped during the loop.
     */
    private void removeMapkey(String key) {
    
    	if (categoryFilterType != null && categoryFilterType.contains(key)) {
            categoryFilterType=categoryFilterType.replace(key, "");
        }
    
        Iterator<String> it = entityParams.keySet().iterator();
        while (it.hasNext()) {
        	String keys = it.next();
        	if(EmptyHelper.isNotEmpty(keys) && keys.contains(key)) {
        		it.remove();
        	}
        }
    }
    
}
