/*
 * A settings screen with a language choice, a push message switch, a client upgrade check, links
 * to the QR code, feedback and about screens, and logout. Choosing a different language switches
 * the locale, relabels the screen through onLanguageChange and clears the ACache store. The push
 * switch starts or stops V2PushMesService. Upgrade check results return through checkHandler as
 * toasts. Logout asks for confirmation first, then sends the user to a fresh login screen and
 * clears the stored session data.
 */
package com.huawei.it.ilearning.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.home.mine.V2AboutActicity;
import com.huawei.it.ilearning.home.mine.V2FeedbackActivity;
import com.huawei.it.ilearning.home.mine.V2SemacodeActivity;
import com.huawei.it.ilearning.home.mine.service.V2PushMesService;
import com.huawei.it.ilearning.home.utils.V2PushMesUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.cache.ACache;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.widget.ILearningDialog;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;

import java.util.HashMap;

/**
 * Implements TopBarView.OnClickListener so the top bar's left and right buttons call back into
 * this activity.
 */
public class V2SettingActivity extends V2BaseActivity implements TopBarView.OnClickListener {

    private TopBarView titleView;
    private RadioGroup radioGroup;
    private RadioButton radioButtonEN;
    private RadioButton radioButtonCN;
    private ToggleButton messgeButton;
    private RelativeLayout check_update_lay;
    private RelativeLayout two_dimension_code_lay;
    private RelativeLayout feedback_lay;
    private RelativeLayout about_lay;
    private LinearLayout cancel_lay;
    private ListView lvw_setting;

    private TextView v2_language_txt;
    private TextView v2_messge_txt;
    private TextView v2_checkout_update_txt;
    private TextView v2_two_dimension_code_txt;
    private TextView v2_feedback_txt;
    private TextView v2_about_txt;
    private TextView v2_login_out_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_setting_main);

        // Views must be looked up before listeners are attached and the title is set, since both
        // use these fields.
        initlayout();
        initListener();
        showTitile();

    }

    public void updateLanguage() {
    }

    private void initlayout() {
        titleView = (TopBarView) findViewById(R.id.titleView);

        radioGroup = (RadioGroup) findViewById(R.id.mine_language_radiogroup);
        radioButtonEN = (RadioButton) findViewById(R.id.mine_language_radio_en);
        radioButtonCN = (RadioButton) findViewById(R.id.mine_language_radio_cn);

        messgeButton = (ToggleButton) findViewById(R.id.mine_messge_toggle);
        check_update_lay = (RelativeLayout) findViewById(R.id.mine_check_update);
        two_dimension_code_lay = (RelativeLayout) findViewById(R.id.mine_two_dimension_code);
        feedback_lay = (RelativeLayout) findViewById(R.id.mine_feedback);
        about_lay = (RelativeLayout) findViewById(R.id.mine_about);
        cancel_lay = (LinearLayout) findViewById(R.id.mine_cancel);

        v2_language_txt = (TextView) findViewById(R.id.v2_language_txt);
        v2_messge_txt = (TextView) findViewById(R.id.v2_messge_txt);
        v2_checkout_update_txt = (TextView) findViewById(R.id.v2_checkout_update_txt);
        v2_two_dimension_code_txt = (TextView) findViewById(R.id.v2_two_dimension_code_txt);
        v2_feedback_txt = (TextView) findViewById(R.id.v2_feedback_txt);
        v2_about_txt = (TextView) findViewById(R.id.v2_about_txt);
        v2_login_out_txt = (TextView) findViewById(R.id.v2_login_out_txt);

        // A language value of 1 checks the Chinese button and any other value checks English; this
        // runs before initListener, so the initial selection does not trigger a language switch.
        if (Language.getLanguage() == 1) {
            radioButtonCN.setChecked(true);
        } else {
            radioButtonEN.setChecked(true);
        }
    }

    private void showTitile() {

        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getResources().getString(R.string.setting));
        titleView.toggleRightView();

        titleView.setClickListener(this);
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A switch happens only when the chosen language differs from the current one, so
                // selecting the active language again does nothing.
                boolean needRefresh = false;
                if (group.getCheckedRadioButtonId() == radioButtonEN.getId()) {
                    if (!Language.isENLanguage()) {
                        needRefresh = true;
                        Language.changeEn(V2SettingActivity.this);
                    }
                } else {
                    if (!Language.isZHLanguage()) {
                        needRefresh = true;
                        Language.changeZh(V2SettingActivity.this);
                    }
                }
                if (needRefresh) {
                    onLanguageChange(Language.getLanguage());
                    // Relabels the screen first, then clears the ACache store so data cached under
                    // the previous language is fetched again.
                    ACache.get(V2SettingActivity.this).clear();
                }
            }
        });

        messgeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // The button's background follows its state, and the push message service is started
            // when it is switched on and stopped when it is switched off.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    messgeButton.setBackgroundResource(R.drawable.mine_messge_on);
                    V2PushMesUtil.startService(V2SettingActivity.this, V2PushMesService.class);
                } else {
                    messgeButton.setBackgroundResource(R.drawable.mine_messge_off);
                    V2PushMesUtil.stopService(V2SettingActivity.this, V2PushMesService.class);
                }
            }
        });

        check_update_lay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MPHttpErrorHandler error = new MPHttpErrorHandler(V2SettingActivity.this);
                // The upgrade manager reports its outcome to checkHandler; request errors go to
                // the MPHttpErrorHandler built here.
                MPUpgradeManager.getInstance().upgradeClient(V2SettingActivity.this, error, checkHandler);
            }
        });

        two_dimension_code_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(V2SettingActivity.this, V2SemacodeActivity.class);
                startActivity(intent);
            }
        });

        feedback_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(V2SettingActivity.this, V2FeedbackActivity.class);
                startActivity(intent);
            }
        });

        about_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(V2SettingActivity.this, V2AboutActicity.class);
                startActivity(intent);
            }
        });

        cancel_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Only the positive button has a listener, which runs logout; the negative button
                // just closes the dialog.
                ILearningDialog dilaog = new ILearningDialog()
                        .setMessage(V2SettingActivity.this.getResources().getString(R.string.login_out_sure))
                        .setNegativeText(V2SettingActivity.this.getResources().getString(R.string.cancel))
                        .setPositiveText(V2SettingActivity.this.getResources().getString(R.string.v2_sure));
                dilaog.onPositiveListener(new ILearningDialog.OnCustomListener() {

                    @Override
                    public void onClick() {
                        logout();

                    }

                    @Override
                    public void onButtonInit(Button btn) {

                    }
                });
                dilaog.show(getSupportFragmentManager(), "");
            }
        });

    }

    /**
     * Opens the login screen with isChangeUser set, then ends the login session, turns off auto
     * login, stops push messages, clears the stored password, closes all activities, tears down
     * downloads and clears the session before finishing.
     */
    private void logout() {

        Intent intent = new Intent("com.huawei.it.ilearning.android.activity.CustomerLoginActivity2");
        // The login screen starts in a new task with every earlier activity in the task cleared,
        // so back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isChangeUser", true);

        startActivity(intent);

        MPInternetLoginManager manager = new MPInternetLoginManager(getApplicationContext(), null);
        manager.logout();
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("login_set",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("auto_login", false);
        // commit writes the preference synchronously, so auto login stays off for the next launch.
        editor.commit();
        V2PushMesUtil.stopService(getApplicationContext(), V2PushMesService.class);
        // The current session's password is cleared before Session.clear runs.
        Session.getSession().clearPassword();

        AppProxy.app().finishAllActivity();

        AppProxy.app().destoryV2Download();

        Session.clear();


        finish();

    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        // The left top bar button closes the screen and plays the back animation.
        finish();
        AnimationUtils.playBackAnimation(this);

    }

    // results of the client upgrade check
    private Handler checkHandler = new Handler() {
        // msg.what selects the toast: one code shows the mine_check_update_txt string, another
        // shows mine_check_update_yes, and any other code is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1048577:
                PublicUtil.squareToast(V2SettingActivity.this, V2SettingActivity.this.getResources().getString(R.string.mine_check_update_txt), null)
                        .show();
                break;
            case 1048578:
                if (msg.obj instanceof HashMap) {
                }
                PublicUtil.squareToast(V2SettingActivity.this, V2SettingActivity.this.getResources().getString(R.string.mine_check_update_yes), null)
                        .show();
                break;
            default:
                break;
            }
        };
    };

    @Override
    public void onLanguageChange(int extra) {
        super.onLanguageChange(extra);
        titleView.toggleCenterView(getResources().getString(R.string.setting));
        v2_language_txt.setText(getResources().getString(R.string.v2_language));
        v2_messge_txt.setText(getResources().getString(R.string.my_info));
        v2_checkout_update_txt.setText(getResources().getString(R.string.checkout_update));
        v2_two_dimension_code_txt.setText(getResources().getString(R.string.two_dimension_code));
        v2_feedback_txt.setText(getResources().getString(R.string.feedback));
        v2_about_txt.setText(getResources().getString(R.string.about));
        v2_login_out_txt.setText(getResources().getString(R.string.login_out));
    }
}
