/*
 * Upload body for a batch of position records of one indoor id, plus key, device and user fields.
 */
package com.huawei.support;

import java.util.List;

/**
 * 定位记录上传请求
 */
public class LocRecordReq {
    public int indoorId;
    public List<LocRecord> records;
    public String key;
    public String mac;
    public String username;
    public String device;
    public String appVersion;
    public String dpi;
}
