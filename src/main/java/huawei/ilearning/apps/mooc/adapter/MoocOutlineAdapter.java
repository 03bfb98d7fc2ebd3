/*
 * Renders each outline section as a numbered row. The left number is position + 1, and the right
 * container is rebuilt on every call with a single-line title, then one inflated row per child
 * section numbered as section.child.
 */
package huawei.ilearning.apps.mooc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;

import huawei.ilearning.apps.mooc.service.entity.MoocOutlineEntity;

public class MoocOutlineAdapter extends PublicAdapter<MoocOutlineEntity> {

	public MoocOutlineAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mooc_course_outline, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Clears the children left by the section this recycled row showed before; without this
		// step, titles and child rows would pile up.
		holder.llRight.removeAllViews();
		MoocOutlineEntity moocOutlineEntity = datas.get(position);
		// Adding the empty string turns the one-based number into text.
		holder.tv_number.setText(position + 1 + "");
		TextView tv_title = new TextView(mContext);
		tv_title.setSingleLine();
		tv_title.setEllipsize(TextUtils.TruncateAt.END);
		tv_title.setTextSize(13);
		tv_title.setText(moocOutlineEntity.courseSectionName);
		holder.llRight.addView(tv_title);
		// childList must not be null, and an empty list leaves only the title. For position 2, the
		// first child is numbered 3.1.
		for (int i = 0; i < moocOutlineEntity.childList.size(); i++) {
			LinearLayout contentLL = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_mooc_outline_content, null);
			TextView tv_number = (TextView) contentLL.findViewById(R.id.tv_number);
			TextView tv_content = (TextView) contentLL.findViewById(R.id.tv_content);
			tv_number.setTextSize(12);
			tv_content.setTextSize(12);
			tv_number.setText(position + 1 + "." + (i + 1));
			tv_content.setText(moocOutlineEntity.childList.get(i).courseSectionName);
			holder.llRight.addView(contentLL);
		}
		return convertView;
	}

	private class Holder {
		public Holder(View convertView) {
			IOCUtils.inject(this, convertView);
		}

		@ViewInject(R.id.tv_number)
		private TextView tv_number;
		@ViewInject(R.id.ll_right)
		private LinearLayout llRight;
	}

}
