/*
 * Binds V2WholeCourse2Entity search results into the same zone row layout used for portal results.
 * RESERVE_FIELD4 supplies the cover path, DRETITLE the title and DRECONTENT the body text. The
 * title and keyword go through StringHelper and are shown as HTML. The keyword is stored through
 * setKeyWord and read on each bind. The display width is captured once when the adapter is built
 * and sizes the square taotao container of new rows.
 */
package com.huawei.it.ilearning.home.seacher.adapter;

import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.StringHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.v2.course.entity.V2WholeCourse2Entity;

public class V2SearchResultForZoneAdapter extends BasicAdapter<V2WholeCourse2Entity>{
	private int screenWidth;
	private String keyWord;

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public V2SearchResultForZoneAdapter(Context context) {
		super(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		screenWidth = dm.widthPixels;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.v2_item_search_result_zone, null);
			holder = new ViewHolder(convertView);

			// With a 720-pixel width, 720 / 6 = 120 in integer arithmetic, then 120 * 1.07 =
			// 128.4, truncated to 128 pixels for both height and width. The container is resized
			// only on inflation.
			holder.taotao.getLayoutParams().height = (int) (screenWidth / 6 * 1.07f);
			holder.taotao.getLayoutParams().width = (int) (screenWidth / 6 * 1.07f);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		V2WholeCourse2Entity entity = datas.get(position);
		// The cover comes from RESERVE_FIELD4, resolved to a full address by Url.getImageUrl.
		ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.RESERVE_FIELD4), holder.newversion_course_image, Options.normarlRound(10));
		holder.newversion_zone_title.setText(Html.fromHtml(StringHelper.getFormattedString(keyWord, entity.DRETITLE)));
		holder.newversion_zone_info.setText(entity.DRECONTENT);
		return convertView;
	}

	private static final class ViewHolder {
		private ImageView newversion_course_image;
		private TextView newversion_zone_title;
		private TextView newversion_zone_info;
		private RelativeLayout taotao;
		public ViewHolder(View convertView) {

			newversion_course_image=(ImageView) convertView.findViewById(R.id.newversion_course_image);
			newversion_zone_title=(TextView) convertView.findViewById(R.id.newversion_zone_title);
			newversion_zone_info=(TextView) convertView.findViewById(R.id.newversion_zone_info);
			taotao = (RelativeLayout) convertView.findViewById(R.id.taotao);



		}
	}
}
