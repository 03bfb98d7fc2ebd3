/*
 * Reports no document as rights-managed, and opens both kinds of document with a view intent for
 * the file's MIME type, returning false for a missing file or when no app handles it.
 */
package com.huawei.anyoffice.sdk.doc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Stand-in for the AnyOffice SDK's secure document reader. The stand-in's files are plain and
 * carry no rights management: a document opens in whichever app views its type.
 */
public class SecReader {

    public static boolean isRMSDoc(String path) {
        return false;
    }

    public static boolean isRMSDoc(String path, byte[] ext) {
        return false;
    }

    public boolean openDocWithSDK(Context context, String path, String userId, String mode) {
        return view(context, path);
    }

    public boolean openRMSDoc(Context context, String path, String mode) {
        return view(context, path);
    }

    private boolean view(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
