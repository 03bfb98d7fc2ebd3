/*
 * Wraps a row's root view so that subclasses can find child views within that row.
 */
package com.huawei.it.university.adapter;

import android.view.View;

public class BaseHolder {
    View mConvertView;

    public BaseHolder(View convertView) {
        mConvertView = convertView;
    }

    public View findViewById(int id) {
        return mConvertView.findViewById(id);
    }

}
