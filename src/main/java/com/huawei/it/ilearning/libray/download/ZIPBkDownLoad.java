/*
 * Runs a notifying download manager as one shared instance that fetches ZIP packages, unpacks them
 * and finds their index.html. init must run first: it marks the class ready, then gives the
 * manager its thread counts, both runnable factories and a save directory taken from Common.
 * beginDownLoad_v2 names each file by MD5.ToMD5 of its URL inside that directory, and
 * unzip(String) and getZipOutPath rebuild the same name from the URL, so all three must be given
 * the same URL. findIndexHtml then walks the unpacked folder and keeps its last answer in
 * resultUrl.
 */
package com.huawei.it.ilearning.libray.download;

import android.content.Context;
import android.graphics.Color;

import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.R;
import com.huawei.mjet.request.MPNotification;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.MPDownloadWithNoticeManager;
import com.huawei.mjet.request.download.breakpoints.IBPRunnableFactory;
import com.huawei.mjet.request.download.breakpoints.thread.BPDownloadRunnable;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.normal.IRunnableFactory;
import com.huawei.mjet.request.download.normal.thread.MPDownloadRunnable;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.zip.MPZip;

import java.io.File;
import java.io.IOException;

import md5.MD5;

public final class ZIPBkDownLoad {
    private static ZIPBkDownLoad instance = new ZIPBkDownLoad();
    private static final byte[] LOCK = new byte[0];

    /**
     * Set by init. getInstance refuses to return the instance until it is true, and volatile makes
     * a write on one thread visible to others.
     */
    private volatile static boolean isInit = false;

    private MPDownloadWithNoticeManager notiDownloadManager;
    /**
     * Base directory for downloads. It is empty until initBkDownloader fills it, and the
     * two-argument init may replace it afterwards.
     */
    private String downloadFileSavePath = "";
    /**
     * Root for unpacked folders. It is copied from the save path only inside initBkDownloader, so
     * a path later given to init(Context, String) does not move it.
     */
    private String zipOutPath = "";

    /**
     * 断点下载的工厂类
     */
    IBPRunnableFactory bpRunanbleFactory = new IBPRunnableFactory() {
        @Override
        public AbsDownloadRunnable createBPDownloadRunnable(Context mContext, DownloadInfo info, LoadInfo loadInfo,
                                                            IDownloadListener mDownloadListener,
                                                            IHttpErrorHandler errorInterface) {
            // Registered with the manager in initBkDownloader, this builds the runnable used for
            // resumable downloads.
            return new BPDownloadRunImpl(mContext, info, loadInfo, mDownloadListener, errorInterface);
        }
    };
    /**
     * Factory for plain, non-resumable downloads, also registered in initBkDownloader.
     */
    IRunnableFactory nomarlRunanbleFactdory = new IRunnableFactory() {
        @Override
        public AbsDownloadRunnable createDownloadRunnable(Context mContext, LoadInfo loadInfo,
                                                          IDownloadListener mDownloadListener,
                                                          IHttpErrorHandler errorInterface) {

            return new NormalDownloadRunnable(mContext, loadInfo, mDownloadListener, errorInterface);
        }
    };


    /**
     * Private, so the static field is the only source of an instance.
     */
    private ZIPBkDownLoad() {
        super();
    }

    public static ZIPBkDownLoad getInstance() {

        // Throws NullPointerException before init has run. That is why init sets the flag before
        // it calls this method.
        if (!isInit) {
            throw new NullPointerException("need call init method before this ,you can call in application.oncreatea");
        }
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ZIPBkDownLoad();
            }
        }

        return instance;
    }

    public static void init(Context context) {

        if (!isInit) {
            // This must come before the getInstance call below, whose readiness check would
            // otherwise throw.
            isInit = true;
            getInstance().initBkDownloader(context);

        } else {
            // Later calls change nothing, so the first context passed in stays with the manager.
            LogUtils.d("aleary call this method ,don't call again ");
        }
    }

    /**
     * 初始化方法
     *
     * @param context         使用的上下文
     * @param downLoadSavePath 下载文件以及生成的文件需要保存到指定的位置
     */
    public static void init(Context context, String downLoadSavePath) {

        // The normal setup runs first and sets the Common path, then this call overrides the save
        // directory. On a repeated call only the override takes effect.
        init(context);
        getInstance().downloadFileSavePath = downLoadSavePath;

    }


    private void initBkDownloader(Context context) {
        notiDownloadManager = MPDownloadWithNoticeManager.getInstance_3();
        notiDownloadManager.setContext(context);
        notiDownloadManager.setHttpErrorHandler(new MPHttpErrorHandler(context));
        notiDownloadManager.setThreadWorkerCount(4);
        notiDownloadManager.setThreadCount(2);

        // Both factories are set here so that tasks started later use the runnable classes defined
        // at the end of this class.
        notiDownloadManager.setBPEDMRunnableFactory(bpRunanbleFactory);
        notiDownloadManager.setRunnableFactory(nomarlRunanbleFactdory);

        downloadFileSavePath = Common.getMoocH5SavePath(context);
        zipOutPath = downloadFileSavePath;
    }


    /**
     * 进行断点下载
     *
     * @param mContext         上下文
     * @param downloadUrl      下载的地址
     * @param id               对应的下载的任务的id，通过这个ID我们可以对正在下载的ZIP文件进行暂停，删除等操作。
     * @param downloadListener 对应的回调
     */
    public void beginBPDownLoad(Context mContext, String downloadUrl, String id, IDownloadListener downloadListener) {
        // Replaces the notification held by the manager with a new one whose text color is 0,
        // before the task starts.
        MPNotification noti = new MPNotification(mContext);
        noti.setTextColor(0);
        notiDownloadManager.setNotification(noti);
        // The id passed here is the key that pauseBPDownLoad and deleteBPDownLoad take later. The
        // file goes to downloadFileSavePath, and the downloadSuccess string is passed along with
        // it.
        notiDownloadManager.startBPDownload(downloadUrl, null, "GET", 0L, downloadFileSavePath, true, id, mContext
                                                    .getString(R.string.downloadSuccess), 10, downloadListener);
    }

    /**
     * 暂停断点的情况下
     *
     * @param id 对应的下载的id
     */
    public void pauseBPDownLoad(String id) {
        notiDownloadManager.pauseBPDownload(id, null);

    }

    /**
     * 删除断点下载
     *
     * @param id 对应的下载的id
     */
    public void deleteBPDownLoad(String id) {

        notiDownloadManager.deleteDownload(id, null);
    }


    /**
     * 进行下载  免安装H5页面的下载
     *
     * @param mContext         上下文
     * @param dowonLoadUrl     下载的地址
     * @param downloadListener 对应的回调
     * @param desSavePath      保存的路径
     */
    public void beginDownLoad(Context mContext, String dowonLoadUrl, IDownloadListener downloadListener, String desSavePath) {
        // Unlike beginDownLoad_v2, this leaves the notification as it is and writes to the
        // caller's path. unzip(String) only finds the file if desSavePath follows the same naming.
        notiDownloadManager.startDownload(dowonLoadUrl, "GET", desSavePath, downloadListener);

    }

    public void beginDownLoad_v2(Context mContext, String dowonLoadUrl, IDownloadListener downloadListener) {
        MPNotification noti = new MPNotification(mContext);
        noti.setTextColor(Color.WHITE);
        notiDownloadManager.setNotification(noti);
        // Saves to <save dir>/<MD5.ToMD5(url)> with no extension, which is the exact name
        // unzip(String) looks for. getDownLoadSavePath creates the directory before the start.
        notiDownloadManager.startDownload(dowonLoadUrl, "GET", getDownLoadSavePath(dowonLoadUrl).concat(File.separator)
                                                  .concat(MD5.ToMD5(dowonLoadUrl)), downloadListener);
    }


    /**
     * 获取下载文件的保存目录，不存在时创建
     *
     * @return 文件的路径
     */
    public String getDownLoadSavePath(String downloadUrl) {
        // The URL is not used, so every download shares one directory, created on demand. The
        // result of mkdirs is not checked, so the path is returned either way.
        String path = downloadFileSavePath;

        File savePath = new File(path);
        if (!savePath.exists()) {

            savePath.mkdirs();

        }
        return path;
    }

    /**
     * 根据下载的文件的url地址，来获取对应文件的解压缩的地址
     *
     * @param downloadUrl 下载下来的文件的路径
     * @return 解压缩后文件的路径
     */
    public String getZipOutPath(String downloadUrl) {
        // Example: with save dir /d and a URL whose MD5.ToMD5 value is abc, the folder is
        // /d/abcout, next to the ZIP file /d/abc.
        String path = zipOutPath.concat(File.separator).concat(MD5.ToMD5(downloadUrl)).concat("out");

        File savePath = new File(path);
        if (!savePath.exists()) {

            savePath.mkdirs();

        }
        return path;
    }


    /**
     * 对已经下载成功的ZIP文件进行解压缩
     *
     * @param downloadUrl 下载下来的ZIP文件的url
     * @return 解压缩后的文件的路径
     */
    public String unzip(String downloadUrl) {

        // Rebuilds the file name that beginDownLoad_v2 used, and creates the output folder before
        // unpacking.
        return unzip(getDownLoadSavePath(downloadUrl), MD5.ToMD5(downloadUrl), getZipOutPath(downloadUrl));
    }

    /**
     * @param zipFilePath 解压文件的文件夹
     * @param fileName    文件的名称
     * @param outPath     解压缩的文件输出的路径
     * @return 解压缩后的文件夹
     */
    public String unzip(String zipFilePath, String fileName, String outPath) {

        String path = "";
        File zipFile = new File(zipFilePath, fileName);

        // Returns an empty string when the ZIP is missing or unpacking throws IOException, and
        // outPath only on success, so callers should test for empty.
        if (zipFile.exists()) {
            try {
                MPZip.unZipFile(zipFile.getAbsolutePath(), outPath);

                path = outPath;
            } catch (IOException e) {
                LogUtils.e("unZip Error please checked it");
            }
        }
        return path;
    }

    /**
     * Holds the result of the last findIndexHtml call, or an empty string if it found nothing.
     */
    String resultUrl = "";

    /**
     * 在文件夹内查找index.html文件
     *
     * @param path 需要查找的路径
     * @return 找到的index.html的路径
     */
    public String findIndexHtml(String path) {
        // Searches depth-first, entering subfolders in listFiles order as they are met. A file
        // named index.html in any letter case, for example INDEX.HTML, matches.
        File file = new File(path);
        String result = "";

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File temp : files) {
                    if (temp.isDirectory()) {
                        // A non-empty result from the subfolder also ends the loop at this level.
                        result = findIndexHtml(temp.getAbsolutePath());
                        if (!result.isEmpty()) {
                            break;
                        }
                    } else {
                        if ("index.html".equalsIgnoreCase(temp.getName())) {
                            result = temp.getAbsolutePath();
                            // Stops scanning at the first match; the outer levels of the
                            // recursion stop as well.
                            break;
                        }
                    }
                }

            } else {
                // A path that points straight at a file returns that file only if it is itself
                // named index.html.
                if ("index.html".equalsIgnoreCase(file.getName())) {
                    result = file.getAbsolutePath();

                }
            }

        }
        // This is written on every recursive call, so once the top call returns it holds the
        // top-level result.
        resultUrl = result;
        return result;
    }


    /**
     * Adds nothing to MPDownloadRunnable. It gives nomarlRunanbleFactdory its own class to create.
     */
    class NormalDownloadRunnable extends MPDownloadRunnable {
        public NormalDownloadRunnable(Context mContext, LoadInfo loadInfo, IDownloadListener mDownloadListener,
                                      IHttpErrorHandler errorInterface) {
            super(mContext, loadInfo, mDownloadListener, errorInterface);
        }

    }

    /**
     * Both overrides only forward to BPDownloadRunnable, so resumable downloads behave as the
     * superclass defines.
     */
    class BPDownloadRunImpl extends BPDownloadRunnable {

        public BPDownloadRunImpl(Context mContext, DownloadInfo info, LoadInfo loadInfo,
                                 IDownloadListener mDownloadListener, IHttpErrorHandler errorInterface) {
            super(mContext, info, loadInfo, mDownloadListener, errorInterface);

        }

        @Override
        protected AbsDownloadReceiver getBPDownloadReceiver(LoadInfo loadInfo, DownloadInfo info,
                                                            IHttpErrorHandler errorInterface) {

            return super.getBPDownloadReceiver(loadInfo, info, errorInterface);
        }

        @Override
        protected MPHttpMethod getBPHttpMethod(LoadInfo loadInfo, DownloadInfo info) {

            return super.getBPHttpMethod(loadInfo, info);
        }
    }





}
