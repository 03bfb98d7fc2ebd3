// Stand-in for the MJet framework class com.huawei.mjet.request.download.receiver.AbsDownloadReceiver:
// reads the answer of a download request into the partial file (LoadInfo's temp path), from the
// offset the answer starts at, reporting progress to the runnable.
package com.huawei.mjet.request.download.receiver;

import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public abstract class AbsDownloadReceiver {
    protected final LoadInfo loadInfo;
    protected final DownloadInfo info;
    protected final IHttpErrorHandler errorHandler;

    public AbsDownloadReceiver(LoadInfo loadInfo, DownloadInfo info, IHttpErrorHandler errorHandler) {
        this.loadInfo = loadInfo;
        this.info = info;
        this.errorHandler = errorHandler;
    }

    /**
     * Reads the answer of a sent method. True when the partial file now holds the whole file, false
     * when the runnable was stopped. A status that can't be downloaded throws DownloadHttpException,
     * a broken transfer an IOException.
     */
    public abstract boolean receiveDownload(MPHttpMethod method, AbsDownloadRunnable runnable) throws IOException;

    /**
     * Writes in to the partial file from offset (dropping anything after it) up to total bytes
     * (total <= 0: to the end of the stream).
     */
    protected boolean writeFrom(InputStream in, long offset, long total, AbsDownloadRunnable runnable)
            throws IOException {
        File tmp = new File(loadInfo.getTempFilePath());
        File parent = tmp.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        info.setFileSize(total);
        RandomAccessFile out = new RandomAccessFile(tmp, "rw");
        try {
            out.setLength(offset);
            out.seek(offset);
            long done = offset;
            info.setCompleteSize(done);
            runnable.onProgress(done, total);
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (runnable.isStopped()) {
                    return false;
                }
                out.write(buf, 0, n);
                done += n;
                info.setCompleteSize(done);
                runnable.onProgress(done, total);
            }
            if (total > 0 && done < total) {
                throw new IOException("connection closed at " + done + " of " + total + " bytes");
            }
            return true;
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * An answer status that can't be downloaded (e.g. 404); not retried.
     */
    public static class DownloadHttpException extends IOException {
        private static final long serialVersionUID = 1L;
        private final int code;

        public DownloadHttpException(int code) {
            super("HTTP " + code);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
