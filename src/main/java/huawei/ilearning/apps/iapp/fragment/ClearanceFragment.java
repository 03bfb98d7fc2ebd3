/*
 * Builds twelve entry items from fixed title and drawable arrays and shows them in a GridView
 * through ClearanceAdapter. The root view is inflated once and kept in mView, and initData runs
 * only on that first inflation.
 */
package huawei.ilearning.apps.iapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.iapp.adapter.ClearanceAdapter;
import huawei.ilearning.apps.iapp.entity.AccessEntiry;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长路径 入口界面
 *  
 */

public class ClearanceFragment extends BasicFragment implements View.OnClickListener {
    /**
     * view
     */
    View                   mView;
    /**
     * grid view
     */
    private GridView       gridView; // 通过控件的Id获取对应的控件
    /**
     * 进入实体类
     */
    private List<AccessEntiry>     date; // 存放入口数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across onCreateView calls, so a returning fragment reuses the same
        // grid and adapter instead of rebuilding them.
        if (mView == null) {
            mView = inflater.inflate(R.layout.clear_fragment, null);
            initData();
        }
        return mView;
    }

    @Override
    public void initData() {
        // Both arrays hold twelve entries read by the same index; the loop bound comes from
        // colors, so titles must be at least as long.
        String[] titles={"训战方案","从需求到目标","训战学习设计","教官赋能","占地赋能",
                "训战云","学员出营评估","训战价值评估","循环案例分享","训战赋能项目实施 条件/经验/挑战","",""};
        int colors[] = { R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
                R.drawable.bg_5,R.drawable.bg_6,R.drawable.bg_7,
                R.drawable.bg_8,R.drawable.bg_9,R.drawable.bg_10,R.drawable.bg_11,R.drawable.bg_12};
        date = new ArrayList<AccessEntiry>();
        AccessEntiry entity;
        for (int i = 0; i < colors.length; i++) {
            entity = new AccessEntiry();
            // The color field receives a drawable resource id, not a colour value.
            entity.color = colors[i];
            entity.title = titles[i];
            // Indexes 0 to 11 fit in a byte, so the cast keeps each value unchanged.
            entity.entranceNo=(byte) i;       
            date.add(entity);
        }
        gridView = (GridView) mView.findViewById(R.id.acsess_gridview);
        // 对应Fragment与对应的配置文件
        ClearanceAdapter adapter = new ClearanceAdapter(getActivity(), date);
        gridView.setAdapter(adapter);

    }

    @Override
    public void loadData(int accessType) {

    }

    @Override
    public void onClick(View v) {

    }

}
