/*
 * Mutable pair holding bytes downloaded so far and the total byte count.
 */
package com.huawei.support;

/**
 * 地图与wifi数据下载的总进度(字节)
 */
public class DownloadProgress {
    public long curprogress;
    public long totalLength;
}
