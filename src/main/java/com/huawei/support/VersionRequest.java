/*
 * Public fields sent to ask for updates: identity and device fields, then the current map and wifi
 * data versions and format versions.
 */
package com.huawei.support;

/**
 * 地图与wifi指纹数据版本检查请求
 */
public class VersionRequest {
    public String key;
    public String mid;
    public String mac;
    public String username;
    public String device;
    public String appVersion;
    public String dpi;
    public int indoorId;
    public String mapver;
    public String wifiver;
    public String fmtGeoVer;
    public String fmtWifiVer;
}
