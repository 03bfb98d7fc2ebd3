/*
 * Hosts the category picker as a floating screen. On creation it inflates its layout and adds the
 * dialog fragment into the popup container. Any touch delivered to the activity itself finishes it
 * and sends a system-wide close broadcast.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;

public class ClassifyActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_float_main);
	Fragment searchDialogFragment=ClassifyDialogFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.course_classify_popup, searchDialogFragment);
        transaction.commit();
    }
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event after the finish and the close broadcast have been
        // issued.
        finish();
        sendBroadcast(new Intent("com.huawei.action.classfy.dialog.close"));
        return true;
    }
}
