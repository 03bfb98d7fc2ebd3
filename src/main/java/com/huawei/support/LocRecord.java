/*
 * Position sample made of x, y coordinates, floor, device MAC and login name.
 */
package com.huawei.support;

/**
 * 一条定位记录
 */
public class LocRecord {
    public double x;
    public double y;
    public String floor;
    public String mac;
    public String loginName;
}
