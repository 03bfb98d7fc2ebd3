/*
 * Declares, as method signatures only, the calls a VPN client service offers: environment and
 * sandbox setup and teardown, several login variants and two logouts, tunnel, gateway and network
 * settings, client certificate handling, WebView routing and cookies, byte-array encryption and
 * decryption, and callback registration.
 */
package com.huawei.idesk.sdk.server;

import android.content.Context;

import com.huawei.idesk.sdk.webview.IDeskCookie;
import com.huawei.svn.sdk.server.CertificateInfo;

import java.util.List;

public interface IVpnApiService {
  void initEnv(String configPath);
  
  void initFsmEnv(String configPath);
  
  int initSandbox(String packageName);
  
  int clearSandbox();
  
  int eraseSandboxFile(String rpath);
  
  /**
   * The three login overloads share these four arguments; the later ones add a server URL, then a
   * path as well, and each returns an int.
   */
  int login(String username, String password, String server, String domain);
  
  /**
   * Returns boolean, while logout below returns int.
   */
  boolean svnLogout();
  
  int initLoginSVN(String username,String password,String domain);
  
  int initWithoutLogin(String username, String password, String server, String domain);
  
  int doCAChecking();
  
  int undoCAChecking();
  
  int login(String username, String password, String server, String domain, String serverURL);

  int login(String username, String password, String server,  String domain,String serverurl,String path); 
  
  void exitEnv();

  String getIpAddress();
  
  int getNetStats();
 
  int getVPNStatus();
  
  void setTunnelMode(short proMode);
  
  void setGatewayPort(short port);
  
  void setFileEnable(String pathName, String user, boolean isEnable);
  
  void cleanFileEncEnv();
  
  void resetFileEncPath(String url);
  
  void setNetworkAvailable(boolean isconnected);
  
  int logout();
  
  String getAccountName();
  
  void importClientCert(String CA,String psw,String path);
  
  CertificateInfo getCertificate(String url);

  void setWebViewUseVpn(boolean isUse);
  
  List<IDeskCookie> getiDeskCookies();
  
  /**
   * The two callback setters take different types: IDeskNetChangeCallback here and IVpnCallBack
   * next. setNetChangeCallback at the end takes a Context instead.
   */
  void setNetWorkChangeCallback(IDeskNetChangeCallback callBack);
  
  void setCallBack(IVpnCallBack callBack);
  
  byte[] encryptContent(byte[] plainData);
  
  byte[] decryptContent(byte[] cipherData);
  
  void setCertContent(byte[] certContent);

  void setCertPath(String path);
  
  String[] parseURL(String input);
  
  int setNetChangeCallback(Context cxt);
}
