package com.huawei.idesk.sdk;

import android.content.Context;

import com.huawei.byod.sdk.mdm.iDeskMDMCheckProvider;
import com.huawei.idesk.mdm.IMDMCheck;
import com.huawei.idesk.sdk.fsm.IFile;
import com.huawei.idesk.sdk.fsm.IFileInputStream;
import com.huawei.idesk.sdk.fsm.IFileOutputStream;
import com.huawei.idesk.sdk.fsm.IFileViewUtil;
import com.huawei.idesk.sdk.server.IVpnApiService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Stand-in for the iDesk SDK's entry point (VPN, secure files, MDM checks). There is no gateway
 * or MDM service here: the VPN is a plain stand-in that answers success and online, secure
 * files are plain files, the device checks pass, and the document and clipboard helper is the
 * byod adapter's iDeskFileViewUtil. No service is started at app start (isStartAcc is false).
 */
public class IDeskService {
    private static IVpnApiService vpnApi;
    private static IFileViewUtil fileViewUtil;

    public static synchronized IVpnApiService iDeskVpnApi(Context context) {
        if (vpnApi == null) {
            vpnApi = new VpnApiStandIn();
        }
        return vpnApi;
    }

    public static boolean isStartAcc() {
        return false;
    }

    public static IFile iDeskFile(String path) {
        return new IFile(path);
    }

    public static IFileOutputStream iDeskOutputStream(IFile file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new IFileOutputStream(file);
    }

    public static IFileInputStream iDeskInputStream(IFile file) throws IOException {
        return new IFileInputStream(file);
    }

    public static IMDMCheck iDeskMDMCheck() {
        return new iDeskMDMCheckProvider().iDeskMDMCheck();
    }

    /** The byod adapter's helper, which is package-private there and made here by reflection. */
    public static synchronized IFileViewUtil iDeskFileViewUtil() {
        if (fileViewUtil == null) {
            try {
                Constructor<?> c = Class.forName("com.huawei.byod.sdk.fsm.iDeskFileViewUtil")
                        .getDeclaredConstructor();
                c.setAccessible(true);
                fileViewUtil = (IFileViewUtil) c.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no iDeskFileViewUtil", e);
            }
        }
        return fileViewUtil;
    }
}
