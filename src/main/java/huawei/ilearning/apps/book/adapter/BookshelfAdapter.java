/*
 * Shows the user's bookshelf: each item shows a book's cover, title and reading progress, or a "+"
 * image for the trailing entry whose bookId is -1. setDataNotify and setDataNotNotify replace the
 * list contents, register the books with the shared DownloadManager, and append the placeholder.
 * getView creates or reuses a ViewHolder, filled by annotation injection and initDLView, and binds
 * the book. It then rebinds the holder to the download task keyed by the book's attachment URL, so
 * progress updates go to the row that is currently showing that book.
 */
package huawei.ilearning.apps.book.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.download.IViewHolder;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.Url;

import huawei.ilearning.apps.book.service.entity.BookEntity;

import java.util.List;

/**
 * 
 * 书架Adapter
 * 
 */
public class BookshelfAdapter extends PublicAdapter<BookEntity> {
	private double rlt_book_img_height;// 书籍缩略图的高度
	public boolean isFirstDone;
	
	private DownloadManager mDownloadManager;

	public BookshelfAdapter(Context context, List<BookEntity> datas) {
		super(context, datas);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;  
		// Each dip2px result is an int, so the arithmetic is integer division and is truncated
		// before it is stored. This is one third of the screen width minus 70 dp, scaled by
		// 249/193. Example: at 720 px, if dip2px doubles values, (720-140)*498/(3*386) =
		// 288840/1158 = 249.
		rlt_book_img_height = (screenWidth-BitmapUtil.dip2px(mContext, 70))*BitmapUtil.dip2px(mContext, 249)/(3*BitmapUtil.dip2px(mContext, 193));
		mDownloadManager = DownloadManager.getInstance();
	}

	public class ViewHolder extends IViewHolder {
		@ViewInject(R.id.rlt_book_img)
		View rlt_book_img;
		@ViewInject(R.id.img_book)
		AsyImageView img_book;
		@ViewInject(R.id.il_cvbook_booksh_item)
		View il_cvbook_booksh_item;
		@ViewInject(R.id.tvw_book_name)
		TextView tvw_book_name;
		@ViewInject(R.id.bar_book_read)
		ProgressBar bar_book_read;
		@ViewInject(R.id.tvw_book_read_percent)
		TextView tvw_book_read_percent;
		@ViewInject(R.id.img_book_add)
		ImageView img_book_add;
		
		public TextView progressDL;
		public View mainViewDL;
        public ImageView iBtnDL;
		
		public void setValues(BookEntity book) {
			if (book != null) {
				// Applied on every bind with LinearLayout params, so it assumes the parent of
				// rlt_book_img is a LinearLayout.
				rlt_book_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int) rlt_book_img_height));
				
				// 默认隐藏书本进度
				bar_book_read.setVisibility(View.GONE);
				tvw_book_read_percent.setVisibility(View.GONE);
				
				img_book_add.setVisibility(View.GONE);
				
				if (book.bookId == -1) {// 如果是 “+”号
					LogUtil.i("info", "book" + book.toString());
					img_book.setVisibility(View.GONE);
					img_book_add.setVisibility(View.VISIBLE);
					tvw_book_name.setText("");
				} else if (book.bookId > 0) {// 书的id<=0，为不正常状态，不显示内容
					tvw_book_name.setText(book.bookTitle);
					// 设置书本进度的值
					if (book.readRate > 0) {
						bar_book_read.setVisibility(View.VISIBLE);
						tvw_book_read_percent.setVisibility(View.VISIBLE);
						tvw_book_read_percent.setText(book.readRate+"%");
						bar_book_read.setProgress(book.readRate);
					}
					img_book.setVisibility(View.VISIBLE);
					img_book.loadImageBook(book.cover,
							PublicConst.Size.BIG_PIC);
				}
			}
		}
		
		public void initDLView(View convertView) {
			progressDL = (TextView) convertView.findViewById(R.id.pg_dlbook_booksh_item);
			// Fills the progressView inherited from IViewHolder together with the row's other
			// download views, which injection does not set.
			progressView = convertView.findViewById(R.id.rpbar_dlbook_booksh_item);
			mainViewDL = convertView.findViewById(R.id.rl_dlbook_booksh_item);
			iBtnDL = (ImageView) convertView.findViewById(R.id.ibtn_dlbook_booksh_item);
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bookshelf_item, null);
			holder = new ViewHolder();
			// Injection fills the @ViewInject fields, and initDLView then adds the download views;
			// both must run before setTag caches the holder.
			IOCUtils.inject(holder, convertView);
			holder.initDLView(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BookEntity book = datas.get(position);
		LogUtil.d("info", "position="+position+" count="+parent.getChildCount());
		holder.setValues(book);
		
		boundDLViewToTask(book, holder);
		
		// 给第一位ViewHolder对象设置一个标识
		if (position == 0) {
			// Only the row at position 0 gets this tag, which marks its download view as belonging
			// to the first item.
			holder.mainViewDL.setTag(this);
		}

		return convertView;
	}
	
	/**
	 * Replaces the list contents without refreshing. The "+" entry is always appended last, so a
	 * null or empty list still yields one item. The books, not the placeholder (it has no
	 * attachment), are passed to the download manager.
	 */
	public void setDataNotNotify(List<BookEntity> list) {
		datas.clear();
		if (list != null && !list.isEmpty()) {// 添加数据
			datas.addAll(list);
		}
		// 下载管理
		mDownloadManager.addTasks(datas);
		// 添加BookEntity(-1),即占位图片“+”
		datas.add(new BookEntity(-1));
	}
	
	private void boundDLViewToTask (BookEntity bookEntity, ViewHolder holder) {
		// Unbinding first stops a reused holder from still receiving progress for the book it
		// showed before.
		mDownloadManager.unBoundUpdate(holder);
		// The "+" placeholder has no attachment and no download to show.
		if (bookEntity.bookId > 0) {
			// The download URL built from attachmentId is the key that links this holder to its
			// task in DownloadManager.
			mDownloadManager.boundUpdate(Url.getIAppDownLoadUrl(bookEntity.attachmentId), holder);
		}
	}

	// 修改Adapter中的数据
	public void setDataNotify(List<BookEntity> list) {
		setDataNotNotify(list);
		
		// Refreshes the list so getView rebinds every row, including the appended "+" entry.
		notifyDataSetChanged();
	}
}
