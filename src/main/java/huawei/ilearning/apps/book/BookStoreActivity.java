/*
 * Shows a paged book store list, fetched through BookService with request code 5 and delivered to
 * the static callBackHandler, which parses the JSON into a FactionResultEntity before updating the
 * adapter and pull-to-refresh view. Tapping an item stores its row in the static pos and opens
 * BookDetailActivity; onResume then uses pos and static flags set elsewhere to mark the row and to
 * delete an unzipped book folder. Search text is handed to SearchResultActivity. As a download
 * listener, onComplete deciphers and unzips a book on a worker thread and reports to mHandler with
 * message codes 1 to 3. mContext, mAdapter and callBackHandler are only created in initData, so
 * the other methods depend on it having run.
 */
package huawei.ilearning.apps.book;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.SearchResultActivity;
import com.huawei.it.ilearning.android.customwidget.EditTextWithDel;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.android.util.Zipper;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.book.adapter.BookStoreAdapter;
import huawei.ilearning.apps.book.service.BookService;
import huawei.ilearning.apps.book.service.entity.BookEntity;
import huawei.ilearning.apps.book.service.entity.BookStoreEntity;
import huawei.ilearning.apps.book.utils.BookDownloadUtil;
import huawei.ilearning.apps.circle.service.entity.FactionResultEntity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.service.app.entity.ResultType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 书店列表界面
 *
 */
public class BookStoreActivity extends BaseFragmentActivity implements BookDownloadUtil.CompleteDownloadListener{
    
    /**
     * Entries from the latest request 5 response; replaced wholesale on each successful load
     * rather than appended.
     */
    private List<BookStoreEntity> list;
    
    public Context mContext;
    
    @ViewInject(R.id.bookstore_lst)
    private ListView bookstore_list;
    
    private BookStoreAdapter mAdapter;
    
    @ViewInject(R.id.bookstore_pull_refresh_view)
    private PullToRefreshView refreshView;
    
    @ViewInject(com.huawei.it.university.R.id.emptyTxt)
    private TextView emptyTxt;
    
    private String searchKey;
    
    @ViewInject(R.id.search_layout)
    private EditTextWithDel search_layout;
    
    /**
     * Page size sent with every getBooks call made by loadData.
     */
    private static final int MAX_PAGESIZE = 3000;
    
    private int totalPage;
    
    @ViewInject(R.id.empty_layout)
    private View empty_layout;
    
    /**
     * Static, so it is shared by all instances; it is set to null in onDestroy and recreated in
     * initData.
     */
    public static EntityCallbackHandler callBackHandler;
    
    /**
     * Row whose result is pending; -1 means none. Set on item click, read in onResume and reset to
     * -1 after every result in callBackHandler.
     */
    public static int pos;
    
    /**
     * Set by the unzip worker in onComplete and deleted in onResume once isDeleteFile is set.
     */
    public File unzipFileFolder;
    
    public BookStoreEntity bookStoreEntitySelected;
    
    public static boolean isDeleteFile = false;
    public static boolean isPreviewBook = false;
    public static boolean isRefreshBookStore;
    
    public void setBookStoreEntity(BookStoreEntity bookStoreEntity) {
        this.bookStoreEntitySelected = bookStoreEntity;
    }
    
    public int currentBookId;
    
    public void setCurrentBookId(int bookId) {
        this.currentBookId = bookId;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookstore_list);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Needs initData to have created mAdapter; row pos gets add status 1 and the flag is
        // cleared so it happens only once per flag set.
        if (pos != -1 && isRefreshBookStore) {
            mAdapter.setBookAddStatus(null, pos, 1);
            isRefreshBookStore = false;
        }
        if (unzipFileFolder != null && isDeleteFile) {
            if (unzipFileFolder.exists()) {
                // The folder is renamed with the current millis appended before deletion, so
                // deleting works on the renamed copy and the original path is free again at once.
                File to = new File(unzipFileFolder.getAbsolutePath() + System.currentTimeMillis());
                unzipFileFolder.renameTo(to);
                PublicUtil.deleteFileAndDir(to);;
            }
            // Clears the delete flag here and in BookDetailActivity, resets the shelf read rate
            // and forgets the folder so the next resume does nothing.
            isDeleteFile = false;
            BookDetailActivity.isDeleteFile = false;
            BookshelfActivity.readRate = 0;
            unzipFileFolder = null;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        callBackHandler = null;
    }
    
    @Override
    public void initData() {
        super.initData();
        showWaitDialog();
        mContext = this;
        pos = -1;
        list = new ArrayList<BookStoreEntity>();
        // Adapter starts with null data; the first request 5 response fills it.
        mAdapter = new BookStoreAdapter(mContext, null);
        bookstore_list.setAdapter(mAdapter);
        emptyTxt.setText(getString(R.string.l_no_search));
        setTitle(getString(R.string.l_bookstore));
        // Pull down reloads from the adapter's first page; pull up asks the adapter for the next
        // page number and loads that.
        refreshView.setPullListener(new PullToRefreshView.onPullListener() {// 加载更多监听事件
                    
                    @Override
                    public void onRefresh() {
                        loadData(mAdapter.loadingFirstPage());
                    }
                    
                    @Override
                    public void onLoadMore() {
                        loadData(mAdapter.loadingNextPage());
                    }
                });
        openHeaderLeftBtn();
        // Both the keyboard action and the button run the same search.
        search_layout.setOnEditWithDelListener(new EditTextWithDel.EditTextWithDelListener() { // 搜索事件
                    
                    @Override
                    public void topicClick() {
                        
                    }
                    
                    @Override
                    public void edtClick() {
                        
                    }
                    
                    @Override
                    public void edtAction() {
                        search();
                    }
                    
                    @Override
                    public void btnClick() {
                        search();
                    }
                });
        callBackHandler = new EntityCallbackHandler() {
        	@Override
        	public void onComplete(int requestCode, int errorCode, String msg) {
        		FactionResultEntity re = new FactionResultEntity();
        		// Only request code 5 is parsed here, into a FactionResultEntity so the hasCircle
        		// field is available; other codes go to the default handling in the superclass.
        		if (requestCode == 5) {
        			try {
       					// On server success the JSON fills re; otherwise the error code and
       					// message are copied into flag and flagMsg.
       					if (errorCode==ResultType.SERVER_RESPONSE_SUCCESS.code) {
       						JSONUtils.parseObject(msg,re);
       					} else {
       						re.flag =errorCode;
       						re.flagMsg = msg;
       	
       					}
        			} catch (Exception e) {
       					// A parse failure is reported as JSON_FORMAT_ERROR instead of being thrown
       					// out of the callback.
       					re.flag = ResultType.JSON_FORMAT_ERROR.code;
       					re.flagMsg = ResultType.JSON_FORMAT_ERROR.getMsg();
        				LogUtils.d(re.flagMsg, e);
        			}
        			// Posts re with the request code as the message's what, so processing happens
        			// when the handler receives the message rather than inside this callback.
        			this.sendMessage(obtainMessage(requestCode, re));
        		} else {
        			super.onComplete(requestCode, errorCode, msg);
        		}
        	}    
            
            @Override
            public void onComplete(int requestCode, ResultEntity re) {
                // Anything other than SUCCESS falls to the else branch, which reverts the pending
                // row and shows a failure toast.
                if (re.flag == ResultType.SUCCESS.code) {
                    switch (requestCode) {
                    case 5:
                    	FactionResultEntity fre = (FactionResultEntity) re;
                    	CirclePublicConst.has_circle=(fre.hasCircle);
                        list = re.getList(BookStoreEntity.class);
                        totalPage = re.totalPage;
                        mAdapter.refresh(list);
                        // The refresh view gets the adapter's current page and the total so it can
                        // stop offering more pages.
                        refreshView.onRefreshOrLoadComplete(
                                mAdapter.getCurrentPage(), totalPage);
                        
                        // The empty view is only attached when searchKey is non-null.
                        if(searchKey != null) bookstore_list.setEmptyView(empty_layout);
                        
                        dismissWaitDialog();
                        
                        break;
                    // Marks the pending row as added and asks BookshelfActivity to refresh.
                    case 2:// 添加书到书架
                        mAdapter.setBookAddStatus(null, pos, 1);
                        BookshelfActivity.refresh = true;
                        dismissWaitDialog();
                        PublicUtil.showToast(mContext, getString(R.string.l_book_add_success));
                        BookEntity be = new BookEntity();
                        be.bookId = bookStoreEntitySelected.bookId;
                        be.attachmentId = bookStoreEntitySelected.attachmentId + "";
                        break;
                    default:
                        break;
                    }
                } else {
                    // On failure the pending row, if any, is set back to status 0.
                    if(pos > -1) mAdapter.setBookAddStatus(null, pos, 0);

                    dismissWaitDialog();
                    showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                }
                // Reset after every result, success or failure, so a later onResume does not act
                // on a stale row.
                pos = -1;
            }
            
            @Override
            public void onComplete(ResultEntity re) {
                
            }
        };
    }
    
    @Override
    public void loadData(int page) {
        super.loadData(page);
        try {
            // Request code 5 matches the case parsed in callBackHandler; searchKey may be null.
            BookService.getBooks(mContext,
                    5, callBackHandler,
                    searchKey, page, MAX_PAGESIZE);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            dismissWaitDialog();
            showToast(getStringRes(R.string.tip_toast_handle_failed));
        }
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @OnItemClick(R.id.bookstore_lst)
    public void OnItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        BookStoreEntity bse = mAdapter.getItem(position);
        mAdapter.setBookTopOrNewStatus(null,1,position,1);
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("intent_extra_book_id", bse.bookId);
        // Remembered so callBackHandler and onResume can update this row after the detail screen
        // returns.
        pos = position;
        startActivity(intent);
        
    }
    
    public void search() {
        // An empty key only shows a toast; otherwise the key is passed to SearchResultActivity and
        // the input is cleared.
        searchKey = search_layout.getText().toString();
        PublicUtil.hidenSoftInput(this, search_layout);
        if (TextUtils.isEmpty(searchKey)) {
            PublicUtil.showToast(this,
                    getString(R.string.l_cases_searchkey_is_empty));
            
        } else {
            Intent mIntent = new Intent(mContext, SearchResultActivity.class);
            mIntent.putExtra("key", searchKey);
            // Cleared before leaving, so later loadData calls here send no search key.
            searchKey = null;
            startActivity(mIntent);
            search_layout.setText("");
        }
    }
    
    /**
     * Runs on the main thread for results of the unzip worker: 1 means the folder has files, 2 an
     * empty folder, 3 a failure. The wait dialog is dismissed in every case unless an exception
     * occurs first.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                case 1:
                    File fileFolder = (File) msg.obj;
                    String currentEpubPath = fileFolder.listFiles()[0]
                            .getAbsolutePath();
                    LogUtil.d("currentEpubPath=" + currentEpubPath);
                    // The type is taken from the last dot, e.g. book.EPUB gives .EPUB, which
                    // lowercases to .epub and passes; a name with no dot makes substring throw,
                    // and the catch below swallows it.
                    String fileType = currentEpubPath.substring(currentEpubPath
                            .lastIndexOf("."));
                    if (fileType == null
                            || !".epub".equals(fileType.toLowerCase())) {
                        PublicUtil.showToast(mContext, mContext.getString(R.string.open_failed));
                    }
                    break;
                case 2:
                    break;
                case 3:
                    PublicUtil.showToast(mContext, mContext.getString(R.string.open_failed));
                    break;
                default:
                    break;
                }
                
                dismissWaitDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    @Override
    public void onComplete(final String fileZipMdmPath) {
        // Work happens only when isPreviewBook is set; the flag is cleared first so one preview
        // triggers one unzip. Otherwise the dialog is just dismissed.
        showWaitDialog();
        if (BookStoreActivity.isPreviewBook) {
            BookStoreActivity.isPreviewBook = false;
            try {
                // Logs a read event through callBackHandler; a failure here is only printed and
                // the unzip still runs.
                BookService.writeObjectLog(mContext, 3, callBackHandler, 
                        currentBookId, "15", 5, 1, 
                        -1, new Date().getTime(), huawei.ilearning.utils.PublicUtil.getNowTime(), "GMT+8", 
                        Build.MODEL + "," + Build.VERSION.RELEASE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // decipher and unzip the book off the UI thread
            ThreadUtils.execute(new Runnable() {
                public void run() {
                    try {
                        Message msg = new Message();
                        // Deciphers the downloaded file into the book cache dir, keyed by book id;
                        // for a returned path P the unzip folder is P followed by 1.
                        String fileZipPath = DownloadManager.getDeciphedPath(mContext, fileZipMdmPath, Common.getBookCacheDir(mContext), currentBookId + "");
                        String fileFolderPath = fileZipPath + "1";
                        Zipper.unfile(fileZipPath, fileFolderPath, 1, true, true);
                        if(fileZipPath != null){
                            File fileZip = new File(fileZipPath);
                            // The deciphered archive is deleted once unzipped, leaving only the
                            // folder.
                            PublicUtil.deleteFile(fileZip);
                        }
                        File fileFolder = new File(fileFolderPath);
                        // Recorded so onResume can delete the folder after reading.
                        unzipFileFolder = fileFolder;
                        File[] list = fileFolder.listFiles();
                        // If the folder does not exist listFiles returns null, the length check
                        // throws and the catch sends message 3.
                        if (list.length > 0) {
                            msg.what = 1;
                            msg.obj = fileFolder;
                            mHandler.sendMessage(msg);
                        } else {
                            msg.what = 2;
                            // An empty unzip result also removes the source file from MDM storage.
                            if (MDMHelper.getInstance().exist(
                                    fileZipMdmPath)) {
                                MDMHelper.getInstance().delete(
                                        fileZipMdmPath);
                            }
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                };
            });
        } else {
            dismissWaitDialog();
        }
    }
}
