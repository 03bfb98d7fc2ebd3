/*
 * Shows the classification window as a dialog: the layout is inflated, and its embedded left
 * category list is told to select the 'all' entry at both levels before the view is returned.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.android.R;

public class ClassifyDialogFragment extends DialogFragment {

    private static final int ID_ALL = -12;

    public static ClassifyDialogFragment newInstance() {
        ClassifyDialogFragment frg = new ClassifyDialogFragment();
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.classify_window, container, false);
        // The list is a fragment nested in the inflated layout, so it is looked up through the
        // child fragment manager, not the activity's.
        ClassifyLeftListView lsi = (ClassifyLeftListView) getChildFragmentManager().findFragmentById(R.id.classify_left_list);
        lsi.setSelectId(ID_ALL, ID_ALL);
        return rootView;
    }
}
