/*
 * Shows a paged list of search results in one of two modes: resource items, or zones when
 * resourcetype_engname is "2", with sort tabs and a two-level filter popup. getDateFromIntent
 * reads the extras into the keyword, the type string and the per-group selection maps, and it must
 * run before findView, which reads them to choose the adapter, the tab labels and the first sort.
 * Every fetch goes through initData. It builds the request from the keyword, the six selection
 * maps, the sort index, the type string and the page number, and passes it to SearchCourseService
 * with the shared callback. The callback fills the adapter or shows an empty view, and it keeps
 * the label lists that the filter popups later show. The popups write their choices into the
 * last_*_map fields and into mCache, keyed by group, and the confirm button fetches page one
 * again.
 */
package com.huawei.it.ilearning.home.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.base.utils.NumberHelper;
import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.adapter.ListDeptadapter;
import com.huawei.it.ilearning.home.course.adapter.V2NewVersionCourseListAdapter;
import com.huawei.it.ilearning.home.course.entity.V2ISearchListEntity;
import com.huawei.it.ilearning.home.course.entity.V2ISearchSubVO;
import com.huawei.it.ilearning.home.course.entity.V2ilportalLabelVO;
import com.huawei.it.ilearning.home.course.entity.V2ilportalResultVO;
import com.huawei.it.ilearning.home.seacher.adapter.V2NewSearchResultForZoneAdapter;
import com.huawei.it.ilearning.home.seacher.service.SearchCourseService;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.cache.ACache;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.DialogFactory;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.VersionHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles the sort tabs and the filter button through its own onClick; views inside
 * the two popups use clickListener, and the title bar uses TopBarViewHolder.
 */
public class NewCourseListActivity1 extends V2BaseActivity implements View.OnClickListener {
	
	
	/**
	 * 第二层弹窗的列表listview
	 */
	private ListView mSecLevelFirstDeptListView;
	
	
	/**
	 * 第一层下拉列表选中的textview
	 */
	private TextView tvw_cancle, tvw_product, tvw_dept, tvw_prof_area, tvw_common, tvw_yu, tvw_type, tvw_locale;

	/**
	 * 搜索结果列表
	 */
	private V2NewVersionCourseListAdapter adapter;

	/**
	 * Used instead of adapter when resourcetype_engname is "2". findView creates only the adapter
	 * for the current mode and the other stays null, so every caller branches on that flag before
	 * it touches either one.
	 */
	private V2NewSearchResultForZoneAdapter zone_adapter;

	private TextView tvw_blank1, tvw_blank2, tvw_empty_tips, tvw_title2;

	/**
	 * Holds, keyed by group name, the id of the last second-level item tapped in that group, so
	 * the list can mark it when it is shown again; the clear button and onDestroy both call clear
	 * on it.
	 */
	private ACache mCache;
	/**
	 * 最后一个二级列表 选中后的item显示
	 */
	private static List<V2ISearchSubVO> deplist1 = new ArrayList<V2ISearchSubVO>();
	/**
	 * deplist1 to deplist5 hold the items shown at each drill-down depth of the second-level
	 * popup, so chickBack can restore the parent level. Being static, they are shared by every
	 * instance of this screen and keep their contents between visits unless cleared.
	 */
	private static List<V2ISearchSubVO> deplist2 = new ArrayList<V2ISearchSubVO>();
	private static List<V2ISearchSubVO> deplist3 = new ArrayList<V2ISearchSubVO>();
	private static List<V2ISearchSubVO> deplist4 = new ArrayList<V2ISearchSubVO>();
	private static List<V2ISearchSubVO> deplist5 = new ArrayList<V2ISearchSubVO>();
	private ListDeptadapter mSecLevelFirstDeptAdapter;
	/**
	 * Label lists from the latest successful response, opened by the matching filter rows. They
	 * stay null until the first success arrives, and showSecondLevelPopWindow inserts its "all"
	 * item into these same lists.
	 */
	private List<V2ISearchSubVO> deptLevelName1List;
	private List<V2ISearchSubVO> jobLevelName1List;
	private List<V2ISearchSubVO> generalLevelName1List;
	private List<V2ISearchSubVO> productLevelName1List;
	private List<V2ISearchSubVO> regionNameList;
	private List<V2ISearchSubVO> territoryLevelName1List;

	/**
	 * Current depth, 1 to 5, of the second-level popup. It decides which deplist chickBack
	 * restores, and it is reset to 1 whenever a new popup is built or a leaf is chosen.
	 */
	private static int clicktype = 1;
	/**
	 * This is static, so the sort survives into the next instance. findView sets it for every
	 * entry path, and the title back button also sets it to 0.
	 */
	private static int clickType_sort = 0;
	/**
	 * The sort indices held by clickType_sort; putSortParams turns each one into the orderFields
	 * string and the handler messages set them.
	 */
	public  static final int INDEX_HOT = 0,INDEX_BEST = 1,INDEX_NEW = 2;
	private LinearLayout lly_hot, lly_best, lly_new, lly_filter, lly_common, lly_yu, lly_type, lly_locale, lly_product, lly_pro_area, lly_dept;
	private TextView tvw_hot, tvw_best, tvw_new, tvw_filter;
	private ListView course_list;
	/**
	 * Extra key and the entry values that getDateFromIntent branches on. ISFROMBOTTOMSEACH is also
	 * the fallback when the extra is missing or empty.
	 */
	public static final String ISFROMWHERE = "isFromWhere", ISFROMTOPSEACH = "isfromTopSeach", ISFROMBOTTOMSEACH = "isfrombottomSeach";
	/**
	 * PAGE_SIZE_10 is sent as pageSize with every request and is also the bound the callback uses
	 * on an empty page. The MSG_ values are handler codes, each tied to one sort tab.
	 */
	public static final int PAGE_SIZE_10 = 10, MSG_GET_DATA_OK_HOT = 100, MSG_GET_DATA_OK_BEST = 101, MSG_GET_DATA_OK_UPDATE = 102;
	private View mFirstLevelPopView, mSecondLevelPopView, tvw_ok;
	private PopupWindow mFirstLevelPopupWindow, mSecondLevelPopupWindow;
	TopBarViewHolder topBarHolder;
	/**
	 * Group names carried by filter items. putSelectNametoMap and clickOneDepAll route on them to
	 * one of the six selection maps; an item with any other group, such as "type", changes no map.
	 */
	private static final String TAG = "NewCourseListActivity1", GROUP_GENERAL = "general", GROUP_TERRITORY = "territory", GROUP_PRODUCT = "product",
			GROUP_DEPARTMENT = "department", GROUP_REGION = "region", GROUP_POSITION = "position";
	/**
	 * group, filterName, filterKey and id_2 come from the intent. filterName is also reused as the
	 * blank text when the clear button resets the row labels.
	 */
	private String isSearchCourse, group, filterName, id_2, filterKey;

	private Dialog waitDialog;

	private AnimationDrawable anim_2;

	/**
	 * Set only by onLoadMore and reset in onFinish. onSuccess reads it to tell an empty load-more
	 * page apart from a search that found nothing.
	 */
	private boolean isLoadMore = false;

	private ImageView filter_im, img_back2, img_no_data;

	private Button btn_clear;

	/**
	 * str_coursetype is the space-separated type list sent as resourceTypeEngname. "1 3 5 6" is
	 * the same string that the type filter's first option sets, and zone mode replaces it with
	 * "2".
	 */
	private String str_coursetype = "1 3 5 6", resourcetype_engname = "1", isFromWhere = ISFROMBOTTOMSEACH, keyWord = "";

	/**
	 * Request codes that travel through SearchCourseService back to the callback. REQ_GETAllTAB
	 * comes only from the clear button, so its success path refreshes the labels but not the list.
	 */
	private static final int REQ_GETISEARCHDATA = 103, REQ_GETAllTAB = 104;

	private PullToRefreshView mRefresh;

	/**
	 * One selection map per filter group, keyed by display name. Each path that writes to a map
	 * clears it first or starts from an empty map, so each holds at most one entry. getJSONParams
	 * sends that entry as filterKey mapped to id.
	 */
	private Map<String, V2ISearchSubVO> last_dep_map = new HashMap<String, V2ISearchSubVO>(), last_job_map = new HashMap<String, V2ISearchSubVO>(),
			last_product_map = new HashMap<String, V2ISearchSubVO>(), last_location_map = new HashMap<String, V2ISearchSubVO>(),
			last_common_map = new HashMap<String, V2ISearchSubVO>(), last_yu_map = new HashMap<String, V2ISearchSubVO>();

	/**
	 * Holds only the display name of the chosen type, as both key and value, for setTexttoOnePop;
	 * the request itself uses str_coursetype.
	 */
	private Map<String, String> last_type_map = new HashMap<String, String>();
	/**
	 * Kept as a field so the callback can read the id extra again for the isfromCBGHome and
	 * isfromCBGZone entries.
	 */
	private Intent intent;

	private TopBarView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_list1);
		// mCache is created before any popup can open, since both popups read highlight ids from
		// it and the clear button and onDestroy call clear on it.
		mCache = ACache.get(this);
		// Must run before findView, which reads resourcetype_engname and isFromWhere to choose the
		// adapter, the tab labels and the starting sort.
		getDateFromIntent();
		findView();
		// findCustomeTopView also sets topBarHolder, which the next lines use to show the keyword
		// in the title bar.
		titleView.useCoustomeView(findCustomeTopView().mView);
		// keyWord starts as an empty string. It becomes null only when a top-search intent has no
		// KEYWORD extra, and in that case the field and the adapter keyword are left unset.
		if (keyWord != null) {
			topBarHolder.enter_edit.setText(keyWord);
			if (resourcetype_engname.equals("2")) {
				if (zone_adapter == null) {
					zone_adapter = new V2NewSearchResultForZoneAdapter(this);
				}
				zone_adapter.setKeyWord(keyWord);
			} else {
				adapter.setKeyWord(keyWord);
			}
		}
		// First fetch of page one. isloadmore is false, so initData shows the loading view.
		if (resourcetype_engname.equals("2")) {
			initData(zone_adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
		} else {
			initData(adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
		}

	}

	/**
	 * 进入该界面后，获取传递的相关参数
	 */
	private void getDateFromIntent() {
		intent = getIntent();
		if (intent != null) {
			// A missing extra makes isFromWhere null, so none of the branches below runs and no
			// filter is preset.
			isFromWhere = intent.getStringExtra(ISFROMWHERE);
			if (EmptyHelper.isNotEmpty(isFromWhere)) {
				if (isFromWhere.equals(ISFROMTOPSEACH)) {
					keyWord = intent.getStringExtra("KEYWORD");
					// Top-search entries take the mode from the intent; "2" switches to zone mode
					// and narrows the request type to "2".
					resourcetype_engname = intent.getStringExtra("resourcetype_engname");
					if ("2".equals(resourcetype_engname)) {
						str_coursetype = "2";
					}
				} else if (isFromWhere.equals(ISFROMBOTTOMSEACH)) {
					group = intent.getStringExtra("group");
					filterName = intent.getStringExtra("name");
					filterKey = intent.getStringExtra("FilterKey");
					id_2 = intent.getStringExtra("id");

					// A bottom-search entry presets one filter. The product, position and general
					// groups go into their map keyed by the passed name, and any other group value
					// is ignored.
					if (EmptyHelper.isNotEmpty(group)) {
						V2ISearchSubVO vo1 = new V2ISearchSubVO();
						vo1.setName(filterName);
						vo1.setFilterKey(filterKey);
						vo1.setId(id_2);

						if (GROUP_PRODUCT.equals(group)) {
							last_product_map.put(filterName, vo1);
						} else if (GROUP_POSITION.equals(group)) {
							last_job_map.put(filterName, vo1);
						} else if (GROUP_GENERAL.equals(group)) {
							last_common_map.put(filterName, vo1);
						}
					}

				} else if (isFromWhere.equals("isfromCBGHome")) {
					id_2 = intent.getStringExtra("id");
					V2ISearchSubVO vofromCBG = new V2ISearchSubVO();
					vofromCBG.setId(id_2);
					vofromCBG.setFilterKey("departmentOneId");
					vofromCBG.setName("");
					last_dep_map.clear();
					last_dep_map.put(vofromCBG.getName(), vofromCBG);

				} else if (isFromWhere.equals("isfromCBGZone")) {
					resourcetype_engname = intent.getStringExtra("resourcetype_engname");
					if ("2".equals(resourcetype_engname)) {
						str_coursetype = "2";
					}
					id_2 = intent.getStringExtra("id");
					V2ISearchSubVO vofromCBG = new V2ISearchSubVO();
					vofromCBG.setId(id_2);
					vofromCBG.setFilterKey("departmentOneId");
					vofromCBG.setName("");
					last_dep_map.clear();
					last_dep_map.put(vofromCBG.getName(), vofromCBG);
				}
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		lly_hot = (LinearLayout) findViewById(R.id.top_ll);
		tvw_hot = (TextView) findViewById(R.id.top_text);
		lly_best = (LinearLayout) findViewById(R.id.score_ll);
		tvw_best = (TextView) findViewById(R.id.score_text);
		lly_new = (LinearLayout) findViewById(R.id.upto_ll);
		lly_filter = (LinearLayout) findViewById(R.id.filter_ll);
		tvw_new = (TextView) findViewById(R.id.upto_text);
		tvw_filter = (TextView) findViewById(R.id.filter_text);
		filter_im = (ImageView) findViewById(R.id.filter_im);
		course_list = (ListView) findViewById(R.id.course_list);

		// Zone mode hides the rating tab and gives the first tab a different label.
		if (resourcetype_engname.equals("2")) {
			lly_best.setVisibility(View.GONE);
			tvw_hot.setText(getResources().getString(R.string.l_topic_course0));
		} else {
			lly_best.setVisibility(View.VISIBLE);
			tvw_hot.setText(getResources().getString(R.string.str_zonghe));
		}

		// The bottom-search entry marks the filter button with #fc6661. The home-new entry starts
		// on the newest sort and colors that tab instead.
		if (ISFROMBOTTOMSEACH.equals(isFromWhere)) {
			tvw_filter.setTextColor(Color.parseColor("#fc6661"));
			filter_im.setImageResource(R.drawable.v2_screen);
			clickType_sort = 0;
		} else if("isfromhomenew".equals(isFromWhere)){
			tvw_new.setTextColor(Color.parseColor("#fc6661"));
			tvw_hot.setTextColor(Color.parseColor("#ff000000"));
			clickType_sort = 2;
		}else {
			clickType_sort = 0;
		}
		setListener();

		mRefresh = (PullToRefreshView) findViewById(R.id.newcourse_mRefresh);

		// Pulling down reloads page one. Pulling up asks the adapter for the next page number and
		// sets isLoadMore, so an empty page ends paging instead of showing the no-results view.
		mRefresh.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				 // These callbacks run only on user gestures after findView has returned, by which
				 // time the adapter for the current mode exists.
				 if(resourcetype_engname.equals("2")){
					 initData(zone_adapter.loadingFirstPage(), true, REQ_GETISEARCHDATA);
				 }else{
					 initData(adapter.loadingFirstPage(), true, REQ_GETISEARCHDATA);
				 }
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				if(resourcetype_engname.equals("2")){
					initData(zone_adapter.loadingNextPage(), true, REQ_GETISEARCHDATA);
				}else{
					initData(adapter.loadingNextPage(), true, REQ_GETISEARCHDATA);
				}
				
			}

		});

		lly_hot.setOnClickListener(this);
		lly_best.setOnClickListener(this);
		lly_new.setOnClickListener(this);
		lly_filter.setOnClickListener(this);
		// Only the adapter for the current mode is created here, and the list view shows it.
		if(resourcetype_engname.equals("2")){
			zone_adapter = new V2NewSearchResultForZoneAdapter(this);
			course_list.setAdapter(zone_adapter);	
		}else{
			adapter = new V2NewVersionCourseListAdapter(this);
			course_list.setAdapter(adapter);
		}
	}

	/**
	 * 从搜索结果跳转至zone详情
	 * 
	 * @param item
	 */
	protected void goZoneDetail(V2ilportalResultVO item) {
		// A null item is ignored.
		if (item == null) {
			return;
		}
		try {
			// Opens the zone detail screen by implicit action with the item's docId as zoneId. Any
			// exception while starting it is logged and swallowed, so the tap does nothing
			// visible.
			Intent zonedetail = new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity");
			zonedetail.putExtra("zoneId", item.getDocId());
			LogUtils.d("zoneId:" + item.getDocId());
			startActivity(zonedetail);
			OperatingReportUtil.onEvent(this, "iLearning_new_zone_home_click");
			PublicUtil.playFowardAnimation(this);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

	private void setListener() {
		course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Zone mode sends every tap to goZoneDetail; the branch below handles resource
				// items by their type.
				if (resourcetype_engname.equals("2")) {
					goZoneDetail(zone_adapter.getItem(arg2));
				} else {
					Intent intent = null;
					try {

						V2ilportalResultVO entity = adapter.getItem(arg2);
						// For types other than MOOC, a docId that does not parse as an int leaves
						// intent null, so the click is only logged. Resource types other than 1,
						// 3, 5 and 6 also open nothing.
						int courseId = entity.getResourceTypeEngname() == 5 ? 0 : Integer.parseInt(entity.getDocId());

						if (entity.getResourceTypeEngname() == 1) {
							intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
							intent.putExtra("courseId", courseId);
						} else if (entity.getResourceTypeEngname() == 5) {
							intent = new Intent("com.huawei.it.ilearning.home.mooc.V2MoocActivity");
							intent.putExtra("h5Type", 1);
							intent.putExtra("classID", entity.getZoneUserCount());
							intent.putExtra("courseId", entity.getDocId());
							intent.putExtra("isViture", entity.getZoneType());
							// MOOC items also pass the part of docId before the first underscore
							// as resourceId; for example, "123_45" gives "123". Without an
							// underscore, no resourceId is sent.
							if (EmptyHelper.isNotEmpty(entity.getDocId()) && entity.getDocId().contains("_")) {
								intent.putExtra("resourceId", entity.getDocId().substring(0, entity.getDocId().indexOf("_")));
							}
						} else if (entity.getResourceTypeEngname() == 3) {
							intent = new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity");
							intent.putExtra("examinationId", courseId);
						} else if (entity.getResourceTypeEngname() == 6) {
							intent = new Intent("com.huawei.it.ilearning.ftf.V2FtfDetailActivity");
							intent.putExtra("ftfId", courseId);
						}

					} catch (NumberFormatException e) {
						LogTools.e("error", "parse error :" + e.toString());
					}
					// Only a matched type opens a screen, and only then is the click event
					// reported.
					if (intent != null) {
						startActivity(intent);
						OperatingReportUtil.onEvent(NewCourseListActivity1.this, "iLearning_new_course_detail_click");
					}
				}

			}
		});

	}

	/**
	 * Inflates the search-result title bar and keeps its holder in topBarHolder, which onCreate
	 * uses to fill in the keyword.
	 */
	private TopBarViewHolder findCustomeTopView() {
		View barView = getLayoutInflater().inflate(R.layout.v2_base_v_toptitle_search_result, null);
		topBarHolder = new TopBarViewHolder(barView);
		return topBarHolder;
	}

	/**
	 * Wraps the custom title bar. Tapping the edit field or the right button goes to the search
	 * home screen, and the left button closes this screen with the back animation.
	 */
	public class TopBarViewHolder implements View.OnClickListener {
		private EditText enter_edit;

		private ImageView img_delete;

		private Button titleLeft, search_button;

		View mView;

		TopBarViewHolder(View view) {
			this.mView = view;
			findView(view);
			enter_edit.requestFocus();
		}

		private void findView(View view) {
			titleLeft = (Button) view.findViewById(R.id.titleLeft);
			search_button = (Button) view.findViewById(R.id.titleRight);
			enter_edit = (EditText) view.findViewById(R.id.enter_edit);
			img_delete = (ImageView) view.findViewById(R.id.img_delete);

			search_button.setOnClickListener(this);
			enter_edit.setOnClickListener(this);
			titleLeft.setOnClickListener(this);
			img_delete.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {

			int viewId = v.getId();
			if (viewId == R.id.titleLeft) {

				clickType_sort = 0;
				NewCourseListActivity1.this.finish();
				com.huawei.it.ilearning.libray.utils.AnimationUtils.playBackAnimation(NewCourseListActivity1.this);

			} else if (viewId == R.id.enter_edit) {
				backToSearch();

			} else if (viewId == R.id.titleRight) {
				backToSearch();

			} else if (viewId == R.id.img_delete) {
				// Clearing only empties the field and hides the delete icon; keyWord and the shown
				// results stay as they were.
				enter_edit.setText("");
				img_delete.setVisibility(View.GONE);
			}

		}

		/**
		 * Unlike the activity's own backToSearch, this one sends no keyWord extra, so the search
		 * home screen opens without the current keyword.
		 */
		private void backToSearch() {
			Intent intent = new Intent("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity");
			startActivity(intent);
			finish();
			PublicUtil.playBackAnimation(NewCourseListActivity1.this);
		}

	}

	/**
	 * Carries out the sort change posted by clickTopFilter. Each message sets clickType_sort to
	 * its index and reloads page one with the loading view; any other what value falls through to
	 * default and does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_DATA_OK_HOT:  //综合
				clickType_sort = 0;
					if (resourcetype_engname.equals("2")){
						initData(zone_adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
					} else{
						initData(adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
					}
					
				break;

			case MSG_GET_DATA_OK_BEST: //评分
					clickType_sort = 1;
				if (resourcetype_engname.equals("2")){
						initData(zone_adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
					} else{
						initData(adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
				}
				break;
			case MSG_GET_DATA_OK_UPDATE: //最新
					clickType_sort = 2;
					if (resourcetype_engname.equals("2")){
						initData(zone_adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
					} else{
						initData(adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
					}
					
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 调用课程接口
	 */
	private void initData(int page, boolean isloadmore, int reqcode) {
		if (!isloadmore && reqcode == REQ_GETISEARCHDATA) {
			beginLoading();
		}
		SearchCourseService.getIsearchData(this, reqcode, callback, getJSONParams(page));
	}

	/**
	 * 获取请求参数
	 * 
	 * @return
	 */
	private JSONObject getJSONParams(int page) {
		JSONObject jsonparam = new JSONObject();
		try {
			putBaseParams(jsonparam);

			// An empty keyword is left out rather than sent blank.
			if (EmptyHelper.isNotEmpty(keyWord)) {
				jsonparam.put("keyWord", keyWord);
			}


			// Each map adds its entry as filterKey mapped to id, in the order product, department,
			// position, region, general, territory. If two entries share a filterKey, the later
			// one wins, because put overwrites.
			Iterator<Map.Entry<String, V2ISearchSubVO>> intertor1 = last_product_map.entrySet().iterator();
			Iterator<Map.Entry<String, V2ISearchSubVO>> intertor2 = last_dep_map.entrySet().iterator();
			Iterator<Map.Entry<String, V2ISearchSubVO>> intertor3 = last_job_map.entrySet().iterator();
			Iterator<Map.Entry<String, V2ISearchSubVO>> intertor4 = last_location_map.entrySet().iterator();
			Iterator<Map.Entry<String, V2ISearchSubVO>> intertor5 = last_common_map.entrySet().iterator();
			Iterator<Map.Entry<String, V2ISearchSubVO>> intertor6 = last_yu_map.entrySet().iterator();

			setNameandIdParam(intertor1, jsonparam);
			setNameandIdParam(intertor2, jsonparam);
			setNameandIdParam(intertor3, jsonparam);
			setNameandIdParam(intertor4, jsonparam);
			setNameandIdParam(intertor5, jsonparam);
			setNameandIdParam(intertor6, jsonparam);


			// orderFields is a JSON string, not a nested object; for example, sort 2 sends
			// "{"lastUpdateDate":"desc"}" and sort 0 sends "{}".
			jsonparam.put("orderFields",putSortParams(jsonparam, clickType_sort));
			// Sends "1" when the app language code is 0 and "0" for any other code.
			jsonparam.put("language", AppProxy.app().getLanguange() == 0 ? 1 + "" : 0 + "");
			jsonparam.put("resourceTypeEngname", str_coursetype);

			jsonparam.put("currentPage", page);
			jsonparam.put("pageSize", PAGE_SIZE_10);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.p(TAG, "新筛选接口请求参数：　" + jsonparam.toString());
		return jsonparam;
	}

	/**
	 * 取最后一个二级列表
	 * 
	 * @param intertor
	 * @param jp
	 */
	private void setNameandIdParam(Iterator<Map.Entry<String, V2ISearchSubVO>> intertor, JSONObject jp) {
		while (intertor.hasNext()) {
			Map.Entry<String, V2ISearchSubVO> e = intertor.next();
			V2ISearchSubVO vo2 = e.getValue();
			if (EmptyHelper.isNotEmpty(vo2.getFilterKey())) {
				try {
					jp.put(vo2.getFilterKey(), vo2.getId());
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shared by every request from this screen; the request code tells search loads apart from the
	 * clear button's label reload.
	 */
	public EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			super.onSuccess(requestCode, jsonResult);
			// Closes the clear button's wait dialog if one was shown; onFinish dismisses it too.
			if (waitDialog != null) {
				waitDialog.dismiss();
			}

			// The loading view ends before parsing, so it also ends when the status is not 1.
			onLoadingComplete();
			V2ISearchListEntity v2ISearchListEntity = JSON.parseObject(jsonResult, V2ISearchListEntity.class);
			List<V2ISearchSubVO> deptlist = new ArrayList<V2ISearchSubVO>();
			// Status 1 is success. A null result or any other status leaves the list, the label
			// lists and the maps unchanged.
			if (null != v2ISearchListEntity && v2ISearchListEntity.getStatus() == 1) {
				V2ilportalLabelVO ilportalLabelVO = v2ISearchListEntity.getData().getIlportalLabelVO();

				deptlist = ilportalLabelVO.getDeptLevelName1List();

				List<V2ISearchSubVO> jobs = new ArrayList<V2ISearchSubVO>();

				// Search requests update the list. The clear button's REQ_GETAllTAB goes to the
				// else branch and only shows an empty view when the adapter has no rows.
				if (requestCode == REQ_GETISEARCHDATA) {
					List<V2ilportalResultVO> ilportalResultVOList = v2ISearchListEntity.getData().getIlportalResultVOList();
					if(resourcetype_engname.equals("2")){
						 // A non-empty page goes to refresh. An empty page during load-more
						 // reports the current page and the response's page count to the pull view
						 // so paging can stop. An empty first page shows the no-results view.
						 if (zone_adapter != null && EmptyHelper.isNotEmpty(ilportalResultVOList) && ilportalResultVOList.size() > 0) {
							 zone_adapter.refresh(ilportalResultVOList);
						 } else {
							 int totalPage = NumberHelper.parseInt(v2ISearchListEntity.getData().getPageCount(), zone_adapter.getCurrentPage());
								if (isLoadMore) {
									mRefresh.onRefreshOrLoadComplete(zone_adapter.getCurrentPage(), totalPage);
								} else if (ilportalResultVOList != null && ilportalResultVOList.size() >= PAGE_SIZE_10) {
									mRefresh.onRefreshOrLoadComplete(zone_adapter.getCurrentPage(), totalPage);
								} else {
									showNoSeachData();
								}
						 }
					} else{
							if (adapter != null && EmptyHelper.isNotEmpty(ilportalResultVOList) && ilportalResultVOList.size() > 0) {
								adapter.refresh(ilportalResultVOList);
							} else {
								// The page count from the response and the adapter's current page
								// let the pull view decide whether more pages remain.
								int totalPage = NumberHelper.parseInt(v2ISearchListEntity.getData().getPageCount(), adapter.getCurrentPage());
								if (isLoadMore) {
									mRefresh.onRefreshOrLoadComplete(adapter.getCurrentPage(), totalPage);
								} else if (ilportalResultVOList != null && ilportalResultVOList.size() >= PAGE_SIZE_10) {
									mRefresh.onRefreshOrLoadComplete(adapter.getCurrentPage(), totalPage);
								} else {
									showNoSeachData();
								}
							}
					}

				} else {
					// Only REQ_GETAllTAB reaches here. Zone mode shows the search-style empty view
					// and the other mode shows the plain one, both only when the adapter holds no
					// data.
					if(resourcetype_engname.equals("2")){
						if (zone_adapter == null || EmptyHelper.isEmpty(zone_adapter.getData())) {
							showNoSeachData();
						}
					}else{
						if (adapter == null || EmptyHelper.isEmpty(adapter.getData())) {
							showNoData();
						}
					}

				}

				// These lists replace the earlier ones on every success, so the filter rows always
				// open the labels of the latest response.
				deptLevelName1List = v2ISearchListEntity.getData().getIlportalLabelVO().getDeptLevelName1List();

				jobLevelName1List = v2ISearchListEntity.getData().getIlportalLabelVO().getJobLevelName1List();

				productLevelName1List = v2ISearchListEntity.getData().getIlportalLabelVO().getProductLevelName1List();

				generalLevelName1List = v2ISearchListEntity.getData().getIlportalLabelVO().getGeneralLevelName1List();

				regionNameList = v2ISearchListEntity.getData().getIlportalLabelVO().getRegionNameList();

				territoryLevelName1List = v2ISearchListEntity.getData().getIlportalLabelVO().getTerritoryLevelName1List();

				// For CBG entries, the preset department is replaced by the response item with the
				// same id; the last match wins. If the list has items but none matches, the map is
				// left empty and the department filter drops out of later requests.
				if (EmptyHelper.isNotEmpty(isFromWhere) && (isFromWhere.equals("isfromCBGHome") || isFromWhere.equals("isfromCBGZone"))) {
					id_2 = intent.getStringExtra("id");
					V2ISearchSubVO vo12 = null;
					if (EmptyHelper.isNotEmpty(deptLevelName1List)) {
						for (int i = 0; i < deptLevelName1List.size(); i++) {

							if ((id_2).equals(deptLevelName1List.get(i).getId())) {
								vo12 = deptLevelName1List.get(i);
							}
						}
						if (last_dep_map != null) {
							last_dep_map.clear();
							if (vo12 != null) {
								last_dep_map.put(vo12.getName(), vo12);
							}
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);

			// Only request code 0x109 shows an error view here. Codes 10009, 10011 and 10013 show
			// the network error and every other code shows the request error.
			if (requestCode == 0x109) {
				LogTools.i("errorCode", "errorCode is :  " + errorCode);
				if ((errorCode == 10009) || (errorCode == 10011)
						|| (errorCode == 10013)) {
					showNetWorkException();
				} else {
					showRequestException();
				}

			}

		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {

		}

		// Same split of error codes for the overload without a request code, and the message is
		// logged first.
		@Override
		public void onFailure(int errorCode, String msg) {
			super.onFailure(errorCode, msg);
			LogUtils.e(msg + "----" + errorCode);
			if ((errorCode == 10009) || (errorCode == 10011)
					|| (errorCode == 10013)) {
				showNetWorkException();
			} else {
				showRequestException();
			}
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			showNetWorkException();
		}

		@Override
		public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
			super.onInterfaceDataError(requestCode, errorCode, msg);
			showNoData();
			getEmptyView2().setText(getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);

		}

		// Resets isLoadMore so a later empty page counts as load-more only if onLoadMore sets the
		// flag again. The pull indicator is stopped only for search requests.
		@Override
		public void onFinish(int requestCode) {
			isLoadMore = false;
			if (waitDialog != null) {
				waitDialog.dismiss();
			}
			if (requestCode == REQ_GETISEARCHDATA) {
				mRefresh.onRefreshOrLoadComplete();
			}
		}

	};

	/**
	 * Retry hooks inherited from V2BaseActivity. Both reload page one of the current mode with the
	 * loading view and keep the current filters and sort.
	 */
	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		 if(resourcetype_engname.equals("2")){
			 initData(zone_adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
		 }else{
			 initData(adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
		 }
	}

	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		if(resourcetype_engname.equals("2")){
			 initData(zone_adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
		 }else{
			 initData(adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
		 }
	}

	/**
	 * Clears the highlight ids kept in mCache when the screen is destroyed. The static level
	 * lists, clicktype and clickType_sort are not reset here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCache.clear();
	}

	/**
	 * Handles taps inside both popups. The first-level views are wired in showFirstLevelPopuWindow
	 * and the second-level ones in showSecondLevelPopWindow.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			// Clear resets every row label, every selection map and the cache, restores the type
			// string for the current mode, and reloads page one under REQ_GETAllTAB behind a wait
			// dialog. The first-level popup stays open.
			if (viewId == R.id.combut) {
				mCache.clear();
				filterName = "";
				tvw_dept.setText(filterName);
				tvw_product.setText(filterName);
				tvw_locale.setText(filterName);
				tvw_prof_area.setText(filterName);
				tvw_common.setText(filterName);
				tvw_type.setText(filterName);
				tvw_yu.setText(filterName);

				last_dep_map.clear();
				last_job_map.clear();
				last_product_map.clear();
				last_location_map.clear();
				last_common_map.clear();
				last_yu_map.clear();
				last_type_map.clear();

				if (!resourcetype_engname.equals("2")) {
					str_coursetype = "1 3 5 6";
				} else {
					str_coursetype = "2";
				}

				waitDialog = DialogFactory.showNewBaseWaitDialog(NewCourseListActivity1.this);
				waitDialog.show();
				if (resourcetype_engname.equals("2")) {
					initData(zone_adapter.loadingFirstPage(), true, REQ_GETAllTAB);
				} else {
					initData(adapter.loadingFirstPage(), true, REQ_GETAllTAB);
				}

			} else if (viewId == R.id.tex0) {
				mFirstLevelPopupWindow.dismiss();

			} else if (viewId == R.id.tex1) {
				// 应用筛选的标签
				mRefresh.setLoadable(true);
				if (resourcetype_engname.equals("2")) {
					initData(zone_adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
				} else {
					initData(adapter.loadingFirstPage(), false, REQ_GETISEARCHDATA);
				}
				mFirstLevelPopupWindow.dismiss();

			} else if (viewId == R.id.layout05) {
				showSecondLevelPopWindow(generalLevelName1List);

			} else if (viewId == R.id.layout06) {
				showSecondLevelPopWindow(territoryLevelName1List);

			} else if (viewId == R.id.aaa) {
				mFirstLevelPopupWindow.dismiss();

			} else if (viewId == R.id.layout04) {
				showSecondLevelPopWindow(regionNameList);

			} else if (viewId == R.id.layout03) {
				showSecondLevelPopWindow(productLevelName1List);

			} else if (viewId == R.id.layout02) {
				showSecondLevelPopWindow(jobLevelName1List);

			} else if (viewId == R.id.layout01) {
				showSecondLevelPopWindow(deptLevelName1List);

			} else if (viewId == R.id.textview2) {
				mSecondLevelPopupWindow.dismiss();

			} else if (viewId == R.id.img02) {
				chickBack();
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_out_righttoleft);
				mSecLevelFirstDeptListView.setAnimation(animation);
				animation.start();

			} else if (viewId == R.id.lly_search_type) {
				onFirstLevelTypeClick();

			}
		}
	};

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.top_ll) {
			clickTopFilter(R.id.top_ll);

		} else if (id == R.id.score_ll) {
			clickTopFilter(R.id.score_ll);

		} else if (id == R.id.upto_ll) {
			clickTopFilter(R.id.upto_ll);

		} else if (id == R.id.enter_edit) {
			backToSearch();

		}else if (id == R.id.filter_ll) {
			showFirstLevelPopuWindow();

		}
	}

	// 一层pop显示

	private void showFirstLevelPopuWindow() {

		// A new first-level popup is inflated on every tap, so the tvw_* label fields always point
		// at the newest popup; clickListener and setTexttoOnePop write to those fields.
		mFirstLevelPopView = getLayoutInflater().inflate(R.layout.popu01, null);
		mFirstLevelPopupWindow = new PopupWindow(mFirstLevelPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mFirstLevelPopupWindow.setOutsideTouchable(true);

		mFirstLevelPopupWindow.setFocusable(false);
		mFirstLevelPopupWindow.setTouchable(true);

		mFirstLevelPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		tvw_cancle = (TextView) mFirstLevelPopView.findViewById(R.id.tex0);
		tvw_ok = mFirstLevelPopView.findViewById(R.id.tex1);

		tvw_blank1 = (TextView) mFirstLevelPopView.findViewById(R.id.aaa);
		tvw_dept = (TextView) mFirstLevelPopView.findViewById(R.id.nameview01);
		tvw_prof_area = (TextView) mFirstLevelPopView.findViewById(R.id.nameview02);
		tvw_product = (TextView) mFirstLevelPopView.findViewById(R.id.nameview03);
		tvw_locale = (TextView) mFirstLevelPopView.findViewById(R.id.nameview04);
		tvw_common = (TextView) mFirstLevelPopView.findViewById(R.id.nameview05);
		tvw_yu = (TextView) mFirstLevelPopView.findViewById(R.id.nameview06);
		tvw_type = (TextView) mFirstLevelPopView.findViewById(R.id.nameview07);

		lly_common = (LinearLayout) mFirstLevelPopView.findViewById(R.id.layout05);
		lly_yu = (LinearLayout) mFirstLevelPopView.findViewById(R.id.lly_search_type);
		lly_type = (LinearLayout) mFirstLevelPopView.findViewById(R.id.layout06);
		// Zone mode hides the type row, because its type is fixed at "2".
		if (resourcetype_engname.equals("2")) {
			lly_yu.setVisibility(View.GONE);
		}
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
		lly_yu.setOnClickListener(clickListener);
		tvw_cancle.setOnClickListener(clickListener);
		tvw_ok.setOnClickListener(clickListener);

		if (mFirstLevelPopupWindow != null) {
			mFirstLevelPopupWindow.showAsDropDown(titleView, 0, -PublicUtil.dip2px(0));
		}

		// Writes the intent's preset name into one row. setTexttoOnePop runs right after and sets
		// every row from the maps, so the maps decide the final text.
		if (EmptyHelper.isNotEmpty(group)) {

			if (GROUP_PRODUCT.equals(group)) {
				tvw_product.setText(filterName);
			} else if (GROUP_POSITION.equals(group)) {
				tvw_locale.setText(filterName);
			} else if (GROUP_GENERAL.equals(group)) {
				tvw_common.setText(filterName);
			}

		}
		setTexttoOnePop();
	}

	// pop二层显示
	private void onFirstLevelTypeClick() {
		// Builds the fixed five-item type list. The item listener maps positions 0 to 4 to type
		// strings, so the order here matters. The first item's name is the "all" string, so
		// showSecondLevelPopWindow does not add a second one.
		List<V2ISearchSubVO> typelist = new ArrayList<V2ISearchSubVO>();
		for (int i = 0; i < 5; i++) {
			V2ISearchSubVO vo = new V2ISearchSubVO();
			switch (i) {
			case 0:
				vo.setName(getResources().getString(R.string.v2_all));
				vo.setId("o");
				vo.setGroup("type");
				typelist.add(vo);
				break;
			case 1:
				vo.setName(getResources().getString(R.string._kecheng));
				vo.setId("type_kecheng");
				vo.setGroup("type");
				typelist.add(vo);
				break;
			case 2:
				vo.setName(getResources().getString(R.string.msg_exam));
				vo.setId("type_exam");
				vo.setGroup("type");
				typelist.add(vo);
				break;
			case 3:
				vo.setName("mooc");
				vo.setId("type_mooc");
				vo.setGroup("type");
				typelist.add(vo);
				break;
			case 4:
				vo.setName(getResources().getString(R.string.collect_face));
				vo.setId("type_collect_face");
				vo.setGroup("type");
				typelist.add(vo);
				break;
			}

		}
		if (typelist != null && typelist.size() > 0) {
			showSecondLevelPopWindow(typelist);
			// Set after showSecondLevelPopWindow, because that call inflates the view that
			// tvw_title2 points to.
			tvw_title2.setText(getResources().getString(R.string.str_leixing));
		}
		// Replaces the default item listener installed by showSecondLevelPopWindow with the
		// type-mode handler.
		changeSecLevelFirstDeptItemClickLister(true);
	}

	/**
	 * Builds a new second-level popup each time and shows onedeptlist as depth 1. A list whose
	 * first item is not the "all" item gets one added in place, which also changes the stored
	 * label list, so a later open finds it already there.
	 */
	private void showSecondLevelPopWindow(List<V2ISearchSubVO> onedeptlist) {
		mSecondLevelPopView = getLayoutInflater().inflate(R.layout.popu02, null);
		mSecondLevelPopupWindow = new PopupWindow(mSecondLevelPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mSecondLevelPopupWindow.setAnimationStyle(R.style.AnimationFade);
		mSecondLevelPopupWindow.setOutsideTouchable(true);

		if (VersionHelper.isOpenStatusTranslate()) {
			mSecondLevelPopupWindow.setFocusable(false);
		} else {
			mSecondLevelPopupWindow.setFocusable(true);
		}

		mSecondLevelPopupWindow.setTouchable(true);
		mSecondLevelPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		tvw_blank2 = (TextView) mSecondLevelPopView.findViewById(R.id.textview2);
		tvw_title2 = (TextView) mSecondLevelPopView.findViewById(R.id.textview4);
		img_back2 = (ImageView) mSecondLevelPopView.findViewById(R.id.img02);
		mSecLevelFirstDeptListView = (ListView) mSecondLevelPopView.findViewById(R.id.eglist);
		tvw_empty_tips = (TextView) mSecondLevelPopView.findViewById(R.id.tvw_empty_tips);
		handler.sendEmptyMessageDelayed(300, 1000);

		tvw_blank2.setOnClickListener(clickListener);
		img_back2.setOnClickListener(clickListener);

		mSecLevelFirstDeptAdapter = new ListDeptadapter(this);
		mSecLevelFirstDeptListView.setAdapter(mSecLevelFirstDeptAdapter);

		changeSecLevelFirstDeptItemClickLister(false);

		if (EmptyHelper.isNotEmpty(onedeptlist)) {
			tvw_empty_tips.setVisibility(View.GONE);
			// The added "all" item has id "o", type "one" and the group of the first real item.
			// Tapping it at position 0 clears that group's selection.
			if (!onedeptlist.get(0).getName().equals(getResources().getString(R.string.v2_all))) {
				V2ISearchSubVO subVO_all = new V2ISearchSubVO();
				subVO_all.setName(getResources().getString(R.string.v2_all));
				subVO_all.setId("o");
				subVO_all.setType("one");
				subVO_all.setGroup(onedeptlist.get(0).getGroup());
				onedeptlist.add(0, subVO_all);
				deplist1.clear();
				deplist1.addAll(onedeptlist);
				clicktype = 1;
			} else {
				deplist1.clear();
				deplist1.addAll(onedeptlist);
				clicktype = 1;
			}
			// Marks the id cached for this group, taken from the item at index 1, which after the
			// insert is the first real item.
			mSecLevelFirstDeptAdapter.setSelectId(mCache.getAsString(onedeptlist.get(1).getGroup()));
			mSecLevelFirstDeptAdapter.refreshTablistDate(onedeptlist);
		} else {
			// An empty or null list shows the empty tip and leaves the adapter with no items.
			tvw_empty_tips.setVisibility(View.VISIBLE);
		}

		if (mSecondLevelPopupWindow != null) {
			mSecondLevelPopupWindow.showAsDropDown(titleView, 0, -PublicUtil.dip2px(0));
		}
		tvw_blank2.setVisibility(View.VISIBLE);

	}

	/**
	 * Steps back one drill-down level. At depth 1 it clears all five level lists and closes the
	 * popup. At depth n above 1 it shows deplist n-1, sets clicktype to n-1 and clears the list of
	 * depth n.
	 */
	private void chickBack() {
		switch (clicktype) {
		case 1:
			if (EmptyHelper.isNotEmpty(deplist1)) {
				deplist1.clear();
			}
			if (EmptyHelper.isNotEmpty(deplist2)) {
				deplist2.clear();
			}
			if (EmptyHelper.isNotEmpty(deplist3)) {
				deplist3.clear();
			}
			if (EmptyHelper.isNotEmpty(deplist4)) {
				deplist4.clear();
			}
			if (EmptyHelper.isNotEmpty(deplist5)) {
				deplist5.clear();
			}
			mSecondLevelPopupWindow.dismiss();
			break;
		case 2:
			clicktype = 1;
			tvw_title2.setText(getResources().getString(R.string.v2_primary_department));
			mSecLevelFirstDeptAdapter.refreshTablistDate(deplist1);
			if (EmptyHelper.isNotEmpty(deplist2)) {
				deplist2.clear();
			}
			break;
		case 3:
			clicktype = 2;
			tvw_title2.setText(getResources().getString(R.string.v2_primary_department2));
			mSecLevelFirstDeptAdapter.refreshTablistDate(deplist2);
			if (EmptyHelper.isNotEmpty(deplist3)) {
				deplist3.clear();
			}
			break;
		case 4:
			clicktype = 3;
			tvw_title2.setText(getResources().getString(R.string.v2_primary_department3));
			mSecLevelFirstDeptAdapter.refreshTablistDate(deplist3);
			if (EmptyHelper.isNotEmpty(deplist4)) {
				deplist4.clear();
			}
			break;
		case 5:
			clicktype = 4;
			tvw_title2.setText(getResources().getString(R.string.v2_primary_department4));
			mSecLevelFirstDeptAdapter.refreshTablistDate(deplist4);
			if (EmptyHelper.isNotEmpty(deplist5)) {
				deplist5.clear();
			}
			break;
		}

	}

	/**
	 * 二层第一个listview item点击事件
	 */
	private void changeSecLevelFirstDeptItemClickLister(final boolean isclicktype) {
		mSecLevelFirstDeptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				V2ISearchSubVO subVO = mSecLevelFirstDeptAdapter.getItem(position);
				// The mark is read from the cache before this tap writes to it, so it reflects the
				// earlier choice.
				mSecLevelFirstDeptAdapter.setSelectId(mCache.getAsString(subVO.getGroup()));

				if (isclicktype) {
					String type_name = mSecLevelFirstDeptAdapter.getItem(position).getName();
					mCache.put(subVO.getGroup(), subVO.getId());

					last_type_map.clear();
					last_type_map.put(type_name, type_name);

					if (position == 0) {
						tvw_type.setText(type_name);
						str_coursetype = "1 3 5 6";
					} else if (position == 1) {
						tvw_type.setText(type_name);
						str_coursetype = "1";
					} else if (position == 2) {
						tvw_type.setText(type_name);
						str_coursetype = "3";
					} else if (position == 3) {
						tvw_type.setText(type_name);
						str_coursetype = "5";
					} else if (position == 4) {
						tvw_type.setText(type_name);
						str_coursetype = "6";
					}
					mSecondLevelPopupWindow.dismiss();

				} else {
					if (position == 0) {
						mCache.put(subVO.getGroup(), subVO.getId());
						// Only a depth-1 "all" item, whose type is "one", clears its group's map.
						// A deeper "all" item only records its id in the cache, so the parent
						// selected while drilling in stays the filter.
						if (subVO.getType().toString().contains("one")) {
							clickOneDepAll(subVO);
						}

						setTexttoOnePop();
						mSecondLevelPopupWindow.dismiss();

					} else {
						List<V2ISearchSubVO> deplist = subVO.getSubList();
						String type = subVO.getType().toString();
						String filterkey_group = subVO.getFilterKey().toString();

						/*
						 * 二级列表的所有标签都在点击进去时进行缓存
						 */
						if (type.contains("1")) {

							// A type containing "1" means a depth-1 item, so its children go into
							// deplist2 and the depth becomes 2. Types containing "2" to "4" follow
							// the same pattern one level deeper.
							clicktype = 2;
							deplist2.clear();

							if (EmptyHelper.isNotEmpty(deplist)) {
								deplist2.addAll(deplist);
							}
							tvw_title2.setText(getResources().getString(R.string.v2_primary_department2));

						} else if (type.contains("2")) {

							clicktype = 3;

							tvw_title2.setText(getResources().getString(R.string.v2_primary_department3));
							deplist3.clear();

							if (EmptyHelper.isNotEmpty(deplist)) {
								deplist3.addAll(deplist);
							}

						} else if (type.contains("3")) {

							clicktype = 4;
							tvw_title2.setText(getResources().getString(R.string.v2_primary_department4));
							deplist4.clear();

							if (EmptyHelper.isNotEmpty(deplist)) {
								deplist4.addAll(deplist);
							}

						} else if (type.contains("4")) {

							clicktype = 5;
							tvw_title2.setText(getResources().getString(R.string.v2_primary_department5));
							deplist5.clear();

							if (EmptyHelper.isNotEmpty(deplist)) {
								deplist5.addAll(deplist);
							}

						}

						// An item with children gets an "all" item whose id is filterKey plus
						// type; for example, "departmentOneId" and "1" give "departmentOneId1".
						// The children are then shown and the tapped item becomes the group's
						// selection, so drilling in already selects the parent.
						if (EmptyHelper.isNotEmpty(subVO.getSubList())) {
							if (!subVO.getSubList().get(0).getName().equals(getResources().getString(R.string.v2_all))) {
								V2ISearchSubVO subVO_all = new V2ISearchSubVO();
								subVO_all.setName(getResources().getString(R.string.v2_all));
								subVO_all.setId(filterkey_group + type);
								subVO_all.setType(type);
								subVO_all.setGroup(subVO.getGroup());
								subVO.getSubList().add(0, subVO_all);
							}
							Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_lefttoright);
							mSecLevelFirstDeptListView.setAnimation(animation);
							animation.start();
							mSecLevelFirstDeptAdapter.refreshTablistDate(subVO.getSubList());
							putSelectNametoMap(subVO);
						} else {
							// A leaf becomes the group's selection and cached mark. All level
							// lists are cleared and the depth returns to 1 before the popup closes
							// and the first-level rows are relabelled.
							mCache.put(subVO.getGroup(), subVO.getId());
							deplist1.clear();
							deplist2.clear();
							deplist3.clear();
							deplist4.clear();
							deplist5.clear();
							putSelectNametoMap(subVO);
							mSecondLevelPopupWindow.dismiss();
							setTexttoOnePop();
							clicktype = 1;
						}
					}
				}
			}
		});
	}

	/**
	 * 根据组名将的确定选中后的值放到对应的map里（点击一级标签listview选项高亮，点击确定后值在一级界面显示）
	 * 
	 * @param subVO
	 *            V2ISearchSubVO对象
	 */
	private void putSelectNametoMap(V2ISearchSubVO subVO) {
		// Clearing before putting keeps one selection per group. An item whose group is none of
		// the six changes nothing.
		if (GROUP_DEPARTMENT.equals(subVO.getGroup())) {
			last_dep_map.clear();
			last_dep_map.put(subVO.getName(), subVO);
		} else if (GROUP_GENERAL.equals(subVO.getGroup())) {
			last_common_map.clear();
			last_common_map.put(subVO.getName(), subVO);
		} else if (GROUP_POSITION.equals(subVO.getGroup())) {
			last_job_map.clear();
			last_job_map.put(subVO.getName(), subVO);
		} else if (GROUP_PRODUCT.equals(subVO.getGroup())) {
			last_product_map.clear();
			last_product_map.put(subVO.getName(), subVO);
		} else if (GROUP_REGION.equals(subVO.getGroup())) {
			last_location_map.clear();
			last_location_map.put(subVO.getName(), subVO);
		} else if (GROUP_TERRITORY.equals(subVO.getGroup())) {
			last_yu_map.clear();
			last_yu_map.put(subVO.getName(), subVO);
		}
	}

	/**
	 * 选择“所有”时，根据组名清空对应的已选map
	 * 
	 * @param subVO
	 *            V2ISearchSubVO对象
	 */
	private void clickOneDepAll(V2ISearchSubVO subVO) {
		if (GROUP_DEPARTMENT.equals(subVO.getGroup())) {
			last_dep_map.clear();
		} else if (GROUP_GENERAL.equals(subVO.getGroup())) {
			last_common_map.clear();
		} else if (GROUP_POSITION.equals(subVO.getGroup())) {
			last_job_map.clear();
		} else if (GROUP_PRODUCT.equals(subVO.getGroup())) {
			last_product_map.clear();
		} else if (GROUP_REGION.equals(subVO.getGroup())) {
			last_location_map.clear();
		} else if (GROUP_TERRITORY.equals(subVO.getGroup())) {
			last_yu_map.clear();
		}
	}

	/**
	 * Needs the tvw_* fields set by showFirstLevelPopuWindow. tvw_prof_area shows last_job_map and
	 * tvw_locale shows last_location_map. An empty map shows the "all" string, and otherwise the
	 * entry's name is shown.
	 */
	private void setTexttoOnePop() {
		/*
		 * 从最后一个map集合内取值 如果该集合有值，在取出显示，若集合为空，则显示“所有”
		 */
		Iterator<Map.Entry<String, V2ISearchSubVO>> intertor1 = last_product_map.entrySet().iterator();
		if (last_product_map == null || last_product_map.size() == 0) {
			tvw_product.setText(getResources().getString(R.string.v2_all));
		}
		while (intertor1.hasNext()) {
			Map.Entry<String, V2ISearchSubVO> e1 = intertor1.next();
			if (e1.getKey() != null) {
				tvw_product.setText(e1.getKey().toString());
			}
		}

		Iterator<Map.Entry<String, V2ISearchSubVO>> intertor2 = last_dep_map.entrySet().iterator();
		if (last_dep_map == null || last_dep_map.size() == 0) {
			tvw_dept.setText(getResources().getString(R.string.v2_all));
		}
		while (intertor2.hasNext()) {
			Map.Entry<String, V2ISearchSubVO> e2 = intertor2.next();
			if (e2.getKey() != null) {
				tvw_dept.setText(e2.getKey().toString());
			}
		}

		Iterator<Map.Entry<String, V2ISearchSubVO>> intertor3 = last_job_map.entrySet().iterator();
		if (last_job_map == null || last_job_map.size() == 0) {
			tvw_prof_area.setText(getResources().getString(R.string.v2_all));
		}
		while (intertor3.hasNext()) {
			Map.Entry<String, V2ISearchSubVO> e3 = intertor3.next();
			if (e3.getKey() != null) {
				tvw_prof_area.setText(e3.getKey().toString());
			}
		}

		Iterator<Map.Entry<String, V2ISearchSubVO>> intertor4 = last_location_map.entrySet().iterator();
		if (last_location_map == null || last_location_map.size() == 0) {
			tvw_locale.setText(getResources().getString(R.string.v2_all));
		}
		while (intertor4.hasNext()) {
			Map.Entry<String, V2ISearchSubVO> e4 = intertor4.next();
			if (e4.getKey() != null) {
				tvw_locale.setText(e4.getKey().toString());
			}
		}

		Iterator<Map.Entry<String, V2ISearchSubVO>> intertor5 = last_common_map.entrySet().iterator();
		if (last_common_map == null || last_common_map.size() == 0) {
			tvw_common.setText(getResources().getString(R.string.v2_all));
		}
		while (intertor5.hasNext()) {
			Map.Entry<String, V2ISearchSubVO> e5 = intertor5.next();
			if (e5.getKey() != null) {
				tvw_common.setText(e5.getKey().toString());
			}
		}

		Iterator<Map.Entry<String, V2ISearchSubVO>> intertor6 = last_yu_map.entrySet().iterator();
		if (last_yu_map == null || last_yu_map.size() == 0) {
			tvw_yu.setText(getResources().getString(R.string.v2_all));
		}
		while (intertor6.hasNext()) {
			Map.Entry<String, V2ISearchSubVO> e6 = intertor6.next();
			if (e6.getKey() != null) {
				tvw_yu.setText(e6.getKey().toString());
			}
		}

		Iterator<Map.Entry<String, String>> intertor7 = last_type_map.entrySet().iterator();
		if (last_type_map == null || last_type_map.size() == 0) {
			tvw_type.setText(getResources().getString(R.string.v2_all));
		}
		while (intertor7.hasNext()) {
			Map.Entry<String, String> e7 = intertor7.next();
			if (e7.getKey() != null) {
				tvw_type.setText(e7.getKey().toString());
			}
		}

	}

	/**
	 * Returns to search home with the current keyword as the keyWord extra and closes this screen.
	 */
	private void backToSearch() {

		Intent intent = new Intent("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity");
		intent.putExtra("keyWord", keyWord);
		startActivity(intent);
		finish();
		PublicUtil.playBackAnimation(this);

	}

	/**
	 * Turns loading of further pages back on, treats an empty isFromWhere as the bottom-search
	 * entry, and colors the tabs. It then posts the sort message with a 500 ms delay, and the
	 * handler sets clickType_sort and fetches again.
	 */
	private void clickTopFilter(int clickId) {
		mRefresh.setLoadable(true);
		if (EmptyHelper.isEmpty(isFromWhere)) {
			isFromWhere = ISFROMBOTTOMSEACH;
		}

		// The filter button keeps the #fc6661 color only for the bottom-search entry; other
		// entries get #ff000000 and the other icon.
		if (isFromWhere.equals(ISFROMBOTTOMSEACH)) {
			tvw_filter.setTextColor(Color.parseColor("#fc6661"));
			filter_im.setImageResource(R.drawable.v2_screen);
		} else {
			tvw_filter.setTextColor(Color.parseColor("#ff000000"));
			filter_im.setImageResource(R.drawable.screen);
		}
		if (clickId == R.id.top_ll) {
			tvw_hot.setTextColor(Color.parseColor("#fc6661"));
			tvw_best.setTextColor(Color.parseColor("#ff000000"));
			tvw_new.setTextColor(Color.parseColor("#ff000000"));
			handler.sendEmptyMessageDelayed(MSG_GET_DATA_OK_HOT, 500);

		} else if (clickId == R.id.score_ll) {
			tvw_hot.setTextColor(Color.parseColor("#ff000000"));
			tvw_best.setTextColor(Color.parseColor("#fc6661"));
			tvw_new.setTextColor(Color.parseColor("#ff000000"));
			handler.sendEmptyMessageDelayed(MSG_GET_DATA_OK_BEST, 500);
		} else if (clickId == R.id.upto_ll) {
			tvw_hot.setTextColor(Color.parseColor("#ff000000"));
			tvw_best.setTextColor(Color.parseColor("#ff000000"));
			tvw_new.setTextColor(Color.parseColor("#fc6661"));
			handler.sendEmptyMessageDelayed(MSG_GET_DATA_OK_UPDATE, 500);
		}
	}

	/**
	 * Adds printfields, the names of the result fields requested, as a JSON array turned into a
	 * string. A null object is ignored.
	 */
	public static void putBaseParams(JSONObject obj) {
		if (obj != null) {
			try {
				JSONArray array = new JSONArray();
				array.put("dreTitle");
				array.put("studyNum");
				array.put("docId");
				array.put("cover");
				array.put("hotNum");
				array.put("zoneUserCount");
				array.put("zoneType");
				array.put("publishDate");
				array.put("lastUpdateDate");
				array.put("dreContent");
				
				obj.put("printfields", array.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the orderFields value as a JSON string. Best gives {"bestNum":"desc"}, new gives
	 * {"lastUpdateDate":"desc"}, and hot or any other index gives {}. obj is only checked for
	 * null, so a null obj also yields {}.
	 */
	public static String putSortParams(JSONObject obj, int sortType) {
		JSONObject temp = new JSONObject();
		if (obj != null) {
			try {
				switch (sortType) {
				case INDEX_BEST:
					temp.put("bestNum", "desc");
					break;
				case INDEX_NEW:
					temp.put("lastUpdateDate", "desc");
					break;
				case INDEX_HOT:
					break;
				}
			} catch (Exception e) {
				LogUtils.e(e.toString());
			}
		}
		return temp.toString();
	}


	/**
	 * 无搜索结果的显示
	 */
	private void showNoSeachData() {

		if (resourcetype_engname.equals("2")) {
			if (zone_adapter != null) {
				zone_adapter.refresh(null);
			}
		} else {
			if (adapter != null) {
				adapter.refresh(null);
			}
		}
		showNoData();
		img_no_data = (ImageView) findViewById(R.id.img_no_data);
		img_no_data.setImageResource(R.drawable.v2_search_new);
		getEmptyView2().setText(getResources().getString(R.string.v2_no_search_record_new));
		getEmptyView().setText(Html.fromHtml("<u>" + getResources().getString(R.string.please_searse_again) + "</u>"));
		getEmptyView().setTextColor(getResources().getColor(R.color.topbar_red_ff5c52));

		getEmptyView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity");
				startActivity(intent);
				finish();
			}
		});
	}

}
