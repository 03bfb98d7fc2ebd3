/*
 * Shows the case-classify dialog fragment inside a popup layout, keeping the label type and id
 * passed in the launching intent (both default to 0 if absent). Touching outside closes the popup.
 * Calling sendBroadCast sends those two values to in-app listeners and then closes it.
 */
package huawei.ilearning.apps.cases;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;

import huawei.ilearning.apps.cases.fragment.CaseClassifyDialogFragment;

public class CaseClassifyActivity extends BaseActivity{

    /**
     * Read from the intent in onCreate and sent back unchanged by sendBroadCast.
     */
    public int il_lableType;
    public long il_lableId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_case_float_main);
        il_lableType = getIntent().getIntExtra("il_lableType", 0);
        il_lableId = getIntent().getLongExtra("il_lableId", 0);
        CaseClassifyDialogFragment fragment = new CaseClassifyDialogFragment();
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction ft = mgr.beginTransaction();
        ft.add(R.id.case_classify_popup, fragment);
        ft.commit();
    }

    /**
     * Only touches that no child view consumes reach the activity, so any such tap closes the
     * popup without broadcasting.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
    
    /**
     * The broadcast is local to the app, and finish runs after it is sent, so the result goes out
     * before the popup closes.
     */
    public void sendBroadCast(){
        Intent intent = new Intent("broadcastCaseClassify");
        intent.putExtra("il_lableType", il_lableType);
        intent.putExtra("il_lableId", il_lableId);
        LocalBroadcastManager.getInstance(CaseClassifyActivity.this).sendBroadcast(intent);
        finish();
    }

}
