/*
 * Helpers for the bookshelf download screen. getProgressViewHolder builds a progress dialog
 * wrapped in a BookshelfActivity.ViewHolder. BookDownloadUtil recognizes that holder type and
 * shows its dialog when a download starts or is rebound, so the two are meant to be used together
 * through downloadBook. The remaining helpers set the add-to-shelf icon, build the non-Wi-Fi
 * warning dialog and report the active network type.
 */
package huawei.ilearning.apps.book.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.download.IViewHolder;
import com.huawei.it.ilearning.exam.R;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;

import huawei.ilearning.apps.book.BookshelfActivity;
import huawei.ilearning.apps.book.service.entity.BookEntity;

public class BookPublicUtil {
    
    public static final int WHAT_HANDLER_BOOK_UNZIP_SUCCESS = 1;
    public static final int WHAT_HANDLER_BOOK_UNZIP_FAILD = 2;
    
    
    // 网络类型
    public static final int TYPE_NETWORK_NONE = -1;
    /**
     * These match ConnectivityManager.TYPE_MOBILE (0) and TYPE_WIFI (1), which getNetworkType
     * returns, while TYPE_NETWORK_NONE matches its -1 default.
     */
    public static final int TYPE_NETWORK_MOBILE = 0;
    public static final int TYPE_NETWORK_WIFI = 1;
    
    /**
     * The dialog is built but not shown, and touching outside it does not cancel it.
     * BookDownloadUtil shows it when a download starts or a running task is rebound to this
     * holder.
     */
    public static IViewHolder getProgressViewHolder(Context context){
     
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, com.huawei.it.ilearning.android.R.layout.book_download_progress,
                null);
        View view_progressbar = view
                .findViewById(com.huawei.it.ilearning.android.R.id.bookshelf_download_progress);
        TextView tvw_book_download_progress = (TextView) view
                .findViewById(com.huawei.it.ilearning.android.R.id.tvw_book_download_progress);
        TextView tvw_book_downloading_tip = (TextView) view.findViewById(com.huawei.it.ilearning.android.R.id.tvw_book_downloading_tip);
        
        // The holder carries both the progress views and the dialog so the download code can reach
        // the dialog through the IViewHolder it is given.
        BookshelfActivity.ViewHolder holder = new BookshelfActivity.ViewHolder();
        dialog.setContentView(view);
        holder.progressView = view_progressbar;
        holder.progressDialog = dialog;
        holder.tvw_book_download_progress = tvw_book_download_progress;
        holder.tv_book_download_tip = tvw_book_downloading_tip;

        return holder;
    }
    
    public static void downloadBook(Context mContext, final BookEntity be,
            EntityCallbackHandler callBackHandler, BookDownloadUtil.CompleteDownloadListener l,
            Dialog show, IViewHolder holder) {
        // The Context must be an Activity or the cast throws ClassCastException. A new util per
        // call keeps each download's completion listener separate.
        BookDownloadUtil downloadUtil = new BookDownloadUtil((Activity)mContext);
        //完成后的回调操作
        downloadUtil.setCompleteDownloadListener(l);
        // The listener is set first because a file already on the device is reported synchronously
        // inside downloadBook.
        downloadUtil.downloadBook(be, callBackHandler, show, holder);
    }
    
    /**
     * BOOK_ISADD_NO (0) shows book_add and BOOK_ISADD_YES (1) shows book_add_no. Any other value,
     * or a null view, leaves the background unchanged.
     */
    public static void setBookAddStatus(ImageView v, int pos, int isAdd) {
        if (null != v) {
            switch (isAdd) {
                case BookPublicConst.BOOK_ISADD_NO:
                    v.setBackgroundResource(com.huawei.it.ilearning.android.R.drawable.book_add);
                    break;
                case BookPublicConst.BOOK_ISADD_YES:
                    v.setBackgroundResource(com.huawei.it.ilearning.android.R.drawable.book_add_no);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Only the message and button texts are filled in; the caller attaches the button actions and
     * shows the dialog.
     */
    public static CustomDialog getAlertNetDialog(Context mContext){
        CustomDialog tipDialog = new CustomDialog()
                .setMessage(mContext.getResources().getString(com.huawei.it.ilearning.android.R.string.l_alert_net_nonwifi))
                .setNegativeText(mContext.getResources().getString(com.huawei.it.ilearning.android.R.string.l_alert_net_no))
                .setPositiveText(mContext.getResources().getString(com.huawei.it.ilearning.android.R.string.l_alert_net_yes));
        return tipDialog;
    }
    
    /**
     * Returns -1 when there is no active network or it is not available. Otherwise it returns the
     * ConnectivityManager type constant, for example 1 on Wi-Fi.
     */
    public static int getNetworkType(Context context) {
        int type = -1;
        ConnectivityManager mConnectivityManager = null;
        NetworkInfo mNetworkInfo = null;
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            type = mNetworkInfo.getType();
        }
        return type;
    }

}
