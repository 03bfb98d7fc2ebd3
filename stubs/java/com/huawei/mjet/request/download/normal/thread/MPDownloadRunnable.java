// Stand-in for the MJet framework class com.huawei.mjet.request.download.normal.thread.MPDownloadRunnable:
// a plain download, fetched whole each attempt (a 200 answer).
package com.huawei.mjet.request.download.normal.thread;

import android.content.Context;

import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;

import java.io.IOException;

public class MPDownloadRunnable extends AbsDownloadRunnable {
    private final DownloadInfo info = new DownloadInfo(0);

    public MPDownloadRunnable(Context context, LoadInfo loadInfo, IDownloadListener listener,
            IHttpErrorHandler errorHandler) {
        super(context, loadInfo, listener, errorHandler);
    }

    @Override
    protected MPHttpMethod createHttpMethod() {
        return newHttpMethod();
    }

    @Override
    protected AbsDownloadReceiver createReceiver() {
        return new AbsDownloadReceiver(loadInfo, info, errorHandler) {
            @Override
            public boolean receiveDownload(MPHttpMethod method, AbsDownloadRunnable runnable) throws IOException {
                if (method.getResponseCode() != 200) {
                    throw new DownloadHttpException(method.getResponseCode());
                }
                return writeFrom(method.getInputStream(), 0, method.getContentLength(), runnable);
            }
        };
    }
}
