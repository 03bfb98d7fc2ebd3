/*
 * Reads an app id from the launching intent, defaulting to -1 when the extra is absent, and shows
 * the wait dialog in loadData only when a real id was supplied.
 */
package huawei.ilearning.apps.iapp;

import android.os.Bundle;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;

public class ZzlIappHomeActivity extends BaseActivity {
	private int appID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzl_iapp_home);
		initIntent();
		initData();
	}
	private void initIntent(){
		appID=getIntent()
				.getIntExtra("com.huawei.it.ilearning.it.shortcut.intent_appid",-1);
		
	}
	private void initData(){
		
	}
	public void loadData(){
		if(appID!=-1){
			showWaitDialog();
		}
	}
}
