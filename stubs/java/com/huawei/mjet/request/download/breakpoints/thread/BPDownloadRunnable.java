// Stand-in for the MJet framework class
// com.huawei.mjet.request.download.breakpoints.thread.BPDownloadRunnable: a resumable download. Each
// attempt asks for the bytes after the partial file (Range: bytes=N-): 206 appends, 200 starts over,
// 416 on a non-empty partial file means it is already whole.
package com.huawei.mjet.request.download.breakpoints.thread;

import android.content.Context;

import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;

import java.io.File;
import java.io.IOException;

public class BPDownloadRunnable extends AbsDownloadRunnable {
    private final DownloadInfo info;

    public BPDownloadRunnable(Context context, DownloadInfo info, LoadInfo loadInfo, IDownloadListener listener,
            IHttpErrorHandler errorHandler) {
        super(context, loadInfo, listener, errorHandler);
        this.info = info;
    }

    @Override
    protected MPHttpMethod createHttpMethod() {
        info.setCompleteSize(new File(loadInfo.getTempFilePath()).length());
        return getBPHttpMethod(loadInfo, info);
    }

    @Override
    protected AbsDownloadReceiver createReceiver() {
        return getBPDownloadReceiver(loadInfo, info, errorHandler);
    }

    protected AbsDownloadReceiver getBPDownloadReceiver(LoadInfo loadInfo, DownloadInfo info,
            IHttpErrorHandler errorHandler) {
        return new AbsDownloadReceiver(loadInfo, info, errorHandler) {
            @Override
            public boolean receiveDownload(MPHttpMethod method, AbsDownloadRunnable runnable) throws IOException {
                int code = method.getResponseCode();
                long offset = this.info.getCompleteSize();
                if (code == 206) {
                    return writeFrom(method.getInputStream(), offset, rangeTotal(method, offset), runnable);
                } else if (code == 200) {
                    return writeFrom(method.getInputStream(), 0, method.getContentLength(), runnable);
                } else if (code == 416 && offset > 0) {
                    runnable.onProgress(offset, offset);
                    return true;
                }
                throw new DownloadHttpException(code);
            }
        };
    }

    /**
     * The whole size from "Content-Range: bytes a-b/total", else offset plus the length sent.
     */
    private static long rangeTotal(MPHttpMethod method, long offset) {
        String range = method.getHeaderField("Content-Range");
        if (range != null && range.lastIndexOf('/') >= 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException e) {
                // "*": size unknown
            }
        }
        long length = method.getContentLength();
        return length < 0 ? -1 : offset + length;
    }

    protected MPHttpMethod getBPHttpMethod(LoadInfo loadInfo, DownloadInfo info) {
        MPHttpMethod method = newHttpMethod();
        if (info.getCompleteSize() > 0) {
            method.setRequestProperty("Range", "bytes=" + info.getCompleteSize() + "-");
        }
        return method;
    }
}
