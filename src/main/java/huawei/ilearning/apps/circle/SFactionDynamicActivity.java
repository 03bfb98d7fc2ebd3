/*
 * Hosts a single FactionFragment, placed in layout_main, for the faction id from the intent (-1
 * when absent), marked selected at creation. initData adds the header's left button and uses the
 * intent's faction name as the title.
 */
package huawei.ilearning.apps.circle;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.fragment.FactionFragment;

/**
 * 圈子列表动态，每个圈子下面可以有好多动态列表
 *
 */
public class SFactionDynamicActivity extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.singer_faction_dynamic_main);
		int factionID = getIntent().getIntExtra("intent.extra.faction.id", -1);
		FragmentTransaction oFT = getSupportFragmentManager().beginTransaction();
		FactionFragment oFactionFragment = new FactionFragment();
		oFactionFragment.setFactionID(factionID);
		// Flags the fragment as already selected when it first initialises.
		oFactionFragment.setIsSelectedWhenInit(true);
		oFT.replace(R.id.layout_main, oFactionFragment);
		oFT.commit();
    }
    
    @Override
    public void initData() {
    	super.initData();
    	openHeaderLeftBtn();
    	setTitle(getIntent().getStringExtra("intent.extra.faction.name"));
    }
}
