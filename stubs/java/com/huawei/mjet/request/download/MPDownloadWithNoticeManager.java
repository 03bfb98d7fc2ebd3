// Stand-in for the MJet framework class com.huawei.mjet.request.download.MPDownloadWithNoticeManager:
// runs downloads on a pool of worker threads (at most "thread count" transferring at once), shows
// each one's progress in the notice set last, and pauses (keeping the partial file), resumes and
// deletes them. A job is named by the id it was started with, or by its URL.
package com.huawei.mjet.request.download;

import android.content.Context;

import com.huawei.mjet.request.MPNotification;
import com.huawei.mjet.request.download.breakpoints.IBPRunnableFactory;
import com.huawei.mjet.request.download.breakpoints.thread.BPDownloadRunnable;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.normal.IRunnableFactory;
import com.huawei.mjet.request.download.normal.thread.MPDownloadRunnable;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;

public final class MPDownloadWithNoticeManager {
    private static final String TAG = "MPDownloadWithNoticeManager";
    private static MPDownloadWithNoticeManager instance;

    private Context context;
    private IHttpErrorHandler httpErrorHandler;
    private int threadWorkerCount = 3;
    private int threadCount = 2;
    private ExecutorService executor;
    private Semaphore transfers;
    private MPNotification notification;

    private IBPRunnableFactory bpRunnableFactory = new IBPRunnableFactory() {
        @Override
        public AbsDownloadRunnable createBPDownloadRunnable(Context context, DownloadInfo info, LoadInfo loadInfo,
                IDownloadListener listener, IHttpErrorHandler errorHandler) {
            return new BPDownloadRunnable(context, info, loadInfo, listener, errorHandler);
        }
    };

    private IRunnableFactory runnableFactory = new IRunnableFactory() {
        @Override
        public AbsDownloadRunnable createDownloadRunnable(Context context, LoadInfo loadInfo,
                IDownloadListener listener, IHttpErrorHandler errorHandler) {
            return new MPDownloadRunnable(context, loadInfo, listener, errorHandler);
        }
    };

    /**
     * Jobs started and not yet finished or deleted (paused ones included), by id.
     */
    private final Map<String, LoadInfo> jobs = new ConcurrentHashMap<String, LoadInfo>();

    /**
     * Runnables queued or transferring, by id.
     */
    private final Map<String, AbsDownloadRunnable> running = new ConcurrentHashMap<String, AbsDownloadRunnable>();

    private MPDownloadWithNoticeManager() {
    }

    public static synchronized MPDownloadWithNoticeManager getInstance_3() {
        if (instance == null) {
            instance = new MPDownloadWithNoticeManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setHttpErrorHandler(IHttpErrorHandler httpErrorHandler) {
        this.httpErrorHandler = httpErrorHandler;
    }

    /**
     * Threads of the pool; takes effect before the first download.
     */
    public void setThreadWorkerCount(int count) {
        this.threadWorkerCount = count;
    }

    /**
     * Downloads transferring at once; takes effect before the first download.
     */
    public void setThreadCount(int count) {
        this.threadCount = count;
    }

    public void setBPEDMRunnableFactory(IBPRunnableFactory factory) {
        this.bpRunnableFactory = factory;
    }

    public void setRunnableFactory(IRunnableFactory factory) {
        this.runnableFactory = factory;
    }

    /**
     * The notice of the downloads started from now on.
     */
    public void setNotification(MPNotification notification) {
        this.notification = notification;
    }

    /**
     * Starts or resumes a resumable download of url into saveDir/fileName. fileName also names the
     * job; params go into the query of a GET or the form of a POST; fileSize is the size when known
     * (else 0); showNotice shows it in the notice, with successNotice as the text when done;
     * retryTimes is how often a broken transfer is resumed before it fails.
     */
    public void startBPDownload(String url, Map<String, String> params, String requestType, long fileSize,
            String saveDir, boolean showNotice, String fileName, String successNotice, int retryTimes,
            IDownloadListener listener) {
        LoadInfo loadInfo = new LoadInfo(fileName, url, requestType, params,
                new File(saveDir, fileName).getAbsolutePath(), showNotice, successNotice, retryTimes);
        AbsDownloadRunnable runnable = bpRunnableFactory.createBPDownloadRunnable(context,
                new DownloadInfo(fileSize), loadInfo, listener, httpErrorHandler);
        start(loadInfo, runnable);
    }

    /**
     * Downloads url into filePath, whole; the job is named by its URL.
     */
    public void startDownload(String url, String requestType, String filePath, IDownloadListener listener) {
        LoadInfo loadInfo = new LoadInfo(url, url, requestType, null, filePath, true, null, 0);
        start(loadInfo, runnableFactory.createDownloadRunnable(context, loadInfo, listener, httpErrorHandler));
    }

    private synchronized void start(final LoadInfo loadInfo, final AbsDownloadRunnable runnable) {
        final String id = loadInfo.getId();
        if (running.containsKey(id)) {
            LogTools.i(TAG, "[Method:start] already running: " + id);
            return;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, threadWorkerCount), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "MPDownload");
                    t.setDaemon(true);
                    return t;
                }
            });
            transfers = new Semaphore(Math.max(1, threadCount));
        }
        runnable.setNotification(notification);
        jobs.put(id, loadInfo);
        running.put(id, runnable);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    transfers.acquireUninterruptibly();
                    try {
                        runnable.run();
                    } finally {
                        transfers.release();
                    }
                } finally {
                    running.remove(id, runnable);
                    if (!new File(loadInfo.getTempFilePath()).exists()) {
                        jobs.remove(id, loadInfo);
                    }
                }
            }
        });
    }

    /**
     * Stops the download named key (its id or URL; or url, when given); the partial file stays, and
     * starting it again resumes it.
     */
    public void pauseBPDownload(String key, String url) {
        for (String id : find(key, url)) {
            AbsDownloadRunnable r = running.get(id);
            if (r != null) {
                r.stop(false);
            }
        }
    }

    /**
     * Stops the download named key (its id or URL; or url, when given) and removes its partial file.
     */
    public void deleteDownload(String key, String url) {
        for (String id : find(key, url)) {
            LoadInfo loadInfo = jobs.remove(id);
            AbsDownloadRunnable r = running.get(id);
            if (r != null) {
                r.stop(true);
            } else if (loadInfo != null) {
                new File(loadInfo.getTempFilePath()).delete();
            }
        }
    }

    private List<String> find(String key, String url) {
        List<String> ids = new ArrayList<String>();
        for (LoadInfo job : jobs.values()) {
            if (job.getId().equals(key) || job.getUrl().equals(key) || (url != null && job.getUrl().equals(url))) {
                ids.add(job.getId());
            }
        }
        return ids;
    }
}
