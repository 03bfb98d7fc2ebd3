/*
 * Fragment base that adds abstract initData and paged loadData hooks, plus a toast that does
 * nothing before onAttach sets the context.
 */
package com.huawei.it.ilearning.libray;

import android.widget.Toast;

/**
 * V2 Fragment基类：initData 初始化界面数据，loadData 按页加载
 */
public abstract class V2BaseFragment extends AppSupportFragment {

    public abstract void initData();

    public abstract void loadData(int page);

    public void showToast(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
