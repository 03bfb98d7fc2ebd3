/*
 * Shows child case classifications in a list inside a fragment. The item whose id matches the host
 * activity's il_lableId is marked as selected. Tapping an item writes its id back to the activity
 * and calls the activity's sendBroadCast. The root view is inflated and injected only once, then
 * cached and reused.
 */
package huawei.ilearning.apps.cases.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.cases.CaseClassifyActivity;
import huawei.ilearning.apps.cases.adapter.CaseClassifyAdapter;
import huawei.ilearning.apps.cases.entity.CaseClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * Right list of child classifications. setData should be called before the view is created; without
 * it the list is shown empty.
 */
public class CaseClassifyRightFragment extends BasicFragment {

    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    @ViewInject(android.R.id.list)
    private ListView mListView;

    private CaseClassifyAdapter mAdapter;

    private List<CaseClassify> data;

    /**
     * Cached root view, so injection and initData run only on the first onCreateView call.
     */
    private View mView;

    public void setData(List<CaseClassify> data) {
        this.data = data;
    }

    public static CaseClassifyRightFragment getInstance() {
        CaseClassifyRightFragment mFragment = new CaseClassifyRightFragment();
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.classify_list_left, null);
            IOCUtils.inject(this, mView);
            initData();
        }
        return mView;
    }

    @Override
    public void loadData(int pageNum) {
    }

    @Override
    public void initData() {
        // loadData does nothing here, so the progress bar is hidden straight away.
        progressBar.setVisibility(ViewGroup.GONE);
        if (data == null) {
            data = new ArrayList<CaseClassify>();
        }
        mAdapter = new CaseClassifyAdapter(getActivity(), data);
        mListView.setDivider(null);
        // The first match sets selectIndex and the loop stops. For example, with ids [3, 7, 7] and
        // label 7, selectIndex becomes 1. With no match, the adapter's default is kept.
        for (int i = 0; i < data.size(); i++) {
            CaseClassify c = data.get(i);
            // The cast throws ClassCastException if the host is not a CaseClassifyActivity.
            if (c.il_id == ((CaseClassifyActivity) getActivity()).il_lableId) {
                mAdapter.selectIndex = i;
                break;
            }
        }
        mListView.setAdapter(mAdapter);
    }

    @OnItemClick(android.R.id.list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CaseClassify classify = mAdapter.getItem(position);
        CaseClassifyActivity activity = (CaseClassifyActivity) getActivity();
        // The new id is stored on the activity before the broadcast is sent.
        activity.il_lableId = classify.il_id;
        activity.sendBroadCast();
    }
}
