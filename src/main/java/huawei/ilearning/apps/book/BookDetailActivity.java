/*
 * Shows the detail page of one book. onCreate reads the book id and flags from the launching
 * intent and uploads a view log as request 3; when that upload succeeds, request 1 fetches the
 * details, which fillData renders. Tapping the cover starts a preview download. When the download
 * completes, the page logs again and, on a worker thread, deciphers and unzips the archive, then
 * hands the folder to mHandler. Tapping the add icon sends request 2 to shelve the book. A local
 * rating broadcast reaches mHandler to raise the praise count, and static flags shared with the
 * store and shelf pages drive folder deletion in onResume.
 */
package huawei.ilearning.apps.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetailBaseActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.download.DownloadManager;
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
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.book.service.BookService;
import huawei.ilearning.apps.book.service.entity.BookDetailEntity;
import huawei.ilearning.apps.book.service.entity.BookEntity;
import huawei.ilearning.apps.book.utils.BookDownloadUtil;
import huawei.ilearning.apps.book.utils.BookPublicUtil;
import huawei.ilearning.apps.circle.service.entity.FactionResultEntity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.service.app.entity.ResultType;

import java.io.File;
import java.util.Date;

/**
 * 图书详情页
 */
public class BookDetailActivity extends CourseDetailBaseActivity implements BookDownloadUtil.CompleteDownloadListener {

	@ViewInject(R.id.ivw_left)
	private ImageView ivw_left;

	@ViewInject(R.id.ivw_center)
	private ImageView ivw_center;

	@ViewInject(R.id.ivw_right)
	private ImageView ivw_right;

	@ViewInject(R.id.tvw_left)
	private TextView tvw_left;

	@ViewInject(R.id.tvw_center)
	private TextView tvw_center;

	@ViewInject(R.id.tvw_right)
	private TextView tvw_right;

	@ViewInject(R.id.book_ivw_add)
	private ImageView book_ivw_add;

	@ViewInject(R.id.book_ivw_icon)
	private AsyImageView book_ivw_icon;

	@ViewInject(R.id.book_tvw_viewcount)
	private TextView book_tvw_viewcount;

	@ViewInject(R.id.book_tvw_praise)
	private TextView book_tvw_praise;

	@ViewInject(R.id.book_tvw_size)
	private TextView book_tvw_size;

	@ViewInject(R.id.book_tvw_author)
	private TextView book_tvw_author;

	@ViewInject(R.id.book_tvw_price)
	private TextView book_tvw_price;

	@ViewInject(R.id.book_tvw_summary)
	private TextView book_tvw_summary;

	@ViewInject(com.huawei.it.ilearning.course.R.id.ivw_line)
	private ImageView ivw_line;

	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;

	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.header_left_btn)
	private Button header_left_btn;

	@ViewInject(R.id.detailViewPager)
	protected ViewPager vpaDetail;

	public static final int READ_RATE_NO = -1;

	// 删除本地书籍标志
	public static boolean isDeleteFile = false;

	// 书籍免费价格
	public static final float BOOK_PRICE_FREE = 0.0F;

	/**
	 * Details from request 1; null until that response arrives, so the click handlers check it
	 * before building a BookEntity.
	 */
	private BookDetailEntity bde;

	/**
	 * Folder the preview archive was unzipped into, set on the download worker thread; onResume
	 * deletes it when isDeleteFile is set, then clears it.
	 */
	public File unzipFileFolder;

	private Context mContext;

	/**
	 * Read from "intent_extra_book_id"; -1 when absent, which loadData treats as an error and
	 * finishes the page.
	 */
	private int bookId;

	/**
	 * When non-empty, fillData passes it with the description to PublicUtil.getSpannableStringV2
	 * instead of wrapping the description in a grey font tag.
	 */
	private String key;

	/**
	 * When true, initTopColor paints the title bar with color and turns its text white.
	 */
	private boolean isfromhr;

	/**
	 * Selects writeObjectLogHRExpand, with isHRFlag as extra argument, over writeObjectLog for
	 * every view log this page uploads.
	 */
	private boolean isHrFlagExpand;

	/**
	 * Theme colour read from the "theme_color" preference, falling back to a resource colour.
	 */
	private int color;

	// 屏幕宽度（px）
	private int screenWidth = 720;

	// 评价图书Handler的“评分”标识
	private static final int RATING_NUM = 324;

	private static final int isHRFlag = 1;
	/**
	 * Set by previewBook and cleared by onComplete(String), so only a download started from the
	 * cover is logged and unzipped; addToBookShelf also clears it.
	 */
	private boolean isPreviewBook = false;
	/**
	 * Once previewBook sets it, later successful log uploads (request 3) no longer reload the
	 * details.
	 */
	private boolean isPreview = false;

	/**
	 * 请求回调：1 获取图书详情，2 加入书架，3 日志上传
	 */
	EntityCallbackHandler callbackHandler = new EntityCallbackHandler() {
		// For request 1 the raw response is parsed into a FactionResultEntity so its hasCircle
		// field survives; every other request uses the superclass parsing.
		@Override
		public void onComplete(int requestCode, int errorCode, String msg) {
			if (requestCode == 1) {
				// 图书详情按圈子结果实体解析
				FactionResultEntity re = new FactionResultEntity();
				try {
					// A non-success code is copied into flag and flagMsg, so the later flag check
					// sends it to the failure branch.
					if (errorCode == ResultType.SERVER_RESPONSE_SUCCESS.code) {
						JSONUtils.parseObject(msg, re);
					} else {
						re.flag = errorCode;
						re.flagMsg = msg;
					}
				} catch (Exception e) {
					re.flag = ResultType.JSON_FORMAT_ERROR.code;
					re.flagMsg = ResultType.JSON_FORMAT_ERROR.getMsg();
					LogUtils.d(re.flagMsg, e);
				}
				// Posts the entity through the callback handler's own message queue instead of
				// calling onComplete directly.
				sendMessage(obtainMessage(requestCode, re));
			} else {
				super.onComplete(requestCode, errorCode, msg);
			}
		}

		@Override
		public void onComplete(int requestCode, ResultEntity re) {
			// Any flag other than SUCCESS, for any request, resets the add icon to not-added,
			// shows a failure toast and closes the page.
			if (re.flag == ResultType.SUCCESS.code) {
				switch (requestCode) {
				// 获取图书详情
				case 1:
					// An absent or empty list means no book matched the id: the code falls through
					// to the toast and finish below.
					if (re != null && re.getList(BookDetailEntity.class) != null
							&& re.getList(BookDetailEntity.class).size() > 0) {
						bde = re.getList(BookDetailEntity.class).get(0);
						FactionResultEntity fre = (FactionResultEntity) re;
						// Copies the circle flag into a static shared with the circle module.
						CirclePublicConst.has_circle = fre.hasCircle;
						fillData(bde);
						dismissWaitDialog();
						break;
					}
					showToast(R.string.l_book_no_Id);
					finish();
					break;

				// 加入书架
				case 2: {
					// Marks the book added and raises the static refresh flags of the store and
					// shelf pages.
					bde.isAdd = 1;
					BookStoreActivity.isRefreshBookStore = true;
					BookshelfActivity.refresh = true;
					BookPublicUtil.setBookAddStatus(book_ivw_add, -1, 1);
					showToast(getResources().getString(R.string.l_book_add_success));
					dismissWaitDialog();
					BookEntity be = new BookEntity();
					be.attachmentId = "" + bde.attachmentId;
					be.bookId = bde.bookId;
					break;
				}

				// 日志上传后获取图书详情
				case 3:
					// On first load this gives the order log upload, then details request; after a
					// preview the same success reloads nothing.
					if (!isPreview) {
						try {
							isPreview = false;
							BookService.getBook(BookDetailActivity.this, 1, callbackHandler, bookId);
						} catch (Exception e) {
							LogUtil.e(e.toString());
							dismissWaitDialog();
							showToast(getString(R.string.tip_toast_handle_failed));
						}
					}
					break;
				default:
					break;
				}
			} else {
				BookPublicUtil.setBookAddStatus(book_ivw_add, -1, 0);
				showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				finish();
			}
		}

		@Override
		public void onComplete(ResultEntity re) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and injection must come before initData, which writes to injected views; loadData
		// runs last so it sees the bookId read from the intent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail_main);
		IOCUtils.inject(this);

		initData();
		initTopColor();
		loadData(1);
	}

	private void initTopColor() {
		// Only pages opened with isfromhr get the themed bar, white text, hidden baselines and the
		// back icon.
		if (isfromhr) {
			getTopView().setBackgroundColor(color);
			getCenterTextVew().setTextColor(getResources().getColor(com.huawei.it.university.R.color.white));
			getRightButton().setTextColor(getResources().getColor(com.huawei.it.university.R.color.white));
			getBaseline().setVisibility(View.GONE);
			getBaselineRL().setVisibility(View.GONE);
			this.getLeftImageButton().setBackgroundResource(com.huawei.it.university.R.drawable.ico_nav_back);
		}
	}

	/**
	 * Activity恢复时，回调方法
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 用户下载了书籍到本地，并进行过阅读并评分后，退出图书简介页面，若删除此书，则删除此书籍的解压文件夹
		if (unzipFileFolder != null && isDeleteFile) {
			if (unzipFileFolder.exists()) {
				// Renaming with a millisecond suffix moves the folder off its original path before
				// the recursive delete runs.
				File to = new File(unzipFileFolder.getAbsolutePath() + System.currentTimeMillis());
				unzipFileFolder.renameTo(to);
				PublicUtil.deleteFileAndDir(to);
			}
			// Clears both static delete flags and the shelf read rate so the deletion happens
			// once.
			isDeleteFile = false;
			BookStoreActivity.isDeleteFile = false;
			BookshelfActivity.readRate = 0;
			unzipFileFolder = null;
		}
	}

	public void onDestroy() {
		super.onDestroy();
		try {
			// Unregisters the receiver registered in initData; a failure is only printed so
			// teardown and the back-click report continue.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OperatingReportUtil.onEvent(this, "iLearning_studyCenter_book_detail_back_click");
	}

	public void initData() {
		mContext = this;

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// 屏幕宽度（px）
		screenWidth = displayMetrics.widthPixels;
		Intent intent = this.getIntent();
		if (intent != null) {
			isfromhr = intent.getBooleanExtra("isfromhr", false);
			isHrFlagExpand = intent.getBooleanExtra("isHrFlagExpand", false);
		}
		color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));

		// With no id extra this stays -1, and loadData then finishes the page.
		bookId = intent.getIntExtra("intent_extra_book_id", -1);
		key = intent.getStringExtra("key");
		tvw_left.setText(com.huawei.it.university.R.string.l_comment);
		ivw_left.setVisibility(View.VISIBLE);
		tvw_left.setTextColor(getResources().getColor(com.huawei.it.university.R.color.theme_red));
		header_left_btn.setVisibility(View.VISIBLE);

		book_ivw_add = (ImageView) findViewById(R.id.book_ivw_add);

		// Course created with 15, the same value sent as the string "15" in every log upload here.
		course = new Course(15);
		course.setId(bookId);
		initBookBottom();

		selectPage(2);
		selectedLeft();

		// The receiver listens only for "action_book_rating" and is removed in onDestroy.
		mReceiver = new MyDataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_book_rating");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
	}

	/**
	 * Shows the wait dialog and either finishes on a missing id or uploads the view log as request
	 * 3; the details request follows only from that upload's success. Any exception dismisses the
	 * dialog and shows a failure toast.
	 */
	public void loadData(int page) {
		showWaitDialog();
		try {
			if (bookId == -1) {
				showToast(getString(R.string.l_book_no_Id));
				dismissWaitDialog();
				finish();
			} else {
				// 日志上传
				if (isHrFlagExpand) {
					BookService.writeObjectLogHRExpand(this, 3, callbackHandler, bookId, "15", 5, 1, -1, new Date().getTime(),
							huawei.ilearning.utils.PublicUtil.getNowTime(), "GMT+8", Build.MODEL + "," + Build.VERSION.RELEASE, isHRFlag);
				} else {
					BookService.writeObjectLog(this, 3, callbackHandler, bookId, "15", 5, 1, -1, new Date().getTime(),
							huawei.ilearning.utils.PublicUtil.getNowTime(), "GMT+8", Build.MODEL + "," + Build.VERSION.RELEASE);
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
			dismissWaitDialog();
			showToast(getString(R.string.tip_toast_handle_failed));
		}
	}

	private void fillData(BookDetailEntity bde) {
		// 封面
		book_ivw_icon.getLayoutParams().height = (int) ((screenWidth / 5) * 1.29);
		book_ivw_icon.getLayoutParams().width = screenWidth / 5;
		header_title.setText(bde.bookTitle);

		// 图书封面
		book_ivw_icon.loadImage(bde.cover + "");

		// 浏览量
		book_tvw_viewcount.setText(bde.visitCount + "");

		// 点赞量
		book_tvw_praise.setText(bde.praiseCount + "");

		// Divides bookSize by 1024 and prints two decimals with an MB label, e.g. 2048 gives "2.00
		// MB".
		book_tvw_size.setText(String.format("%.2f", (bde.bookSize / 1024 / 1)) + " MB");

		String contentAuthor = getString(R.string.l_book_author) + "<font color='#666666'>" + bde.author + "</font>";
		book_tvw_author.setText(Html.fromHtml(contentAuthor));

		// 价格
		String price = getString(R.string.l_book_price);
		String contentPrice;
		// Exact comparison with 0.0: a zero price shows the free label, any other, e.g. 12.5,
		// shows "12.50" in grey.
		if (BOOK_PRICE_FREE == bde.price) {
			contentPrice = price + "<font color='#666666'>" + getString(R.string.l_book_price_free) + "</font>";
		} else {
			contentPrice = price + "<font color='#666666'>" + String.format("%.2f", bde.price) + "</font>";
		}
		book_tvw_price.setText(Html.fromHtml(contentPrice));

		// 添加Image的显示和、加入书架
		BookPublicUtil.setBookAddStatus(book_ivw_add, -1, bde.isAdd);

		// 内容简介
		book_tvw_summary.setMovementMethod(new ScrollingMovementMethod());
		if (TextUtils.isEmpty(key)) {
			String description = "<b>" + getString(R.string.l_book_summary) + "</b>" + "<font color='#666666'>" + bde.description + "</font>";
			book_tvw_summary.setText(Html.fromHtml(description));
		} else {
			String description = "<b>" + getString(R.string.l_book_summary) + "</b>" + PublicUtil.getSpannableStringV2(key, bde.description);
			book_tvw_summary.setText(Html.fromHtml(description));
		}
	}

	/**
	 * Shows only the left indicator, sets all three tab labels black and removes their touch
	 * listeners.
	 */
	private void selectedLeft() {
		ivw_left.setVisibility(View.VISIBLE);
		ivw_center.setVisibility(View.GONE);
		ivw_right.setVisibility(View.GONE);

		tvw_left.setTextColor(getResources().getColor(com.huawei.it.university.R.color.holo_black));
		tvw_right.setTextColor(getResources().getColor(com.huawei.it.university.R.color.holo_black));
		tvw_center.setTextColor(getResources().getColor(com.huawei.it.university.R.color.holo_black));
		tvw_left.setOnTouchListener(null);
		tvw_right.setOnTouchListener(null);
		tvw_center.setOnTouchListener(null);
	}

	/**
	 * 加入书架
	 * 
	 * @param be
	 */
	private void addToBookShelf(BookEntity be) {
		// Only a book not yet added is sent; isAdd becomes 1 before the request, so a second tap
		// before the response sends nothing.
		if (bde.isAdd == 0) {
			isPreviewBook = false;
			bde.isAdd = 1;
			BookService.addBook(this, 2, callbackHandler, 1, bookId);
		}
	}

	/**
	 * 点击Image预览图书
	 * 
	 * @param be
	 */
	private void previewBook(BookEntity be) {
		// isPreviewBook lets onComplete(String) process this download; isPreview stops later log
		// successes from reloading the details.
		isPreview = true;
		isPreviewBook = true;
		BookPublicUtil.downloadBook(this, be, callbackHandler, this, null, BookPublicUtil.getProgressViewHolder(mContext));
	}

	@OnClick({ R.id.book_ivw_icon, R.id.book_ivw_add, R.id.ll_back, R.id.header_left_btn })
	public void OnClick(View v) {
		switch (v.getId()) {

		// 图书预览
		case R.id.book_ivw_icon:
			// Ignored until the details have loaded.
			if (bde != null) {
				BookEntity be = new BookEntity();
				be.attachmentId = bde.attachmentId + "";
				be.bookId = bde.bookId;
				previewBook(be);
				OperatingReportUtil.onEvent(this, "iLearning_studyCenter_book_detail_try_click");
			}
			break;

		// 添加到书架
		case R.id.book_ivw_add:
			if (bde != null) {
				BookEntity be = new BookEntity();
				be.attachmentId = bde.attachmentId + "";
				be.bookId = bde.bookId;
				addToBookShelf(be);
				OperatingReportUtil.onEvent(this, "iLearning_studyCenter_book_detail_addToShelf_click");
			}
			break;
		// Both back controls behave like the system back key.
		case R.id.ll_back:
		case R.id.header_left_btn:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 下载之后回调
	 */
	public void onComplete(final String fileZipMdmPath) {
		// Runs for each finished download; unless a preview is pending it only toggles the wait
		// dialog.
		showWaitDialog();
		if (isPreviewBook) {
			isPreviewBook = false;

			try {
				// Logs the view again as request 3; because isPreview is set, its success does not
				// reload the details.
				if (isHrFlagExpand) {
					BookService.writeObjectLogHRExpand(this, 3, callbackHandler, bde.bookId, "15", 5, 1, -1, new Date().getTime(),
							huawei.ilearning.utils.PublicUtil.getNowTime(), "GMT+8", Build.MODEL + "," + Build.VERSION.RELEASE, isHRFlag);
				} else {
					BookService.writeObjectLog(this, 3, callbackHandler, bde.bookId, "15", 5, 1, -1, new Date().getTime(),
							huawei.ilearning.utils.PublicUtil.getNowTime(), "GMT+8", Build.MODEL + "," + Build.VERSION.RELEASE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// On a worker thread the archive is deciphered into the book cache under the book id,
			// unzipped into that path plus "1", and the zip deleted; e.g. ".../42" unzips into
			// ".../421".
			ThreadUtils.execute(new Runnable() {
				public void run() {
					try {
						Message msg = new Message();
						String fileZipPath = DownloadManager.getDeciphedPath(mContext, fileZipMdmPath, Common.getBookCacheDir(mContext), bookId + "");
						String fileFolderPath = fileZipPath + "1";
						Zipper.unfile(fileZipPath, fileFolderPath, 1, true, true);
						if (fileZipPath != null) {
							File fileZip = new File(fileZipPath);
							PublicUtil.deleteFile(fileZip);
						}
						File fileFolder = new File(fileFolderPath);
						// Kept so onResume can delete the unzipped folder later.
						unzipFileFolder = fileFolder;
						File[] list = fileFolder.listFiles();
						// A non-empty folder is sent as message 1; an empty one sends message 2
						// and removes the encrypted download.
						if (list.length > 0) {
							msg.what = 1;
							msg.obj = fileFolder;
							mHandler.sendMessage(msg);
						} else {
							msg.what = 2;
							if (MDMHelper.getInstance().exist(fileZipMdmPath)) {
								MDMHelper.getInstance().delete(fileZipMdmPath);
							}
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Failures are posted to mHandler so the dialog and toast run on the
						// handler's thread.
						mHandler.post(new Runnable() {
							public void run() {
								dismissWaitDialog();
								PublicUtil.showToast(mContext, mContext.getString(R.string.open_failed));
							}
						});
					}
				}
			});
		} else {
			dismissWaitDialog();
		}
	}

	/**
	 * Handler对UI更新
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				// Message 2 has no case; like every message it still dismisses the wait dialog
				// below.
				switch (msg.what) {

				case 1:
					File fileFolder = (File) msg.obj;
					String currentEpubPath = fileFolder.listFiles()[0].getAbsolutePath();
					LogUtil.d("currentEpubPath=" + currentEpubPath);

					// Extension taken from the last dot and lower-cased, so "book.EPUB" passes;
					// anything else shows the open-failed toast.
					String fileType = currentEpubPath.substring(currentEpubPath.lastIndexOf("."));
					//判断是否是epub格式
					if (fileType == null || !(".epub".equals(fileType.toLowerCase()))) {
						//显示错误文件格式
						PublicUtil.showToast(mContext, mContext.getString(R.string.open_failed));
					}

					break;

				// 评分
				case RATING_NUM:
					// Adds the broadcast increment to the count, e.g. 10 plus 1 shows 11.
					bde.praiseCount = bde.praiseCount + (Integer) msg.obj;
					book_tvw_praise.setText(bde.praiseCount + "");

					break;

				}
				dismissWaitDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 接收评分广播
	private MyDataReceiver mReceiver;

	private class MyDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A message is sent even for another action, with what 0, which only dismisses the
			// dialog.
			Message msg = mHandler.obtainMessage();
			// 评分
			if ("action_book_rating".equals(intent.getAction())) {
				msg.what = RATING_NUM;
				// A missing extra gives 0 and leaves the count unchanged.
				msg.obj = intent.getIntExtra("extra_book_rating", 0);
			}
			mHandler.sendMessage(msg);
		}
	}

}
