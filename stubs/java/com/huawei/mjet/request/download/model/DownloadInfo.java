// Stand-in for the MJet framework class com.huawei.mjet.request.download.model.DownloadInfo: the
// breakpoint state of a download, bytes already on disk and the whole size.
package com.huawei.mjet.request.download.model;

public class DownloadInfo {
    private long completeSize;
    private long fileSize;

    /**
     * fileSize: the whole size when known, else 0 or less.
     */
    public DownloadInfo(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
