/*
 * Shows a course schedule as a divided RecyclerView list, with entries grouped by day.
 * handlerResult rebuilds the public list in place and passes it to the adapter if the view exists.
 * Otherwise the list is kept until onCreateView builds an adapter over it. The inflated view is
 * cached, but a new layout manager and adapter are made on every onCreateView call.
 */
package com.huawei.it.ilearning.ftf.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.adapter.FtfCatalogAdapter;
import com.huawei.it.ilearning.ftf.entity.V2FtfCatalogEntity;
import com.huawei.it.ilearning.ftf.entity.V2FtfCatalogGroupEntity;
import android.support.v7.widget.DividerItemDecoration;
import com.huawei.it.ilearning.libray.AppSupportFragment;

import java.util.ArrayList;
import java.util.List;

public class V2FtfTocFragment extends AppSupportFragment {
    private static final String TAG = "V2FtfTocFragment";
    private RecyclerView listview;
    private FtfCatalogAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private View view;
    /**
     * The same list object is handed to each new adapter, so handlerResult clears and refills it
     * rather than replacing it.
     */
    public List<V2FtfCatalogGroupEntity> list = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.ftf_catalogue, null);
            view = buildLoadingView(view);
        }
        // This runs even when the cached view is reused, so each onCreateView gets a fresh adapter
        // over the current list.
        initView();
        fillDataToView();
        return view;
    }

    private void initView() {
        RecyclerView oldListview = listview;
        listview = (RecyclerView) view.findViewById(R.id.listview);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        listview.setLayoutManager(mLinearLayoutManager);
        mAdapter = new FtfCatalogAdapter(mContext, list);
        listview.setAdapter(mAdapter);
        // The divider is added only when a new RecyclerView was found, that is on first inflation;
        // reusing the cached view would otherwise stack one divider per onCreateView. The value 1
        // is DividerItemDecoration.VERTICAL.
        if (listview != oldListview) {
            listview.addItemDecoration(new DividerItemDecoration(mContext, 1));
        }
    }
    private void fillData(List<V2FtfCatalogGroupEntity> detailEntity) {
        // Before the page is built the schedule stays in list, which initView shows.
        if (view == null) {
            return;
        }
        if (mAdapter == null) {
            initView();
        }
        mAdapter.refresh(detailEntity);
    }

    /**
     * Only consecutive entries with equal dayNo share a group. For example, days 1,1,2,1 give
     * three groups: day 1 with two entries, day 2 with one, and day 1 again with one. An empty
     * tocList leaves list empty and refreshes the adapter with it.
     */
    public void handlerResult(List<V2FtfCatalogEntity> tocList) {
        String currDay = "";
        list.clear();
        V2FtfCatalogGroupEntity group = new V2FtfCatalogGroupEntity();
        for (int i = 0; i < tocList.size(); i++) {
            V2FtfCatalogEntity catalogEntity = tocList.get(i);
            if (currDay.equals(catalogEntity.dayNo)) {
                group.cList.add(catalogEntity);
            }else {
                currDay = catalogEntity.dayNo;
                group = new V2FtfCatalogGroupEntity();
                group.dayNo = currDay;
                group.cList.add(catalogEntity);
                list.add(group);
            }

        }
        fillData(list);
    }
}
