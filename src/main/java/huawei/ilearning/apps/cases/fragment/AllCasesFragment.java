/*
 * Shows a pull-to-refresh list of cases filtered by an optional classification label. Pages are
 * requested through queryListDateForCache, and a successful first-page result replaces the adapter
 * contents and is stored with insertFirstPageDatasToDB. The classify button opens
 * CaseClassifyActivity with the current label. A local broadcast on BROADCAST_CASE_CLASSIFY writes
 * the new label type and id into this fragment and starts a refresh. Text from the search box is
 * not applied to this list: a non-empty key is handed to SearchResultActivity and then cleared.
 * The view is inflated once, and later onCreateView calls return the same view.
 */
package huawei.ilearning.apps.cases.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.SearchResultActivity;
import com.huawei.it.ilearning.android.customwidget.EditTextWithDel;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.cases.CaseClassifyActivity;
import huawei.ilearning.apps.cases.CaseDetailActivity;
import huawei.ilearning.apps.cases.adapter.AllCasesAdapter;
import huawei.ilearning.apps.cases.entity.CaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部案例列表
 */
public class AllCasesFragment extends BasicFragment {
    /**
     * Action the receiver listens for; a broadcast with it replaces il_lableType and il_lableId
     * and reloads the list.
     */
    public static final String BROADCAST_CASE_CLASSIFY = "broadcastCaseClassify";
    @ViewInject(R.id.cases_lst)
    private ListView cases_lst;
    @ViewInject(R.id.cases_pull_refresh_view)
    private PullToRefreshView cases_pull_refresh_view;
    @ViewInject(R.id.search_layout)
    private EditTextWithDel search_layout;
    @ViewInject(R.id.btn_classfy)
    private Button btn_classfy;

    private View mView;
    private List<CaseEntity> mList;
    /**
     * Set to 1 in initView and used both as the request code and as the caseType query value; the
     * callback only handles request code 1.
     */
    private int type_list;
    private AllCasesAdapter mAdapter;

    // 分类Id
    private long il_lableId;
    // 分类类型
    private int il_lableType;
    /**
     * Total page count from the latest successful result, passed to the pull view together with
     * the adapter's current page.
     */
    private int totalPage;
    /**
     * Sent with every list request; it is null until a search runs and is reset to null after a
     * successful search.
     */
    private String searchKey;

    /**
     * The receiver registers itself in its constructor, so creating it in initView is what
     * subscribes this fragment; onDestroy unregisters it.
     */
    private CaseClassifyReceiver receiver;

    public static AllCasesFragment getInstance() {
        AllCasesFragment mFragment = new AllCasesFragment();
        return mFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept here because initView and the receiver constructor use mContext, and both run after
        // attachment.
        mContext = activity;
    }

    /**
     * Must run after IOCUtils.inject, because it dereferences the injected views; onCreateView
     * calls it only on first inflation.
     */
    public void initView() {
        mList = new ArrayList<CaseEntity>();
        mAdapter = new AllCasesAdapter(mContext, mList);
        cases_lst.setAdapter(mAdapter);
        type_list = 1;
        cases_pull_refresh_view.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // The adapter's page number is reduced by one before it is sent, so a first page
                // of 1 goes out as page 0.
                loadData((mAdapter.loadingFirstPage() - 1), type_list);
            }

            @Override
            public void onLoadMore() {
                // The same minus-one mapping applies to the next page, e.g. adapter page 3 is
                // requested as 2.
                loadData(mAdapter.loadingNextPage() - 1, type_list);
            }
        });

        // 设置搜索框事件监听
        search_layout.setOnEditWithDelListener(new EditTextWithDel.EditTextWithDelListener() {

            @Override
            public void topicClick() {
            }

            @Override
            public void edtClick() {

            }

            @Override
            public void edtAction() {
                // The keyboard action and the button both lead to the same search routine.
                search();
            }

            @Override
            public void btnClick() {
                search();
            }
        });
        btn_classfy.setVisibility(View.VISIBLE);
        receiver = new CaseClassifyReceiver();
    }

    public class CaseClassifyReceiver extends BroadcastReceiver {

        /**
         * Registration uses mContext, so the receiver can only be built after onAttach has stored
         * the activity.
         */
        public CaseClassifyReceiver() {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(this,
                    new IntentFilter(BROADCAST_CASE_CLASSIFY));
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // Missing extras default to 0, and a type of 0 with an id of 0 is treated below as
                // no classification.
                il_lableType = intent.getIntExtra("il_lableType", 0);
                il_lableId = intent.getLongExtra("il_lableId", 0);
                // The value stored under getSPName() is reset to -1 before the refresh starts.
                SharedPreferencesUtil.putLong(context, getSPName(), -1);
                // Starts a refresh of the pull view so that the list is reloaded with the label
                // values stored just above.
                cases_pull_refresh_view.executeRefresh();

                // The button background shows whether a label filter is active.
                if (il_lableId == 0 && il_lableType == 0) {
                    btn_classfy.setBackgroundResource(R.drawable.classfy_default);
                } else {
                    btn_classfy.setBackgroundResource(R.drawable.classfy_chosen);
                }
            }
        }

    }

    @Override
    public void onLanguageChange(int lcyc) {
        // Reloads the hint text so it follows the newly chosen language.
        search_layout.setHint(getString(R.string.tips_search));
        super.onLanguageChange(lcyc);
    }

    /**
     * requestCode doubles as the caseType value. The flag after true is 0 for request code 1 and 1
     * otherwise, and a label id of 0 is sent as -1. Example: with no label and type_list 1, page 0
     * goes out with caseType "1", flag 0, lableType "0" and lableId -1.
     */
    public void loadData(int pageNum, int requestCode) {
        // 未选择分类时按-1请求
        long lableId = il_lableId == 0 ? -1 : il_lableId;
        queryListDateForCache(new String[] { "caseType" },
                new String[] { requestCode + "" }, callBackHandler, requestCode,
                CaseEntity.GET_ALL_LIST, CaseEntity.class, true,
                (requestCode == 1 ? 0 : 1),
                searchKey, pageNum, mAdapter.getPageSize(),
                il_lableType + "", lableId);
    }

    /**
     * Left empty; list loading goes through the two-argument overload above.
     */
    @Override
    public void loadData(int pageNum) {

    }

    @Override
    public void initData() {

    }

    private EntityCallbackHandlerExtra callBackHandler = new EntityCallbackHandlerExtra() {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int requestCode, ResultEntity res) {
            switch (requestCode) {
                case 1:
                    // Replaces mList with the new page; success results for request codes other
                    // than 1 are ignored.
                    mList = res.getList(CaseEntity.class);
                    totalPage = res.totalPage;
                    mAdapter.refresh(mList);
                    cases_pull_refresh_view.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);

                    // caseType is stamped after the adapter refresh but before the database
                    // insert, so cached rows carry the same caseType that is used as their key.
                    for (CaseEntity bean : mList) {
                        bean.caseType = type_list;
                    }

                    insertFirstPageDatasToDB(new String[] { "caseType" }, new String[] { type_list
                            + "" }, mList, CaseEntity.class, res, true);
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            // Ends the pull animation on failure; onFinish below does the same.
            cases_pull_refresh_view.onRefreshOrLoadComplete();
        }

        @Override
        public void onFinish(int requestCode) {
            cases_pull_refresh_view.onRefreshOrLoadComplete();
        }

    };

    @OnItemClick(R.id.cases_lst)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen for the tapped row, identified by its case id.
        Intent intent = new Intent(mContext, CaseDetailActivity.class);
        intent.putExtra("intent_extra_case_id",
                mAdapter.getItem(position).il_caseId);
        startActivity(intent);
    }

    /**
     * 搜索
     */
    public void search() {
        searchKey = search_layout.getText().toString().trim();
        PublicUtil.hidenSoftInput(mContext, search_layout);
        // When the key is empty, a toast is shown and searchKey stays an empty string, which later
        // list requests then send.
        if (TextUtils.isEmpty(searchKey)) {
            PublicUtil.showToast(getActivity(), getString(R.string.l_cases_searchkey_is_empty));
        } else {
            Intent mIntent = new Intent(mContext, SearchResultActivity.class);
            mIntent.putExtra("key", searchKey);
            // Cleared right away so that later list refreshes do not carry the search term.
            searchKey = null;
            startActivity(mIntent);
            OperatingReportUtil.onEvent(getActivity(),
                    "iLearning_studyCenter_case_search_click");

            search_layout.setText("");
        }
    }

    @OnClick({ R.id.btn_classfy })
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_classfy:
                Intent intent = new Intent();
                intent.setClass(mContext, CaseClassifyActivity.class);
                // The current selection is passed along so the classification screen can mark it.
                intent.putExtra("il_lableId", il_lableId);
                intent.putExtra("il_lableType", il_lableType);
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Any exception thrown while unregistering is printed and swallowed.
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view skips injection, initView and the first load, so these run only once per
        // fragment instance.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.cases_list, null);
        IOCUtils.inject(this, mView);
        initView();
        // Starts the initial load of the first page when the view is first created.
        loadData((mAdapter.loadingFirstPage() - 1), type_list);
        return mView;
    }
}
