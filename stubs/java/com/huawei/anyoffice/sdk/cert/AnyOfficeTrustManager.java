package com.huawei.anyoffice.sdk.cert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AnyOffice SDK's trust store: keeps the CA certificate files handed to it.
 * The stand-in opens no gateway tunnel, so nothing checks against them.
 */
public class AnyOfficeTrustManager {
    private static final List<String> TRUSTED = new ArrayList<String>();

    public static void addTrustCAs(String[] certs) {
        if (certs != null) {
            TRUSTED.addAll(Arrays.asList(certs));
        }
    }
}
