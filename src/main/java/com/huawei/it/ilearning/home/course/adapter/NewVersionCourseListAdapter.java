/*
 * Binds V2WholeCourse2Entity search results to rows showing a cover image, a type badge, a
 * keyword-highlighted title, two counts and a publish day. RESERVE_FIELD1 holds the resource type
 * code and decides how the cover URL is built, which badge appears and which field feeds the first
 * count. Cover size is derived from the screen width taken in the constructor and is set once per
 * inflated row. setKeyWord affects titles bound after it is called.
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
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.StringHelper;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.v2.course.entity.V2WholeCourse2Entity;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class NewVersionCourseListAdapter extends BasicAdapter<V2WholeCourse2Entity> {
	private static final String TAG = "NewVersionCourseListAdapter";
	
	/**
	 * Fallback used only until the constructor replaces it with the display width in pixels.
	 */
	private int screenWidth = 720;
	private String keyWord;
	
	public NewVersionCourseListAdapter(Context context) {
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
			// screenWidth/6 is integer division done before scaling; e.g. 1080 gives 180, times
			// 1.3 is 234 for the height, and times 1.78 is about 416.5, truncated to 416 for the
			// width. Sizing happens only on inflation, since reused rows keep their layout params.
			holder.newversion_course_image.getLayoutParams().width = (int) ((screenWidth/6*1.3f)*1.78f);
			holder.newversion_course_image.getLayoutParams().height = (int) ((screenWidth/6*1.3f));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		V2WholeCourse2Entity entity = datas.get(position);
		if(entity!=null){
		// Type "5" covers go through the course download URL; other types go through the plain
		// image URL.
		if(entity.getRESERVE_FIELD1().equals("5")){// mooc
			String img_id ="";
			String attachmentType = "";
			// Splits at the first underscore, so "abc_pic" gives id "abc" and attachment type
			// "pic"; with no underscore the whole value is the id and the type stays empty.
			if(entity.RESERVE_FIELD4.contains("_")){
				img_id = entity.RESERVE_FIELD4.substring(0, entity.RESERVE_FIELD4.indexOf("_"));
				attachmentType = entity.RESERVE_FIELD4.substring(entity.RESERVE_FIELD4.indexOf("_")+1,entity.RESERVE_FIELD4.length());
			}else{
				img_id = entity.RESERVE_FIELD4;
			}

			LogTools.p(TAG,"img_id : "+img_id);
			LogTools.p(TAG,"attachmentType : "+attachmentType);
			ImageLoader.getInstance().displayImage(Url.getCourseDownloadUrl(img_id,attachmentType), holder.newversion_course_image, Options.normarl());
		}else{
			ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.RESERVE_FIELD4), holder.newversion_course_image, Options.normarl());
		}
		
		if(entity.getRESERVE_FIELD1().equals("3")){
			holder.newversion_type_image.setImageResource(R.drawable.lab_exam_en);
		}else if(entity.getRESERVE_FIELD1().equals("5")){
			holder.newversion_type_image.setImageResource(R.drawable.lab_mooc_en);
		}else{
			holder.newversion_type_image.setImageResource(R.drawable.lab_coures_en);
		}
		holder.newversion_course_title.setText(Html.fromHtml(StringHelper.getFormattedString(keyWord, entity.DRETITLE)));
		if(entity.getRESERVE_FIELD1().equals("5")){
			holder.newversion_course_peoplecount.setText(entity.RESERVE_NUM_FIELD11);
		}else{
			holder.newversion_course_peoplecount.setText(entity.RESERVE_NUM_FIELD13);
		}
		
		// The value is stripped of brackets and quotes, then split on commas, and the first piece
		// is shown only when there are at least two; e.g. ["12","30"] shows 12, while ["12"] or an
		// empty value shows 0.
		if(entity.RESERVE_NUM_FIELD8!=null && !entity.RESERVE_NUM_FIELD8.equals("")){
			String grade[] = entity.RESERVE_NUM_FIELD8.replace("[", "").replace("]","").replace("\"","").split(",");
			if(grade!=null && grade.length>1){
				holder.newversion_course_peoplecount0.setText(grade[0]);
			}else{
				holder.newversion_course_peoplecount0.setText("0");
			}
		}else{
			holder.newversion_course_peoplecount0.setText("0");
		}
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Long l = 0l;		
		try{
			// The field is read as seconds and multiplied by 1000 to get milliseconds; a null or
			// non-numeric value leaves 0, so the epoch day is shown.
			l = Long.parseLong(entity.RESERVE_NUM_FIELD10);
		}catch(NumberFormatException e){
			LogTools.e(TAG, entity.RESERVE_NUM_FIELD10 + " parse e:" + e.toString());
		}
		Date da = new Date(l*1000);
		String time = f.format(da);
		holder.newversion_course_peoplecount1.setText(time);
		
		}
		return convertView;
	}
	
	/**
	 * Holds the row's views, looked up once when the row is inflated and reused through the view
	 * tag.
	 */
	static class ViewHolder {
		private RelativeLayout taotao;
		private TextView newversion_course_title;
		private ImageView newversion_course_image;
		private ImageView newversion_type_image;
		private TextView newversion_course_peoplecount;
		private TextView newversion_course_peoplecount0;
		private TextView newversion_course_peoplecount1;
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
		}
	}
}
