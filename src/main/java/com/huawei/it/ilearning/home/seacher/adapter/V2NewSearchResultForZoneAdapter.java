/*
 * Binds search result rows of V2ilportalResultVO items from the adapter's datas list into the
 * v2_item_search_result_zone layout. Each row shows a cover image, a title rendered as HTML from
 * the current keyword, and the plain content text. getView reads the keyword field on every call,
 * so a keyword set with setKeyWord only affects rows bound after it is set. The screen width is
 * read once, in the constructor, and is used to size the taotao container of each newly inflated
 * row.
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
import com.huawei.it.ilearning.home.course.entity.V2ilportalResultVO;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.StringHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class V2NewSearchResultForZoneAdapter  extends BasicAdapter<V2ilportalResultVO>{
	/**
	 * Pixel width of the display at construction time; it is never refreshed afterwards.
	 */
	private int screenWidth;
	private String keyWord;

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public V2NewSearchResultForZoneAdapter(Context context) {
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

			// Integer division runs before the float multiply. A 1080-pixel width gives 1080 / 6 =
			// 180, then 180 * 1.07 = 192.6, which is cast to 192 for both sides. Only freshly
			// inflated rows are sized here; recycled rows keep the size they were given.
			holder.taotao.getLayoutParams().height = (int) (screenWidth / 6 * 1.07f);
			holder.taotao.getLayoutParams().width = (int) (screenWidth / 6 * 1.07f);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		V2ilportalResultVO entity = datas.get(position);
		// Universal Image Loader fetches the cover asynchronously into this holder's view, so
		// rebinding a recycled row simply targets the same ImageView with the new URL.
		ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.getCover()), holder.newversion_course_image, Options.normarlRound(10));
		holder.newversion_zone_title.setText(Html.fromHtml(StringHelper.getFormattedString(keyWord, entity.getDreTitle())));
		holder.newversion_zone_info.setText(entity.getDreContent());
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
