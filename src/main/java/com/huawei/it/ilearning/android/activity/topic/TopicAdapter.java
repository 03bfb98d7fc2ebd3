/*
 * Binds a list of Course items to recycled grid cells for a topic list, filling in the title,
 * praise, view and section counts, a new or updated badge and a cover image that loads
 * asynchronously. Counts, items and ids come straight from the datas list held by PublicAdapter.
 * Each cell's image height is recomputed from the screen height on every bind.
 */
package com.huawei.it.ilearning.android.activity.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;

import java.util.List;

public class TopicAdapter extends PublicAdapter<Course> {

	public TopicAdapter(Context context, List<Course> datas) {
		super(context, datas);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Course getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the course's own id rather than its position, so ids follow the data when
		// the list changes order.
		return datas.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in a ViewHolder stored as the tag; later binds then skip findViewById.
		if(convertView == null) {
			holder = new ViewHolder();
			// With a null parent the layout root's own layout attributes are not applied, which is
			// one reason the image height is set in code below.
			convertView = inflater.inflate(R.layout.topic_video_item, null);
			holder.grid_item = convertView.findViewById(R.id.grid_item);
			holder.pic_image = (AsyImageView) convertView.findViewById(R.id.pic_topic);
			holder.ico_type = (ImageView) convertView.findViewById(R.id.ico_type);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.tvw_praise_num = (TextView) convertView.findViewById(R.id.tvw_praise_num);
			holder.txt_n_sections = (TextView) convertView.findViewById(R.id.n_section);
			holder.txt_viewCount = (TextView) convertView.findViewById(R.id.course_view_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Course topic = datas.get(position);
		
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getHeight());
		holder.pic_image.setLayoutParams(params);
		holder.txt_title.setText(topic.getTitle());
		holder.tvw_praise_num.setText(topic.getAcclaimNumber()+"");
		holder.txt_viewCount.setText(topic.getViewCount()+"");
		holder.txt_n_sections.setText(LanguageInfo.l_Coures(LanguageInfo.CURRENT_LANGUAGE_INDEX, topic.getN_section()));
		int feature = topic.getFeature();
		// Feature 0 shows the new badge and 2 shows the update badge. Any other value hides it,
		// and this must be set explicitly because a recycled row may still show the badge of the
		// item it held before.
		if(feature==0){
			LogUtil.d("holder.ico_type="+holder.ico_type);
			holder.ico_type.setImageResource(R.drawable.ico_new_j);
			holder.ico_type.setVisibility(View.VISIBLE);
		}else if(feature == 2){
			holder.ico_type.setImageResource(R.drawable.ico_update_j);
			holder.ico_type.setVisibility(View.VISIBLE);
		}else{
			holder.ico_type.setVisibility(View.GONE);		
		}
		holder.pic_image.loadImage(topic.getImageUrl(), PublicConst.Size.BIG_PIC);

		return convertView;
	}

	public class ViewHolder {
		public View grid_item;

		public AsyImageView pic_image;

		public ImageView ico_type;

		public TextView txt_title;

		public TextView txt_viewCount;

		public TextView tvw_praise_num;

		public TextView txt_n_sections;
	}
	
	/**
	 * 根据当前手机屏幕高度动态设置列表项的高度（保持和图片一致）
	 * 
	 * @return item的高度
	 */
	public int getHeight() {
		// The item height is 11/64 of the screen height in pixels, using integer division; for
		// example, a 1920-pixel-high screen gives 1920 * 11 / 64 = 330.
		int h = mContext.getResources().getDisplayMetrics().heightPixels;
		return h * 11 / 64;
	}
}
