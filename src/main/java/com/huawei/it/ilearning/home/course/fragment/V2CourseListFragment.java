/*
 * Runs a paged course search for a category and shows the hits in a pull-to-refresh list. The
 * arguments bundle is read in onCreate, and its entries are copied into params in onCreate and
 * onResume and cleared in onPause. onViewCreated builds the adapter, wires the listeners and loads
 * page 1. Each load builds a JSON query in getJSONParams and sends it through SearchCourseService.
 * The response comes back to callback, which parses the hits into entities and either refreshes
 * the adapter and tells the host activity, or shows an empty view. Tapping a hit opens a detail
 * screen chosen by its RESERVE_FIELD1 value.
 */
package com.huawei.it.ilearning.home.course.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.adapter.NewVersionCourseListAdapter;
import com.huawei.it.ilearning.home.seacher.service.SearchCourseService;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2WholeCourse2Entity;
import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2CourseListFragment extends V2BaseFragment {
    private   String TAG = "V2CourseListFragment";
    //综合排序index
    public static final int INDEX_HOT = 0;
    //最佳匹配index
    public static final int INDEX_BEST = 1;
    //最新排序index
    public static final int INDEX_NEW = 2;
    //搜索训流时每页显示10条数据
    public static final int PAGE_SIZE_10 = 10;
    /**
     * Public constant kept alongside the index constants; nothing in this class reads it.
     */
    public static final int MSG_GET_DATA_OK = 100;
    private NewVersionCourseListAdapter adapter;
    private ListView coursesListView;
    private PullToRefreshView mRefresh;
    /**
     * When non-null, this names the JSON key that carries id_2 in the request, and it takes
     * priority over the three category flags.
     */
    private String mobileFilterKey;
    private String keyWord;
    /**
     * Chooses the sort field in putSortParams; getJSONParams adds no sort block when it is 0
     * (INDEX_HOT).
     */
    private int sortType;
    /**
     * Sent as "resourcetype_engname" in every request, even when null.
     */
    private String resType;
    /**
     * Replaced by the first hit's RESERVE_FIELD7 after each non-empty response and passed to the
     * host activity.
     */
    private String hintName;
    /**
     * Category id for the search. When it is empty, getJSONParams adds no category or filter keys
     * at all.
     */
    private String id_2= "";
    /**
     * Only consulted when mobileFilterKey is null and categoryFilterType is empty; the first true
     * flag, in the order position, general, product, picks the JSON key for id_2.
     */
    private boolean categoryIsPosition=false,categoryIsGeneral=false,categoryIsProduct=false;
    /**
     * A non-empty value skips the direct id key, leaving only the params-based filters.
     */
    private String categoryFilterType = "";
    private ImageView img_no_data;
    private TextView tv_empty_handler;
    private TextView tv_no_data;
    private OnAttacherListener aAttacher;
    private View mView;
    /**
     * Page number requested by the last load-more; 0 until one happens and again after a refresh.
     */
    private int isPull = 0;
    /**
     * Every argument key mapped to String.valueOf of its value, so a null argument becomes the
     * text "null". getJSONParams reads the filter keys from it.
     */
    private Map<String, String> params = new HashMap();

    //用于改变筛选结果的
    public interface OnAttacherListener{
        /**
         * Receives the hint name of the first hit, or an empty string when id_2 is empty.
         */
        void onChange(String categoryKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; the fragment expects to be created with an arguments
        // bundle.
        Bundle arguments = getArguments();
        mobileFilterKey = arguments.getString("mobileFilterKey");
        keyWord = arguments.getString("keyWord");
        hintName = arguments.getString("hintName");
        sortType = arguments.getInt("sortType");
        resType =  arguments.getString("resourcetype_engname");
        categoryIsPosition = arguments.getBoolean("categoryIsPosition");
        categoryIsGeneral = arguments.getBoolean("categoryIsGeneral");
        categoryIsProduct = arguments.getBoolean("categoryIsProduct");
        id_2 = arguments.getString("id");
        categoryFilterType = arguments.getString("categoryFilterType");
        // Copies every argument, including the ones already read above, so that getJSONParams can
        // look up filter keys by name.
        Set<String> keySet = arguments.keySet();
        Iterator<String> iter = keySet.iterator();
        while(iter.hasNext()){
            String key = iter.next();
            params.put(key,String.valueOf(arguments.get(key)));
            LogTools.i(TAG,"参数------V2CourseListFragment----------key="+key);
        }
        LogTools.i(TAG,"hintName:" + hintName + ",id:" + id_2+" ,keyWord: "+keyWord);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused across view recreation. A view can have only one
        // parent, so on reuse it is first detached from its old container; otherwise adding it
        // again would throw.
        if (mView==null) {
            mView = inflater.inflate(R.layout.fragement_newversion_course, null);
            // buildLoadingView may return a different root, and findView searches inside whatever
            // it returns.
            mView = buildLoadingView(mView);
            findView(mView);
        }else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    private void findView(View v){
        coursesListView = (ListView)v.findViewById(R.id.course_list);
        mRefresh = (PullToRefreshView)v.findViewById(R.id.newcourse_mRefresh);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // aAttacher stays null unless the host activity implements OnAttacherListener.
        // callback.onSuccess calls it, when set, whenever hits arrive.
        if (activity instanceof OnAttacherListener){
            aAttacher = (OnAttacherListener) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: it creates the adapter that initData's request and the callback
        // both use.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills params because onPause cleared it. Any filter arguments changed on the bundle
        // while paused are picked up here.
        PublicUtil.hidenSoftInput(mContext,mView);
        Bundle arguments = getArguments();
        for (String key : arguments.keySet()) {
            params.put(key, String.valueOf(arguments.get(key)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // params is refilled from the arguments in onResume, so requests after a resume carry
        // the filter keys again.
        params.clear();
    }

    private void setListener() {
        // The item click maps the hit's RESERVE_FIELD1 value to a detail action; for example, type
        // "1" with DOC_ID "42" starts the first action with courseId 42 as an int.
        coursesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =  null;
                try {
                    V2WholeCourse2Entity courseEntity=  adapter.getItem(position);
                    // DOC_ID is parsed for every type except 5, which passes the id on as a
                    // string. A non-numeric id drops the click for those other types. Types other
                    // than 1, 5 and 3 leave intent null, so nothing starts.
                    int courseId = "5".equals(courseEntity.getRESERVE_FIELD1()) ? 0 : Integer.parseInt(courseEntity.DOC_ID);
                    if ("1".equals(courseEntity.getRESERVE_FIELD1())) {
                        intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                        intent.putExtra("courseId", courseId);
                    }else if("5".equals(courseEntity.getRESERVE_FIELD1())){
                        intent = new Intent("com.huawei.it.ilearning.home.mooc.V2MoocActivity");
                        intent.putExtra("h5Type",1);
                            // classID, isViture and resourceId come from fields that putBaseParams
                            // asks for and onSuccess copies onto the entity.
                            intent.putExtra("classID",courseEntity.getRESERVE_NUM_FIELD14());
                            intent.putExtra("courseId",courseEntity.DOC_ID);
                            intent.putExtra("isViture",courseEntity.getRESERVE_NUM_FIELD15());
                            intent.putExtra("resourceId",courseEntity.getRESERVE_FIELD4());
                    }else if("3".equals(courseEntity.getRESERVE_FIELD1())){
                        intent = new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity");
                        intent.putExtra("examinationId", courseId);
                    }
                } catch (NumberFormatException e) {
                    LogTools.e("error","parse error :" + e.toString());
                }
                // The click event is reported only when an activity was actually started.
                if (intent!= null) {
                    startActivity(intent);
                    OperatingReportUtil.onEvent(getActivity(), "iLearning_new_course_detail_click");
                }
            }
        });

        mRefresh.setPullListener(new PullToRefreshView.onPullListener() {
            @Override
            public void onRefresh() {
                // Resetting isPull lets an empty first page show the no-data view in onSuccess.
                isPull = 0;
                loadData(adapter.loadingFirstPage());
            }

            @Override
            public void onLoadMore() {
                // The page number returned by the adapter is both stored in isPull and requested.
                // A later empty page (2 or more) then keeps the current list instead of showing
                // the no-data view.
                isPull=  adapter.loadingNextPage();
                loadData(isPull);
            }
        });
    }

    private void initView(){
        // The adapter is given the search keyword, which it receives before any data arrives.
        adapter = new NewVersionCourseListAdapter(mContext);
        adapter.setKeyWord(keyWord);
        coursesListView.setAdapter(adapter);
        mRefresh.executeRefresh();
        // Listeners are attached after executeRefresh and after the adapter is set, since both
        // listeners use the adapter.
        setListener();
    }

    /**
     * 所有搜索条件中都需要用到的，显示条件
     * @param obj
     */
    public static void putBaseParams(JSONObject obj) {
        // A null obj is ignored. Otherwise it adds "printfields", the list of hit fields the
        // search should return. onSuccess reads a subset of them, and the item click reads
        // RESERVE_FIELD1, RESERVE_FIELD4, RESERVE_NUM_FIELD14 and RESERVE_NUM_FIELD15.
        if (obj != null) {
            try {
                JSONArray printFields = new JSONArray();
                printFields.put("DOC_ID");
                printFields.put("DRETITLE");
                printFields.put("DRECONTENT");
                printFields.put("RESERVE_FIELD1");
                printFields.put("RESERVE_FIELD4");
                printFields.put("RESERVE_FIELD5");
                printFields.put("RESERVE_NUM_FIELD6");
                printFields.put("RESERVE_NUM_FIELD8");
                printFields.put("RESERVE_NUM_FIELD10");
                printFields.put("RESERVE_NUM_FIELD11");
                printFields.put("RESERVE_NUM_FIELD12");
                printFields.put("RESERVE_NUM_FIELD13");
                printFields.put("RESERVE_NUM_FIELD14");
                printFields.put("RESERVE_NUM_FIELD15");
                printFields.put("RESERVE_FIELD7");
                obj.put("printfields", printFields);
            }catch(JSONException e){
                e.printStackTrace();
            }

        }

    }

    /**
     * 设置搜索结果排序方式：不同的排序类型
     * @param obj
     * @param sortType: 不同的排序 对应不同的常量值
     */
    public static void putSortParams(JSONObject obj, int sortType){
        try {
            if (obj != null) {
                // Builds "sort" as a two-element array: first {field: {"order":"desc"}}, then the
                // plain string "_score" as a tie-breaker. For INDEX_NEW the result is
                // [{"DREDATE":{"order":"desc"}},"_score"].
                JSONArray jsonSort = new JSONArray();
                String sortName = "";
                JSONObject sortString = new JSONObject();
                sortString.put("order","desc");

                JSONObject sort = new JSONObject();
                // 1.排序分类
                switch(sortType){
                    // 综合排序
                    case INDEX_HOT:
                        sortName = "RESERVE_NUM_FIELD13";
                        break;
                    // 最佳匹配
                    case INDEX_BEST:
                        sortName = "RESERVE_NUM_FIELD8";
                        break;
                    // 最新排序
                    case INDEX_NEW:
                        sortName = "DREDATE";
                        break;
                    // Any other sortType leaves sortName empty, and the entry is still added under
                    // that empty key.
                    default:
                        break;
                }

                sort.put(sortName, sortString);
                jsonSort.put(0,sort);
                jsonSort.put(1,"_score");

                obj.put("sort", jsonSort);
            }
        }catch (Exception e){
            LogUtils.e(e.toString());
        }
    }

    /**
     * 设置需要展示的频数信息
     * @param obj
     * @return obj
     */
    public static JSONObject putFacetsParams(JSONObject obj){
        // Adds a "facets" object with ten terms facets, each keyed by the field it counts:
        // RESERVE_FIELD1, 6, 7, 16, 4, 12, 2, 18, 8 and 10. The same obj is returned after being
        // changed in place; a null obj is returned unchanged.
        if (obj != null) {
            try {
                JSONObject facets = new JSONObject();
                JSONObject depOne = new JSONObject();
                JSONObject depValOne = new JSONObject();
                depValOne.put("field", "RESERVE_FIELD1");
                depOne.put("terms", depValOne);
                facets.put("RESERVE_FIELD1", depOne);

                JSONObject local = new JSONObject();
                JSONObject localVal = new JSONObject();
                localVal.put("field", "RESERVE_FIELD6");
                local.put("terms", localVal);
                facets.put("RESERVE_FIELD6", local);

                JSONObject comOne = new JSONObject();
                JSONObject comValOne = new JSONObject();
                comValOne.put("field", "RESERVE_FIELD7");
                comOne.put("terms", comValOne);
                facets.put("RESERVE_FIELD7", comOne);

                JSONObject proOne = new JSONObject();
                JSONObject proOneValue = new JSONObject();
                proOneValue.put("field", "RESERVE_FIELD16");
                proOne.put("terms", proOneValue);
                facets.put("RESERVE_FIELD16", proOne);

                JSONObject workOne = new JSONObject();
                JSONObject workOneValue = new JSONObject();
                workOneValue.put("field", "RESERVE_FIELD4");
                workOne.put("terms", workOneValue);
                facets.put("RESERVE_FIELD4", workOne);

                JSONObject profOne = new JSONObject();
                JSONObject profOneValue = new JSONObject();
                profOneValue.put("field", "RESERVE_FIELD12");
                profOne.put("terms", profOneValue);
                facets.put("RESERVE_FIELD12", profOne);

                JSONObject profTwo = new JSONObject();
                JSONObject profTwoValue = new JSONObject();
                profTwoValue.put("field", "RESERVE_FIELD2");
                profTwo.put("terms", profTwoValue);
                facets.put("RESERVE_FIELD2", profTwo);

                JSONObject prodTwo = new JSONObject();
                JSONObject prodTwoValue = new JSONObject();
                prodTwoValue.put("field", "RESERVE_FIELD18");
                prodTwo.put("terms", prodTwoValue);
                facets.put("RESERVE_FIELD18", prodTwo);

                JSONObject depTwo = new JSONObject();
                JSONObject depTwoVal = new JSONObject();
                depTwoVal.put("field", "RESERVE_FIELD8");
                depTwo.put("terms", depTwoVal);
                facets.put("RESERVE_FIELD8", depTwo);

                JSONObject comTwo = new JSONObject();
                JSONObject comTwoValue = new JSONObject();
                comTwoValue.put("field", "RESERVE_FIELD10");
                comTwo.put("terms", comTwoValue);
                facets.put("RESERVE_FIELD10", comTwo);

                obj.put("facets", facets);
            }catch (Exception e){
                LogUtils.e(e.toString());
            }
        }
        return obj;
    }

    @Override
    public void initData() {
        // The loading view is shown only for this first load; later pulls rely on the refresh
        // widget's own indicator.
        beginLoading();//首次打开时显示加载框
        loadData(1);
    }

    @Override
    public void loadData(int page) {

        // Every page goes through the same callback, so onSuccess cannot tell a refresh from a
        // load-more except through isPull.
        SearchCourseService.getCourse2Favorite(getActivity(), 0, callback, keyWord, getJSONParams(page), "searchBtn");
    }

    public EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        // This overload does nothing; results are parsed in the String overload below.
        @Override
        public void onSuccess(int arg0, ResultEntity arg1) {

        }

        @Override
        public void onSuccess(int arg0, String arg1) {
            // Starts empty so that the finally block sees an empty list when parsing throws
            // part-way. In that case it shows the no-data view instead of stale data.
            List<V2WholeCourse2Entity> list2 = new ArrayList<V2WholeCourse2Entity>();
            try {
                JSONObject jsonObject = new JSONObject(arg1);
                if(null != jsonObject){
                    // Expects {"data":{"searchResults":{"autnHits":[...]}}}. A missing "data" or
                    // "searchResults" throws a NullPointerException here, which the catch below
                    // logs.
                    JSONObject dataObject = jsonObject.optJSONObject("data").optJSONObject("searchResults");
                    JSONArray courseArray = dataObject.optJSONArray("autnHits");
                  if(courseArray!=null) {
                      // Each hit becomes one entity. Missing string fields become empty strings
                      // through optString, and DOC_ID must parse as an int for the click handler
                      // except on type "5".
                      for (int i = 0; i < courseArray.length(); i++) {
                          V2WholeCourse2Entity v2WholeCourseEntity = new V2WholeCourse2Entity();
                          JSONObject jso = courseArray.getJSONObject(i);
                          v2WholeCourseEntity.setDOC_ID(jso.optString("DOC_ID"));
                          v2WholeCourseEntity.setDRETITLE(jso.optString("DRETITLE"));
                          v2WholeCourseEntity.setRESERVE_FIELD1(jso.optString("RESERVE_FIELD1"));//资源类型
                          v2WholeCourseEntity.setRESERVE_FIELD4(jso.optString("RESERVE_FIELD4"));
                          v2WholeCourseEntity.setRESERVE_NUM_FIELD10(jso.optString("RESERVE_NUM_FIELD10"));
                          v2WholeCourseEntity.setRESERVE_FIELD5(jso.optString("RESERVE_FIELD5"));
                          v2WholeCourseEntity.setRESERVE_NUM_FIELD8(jso.optString("RESERVE_NUM_FIELD8"));
                          v2WholeCourseEntity.setRESERVE_NUM_FIELD13(jso.optString("RESERVE_NUM_FIELD13"));
                          v2WholeCourseEntity.setRESERVE_NUM_FIELD14(jso.optString("RESERVE_NUM_FIELD14"));
                          v2WholeCourseEntity.setRESERVE_NUM_FIELD15(jso.optString("RESERVE_NUM_FIELD15"));
                          v2WholeCourseEntity.setRESERVE_NUM_FIELD11(jso.optString("RESERVE_NUM_FIELD11"));
                          JSONArray temp = jso.optJSONArray("RESERVE_FIELD7");
                          // The first element is read as a string; an empty array gives "" and is
                          // skipped. The part after the first underscore is kept:
                          // "a_b" and "a_b_c" both give "b".
                          if (temp != null&&temp.optString(0).contains("_")) {
                            String []temp2 = temp.get(0).toString().split("_");
                            if(temp2!=null&&temp2.length>1) {
                                v2WholeCourseEntity.setRESERVE_FIELD7(temp2[1]);
                            }
                          }
                          list2.add(v2WholeCourseEntity);
                          // Logs the whole list and the raw response once for each hit, so the raw
                          // JSON is logged as many times as there are hits.
                          LogTools.d("搜索接口调试====" + TAG + "===" + "list2=" + list2.toString());
                          LogTools.d("搜索接口调试====" + TAG + "===" + "jsonResult2=" + arg1.toString());
                      }
                  }
                }
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }finally {
                // Runs whether parsing succeeded or threw, so the loading view is always
                // dismissed.
                onLoadingComplete();
                if(EmptyHelper.isNotEmpty(list2)){
                    // The hint comes from the first hit only; it stays null if that hit had no
                    // usable RESERVE_FIELD7 entry.
                    hintName=list2.get(0).getRESERVE_FIELD7();
                    adapter.refresh(list2);
                    if (aAttacher != null) {
                        // The hint name is sent when id_2 is anything but "", including null,
                        // because "".equals(null) is false.
                        if(!"".equals(id_2)){
                            aAttacher.onChange(hintName);
                        }else {
                            aAttacher.onChange("");
                        }
                    }
                }else {
                    // isPull is 0 after a refresh or the first load and is the requested page
                    // after a load-more. The empty view is therefore shown only for an empty first
                    // page; an empty later page leaves the list as it is.
                    if(isPull<2) {
                        showNoData();
                        if (mView != null) {
                            // The empty-view widgets are looked up on each empty result and then
                            // restyled with the search icon and messages.
                            img_no_data = (ImageView) mView.findViewById(R.id.img_no_data);
                            img_no_data.setImageResource(R.drawable.v2_search_new);
                            tv_empty_handler = (TextView) mView.findViewById(R.id.tv_empty_handler);
                            tv_no_data = (TextView) mView.findViewById(R.id.tv_no_data);
                            tv_no_data.setText(mContext.getResources().getString(R.string.v2_no_search_record_new));
                            tv_empty_handler.setText(Html.fromHtml("<u>" + mContext.getResources().getString(R.string.please_searse_again) + "</u>"));
                            tv_empty_handler.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the underlined text opens the search home screen so
                                    // the user can search again.
                                    Intent intent = new Intent("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity");
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }

        }

        @Override
        public void onFinish(int arg0) {
            // Called once a request ends, whatever the outcome, to stop the widget's pull or
            // load-more state at the adapter's current page.
            mRefresh.onRefreshOrLoadComplete(adapter.getCurrentPage(), 1000);
        }

        @Override
        public void onFailure(int arg0, int errorCode) {
            super.onFailure(arg0, errorCode);

            LogTools.i("errorCode", "errorCode is :  "+errorCode);

            // 网络类错误码
            switch (errorCode) {
                case 10009:
                case 10011:
                case 10013:
                    showNetWorkException();
                    break;
                default:
                    showRequestException();
            }
        }

        @Override
        public void onNoNetWork(int arg0) {
            super.onNoNetWork(arg0);
            showNetWorkException();
        }

        @Override
        public void onInterfaceDataError(int arg0, int arg1, String arg2) {
            super.onInterfaceDataError(arg0, arg1, arg2);
            // Shows the no-data view with the "nothing" message and hides the other empty view
            // returned by getEmptyView.
            showNoData();
            getEmptyView2().setText(mContext.getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);

        }
    };


    /**
     * 组装搜索请求的JSON参数
     */
    private String getJSONParams(int page) {
        // Builds the whole request body. Paging uses from = (page - 1) * 10 and size 10, so page 3
        // asks for hits 20 to 29.
        JSONObject jsonparam = new JSONObject();
        try {
            //1.From from起始信息 size结束信息 (分页信息) 注设置page，先计算from， from = (page - 1) * PAGE_SIZE
            jsonparam.put("from", (page - 1) * PAGE_SIZE_10);

            //2. 按照参数设置排序
            if(sortType!=0) {
                putSortParams(jsonparam, sortType);
            }

            //3.设置基本的显示信息
            V2CourseListFragment.putBaseParams(jsonparam);
            //4. 按照不同的检索条件设置参数
            if(TextUtils.isEmpty(id_2)) {
                LogUtils.e("============id is null============");
            } else {
                // With no categoryFilterType, the category id goes straight in under the key
                // chosen by mobileFilterKey or the first true category flag. The params filters
                // below may then overwrite it.
                if(TextUtils.isEmpty(categoryFilterType)) {
                    //学员搜索
                    if (mobileFilterKey != null) {
                        jsonparam.put(mobileFilterKey, id_2);
                    } else if (categoryIsPosition) {
                        jsonparam.put("positionone_id", id_2);
                    } else if (categoryIsGeneral) {
                        jsonparam.put("generalone_id", id_2);
                    } else if (categoryIsProduct) {
                        jsonparam.put("productone_id", id_2);
                    }
                }
                //分类筛选
                if(params.containsKey("DEPT_ONE")){
                    jsonparam.put("departmentone_id",params.get("DEPT_ONE"));
                }
                // The lower-case key is used only when the upper-case one is absent, which keeps
                // the upper-case value from being overwritten.
                if(params.containsKey("departmentone_id")&&!params.containsKey("DEPT_ONE")){
                    jsonparam.put("departmentone_id",params.get("departmentone_id"));
                }
                if(params.containsKey("DEPT_TWO")){
                    // opt returns null when the key is absent, so remove is called only for a
                    // level-one id that was actually added.
                    if(jsonparam.opt("departmentone_id")!=null) {
                        jsonparam.remove("departmentone_id");
                    }
                    jsonparam.put("departmenttwo_id",params.get("DEPT_TWO"));
                }
                if(params.containsKey("departmenttwo_id")&&!params.containsKey("DEPT_TWO")){
                    jsonparam.put("departmenttwo_id",params.get("departmenttwo_id"));
                }
                if(params.containsKey("PROF_AREA_ONE")){
                    jsonparam.put("positionone_id",params.get("PROF_AREA_ONE"));
                }
                if(params.containsKey("positionone_id")&&!params.containsKey("PROF_AREA_ONE")){
                    jsonparam.put("positionone_id",params.get("positionone_id"));
                }
                if(params.containsKey("PROF_AREA_TWO")){
                    if(jsonparam.opt("positionone_id")!=null) {
                        jsonparam.remove("positionone_id");
                    }
                    jsonparam.put("positiontwo_id",params.get("PROF_AREA_TWO"));
                }
                if(params.containsKey("positiontwo_id")&&!params.containsKey("PROF_AREA_TWO")){
                    jsonparam.put("positiontwo_id",params.get("positiontwo_id"));
                }
                if(params.containsKey("PRODUCT_ONE")){
                    jsonparam.put("productone_id",params.get("PRODUCT_ONE"));
                }
                if(params.containsKey("productone_id")&&!params.containsKey("PRODUCT_ONE")){
                    jsonparam.put("productone_id",params.get("productone_id"));
                }
                if(params.containsKey("PRODUCT_TWO")){
                    if(jsonparam.opt("productone_id")!=null) {
                        jsonparam.remove("productone_id");
                    }
                    jsonparam.put("producttwo_id",params.get("PRODUCT_TWO"));
                }
                if(params.containsKey("producttwo_id")&&!params.containsKey("PRODUCT_TWO")){
                    jsonparam.put("producttwo_id",params.get("producttwo_id"));
                }
                // Region has only one level and no lower-case fallback key.
                if(params.containsKey("LOCALE_ONE")){
                    jsonparam.put("region_id",params.get("LOCALE_ONE"));
                }
                if(params.containsKey("COMMON_ONE")){
                    jsonparam.put("generalone_id",params.get("COMMON_ONE"));
                }
                if(params.containsKey("generalone_id")&&!params.containsKey("COMMON_ONE")){
                    jsonparam.put("generalone_id",params.get("generalone_id"));
                }
                if(params.containsKey("COMMON_TWO")){
                    if(jsonparam.opt("generalone_id")!=null) {
                        jsonparam.remove("generalone_id");
                    }
                    jsonparam.put("generaltwo_id",params.get("COMMON_TWO"));
                }
                // This is the last filter, so a params key can override the direct id entry added
                // above for the same JSON key.
                if(params.containsKey("generaltwo_id")&&!params.containsKey("COMMON_TWO")){
                    jsonparam.put("generaltwo_id",params.get("generaltwo_id"));
                }
            }
            //5.筛选资源类型，不是从搜索框传过来的，本页list的调用检索传入，ex:筛选内容
            jsonparam.put("resourcetype_engname", resType);
            //6.需要显示的频数信息
            V2CourseListFragment.putFacetsParams(jsonparam);
            jsonparam.put("size", PAGE_SIZE_10);
            jsonparam.put("language", String.valueOf(Language.getLanguage()));
        }catch (JSONException e){
            e.printStackTrace();
        }

        LogTools.p(TAG,"请求课程列表的参数是： "+jsonparam.toString());
        return jsonparam.toString();
    }

    /**
     * 点击 重试按钮 重新加载第一页
     */
    @Override
    public void onNetworkDisableTry() {
        // Only page 1 is reloaded; the adapter's paging and isPull keep their values, so an empty
        // reply is treated according to the last isPull.
        super.onNetworkDisableTry();
        loadData(1);
    }

    /**
     * 点击 重试按钮 重新加载第一页
     */
    @Override
    public void onRequestExceptionTry() {
        // Same as the network retry: page 1 is reloaded with the current params and sort settings.
        super.onRequestExceptionTry();
        loadData(1);
    }
}
