/*
 * Builds list rows for collected exams, each with a rounded cover image and a name, and no
 * progress. As in the course adapter, getView inflates item_learning_collect_exam only when no
 * recycled view is given. It then sizes the container and image from the screen width read in the
 * constructor and stores a ViewHolder as the row tag. Every call rebinds the image and name from
 * the entity at the given position.
 */
package com.huawei.it.ilearning.plans.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.huawei.it.ilearning.plans.R;
import com.huawei.it.ilearning.plans.entity.V2MyCollectResultEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 考试适配器
 */
public class LearningExamAdapter extends BasicAdapter<V2MyCollectResultEntity> {
	private LayoutInflater inflater = null;
	/**
	 * Replaced in the constructor by the display width in pixels.
	 */
	private int screenWidth = 720;
	private Context context;

	public LearningExamAdapter(Context context) {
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
			convertView = inflater.inflate(R.layout.item_learning_collect_exam, null);
			holder = new ViewHolder(convertView);

			// Same sizing as the course rows: a 720-pixel screen gives 720/6 = 120, 120 * 1.3 =
			// 156 high, and 156 * 1.78 = 277.68, truncated to 277 wide.
			holder.mlp_taotao.getLayoutParams().height = (int)((screenWidth/6)*1.3f);
			holder.mlp_taotao.getLayoutParams().width = (int)(((screenWidth/6)*1.3f)*1.78f);

			holder.course_image.getLayoutParams().width = (int)(((screenWidth / 6) * 1.3f) * 1.78f);
			holder.course_image.getLayoutParams().height = (int)((screenWidth / 6) * 1.3f);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The corner radius is set on every bind, for new and recycled rows alike.
		holder.course_image.setmDrawableRadius(10f);
		V2MyCollectResultEntity entity = datas.get(position);


		// The int picture id is turned into decimal text before the image address is built.
		String url = String.valueOf(entity.getRelationPicId());
		ImageLoader.getInstance().displayImage(Url.getImageUrl(url), holder.course_image, Options.normarl());

		holder.course_name.setText(entity.getRelationName());

		return convertView;
	}


	/**
	 * Keeps the three views found once when a row is inflated, so recycled rows skip the lookups.
	 */
	public static class ViewHolder {
		private CircleImageView course_image;

		private TextView course_name; //收藏的课程名称
		private LinearLayout mlp_taotao; //每个item

		public ViewHolder() {
		}

		public ViewHolder(View convertView) {
			mlp_taotao = (LinearLayout) convertView.findViewById(R.id.mlp_taotao);
			course_image = (CircleImageView) convertView.findViewById(R.id.v2course_image);
			course_name = (TextView) convertView.findViewById(R.id.course_name);
		
		}
	}
}
