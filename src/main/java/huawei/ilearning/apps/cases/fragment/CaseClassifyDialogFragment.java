/*
 * Inflates the category picker layout and, on first creation only, adds the left category fragment
 * to it through the child fragment manager.
 */
package huawei.ilearning.apps.cases.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.android.R;

/**
 * 案例分类选择的内容：左侧一级分类列表，右侧为选中分类的子分类（由左侧列表替换进来）
 */
public class CaseClassifyDialogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.classify_case_window, container, false);
        // 左侧列表加在本页的子FragmentManager中，它替换右侧列表时用的也是这一个
        if (getChildFragmentManager().findFragmentById(R.id.case_classify_left_list) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.case_classify_left_list, new CaseClassifyLeftFragment()).commit();
        }
        return rootView;
    }
}
