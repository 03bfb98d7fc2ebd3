/*
 * Shows an about screen with the installed version name, labels in the current language, an
 * upgrade badge and rows that react to taps. onCreate inflates the layout before init binds the
 * views and listeners, and only then are the version and label texts filled in, since those
 * setText calls need the bound views. Tapping the update row passes checkHandler to the upgrade
 * manager, which posts its result back as messages that become toasts. The new-version row sends
 * reports, sets a preference flag, starts a screen by action string and closes this one.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PVReportUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.activity.MPBaseActivity;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;

public class AboutActicity extends MPBaseActivity implements View.OnClickListener {
	private LinearLayout llBackBtn;
	private RelativeLayout llVesionUpdate;
	private LinearLayout llSemacode;
	private LinearLayout llProductionIntruduction;
	private TextView tvVesionNum;
	private TextView tvVesion;
	private TextView tvHuaweiILearn;
	private TextView tvCheckUpdate;
	private TextView tvSemacode;
	private TextView tvProductionIntruduction;
	private TextView tvtitle;
	private ImageView ivw_update;
	
	//版本更新请求句柄
	private Handler checkHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			// One message code shows a fixed toast, and the other shows the upgrade tip picked by
			// CURRENT_LANGUAGE_INDEX. Any other code is ignored.
			case 1048578:
				if(msg.obj instanceof HashMap){}
				PublicUtil.squareToast(AboutActicity.this, "有更新", null, Toast.LENGTH_SHORT)
				.show();
				break;
			case 1048577:
				PublicUtil.squareToast(AboutActicity.this,
						LanguageInfo.l_upgrade_tip[LanguageInfo.CURRENT_LANGUAGE_INDEX], null,
						Toast.LENGTH_SHORT).show();
				break;
			}
	  };
	};
	
	private LinearLayout newVersion;
	/** 初始化控件 */
	private void init() {
		View top_action = findViewById(R.id.about_rl_title);
		ViewGroup.LayoutParams params = top_action.getLayoutParams();
		// Resizes the title bar before anything else is bound, using the height that
		// BitmapUtil.getPercentHForDix returns for 90.
		params.height = BitmapUtil.getPercentHForDix(this, 90);
		top_action.setLayoutParams(params);
		tvVesionNum = (TextView) findViewById(R.id.about_tv_vision_num);
		tvVesion = (TextView) findViewById(R.id.about_tv_vesion);
		tvHuaweiILearn = (TextView) findViewById(R.id.about_tv_ilearning_huawei);
		tvCheckUpdate = (TextView) findViewById(R.id.about_tv_checkout_update);
		tvSemacode = (TextView) findViewById(R.id.about_tv_semacode);
		tvtitle = (TextView) findViewById(R.id.about_tv_title);
		tvProductionIntruduction = (TextView) findViewById(R.id.about_tv_production_intruduction);
		llBackBtn = (LinearLayout) findViewById(R.id.about_back_linearlayout);
		ivw_update = (ImageView) findViewById(R.id.ivw_update);
		llVesionUpdate = (RelativeLayout) findViewById(R.id.about_ll_vesion_update);
		llSemacode = (LinearLayout) findViewById(R.id.about_ll_Semacode);
		newVersion=(LinearLayout)findViewById(R.id.new_version);
		llProductionIntruduction = (LinearLayout) findViewById(R.id.about_ll_production_intruduction);
		// Must run after ivw_update is bound above, or setting its visibility would throw a
		// NullPointerException.
		setVersionRemindState();
		// Only these five views get this activity as their click listener, so only their ids can
		// reach onClick.
		llBackBtn.setOnClickListener(this);
		llProductionIntruduction.setOnClickListener(this);
		llSemacode.setOnClickListener(this);
		newVersion.setOnClickListener(this);
		llVesionUpdate.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavigationBarVisiable(false);
		// The layout must be set before init, because findViewById returns null until it is
		// inflated.
		setContentView(R.layout.about_main);
		init();
		tvVesionNum.setText(getVersion());
		setTextLanguage(LanguageInfo.CURRENT_LANGUAGE_INDEX);
	}

	@Override
	public void onClick(View v) {
		// This intent is shared by the branches below. The Semacode branch sets its target class
		// before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.about_back_linearlayout:
		case R.id.about_back:
			finish();
			break;
		case R.id.about_ll_vesion_update:

			// The error handler is bound to this activity, and upgrade results arrive
			// asynchronously on checkHandler.
			MPHttpErrorHandler error = new MPHttpErrorHandler(
					AboutActicity.this);
			MPUpgradeManager.getInstance().upgradeClient(this, error,
					checkHandler);

			break;
		case R.id.about_ll_Semacode:
			intent.setClass(this, SemacodeActivity.class);
			startActivity(intent);
			break;
		case R.id.new_version:
			LogTools.p("体验新版,点击开始");
			// Built from an action string, so the target is resolved through intent filters rather
			// than by class.
			Intent intent1 = new Intent(
					"com.huawei.it.ilearning.home.V2MainActivity");
			
			PVReportUtil.submitReport(this,PVReportUtil.NEW_VERSION);
			// Re-initialises language settings before the next screen starts.
			fixedSystem(); 
			OperatingReportUtil.onEvent(this, "iLearning_userCenter_newVersion_click");
			// Persists the choice under "is_new_version" before the switch happens.
			SharedPreferencesUtil.putBoolean(this, "is_new_version", true);
			startActivity(intent1);
			// Finishing removes this screen from the back stack, so the new screen does not return
			// here.
			this.finish();
			LogTools.p("体验新版,代码执行完成");
			break;
		case R.id.about_ll_production_intruduction:
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 初始化语言设置
	 */
	private void fixedSystem() {
		Language.init(this);
	}
	
	/**
	 * Returns the versionName of this package from the package manager. If the lookup throws
	 * NameNotFoundException, it falls back to CSApplication.currentVersion.
	 */
	private String getVersion() {
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = CSApplication.currentVersion;
		}
		return version;
	}

	/**
	 * Every LanguageInfo array used here must have an entry at the given index, or
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private void setTextLanguage(int CURRENT_LANGUAGE_INDEX) {
		tvHuaweiILearn
				.setText(LanguageInfo.l_about_huawei_ilearning_mobile[CURRENT_LANGUAGE_INDEX]);
		tvVesion.setText(LanguageInfo.l_version[CURRENT_LANGUAGE_INDEX]);
		tvCheckUpdate
				.setText(LanguageInfo.l_checkout_update[CURRENT_LANGUAGE_INDEX]);
		tvSemacode.setText(LanguageInfo.l_semacode[CURRENT_LANGUAGE_INDEX]);
		tvProductionIntruduction
				.setText(LanguageInfo.l_production_intruduction[CURRENT_LANGUAGE_INDEX]);
		tvtitle.setText(LanguageInfo.l_about[CURRENT_LANGUAGE_INDEX]);
	}
	
	/**
	 * The badge shows only when a session exists and reports an upgrade. INVISIBLE rather than
	 * GONE keeps its space in the layout, so the row does not shift.
	 */
	private void setVersionRemindState()
	{
		if(Session.exist() && Session.getSession().isUpgradable())
			ivw_update.setVisibility(View.VISIBLE);
		else
			ivw_update.setVisibility(View.INVISIBLE);
	}
}
