/*
 * Shows one centred text view holding the lectures_todo string as the whole page, set after the
 * base onCreateView has run its own setup.
 */
package com.huawei.it.university.find.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.university.R;

/**
 *  发现：该页尚未开放，显示"敬请期待"
 */
public class FindsMainFragment extends AppSupportFragment {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        TextView notice = new TextView(mContext);
        notice.setGravity(Gravity.CENTER);
        notice.setText(R.string.lectures_todo);
        setContentView(notice);
    }
}
