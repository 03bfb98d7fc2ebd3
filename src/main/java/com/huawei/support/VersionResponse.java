/*
 * Carries both download URLs with their byte sizes, plus the version strings.
 */
package com.huawei.support;

/**
 * 版本检查结果: 需要更新的数据给出下载地址与大小, 不需要更新的地址为空
 */
public class VersionResponse {
    public String mapurl;
    public String wifiurl;
    public long geoSize;
    public long wifiSize;
    public String mapver;
    public String wifiver;
}
