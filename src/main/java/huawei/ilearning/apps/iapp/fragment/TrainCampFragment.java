/*
 * Shows a placeholder page: the whole view is one centred TextView built in code with the
 * "function not" string. initData and loadData are empty, so nothing is fetched.
 */
package huawei.ilearning.apps.iapp.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.BasicFragment;

/**
 * 训战营页面：暂无内容，只提示此功能暂未开放
 */
public class TrainCampFragment extends BasicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tvw_notice = new TextView(getActivity());
        tvw_notice.setGravity(Gravity.CENTER);
        tvw_notice.setText(R.string.function_not);
        return tvw_notice;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData(int accessType) {

    }

}
