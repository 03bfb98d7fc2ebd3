/*
 * Backs a ListView of download tasks, shown in reverse of the order given, and fills each row's
 * cover, title, size, duration, progress and pause/resume button from its DownloadTask and Course.
 * getView picks a row layout from the course category and the task state. It then registers a
 * download listener whose callbacks find the row's current view through updateItenView and the
 * other update helpers, so progress redraws without rebinding the list. Button clicks come to
 * onClick, which reads the task from the button's tag, pauses or restarts it, and records the
 * click time to drop repeats.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.DownloadTask;
import com.huawei.it.ilearning.android.util.DownloadTask.State;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.OnDownloadListener;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.utils.ToastUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * One adapter instance is the click listener for every row's progress button.
 */
public class MyDownloadAdapter extends BaseAdapter implements OnClickListener {
	private LayoutInflater inflater;
	private List<DownloadTask> tasks;
	/**
	 * Used for the inflater, the toasts and the network check.
	 */
	Context c;

	/**
	 * Copies the given tasks into a new list and reverses it, so [a, b, c] shows c, b, a; a null
	 * argument gives an empty list.
	 */
	public MyDownloadAdapter(Context c, List<DownloadTask> tss) {
		this.c = c;
		inflater = LayoutInflater.from(c);
		tasks = new LinkedList<DownloadTask>();
		if (tss != null) {
			tasks.addAll(tss);
			Collections.reverse(tasks);
		}
	}

	/**
	 * Refills the same list object in place with the constructor's reversal, so a list obtained
	 * from getDate sees the new contents; a null argument leaves it empty. Callers must call
	 * notifyDataSetChanged themselves.
	 */
	public void setDatas(List<DownloadTask> tks) {
		tasks.clear();
		if (tasks != null && tks != null) {
			tasks.addAll(tks);
			Collections.reverse(tasks);
		}
	}

	@Override
	public int getCount() {
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public DownloadTask getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return tasks != null && tasks.size() > position ? tasks.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the course id as the row id, or -1 when the position is out of range.
		return tasks != null && tasks.size() > position ? getItem(
				position).getCourse().getId() : -1;

	}

	/**
	 * Views of one inflated row, looked up once and stored as the row's tag, so recycled rows skip
	 * findViewById and the update helpers can reach a visible row's views.
	 */
	static class ViewHolder {
		private AsyImageView playUrl;// 图标
		private ImageView imstyle;// 类型
		private TextView tvDuration;// 时间
		private TextView tvSize;// 大小
		private TextView tvTitle;// 标题
		private Button btnprogress;
		private TextView tvProgress;// 进度
		private ProgressBar sbProgress;// 进度
		private ImageView imTopic;
		public View fileView;// 文件父布局
		public View directoryView;// 文件夹父布局
		private View btnplay;
		public TextView n_sections;// n章节
	}

	/**
	 * Redraws one visible row only. The child index is the adapter position minus the first
	 * visible position: p 7 with first visible 5 gives child 2. Rows above the screen give a
	 * negative offset and rows below it give a null child; both are skipped.
	 */
	public void updateItenView(ListView listview, int p, int progress) {
		int fp = listview.getFirstVisiblePosition();
		int offset = p - fp;
		if (offset >= 0) {
			View at = listview.getChildAt(offset);
			if (at != null) {
				ViewHolder v = (ViewHolder) at.getTag();
				// Values over 100 show as 99, so 150 displays 99%; only exactly 100 reaches the
				// completed branch below.
				if (progress > 100) {
					progress = 99;
				}
				v.sbProgress.setProgress(progress);
				v.tvProgress.setText(progress + "%");
				// At 100 the bar, percent text and button are hidden, matching the DONE layout in
				// getView.
				if (progress == 100) {
					v.btnprogress.setBackgroundResource(R.drawable.bt_down_ok);
					v.tvProgress.setVisibility(View.GONE);
					v.sbProgress.setVisibility(View.GONE);
					v.btnprogress.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The click listener is set only when a row is inflated; the task it acts on is put on the
		// button by tag at every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mydownload_item, null);
			holder = new ViewHolder();
			holder.playUrl = (AsyImageView) convertView
					.findViewById(R.id.download_image);
			holder.imstyle = (ImageView) convertView
					.findViewById(R.id.download_image_style);
			holder.tvDuration = (TextView) convertView
					.findViewById(R.id.download_tv_duration);
			holder.tvSize = (TextView) convertView
					.findViewById(R.id.download_tv_size);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.download_title);
			holder.btnprogress = (Button) convertView
					.findViewById(R.id.download_btn_progress);
			holder.tvProgress = (TextView) convertView
					.findViewById(R.id.download_tv_progress_percent);
			holder.sbProgress = (ProgressBar) convertView
					.findViewById(R.id.download_seekBar1);
			holder.imTopic = (ImageView) convertView
					.findViewById(R.id.download_image_topic);
			holder.fileView = convertView
					.findViewById(R.id.download_ll_detail);
			holder.directoryView = convertView
					.findViewById(R.id.directory_detail);
			holder.n_sections = (TextView) convertView
					.findViewById(R.id.n_sections);
			holder.btnplay = (View) convertView.findViewById(R.id.btnplay);
			holder.btnprogress.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DownloadTask task = getItem(position);
		final Course course = task.getCourse();
		// Category 17 rows get fixed size and duration text, no progress controls, a default image
		// and no download listener.
		if (course.getCategory() == 17) {// 图片
			holder.btnprogress.setVisibility(View.GONE);
			holder.btnplay.setVisibility(View.GONE);
			holder.tvProgress.setVisibility(View.GONE);
			holder.imstyle.setImageResource(R.drawable.style_picture);
			holder.imstyle.setVisibility(View.VISIBLE);
			holder.imTopic.setVisibility(View.GONE);
			holder.fileView.setVisibility(View.VISIBLE);
			holder.directoryView.setVisibility(View.GONE);
			holder.tvSize.setVisibility(View.VISIBLE);
			holder.tvDuration.setVisibility(View.VISIBLE);
			holder.tvSize.setText("1MB");
			try {
				// Shows only the part of the title before the separator; on an exception the
				// recycled view keeps its previous title text.
				holder.tvTitle.setText((course.getTitle()).split("xxlwx196759yy")[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.sbProgress.setVisibility(View.GONE);
			holder.tvDuration.setText("1"
					+ LanguageInfo.l_minute[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			holder.playUrl.setImageResource(R.drawable.bg_default_smalerl);
		} else {
			final Button b = holder.btnprogress;
			final ProgressBar sb = holder.sbProgress;
			final TextView tvProgress = holder.tvProgress;
			sb.setMax(100);
			// The adapter must be attached to a ListView, since the parent is cast to one for the
			// listener's row lookups.
			final ListView listview = (ListView) parent;
			final int p = position;
			String contentSize = course.getContentSize();
			// An empty or null content size shows as 1MB.
			holder.tvSize.setText((TextUtils.isEmpty(contentSize)) ? "1" + "MB"
					: contentSize + "MB");
			String title = course.getTitle();
			holder.tvDuration.setText(course.getDuration() + LanguageInfo.l_minute[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			// The task goes on the button under tag_first so onClick acts on whichever task the
			// recycled button now shows.
			b.setTag(R.id.tag_first, task);
			// A type outside typePics, such as -1 or typePics.length, hides the icon instead of
			// indexing out of range.
			if (course.getType() >= Course.typePics.length
					|| course.getType() < 0) {
				holder.imstyle.setVisibility(View.GONE);
			} else {
				holder.imstyle.setImageResource(Course.typePics[course.getType()][1]);
				holder.imstyle.setVisibility(View.VISIBLE);

			}

			// Visibility set here by state can be overridden by the file or directory branch
			// below.
			if (task.getState() == State.DONE) {// 已下载
				tvProgress.setVisibility(View.GONE);
				sb.setVisibility(View.GONE);

			} else {
				tvProgress.setVisibility(View.VISIBLE);
				sb.setVisibility(View.VISIBLE);
				b.setVisibility(View.VISIBLE);
				if (task.getState() == State.STOP) {// 暂停
					b.setBackgroundResource(R.drawable.bt_down_go);
				} else if (task.getState() == State.AVALIABLE) {// 开始
					b.setBackgroundResource(R.drawable.bt_down_pause);
				}

			}
			// Non-file tasks and categories 2 and 3 use the directory layout, which shows a child
			// count from the download list and hides every file control. With no download list,
			// n_sections keeps the recycled view's text.
			if (!task.isFile() || course.getCategory() == 2
					|| course.getCategory() == 3) {
				sb.setVisibility(View.GONE);
				tvProgress.setVisibility(View.GONE);
				holder.tvSize.setVisibility(View.GONE);
				holder.tvDuration.setVisibility(View.GONE);
				b.setVisibility(View.GONE);
				holder.imstyle.setVisibility(View.GONE);
				holder.fileView.setVisibility(View.GONE);
				holder.directoryView.setVisibility(View.VISIBLE);
				if (task.getDownloadList() != null) {
					if (course.getCategory() == 2) {// 课程
						holder.n_sections.setText(LanguageInfo.l_Coures(
								LanguageInfo.CURRENT_LANGUAGE_INDEX, task
										.getDownloadList().getCount()));
					} else {
						holder.n_sections.setText(LanguageInfo.l_Section(
								LanguageInfo.CURRENT_LANGUAGE_INDEX, task
										.getDownloadList().getCount()));
					}

				}
			} else {
				holder.fileView.setVisibility(View.VISIBLE);
				holder.directoryView.setVisibility(View.GONE);
				// Same clamp as updateItenView: a percentage over 100 shows as 99.
				if (task.getPer() > 100) {
					tvProgress.setText("99" + "%");
					sb.setProgress(99);
				} else {
					tvProgress.setText(task.getPer() + "%");
					sb.setProgress((int) task.getPer());
				}
				b.setVisibility(View.VISIBLE);
				holder.tvSize.setVisibility(View.VISIBLE);
				holder.tvDuration.setVisibility(View.VISIBLE);
				if (task.getState() == State.AVALIABLE) {
					b.setBackgroundResource(R.drawable.bt_down_pause);// 下载中
				} else if (task.getState() == State.STOP) {
					b.setBackgroundResource(R.drawable.bt_down_go);// 暂停下载

				} else if (task.getState() == State.DONE) {// 已下载完成
					b.setVisibility(View.GONE);
					sb.setVisibility(View.GONE);
					tvProgress.setVisibility(View.GONE);
				}
			}
			if (course.getCategory() == 2) {// 课程
				holder.imTopic.setVisibility(View.VISIBLE);
				holder.tvTitle.setText(title);
				holder.btnplay.setVisibility(View.GONE);
			} else {
				holder.imTopic.setVisibility(View.GONE);
				holder.tvTitle.setText(title);

				if (course.getCategory() == 1) {
					holder.imstyle.setVisibility(View.VISIBLE);
					holder.btnplay.setVisibility(View.GONE);
				} else {
					holder.imstyle.setVisibility(View.GONE);
					holder.btnplay.setVisibility(View.VISIBLE);
				}

				// File tasks of category 4 get the typePics[1] icon and the play button,
				// overriding the category choice just made.
				if (task.isFile() && course.getCategory() == 4) {
					holder.imstyle
							.setImageResource(Course.typePics[1][1]);
					holder.imstyle.setVisibility(View.VISIBLE);
					holder.btnplay.setVisibility(View.VISIBLE);
				}

			}
			// An image URL of exactly "100" shows a bundled image centred and hides the play
			// button instead of loading from the URL.
			if ("100".equals(course.getImageUrl())) {
				holder.playUrl.setImageResource(R.drawable.mooc_bg);
				holder.btnplay.setVisibility(View.GONE);
				holder.playUrl.setScaleType(ScaleType.CENTER_INSIDE);
			} else {
				holder.playUrl.loadImage(course.getImageUrl());
				holder.playUrl.setScaleType(ScaleType.FIT_XY);
			}

			// The listener captures this row's ListView and position; each callback goes through a
			// helper that looks up the row's current view, so if the row is off screen the update
			// is skipped.
			task.setOnDownloadListener(new OnDownloadListener.OnDownLoadAdapter() {
				@Override
				public void onProgress(long progress) {// 进度更新
					updateItenView(listview, p, (int) progress);

				}

				@Override
				public void onComplete(File f) {// 下载完成
					updateItenView(listview, p, 100);
				}

				// The cause is shown as a toast before the button switches to the resume icon.
				@Override
				public void onBreak(String cause) {// 暂停
					// 在更新view
					ToastUtils.toastLong(c, cause);
					updateBreakView(listview, p);
				}

				@Override
				public void onUnSupportBk() {
					updateByUnSupport(listview, p);
				}

				@Override
				public void onConnected() {// 连接状态
					updateByConnect(listview, p);

				}
			});
		}

		return convertView;
	}

	/**
	 * Same row lookup as updateItenView; once connected the button shows the pause icon.
	 */
	private void updateByConnect(ListView listview, int p) {
		int fp = listview.getFirstVisiblePosition();
		int offset = p - fp;
		if (offset >= 0) {
			View at = listview.getChildAt(offset);
			if (at != null) {
				ViewHolder v = (ViewHolder) at.getTag();
				v.btnprogress.setBackgroundResource(R.drawable.bt_down_pause);// 开始下载
			}
		}
	}

	/**
	 * Same row lookup; a break switches the button to the resume icon.
	 */
	private void updateBreakView(ListView listview, int p) {
		int fp = listview.getFirstVisiblePosition();
		int offset = p - fp;
		if (offset >= 0) {
			View at = listview.getChildAt(offset);
			if (at != null) {
				ViewHolder v = (ViewHolder) at.getTag();
				v.btnprogress.setBackgroundResource(R.drawable.bt_down_go);// 暂停下载
			}
		}

	}

	/**
	 * Same row lookup; the button is hidden when resuming is not supported.
	 */
	private void updateByUnSupport(ListView listview, int p) {
		int fp = listview.getFirstVisiblePosition();
		int offset = p - fp;
		if (offset >= 0) {
			View at = listview.getChildAt(offset);
			if (at != null) {
				ViewHolder v = (ViewHolder) at.getTag();
				v.btnprogress.setVisibility(View.GONE); // 不能下载
			}
		}

	}

	/**
	 * Removes by equals; the caller must notify the list to redraw.
	 */
	public void removeTask(DownloadTask task) {
		tasks.remove(task);
	}

	/**
	 * Returns the live list, not a copy, so changes through it alter what the adapter shows.
	 */
	public List<DownloadTask> getDate() {
		return tasks;
	}

	public boolean deleteState = false;
	public View oldView = null;

	@Override
	public void onClick(View v) {
		DownloadTask task = (DownloadTask) v.getTag(R.id.tag_first);
		// The last accepted click time comes from tag_second; a missing or unparseable tag gives
		// 0, so the first click always passes.
		long time = PublicUtil.parseLong(
				PublicUtil.getStringNotNull(v.getTag(R.id.tag_second)), 0);
		// A click within 1000 ms of the last accepted pause or restart is ignored; for example, a
		// click at 5000 after one at 4500 gives 500.
		long currenttime = System.currentTimeMillis();
		long bl = currenttime - time;
		// 忽略一秒内的重复点击
		if (bl >= 1000) {
			Button b = (Button) v;
			// Without a network only a toast is shown and the task state is left unchanged.
			if (PublicUtil.isNetActive(c)) {
				if (task.getState() == State.AVALIABLE) {
					task.pause();
					b.setBackgroundResource(R.drawable.bt_down_go);
					v.setTag(R.id.tag_second, currenttime);

				} else if (task.getState() == State.STOP) {
					task.restart();
					b.setBackgroundResource(R.drawable.bt_down_pause);
					v.setTag(R.id.tag_second, currenttime);
				} else {
					// Any other state, such as DONE, hides the button.
					b.setVisibility(View.GONE);
				}

			} else {
				PublicUtil.squareToast(c, "请连接网络", null,
						Toast.LENGTH_SHORT).show();
			}
			// Rebinds the visible rows, so getView redraws them from the task states changed
			// above.
			notifyDataSetChanged();
		}

	}

}
