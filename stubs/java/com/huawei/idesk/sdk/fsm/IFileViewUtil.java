package com.huawei.idesk.sdk.fsm;

import android.content.Context;

import com.huawei.idesk.sdk.exception.NoRMSAppFoundException;
import com.huawei.idesk.sdk.exception.NoWPSAppFoundException;

/**
 * Stand-in for the iDesk SDK's secure document and clipboard helper interface (implemented by
 * the byod adapter's iDeskFileViewUtil).
 */
public interface IFileViewUtil {
    boolean isRMSDoc(String path);

    boolean isRMSDoc(String path, byte[] ext);

    boolean openEncryptedFile(Context context, String path, String userId)
            throws NoWPSAppFoundException, NoRMSAppFoundException;

    boolean openAnyWPS(Context context, String userName, String fileEnPath);

    boolean openEncryptedFileInWPS(Context context, String path, String userId)
            throws NoWPSAppFoundException;

    boolean openRMSFile(Context context, String path) throws NoRMSAppFoundException;

    void clearClipboard(Context context);

    void restoreClipboard(Context context);

    byte[] encryptString(String str);

    String decryptString(byte[] encryptStr);
}
