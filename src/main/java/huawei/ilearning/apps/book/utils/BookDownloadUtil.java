/*
 * Starts or resumes an e-book download through the shared DownloadManager instance, or reports the
 * local file at once when it already exists. downloadBook builds the URL from the book's
 * attachment id and the local file name with Loader.makeMd5FileName, then checks for the file
 * through MDMHelper. If the file is missing, it either restarts a Task already queued for that URL
 * or queues a new one with loadWithEncrypt, binding the caller's view holder for progress. The
 * only way results reach the caller is the CompleteDownloadListener, so it must be set before
 * downloadBook, and a stop event clears it.
 */
package huawei.ilearning.apps.book.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;

import com.bm.api.network.Loader;
import com.bm.api.network.NetWorkFunc;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.download.IViewHolder;
import com.huawei.it.ilearning.android.download.Task;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;

import huawei.ilearning.apps.book.BookshelfActivity;
import huawei.ilearning.apps.book.service.BookService;
import huawei.ilearning.apps.book.service.entity.BookEntity;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Date;

/**
 * 电子书下载
 */
public class BookDownloadUtil {

    // 下载管理
    private final DownloadManager mManager = DownloadManager.getInstance();
    
    /**
     * Overwritten on every downloadBook call, so it holds the URL of the most recent request.
     */
    private String downloadUrl;
    private Activity mContext;
    
    public BookDownloadUtil(Activity context) {
        this.mContext = context;
    }
    
    /**
     * When null, completion is silent: neither the callback runs nor the download log is written.
     */
    private CompleteDownloadListener completeDownloadListener; 
    
    /**
     * Each failed precondition (no network, SD card full) shows a toast and returns before any
     * task is touched; callBackHandler is used only for the download log written on completion.
     */
    public void downloadBook(final BookEntity book, final EntityCallbackHandler callBackHandler, Dialog showDialog, IViewHolder viewHolder){
        
        // url
        downloadUrl = Url.getIAppDownLoadUrl(book.attachmentId);
        // The existence check uses util.DownloadManager.DIRECTORY, while a loader created below
        // saves to the download package's DownloadManager.SaveDirectory.
        File appFile = new File(com.huawei.it.ilearning.android.util.DownloadManager.DIRECTORY,
                Loader.makeMd5FileName(downloadUrl));
        // True means the file must be downloaded; any failure of the MDM check, including a
        // missing native library, leaves it true, so errors fall through to downloading.
        boolean isTarget = true;
        // 使用MDM方式检查文件是否存在
        try {
            boolean exist = MDMHelper.getInstance().exist(appFile.getAbsolutePath());
            if (exist) {
                // 文件存在
                isTarget = false;
            }
        } catch (UndeclaredThrowableException e) {
            isTarget = true;
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            isTarget = true;
            e.printStackTrace();
        } catch (Exception e) {
            isTarget = true;
            e.printStackTrace();
        }
        if (isTarget) {
            
            // 文件不存在 要下载该文件
            // 先检查网络
            if (!PublicUtil.isNetActive(mContext)) {
                PublicUtil.showToast(mContext, mContext
                        .getString(R.string.network_unconnected));
                return;
            }
            
            // SD卡空间是否足够下载
            if (PublicUtil.isSDCardFull()){
                PublicUtil.showToast(mContext,
                        mContext.getString(com.huawei.it.university.R.string.l_sd_size_not));
                return;
            }
            
            // The empty check short-circuits before hasAddedTask. A URL with no queued task goes
            // to the new-task branch.
            if (!mManager.mTask.isEmpty() && mManager.hasAddedTask(downloadUrl)) {
                // 任务列表不为空和已经有该文件的任务
                Task curr = mManager.getCurrentTask(downloadUrl);
                // If the manager reports the URL as added but returns no task, the call ends
                // without a toast or callback.
                if (curr == null) {
                    return;
                }
                // State 1 only shows the "is downloading" toast; it does not rebind the holder.
                if(curr.mState == 1){
                    PublicUtil.showToast(mContext,
                            mContext.getString(com.huawei.it.ilearning.android.R.string.l_book_is_downloading));
                    return;
                }
                // A task is restarted only in states -1, 0 or 2 and only when it has no loader or
                // its loader has fully stopped; any other combination ends the call silently.
                if((curr.mState == -1
                        || curr.mState == 0 || curr.mState == 2)
                        && (curr.mLoader == null || curr.mLoader.isStopOk)) {
                    // 任务状态
                    if (curr.mLoader == null) {
                        // 建立加载器
                        curr.mLoader = NetWorkFunc
                                .useGetRequest(downloadUrl,
                                        DownloadManager.SaveDirectory,
                                        null, curr, curr, false);
                    }
                    // 已经有任务绑定了该progress
                    if (curr.mHolder != null && viewHolder != null
                            && curr.mHolder.progressView.getContext() == viewHolder.progressView
                                    .getContext()) {
                        curr.onStateChange();
                    }else {
                        //老的任务绑定到新的上面
                        if (viewHolder != null
                                && viewHolder instanceof BookshelfActivity.ViewHolder) {
                            // The progress dialog is shown only for bookshelf holders, and only if
                            // it is not already visible.
                            Dialog dialog = ((BookshelfActivity.ViewHolder)viewHolder).progressDialog;
                            if (dialog != null && !dialog.isShowing()) {
                               dialog.show();  
                            }
                        }
                        curr.boundView(viewHolder);//将这次的holder传递进去
                    }
                    
                    // Runs after the loader and holder are set, so the restarted task reports to
                    // the current view.
                    mManager.requestStart(curr);// 正式请求
                    LogUtil.d("info", "BookDownloadUtil mManager.requestStart(curr);");
                    
                }
            }else {
                // 将下载任务放入到DownLoadManage
                // 新任务添加，将显示的holder传递进去
                if (viewHolder != null
                        && viewHolder instanceof BookshelfActivity.ViewHolder) {
                    Dialog dialog = ((BookshelfActivity.ViewHolder)viewHolder).progressDialog;
                    if (dialog != null && !dialog.isShowing()) {
                       dialog.show();
                    }
                }
                // Queues the new task and binds the holder; it may be null when no holder is
                // passed.
                mManager.loadWithEncrypt(downloadUrl).boundView(viewHolder);
            }
              
            // Registered on the shared manager on every download call, after the task is started
            // or queued; on completion it passes the file path from this call and logs the
            // download.
            mManager.setListener(new DownloadManager.CompleteListener() {

                @Override
                public void onCompleteListener(boolean isShow) {
                    if (completeDownloadListener != null) {
                        //下载完成回调
                        completeDownloadListener.onComplete(appFile.getAbsolutePath());
                        
                        // 记录下载日志
                        BookService.writeObjectLog(mContext,
                                BookPublicConst.REQUEST_ACTION_LOG_DOWNLOAD, callBackHandler,
                                book.bookId, "15",
                                BookPublicConst.CLIENT_TYPE_ANDROID,
                                BookPublicConst.WRITE_LOG_DOWNLOAD, -1, new Date()
                                        .getTime(), huawei.ilearning.utils.PublicUtil.getNowTime(),
                                "GMT+8", Build.MODEL + ","
                                        + Build.VERSION.RELEASE);
                    }
                }
            });
            
            //下载停止时，将回调接口置为null.
            mManager.setStopListener(new DownloadManager.StopListener() {
                
                @Override
                public void onStopListener() {
                    // After a stop, later completions are silent until setCompleteDownloadListener
                    // is called again.
                    completeDownloadListener = null;
                }
            });

        } else {
            // 文件存在
            if (completeDownloadListener != null) {
                // No download and no log entry here: only the callback fires, and only if it was
                // set beforehand.
                completeDownloadListener.onComplete(appFile.getAbsolutePath());
            }
        }
    }
    
    public interface CompleteDownloadListener{
        public void onComplete(String appFilepath);
    }
    
    public void setCompleteDownloadListener(CompleteDownloadListener complete) {
        this.completeDownloadListener = complete;
    }
   
}
