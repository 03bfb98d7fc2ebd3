package com.huawei.anyoffice.sdk.keyspace;

import android.os.Build;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the AnyOffice SDK's device id: a stable id made from the device's build data.
 */
public class DeviceIdInfo {

    public static String getDeviceId() {
        String build = Build.FINGERPRINT + "/" + Build.MODEL + "/" + Build.DEVICE;
        return UUID.nameUUIDFromBytes(build.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
