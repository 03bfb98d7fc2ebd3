// Stand-in for the MJet framework class com.huawei.mjet.request.download.model.LoadInfo: one download
// job, what to fetch and where to put it.
package com.huawei.mjet.request.download.model;

import java.util.Map;

public class LoadInfo {
    private final String id;
    private final String url;
    private final String requestType;
    private final Map<String, String> params;
    private final String filePath;
    private final boolean showNotice;
    private final String successNotice;
    private final int retryTimes;

    public LoadInfo(String id, String url, String requestType, Map<String, String> params, String filePath,
            boolean showNotice, String successNotice, int retryTimes) {
        this.id = id;
        this.url = url;
        this.requestType = requestType == null ? "GET" : requestType;
        this.params = params;
        this.filePath = filePath;
        this.showNotice = showNotice;
        this.successNotice = successNotice;
        this.retryTimes = retryTimes;
    }

    /**
     * The key that pauses or deletes the job.
     */
    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestType() {
        return requestType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Where the finished file goes; the partial file is this path plus ".tmp".
     */
    public String getFilePath() {
        return filePath;
    }

    public String getTempFilePath() {
        return filePath + ".tmp";
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public String getSuccessNotice() {
        return successNotice;
    }

    /**
     * How often a broken transfer is resumed before it counts as failed.
     */
    public int getRetryTimes() {
        return retryTimes;
    }
}
