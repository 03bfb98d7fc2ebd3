package com.huawei.idesk.sdk;

import android.content.Context;
import android.util.Log;

import com.huawei.byod.sdk.sso.iDeskCookie;
import com.huawei.idesk.sdk.server.IDeskNetChangeCallback;
import com.huawei.idesk.sdk.server.IVpnApiService;
import com.huawei.idesk.sdk.server.IVpnCallBack;
import com.huawei.idesk.sdk.webview.IDeskCookie;
import com.huawei.svn.sdk.server.CertificateInfo;
import com.huawei.svn.sdk.server.SvnApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iDesk SDK's VPN service (a native tunnel to the company gateway). There is
 * no gateway: init and login answer 0, the state is always online (1) because the app reaches
 * its servers directly, and the session cookie carries the account that logged in. File and
 * content encryption, certificates and tunnel settings go to the SVN stand-in.
 */
class VpnApiStandIn implements IVpnApiService {
    private static final String TAG = "iDeskVpn";
    private static final int ONLINE = 1;
    private String account;
    private String gateway;
    private IDeskNetChangeCallback netChangeCallback;
    private IVpnCallBack vpnCallBack;

    private synchronized int signIn(String username, String server) {
        account = username;
        gateway = server;
        Log.i(TAG, "signed in " + username + " at " + server);
        return 0;
    }

    @Override
    public void initEnv(String configPath) {
    }

    @Override
    public void initFsmEnv(String configPath) {
    }

    @Override
    public int initSandbox(String packageName) {
        return SvnApiService.initSandbox(packageName);
    }

    @Override
    public int clearSandbox() {
        return SvnApiService.clearSandbox();
    }

    @Override
    public int eraseSandboxFile(String rpath) {
        return SvnApiService.eraseSandboxFile(rpath);
    }

    @Override
    public int login(String username, String password, String server, String domain) {
        return signIn(username, server);
    }

    @Override
    public int login(String username, String password, String server, String domain,
            String serverURL) {
        return signIn(username, server);
    }

    @Override
    public int login(String username, String password, String server, String domain,
            String serverurl, String path) {
        return signIn(username, server);
    }

    @Override
    public boolean svnLogout() {
        return logout() == 0;
    }

    @Override
    public int initLoginSVN(String username, String password, String domain) {
        return signIn(username, domain);
    }

    @Override
    public int initWithoutLogin(String username, String password, String server, String domain) {
        return signIn(username, server);
    }

    @Override
    public int doCAChecking() {
        return SvnApiService.doCAChecking();
    }

    @Override
    public int undoCAChecking() {
        return SvnApiService.undoCAChecking();
    }

    @Override
    public void exitEnv() {
        logout();
    }

    @Override
    public String getIpAddress() {
        return SvnApiService.getIpAddress();
    }

    @Override
    public int getNetStats() {
        return ONLINE;
    }

    @Override
    public int getVPNStatus() {
        return ONLINE;
    }

    @Override
    public void setTunnelMode(short proMode) {
        SvnApiService.setTunnelMode(proMode);
    }

    @Override
    public void setGatewayPort(short port) {
        SvnApiService.setGatewayPort(port);
    }

    @Override
    public void setFileEnable(String pathName, String user, boolean isEnable) {
        SvnApiService.setFileEnable(pathName, user, isEnable);
    }

    @Override
    public void cleanFileEncEnv() {
        SvnApiService.cleanFileEncEnv();
    }

    @Override
    public void resetFileEncPath(String url) {
        SvnApiService.resetFileEncPath(url);
    }

    @Override
    public void setNetworkAvailable(boolean isconnected) {
        SvnApiService.setNetworkAvailable(isconnected);
    }

    @Override
    public synchronized int logout() {
        account = null;
        return 0;
    }

    @Override
    public synchronized String getAccountName() {
        return account;
    }

    @Override
    public void importClientCert(String ca, String psw, String path) {
        SvnApiService.importClientCert(ca, psw, path);
    }

    @Override
    public CertificateInfo getCertificate(String url) {
        return SvnApiService.getCertificate(url);
    }

    @Override
    public void setWebViewUseVpn(boolean isUse) {
        SvnApiService.setWebViewUseVpn(isUse);
    }

    /** The sign-on cookie of the account that logged in; empty before a login. */
    @Override
    public synchronized List<IDeskCookie> getiDeskCookies() {
        List<IDeskCookie> cookies = new ArrayList<IDeskCookie>();
        if (account != null && account.length() > 0) {
            cookies.add(new iDeskCookie("hwsso_login", account, gateway));
        }
        return cookies;
    }

    /** Kept for state changes; the stand-in's state never changes from online. */
    @Override
    public void setNetWorkChangeCallback(IDeskNetChangeCallback callBack) {
        netChangeCallback = callBack;
    }

    @Override
    public void setCallBack(IVpnCallBack callBack) {
        vpnCallBack = callBack;
    }

    @Override
    public byte[] encryptContent(byte[] plainData) {
        return SvnApiService.encryptContent(plainData);
    }

    @Override
    public byte[] decryptContent(byte[] cipherData) {
        return SvnApiService.decryptContent(cipherData);
    }

    @Override
    public void setCertContent(byte[] certContent) {
        SvnApiService.setCertContent(certContent);
    }

    @Override
    public void setCertPath(String path) {
        SvnApiService.setCertPath(path);
    }

    @Override
    public String[] parseURL(String input) {
        return SvnApiService.parseURL(input);
    }

    @Override
    public int setNetChangeCallback(Context cxt) {
        return ONLINE;
    }
}
