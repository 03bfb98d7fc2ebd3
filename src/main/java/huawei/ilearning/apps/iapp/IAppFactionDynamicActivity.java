/*
 * Hosts a faction fragment inside a titled screen whose colour, faction id and caching mode come
 * from the launching intent. onCreate only sets the layout, and initData then styles the title
 * bar, builds and configures a FactionFragment and swaps it into the main container. The
 * @ViewInject fields are read in initData, so they must already be bound when it runs. Tapping
 * either back control closes the screen.
 */
package huawei.ilearning.apps.iapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.fragment.FactionFragment;

public class IAppFactionDynamicActivity extends BaseFragmentActivity {

    /**
     * Public so callers can set this boolean extra; it controls the fragment's caching, inverted,
     * in initData.
     */
    public static final String INTENT_HAS_FACTION_DYNAMIC = "intent.has.faction.dynamic";

    @ViewInject(com.huawei.it.ilearning.exam.R.id.tvw_title)
    private TextView tvw_title;

    @ViewInject(R.id.rly_left)
    private RelativeLayout rly_left;

    @ViewInject(R.id.rly_title)
    private RelativeLayout rly_title;

    @ViewInject(R.id.view_left)
    private View view_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iapp_faction_dynamic_main);

    }

    @Override
    public void initData() {
        super.initData();

        // A missing extra yields -1, which is passed to the fragment unchanged.
        int factionId = getIntent().getIntExtra("intent.extra.faction.dynamic.detail.id", -1);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        FactionFragment oFactionFragment = new FactionFragment();
        oFactionFragment.setSelectedWhenInit(true);
        String bg=getIntent().getStringExtra("intent.extra.faction.title.color");
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example "#3366FF"
        // gives an opaque blue bar.
        rly_title.setBackgroundColor(Color.parseColor(bg));
        tvw_title.setText(getString(com.huawei.it.university.R.string.v2_cbg_study_circle));
        oFactionFragment.setShowLine(false);
        // Caching is the inverse of the extra: an absent extra reads as false and enables the
        // cache, while true disables it.
        oFactionFragment.setCache(!getIntent().getBooleanExtra(INTENT_HAS_FACTION_DYNAMIC, false));
        oFactionFragment.setFactionDetailID(factionId);
        // replace removes whatever fragment already sits in layout_main, so running this again
        // swaps the fragment instead of stacking a second one.
        fragmentTransaction.replace(R.id.layout_main, oFactionFragment);
        fragmentTransaction.commit();
    }

    /**
     * Both back controls share one branch that finishes the activity.
     */
    @OnClick({
            R.id.rly_left, R.id.view_left
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_left:
            case R.id.view_left:
                finish();
                break;
            default:
                break;
        }
    }

}
