/*
 * Fills rows of a course list from V2ilportalResultVO entries, showing a cover loaded through
 * ImageLoader, a type badge, a title, a hot count, a zone user count and a last-update date. The
 * constructor reads the screen width, and each newly inflated row's thumbnail is sized from it.
 * setKeyWord stores the word passed with each title to StringHelper formatting, so it applies to
 * rows bound after the call. Resource type code 5 builds its cover URL from an id and attachment
 * type; other codes pass the cover straight to Url.getImageUrl.
 */
package com.huawei.it.ilearning.home.course.adapter;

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
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.StringHelper;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class V2NewVersionCourseListAdapter extends BasicAdapter<V2ilportalResultVO> {
	private static final String TAG = "NewVersionCourseListAdapter";
	
	/**
	 * The 720 default is overwritten by the real pixel width in the constructor.
	 */
	private int screenWidth = 720;
	private String keyWord;
	
	public V2NewVersionCourseListAdapter(Context context) {
		super(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}
	
	public void setKeyWord(String keyWord){
		this.keyWord = keyWord;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.newversion_courselist_item, null);
			holder = new ViewHolder(convertView);
			// The division is integer first: for 720 pixels, 720/6 = 120, times 1.3 gives a height
			// of 156 and a width of 156 * 1.78 = 277 after truncation. Only new rows are sized,
			// and recycled rows keep it.
			holder.newversion_course_image.getLayoutParams().width = (int) ((screenWidth/6*1.3f)*1.78f);
			holder.newversion_course_image.getLayoutParams().height = (int) ((screenWidth/6*1.3f));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		V2ilportalResultVO entity = datas.get(position);
		if(entity!=null){
			if (entity.getResourceTypeEngname()==5) {// mooc
				String img_id = "";
				String attachmentType = "";
				String mooc_imgurl = entity.getCover();
				// The cover is "id_type" or a plain id. The play icon shows unless the type part
				// is exactly "MoocCoursePic". A cover without an underscore hides the icon, and
				// sends an empty type.
				if (mooc_imgurl.contains("_")) {
					// indexOf finds the first underscore, so a cover "a_b_c" yields id "a" and
					// type "b_c".
					img_id = mooc_imgurl.substring(0, mooc_imgurl.indexOf("_"));
					attachmentType = mooc_imgurl.substring(mooc_imgurl.indexOf("_") + 1, mooc_imgurl.length());
					if(!attachmentType.equals("MoocCoursePic")){
		 				holder.MoocCoursePic.setVisibility(View.VISIBLE);
		 			}else{
		 				holder.MoocCoursePic.setVisibility(View.GONE); 
		 			}
				} else {
					holder.MoocCoursePic.setVisibility(View.GONE);
					img_id = entity.getCover();
				}
				ImageLoader.getInstance().displayImage(Url.getCourseDownloadUrl(img_id, attachmentType),
						holder.newversion_course_image, Options.normarl());
			} else {
				holder.MoocCoursePic.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.getCover()), holder.newversion_course_image, Options.normarl());
			}

			// Codes 3, 5 and 6 get their own badge; every other code falls back to the course
			// badge.
			if (entity.getResourceTypeEngname()==3) {
				holder.newversion_type_image.setImageResource(R.drawable.lab_exam_en);
			} else if (entity.getResourceTypeEngname()==5) {
				holder.newversion_type_image.setImageResource(R.drawable.lab_mooc_en);
			}  else if(entity.getResourceTypeEngname()==6){
				holder.newversion_type_image.setImageResource(R.drawable.lab_l_l_t_en);
			} else {
				holder.newversion_type_image.setImageResource(R.drawable.lab_coures_en);
			}
			// Html.fromHtml renders any markup that the keyword formatting adds to the title.
			holder.newversion_course_title.setText(Html.fromHtml(StringHelper.getFormattedString(keyWord, entity.getDreTitle())));
			if (entity.getResourceTypeEngname()==5) {
				holder.newversion_course_peoplecount.setText(entity.getHotNum());
			} else {
				holder.newversion_course_peoplecount.setText(entity.getHotNum());
			}

			if (entity.getZoneUserCount()!= null && !entity.getZoneUserCount().equals("")) {
				// The count arrives as a bracketed, quoted list; brackets and quotes are stripped
				// and the rest split on commas. For ["12","30"] the row shows 12, while a single
				// value or an empty string shows 0.
				String grade[] = entity.getZoneUserCount().replace("[", "").replace("]", "").replace("\"", "")
						.split(",");
				if (grade != null && grade.length > 1) {
					holder.newversion_course_peoplecount0.setText(grade[0]);
				} else {
					holder.newversion_course_peoplecount0.setText("0");
				}
			} else {
				holder.newversion_course_peoplecount0.setText("0");
			}

			// The publish date is read as seconds and scaled by 1000 to milliseconds; a value that
			// fails to parse is logged and leaves 0.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			Long l = 0l;
			try {
				l = Long.parseLong(entity.getPublishDate());
			} catch (NumberFormatException e) {
				LogTools.e(TAG, entity.getLastUpdateDate() + " parse e:" + e.toString());
			}
			Date da = new Date(l * 1000);
			String time = f.format(da);
			String publish_date = "";
			// The shown date is the first ten characters of the last-update string, the length of
			// a yyyy-MM-dd value; a null or empty value shows an empty string.
			if(EmptyHelper.isNotEmpty(entity.getLastUpdateDate())){
				publish_date = entity.getLastUpdateDate().substring(0, 10);
			}else{
				publish_date = "";
			}
			holder.newversion_course_peoplecount1.setText(publish_date);

		}
		return convertView;
	}
	
	/**
	 * Built once per inflated row and stored in its tag so later binds skip view lookups;
	 * MoocCoursePic holds the mooc_btnPlay view.
	 */
	static class ViewHolder {
		private RelativeLayout taotao;
		private TextView newversion_course_title;
		private ImageView newversion_course_image;
		private ImageView newversion_type_image;
		private TextView newversion_course_peoplecount;
		private TextView newversion_course_peoplecount0;
		private TextView newversion_course_peoplecount1;
		private ImageView MoocCoursePic ;
		public ViewHolder(View convertView) {
			findView(convertView);
		}

		private void findView(View v) {
			taotao = (RelativeLayout) v.findViewById(R.id.taotao);
			newversion_course_title = (TextView) v.findViewById(R.id.newversion_course_title);
			newversion_course_image = (ImageView) v.findViewById(R.id.newversion_course_image);
			newversion_type_image = (ImageView) v.findViewById(R.id.newversion_type_image);
			newversion_course_peoplecount = (TextView) v.findViewById(R.id.newversion_course_peoplecount);
			newversion_course_peoplecount0 = (TextView) v.findViewById(R.id.newversion_course_peoplecount0);
			newversion_course_peoplecount1 = (TextView) v.findViewById(R.id.newversion_course_peoplecount1);
			MoocCoursePic=(ImageView)v.findViewById(R.id.mooc_btnPlay);
		}
	}
}
