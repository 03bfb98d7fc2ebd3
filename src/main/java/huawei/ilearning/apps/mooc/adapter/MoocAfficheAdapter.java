/*
 * Shows notices in a list: each row gets the title, the creation date cut to its date part with
 * slashes, and the content rendered as HTML and limited to four lines. The row container carries
 * its entity in its tag. Tapping it opens WebPlayActivity with the title, the trimmed date and the
 * content as extras. Binding writes the trimmed date back into the entity, and that stored value
 * is what the click handler later sends.
 */
package huawei.ilearning.apps.mooc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.CustomEllipsizingTextView;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.mooc.WebPlayActivity;
import huawei.ilearning.apps.mooc.service.entity.MoocAfficheEntity;

import java.util.List;

public class MoocAfficheAdapter extends PublicAdapter<MoocAfficheEntity> {

	final String encoding = "UTF-8";
	final String mimeType = "text/html";
	/**
	 * Absolute path of the application cache directory, resolved once in the constructor.
	 */
	String appCachePath = null;

	public MoocAfficheAdapter(Context context, List<MoocAfficheEntity> datas) {
		super(context, datas);
		appCachePath = mContext.getApplicationContext().getCacheDir()
				.getAbsolutePath();
	}

	@Override
	public int getCount() {
		// A null list counts as empty; for it, getItem returns null and getItemId returns -1.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public MoocAfficheEntity getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return datas == null ? -1l : datas.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mooc_affiche_item, null);
			holder = new ViewHolder(convertView);
			// The line limit is set once at inflation and stays with the view when it is recycled.
			holder.txt_content.setMaxLines(4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MoocAfficheEntity affiche = datas.get(position);
		holder.txt_title.setText(affiche.noticeName);

		// 只保留日期部分，并将“-”替换为“/”
		String creationDate = PublicUtil.getStringNotNull(affiche.creationDate);
		// Cuts at the last T, so text shaped like yyyy-MM-ddTHH:mm becomes yyyy-MM-dd, and then
		// yyyy/MM/dd after the replace.
		if (creationDate
				.lastIndexOf("T") >= 0) {
			creationDate = creationDate.substring(
					0,
					creationDate
							.lastIndexOf("T"));
		}
		creationDate = creationDate
				.replace("-",
						"/");
		// Storing the trimmed value makes a rebind harmless: no T or dash is left, so a second
		// pass leaves the value unchanged.
		affiche.creationDate=creationDate;
		holder.txt_date.setText(creationDate);
		
		String content = affiche.noteContent;
		// Only non-empty content goes through HTML formatting; empty or null content is set
		// directly.
		if(!StringUtils.isEmptyOrNull(content)){
			holder.txt_content.setFormatHtml(content);
		}else{
			holder.txt_content.setText(content);
		}
		

		// Tagged again on every bind so that a recycled row opens the entity it now shows.
		holder.llt_context.setTag(affiche);

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.txt_title)
		TextView txt_title;
		@ViewInject(R.id.txt_date)
		TextView txt_date;
		@ViewInject(R.id.txt_content)
		CustomEllipsizingTextView txt_content;
		@ViewInject(R.id.llt_context)
		LinearLayout llt_context;

		/**
		 * Nothing here assigns the annotated fields, so they depend on IOCUtils.inject binding
		 * them to this row view before use.
		 */
		public ViewHolder(View view) {
			IOCUtils.inject(this, view);
		}

		@SuppressWarnings("unused")
		@OnClick(R.id.llt_context)
		public void OnClick(View view) {
			// A row that was never bound has no tag, and a tap on it does nothing.
			Object obj = view.getTag();
			if (obj != null) {
				MoocAfficheEntity entity = (MoocAfficheEntity) obj;
				Intent intent = new Intent(mContext, WebPlayActivity.class);
				intent.putExtra(
						"intent_extra_mooc_res_title",
						entity.noticeName);
				intent.putExtra(
						"intent_extra_mooc_affiche_date",
						entity.creationDate);
				intent.putExtra(
						"intent_extra_mooc_res_content",
						entity.noteContent);
				mContext.startActivity(intent);
			}

		}
	}

}
