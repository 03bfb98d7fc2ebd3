// Stand-in for the MJet framework class
// com.huawei.mjet.request.redirectservice.MPDealRedirectServiceManager: remembers, per request URL,
// the service level a response reports in its "serviceLevel" header.
package com.huawei.mjet.request.redirectservice;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MPDealRedirectServiceManager {
    private static final MPDealRedirectServiceManager INSTANCE = new MPDealRedirectServiceManager();
    private static final String HEADER_SERVICE_LEVEL = "serviceLevel";

    private final Map<String, String> serviceLevels = new ConcurrentHashMap<String, String>();

    private MPDealRedirectServiceManager() {
    }

    public static MPDealRedirectServiceManager getInstance() {
        return INSTANCE;
    }

    public void cacheServiceLevel(Context context, String url, Map<String, List<String>> headers) {
        if (url == null || headers == null) {
            return;
        }
        for (Map.Entry<String, List<String>> h : headers.entrySet()) {
            if (h.getKey() != null && HEADER_SERVICE_LEVEL.equalsIgnoreCase(h.getKey())
                    && h.getValue() != null && !h.getValue().isEmpty()) {
                serviceLevels.put(url, h.getValue().get(0));
            }
        }
    }
}
