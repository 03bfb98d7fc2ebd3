package com.huawei.byod.util;

/**
 * Stand-in for the byod SDK's client settings: the app data folder prefix and the package path
 * that the VPN init was given.
 */
public class ClientConfig {
    public static final String PACKAGEPREFIX = "/data/data/";
    public static String FOLDPACKAGE;
}
