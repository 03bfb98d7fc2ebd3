/*
 * Binds LearningResEntity items to list rows and picks each row's image. getView reuses row views
 * through a ViewHolder stored as the view tag. It fills in the subtitle, the view count and the
 * localized course-count text. It then hands the image to setImageBG, which either loads a remote
 * image or sets a local drawable, based on the resource type and the subImage string.
 */
package huawei.ilearning.apps.iapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;

import huawei.ilearning.apps.iapp.entity.LearningResEntity;

public class GMDPCategoryAdapter extends PublicAdapter<LearningResEntity> {

	public GMDPCategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row view is inflated and injected only once; recycled views get their holder back from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_gmdp_category, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LearningResEntity entity = getItem(position);
		
		holder.tv_title.setText(entity.subTitle);
		// Appending an empty string makes the count text, so setText shows the number rather than
		// treating it as a string resource id.
		holder.tv_view.setText(entity.viewCount + "");
		holder.tv_course.setText(LanguageInfo.l_Coures(
				LanguageInfo.CURRENT_LANGUAGE_INDEX, entity.courseCount));
		setImageBG(entity, holder.aiv);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(com.huawei.mjet.R.id.tv_title)
		TextView tv_title;
		@ViewInject(R.id.tv_view)
		TextView tv_view;
		@ViewInject(R.id.aiv)
		AsyImageView aiv;
		@ViewInject(R.id.tv_course)
		TextView tv_course;

		public ViewHolder(View convertView) {
			IOCUtils.inject(this, convertView);
		}
	}

	public static void setImageBG(LearningResEntity entity, AsyImageView aiv) {
		int type = Integer
				.parseInt(entity.resourceType == null ? "-1" : entity.resourceType);

		String subImage = entity.subImage == null ? "" : entity.subImage;

		// Type 16 always takes this branch and shows the local case_bg, even without a servlet
		// path. For other types, substring(1) drops the leading character before HEAD_URL is
		// prepended, so "/servlet/a.jpg" becomes HEAD_URL + "servlet/a.jpg".
		if (subImage.contains("/servlet/") || type == 16) {
			switch (type) {
			case 16:
				// Clears any image left on a recycled view so the case_bg background is visible.
				aiv.setImageDrawable(null);
				aiv.setBackgroundResource(R.drawable.case_bg);
				break;
			case 15:
				// Only type 15 sets a placeholder before loading; the default case loads with no
				// placeholder set here.
				aiv.setDefaultImage(com.huawei.it.university.R.drawable.bg_default_smalerl);
				aiv.loadImage(
						CSApplication.HEAD_URL
								+ subImage.substring(1, subImage.length()),
						true, false, PublicConst.Size.BIG_PIC);
				break;
			default:
				aiv.loadImage(
						CSApplication.HEAD_URL
								+ subImage.substring(1, subImage.length()),
						true, false, PublicConst.Size.BIG_PIC);
				break;
			}
		} else {
			// Starts from the default drawable, and only types 5, 6 and 7 replace it with a state
			// badge. For example, type 6 with "state4" gives task_joined, while type 7 with
			// "state5" keeps the default, because only types 5 and 6 map state5.
			int imgRes = com.huawei.it.university.R.drawable.bg_default_smalerl;
			switch (type) {
			case 5:
				if ("state2".equals(subImage)) {
					imgRes = R.drawable.task_pass;
				} else if ("state3".equals(subImage)) {
					imgRes = R.drawable.task_failed;
				} else if ("state6".equals(subImage)) {
					imgRes = R.drawable.task_new;
				} else if ("state5".equals(subImage)) {
					imgRes = R.drawable.expired;
				}
				break;
			case 6:
				if ("state4".equals(subImage)) {
					imgRes = R.drawable.task_joined;
				} else if ("state1".equals(subImage)) {
					imgRes = R.drawable.task_new_test;
				} else if ("state5".equals(subImage)) {
					imgRes = R.drawable.expired;
				}
				break;
			case 7:
				if ("state2".equals(subImage)) {
					imgRes = R.drawable.task_pass;
				} else if ("state3".equals(subImage)) {
					imgRes = R.drawable.task_failed;
				} else if ("state6".equals(subImage)) {
					imgRes = R.drawable.task_new;
				}
				break;
			}

			aiv.setImageResource(imgRes);
		}
	}
}
