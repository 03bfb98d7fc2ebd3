/*
 * Checks whether Wi-Fi is active on each broadcast it receives; the action itself is only logged.
 * Off Wi-Fi it halts the download.DownloadManager tasks, and it stops the util DownloadManager's
 * tasks with a localized toast only if some list there is still running or waiting. On Wi-Fi it
 * restarts the util DownloadManager's tasks and clears CSApplication.needMobileNetToDownload.
 */
package com.huawei.it.ilearning.android.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.util.DownloadList;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;

public class DownloadNetReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("DownReceiver", "Action=" + intent.getAction());
        boolean isWifi = PublicUtil.isWifiActive(context);
        if (!isWifi) {
            //非wifi状态不下载源文件，视频。
            DownloadManager.getInstance().stopAllDonotFreeView();
            boolean showT = false;
            com.huawei.it.ilearning.android.util.DownloadManager dManager = com.huawei.it.ilearning.android.util.DownloadManager.getInstance();
            // The scan stops at the first list with a running or waiting task; if no list is busy,
            // stopAll is skipped and no toast is shown.
            for (final DownloadList dl : dManager.saveDownlists) {
                if (dl.getRunningCount() > 0 || dl.getWaitTaskCount() > 0) {
                    showT = true;
                    break;
                }
            }
            if (showT) {
                com.huawei.it.ilearning.android.util.DownloadManager.getInstance().stopAll();
                PublicUtil.squareToast(context, LanguageInfo.l_download_wifi_break[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
            }
        } else {
            com.huawei.it.ilearning.android.util.DownloadManager.getInstance().restartAll();
            CSApplication.needMobileNetToDownload = false;
        }
    }
}
