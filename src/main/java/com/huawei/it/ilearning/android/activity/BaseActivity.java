/*
 * Common base for the app's activities. On creation it clears the push notification count when
 * launched from a push notice, removes the title bar and locks portrait. It also prepares a wait
 * dialog and registers the activity with the application object, which onDestroy undoes. onStart
 * calls the onLanguageChange hook with the current language index so subclasses can refresh text,
 * and onResume/onPause report page start and pause through OperatingReportUtil. Subclasses also
 * get toast and wait-dialog helpers plus one dialog factory shared by all instances.
 */
package com.huawei.it.ilearning.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.huawei.idesk.sdk.IDeskService;
import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

public class BaseActivity extends FragmentActivity implements IDialogContext
{
    public Dialog show;

    protected CSApplication mApp;

    // 默认分页请求的条数
    protected static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Static, so the single factory created lazily by getDialogFactory is shared by every activity
     * deriving from this class.
     */
    protected static MPDialogFactory dialogFactory = null;

    protected Handler handler;
    
    /*Handler消息码定义*/
    /**获取数据出错**/
    protected static final int MSG_GET_DATA_ERROR = 0x9999;
    /**获取数据成功**/
    protected static final int MSG_GET_DATA_OK = 0x7777;
    /**获取数据失败**/
    protected static final int MSG_GET_DATA_FAILURE = 0x8888;

    /**
     * 语言种类是否改变
     */
    protected boolean isLanguageChage;

    protected void onCreate(Bundle savedInstanceState)
    {
        // Subclasses must call setContentView only after this method returns, because
        // requestWindowFeature below is only accepted before content is set.
        super.onCreate(savedInstanceState);
        // 消息推送预处理
        setMsgNumberDefault();

        // 显示Title去掉
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 界面锁定为手机屏幕
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The wait dialog is created once here and reused by showWaitDialog and dismissWaitDialog;
        // onDestroy dismisses it if it is still showing.
        show = PublicUtil.showWaitDialog(this);
        mApp = (CSApplication) getApplication();
        mApp.putActivity(this);
        /** 加入防截屏功能**/
        IDeskService.iDeskMDMCheck().disableScreenShot(this); //加入防截屏功能
    }

    protected void onStart()
    {
        super.onStart();
        // Runs on every start, not only the first, so onLanguageChange overrides are called
        // repeatedly and only after onCreate has built their views.
        onLanguageChange(LanguageInfo.CURRENT_LANGUAGE_INDEX);
    }

    // 网络错误显示
    protected void displayNetworkError()
    {
        Window win = getWindow();
        View view = win.getDecorView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        OperatingReportUtil.onPageStart(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        OperatingReportUtil.onPause(this);
    }

    /**
     * Empty hook; subclasses override it to reapply text for the given language index.
     */
    protected void onLanguageChange(int cindex)
    {
    }

    /**
     * 语言种类改变
     */
    public void languageChange()
    {
        isLanguageChage = true;
    }

    protected void showToast(String msg)
    {
        Toast view = PublicUtil.squareToast(this, msg, null, Toast.LENGTH_SHORT);
        view.show();
    }

    protected void showToast(int msgId)
    {
        String msg = getResources().getString(msgId);
        Toast view = PublicUtil.squareToast(this, msg, null, Toast.LENGTH_SHORT);
        view.show();
    }

    public void showWaitDialog()
    {
        try
        {
            // Shows the dialog only if it is not already visible; any exception from show() is
            // caught and printed rather than thrown.
            if (null != show && !show.isShowing())
            {
                show.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void dismissWaitDialog()
    {
        // Skipped while the activity is finishing; onDestroy dismisses the dialog in that case.
        if (null != show && show.isShowing() && !this.isFinishing())
        {
            show.dismiss();
        }
    }

    @Override
    public MPDialogFactory getDialogFactory()
    {
        if (dialogFactory == null)
        {
            dialogFactory = new MPDialogFactory();
        }
        return dialogFactory;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (show != null && show.isShowing())
        {
            show.dismiss();
        }
        // Pairs with putActivity in onCreate so the application's activity registry drops this
        // instance.
        mApp.removeActiciy(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent must come first so that setMsgNumberDefault reads the new intent's extras
        // rather than those of the intent the activity was created with.
        setIntent(intent);
        // 消息推送预处理
        setMsgNumberDefault();
    }

    /**
     * 消息推送预处理
     */
    private void setMsgNumberDefault()
    {
        Intent intent = getIntent();

        // A null intent or an absent flag leaves the count alone; the flag defaults to false.
        if (null != intent
                && intent
                        .getBooleanExtra("com.huawei.it.ilearning.android.pushmes.receiver.extra_push_is_notification",
                                false))
        {
            PushMesUtil.setNotificationCountDefault(
                    getApplicationContext());
        }
    }
}
