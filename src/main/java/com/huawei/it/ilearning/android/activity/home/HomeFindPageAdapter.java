/*
 * Binds each row of a home list to one inflated grid of promoted tiles plus hot and new lists, and
 * turns a tap on a tile into a screen launch. getView first hides the optional tiles, then walks
 * the row's FoundResourceVo items, using moduleType to pick the grid, the hot list or the new
 * list, and number to pick the slot. Each item becomes a Course whose category comes from its url
 * or from courseOrArea. addClickListener captures that Course, so a later tap routes on its
 * category. Tile sizes are fractions of screenWidth, which the constructor reads once from the
 * display.
 */
package com.huawei.it.ilearning.android.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.activity.lightapp.LightApp;
import com.huawei.it.ilearning.android.activity.more.UpdateActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyQuestionnaireActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyTaskDetailActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.FoundResourceVo;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LightAppUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.mooc.MoocCourseDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeFindPageAdapter extends PublicAdapter<HomeFindPageListItem> {
    /**
     * Built once in the constructor with a fixed-width, largest-field-first pattern. Each click
     * listener formats the current time with it so the result can be compared with an end date as
     * a plain string.
     */
    private SimpleDateFormat sdf;
    /**
     * Holds 720 only until the constructor replaces it with the display width in pixels. Every
     * tile size below is derived from it with integer division.
     */
    private int screenWidth = 720;
    /**
     * Overwritten by each getView call, so it holds only the items of the row bound most recently.
     */
    private List<FoundResourceVo> list;
    /**
     * Groups the views of one inflated home_find_page row. The holder travels as the row's tag, so
     * a recycled row is rebound without filling it again. getViewHolder fills it from the inflated
     * view.
     */
    class ViewHolder {
        RelativeLayout rt_fouce_1;
        RelativeLayout rt_fouce_2;
        RelativeLayout rt_fouce_3;
        RelativeLayout rt_fouce_4;
        RelativeLayout rt_fouce_5;
        RelativeLayout rt_fouce_6;
        RelativeLayout rt_fouce_7;
        TextView txt_fouce_title_big_1;
        TextView txt_fouce_title_1;
        TextView txt_fouce_title_3;
        TextView txt_fouce_title_4;
        TextView txt_fouce_title_5;
        TextView txt_fouce_title_6;
        TextView txt_fouce_title_7;
        AsyImageView img_fouce_1;
        AsyImageView img_fouce_2;
        AsyImageView img_fouce_3;
        AsyImageView img_fouce_4;
        AsyImageView img_fouce_5;
        AsyImageView img_fouce_6;
        AsyImageView img_fouce_7;
        LinearLayout lt_row_3;
        LinearLayout lt_row_4;
        LinearLayout lt_fouce_title_1;
        
        LinearLayout lt_hot_item;
        LinearLayout lt_hot_item_1;
        LinearLayout lt_hot_item_2;
        LinearLayout lt_hot_item_3;
        LinearLayout lt_hot_item_4;
        LinearLayout lt_hot_item_5;
        TextView txt_hot_title_1;
        TextView txt_hot_num_1;
        TextView txt_hot_title_2;
        TextView txt_hot_num_2;
        TextView txt_hot_title_3;
        TextView txt_hot_num_3;
        TextView txt_hot_title_4;
        TextView txt_hot_num_4;
        TextView txt_hot_title_5;
        TextView txt_hot_num_5;
        
        LinearLayout lt_new_item;
        LinearLayout lt_new_item_1;
        LinearLayout lt_new_item_2;
        LinearLayout lt_new_item_3;
        LinearLayout lt_new_item_4;
        LinearLayout lt_new_item_5;
        TextView txt_new_title_1;
        TextView txt_new_num_1;
        TextView txt_new_title_2;
        TextView txt_new_num_2;
        TextView txt_new_title_3;
        TextView txt_new_num_3;
        TextView txt_new_title_4;
        TextView txt_new_num_4;
        TextView txt_new_title_5;
        TextView txt_new_num_5;
        
        RelativeLayout rly_hot_course_1;
        AsyImageView img_hot_course_1;
        RelativeLayout rly_hot_course_2;
        AsyImageView img_hot_course_2;
        RelativeLayout rly_hot_course_3;
        AsyImageView img_hot_course_3;
        RelativeLayout rly_hot_course_4;
        AsyImageView img_hot_course_4;
        RelativeLayout rly_hot_course_5;
        AsyImageView img_hot_course_5;
        AsyImageView img_hot;
        
        RelativeLayout rly_new_course_1;
        AsyImageView img_new_course_1;
        RelativeLayout rly_new_course_2;
        AsyImageView img_new_course_2;
        RelativeLayout rly_new_course_3;
        AsyImageView img_new_course_3;
        RelativeLayout rly_new_course_4;
        AsyImageView img_new_course_4;
        RelativeLayout rly_new_course_5;
        AsyImageView img_new_course_5;
        AsyImageView img_new;
        ImageView img_find_more;
        LinearLayout lt_find_more;
        TextView txt_find_more;
    }
    /**
     * The display width is read here rather than per row, so every row on one screen uses the same
     * tile sizes.
     */
    public HomeFindPageAdapter(Context context, List<HomeFindPageListItem> data) {
        super(context, data);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
    @Override
    public int getCount() {
        // The row count is the number of HomeFindPageListItem entries. Each entry fills one whole
        // grid, not one tile.
        return datas.size();
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the data list is not
        // reordered.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a fresh view is inflated and given its holder only when convertView
        // is null, otherwise the holder stored in the tag is reused. Because of this, every view
        // state set below may still show values from an earlier row unless it is set again here.
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.home_find_page, null);
            viewHolder = (ViewHolder) getViewHolder(this, ViewHolder.class,convertView);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared outside the loop but reset to -1 for each item, so one item's category never
        // carries over to the next.
        int category;
        // The label is picked from a per-language array indexed by the current language, so it
        // follows a language change on the next bind.
        viewHolder.txt_find_more.setText(LanguageInfo.l_find_more[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
        viewHolder.lt_find_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" action only sends a broadcast and reports an event; whatever switches
                // the screen must be listening for "action_switch_fragment".
                mContext.sendBroadcast(new Intent("action_switch_fragment"));
                OperatingReportUtil.onEvent(mContext, "ilearning_studycenter_discovery_more_click");
            }});
        // These four containers are optional and may still be visible from a recycled row. They
        // are hidden first, and each is shown again only when the loop meets an item for a slot
        // inside it.
        viewHolder.rt_fouce_1.setVisibility(View.GONE);
        viewHolder.lt_row_3.setVisibility(View.GONE);
        viewHolder.lt_row_4.setVisibility(View.GONE);
        viewHolder.rt_fouce_3.setVisibility(View.GONE);
        HomeFindPageListItem homeRowVo = (HomeFindPageListItem) getItem(position);
        list = homeRowVo.getItemVos();
        // Items are applied in list order. If two items share a moduleType and number, the later
        // one overwrites the views the earlier one set. Items with a moduleType other than 1, 2 or
        // 3 are ignored.
        for (FoundResourceVo vo : list) {
            int moduleType = vo.moduleType;
            int number = vo.number;
            int newsId = vo.newsId;
            String title = vo.title;
            String imageId = vo.imageId;
            String courseOrArea = vo.courseOrArea;
            String url = vo.url;
            int courseId = -1;
            String courseName = null;
            category = -1;
            String endDate = vo.endDate;
            // moduleType 1 fills the promoted grid. Its url packs fields separated by "##": the
            // id, the server category, an unused field and the course name.
            if (moduleType == 1) {
                if (!StringUtils.isEmptyOrNull(url)
                        && url.contains("##")) {
                    // For example, "123##-1##x##Java" gives courseId 123, category -1 (mapped to 2
                    // below) and courseName "Java". Without "##", courseId stays -1, so a tap on
                    // the tile only shows the no-permission toast.
                    String[] strs = url.split("##");
                    courseId = PublicUtil.parseInt(strs[0], -1);
                    category = strs.length > 1 ? PublicUtil.parseInt(strs[1], -1) : -1;
                    courseName = strs.length > 3 ? strs[3] : null;
                    // Map the category sent by the server to the local one
                    if(category == -1){
                        // The mapping rules: -1 becomes 2, -2 becomes 3, any of 1 to 7 becomes 1,
                        // and -5 and -6 become 5 and 6. Values with no branch, such as 0 or 9 to
                        // 16, pass through unchanged.
                        category = 2;
                    }else if(category == -2){
                        category = 3;
                    }else if(category > 0 && category < 8){
                        category = 1;
                    }else if(category == -5){
                        category = 5;
                    }else if(category == -6){
                        category = 6;
                    }else if(category == 17){
                        category = 17;
                    }else if(category == 8){
                        // Server category 8 becomes the plain course category 1 only when
                        // courseType is "1". Otherwise it stays 8 and is opened as a light app on
                        // tap.
                        if("1".equals(vo.courseType)){
                            category = 1;
                        }
                    }else if(category == 18){
                        category = 18;
                        // Categories 18 to 21 set purview to 1 on the vo itself, before the Course
                        // copies it, so these entries pass the purview part of the permission
                        // check on tap.
                        vo.purview = 1;
                    }else if(category == 19){
                        category = 19;
                        vo.purview = 1;
                    }else if(category == 20){
                        // Server categories 20 and 21 are swapped: 20 opens the zone screen and 21
                        // opens the curriculum screen, as routed in addClickListener.
                        category = 21;
                        vo.purview = 1;
                    }
                    else if(category == 21){
                        category = 20;
                        vo.purview = 1;
                    }
                }
                // A new Course is built per item and bound to the tile's listener, so each tile
                // keeps its own values even though the loop reuses local names.
                Course c =
                        new Course(category);
                c.setId(courseId);
                c.setTitle(title);
                c.setImageUrl(imageId);
                c.setEndDate(endDate);
                c.setUrl(url);
                c.purview = vo.purview;
                c.isKnockOff =vo.isKnockOff;
                c.setCourseName(courseName);
                // The slots form rows across screenWidth: slot 1 is a full-width banner, 2 and 3
                // share a row at one third plus two thirds, 4 and 5 are two thirds plus one third,
                // and 6 and 7 are one third plus two thirds.
                switch (number) {
                case 1:
                    viewHolder.rt_fouce_1.setVisibility(View.VISIBLE);
                    
                    // The title is split after the first ASCII colon or, failing that, the first
                    // full-width colon, and the colon stays with the large part. For example,
                    // "Java: Basics" shows "Java:" large and " Basics" below it. Without a colon
                    // the large line is hidden.
                    if(title.contains(":")){
                        viewHolder.txt_fouce_title_big_1.setVisibility(View.VISIBLE);
                        viewHolder.txt_fouce_title_big_1.setText(title.substring(0,title.indexOf(":")+1));
                        viewHolder.txt_fouce_title_1.setText(title.substring(title.indexOf(":")+1));
                    }else if(title.contains("：")){
                        viewHolder.txt_fouce_title_big_1.setVisibility(View.VISIBLE);
                        viewHolder.txt_fouce_title_big_1.setText(title.substring(0,title.indexOf("：")+1));
                        viewHolder.txt_fouce_title_1.setText(title.substring(title.indexOf("：")+1));
                    }else{
                        viewHolder.txt_fouce_title_big_1.setVisibility(View.GONE);
                        viewHolder.txt_fouce_title_1.setText(title);
                    }
                    // The banner is twice as wide as it is tall. On a 1080-pixel screen it is 1080
                    // by 540.
                    viewHolder.rt_fouce_1.setLayoutParams(new LinearLayout.LayoutParams(
                            screenWidth, screenWidth / 2));
                    // Only the bottom padding is set, separating the banner from the row under it.
                    viewHolder.rt_fouce_1.setPadding(0, 0, 0, 4);
                    addClickListener(viewHolder.img_fouce_1, c, number);
                    viewHolder.img_fouce_1.loadImage(imageId, PublicConst.Size.BIG_PIC);
                    break;
                case 2:
                    // Slot 2 is sized and given an image, but no click listener is attached to it
                    // here. Its container is not among those hidden before the loop.
                    viewHolder.rt_fouce_2.setLayoutParams(new LinearLayout.LayoutParams(
                            screenWidth / 3, screenWidth / 3));
                    viewHolder.rt_fouce_2.setPadding(0, 0, 2, 8);
                    viewHolder.img_fouce_2.loadImage(imageId, PublicConst.Size.BIG_PIC);
                    break;
                case 3:
                    viewHolder.rt_fouce_3.setVisibility(View.VISIBLE);
                    viewHolder.txt_fouce_title_3.setText(title);
                    // Two thirds by integer arithmetic: 1080 gives 720 wide and 360 high. On a
                    // 1000-pixel screen the two tiles of the row are 666 and 333, one pixel short
                    // of the full width.
                    viewHolder.rt_fouce_3.setLayoutParams(new LinearLayout.LayoutParams(
                            screenWidth * 2 / 3, screenWidth / 3));
                    // The right padding of 2 on slot 2 and the left padding of 2 on slot 3
                    // together leave a 4-pixel gap between the two tiles of the row.
                    viewHolder.rt_fouce_3.setPadding(2, 0, 0, 8);

                    LogUtils.d("HomeRowVo.POSITION_FIND_1"+c.toString());
                    addClickListener(viewHolder.img_fouce_3, c,number);
                    viewHolder.img_fouce_3.loadImage(imageId, PublicConst.Size.BIG_PIC);
                    break;
                case 4:
                    // Either slot 4 or slot 5 is enough to reveal the third row. Both slots set it
                    // visible, so their order in the list does not matter.
                    viewHolder.lt_row_3.setVisibility(View.VISIBLE);
                    viewHolder.txt_fouce_title_4.setText(title);
                    viewHolder.rt_fouce_4.setLayoutParams(new LinearLayout.LayoutParams(
                            screenWidth * 2 / 3, screenWidth / 3));
                    viewHolder.rt_fouce_4.setPadding(0, 0, 2, 8);
                    LogUtils.d("HomeRowVo.POSITION_FIND_2"+c.toString());
                    addClickListener(viewHolder.img_fouce_4, c,number);
                    viewHolder.img_fouce_4.loadImage(imageId, PublicConst.Size.BIG_PIC);
                    break;
                case 5:
                    viewHolder.lt_row_3.setVisibility(View.VISIBLE);
                    viewHolder.txt_fouce_title_5.setText(title);
                    LogUtils.d("HomeRowVo.POSITION_FIND_3"+c.toString());
                    viewHolder.rt_fouce_5.setLayoutParams(new LinearLayout.LayoutParams(
                            screenWidth / 3, screenWidth / 3));
                    viewHolder.rt_fouce_5.setPadding(2, 0, 0, 8);
                    addClickListener(viewHolder.img_fouce_5, c,number);
                    viewHolder.img_fouce_5.loadImage(imageId, PublicConst.Size.BIG_PIC);
                    break;
                case 6:
                    // The fourth row mirrors the third, with the narrow tile on the left and the
                    // wide tile on the right.
                    viewHolder.lt_row_4.setVisibility(View.VISIBLE);
                    viewHolder.txt_fouce_title_6.setText(title);
                    LogUtils.d("HomeRowVo.POSITION_FIND_1"+c.toString());
                    viewHolder.rt_fouce_6.setLayoutParams(new LinearLayout.LayoutParams(
                            screenWidth / 3, screenWidth / 3));
                    viewHolder.rt_fouce_6.setPadding(0, 0, 2, 8);
                    addClickListener(viewHolder.img_fouce_6, c,number);
                    viewHolder.img_fouce_6.loadImage(imageId, PublicConst.Size.BIG_PIC);
                    break;
                case 7:
                    viewHolder.lt_row_4.setVisibility(View.VISIBLE);
                    viewHolder.txt_fouce_title_7.setText(title);
                    LogUtils.d("HomeRowVo.POSITION_FIND_1"+c.toString());
                    viewHolder.rt_fouce_7.setLayoutParams(new LinearLayout.LayoutParams(
                            screenWidth * 2 / 3, screenWidth / 3));
                    viewHolder.rt_fouce_7.setPadding(2, 0, 0, 8);
                    addClickListener(viewHolder.img_fouce_7, c,number);
                    viewHolder.img_fouce_7.loadImage(imageId, PublicConst.Size.BIG_PIC);
                    break;
                case 8:
                    // Slots 8 and 9 only size the square header tiles of the hot and new lists and
                    // load their image. Their list entries come from moduleType 2 and 3 items.
                    viewHolder.lt_hot_item.setLayoutParams(new LinearLayout.LayoutParams(
                            screenWidth / 3, screenWidth / 3));
                    viewHolder.lt_hot_item.setPadding(0, 0, 2, 0);
                    viewHolder.img_hot.loadImage(imageId, PublicConst.Size.BIG_PIC);
                    break;
                case 9:
                    viewHolder.lt_new_item.setLayoutParams(new LinearLayout.LayoutParams(
                            screenWidth / 3, screenWidth / 3));
                    viewHolder.lt_new_item.setPadding(0, 0, 2, 0);
                    viewHolder.img_new.loadImage(imageId, PublicConst.Size.BIG_PIC);
                    break;
                default:
                    break;
                }
            }else if (moduleType == 2){
            	// moduleType 2 fills the hot list. Here the id comes from newsId, not the url, and
            	// the url is never set on the Course.
            	int id = newsId;
            	// Only an all-digit courseOrArea is parsed, so a value such as "-5" or "abc" falls
            	// back to category 1, while "15" gives 15.
            	if(StringUtils.isMatch("[0-9]+", courseOrArea)){
            		category = PublicUtil.parseInt(courseOrArea, -1);
            	}else{
            		category = 1;
            	}
            	Course c = new Course(category);
                c.setId(id);
                c.setTitle(title);
                c.setImageUrl(imageId);
                c.setEndDate(endDate);
                c.purview = vo.purview;
                c.isKnockOff =vo.isKnockOff;
                switch (number) {
                case 1:
                    viewHolder.txt_hot_title_1.setText(title);
                    // Below 720 pixels, the number and title text are shrunk to 13 and 11 scaled
                    // pixels and the padding is tightened. The larger branch only sets padding.
                    if(screenWidth < 720) {
                    	viewHolder.txt_hot_num_1.setTextSize(13);
                    	viewHolder.txt_hot_title_1.setTextSize(11);
                        viewHolder.lt_hot_item_1.setPadding(12, 10, 12, 10);
					}else {
						viewHolder.lt_hot_item_1.setPadding(15, 15, 15, 10);
					}
                    // Each entry is a square one third of the screen wide: 360 by 360 on a
                    // 1080-pixel screen.
                    viewHolder.lt_hot_item_1.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
                    // The cover container is sized for the category before the image is loaded, so
                    // the default image and the loaded image share the same bounds.
                    setDefaultImage(viewHolder.rly_hot_course_1, viewHolder.img_hot_course_1,c.getCategory());
                    viewHolder.img_hot_course_1.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
                    // The listener goes on the whole entry, not just its image, so a tap on the
                    // text also opens the item.
                    addClickListener(viewHolder.lt_hot_item_1,c,number);
                    break;
                case 2:
                    viewHolder.txt_hot_title_2.setText(title);
                    if(screenWidth < 720) {
                    	viewHolder.txt_hot_num_2.setTextSize(13);
                    	viewHolder.txt_hot_title_2.setTextSize(11);
                        viewHolder.lt_hot_item_2.setPadding(12, 10, 12, 10);
					}else {
						viewHolder.lt_hot_item_2.setPadding(15, 15, 15, 10);
					}
                    viewHolder.lt_hot_item_2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
                    setDefaultImage(viewHolder.rly_hot_course_2, viewHolder.img_hot_course_2,c.getCategory());
                    viewHolder.img_hot_course_2.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
                    addClickListener(viewHolder.lt_hot_item_2,c,number);
                    break;
                case 3:
                    viewHolder.txt_hot_title_3.setText(title);
                    if(screenWidth < 720) {
                    	viewHolder.txt_hot_num_3.setTextSize(13);
                    	viewHolder.txt_hot_title_3.setTextSize(11);
                        viewHolder.lt_hot_item_3.setPadding(12, 10, 12, 10);
					}else {
						viewHolder.lt_hot_item_3.setPadding(15, 15, 15, 10);
					}
                    viewHolder.lt_hot_item_3.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
                    setDefaultImage(viewHolder.rly_hot_course_3, viewHolder.img_hot_course_3,c.getCategory());
                    viewHolder.img_hot_course_3.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
                    addClickListener(viewHolder.lt_hot_item_3,c,number);
                    break;
                case 4:
                    viewHolder.txt_hot_title_4.setText(title);
                    if(screenWidth < 720) {
                    	viewHolder.txt_hot_num_4.setTextSize(13);
                    	viewHolder.txt_hot_title_4.setTextSize(11);
                        viewHolder.lt_hot_item_4.setPadding(12, 10, 12, 10);
					}else {
						viewHolder.lt_hot_item_4.setPadding(15, 15, 15, 10);
					}
                    viewHolder.lt_hot_item_4.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
                    setDefaultImage(viewHolder.rly_hot_course_4, viewHolder.img_hot_course_4,c.getCategory());
                    viewHolder.img_hot_course_4.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
                    addClickListener(viewHolder.lt_hot_item_4,c,number);
                    break;
                case 5:
                    viewHolder.txt_hot_title_5.setText(title);
                    if(screenWidth < 720) {
                    	viewHolder.txt_hot_num_5.setTextSize(13);
                    	viewHolder.txt_hot_title_5.setTextSize(11);
                        viewHolder.lt_hot_item_5.setPadding(12, 10, 12, 10);
					}else {
						viewHolder.lt_hot_item_5.setPadding(15, 15, 15, 10);
					}
                    viewHolder.lt_hot_item_5.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
                    setDefaultImage(viewHolder.rly_hot_course_5, viewHolder.img_hot_course_5,c.getCategory());
                    viewHolder.img_hot_course_5.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
                    addClickListener(viewHolder.lt_hot_item_5,c,number);
                    break;

                default:
                    break;
                }
			}else if(moduleType == 3){
            		// moduleType 3 fills the new list with the same rules as the hot list: the id
            		// comes from newsId and the category is parsed from an all-digit courseOrArea.
            		int id = newsId;
	            	if(StringUtils.isMatch("[0-9]+", courseOrArea)){
	            		category = PublicUtil.parseInt(courseOrArea, -1);
	            	}else{
	            		category = 1;
	            	}
	            	Course c = new Course(category);
	                c.setId(id);
	                c.setTitle(title);
	                c.setImageUrl(imageId);
	                c.setEndDate(endDate);
	                c.purview = vo.purview;
	                c.isKnockOff =vo.isKnockOff;
	                switch (number) {
	                case 1:
	                	viewHolder.txt_new_title_1.setText(title);
	                    // As in the hot list, small screens get smaller text and tighter padding,
	                    // while wider screens keep their text size and get the wider padding.
	                    if(screenWidth < 720) {
	                    	viewHolder.txt_new_num_1.setTextSize(13);
	                    	viewHolder.txt_new_title_1.setTextSize(11);
	                        viewHolder.lt_new_item_1.setPadding(12, 10, 12, 10);
						}else {
							viewHolder.lt_new_item_1.setPadding(15, 15, 15, 10);
						}
	                    // New entries use the same one-third square as hot entries, so the two
	                    // lists line up column for column.
	                    viewHolder.lt_new_item_1.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
	                    setDefaultImage(viewHolder.rly_new_course_1, viewHolder.img_new_course_1,c.getCategory());
	                    viewHolder.img_new_course_1.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
	                    addClickListener(viewHolder.lt_new_item_1,c,number);
	                    break;
	                case 2:
	                	viewHolder.txt_new_title_2.setText(title);
	                    if(screenWidth < 720) {
	                    	viewHolder.txt_new_num_2.setTextSize(13);
	                    	viewHolder.txt_new_title_2.setTextSize(11);
	                        viewHolder.lt_new_item_2.setPadding(12, 10, 12, 10);
						}else {
							viewHolder.lt_new_item_2.setPadding(15, 15, 15, 10);
						}
	                    viewHolder.lt_new_item_2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
	                    setDefaultImage(viewHolder.rly_new_course_2, viewHolder.img_new_course_2,c.getCategory());
	                    viewHolder.img_new_course_2.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
	                    addClickListener(viewHolder.lt_new_item_2,c,number);
	                    break;
	                case 3:
	                	viewHolder.txt_new_title_3.setText(title);
	                    if(screenWidth < 720) {
	                    	viewHolder.txt_new_num_3.setTextSize(13);
	                    	viewHolder.txt_new_title_3.setTextSize(11);
	                        viewHolder.lt_new_item_3.setPadding(12, 10, 12, 10);
						}else {
							viewHolder.lt_new_item_3.setPadding(15, 15, 15, 10);
						}
	                    viewHolder.lt_new_item_3.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
	                    setDefaultImage(viewHolder.rly_new_course_3, viewHolder.img_new_course_3,c.getCategory());
	                    viewHolder.img_new_course_3.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
	                    addClickListener(viewHolder.lt_new_item_3,c,number);
	                    break;
	                case 4:
	                	viewHolder.txt_new_title_4.setText(title);
	                    if(screenWidth < 720) {
	                    	viewHolder.txt_new_num_4.setTextSize(13);
	                    	viewHolder.txt_new_title_4.setTextSize(11);
	                        viewHolder.lt_new_item_4.setPadding(12, 10, 12, 10);
						}else {
							viewHolder.lt_new_item_4.setPadding(15, 15, 15, 10);
						}
	                    viewHolder.lt_new_item_4.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
	                    setDefaultImage(viewHolder.rly_new_course_4, viewHolder.img_new_course_4,c.getCategory());
	                    viewHolder.img_new_course_4.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
	                    addClickListener(viewHolder.lt_new_item_4,c,number);
	                    break;
	                case 5:
	                	viewHolder.txt_new_title_5.setText(title);
	                    if(screenWidth < 720) {
	                    	viewHolder.txt_new_num_5.setTextSize(13);
	                    	viewHolder.txt_new_title_5.setTextSize(11);
	                        viewHolder.lt_new_item_5.setPadding(12, 10, 12, 10);
						}else {
							viewHolder.lt_new_item_5.setPadding(15, 15, 15, 10);
						}
	                    viewHolder.lt_new_item_5.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,  screenWidth / 3));
	                    setDefaultImage(viewHolder.rly_new_course_5, viewHolder.img_new_course_5,c.getCategory());
	                    viewHolder.img_new_course_5.loadImage(imageId, PublicConst.Size.MIDDLE_PIC);
	                    addClickListener(viewHolder.lt_new_item_5,c,number);
	                    break;

	                default:
	                    break;
	                }
            }
        } 
        // The same view returns whether it was freshly inflated or recycled, now carrying the
        // values of this row.
        return convertView;

    }
    /**
     * Sets the cover container and image size in place on the existing layout params for one list
     * entry, picking a shape by category. Each branch sets every value, so a recycled entry never
     * keeps the shape of an earlier category.
     */
    private void setDefaultImage(View view, AsyImageView aiv, int category) {
        // Category 15 gets a book shape. On a 720-pixel screen the container is 110 high, the
        // image is 100 high and (int)(100 / 1.3f) = 76 wide.
        if (15 == category) {
            view.getLayoutParams().height = screenWidth / 6 - 10;
            view.setBackgroundResource(R.drawable.book_border);
            aiv.getLayoutParams().height = screenWidth / 6 - 20;
            aiv.getLayoutParams().width = (int) ((screenWidth / 6 - 20) / 1.3f);
            aiv.setDefaultImage(R.drawable.bg_default_smalerl);
        } else if (category == 16) {
            // Category 16 gets a smaller play-style image. At 720 pixels the image is 720 / 11 -
            // 10 = 55 high and (int)(55 / 1.16f) = 47 wide, inside the same 110-pixel container.
            view.getLayoutParams().height = screenWidth / 6 - 10;
            view.setBackgroundResource(R.drawable.case_bg);
            aiv.getLayoutParams().height = screenWidth / 11 - 10;
            aiv.getLayoutParams().width = (int) ((screenWidth / 11 - 10) / 1.16f);
            aiv.setDefaultImage(R.drawable.icon_case_play_new);
        } else {
            // Any other category fills the container: at 720 pixels the image is 110 high and 240
            // wide, with a plain background.
            view.getLayoutParams().height = screenWidth / 6 - 10;
            view.setBackgroundResource(R.drawable.transport);
            aiv.getLayoutParams().height = screenWidth / 6 - 10;
            aiv.getLayoutParams().width =  screenWidth / 3;
            aiv.setDefaultImage(R.drawable.bg_default_smalerl);
        }
    }
    /**
     * 给控件添加OnClick
     * 
     * @param v
     * @param c
     * @param number
     */
    public void addClickListener(View v, final Course c, final int number) {
        // Attaches a listener that routes a tap by the captured Course's category. Permission is
        // checked first, then one screen is started or a toast is shown, then an event keyed on
        // the slot number is reported. number is only the slot within its own module, so hot and
        // new entries in slots 2 to 5 reach the same cases as promoted tiles 2 to 5.
        v.setOnClickListener(new View.OnClickListener() {
            // intent is a field of the listener, not a local, so it keeps its value between taps.
            // It starts as null, and because the category never changes for one listener, a branch
            // that never assigns it leaves it null.
            Intent intent = null;
            String todaty = sdf.format(new Date());
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onClick(View v) {
                // An id below 1, which includes the -1 given to urls without "##", or a purview of
                // 0, stops the tap with a no-permission toast before any routing.
                if( c.getId() < 1 || c.purview == 0){
                    PublicUtil.showToast(mContext, mContext.getString(R.string.l_no_popedom));
                    return;
                }
            	// Categories 1, 2 and 3 pass the whole Course to their screen under "course". The
            	// other screens receive only the id, in the type each expects.
            	int category = c.getCategory();
                if (1 == category) {
                    intent = new Intent(mContext, CourseDetail.class);
					intent.putExtra("course", c);
                } else if (2 == category) {
                    intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("course", c);
                } else if (3 == category) {
                    intent = new Intent(mContext, VideoDetail.class);
                    intent.putExtra("course", c);
                } else if (5 == category){
                    // Category 5 sends the id as a string and an exam id of -1.
                    intent = new Intent(mContext, MyTaskDetailActivity.class);
                    intent.putExtra("intent_activityId", c.getId()+"");
                    intent.putExtra("intent_examid", -1);
                } else if (6 == category){
                    // Both values use the "yyyy-MM-dd HH:mm:ss" layout, which is fixed-width with
                    // the largest field first. Comparing the strings therefore orders them by
                    // time, and a result of 1 or more means todaty is later than the end date.
                    // todaty is formatted again on each click.
                    todaty = sdf.format(new Date());
                    if (todaty.compareTo(c.getEndDate()) >= 1) {
                        PublicUtil.squareToast(mContext, mContext.getString(R.string.l_other_expired), null, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent = new Intent(mContext, MyQuestionnaireActivity.class);
                    intent.putExtra("intent_activityId",c.getId()+"");
                } else if (7 == category) {
                    // Category 7 narrows the id to int before passing it.
                    intent = new Intent(mContext, MyPractiseActivity.class);
                    intent.putExtra("intent_practiseId", (int) c.getId());
                } else if (15 == category){
                    // Categories 15 and 16 open nothing and only show a not-available toast.
                    Toast.makeText(mContext, mContext.getString(R.string.function_not), Toast.LENGTH_SHORT).show();
                    return;
                } else if (16 == category){
                    Toast.makeText(mContext, mContext.getString(R.string.function_not), Toast.LENGTH_SHORT).show();
                    return;
                }else if(17 == category){
                	// Category 17 passes the id, the course name and a flag marking the launch as
                	// coming from this list.
                	intent = new Intent(mContext, MoocCourseDetailActivity.class);
                	intent.putExtra("intent_extra_mooc_course_id", c.getId());
					String course_Name = c.getCourseName();
					if(PublicUtil.isEmpty(course_Name)){
						// An empty name is sent as the four-character string "null", because
						// concatenating null with "" yields that text.
						intent.putExtra("intent_extra_course_name", null+"");
					}else{
						intent.putExtra("intent_extra_course_name",course_Name);
					}
                	intent.putExtra("intent_extra_is_from_home", true);
                } else if(8 == category){
                    // Category 8 opens a light app instead of starting an intent, so intent stays
                    // null and the null check below skips startActivity. The url needs at least
                    // six "##" fields.
                    if(!StringUtils.isEmptyOrNull(c.getUrl())
                            && c.getUrl().contains("##")){
                        try {
                            String[] strs = c.getUrl().split("##");
                            // mContext must be an Activity here. The cast is not guarded by the
                            // catches below.
                            LightAppUtil lightAppUtil = new LightAppUtil((Activity)mContext);
                            LightApp la = new LightApp();
                            // For example, "42##8##img##Title##web##att" gives id 42, image "img",
                            // title "Title", appType "web" and attachementid "att". Field 1 holds
                            // the server category and is not read again.
                            la.id = PublicUtil.parseInt(strs[0], -1);
                            la.image = strs[2];
                            la.title = strs[3];
                            la.appType = strs[4];
                            la.attachementid = strs[5];
                            lightAppUtil.openLightApp(la);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                        	e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                	
                } else if(18 == category){
                	// Categories 18 to 21 use implicit intents named by action string, so they
                	// resolve only if an activity declares that action. Only 19 adds the id.
                	intent = new Intent("com.huawei.it.ilearning.home.V2MainActivity");
                } else if(19 == category){
                	intent = new Intent("com.huawei.it.ilearning.home.V2MainActivity");
                	intent.putExtra("Id", c.getId()+"");
                } else if(20 == category){
                	// Local category 20, which came from server category 21, opens the curriculum
                	// screen with an int course id and reports two events that include the course
                	// name.
                	intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
					intent.putExtra("courseId", (int) c.getId());
					OperatingReportUtil.onEvent(mContext, "iLearning_new_course_detail_click");
					OperatingReportUtil.onEventSearch(mContext, "iLearning_new_course_detail_from_where_click" + c.getCourseName(), "新版-课程详情-课程:" + c.getCourseName());
                } else if(21 == category){
                	// Local category 21, which came from server category 20, opens the zone screen
                	// with the id as a string.
                	intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity");
                	intent.putExtra("zoneId", c.getId()+"");
                	OperatingReportUtil.onEvent(mContext, "iLearning_new_zone_home_click");
                } else{
                    // Any unrouted category, such as 4 or 9 to 14, opens the update screen.
                    intent = new Intent(mContext, UpdateActivity.class);
                }
                // Only category 8 and the categories that return early leave intent unset, so the
                // screen launch is skipped just in those cases.
                if(intent != null){
                    mContext.startActivity(intent);
                }

                // The event name depends only on the slot number, so slots 2 and 3 report the same
                // event, and slot 1 or any number above 9 reports none.
                switch(number){
                    case 2:
                        OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_discovery_one_click");
                        break;
                    case 3:
                        OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_discovery_one_click");
                        break;
                    case 4:
                        OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_discovery_two_click");
                        break;
                    case 5:
                        OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_discovery_three_click");
                        break;
                    case 6:
                        OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_discovery_four_click");
                        break;
                    case 7:
                        OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_discovery_five_click");
                        break;
                    case 8:
                        OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_discovery_hot_click");
                        break;
                    case 9:
                        OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_discovery_new_click");
                        break;
                }
            }
        });
    }

}
