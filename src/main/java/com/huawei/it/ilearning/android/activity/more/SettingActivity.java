/*
 * Settings screen that lists the app's options and reacts to taps by position: it opens
 * subscription, about or feedback screens, or asks to confirm logout. The list comes from
 * SettingAdapter, and text shown here is picked by LanguageInfo.CURRENT_LANGUAGE_INDEX. Logout
 * clears login state, background services and open screens, then leaves the user on the login
 * screen.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.CustomerLoginActivity2;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.adapter.SettingAdapter;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.fragment.LeftFragment;
import com.huawei.it.ilearning.android.pushmes.services.PushMesService;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PVReportUtil;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;

import huawei.ilearning.apps.setting.SubscribeActivity;

/**
 * Options are matched by list position, so the row order from SettingAdapter must agree with the
 * cases in the click listener.
 */
public class SettingActivity extends CourseBaseActivity
{
    private ListView lvw_setting;

    private SettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        // The title bar set up here is what updateLanguage later relabels through
        // getCenterTextVew.
        initTopLayout(48);
        initlayout();
        initListener();
    }

    /**
     * The title is refreshed before the base class handles the change, so it already shows the new
     * language when the rest of the switch runs.
     */
    @Override
    protected void onLanguageChange(final int languageIndex)
    {
        updateLanguage();
        super.onLanguageChange(languageIndex);
    }

    /** 更换语言后的处理 **/
    public void updateLanguage()
    {
        // The title is taken from the l_setting table at the current language index, so the index
        // must fall inside that table.
        getCenterTextVew().setText(LanguageInfo.l_setting[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
    }

    /** 实例化组件 **/
    private void initlayout()
    {
        lvw_setting = (ListView) findViewById(R.id.lvw_setting);
        adapter = new SettingAdapter(this);
        lvw_setting.setAdapter(adapter);
    }

    /**
     * Desc:为组件添加事件监听
     */
    private void initListener()
    {
        // Taps that build an intent start it after the switch, while the logout row returns early
        // because it acts only after the dialog is confirmed.
        lvw_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = null;
                switch (position)
                {
                    case 0:
                        intent = new Intent(getApplicationContext(), SubscribeActivity.class);
                        PVReportUtil.submitReport(getApplicationContext(), PVReportUtil.SETTINGS);
                        break;
                    // Positions 1 and 2 build no intent, so tapping them opens nothing.
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        intent = new Intent(getApplicationContext(), AboutActicity.class);
                        PVReportUtil.submitReport(getApplicationContext(), PVReportUtil.ABOUT);
                        break;
                    case 4:
                        intent = new Intent(getApplicationContext(), FeedbackActivity.class);
                        PVReportUtil.submitReport(getApplicationContext(), PVReportUtil.FEEDBACK);
                        break;
                    case 5:
                        // 注销
                        PVReportUtil.submitReport(getApplicationContext(), PVReportUtil.LOGOUT);
                        // Each pair is English at index 0 and Chinese at index 1, so
                        // CURRENT_LANGUAGE_INDEX must be 0 or 1 or the lookup throws.
                        String _logoutStr[] = { "Are you sure you want to log out?", "您确定注销吗？" };
                        String _okStr[] = { "OK", "确定" };
                        String _cancelStr[] = { "Cancel", "取消" };
                        final CustomDialog dialog = new CustomDialog().setMessage(
                                _logoutStr[LanguageInfo.CURRENT_LANGUAGE_INDEX]).setNegativeText(
                                _cancelStr[LanguageInfo.CURRENT_LANGUAGE_INDEX]).setPositiveText(
                                _okStr[LanguageInfo.CURRENT_LANGUAGE_INDEX]);

                        // Only the positive button gets a listener, so Cancel just closes the
                        // dialog and nothing is cleared.
                        dialog.onPositiveListener(new CustomDialog.OnCustomListener() {
                            @Override
                            public void onClick()
                            {
                                dialog.dismiss();
                                // The teacher flag is reset before logout so the next account
                                // starts as a non-teacher.
                                SharedPreferencesUtil.putBoolean(getApplicationContext(), "hu_is_teacher", false);
                                logout();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "");

                        return;
                    default:
                        break;
                }
                if (intent != null)
                {
                    startActivity(intent);
                }
            }
        });
    }

    /** 退出登录 **/
    private void logout()
    {
        // Starts the login screen first, then shuts down downloads, remote login, auto-login, push
        // service and the session, and closes the app's activities last.
        showWaitDialog();
        Intent intent = new Intent(getApplicationContext(), CustomerLoginActivity2.class);
        // The isChangeUser extra tells the login screen that it was reached by logging out.
        intent.putExtra("isChangeUser", true);
        startActivity(intent);
        CSApplication app = (CSApplication) getApplication();

        app.LogoutDownloadService();
        new MPInternetLoginManager(getApplicationContext(), null).logout();
        SharedPreferences sp = getApplicationContext().getSharedPreferences("login_set", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Turning off auto_login stops the stored login from signing the user straight back in;
        // commit writes it at once instead of in the background.
        edit.putBoolean("auto_login", false);
        edit.commit();
        PushMesUtil.stopService(getApplicationContext(), PushMesService.class);
        // The password is cleared from the current session before the session itself is cleared.
        Session.getSession().clearPassword();
        Session.clear();
        DownloadManager.getInstance().stopAll();
        app.finishAllActivity();
        LeftFragment.clearInstance();
        dismissWaitDialog();
    }

}
