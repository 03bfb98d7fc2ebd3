// Stand-in for the MJet framework class com.huawei.mjet.request.MPNotification: the status-bar notice
// of a download (progress, then done or failed), built with Notification.Builder and the platform's
// own download icons.
package com.huawei.mjet.request;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class MPNotification {
    private final Context context;
    private Integer textColor;

    public MPNotification(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The colour of the notice's texts.
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void showProgress(int id, String title, int percent) {
        Notification.Builder builder = newBuilder(title, percent + "%", android.R.drawable.stat_sys_download);
        builder.setProgress(100, percent, false);
        builder.setOngoing(true);
        notify(id, builder);
    }

    public void showResult(int id, String title, String text, boolean success) {
        Notification.Builder builder = newBuilder(title, text,
                success ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_notify_error);
        builder.setAutoCancel(true);
        notify(id, builder);
    }

    public void cancel(int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }

    private Notification.Builder newBuilder(String title, String text, int icon) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(icon);
        builder.setContentTitle(colored(title));
        builder.setContentText(colored(text));
        builder.setOnlyAlertOnce(true);
        return builder;
    }

    private CharSequence colored(String text) {
        if (text == null || textColor == null) {
            return text;
        }
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(textColor), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    private void notify(int id, Notification.Builder builder) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(id, builder.build());
        }
    }
}
