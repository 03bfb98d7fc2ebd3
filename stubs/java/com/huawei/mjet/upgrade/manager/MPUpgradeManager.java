// Stand-in for the MJet framework class com.huawei.mjet.upgrade.manager.MPUpgradeManager: asks the
// server for the newest client and downloads and installs it.
// The server: GET <ServiceUrl.getProxy>mjet/clientVersion?packageName=<the app's package> answers
// {"versionName": "...", "downloadUrl": "...", "upgradeInfo": "...", "clientMD5": "..."}; a
// versionName above the app's own is a newer client.
// Messages to the caller's handler: 1048577 no newer client, 1048578 a newer one (obj: a HashMap of
// the answer's fields), 1048579 the check failed. downloadNewClient sends 1 when the upgrade does not
// go ahead (cancelled or failed).
package com.huawei.mjet.upgrade.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.normal.thread.MPDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.ServiceUrl;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

public final class MPUpgradeManager {
    private static final String TAG = "MPUpgradeManager";
    private static final MPUpgradeManager INSTANCE = new MPUpgradeManager();

    private static final int MSG_NO_NEW_VERSION = 1048577;
    private static final int MSG_NEW_VERSION = 1048578;
    private static final int MSG_CHECK_FAILED = 1048579;
    private static final int MSG_UPGRADE_STOPPED = 1;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private MPUpgradeManager() {
    }

    public static MPUpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks with a progress dialog, and offers a newer client in a dialog.
     */
    public void upgradeClient(Activity activity, IHttpErrorHandler errorHandler, Handler handler) {
        upgradeClient(activity, errorHandler, handler, true, true);
    }

    /**
     * Checks for a newer client and tells handler; showProgress shows a progress dialog meanwhile,
     * showUpgradeDialog offers a newer client in a dialog.
     */
    public void upgradeClient(final Activity activity, final IHttpErrorHandler errorHandler, final Handler handler,
            boolean showProgress, final boolean showUpgradeDialog) {
        final ProgressDialog progress = showProgress ? ProgressDialog.show(activity, null, null, true, false) : null;
        final Context app = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MPHttpResult result = requestVersion(app);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        onVersion(activity, errorHandler, handler, result, showUpgradeDialog);
                    }
                });
            }
        }, "MPUpgradeCheck").start();
    }

    private MPHttpResult requestVersion(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("packageName", context.getPackageName());
        return MPHttpRequest.requestGet(context, ServiceUrl.getProxy(context) + "mjet/clientVersion", params, null);
    }

    private void onVersion(final Activity activity, IHttpErrorHandler errorHandler, Handler handler,
            MPHttpResult result, boolean showUpgradeDialog) {
        JSONObject json = MPHttpErrorHandler.hasHttpError(result) ? null : result.getJSONResult();
        if (json == null || json.optString("versionName").length() == 0) {
            LogTools.e(TAG, "[Method:upgradeClient] check failed: " + (result == null ? null : result.getResult()));
            if (errorHandler != null) {
                errorHandler.handleErrorInfo(result);
            }
            handler.sendEmptyMessage(MSG_CHECK_FAILED);
            return;
        }
        String current = AppConfiguration.getInstance().getVersionName(activity);
        String newest = json.optString("versionName");
        if (compareVersion(newest, current) <= 0) {
            handler.sendEmptyMessage(MSG_NO_NEW_VERSION);
            return;
        }
        final HashMap<String, String> info = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            info.put(key, json.optString(key));
        }
        if (showUpgradeDialog && !activity.isFinishing()) {
            IDialog dialog = new MPDialogFactory().createMJetDialog(activity);
            dialog.setTitleText(newest);
            dialog.setBodyText(info.get("upgradeInfo"));
            dialog.setLeftButton(activity.getString(android.R.string.cancel), null);
            dialog.setRightButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    HashMap<String, String> flagMap = new HashMap<String, String>();
                    String md5 = info.get("clientMD5");
                    flagMap.put("valid", md5 != null && md5.length() > 0 ? "1" : "0");
                    flagMap.put("clientMD5", md5);
                    downloadNewClient(activity, new Handler(Looper.getMainLooper()), flagMap);
                }
            });
            dialog.show();
        }
        handler.sendMessage(handler.obtainMessage(MSG_NEW_VERSION, info));
    }

    /**
     * Compares dotted version names number by number ("2.10" > "2.9"); a missing part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? number(pa[i]) : 0;
            long vb = i < pb.length ? number(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.length() == 0 ? 0 : Long.parseLong(digits);
    }

    /**
     * Downloads the newest client, with a progress dialog on an Activity, checks it against
     * flagMap's "clientMD5" when flagMap's "valid" is "1", and opens the installer.
     */
    public void downloadNewClient(final Context context, final Handler handler, final HashMap<String, String> flagMap) {
        final Context app = context.getApplicationContext();
        final ProgressDialog progress;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progress = new ProgressDialog(context);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(100);
            progress.setCancelable(true);
            progress.show();
        } else {
            progress = null;
        }
        final MPDownloadRunnable[] download = new MPDownloadRunnable[1];
        if (progress != null) {
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    synchronized (download) {
                        if (download[0] != null) {
                            download[0].stop(true);
                        }
                    }
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MPHttpResult result = requestVersion(app);
                String url = null;
                if (!MPHttpErrorHandler.hasHttpError(result) && result.getJSONResult() != null) {
                    url = result.getJSONResult().optString("downloadUrl");
                }
                if (url == null || url.length() == 0) {
                    stopped(app, progress, handler, MPErrorMsgEnum.getErrorMsg(app, MPErrorMsgEnum.SERVER_EXCEPTION));
                    return;
                }
                File dir = app.getExternalFilesDir("upgrade");
                if (dir == null) {
                    dir = new File(app.getCacheDir(), "upgrade");
                }
                final File apk = new File(dir, app.getPackageName() + ".apk");
                LoadInfo loadInfo = new LoadInfo(url, url, "GET", null, apk.getAbsolutePath(), false, null, 3);
                MPDownloadRunnable runnable = new MPDownloadRunnable(app, loadInfo, new IDownloadListener() {
                    @Override
                    public void downloadSuccess(String u) {
                        if ("1".equals(flagMap == null ? null : flagMap.get("valid"))
                                && !md5(apk).equalsIgnoreCase(String.valueOf(flagMap.get("clientMD5")))) {
                            apk.delete();
                            stopped(app, progress, handler,
                                    MPErrorMsgEnum.getErrorMsg(app, MPErrorMsgEnum.FAILED_CHECK_FILE_MD5));
                            return;
                        }
                        install(app, apk, progress, handler);
                    }

                    @Override
                    public void downloadProgress(final String u, final int percent, long total) {
                        if (progress != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setProgress(percent);
                                }
                            });
                        }
                    }

                    @Override
                    public void downloadFailure(String u, int code, String msg) {
                        stopped(app, progress, handler, msg);
                    }

                    @Override
                    public void downloadCanceled(String u) {
                        stopped(app, progress, handler, null);
                    }
                }, null);
                synchronized (download) {
                    download[0] = runnable;
                    if (progress != null && !progress.isShowing()) {
                        runnable.stop(true);
                    }
                }
                runnable.run();
            }
        }, "MPUpgradeDownload").start();
    }

    private void install(final Context app, final File apk, final ProgressDialog progress, final Handler handler) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    app.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogTools.e(TAG, "[Method:downloadNewClient] no installer", e);
                    stopped(app, null, handler, e.getMessage());
                }
            }
        });
    }

    /**
     * The upgrade does not go ahead: tells the user why (when msg is given) and sends 1.
     */
    private void stopped(final Context app, final ProgressDialog progress, final Handler handler, final String msg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                if (msg != null && msg.length() > 0) {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_UPGRADE_STOPPED);
                }
            }
        });
    }

    private static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
