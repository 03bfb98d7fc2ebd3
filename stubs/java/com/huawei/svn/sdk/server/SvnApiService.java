package com.huawei.svn.sdk.server;

import android.util.Log;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the SVN gateway SDK (a native VPN tunnel to the company network). There is no
 * gateway here: the app reaches its servers directly, so logins answer 0 (success) and the
 * tunnel reports up (1); the sandbox and its file encryption are plain files and plain bytes;
 * tunnel settings and certificates are not used.
 */
public class SvnApiService {
    private static final String TAG = "SvnApiService";
    private static String accountName;
    private static SvnCallBack callBack;

    public static int login(String username, String passwd, String gateway, String packagePath,
            String cerFilename) {
        accountName = username;
        Log.i(TAG, "login " + username + " at " + gateway);
        return 0;
    }

    public static int login(String username, String passwd, String gateway, String packagePath,
            String appName, String deviceId) {
        accountName = username;
        Log.i(TAG, "login " + username + " at " + gateway);
        return 0;
    }

    public static String getAccountName() {
        return accountName;
    }

    public static int getVPNStatus() {
        return 1;
    }

    public static String getIpAddress() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public static void exitEnv() {
        accountName = null;
    }

    public static void setCallBack(SvnCallBack cb) {
        callBack = cb;
    }

    public static byte[] encryptContent(byte[] content) {
        return content == null ? null : content.clone();
    }

    public static byte[] decryptContent(byte[] content) {
        return content == null ? null : content.clone();
    }

    public static int doCAChecking() {
        return 0;
    }

    public static int undoCAChecking() {
        return 0;
    }

    public static void setCertContent(byte[] certContent) {
    }

    public static void setCertPath(String certPath) {
    }

    public static void importClientCert(String cerFilename, String keyFilename, String passwd) {
    }

    public static CertificateInfo getCertificate(String kmcPath) {
        return null;
    }

    public static void setFileEnable(String deviceId, String fileEncDir, boolean loginGateway) {
    }

    public static void setGatewayPort(short port) {
    }

    public static void setTunnelMode(short tunnelMode) {
    }

    public static void setWebViewUseVpn(boolean isUse) {
    }

    public static void setNetworkAvailable(boolean netState) {
    }

    public static void resetFileEncPath(String newPath) {
    }

    public static void cleanFileEncEnv() {
    }

    public static int initSandbox(String packageName) {
        return 0;
    }

    public static int clearSandbox() {
        return 0;
    }

    /** Deletes the sandbox file: 0 when it is gone, -1 when it could not be deleted. */
    public static int eraseSandboxFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete() ? 0 : -1;
    }

    /** Splits a URL into protocol, host, port and path; null when it is no URL. */
    public static String[] parseURL(String url) {
        try {
            URL u = new URL(url);
            int port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
            return new String[] {u.getProtocol(), u.getHost(), String.valueOf(port), u.getPath()};
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
