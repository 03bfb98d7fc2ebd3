/*
 * Hosts a FactionFragment that shows one circle's dynamic detail, chosen by an id from the launch
 * intent. initData builds the fragment, sets its id and selected flag, then places it in
 * layout_main. When a push notification brings the screen forward again, the fragment is
 * refreshed.
 */
package huawei.ilearning.apps.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.base.view.annotation.ViewInject;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.fragment.FactionFragment;

public class FactionDynamicDetailActivity extends BaseFragmentActivity
{

	@ViewInject(R.id.header_title) TextView header_title;
	@ViewInject(R.id.header_content_layout) RelativeLayout header_content_layout;

	FactionFragment oFactionFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.singer_faction_dynamic_main);
	}
	
	@Override
	public void initData()
	{
		super.initData();
		// 动态点击传递过来的参数
		int factionId = getIntent().getIntExtra("intent.extra.faction.dynamic.detail.id", -1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		oFactionFragment = new FactionFragment();
		oFactionFragment.setSelectedWhenInit(true);
		this.openHeaderLeftBtn();
		setTitle(getString(R.string.detail));
		oFactionFragment.setFactionDetailID(factionId);
		transaction.replace(R.id.layout_main, oFactionFragment);
		transaction.commit();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Stored so later getIntent calls see the new intent; the notification flag is then
		// removed so a repeat check does not refresh twice.
		setIntent(intent);
		if (getIntent().getBooleanExtra("com.huawei.it.ilearning.android.pushmes.receiver.extra_push_is_notification", false))
		{
			getIntent().removeExtra("com.huawei.it.ilearning.android.pushmes.receiver.extra_push_is_notification");
			// Null until initData has built the fragment.
			if (oFactionFragment != null)
			{
				oFactionFragment.refreshView();
			}
		}
	}
}
