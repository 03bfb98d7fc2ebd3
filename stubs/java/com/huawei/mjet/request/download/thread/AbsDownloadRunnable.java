// Stand-in for the MJet framework class com.huawei.mjet.request.download.thread.AbsDownloadRunnable:
// runs one download on a worker thread. Sends the request, lets the receiver write the partial file,
// resumes a broken transfer up to LoadInfo's retry count, then moves the file in place and tells the
// listener (and the notice, when there is one).
package com.huawei.mjet.request.download.thread;

import android.content.Context;

import com.huawei.mjet.request.MPNotification;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

public abstract class AbsDownloadRunnable implements Runnable {
    private static final String TAG = "AbsDownloadRunnable";

    protected final Context context;
    protected final LoadInfo loadInfo;
    protected final IDownloadListener listener;
    protected final IHttpErrorHandler errorHandler;

    private volatile boolean stopped;
    private volatile boolean deleteWhenStopped;
    private MPNotification notification;
    private int lastPercent = -1;

    protected AbsDownloadRunnable(Context context, LoadInfo loadInfo, IDownloadListener listener,
            IHttpErrorHandler errorHandler) {
        this.context = context;
        this.loadInfo = loadInfo;
        this.listener = listener;
        this.errorHandler = errorHandler;
    }

    /**
     * The request to send for the next attempt.
     */
    protected abstract MPHttpMethod createHttpMethod();

    /**
     * The receiver that reads the answer of the next attempt.
     */
    protected abstract AbsDownloadReceiver createReceiver();

    public LoadInfo getLoadInfo() {
        return loadInfo;
    }

    public void setNotification(MPNotification notification) {
        this.notification = notification;
    }

    /**
     * Stops the transfer; the partial file stays for a later resume unless delete is true.
     */
    public void stop(boolean delete) {
        deleteWhenStopped = delete;
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * A new request to the load's URL; GET parameters go into the query.
     */
    protected MPHttpMethod newHttpMethod() {
        String url = loadInfo.getUrl();
        if ("GET".equalsIgnoreCase(loadInfo.getRequestType()) && loadInfo.getParams() != null
                && !loadInfo.getParams().isEmpty()) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + encodeParams(loadInfo.getParams());
        }
        return new MPHttpMethod(context, url, loadInfo.getRequestType());
    }

    private byte[] getRequestBody() throws UnsupportedEncodingException {
        if ("GET".equalsIgnoreCase(loadInfo.getRequestType()) || loadInfo.getParams() == null) {
            return null;
        }
        return encodeParams(loadInfo.getParams()).getBytes("UTF-8");
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public void run() {
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            failed(MPErrorMsgEnum.NO_NETWORK.code, MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.NO_NETWORK));
            return;
        }
        int retries = 0;
        while (true) {
            if (stopped) {
                canceled();
                return;
            }
            MPHttpMethod method = createHttpMethod();
            try {
                method.execute(getRequestBody());
                if (!createReceiver().receiveDownload(method, this)) {
                    canceled();
                    return;
                }
                File dest = new File(loadInfo.getFilePath());
                if (dest.exists()) {
                    dest.delete();
                }
                if (!new File(loadInfo.getTempFilePath()).renameTo(dest)) {
                    throw new IOException("can't move the download to " + dest);
                }
                succeeded();
                return;
            } catch (AbsDownloadReceiver.DownloadHttpException e) {
                failed(e.getCode(), e.getMessage());
                return;
            } catch (IOException e) {
                if (stopped) {
                    canceled();
                    return;
                }
                if (retries++ < loadInfo.getRetryTimes()) {
                    LogTools.w(TAG, "[Method:run] resume " + loadInfo.getUrl() + " after " + e);
                    continue;
                }
                LogTools.e(TAG, "[Method:run] " + loadInfo.getUrl(), e);
                MPErrorMsgEnum error = e instanceof SocketTimeoutException ? MPErrorMsgEnum.SOCKET_TIMEOUT
                        : e instanceof UnknownHostException ? MPErrorMsgEnum.UNKNOWHOST_EXCEPTION
                        : MPErrorMsgEnum.IOEXCEPTION;
                failed(error.code, MPErrorMsgEnum.getErrorMsg(context, error));
                return;
            } finally {
                method.disconnect();
            }
        }
    }

    /**
     * Called by the receiver as bytes arrive; tells the listener and the notice of each new percent.
     */
    public void onProgress(long done, long total) {
        int percent = total > 0 ? (int) (done * 100 / total) : 0;
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        if (showNotice()) {
            notification.showProgress(noticeId(), noticeTitle(), percent);
        }
        if (listener != null) {
            listener.downloadProgress(loadInfo.getUrl(), percent, total);
        }
    }

    private void succeeded() {
        if (showNotice()) {
            String text = loadInfo.getSuccessNotice();
            notification.showResult(noticeId(), noticeTitle(), text == null ? "100%" : text, true);
        }
        if (listener != null) {
            listener.downloadSuccess(loadInfo.getUrl());
        }
    }

    private void failed(int code, String msg) {
        if (showNotice()) {
            notification.showResult(noticeId(), noticeTitle(), msg, false);
        }
        if (errorHandler != null) {
            MPHttpResult result = new MPHttpResult();
            result.setResponseCode(code);
            result.setResult(msg);
            errorHandler.handleErrorInfo(result);
        }
        if (listener != null) {
            listener.downloadFailure(loadInfo.getUrl(), code, msg);
        }
    }

    private void canceled() {
        if (deleteWhenStopped) {
            new File(loadInfo.getTempFilePath()).delete();
        }
        if (notification != null) {
            notification.cancel(noticeId());
        }
        if (listener != null) {
            listener.downloadCanceled(loadInfo.getUrl());
        }
    }

    private boolean showNotice() {
        return notification != null && loadInfo.isShowNotice();
    }

    private int noticeId() {
        return loadInfo.getId().hashCode();
    }

    private String noticeTitle() {
        return new File(loadInfo.getFilePath()).getName();
    }
}
