/*
 * Shows the user's bookshelf as a grid and keeps it in sync with the server, a local database
 * cache and the download manager. On creation it requests the book list through BookshelfService.
 * callBackHandler parses the reply and passes it to the handler, which writes the list to the
 * cache and binds it to the adapter; if the request fails, the cached rows for the current account
 * are shown instead. Tapping a book either opens the downloaded file, which is deciphered and
 * unzipped on a worker thread, or starts a download chosen by network type. A long press opens a
 * popup for details, share or delete. Other screens set the static refresh and readRate flags so
 * that onResume reloads the list or reports reading progress.
 */
package huawei.ilearning.apps.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.api.network.Loader;
import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.download.IViewHolder;
import com.huawei.it.ilearning.android.download.Task;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.android.util.Zipper;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;

import huawei.ilearning.apps.book.adapter.BookshelfAdapter;
import huawei.ilearning.apps.book.service.BookshelfService;
import huawei.ilearning.apps.book.service.entity.BookEntity;
import huawei.ilearning.apps.book.utils.BookPublicUtil;
import huawei.ilearning.apps.book.widget.BookshelfPopupWindow;
import huawei.ilearning.apps.circle.service.entity.FactionResultEntity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.service.app.entity.ResultType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookshelfActivity extends BaseFragment {
    private View mView;
    @ViewInject(R.id.list_book)
    private GridView list_book;

    /**
     * Set to the current time when an epub is opened successfully, and sent with the read-rate log
     * in onResume.
     */
    private long readTime;
    
    private BookshelfAdapter bookshelfAdapter;
    /**
     * Replaced on every successful list reply. It is null until the first reply arrives, so the
     * adapter is first built with a null list.
     */
    private List<BookEntity> myBooks;
    /**
     * The book last clicked or long-clicked. Both delete dialogs, the popup actions, the read-rate
     * log, openDownloadedBook and deleteBookDownloadTask all act on it, so it must be set before
     * any of them run.
     */
    private BookEntity bookEntity;
    
    // 请求码
    private final int REQUEST_ACTION_BOOKLIST = 1;
    /**
     * Request codes are passed to BookshelfService and come back to callBackHandler, where they
     * select the branch. The delete code also makes a failed reply show the delete_failed toast.
     */
    private final int REQUEST_ACTION_BOOKDELETE = 2;
    
    //阅读统计
    private final int REQUEST_ACTION_LOG_DOWNLOAD = 4;
    /**
     * A successful read-rate log triggers a fresh book-list request so the new progress appears.
     * Failures for this code and the download-log code are ignored apart from dismissing the wait
     * dialog.
     */
    private final int REQUEST_ACTION_LOG_READRATE = 5;
    /**
     * When set, the next onResume reloads the list once and then clears the flag.
     */
    public static boolean refresh = false ;
    
    private DownloadManager mManager;
    private CustomDialog delKonckOffDialog;
    private CustomDialog delDialog;
    /**
     * When above zero and a book is selected, onResume reports this value once and resets it to 0.
     */
    public static int readRate = 0 ; 
    
    private BookshelfPopupWindow pop;
    private BookshelfPopupWindow.PopupListener popupListener;
    private String currentUserAccount ;
    /**
     * Replies arrive in two stages: the raw (code, status, text) overload and the ResultEntity
     * overload that handles the result.
     */
    EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onComplete(ResultEntity re) {
        }

        // Only book-list replies are parsed here, into a FactionResultEntity so hasCircle can be
        // read later. A non-success status is copied into flag and flagMsg, and a parse exception
        // becomes JSON_FORMAT_ERROR. The entity is then re-sent with the request code as the
        // message what, and any other request code goes to the superclass.
        @Override
        public void onComplete(int requestAction, int returnVal, String result) {
            FactionResultEntity re = new FactionResultEntity();
            if (requestAction == REQUEST_ACTION_BOOKLIST) {
                try {
                    if (returnVal == ResultType.SERVER_RESPONSE_SUCCESS.code) {
                        JSONUtils.parseObject(result, re);
                    } else {
                        re.flag = returnVal;
                        re.flagMsg = result;
                    }
                } catch (Exception e) {
                    re.flag = ResultType.JSON_FORMAT_ERROR.code;
                    re.flagMsg = ResultType.JSON_FORMAT_ERROR.getMsg();
                    LogUtils.d(re.flagMsg, e);
                }
                sendMessage(obtainMessage(requestAction, re));
            } else {
                super.onComplete(requestAction, returnVal, result);
            }
        }

        @Override
        public void onComplete(int requestAction, ResultEntity re) {
            // A flag of 1 means success; every other flag goes to the failure branch at the
            // bottom.
            if (re.flag == 1) {
                switch (requestAction) {
                    case REQUEST_ACTION_LOG_READRATE:
                        BookshelfService.getMyBooks(mContext, REQUEST_ACTION_BOOKLIST, callBackHandler, bookshelfAdapter.loadingFirstPage(), 3000);
                        break;
                    case REQUEST_ACTION_BOOKLIST:
                        // The old list is emptied before the field is pointed at the new reply.
                        if (myBooks != null) {
                            myBooks.clear();
                        }
                        FactionResultEntity fre = (FactionResultEntity) re;
                        CirclePublicConst.has_circle = fre.hasCircle;
                        List<BookEntity> temp = re.getList(BookEntity.class);
                        myBooks = temp;
                        // A null reply list becomes an empty list, so the handler and later remove
                        // calls always have a list to work on.
                        if (myBooks == null) {
                            myBooks = new ArrayList<BookEntity>(); 
                        }
                        // The cache write and adapter binding are done in handler.handleMessage
                        // rather than here.
                        Message message = handler.obtainMessage();
                        message.what = BOOK_LIST;
                        handler.sendMessage(message);
                        break;
                    case REQUEST_ACTION_BOOKDELETE:
                        List<BookEntity> li = re.getList(BookEntity.class);
                        // A reply with no book in it counts as a failed delete.
                        if ((null == li) || li.isEmpty()) {
                            showToast(getString(R.string.delete_failed));
                            dismissWaitDialog();
                            break;
                        }
                        BookEntity bookentity = li.get(0);
                        // The delete is applied only if the returned bookId matches the selected
                        // book. For example, if book 42 is selected and the reply has 42, the
                        // cached row, the download task and the list entry are removed. If the
                        // reply has 43, the delete_failed toast is shown instead.
                        if ((null != bookentity)
                                && (null != bookEntity)
                                && (bookEntity.bookId == bookentity.bookId)) {
                            DBUtil dbUtil = null;
                            try {
                                dbUtil = new DBUtil(mContext, BookEntity.class);
                                dbUtil.setFieldAccessible();
                                dbUtil.open(true);
                                // Removes the cached row by bookId so an offline fallback does not
                                // bring the deleted book back.
                                dbUtil.delete("bookId=" + bookentity.bookId);
                            } catch (Exception e) {
                                LogUtil.e(e.toString());
                            } finally {
                                if (dbUtil != null) {
                                    dbUtil.close();
                                }
                            }
                            deleteBookDownloadTask();
                            myBooks.remove(bookEntity);
                            bookshelfAdapter.setDataNotify(myBooks);
                            // The success toast and the wait-dialog dismissal run 800 ms after the
                            // grid has already been updated.
                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    showToast(getString(R.string.delete_success));
                                    dismissWaitDialog();
                                };
                            };
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(0);
                                }
                            }, 800);
                        } else {
                            showToast(getString(R.string.delete_failed));
                            dismissWaitDialog();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Every failure dismisses the wait dialog. Log requests fail silently, a failed
                // delete shows a toast, and any other request falls back to the cached books of
                // the current account.
                dismissWaitDialog();
                if (requestAction != REQUEST_ACTION_LOG_READRATE 
                        && requestAction != REQUEST_ACTION_LOG_DOWNLOAD) {
                    if (requestAction == REQUEST_ACTION_BOOKDELETE) {
                        showToast(getString(R.string.delete_failed));
                    } else {
                        DBUtil dbUtil = null;
                        try {
                            dbUtil = new DBUtil(mContext, BookEntity.class);
                            dbUtil.setFieldAccessible();
                            dbUtil.open(true);
                            // If opening or querying the database throws, myBooks keeps its
                            // previous value and that value is bound.
                            myBooks = (List<BookEntity>) dbUtil.queryByColumn("userAccount", currentUserAccount);
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                        } finally {
                            if (dbUtil != null) {
                                dbUtil.close();
                            }
                        }
                        
                        bookshelfAdapter.setDataNotNotify(myBooks);
                        list_book.setAdapter(bookshelfAdapter);
                    } 
                }
            }
        }
    };

    /**
     * Returns a new fragment on every call; it is not a shared instance.
     */
    public static BookshelfActivity getInstance() {
        return new BookshelfActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is the context used by the services, the dialogs and the database helpers
        // throughout this class.
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the view and starts loading. Later calls return the same
        // view without reloading.
        if (mView == null) {
            mView = inflater.inflate(R.layout.bookshelf, container, false);
            IOCUtils.inject(this, mView);
            // This account is the key used for the offline cache fallback in callBackHandler.
            currentUserAccount = Session.getSession().getUserInfo().getW3HuaweiAccount();
            initData();
        }
        return mView;
    }

    /**
     * Must run after IOCUtils.inject, because initListener uses list_book. The wait dialog stays
     * up until a list reply or a failure dismisses it.
     */
    public void initData() {
        initListener();
        bookshelfAdapter = new BookshelfAdapter(mContext, myBooks);
        mManager = DownloadManager.getInstance();
        showWaitDialog();
        BookshelfService.getMyBooks(mContext, REQUEST_ACTION_BOOKLIST, callBackHandler, bookshelfAdapter.loadingFirstPage(), 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume has three cases: a pending refresh reloads the list; otherwise a pending read
        // rate for the selected book is logged; otherwise the grid is only redrawn.
        if (refresh || (readRate > 0 && bookEntity != null)) {
        	showWaitDialog();
        	// A refresh takes priority. readRate is not reset in that case, so it is reported on a
        	// later resume.
        	if (refresh) {
    	        BookshelfService.getMyBooks(mContext, REQUEST_ACTION_BOOKLIST, callBackHandler, bookshelfAdapter.loadingFirstPage(), 3000);
    	        refresh = false;
        	} else {
                BookshelfService.readOrDownloadBookLog(mContext, REQUEST_ACTION_LOG_READRATE, callBackHandler, bookEntity.bookId, 15, 5,
                        1, readRate, readTime);
                readRate = 0 ;
                
                BookDetailActivity.isDeleteFile = false ;
                BookStoreActivity.isDeleteFile = false;
                // fileFolder is the folder extracted by the last openDownloadedBook. It is renamed
                // with a timestamp suffix and then deleted on a worker thread, so the original
                // path is freed at once.
                if (fileFolder != null && fileFolder.exists()) {
                    final File folder = fileFolder;
                    fileFolder = null;
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            File to = new File(folder.getAbsolutePath() + System.currentTimeMillis());  
                            folder.renameTo(to);  
                            PublicUtil.deleteFileAndDir(to);  
                        }
                    });
                }
            }
        	
        } else {
            if (bookshelfAdapter != null) {
                bookshelfAdapter.notifyDataSetChanged();
            }
        }
        
    }

    @Override
    public void onDestroy() {
        if (null != bookshelfAdapter) {
            // Resets the adapter's isFirstDone flag when the fragment is destroyed.
            bookshelfAdapter.isFirstDone = false;
        }
        super.onDestroy();
		OperatingReportUtil.onEvent(getActivity(), "iLearning_studyCenter_bookCenter_back_click");
    }
    
    /**
     * Builds the two delete confirmations, the grid click and long-click listeners and the popup.
     * Both dialogs send the same delete request, with 0 and the selected bookId.
     */
    public void initListener() {
        // Shown when the user taps a book that is not downloaded and whose isKnockOff is 0. That
        // book cannot be downloaded, so the user is offered its removal instead.
        delKonckOffDialog = new CustomDialog();
        delKonckOffDialog.setMessage(getString(R.string.l_book_knockoff_del))
                .setNeutralText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
                .setPositiveText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX])
                .onPositiveListener(new CustomDialog.OnCustomListener() {

                    @Override
                    public void onClick() {
                        delKonckOffDialog.dismiss();
                        showWaitDialog();
                        BookshelfService.addOrDeleteBook(mContext, REQUEST_ACTION_BOOKDELETE, callBackHandler, 0,
                                bookEntity.bookId);
                    }
                });
        
        delDialog = new CustomDialog();
        delDialog.setMessage(getString(R.string.l_book_del))
        .setNeutralText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
        .setPositiveText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX])
        .onPositiveListener(new CustomDialog.OnCustomListener() {
            
            @Override
            public void onClick() {
                 delDialog.dismiss();
                 showWaitDialog();
                 BookshelfService.addOrDeleteBook(mContext, REQUEST_ACTION_BOOKDELETE, callBackHandler, 0,
		                                  bookEntity.bookId);
            }
        });
        
        list_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View bookView, int postion, long id) {
                bookEntity = (BookEntity) bookshelfAdapter.getItem(postion);
                // A bookId above 0 is a real book and -1 is the tile that opens the book store.
                // Any other id does nothing.
                if (bookEntity.bookId > 0) {
                    String downloadUrl = Url.getIAppDownLoadUrl(bookEntity.attachmentId);
					// The local file name is the MD5-based name of the download URL inside the
					// download directory. MDMHelper is checked for its existence rather than the
					// plain file system.
					File bookFile = new File(com.huawei.it.ilearning.android.util.DownloadManager.DIRECTORY, Loader.makeMd5FileName(downloadUrl));
                    if (MDMHelper.getInstance().exist(bookFile.getAbsolutePath())) {
                        openDownloadedBook(bookFile.getAbsolutePath());
                    } else {
                        if (bookEntity.isKnockOff == 0) {
                            delKonckOffDialog.show(getFragmentManager(), "");
                            return;
                        }
                        performDownload(downloadUrl);
                    }

					OperatingReportUtil.onEvent(getActivity(), "iLearning_studyCenter_bookCenter_try_click");
                } else if (bookEntity.bookId == -1) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, BookStoreActivity.class);
                    startActivity(intent);
					OperatingReportUtil.onEvent(getActivity(), "iLearning_studyCenter_bookCenter_search_click");
                }
            }
        });
        
        list_book.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                bookEntity = (BookEntity) bookshelfAdapter.getItem(position);
                // Only real books get the popup. Returning true in every case consumes the long
                // press.
                if (bookEntity.bookId > 0) {
                    pop.showPopupWindow(view, position);
                }
                return true;
            }
        });
        popupListener = new BookshelfPopupWindow.PopupListener() {

            @Override
            public void detail(View v, int pos) {
                // Details and share are both blocked for books whose isKnockOff is 0.
                if (knockOffTip()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, BookDetailActivity.class);
                    intent.putExtra("intent_extra_book_id", bookEntity.bookId);
                    startActivity(intent);
                }
            }

            @Override
            public void share(View v, int pos) {
                if (knockOffTip()) {
                    // Share only re-reads the book at pos into bookEntity.
                    bookEntity = (BookEntity) bookshelfAdapter.getItem(pos);
                }
            }

            @Override
            public void delete(View v, int pos) {
                delDialog.show(getFragmentManager(), "");
                
            }
        };
        pop = new BookshelfPopupWindow(mContext);
        pop.setOnPopupListener(popupListener);
    }

    /**
     * Returns false and shows a toast when the selected book's isKnockOff is 0; otherwise returns
     * true.
     */
    private boolean knockOffTip() {
        boolean isPass = true;
        if (bookEntity.isKnockOff == 0) {
            PublicUtil.showToast(mContext, getString(R.string.l_book_knockoff));
            isPass = false;
        }
        return isPass;
    }

    /**
     * Written on the worker thread in openDownloadedBook and consumed and cleared in onResume.
     */
    private File fileFolder;
    /**
     * Deciphers the stored file into the book cache under the bookId, unzips it, deletes the
     * deciphered zip and checks the first extracted entry. OPEN_SUCCESS or OPEN_FAIL is then sent
     * to the handler, whose switch takes neither, so only the wait dialog is dismissed.
     */
    public void openDownloadedBook(final String fileZipMdmPath) {
        showWaitDialog();
        if (fileZipMdmPath != null) {
            ThreadUtils.execute(new Runnable() {
                String fileFolderPath;
                @Override
                public void run() {
                	final String fileZipPath = DownloadManager.getDeciphedPath(mContext, fileZipMdmPath , Common.getBookCacheDir(mContext), bookEntity.bookId+ "");
                    // The extraction folder is the deciphered path with "1" appended; for example,
                    // ".../cache/42" becomes ".../cache/421".
                    fileFolderPath = fileZipPath +"1";
                    Zipper.unfile(fileZipPath, fileFolderPath, 1, true);
					if (fileZipPath != null) {
						File fileZip = new File(fileZipPath);
						PublicUtil.deleteFile(fileZip);
					}
                    
                    fileFolder = new File(fileFolderPath);
                    File[] list = fileFolder.listFiles();
                    if (list != null && list.length > 0) {
                        String currentEpubPath = list[0].getAbsolutePath(); 
                        LogUtil.d("currentEpubPath=" + currentEpubPath);
                        // The extension is taken from the last dot and compared ignoring case, so
                        // "Book.EPUB" gives ".epub" and counts as success.
                        String fileType = currentEpubPath.substring(currentEpubPath.lastIndexOf("."));
                        if (fileType != null && ".epub".equals(fileType.toLowerCase())) {
                        	readTime = new Date().getTime();
                            handler.sendEmptyMessage(OPEN_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(OPEN_FAIL);
                        }
                    }else{
                        // Nothing was extracted, so the stored download is deleted and the next
                        // tap downloads it again.
                        handler.sendEmptyMessage(OPEN_FAIL);
                        //解压失败，删除文档
                        if (MDMHelper.getInstance().exist(fileZipMdmPath)){
                            MDMHelper.getInstance().delete(fileZipMdmPath);
                        }
                    }
                }
            });
        }
    }
    
    private void performDownload(String downloadUrl) {
        // 判断网络状态,选择合适的下载方式
        switch (BookPublicUtil.getNetworkType(mContext)) {
            case ConnectivityManager.TYPE_WIFI:
                startDownload(downloadUrl);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                if (!CSApplication.needMobileNetToDownload) {
                    // 手机网络提示
                    showAlertNetDialog(downloadUrl);
                } else {
                    startDownload(downloadUrl);
                }
                break;
            case -1: {
                Toast.makeText(mContext,
                        mContext.getString(com.huawei.it.ilearning.home.R.string.network_unconnected),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                startDownload(downloadUrl);
                break;
        }
    }
    
    private void startDownload(String downloadUrl) {
        // When the manager has no tasks, the download is queued. When a task for this URL already
        // exists, its state is changed rather than a second one being queued.
        Task currTask = mManager.mTask.isEmpty() ? null : mManager.getCurrentTask(downloadUrl);
        if (currTask != null) {
            currTask.performStateChange();

        } else {
            mManager.load(downloadUrl);
        }
        // Redraws the grid so the tile shows the new download state.
        bookshelfAdapter.notifyDataSetChanged();
    }

    private void showAlertNetDialog(final String downloadUrl) {
        // The user's answer is kept in the static CSApplication.needMobileNetToDownload. Yes sets
        // it and downloads; no clears it, so the next download on mobile data asks again.
        final CustomDialog netAlert = BookPublicUtil.getAlertNetDialog(mContext);
        netAlert.onPositiveListener(new CustomDialog.OnCustomListener() {

            @Override
            public void onClick() {
                CSApplication.needMobileNetToDownload = true;
                startDownload(downloadUrl);
                netAlert.dismiss();
            }
        });
        netAlert.onNegativeListener(new CustomDialog.OnCustomListener() {

            @Override
            public void onClick() {
                CSApplication.needMobileNetToDownload = false;
                netAlert.dismiss();
            }
        });
        netAlert.show(getFragmentManager(), null);
    }

    private void deleteBookDownloadTask() {
        if (bookEntity != null) {
            // Uses the same URL that startDownload queued, so the task for this book is stopped
            // and removed.
            mManager.requestStopAndRemove(Url.getIAppDownLoadUrl(bookEntity.attachmentId));
        }
    }


    /**
     * Message what codes handled by handler; OPEN_FAIL and OPEN_SUCCESS are sent from
     * openDownloadedBook.
     */
    private final int BOOK_LIST = 51;
    private final int BOOK_DELETE = 68;
    protected final int OPEN_FAIL = 0x22;
    protected final int OPEN_SUCCESS = 0x11;
    
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BOOK_DELETE:
                    bookshelfAdapter.setDataNotify(myBooks);
                    showToast(getString(R.string.delete_success));
                    break;
                case BOOK_LIST:
                    // A non-empty list replaces every cached row, not only the current account's.
                    // An empty list leaves the cache untouched, so an empty reply does not wipe
                    // the offline data.
                    if (myBooks != null && myBooks.size() > 0) {
                        DBUtil dbUtil = null;
                        try {
                            dbUtil = new DBUtil(mContext, BookEntity.class);
                            dbUtil.setFieldAccessible();
                            dbUtil.open(true);
                            dbUtil.deleteAll();
                            for (BookEntity book : myBooks) {
                                dbUtil.insert(book);
                            }
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                        } finally {
                            if (dbUtil != null) {
                                dbUtil.close();
                            }
                        }
                    }
                    bookshelfAdapter.setDataNotNotify(myBooks);
                    list_book.setAdapter(bookshelfAdapter);
                    break;
                default:
                    break;
            }
            // Every message, including the open results, dismisses the wait dialog.
            dismissWaitDialog();
            super.handleMessage(msg);
        };
    };

    /**
     * Holds the download tip text, the progress text and the progress dialog for one book tile; it
     * extends IViewHolder.
     */
    public static class ViewHolder extends IViewHolder {
        public TextView tv_book_download_tip;
        public TextView tvw_book_download_progress;
        public Dialog progressDialog;
    }
}
