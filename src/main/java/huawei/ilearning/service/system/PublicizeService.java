/*
 * A started background service that fetches the list of promotional guides and stores each guide's
 * attachment id and timing in shared preferences under keys ending in its index. It downloads any
 * zip attachment not yet on disk and unpacks it into a sibling folder. onStartCommand issues the
 * request, onSuccess keeps the list, and onFinish walks the list by index, calling download for
 * each missing zip. download records each started zip path in zipFilePaths, and its completion
 * listener counts finishes in downloadCount until the count equals the set size; then unfile
 * unpacks every recorded zip and stops the service. When no download is started, onFinish stops
 * the service itself.
 */
package huawei.ilearning.service.system;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.bm.api.network.Loader;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.utils.Zipper;

import huawei.ilearning.service.app.PublicizePageService;
import huawei.ilearning.service.app.entity.PublicizePageEntity;
import huawei.ilearning.service.app.entity.ResultType;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PublicizeService extends Service {
    public static final String GUIDE_ATTACHMENT_ID = "guide_attachment_id";
    public static final String GUIDE_NEED_DOWNLOAD = "guide_need_download";
    public static final String GUIDE_START_TIME = "guide_start_time";
    public static final String GUIDE_END_TIME = "guide_end_time";
    public static final String GUIDE_CURRENT_TIME = "guide_current_time";
    public static final String GUIDE_IMG_FOLDER = "guide_img_folder";
    /**
     * Holds the last non-empty guide list from onSuccess. onFinish reads it by index, so entry j
     * pairs with the preference keys ending in j.
     */
    List<PublicizePageEntity> list;
    /*** 操作下载管理器 */
    private final DownloadManager mManager = DownloadManager.getInstance();
    /**
     * Set to the service itself in onCreate and used as the Context for requests, preferences and
     * toasts.
     */
    Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Request code 0 is the code onSuccess handles in case 0; the result comes back through
        // callback.
        PublicizePageService.getPublicizeMsg(mContext, 0, callback);
        // A fresh set on each start, so zip paths from an earlier start do not count toward this
        // run's completions.
        zipFilePaths = new HashSet<String>();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Counts downloads completed since the last unpack. It is compared with zipFilePaths.size()
     * and reset to 0 when the two match.
     */
    int downloadCount = 0;

    /***
     * 回调获取宣贯图片信息
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public String changeJsonData(String jsonResult) {
            // Renames the array key before parsing, so "item":[ becomes "items":[ and the list is
            // read under the name items.
            jsonResult = jsonResult.replace("\"item\":[", "\"items\":[");
            return jsonResult;
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // 正常情况下
            if (re.flag == ResultType.SUCCESS.code) {
                // Only requestCode 0 fills list. A failure flag or an empty result leaves any
                // earlier list in place.
                switch (requestCode) {
                case 0:
                    // 获取宣贯图片信息
                    if (re.getList(PublicizePageEntity.class) != null && re.getList(PublicizePageEntity.class).size() > 0) {
                        list = re.getList(PublicizePageEntity.class);
                    }
                    break;
                default:
                    break;
                }
            }
        }

        @Override
        public void onFinish(int requestCode) {
            boolean isdownload = false;
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    // 获取存储的信息，判断是否需要下载（更换id则进行下载）
                    String attachmentIdOld = SharedPreferencesUtil.getString(mContext, GUIDE_ATTACHMENT_ID + j);
                    // The local zip name is built by Loader.makeMd5FileName from the download URL,
                    // so the same attachment id always maps to the same file, and the file's
                    // existence shows whether it was already downloaded.
                    final String downloadUrl = Url.getIAppDownLoadUrl(list.get(j).il_attachmentId);
                    final File tempFile = new File(DownloadManager.SaveDirectory, Loader.makeMd5FileName(downloadUrl));
                    // 存入新的信息
                    if (list.get(j).il_attachmentId != null) {
                        // Preferences are rewritten only when the id differs from the stored one.
                        // For example, with j = 1 the keys are guide_attachment_id1,
                        // guide_start_time1, guide_end_time1, guide_current_time1 and
                        // guide_img_folder1.
                        if (!list.get(j).il_attachmentId.equals(attachmentIdOld)) {
                            // 存储
                            SharedPreferencesUtil.putString(mContext, GUIDE_ATTACHMENT_ID + j, list.get(j).il_attachmentId);
                            SharedPreferencesUtil.putLong(mContext, GUIDE_START_TIME + j, list.get(j).il_startDate);
                            SharedPreferencesUtil.putLong(mContext, GUIDE_END_TIME + j, list.get(j).il_endDate);
                            SharedPreferencesUtil.putLong(mContext, GUIDE_CURRENT_TIME + j, list.get(j).il_curDate);
                            // 记录文件夹路径
                            SharedPreferencesUtil.putString(mContext, GUIDE_IMG_FOLDER + j, tempFile.getAbsolutePath() + "1");
                        }
                    }
                    // A missing zip starts a download and sets isdownload. An existing zip is
                    // unpacked only if its folder is empty.
                    if (!tempFile.exists()) {
                        isdownload = true;
                        download(list.get(j));
                    } else {
                        // 如果文件夹为空进行解压
                        final String fileFolderPath = tempFile.getAbsolutePath() + "1";
                        File fileFolder = new File(fileFolderPath);
                        File[] array = fileFolder.listFiles();
                        // listFiles returns null when the folder does not exist or is not a
                        // directory, and that case is handled the same as an empty folder.
                        if (array == null || array.length == 0) {
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Zipper.unfile(tempFile.getAbsolutePath(), fileFolderPath, 1, true, true);
                                }
                            });
                        }
                    }
                }
                // Stops now if nothing was downloaded, or if every download was refused for lack
                // of network or storage, since then no path was recorded. Otherwise unfile stops
                // the service after the last completion.
                if (!isdownload || zipFilePaths.isEmpty()) {
                    stopSelf();
                }
            } else {
                // 清空原有的存储信息
                SharedPreferencesUtil.putLong(mContext, GUIDE_END_TIME + 0, 0);
                SharedPreferencesUtil.putLong(mContext, GUIDE_END_TIME + 1, 0);
                stopSelf();
            }
        }

    };

    Set<String> zipFilePaths;

    /**
     * Handles one guide. It rebuilds the same URL and file as onFinish, so the path recorded here
     * matches the file that onFinish checked.
     */
    public void download(PublicizePageEntity entity) {

        final String downloadUrl = Url.getIAppDownLoadUrl(entity.il_attachmentId);
        final File tempFile = new File(DownloadManager.SaveDirectory, Loader.makeMd5FileName(downloadUrl));
        // The path is recorded only when the download starts, so the completion count matches the
        // downloads that were started.
        try {
            // 检测网络情况
            if (!PublicUtil.isNetActive(mContext)) {
                // With no network, or with a full SD card, only a toast is shown and nothing is
                // added to zipFilePaths.
                Toast.makeText(mContext, getString(R.string.network_unconnected), Toast.LENGTH_SHORT).show();
            }
            // 检测手机SD容量情况
            else if (PublicUtil.isSDCardFull()) {
                Toast.makeText(mContext, getString(com.huawei.it.university.R.string.l_sd_size_not), Toast.LENGTH_SHORT).show();
            } else {
                zipFilePaths.add(tempFile.getAbsolutePath());
                // The path is added before loading starts, so the set size already includes this
                // zip when its completion is counted.
                mManager.loadImmediate(downloadUrl);
                mManager.setListener(new DownloadManager.CompleteListener() {

                    @Override
                    public void onCompleteListener(boolean isUpdate) {
                        // Unpacking starts only when every zip that was downloaded has completed.
                        // For example, with 2 downloads the second completion starts it and resets
                        // the count to 0.
                        downloadCount++;
                        if (downloadCount == zipFilePaths.size()) {
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    unfile();
                                }
                            });
                            downloadCount = 0;
                        }
                    }
                });

                // The stop listener does nothing, so a stopped download neither counts toward
                // downloadCount nor stops the service.
                mManager.setStopListener(new DownloadManager.StopListener() {
                    @Override
                    public void onStopListener() {
                    }
                });
            }

        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so onFinish goes on to the next guide.
            e.printStackTrace();
        }
    }

    // 解压
    private void unfile() {
        try {
            String fileFolderPath;
            // All recorded zips are unpacked before the service stops. A zip that fails to unpack
            // is skipped and the rest are still unpacked.
            for (String path : zipFilePaths) {
                // The target folder is the zip path with "1" appended, the same folder path that
                // onFinish stores under guide_img_folder and checks for emptiness.
                fileFolderPath = path + "1";
                try {
                    Zipper.unfile(path, fileFolderPath, 1, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached once the loop ends, whether or not each zip unpacked.
            this.stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Only the superclass teardown runs here; no listeners or fields are cleared.
        super.onDestroy();
    }
}
