/*
 * Opens documents, manages the clipboard and encrypts strings by delegating to SDK classes. Each
 * open method creates a fresh SecReader and calls openDocWithSDK or openRMSDoc. Most exceptions
 * become a printed stack trace and a false result, while some methods rethrow the "no app found"
 * exception their signature declares. clearClipboard calls onPause and restoreClipboard calls
 * onResume on the same shared SDKClipboard instance. Encryption and decryption pass through to
 * EncryptTool, with a guard on null or empty input.
 */
package com.huawei.byod.sdk.fsm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.huawei.anyoffice.sdk.doc.SecReader;
import com.huawei.anyoffice.sdk.sandbox.EncryptTool;
import com.huawei.anyoffice.sdk.sandbox.SDKClipboard;
import com.huawei.idesk.sdk.exception.NoRMSAppFoundException;
import com.huawei.idesk.sdk.exception.NoWPSAppFoundException;
import com.huawei.idesk.sdk.fsm.IFileViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件预览业务处理类。
 * 
 * 
 */
class iDeskFileViewUtil implements IFileViewUtil {

    @Override
    public boolean isRMSDoc(String path) {
        return SecReader.isRMSDoc(path);
    }

    @Override
    public boolean isRMSDoc(String path, byte[] ext) {
        return SecReader.isRMSDoc(path, ext);
    }

    @Override
    public boolean openEncryptedFile(Context context,
            String path, String userId) throws NoWPSAppFoundException, NoRMSAppFoundException {
        // isRMS stays false if openDocWithSDK throws, and every exception here, including the
        // declared ones, is only printed, so callers get false and never an exception.
        boolean isRMS = false;

        try {
            // The mode is fixed to "rw"; openFile is the variant where the caller chooses it.
            isRMS = new SecReader().openDocWithSDK(context, path, userId, "rw");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return isRMS;

    }

    @Override
    public boolean openAnyWPS(Context context, String userName, String fileEnPath) {
        return true;
    }
	
    @Override
    public boolean openEncryptedFileInWPS(Context context,
            String path, String userId) throws NoWPSAppFoundException {

        boolean isRMS = false;

        try {
            SecReader sr = new SecReader();
            System.out.println("alex test begin to call openDocWithSDK!");
            isRMS = sr.openDocWithSDK(context, path, userId, "rw");
        }
        catch (Exception e) {
            // Only NoWPSAppFoundException escapes; every other exception is printed and the method
            // returns false.
            if (e instanceof NoWPSAppFoundException) {
                throw (NoWPSAppFoundException) e;
            }
            e.printStackTrace();
        }

        return isRMS;
    }

    @Override
    public boolean openRMSFile(Context context, String path) throws NoRMSAppFoundException {
        boolean isRMS = false;
        try {
            SecReader sr = new SecReader();
            // The document opens in "rw" mode. Other failures are printed and reported as false.
            isRMS = sr.openRMSDoc(context, path, "rw");
        }
        catch (Exception e) {
            // The cast is needed because the catch clause holds the exception as a plain
            // Exception.
            if (e instanceof NoRMSAppFoundException) {
                throw (NoRMSAppFoundException) e;
            }
            e.printStackTrace();
        }

        return isRMS;
    }

    public boolean openFile(Context context, String path, String userId,
            String openMode) {
        boolean isRMS = false;

        try {
            // openMode is handed to SecReader unchanged, unlike the fixed "rw" of the other open
            // methods.
            isRMS = new SecReader().openDocWithSDK(context, path, userId, openMode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return isRMS;
    }

    @Override
    public void clearClipboard(Context context) {
        SDKClipboard.getInstance().onPause(context);
    }

    @Override
    public void restoreClipboard(Context context) {
        SDKClipboard.getInstance().onResume(context);
    }

    /**
     * Builds one targeted intent per activity that answers the custom reader action and carries
     * userName and fileEnPath as extras. The first intent becomes the chooser's base and the rest
     * go into EXTRA_INITIAL_INTENTS. For example, with candidates A, B and C, the chooser wraps A
     * and offers B and C as extra choices.
     */
    private void openPreView(Context context, String userName, String fileEnPath) {
        String type = "anyreader/*";
        Intent itIntent = new Intent("android.intent.action.huaweiapp.anyreader");
        itIntent.setType(type);
        // Returns early when no activity outside this app handles the action.
        if (!isIntentAvailable(context, itIntent)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(itIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo resolveInfo : resInfo) {
                ActivityInfo info = resolveInfo.activityInfo;
                // The match uses contains, not equals, so any package or class name with "mail" or
                // "message" anywhere in it is skipped, as are packages whose name includes this
                // app's package name.
                if (info.packageName.contains(context.getPackageName())
                        || info.packageName.contains("bluetooth")
                        || info.name.contains("bluetooth")
                        || info.packageName.contains("mail")
                        || info.name.contains("mail")
                        || info.packageName.contains("message")
                        || info.name.contains("message")) {
                    continue;
                }
                Intent targeted = new Intent("android.intent.action.huaweiapp.anyreader");
                targeted.setType(type);
                targeted.putExtra("userName", userName);
                targeted.putExtra("fileEnPath", fileEnPath);
                targeted.setPackage(info.packageName);
                targetedShareIntents.add(targeted);
            }
            Intent chooserIntent = null;
            // If every candidate was filtered out, no chooser is built and the method returns
            // without showing anything.
            if (!targetedShareIntents.isEmpty()) {
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            }
            if (chooserIntent == null) {
                return;
            }
            try {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when at least one activity resolves and the match is not solely this app.
     * One match from this app's own package gives false, and two matches including this app give
     * true. Any exception is printed and gives false.
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        boolean flag = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if ((resolveInfos.size() == 1) && (context.getPackageName().equals(
                    resolveInfos.get(0).activityInfo.packageName))) {
                // only this app itself can handle the intent
            } else {
                flag = (resolveInfos.size() > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public byte[] encryptString(String str) {
        byte[] res = null;
        // A null string returns null without calling EncryptTool.
        if (null != str) {
            res = EncryptTool.Encrypt(str);
        }
        return res;
    }

    @Override
    public String decryptString(byte[] encryptStr) {
        String ret = null;

        // An empty array returns null without calling Decrypt.
        if (encryptStr.length > 0) {
            ret = EncryptTool.Decrypt(encryptStr);
        }

        return ret;
    }
}
