// Stand-in for the MJet framework interface com.huawei.mjet.request.download.IDownloadListener. The
// download runs on a worker thread, and so do these calls.
package com.huawei.mjet.request.download;

public interface IDownloadListener {
    void downloadSuccess(String url);

    /**
     * progress in percent, total the file size in bytes (-1 when unknown).
     */
    void downloadProgress(String url, int progress, long total);

    /**
     * code: the HTTP status, or an MPErrorMsgEnum code.
     */
    void downloadFailure(String url, int code, String msg);

    /**
     * The download was paused or deleted.
     */
    void downloadCanceled(String url);
}
