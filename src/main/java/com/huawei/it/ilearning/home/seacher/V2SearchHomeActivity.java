/*
 * Runs a search screen with a custom top bar (keyword field, category label, back and search
 * buttons), a search-history panel and a live suggestion list. Typing sends a suggestion request
 * (code 281), and each resume reloads history (code 279). The shared callback routes each reply by
 * request code and toggles which panel is visible. The shared resType field picks the category;
 * getParams, goToSearch and goCourseDetail all read it, and the category popup is the only thing
 * that changes it. Submitting a keyword opens the course list screen, while tapping a suggestion
 * opens a detail screen chosen by the item's kind.
 */
package com.huawei.it.ilearning.home.seacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.NewCourseListActivity1;
import com.huawei.it.ilearning.home.seacher.adapter.V2RelatedSearchAdapter;
import com.huawei.it.ilearning.home.seacher.adapter.V2SearchHisAdapter;
import com.huawei.it.ilearning.home.seacher.service.SearchCourseService;
import com.huawei.it.ilearning.home.utils.ISearchUtils;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.listener.TextWatcherWrapper;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2UserSearchList;
import huawei.ilearning.apps.v2.course.entity.V2WholeCourse2Entity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版搜索页面
 *
 */
public class V2SearchHomeActivity extends V2BaseActivity implements OnClickListener {

    private static final String TAG = V2SearchHomeActivity.class.getSimpleName();
    /**
     * Category selector sent as resourcetype_engname: "1 3 5" is treated as courses and "2" as
     * zones; it starts as courses.
     */
    String resType = "1 3 5";
    private TopBarView titleView;
    private LinearLayout lly_search;
    private GridView list_hot_search;
    private ListView searchHisList;
    private LinearLayout lly_search_related;
    private ListView search_more_list;
    private V2RelatedSearchAdapter relatedSearchAdapter;
    private List<V2WholeCourse2Entity> relatedData;
    private V2SearchHisAdapter searchHisAdapter;
    TopBarViewHolder topBarHolder;
    List<V2UserSearchList> searchHisData;
    List<V2WholeCourse2Entity> data;
    private PopupWindow mpopu;
    private Button btn_clear;
    /**
     * Keyword passed in through the "keyWord" extra; it is null when the extra is absent, which
     * the top bar constructor checks before placing the cursor.
     */
    private String returnkeyWord = "";
    boolean isFromAllCourses;

    /**
     * Both popup entries follow the same steps: drop stale suggestions only when the category
     * really changes, store the new resType, update the label, close the popup, and then re-query
     * with the current keyword.
     */
    private OnClickListener onPopWindowClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvw_course) {
                // Shown suggestions are cleared when they belong to the other category.
                if (isZoneType(resType)) {
                    relatedSearchAdapter.clear();
                }
                resType = "1 3 5";
                topBarHolder.tvw_category.setText(R.string.l_topic_course4);
                mpopu.dismiss();
                // Suggestions are only requested for a non-empty trimmed keyword; with an empty
                // field, nothing further happens.
                if (TextUtils.isEmpty(topBarHolder.getKeyWord())) {
                } else {
                    getRelatedSearch();
                }
            }

            if (v.getId() == R.id.tvw_prefecture) {
                if (isCourseType(resType)) {
                    relatedSearchAdapter.clear();
                }
                resType = "2";
                topBarHolder.tvw_category.setText(R.string.prefecture);
                mpopu.dismiss();

                if (TextUtils.isEmpty(topBarHolder.getKeyWord())) {
                } else {
                    getRelatedSearch();

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        returnkeyWord = getIntent().getStringExtra("keyWord");
        initView();
        titleView.useCoustomeView(findCustomeTopView().mView);
        topBarHolder.tvw_category.setText(getCategoryName(resType));
        initData();
    }

    /**
     * Any value other than "2" maps to the course label, so an unexpected or null type still shows
     * the course label.
     */
    private String getCategoryName(String Type) {
        String string = "1 3 5".equals(Type) ? getResources().getString(R.string.l_topic_course4) :
                ("2".equals(Type) ? getResources().getString(R.string.prefecture) : getResources().getString(R.string.l_topic_course4));
        return string;
    }

    private boolean isCourseType(String resType1) {
        return "1 3 5".equals(resType1);
    }

    private boolean isZoneType(String resType2) {
        return "2".equals(resType2);
    }

    private void initView() {
        btn_clear = (Button) this.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
        lly_search = (LinearLayout) this.findViewById(R.id.lly_search);
        list_hot_search = (GridView) this.findViewById(R.id.list_hot_search);
        searchHisList = (ListView) this.findViewById(R.id.searchList);
        lly_search_related = (LinearLayout) this.findViewById(R.id.lly_search_related);
        search_more_list = (ListView) this.findViewById(R.id.search_more_list);
        titleView = (TopBarView) this.findViewById(R.id.titleView);
    }

    /**
     * Inflates the bar without a parent and stores the holder in topBarHolder before returning it,
     * so callers and the field share the same instance.
     */
    private TopBarViewHolder findCustomeTopView() {
        View barView = this.getLayoutInflater().inflate(R.layout.v2_base_v_toptitle_search, null);
        topBarHolder = new TopBarViewHolder(barView);
        return topBarHolder;
    }

    /**
     * Owns the top bar widgets and serves as their single click listener, dispatching by view id.
     */
    public class TopBarViewHolder implements OnClickListener {
        View mView;
        private Button titleLeft;
        private Button search_button;
        private TextView tvw_category;
        private EditText enter_edit;
        private ImageView img_delete;

        TopBarViewHolder(View view) {
            mView = view;
            titleLeft = (Button) view.findViewById(R.id.titleLeft);
            titleLeft.setOnClickListener(this);
            search_button = (Button) view.findViewById(R.id.titleRight);
            search_button.setOnClickListener(this);
            tvw_category = (TextView) view.findViewById(R.id.tvw_category);
            tvw_category.setOnClickListener(this);
            enter_edit = (EditText) view.findViewById(R.id.enter_edit);
            // The initial keyword is set before initListener adds the text watcher, so prefilling
            // the field does not start a suggestion request.
            enter_edit.setText(returnkeyWord);
            if (returnkeyWord != null) {
                // Moves the cursor to the end of the prefilled text; it is skipped for a null
                // keyword because length() would throw.
                enter_edit.setSelection(returnkeyWord.length());
            }
            img_delete = (ImageView) view.findViewById(R.id.img_delete);
            img_delete.setOnClickListener(this);
            initListener();
        }

        /**
         * Returns the trimmed field text, or "" if the field is missing; for example, "  java "
         * becomes "java".
         */
        private String getKeyWord() {
            String keyWord = "";
            if (enter_edit != null) {
                keyWord = enter_edit.getText().toString().trim();
            }
            return keyWord;
        }

        private void initListener() {
            // 文本框输入
            enter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the keyboard's search action is consumed; other actions return false so
                    // default handling continues.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        goToSearch(topBarHolder.getKeyWord());
                        handled = true;
                    }
                    return handled;
                }
            });
            // 文本输入监听
            enter_edit.addTextChangedListener(new TextWatcherWrapper() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An emptied field shows the history panel and clear button and hides
                    // suggestions. Any other text updates the adapter's keyword and immediately
                    // sends a new suggestion request, once per text change.
                    if (s.length() == 0) {
                        lly_search.setVisibility(View.VISIBLE);
                        btn_clear.setVisibility(View.VISIBLE);
                        lly_search_related.setVisibility(View.GONE);
                    } else {
                        relatedSearchAdapter.setKeyWord(s.toString().trim());
                        getRelatedSearch();
                        // Inside this branch the length is always positive, so the delete icon is
                        // made visible.
                        img_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            });

        }

        @Override
        public void onClick(View v) {
            // Back: when the isFromCBG extra is true, the code only logs. Otherwise it starts the
            // main screen by its action string. Both paths then animate, hide the keyboard and
            // finish this activity.
            if (v.getId() == R.id.titleLeft) {
                if (V2SearchHomeActivity.this.getIntent().getBooleanExtra("isFromCBG", false)) {
                    //返回CBG
                    LogTools.d(TAG, "back to CBG");
                } else {
                    Intent intent = new Intent("com.huawei.it.ilearning.home.V2MainActivity");
                    V2SearchHomeActivity.this.startActivity(intent);
                }
                AnimationUtils.playBackAnimation(V2SearchHomeActivity.this);
                PublicUtil.hidenSoftInput(V2SearchHomeActivity.this, v);
                V2SearchHomeActivity.this.finish();
            }
            if (v.getId() == R.id.img_delete) {
                // Clearing the text also fires the text watcher's empty branch, which re-shows the
                // history panel; the steps below then restyle the clear button depending on
                // whether history was loaded.
                enter_edit.setText("");
                img_delete.setVisibility(View.GONE);
                lly_search_related.setVisibility(View.GONE);
                //回显历史记录按钮
                if (EmptyHelper.isNotEmpty(searchHisData)) {
                    btn_clear.setVisibility(View.VISIBLE);
                    btn_clear.setText(getResources().getString(R.string.dump_history));
                    btn_clear.setTextColor(getResources().getColor(R.color.red_line));
                } else {
                    btn_clear.setVisibility(View.VISIBLE);
                    btn_clear.setText(getResources().getString(R.string.v2_no_search_history));
                    btn_clear.setTextColor(getResources().getColor(R.color.gray));
                }
            }
            if (v.getId() == R.id.tvw_category) {
                showPopWindow();
            }
            if (v.getId() == R.id.titleRight) {
                goToSearch(topBarHolder.getKeyWord());
            }
        }

    }

    private void getRelatedSearch() {
        // Request code 281 routes the reply to the string onSuccess below; it always asks for the
        // first page (from 0, size 10) in the current resType.
        SearchCourseService.getRelatedSearch(this, 281, callback, topBarHolder.getKeyWord(), getParams(1), "suggest");
    }

    /**
     * 请求回调
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity result) {
            dismissWaitDialog();
            if (result != null) {
                if (requestCode == 279) {
                    // Dedupes history into plain strings for the adapter; an empty or null list
                    // hides the history panel, greys the button and empties the adapter.
                    searchHisData = result.getListForData(V2UserSearchList.class);
                    if (EmptyHelper.isNotEmpty(searchHisData)) {
                        //有历史搜索数据处理
                        searchHisAdapter.refresh(getFilterdString(searchHisData));
                    } else {
                        //无历史搜索数据处理
                        lly_search.setVisibility(View.GONE);
                        //回显历史记录按钮
                        btn_clear.setTextColor(getResources().getColor(R.color.gray));
                        btn_clear.setText(getResources().getString(R.string.v2_no_search_history));
                        //清除历史记录处理
                        showEmptyHis();
                    }
                } else if (requestCode == 280) {
                    //清除历史数据
                    lly_search.setVisibility(View.GONE);
                    //回显历史记录按钮
                    btn_clear.setText(getResources().getString(R.string.dump_history));
                    // After clearing, the button keeps the clear-history text but turns grey,
                    // matching the empty state.
                    btn_clear.setTextColor(getResources().getColor(R.color.gray));
                    //清除历史记录处理
                    showEmptyHis();
                }
            } else {
                LogTools.e(TAG, "result entity is null   ");
            }
        }

        @Override
        public void onFinish(int requestCode) {

        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissWaitDialog();
            switch (requestCode) {
                case 281:
                    try {
                        data = ISearchUtils.parseCourseList(result);
                        if (EmptyHelper.isNotEmpty(data)) {
                            lly_search_related.setVisibility(View.VISIBLE);
                            relatedSearchAdapter.refresh(data);
                            // The suggestion adapter is only attached to its list here, on the
                            // first non-empty result; the item click handler depends on this
                            // adapter backing the list.
                            search_more_list.setAdapter(relatedSearchAdapter);
                            //搜索到数据处理
                            btn_clear.setVisibility(View.GONE);
                            lly_search.setVisibility(View.GONE);
                        }  else {
                            lly_search_related.setVisibility(View.GONE);
                            lly_search.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 初始化数据
     */
    private void initData() {
        //历史搜索
        searchHisAdapter = new V2SearchHisAdapter(this);
        // History adapter is attached at once so that the 279 reply can refresh it; the suggestion
        // adapter starts on an empty list that it is given.
        searchHisList.setAdapter(searchHisAdapter);
        //相关搜索
        relatedData = new ArrayList<>();
        relatedSearchAdapter = new V2RelatedSearchAdapter(this, relatedData);
        initListeners();
    }

    /**
     * 增加响应方法
     */
    private void initListeners() {
        search_more_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PublicUtil.hidenSoftInput(V2SearchHomeActivity.this, view);
                // Items are V2WholeCourse2Entity because this list is backed by
                // relatedSearchAdapter.
                goCourseDetail(relatedSearchAdapter.getItem(position));
            }
        });
        searchHisList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires the text watcher, which also requests suggestions, before
                // goToSearch opens the results screen with the same string.
                topBarHolder.enter_edit.setText(searchHisAdapter.getItem(position));
                if (searchHisAdapter.getItem(position) != null) {
                    topBarHolder.enter_edit.setSelection(searchHisAdapter.getItem(position).length());
                }
                goToSearch(searchHisAdapter.getItem(position));
            }
        });
    }

    /**
     * Builds the search body on top of ISearchUtils' base and facet fields. from = (page - 1) *
     * 10, so page 1 gives 0 and page 3 gives 20, with a fixed size of 10. If put throws
     * JSONException, the partly filled object is still serialised.
     */
    private String getParams(int page) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            ISearchUtils.putOriginalParams(obj);
            ISearchUtils.putFacetsParams(obj);
            obj.put("from", (page - 1) * 10);
            obj.put("resourcetype_engname", resType);
            obj.put("language",String.valueOf(Language.getLanguage()));
            obj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }                                                                    
        return obj.toString();
    }

    @Override
    public void onClick(View v) {
        // With no history shown, the button only shows a toast; otherwise code 280 asks the server
        // to clear history, and the reply is handled in callback.
        if (v.getId() == R.id.btn_clear) {
            if (searchHisAdapter.isEmpty()) {
                //未填写搜索内容
                showToast(R.string.v2_no_history);
            } else {
                SearchCourseService.clearUserSearchList(this, 280, callback);
            }
        }
    }

    /**
     * 执行搜索处理
     *
     * @param keyWord 关键字
     */
    private void goToSearch(String keyWord) {
        // An empty keyword shows a toast and returns before any intent is built.
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(this, R.string.content_not, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = null;
        // Both categories open the same list screen with KEYWORD and isFromWhere. Only courses add
        // an empty "id" extra and a second analytics event, and each category reports its own
        // search event that includes the keyword.
        if (isCourseType(resType)) {
            // 课程列表处理
            intent = new Intent(this, NewCourseListActivity1.class);
            intent.putExtra("KEYWORD", keyWord);
            intent.putExtra("isFromWhere", "isfromTopSeach");
            intent.putExtra("id", "");
            OperatingReportUtil.onEventSearch(this, "iLearning_new_search_key_click" + keyWord, "新版-搜索-课程列表-关键字:" + keyWord);
            OperatingReportUtil.onEvent(this, "iLearning_new_course_list_click");
        } else if (isZoneType(resType)) {
            // 专区列表处理
            intent = new Intent(this, NewCourseListActivity1.class);
            intent.putExtra("KEYWORD", keyWord);
            intent.putExtra("isFromWhere", "isfromTopSeach");
            OperatingReportUtil.onEventSearch(this, "iLearning_new_search_key_click" + keyWord, "新版-搜索-专区列表-关键字:" + keyWord);
        }
        // The target screen gets the same resType so that it can query the matching category.
        intent.putExtra("resourcetype_engname", resType);
        startActivity(intent);
        PublicUtil.playFowardAnimation(this);
    }

    /**
     * 跳转课程的详情页面
     */
    private void goCourseDetail(V2WholeCourse2Entity item) {
        Intent intent;
        // In the course category, RESERVE_FIELD1 picks the screen: "1" opens course details, "3"
        // opens exam details, and any other value opens the MOOC screen with DOC_ID kept as a
        // string. For example, an item with "3" and DOC_ID "42" sends examinationId 42.
        if (isCourseType(resType)) {
            // Course and exam items need an integer DOC_ID; a MOOC passes it on as a string.
            int courseId = "1".equals(item.getRESERVE_FIELD1()) || "3".equals(item.getRESERVE_FIELD1()) ? Integer.parseInt(item.DOC_ID) : 0;
            if ("1".equals(item.getRESERVE_FIELD1())) {
                intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                intent.putExtra("courseId", courseId);
                OperatingReportUtil.onEvent(this, "iLearning_new_course_detail_click");
            } else if ("3".equals(item.getRESERVE_FIELD1())) {
                // 考试的跳转逻辑
                intent = new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity");
                intent.putExtra("examinationId", courseId);
            } else {
                intent = new Intent("com.huawei.it.ilearning.home.mooc.V2MoocActivity");
                intent.putExtra("h5Type", 1);
                intent.putExtra("classID", item.getRESERVE_NUM_FIELD14());
                intent.putExtra("courseId", item.DOC_ID);
                intent.putExtra("isViture", item.getRESERVE_NUM_FIELD15());
                intent.putExtra("resourceId", item.getRESERVE_FIELD4());
            }
        } else if (isZoneType(resType)) {
            //根据专区id进入专区详情界面
            intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity");
            intent.putExtra("zoneId", item.DOC_ID);
            OperatingReportUtil.onEvent(this, "iLearning_new_zone_home_click");
        } else {
            // A resType outside the two known categories opens nothing.
            return;
        }
        startActivity(intent);
        PublicUtil.playFowardAnimation(this);
    }

    /**
     * 显示搜索类型弹出窗口
     */
    private void showPopWindow() {
        // The popup is built once and reused. Focusable and outside-touchable let a tap elsewhere
        // dismiss it, and both entries share onPopWindowClick.
        if (mpopu == null) {
            View popupView = this.getLayoutInflater().inflate(R.layout.v2_search_category, null);
            mpopu = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen.dp_120), ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvw_course = (TextView) popupView.findViewById(R.id.tvw_course);
            TextView tvw_prefecture = (TextView) popupView.findViewById(R.id.tvw_prefecture);
            tvw_course.setOnClickListener(onPopWindowClick);
            tvw_prefecture.setOnClickListener(onPopWindowClick);
            mpopu.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.faction_share_checkbox));
            mpopu.setOutsideTouchable(true);
            mpopu.setFocusable(true);
            mpopu.setTouchable(true);
            mpopu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Drops the popup directly below the category label with no offset.
        mpopu.showAsDropDown(topBarHolder.tvw_category, 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any menu items.
        return true;
    }

    @Override
    protected void onResume() {
        // History is fetched on every resume, including returns from the results screen, and the
        // reply arrives as code 279 in callback.
        super.onResume();
        //刷新数据
        V2CourseService.findUserSearchList(this, 279, callback);
    }

    /**
     * Empties the adapter's own backing list in place and notifies it. The null check covers calls
     * made before initData has created the adapter.
     */
    private void showEmptyHis() {
        if (searchHisAdapter != null) {
            searchHisAdapter.getData().clear();
            searchHisAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dedupes history into strings, keeping first-occurrence order; for example, ["java", "git",
     * "java"] becomes ["java", "git"]. It returns null for empty or null input, and if an
     * exception occurs the partial list built so far is returned after logging.
     */
    private List<String> getFilterdString(List<V2UserSearchList> userSearches) {
        List<String> newList = null;
        if (EmptyHelper.isEmpty(userSearches)) {
            return newList;
        }

        String search = "";
        try {
            newList = new ArrayList<>();

            for (int i = 0; i < userSearches.size(); i++) {
                search = userSearches.get(i).searchContent;
                if (!newList.contains(search)) {
                    newList.add(search);
                }
            }
        } catch (Exception e) {
            LogTools.e(TAG, e.toString());
        }
        return newList;
    }
}
