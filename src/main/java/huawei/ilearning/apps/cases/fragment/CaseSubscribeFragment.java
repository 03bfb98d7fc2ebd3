/*
 * Shows the subscribed-cases list with a search box and a classify button. Pages are requested
 * through the inherited queryListDateForCache, filtered by "caseType" set to type_list, and the
 * rows returned are written back through insertFirstPageDatasToDB under the same key. A receiver
 * for "intent.cases.refresh" starts a pull refresh; it is registered when the view is built or
 * reused and unregistered in onDestroyView, so the two calls stay paired. refreshSubList lets a
 * parent push a list straight into the adapter. Search does not filter this list; it passes the
 * key to SearchResultActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.SearchResultActivity;
import com.huawei.it.ilearning.android.customwidget.EditTextWithDel;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.cases.CaseClassifyActivity;
import huawei.ilearning.apps.cases.CaseDetailActivity;
import huawei.ilearning.apps.cases.adapter.AllCasesAdapter;
import huawei.ilearning.apps.cases.entity.CaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CaseSubscribeFragment extends BasicFragment {
    private View mView;
    private AllCasesAdapter mAdapter;
    private IntentFilter filter;
    private List<CaseEntity> mList;

    private int totalPage;

    // 案例类型
    private int type_list;

    // 第一次请求数据
    public boolean isFirst = true;

    @ViewInject(R.id.cases_lst)
    private ListView cases_lst;
    @ViewInject(R.id.cases_pull_refresh_view)
    private PullToRefreshView cases_pull_refresh_view;
    @ViewInject(com.huawei.it.university.R.id.emptyTxt)
    private TextView emptyTxt;
    @ViewInject(R.id.empty_layout)
    private View emptyView;
    @ViewInject(R.id.search_layout)
    private EditTextWithDel search_layout;
    // 搜索关键字
    private String searchKey;

    // 刷新广播接收器
    private BroadcastReceiver refreshReceiver = null;

    public static CaseSubscribeFragment getInstance() {
        return new CaseSubscribeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is used for receiver registration, the classify and detail intents and the
        // adapter.
        mContext = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView or in the reuse branch of onCreateView, so the
        // next onCreateView can register again without registering the receiver twice.
        if (refreshReceiver != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, adapter and receiver already exist here, and only the registration needs
        // repeating because onDestroyView removed it.
        if (mView != null) {
            mContext.registerReceiver(refreshReceiver, filter);
            return mView;
        } else {
            mView = inflater.inflate(R.layout.cases_list, null);
            IOCUtils.inject(this, mView);
            initView();
            return mView;
        }
    }

    public void initView() {
        // Starts with an empty non-null list, so the adapter has rows to work on before the first
        // response.
        mList = new ArrayList<CaseEntity>();
        mAdapter = new AllCasesAdapter(mContext, mList);
        cases_lst.setAdapter(mAdapter);

        emptyTxt.setText(R.string.l_cases_have_subscribe_no);
        // The ListView switches between emptyView and the rows as the adapter's count changes.
        cases_lst.setEmptyView(emptyView);

        // 0 is the case type for subscribed rows, the same "0" filter CasesHomeFragment uses when
        // it caches this list.
        type_list = 0;

        cases_pull_refresh_view.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // The adapter's page number is shifted down by one before it is sent; for example,
                // a first page numbered 1 is requested as page 0.
                loadData(mAdapter.loadingFirstPage() - 1, type_list);
            }

            @Override
            public void onLoadMore() {
                loadData(mAdapter.loadingNextPage() - 1, type_list);
            }
        });
        search_layout.setOnEditWithDelListener(new EditTextWithDel.EditTextWithDelListener() {

            public void topicClick() {

            }

            public void edtClick() {

            }

            public void edtAction() {

                search();
            }

            public void btnClick() {

                search();

            }
        });
        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("intent.cases.refresh".equals(action)) {
                    // Any broadcast with this action reloads the list through the pull view's own
                    // refresh path.
                    cases_pull_refresh_view.executeRefresh(false);
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("intent.cases.refresh");

        if (refreshReceiver != null) {
            mContext.registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 异步请求反馈
     */
    private EntityCallbackHandlerExtra callBackHandler = new EntityCallbackHandlerExtra() {

        @Override
        public void onFinish(int requestCode) {
            // This is the only completion call on failure; on success the paged form in onSuccess
            // has already been called with the page counts.
            cases_pull_refresh_view.onRefreshOrLoadComplete();
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            switch (requestCode) {
            // Only code 0 is handled; loadData passes listType in the position after the handler,
            // and type_list is always 0 here.
            case 0:
                mList = re.getList(CaseEntity.class);
                totalPage = re.totalPage;
                // Made visible before refresh; the ListView's empty-view handling hides it again
                // once the adapter reports rows.
                emptyView.setVisibility(View.VISIBLE);
                mAdapter.refresh(mList);
                cases_pull_refresh_view.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
                // Rows are tagged after being handed to the adapter, so they match the caseType
                // filter used when the cache is read back in loadData.
                for (CaseEntity caseEntity : mList) {
                    caseEntity.caseType = type_list;
                }
                insertFirstPageDatasToDB(new String[] { "caseType" }, new String[] { type_list + "" }, mList, CaseEntity.class,
                        re, true);
                break;
            default:
                break;
            }

        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            cases_pull_refresh_view.onRefreshOrLoadComplete();
        }
    };

    public void loadData(int page, int listType) {
        // The same caseType value is used both as the cache filter and as the fourth argument. The
        // flag after true is 1 only for list type 0, and the current searchKey and the adapter's
        // page size go with each page.
        queryListDateForCache(new String[] { "caseType" }, new String[] { listType + "" }, callBackHandler, listType,
                CaseEntity.GET_ALL_LIST, CaseEntity.class, true, listType == 0 ? 1 : 0, searchKey, page,
                mAdapter.getPageSize(), 0, null);
    }

    public void refreshSubList(List<CaseEntity> list) {
        // emptyView and mAdapter stay null until initView has run, so a list pushed in before this
        // fragment's view exists is dropped.
        if (emptyView != null && mAdapter != null) {
            emptyView.setVisibility(View.VISIBLE);
            mAdapter.refresh(list);
        }
    }

    @OnItemClick(R.id.cases_lst)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, CaseDetailActivity.class);
        intent.putExtra("intent_extra_case_id", mAdapter.getItem(position).il_caseId);
        startActivity(intent);
    }

    public void search() {
        // The key is trimmed, so input made only of spaces counts as empty and only produces the
        // toast.
        searchKey = search_layout.getText().toString().trim();
        PublicUtil.hidenSoftInput(mContext, search_layout);
        if (TextUtils.isEmpty(searchKey)) {
            PublicUtil.showToast(getActivity(), getString(R.string.l_cases_searchkey_is_empty));
        }

        else {
            Intent mIntent = new Intent(mContext, SearchResultActivity.class);
            mIntent.putExtra("key", searchKey);
            // Cleared straight after being copied into the intent, so later loadData calls do not
            // send it as a filter.
            searchKey = null;
            startActivity(mIntent);
            search_layout.setText("");
        }
    }

    @OnClick({ R.id.btn_classfy })
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.btn_classfy:
            Intent intent = new Intent();
            intent.setClass(mContext, CaseClassifyActivity.class);
            mContext.startActivity(intent);
            break;

        default:
            break;
        }

    }

    @Override
    public void loadData(int page) {

    }

}
