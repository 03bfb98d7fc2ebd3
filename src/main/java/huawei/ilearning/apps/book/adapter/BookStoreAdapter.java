/*
 * Binds book-store entries to list rows, sizing the cover and badge images from the screen width
 * and reusing row views through a holder kept in each row's tag. Tapping a cover or add button
 * reads the row position back from the clicked view's tag and records the chosen entry and book id
 * on the hosting activity. A cover tap starts a preview download, while an add tap sends an
 * add-to-shelf request. The status setters either style a given image view or, when passed null,
 * change the entry at a position and refresh the list.
 */
package huawei.ilearning.apps.book.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.PublicUtil;

import huawei.ilearning.apps.book.BookStoreActivity;
import huawei.ilearning.apps.book.service.BookService;
import huawei.ilearning.apps.book.service.entity.BookEntity;
import huawei.ilearning.apps.book.service.entity.BookStoreEntity;
import huawei.ilearning.apps.book.utils.BookDownloadUtil;
import huawei.ilearning.apps.book.utils.BookPublicUtil;

import java.util.List;

public class BookStoreAdapter extends PublicAdapter<BookStoreEntity> implements View.OnClickListener {
	/**
	 * Holds the fallback width until the constructor reads the real pixel width from the display
	 * metrics.
	 */
	private int screenWidth = 720;
	public static final int IVW_TOP = 0;
	public static final int IVW_NEW = 1;
	
	private BookStoreActivity activity;

	/**
	 * Holds the holder of the row being bound; getView sets it just before fillData reads it.
	 */
	private ViewHolder holder;

	public BookStoreAdapter(Context context, List<BookStoreEntity> datas) {
		super(context, datas);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The context must be a BookStoreActivity, or this cast throws; previewBook also casts it
		// to the download listener and to BaseActivity.
		activity = (BookStoreActivity) context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public BookStoreEntity getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bookstore_list_item, null);
			// Sizes and listeners are set only when a row is first inflated; recycled rows keep
			// them.
			holder = (ViewHolder) getViewHolder(this, ViewHolder.class, convertView);

			holder.bookstore_ivw_add.setOnClickListener(this);
			holder.bookstore_ivw_icon.setOnClickListener(this);

			// Integer division runs first: on a 720 px screen the cover is 144 wide and (int)(144
			// * 1.29) = 185 high.
			holder.bookstore_ivw_icon.getLayoutParams().height = (int) (screenWidth / 5 * 1.29);
			holder.bookstore_ivw_icon.getLayoutParams().width = screenWidth / 5;
			// Badges are an eleventh of the width: 720 / 11 = 65, so this height is (int)(65 /
			// 2.64) = 24 and the new badge's is (int)(65 * 0.95) = 61.
			holder.bookstore_ivw_recommend.getLayoutParams().height = (int) ((screenWidth / 11) / 2.64);
			holder.bookstore_ivw_recommend.getLayoutParams().width = screenWidth / 11;
			holder.bookstore_ivw_new.getLayoutParams().height = (int) ((screenWidth / 11) * 0.95);
			holder.bookstore_ivw_new.getLayoutParams().width = screenWidth / 11;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tags are rewritten on every bind because a recycled row can show a different
		// position; onClick depends on them.
		holder.bookstore_ivw_add.setTag(position);
		holder.bookstore_ivw_icon.setTag(position);

		fillData(getItem(position));

		return convertView;
	}

	/**
	 * 填充数据
	 * 
	 * @param bse
	 */
	private void fillData(BookStoreEntity bse) {
		holder.bookstore_ivw_icon.loadImage(bse.cover + "");
		holder.bookstore_tvw_name.setText(bse.bookTitle);
		holder.bookstore_tvw_praise.setText(bse.praiseCount + "");
		holder.bookstore_tvw_note.setText(bse.description);
		holder.bookstore_tvw_viewcount.setText(bse.visitCount + "");

		// Passing position -1 with a non-null view only restyles the view.
		setBookAddStatus(holder.bookstore_ivw_add, -1, bse.isAdd);
		setBookTopOrNewStatus(holder.bookstore_ivw_new, IVW_NEW, -1, bse.tagType);
		setBookTopOrNewStatus(holder.bookstore_ivw_recommend, IVW_TOP, -1, bse.isTop);
	}

	@Override
	public void onClick(View v) {
		// A missing or unparsable tag yields -1, which ignores the click.
		int pos = PublicUtil.parseInt(PublicUtil.getStringNotNull(v.getTag()), -1);
		if (pos != -1 && getItem(pos) != null) {
			BookEntity be = new BookEntity();
			BookStoreEntity bse = getItem(pos);
			be.bookId = bse.bookId;
			be.attachmentId = bse.attachmentId+"";
			
			activity.setBookStoreEntity(bse);
			activity.setCurrentBookId(bse.bookId);
			
			switch (v.getId()) {
			case R.id.bookstore_ivw_icon:
				previewBook(be);
				break;

			case R.id.bookstore_ivw_add:
				addToBookShelf(pos, be);
				break;
			}
		}
	}

	private void previewBook(BookEntity be) {
		BookStoreActivity.isPreviewBook = true;
		// 预览
		BookPublicUtil.downloadBook(mContext, be, BookStoreActivity.callBackHandler,
				((BookDownloadUtil.CompleteDownloadListener) mContext), ((BaseActivity) mContext).show, BookPublicUtil.getProgressViewHolder(mContext));
	}

	private void addToBookShelf(int pos, BookEntity be) {
		if (pos != -1) {
			BookStoreEntity bse = getItem(pos);
			// The request is sent only while the entry is not yet added; the row index and preview
			// flag go into the activity's static fields first.
			if (bse.isAdd == 0) {
				BookStoreActivity.pos = pos;
				BookStoreActivity.isPreviewBook = false;
				BookService.addBook(mContext, 2, BookStoreActivity.callBackHandler, 1, be.bookId);
			}
			// A tag type of 0 shows the new badge; setting it to 1 hides the badge after the
			// refresh.
			if (bse.tagType == 0) {
				setBookTopOrNewStatus(null, IVW_NEW, pos, 1);
			}
		}
	}

	/**
	 * 设置书籍状态为添加状态
	 * 
	 * @param v
	 * @param position
	 */
	public void setBookAddStatus(ImageView v, int position, int isAdd) {
		if (v != null) {
			BookPublicUtil.setBookAddStatus(v, position, isAdd);
		} else {
			// With no view, a valid position always marks the entry added, whatever isAdd was
			// passed.
			if (position != -1) {
				getItem(position).isAdd = 1;
				notifyDataSetChanged();
			}
		}
	}

	public void setBookTopOrNewStatus(ImageView v, int IVWType, int position, int isShow) {
		if (v != null) {
			if (IVWType == IVW_NEW) {
				// New badge: 0 shows the new icon, 1 hides it, 2 shows the update icon; any other
				// value leaves the reused view as it was.
				switch (isShow) {
				case 0:
					v.setBackgroundResource(R.drawable.ico_new_j);
					v.setVisibility(View.VISIBLE);
					break;

				case 1:
					v.setVisibility(View.GONE);
					break;

				case 2:
					v.setBackgroundResource(R.drawable.ico_update_j);
					v.setVisibility(View.VISIBLE);
					break;
				}
			} else if (IVWType == IVW_TOP) {
				// Recommend badge: 1 shows it and 0 hides it.
				switch (isShow) {
				case 0:
					v.setVisibility(View.GONE);
					break;

				case 1:
					v.setBackgroundResource(R.drawable.ico_book_recommend);
					v.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else {
			// A null view with position -1 changes nothing.
			if (position != -1) {
				switch (IVWType) {
				case IVW_TOP:
					getItem(position).isTop = isShow;
					break;

				case IVW_NEW:
					getItem(position).tagType = isShow;
					break;
				}

				notifyDataSetChanged();
			}
		}
	}

	/**
	 * getViewHolder fills these fields from the inflated row.
	 */
	class ViewHolder {
		public TextView bookstore_tvw_name;
		public AsyImageView bookstore_ivw_icon;
		public TextView bookstore_tvw_viewcount;
		public TextView bookstore_tvw_praise;
		public TextView bookstore_tvw_note;
		public ImageView bookstore_ivw_add;
		public ImageView bookstore_ivw_recommend;
		public ImageView bookstore_ivw_new;
	}
}
