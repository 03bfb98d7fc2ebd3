/*
 * Empty activity that adds nothing to its base screen class.
 */
package huawei.ilearning.apps.mooc;

import com.huawei.it.ilearning.android.activity.BaseActivity;

public class MoocTestActivity extends BaseActivity {
    
}
