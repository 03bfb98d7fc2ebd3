/*
 * Builds list rows for collected courses. Each row shows a rounded cover image, the course name,
 * and a progress bar with a localized percent label. getView inflates a row only when no recycled
 * view is passed in. It sizes the new row from the screen width read in the constructor and keeps
 * the found views in a ViewHolder stored as the row's tag. The entity's progress text is cut at
 * its first dot and clamped by setProgress, and the result feeds both the label (through
 * getProgressTv) and the bar.
 */
package com.huawei.it.ilearning.plans.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.huawei.it.ilearning.plans.R;
import com.huawei.it.ilearning.plans.entity.V2MyCollectResultEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 课程适配器
 */
public class LearningCourseAdapter extends BasicAdapter<V2MyCollectResultEntity> {
	private LayoutInflater inflater = null;
	/**
	 * 720 is only a starting value; the constructor replaces it with the display width in pixels.
	 */
	private int screenWidth = 720;
	private Context context;

	public LearningCourseAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_learning_plane, null);
			holder = new ViewHolder(convertView);
			// Sizes come from one sixth of the screen width. On a 1080-pixel screen, 1080/6 = 180
			// (integer division), times 1.3 = 234 high, and 234 * 1.78 = 416.52, truncated to 416
			// wide. The image below gets the same box.
			holder.mlp_taotao.getLayoutParams().height = (int)((screenWidth/6)*1.3f);
			holder.mlp_taotao.getLayoutParams().width = (int)(((screenWidth/6)*1.3f)*1.78f);

			holder.course_image.getLayoutParams().width = (int)(((screenWidth / 6) * 1.3f) * 1.78f);
			holder.course_image.getLayoutParams().height = (int)((screenWidth / 6) * 1.3f);

			// Visibility is set only when the row is inflated; recycled rows keep it because
			// nothing here hides the bar.
			holder.progress_percent.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// datas is the item list held by BasicAdapter, so position must be a valid index into it.
		V2MyCollectResultEntity entity = datas.get(position);

		// The picture id is an int, so it becomes decimal text before Url.getImageUrl builds the
		// address.
		String url = String.valueOf(entity.getRelationPicId());
		ImageLoader.getInstance().displayImage(Url.getImageUrl(url), holder.course_image, Options.normarl());

		holder.course_name.setText(entity.getRelationName());
		holder.course_image.setmDrawableRadius(10f);

		// Progress stays 0 when courseGuage is null or empty, so the row shows 0%.
		int progress = 0;
		if (!TextUtils.isEmpty(entity.getCourseGuage())) {
			if (entity.getCourseGuage().contains(".")) {
				// Only the whole part before the first dot is kept: "57.8 " trims to "57.8", the
				// dot is at index 2, and substring gives "57". An input of ".5" gives an empty
				// string, which setProgress turns into 0.
				String progressStr = entity.getCourseGuage().trim().substring(0, entity.getCourseGuage().trim().indexOf("."));
				progress = setProgress(progressStr);
			} else {
				progress = setProgress(entity.getCourseGuage().trim());
			}

		}
		holder.tv_percent.setText(getProgressTv(progress));
		holder.progress_percent.setProgress(progress);
		return convertView;
	}

	/**
	 * When Language.getLanguage() returns 1 the label text comes before the number ("<label>57%");
	 * otherwise it follows it ("57%<label>").
	 */
	private String getProgressTv(int mProgress){
		String string = "";
		if (Language.getLanguage() == 1){
			 string = context.getResources().getString(R.string.how_mach_comeplete) + mProgress  + "%";
		}else {
			string = mProgress  + "%" + context.getResources().getString(R.string.how_mach_comeplete);
		}

		return string;
	}

	/**
	 * 设置进度，限制在0到100之间
	 */
	private int setProgress(String courseGuage) {
		int percent = 0;
		if (TextUtils.isEmpty(courseGuage)) {
			percent = 0;
		} else {
			percent = NumberHelper.parseInt(courseGuage, 0);
			// Clamping keeps the bar and label in range: "150" becomes 100 and "-3" becomes 0.
			if (percent > 100) {
				percent = 100;
			} else if (percent < 0) {
				percent = 0;
			}
		}
		return percent;
	}

	/**
	 * Holds the five row views found once per inflated row; getView reads its private fields
	 * directly because the class is nested.
	 */
	public static class ViewHolder {
		private CircleImageView course_image;
		private ProgressBar progress_percent;

		private TextView course_name; //收藏的课程名称
		private TextView tv_percent; //收藏的课程进度
		private LinearLayout mlp_taotao; //每个item

		/**
		 * Leaves every view field null; only the View constructor fills them.
		 */
		public ViewHolder() {
		}

		public ViewHolder(View convertView) {
			mlp_taotao = (LinearLayout) convertView.findViewById(R.id.mlp_taotao);
			course_image = (CircleImageView) convertView.findViewById(R.id.v2course_image);
			progress_percent = (ProgressBar) convertView.findViewById(R.id.progress_percent);
			course_name = (TextView) convertView.findViewById(R.id.course_name);
			tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
		}
	}
}
