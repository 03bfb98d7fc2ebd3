package com.huawei.anyoffice.sdk.sandbox;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Stand-in for the AnyOffice SDK's clipboard guard: onPause keeps the clipboard's content and
 * empties it, onResume puts the kept content back.
 */
public class SDKClipboard {
    private static final SDKClipboard INSTANCE = new SDKClipboard();
    private ClipData saved;

    public static SDKClipboard getInstance() {
        return INSTANCE;
    }

    public synchronized void onPause(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        saved = cm.getPrimaryClip();
        cm.setPrimaryClip(ClipData.newPlainText("", ""));
    }

    public synchronized void onResume(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || saved == null) {
            return;
        }
        cm.setPrimaryClip(saved);
        saved = null;
    }
}
