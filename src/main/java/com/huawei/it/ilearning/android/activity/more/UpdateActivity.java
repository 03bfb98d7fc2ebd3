/*
 * Screen that starts a client upgrade check as soon as it opens and closes itself when the check
 * reports back, when its root layout is tapped, or when Back is pressed. MPUpgradeManager receives
 * checkHandler and sends its results there as messages.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.it.ilearning.android.R;
import com.huawei.mjet.activity.MPBaseActivity;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;

import huawei.ilearning.App;

public class UpdateActivity extends MPBaseActivity implements View.OnClickListener
{
    /**
     * Created while the activity is built, so messages from the upgrade check are handled on the
     * main thread.
     */
    private Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            // Each of the three listed codes shows the same no-permission toast, and any other
            // code shows nothing.
            switch (msg.what)
            {
                case 1048577:
                    App.showToast(UpdateActivity
                            .this.getString(R.string.l_no_popedom));
                    break;
                case 1048578:
                case 1048579:
                    App.showToast(UpdateActivity
                            .this.getString(R.string.l_no_popedom));
                    break;
                default:
                    break;
            }
            // The screen closes after every message, whatever its code.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setNavigationBarVisiability(View.GONE);

        setContentView(R.layout.update_main);

        MPHttpErrorHandler error = new MPHttpErrorHandler(this);

        // checkHandler is handed over here, so the upgrade manager's results come back to it.
        MPUpgradeManager.getInstance().upgradeClient(this, error, checkHandler, false, false);
        // A tap anywhere on the root layout goes to onClick, which closes the screen.
        RelativeLayout rly_update_main = (RelativeLayout) findViewById(R.id.rly_update_main);
        rly_update_main.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        finish();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

}
