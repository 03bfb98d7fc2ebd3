/*
 * Lists the cases related to one case id in a pull-to-refresh list, fetching one page at a time
 * through CaseService and showing an empty message when the first page comes back empty. The view
 * is inflated once and kept in mView. initView wires up the adapter and the pull listener, then
 * starts a refresh, and the listener's callbacks call loadData with the page number the adapter
 * hands out. Responses land in callBackHandler: onSuccess replaces the adapter contents, and
 * onFinish chooses whether the empty layout shows and reports the current and total page counts to
 * the pull view. Tapping a row opens that case's detail screen and finishes the hosting activity.
 */
package huawei.ilearning.apps.cases.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.university.R;

import huawei.ilearning.apps.cases.CaseDetailActivity;
import huawei.ilearning.apps.cases.adapter.AllCasesAdapter;
import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.service.CaseService;

import java.util.List;

public class CaseRelateFragment extends BaseFragment {

    @ViewInject(com.huawei.it.ilearning.android.R.id.lvw_case)
    private ListView lvw_case;
    @ViewInject(com.huawei.it.ilearning.android.R.id.pull_view_case)
    private PullToRefreshView pull_view_case;
    private AllCasesAdapter mAdapter;
    @ViewInject(com.huawei.it.ilearning.android.R.id.empty_layout)
    private LinearLayout empty_layout;
    @ViewInject(R.id.emptyTxt)
    private TextView emptyTxt;

    private View mView;

    private List<CaseEntity> lstCaseEntities;

    private final int QUERY_CASE_RELATE = 0x11;

    private int caseId;
    private int totalPage;

    /**
     * The case id is kept in a field and sent with every page request, and in the arguments, so
     * a fragment the system recreates through the no-argument constructor lists the same case's.
     */
    public CaseRelateFragment(int caseId) {
        this.caseId = caseId;
        Bundle args = new Bundle();
        args.putInt("caseId", caseId);
        setArguments(args);
    }

    /**
     * Delegating with 0 still stores a caseId argument, so the getInt in onCreateView always finds
     * an entry even when no id was given.
     */
    public CaseRelateFragment() {
        this(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The case id comes back from the arguments when the system recreates the fragment.
        caseId = getArguments().getInt("caseId");
        // Injection and initView run only for the first view, so coming back to this fragment
        // reuses the existing list and does not start a second initial refresh.
        if (mView == null) {
            mView = inflater.inflate(com.huawei.it.ilearning.android.R.layout.case_relate_list, null);
            IOCUtils.inject(this, mView);
            initView();
        }

        return mView;
    }

    private void initView() {

        // Built before any request has run, while lstCaseEntities is still null; rows arrive later
        // through mAdapter.refresh in onSuccess.
        mAdapter = new AllCasesAdapter(getActivity(), lstCaseEntities);
        lvw_case.setAdapter(mAdapter);
        // Kept hidden until onFinish knows whether the first page had any rows.
        empty_layout.setVisibility(View.GONE);
        emptyTxt.setText(LanguageInfo.l_no_related[LanguageInfo.CURRENT_LANGUAGE_INDEX]);

        pull_view_case.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // The adapter supplies and tracks the page number, and onFinish reads it back
                // through getCurrentPage to tell a first-page result from a later one.
                loadData(mAdapter.loadingFirstPage());
            }

            @Override
            public void onLoadMore() {
                loadData(mAdapter.loadingNextPage());
            }
        });

        executeRefresh();
    }

    public void executeRefresh() {
        // pull_view_case is null until onCreateView has injected the views, so a call made before
        // then does nothing.
        if (pull_view_case != null) {
            pull_view_case.executeRefresh();
        }
    }

    @OnItemClick(com.huawei.it.ilearning.android.R.id.lvw_case)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, CaseDetailActivity.class);
        intent.putExtra("intent_extra_case_id", mAdapter.getItem(position).il_caseId);
        startActivity(intent);
        // The hosting activity is closed, so leaving the detail screen does not come back to this
        // list.
        mContext.finish();
    }

    private void loadData(int page) {
        try {
            // Every page request carries the stored caseId and the adapter's page size.
            // QUERY_CASE_RELATE tags the request so that onSuccess can recognise it; an exception
            // while issuing the call is only logged.
            CaseService.queryRelateCasesList(getActivity(), QUERY_CASE_RELATE, callBackHandler, caseId, page,
                    mAdapter.getPageSize());

        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * 异步请求反馈
     */
    private EntityCallbackHandlerExtra callBackHandler = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            switch (requestCode) {

            case QUERY_CASE_RELATE:
                lstCaseEntities = re.getList(CaseEntity.class);
                mAdapter.refresh(lstCaseEntities);
                totalPage = re.totalPage;
                break;
            }

        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            // Clearing the list makes onFinish treat a failed first page the same as an empty one.
            lstCaseEntities = null;
        }

        @Override
        public void onFinish(int requestCode) {
            // If page 1 returns 0 rows or fails, the empty layout is shown and attached as the
            // list's empty view; on page 3 an empty result leaves it hidden.
            if (mAdapter.getCurrentPage() == 1 && (lstCaseEntities == null || lstCaseEntities.size() == 0)) {
                empty_layout.setVisibility(View.VISIBLE);
                lvw_case.setEmptyView(empty_layout);
            } else {
                empty_layout.setVisibility(View.GONE);
            }
            // totalPage keeps its last successful value after a failure, so the pull view still
            // gets a page count to compare against.
            pull_view_case.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
        }
    };
}
