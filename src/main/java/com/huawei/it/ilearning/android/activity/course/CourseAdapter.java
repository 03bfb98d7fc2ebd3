/*
 * Binds a list of Course objects to list rows with two row layouts: courses of category 17 get a
 * MOOC row and all others a standard course row. getView asks getItemViewType for the row type,
 * inflates and sizes a new row from the screen width, and keeps its holder as the view tag. It
 * then hands the row to setMoocView or setNoMoocView to fill it. Both fill methods share the
 * keyword set with setPointKey and colour each non-overlapping, case-insensitive match in the
 * title with the theme red. setSearchFlag switches standard rows between search-result badges and
 * new/updated badges, and finish passes learning-state results on to the activity given to
 * setAttachActivity.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.listener.LearningStateImgClickListener;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.Url;

import huawei.ilearning.apps.mooc.adapter.MoocCourseListAdapter;

import java.util.List;

/**
 * Implements OnVideoFinish so the listener on each standard row's learning-state image can report
 * back to this adapter through finish.
 */
public class CourseAdapter extends PublicAdapter<Course> implements
        LearningStateImgClickListener.OnVideoFinish {

    /**
     * Optional; while it is null, finish does nothing.
     */
    private CourseDetailBaseActivity courseDetailBaseActivity;
    /**
     * Read only by setNoMoocView. When true, standard rows get badges and icons chosen by category
     * instead of the feature badge.
     */
    private boolean searchFlag = false;

    /**
     * 720 is only a starting value: the constructor replaces it with the display width in pixels,
     * and every row size below is derived from it.
     */
    private int screenWidth = 720;

    /**
     * Resolved once in the constructor and reused for every highlight span.
     */
    private int searchColor;

    public CourseAdapter(Context context, List<Course> datas) {
        super(context, datas);
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        screenWidth = dm2.widthPixels;
        searchColor = mContext.getResources().getColor(R.color.theme_red);
    }

    public void setAttachActivity(CourseDetailBaseActivity courseDetailBaseActivity) {
        this.courseDetailBaseActivity = courseDetailBaseActivity;
    }

    public void setSearchFlag(boolean flag) {
        searchFlag = flag;
    }

    /**
     * Holder for the standard course_list_item row. It is stored as the row's tag so a recycled
     * row skips the view lookups.
     */
    class ViewHolder {
        public View course_list_rowlayout;
        public AsyImageView course_pic;
        public TextView course_title;
        public ImageView ico_type;
        public TextView course_view_count;
        public ImageView course_type_icon;
        public ImageView course_type_line;
        public FrameLayout rly_left;
        public RelativeLayout rly_image_bg;
        public TextView tvw_praise_num;
        public TextView txt_learning_state;
        public ImageView img_learning_state;
        public ImageView btnplay;
    }

    @Override
    public int getCount() {
        // Count, item and id all read the datas list kept by PublicAdapter, and the id of a row is
        // its course id.
        return this.datas.size();
    }

    @Override
    public Course getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return datas.get(position).getId();
    }

    private String word;
    /**
     * The keyword is upper-cased in place the first time a row is bound with it, so getPointKey
     * may return the upper-cased form afterwards. A null or empty value turns highlighting off.
     */
    public void setPointKey(String word){
        this.word = word;
    }

    public String getPointKey(){
        return this.word;
    }

    /**
     * Returns the first index at or after from where key matches ignoring case, or -1. The loop
     * bound keeps each compared region inside text, so a key longer than the rest of the text
     * yields -1 at once.
     */
    private static int indexOfIgnoreCase(String text, String key, int from) {
        for (int i = from; i + key.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, key, 0, key.length())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is decided first because it picks both the layout to inflate and the holder
        // class to read back from a recycled view's tag.
        final int itemtype = getItemViewType(position);

        ViewHolder holder = null;
        MoocViewHodler moocHodler = null;
		// Sizes are set only when a row is inflated, and a recycled row keeps the layout params it
		// got then.
		if (convertView == null) {

            if (itemtype == 1) {
                convertView = inflater.inflate(R.layout.item_mooc_course_list,
                        null);
                moocHodler = new MoocViewHodler(convertView);
                // Integer division first: a width of 720 gives a height of 102 and a width of
                // (int)(102 * 1.6) = 163. The background height is 720 / 6 = 120.
                moocHodler.aiv_icon.getLayoutParams().height = (screenWidth / 7);
                moocHodler.aiv_icon.getLayoutParams().width = (int) ((screenWidth / 7) * 1.6F);

                moocHodler.rly_image_backgroud.getLayoutParams().height = (screenWidth / 6);

                convertView.setTag(moocHodler);
            } else {
                convertView = inflater.inflate(R.layout.course_list_item, null);

                holder = (ViewHolder)getViewHolder(this, ViewHolder.class,convertView);

                // Each inflated row gets its own listener with this adapter as its finish handler,
                // so a finish reported by the image goes through finish to the attached activity.
                LearningStateImgClickListener ls = new LearningStateImgClickListener(mContext);
                ls.setFinishHandler(this);
                //设置进入观看观看课程方法
                holder.img_learning_state.setOnClickListener(ls);

                // This line divides by a double, so the fraction survives until the cast: 720 /
                // 6.5 = 110.77 gives height 110 and width (int)(110.77 * 1.6) = 177. The image
                // background below uses integer division and gets 102 by 163.
                holder.rly_left.getLayoutParams().height = (int) (screenWidth / 6.5);
                holder.rly_left.getLayoutParams().width = (int) ((screenWidth / 6.5) * 1.6F);
                holder.rly_image_bg.getLayoutParams().height = (screenWidth / 7);
                holder.rly_image_bg.getLayoutParams().width = (int) ((screenWidth / 7) * 1.6F);
                convertView.setTag(holder);
            }
		} else {
			// The cast holds because getViewTypeCount reports both types, and the list then only
			// hands back a recycled view for a row of the type it was inflated for.
			if (itemtype == 1){
                 moocHodler = (MoocViewHodler) convertView.getTag();
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
		}

        // getItemViewType returns only 0 or 1, so every row that is not 0 is a MOOC row.
        if (itemtype == 0){
            setNoMoocView(holder, position);
        } else {
            setMoocView(moocHodler,position);
        }

        return convertView;
    }

    @Override
    public void finish(boolean flag){
        if (courseDetailBaseActivity != null) {
            // 要刷新
            courseDetailBaseActivity.setDoFinish(flag);
        }
    }

    private final class MoocViewHodler {
        @ViewInject(R.id.mooc_image)
        private AsyImageView aiv_icon;
        @ViewInject(R.id.mooc_title)
        private TextView tv_title;
        @ViewInject(R.id.mooc_teacher)
        private TextView tv_teacher;
        @ViewInject(R.id.mooc_state)
        private ImageView iv_state;
        @ViewInject(R.id.mooc_time)
        private TextView beginTime;
        @ViewInject(R.id.mooc_period)
        private TextView weekCount;
        @ViewInject(R.id.mooc_people_count)
        private TextView peopleCount;
        @ViewInject(R.id.mooc_image_bg)
        RelativeLayout rly_image_backgroud;
        @ViewInject(R.id.mooc_btnPlay)
        private ImageView iv_playType;

        public MoocViewHodler(View convertView) {
            IOCUtils.inject(this, convertView);
        }
    }

    /**
     * Fills a MOOC row in order: cover image, highlighted title, teacher line, state and play
     * icons, then start time, week count and people count.
     */
    private void setMoocView(MoocViewHodler holder, int position) {

        Course course = datas.get(position);

        // 封面类型为 2 时，从附件下载地址加载封面
        if (course.getCourseCoverType() == 2) {
            String url = Url.getCourseDownloadUrl(
                    course.getMoocAttachmentId(),
                    course.getMoocAttachmentType());
            holder.aiv_icon.loadImage(url,true,false);
        } else {
            holder.aiv_icon.loadImage(course.getImageUrl());
        }

		String title = course.getTitle();
		if (!TextUtils.isEmpty(word)){
            // This writes back to the shared field. Matching ignores case anyway, so it does not
            // change which ranges are found.
            word = word.toUpperCase();
            SpannableString span = new SpannableString(title);
            // Keys are match starts and values are match ends. SparseIntArray keeps its keys
            // sorted, so the spans are applied from left to right.
            SparseIntArray searchKeyValue = new SparseIntArray();
            int offset = 0;
            // Matching compares the title with the upper-cased word character by character, so it
            // ignores case. The span was built from the original title, so the text shown keeps its
            // own case.
            for (;;) {
                // Example: title "Java and JAVA", word "JAVA". The search from 0 finds 0 and moves
                // offset to 4, the search from 4 finds 9 and moves offset to 13, and the next
                // search returns -1, so 0–4 and 9–13 are coloured. The isEmpty check above matters
                // here: an empty word would match at the same offset again and again.
                int result = indexOfIgnoreCase(title, word, offset);
                if (result== -1) {
                    break;
                }
                offset = result + word.length(); // 从新的位置开始查找
                searchKeyValue.put(result, offset);
            }
            for (int i = 0; i < searchKeyValue.size(); i++) {
                int begin = searchKeyValue.keyAt(i);
                int end = searchKeyValue.get(begin);
                span.setSpan(new ForegroundColorSpan(searchColor), begin, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv_title.setText(span);
        } else {
            holder.tv_title.setText(title);
        }

        // The literal text "null" counts as an empty name, and such a row shows only the teacher
        // label.
        if (!"null".equals(course.getTeacherName())
                && !TextUtils.isEmpty(course.getTeacherName())) {
            holder.tv_teacher.setText(mContext.getResources().getString(R.string.l_mooc_teacher) + course.getTeacherName().toUpperCase());
        }else {
            holder.tv_teacher.setText(mContext.getResources().getString(R.string.l_mooc_teacher));
        }

		// The state icon is hidden on every MOOC row, whatever the course data.
		holder.iv_state.setVisibility(View.INVISIBLE);

        // The play marker uses the same cover-type test as the cover image above.
        if (course.getCourseCoverType() == 2) {
            holder.iv_playType.setVisibility(View.VISIBLE);
        } else{
            holder.iv_playType.setVisibility(View.GONE);
        }

        holder.beginTime.setText(MoocCourseListAdapter.getClassBeginTime(course.getClazzBeginTime()));
        // The week count gets a fixed suffix, while the people count is shown as a bare number.
        holder.weekCount.setText(String.valueOf(course.getWeekCount()) + "周");
        holder.peopleCount.setText(String.valueOf(course.getPeopleCount()));
	}

    /**
     * Fills a standard row: highlighted title, counters, learning state, cover, type icon,
     * category or feature badges, and last the tag for the click listener. Later steps can
     * override earlier ones: category 3 replaces the icon chosen by type, and in search mode the
     * category branch may replace it again.
     */
    private void setNoMoocView(ViewHolder holder, int position) {
        Course course = datas.get(position);
        String title = course.getTitle();
        int finishState = course.getFinishState();
        int category = course.getCategory();
        int type = course.getType();
        int feature = course.getFeature();
        String url = course.getImageUrl();

        // 设置修改颜色
        if (!TextUtils.isEmpty(word)) {
            // Same non-overlapping, case-insensitive highlighting as in setMoocView.
            word = word.toUpperCase();
            SpannableString span = new SpannableString(title);
            SparseIntArray searchKeyValue = new SparseIntArray();
            int offset = 0;
            for (; ; ) {
                int result = indexOfIgnoreCase(title, word, offset);
                if (result == -1) {
                    break;
                }
                offset = result + word.length(); // 从新的位置开始查找
                searchKeyValue.put(result, offset);
            }
            for (int i = 0; i < searchKeyValue.size(); i++) {
                int begin = searchKeyValue.keyAt(i);
                int end = searchKeyValue.get(begin);
                span.setSpan(new ForegroundColorSpan(searchColor),
                        begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.course_title.setText(span);
        } else {
            holder.course_title.setText(title);
        }

        holder.course_view_count.setText(course.getViewCount() + "");
        // Shown again on every bind, because the type switch below may hide the icon and a
        // recycled row would otherwise stay hidden.
        holder.course_type_icon.setVisibility(View.VISIBLE);
        holder.course_type_line.setVisibility(View.VISIBLE);

        holder.tvw_praise_num.setText(course.getAcclaimNumber() + "");

        // States 1 to 3 set both an icon and a label. Any other value clears both, so a recycled
        // row shows no leftover state.
        switch (finishState) {
            case 1:
            {
                holder.img_learning_state.setImageResource(R.drawable.icon_start);
                holder.txt_learning_state.setText("START");
                break;
            }
            case 2:
            {
                holder.img_learning_state.setImageResource(R.drawable.icon_in_progress);
                holder.txt_learning_state.setText("IN PROGRESS");
                break;
            }
            case 3:
            {
                holder.img_learning_state.setImageResource(R.drawable.icon_attended);
                holder.txt_learning_state.setText("ATTENDED");
                break;
            }
            default:
                holder.img_learning_state.setImageDrawable(null);
                holder.txt_learning_state.setText("");
                break;
        }
        holder.course_pic.loadImage(url);
        holder.rly_image_bg.setBackgroundResource(R.drawable.transport);

        // Same size the row got at inflation: a width of 720 gives 163 by 102.
        holder.course_pic.getLayoutParams().width = (int) ((screenWidth/7)*1.6F);
        holder.course_pic.getLayoutParams().height = (screenWidth / 7);

        // Types 3 and 5 share the simulation icon, and types 4 and 6 share the reading icon. An
        // unknown type hides the icon.
        switch (type) {
            case 1:
            {
                holder.course_type_icon.setImageResource(R.drawable.style_video);
                break;
            }
            case 2:
            {
                holder.course_type_icon.setImageResource(R.drawable.style_picture);
                break;
            }
            case 3:
            {
                holder.course_type_icon.setImageResource(R.drawable.style_simulation);
                break;
            }
            case 4:
            {
                holder.course_type_icon.setImageResource(R.drawable.style_read);
                break;
            }
            case 5:
            {
                holder.course_type_icon.setImageResource(R.drawable.style_simulation);
                break;
            }
            case 6:
            {
                holder.course_type_icon.setImageResource(R.drawable.style_read);
                break;
            }
            case 7:
            {
                holder.course_type_icon.setImageResource(R.drawable.style_test);
                break;
            }
            case 8:
            {
                holder.course_type_icon.setImageResource(R.drawable.style_word);
                break;
            }
            default:
                holder.course_type_icon.setVisibility(View.GONE);
                break;
        }
        // Category 3 overrides whatever the type switch chose and makes the icon visible again.
        if (category == 3) {
            holder.course_type_icon.setImageResource(Course.typePics[1][1]);
            holder.course_type_icon.setVisibility(View.VISIBLE);
        }

        // Made visible before the search branch, so category 2 can hide them and every other row
        // shows them.
        holder.txt_learning_state.setVisibility(View.VISIBLE);
        holder.img_learning_state.setVisibility(View.VISIBLE);

        // A new Course, not the list item, goes into the image tag, and only the fields set at the
        // end of this method are copied into it.
        Course c = new Course(category);

        // In search mode the category picks the badge, the play button, the type icon and the
        // cover size. Categories outside 1, 2, 3, 15 and 16 keep the icon the type switch chose.
        if (this.searchFlag){
            if (category == 2){
                holder.ico_type.setImageResource(R.drawable.topic_mark);
                holder.ico_type.setVisibility(View.VISIBLE);
                holder.btnplay.setVisibility(View.GONE);
                holder.course_type_icon.setImageResource(R.drawable.icon_topic);
                holder.course_type_icon.setVisibility(View.VISIBLE);
                holder.course_type_line.setVisibility(View.VISIBLE);
                holder.img_learning_state.setVisibility(View.GONE);
                holder.txt_learning_state.setVisibility(View.GONE);
                holder.rly_image_bg.setBackgroundResource(R.drawable.transport);
                holder.course_pic.getLayoutParams().width = (int) ((screenWidth/7)*1.6F);
                holder.course_pic.getLayoutParams().height = (screenWidth / 7);
            } else if (category == 3){
                holder.btnplay.setImageResource(R.drawable.video_play);
                holder.btnplay.setVisibility(View.VISIBLE);
                holder.ico_type.setVisibility(View.GONE);
                holder.course_type_icon.setVisibility(View.VISIBLE);
                holder.course_type_line.setVisibility(View.VISIBLE);
                holder.rly_image_bg.setBackgroundResource(R.drawable.transport);
                holder.course_pic.getLayoutParams().width = (int) ((screenWidth/7)*1.6F);
                holder.course_pic.getLayoutParams().height = (screenWidth / 7);
            } else if (category == 16){
                holder.ico_type.setVisibility(View.GONE);
                holder.course_type_icon.setImageResource(R.drawable.style_case);
                // Case rows show a fixed cover drawable, set after loadImage was already called
                // with the course URL.
                holder.course_pic.setImageResource(R.drawable.case_bg);
                holder.btnplay.setImageResource(R.drawable.icon_case_play_new);
                holder.btnplay.setVisibility(View.VISIBLE);
                holder.course_type_icon.setVisibility(View.VISIBLE);
                holder.course_type_line.setVisibility(View.VISIBLE);
                holder.rly_image_bg.setBackgroundResource(R.drawable.transport);
                holder.course_pic.getLayoutParams().width = (int) ((screenWidth/7)*1.6F);
                holder.course_pic.getLayoutParams().height = (screenWidth / 7);
            } else if (category == 1){
                holder.ico_type.setVisibility(View.GONE);
                holder.btnplay.setVisibility(View.GONE);
                holder.course_type_icon.setVisibility(View.VISIBLE);
                holder.course_type_line.setVisibility(View.VISIBLE);
                holder.rly_image_bg.setBackgroundResource(R.drawable.transport);
                holder.course_pic.getLayoutParams().width = (int) ((screenWidth/7)*1.6F);
                holder.course_pic.getLayoutParams().height = (screenWidth / 7);
            } else if(category == 15) {
                holder.btnplay.setVisibility(View.GONE);
                holder.ico_type.setVisibility(View.GONE);
                holder.course_type_icon.setImageResource(R.drawable.ic_topic_book);
                holder.course_type_icon.setVisibility(View.VISIBLE);
                holder.course_type_line.setVisibility(View.VISIBLE);
                holder.rly_image_bg.setBackgroundResource(R.drawable.transport);
                // Category 15 gets a narrower, portrait cover: (720 / 7) / 1.3 = 78 px wide
                // against 102 px high.
                holder.course_pic.getLayoutParams().width = (int) ((screenWidth/7)/1.3F);
                holder.course_pic.getLayoutParams().height = (screenWidth / 7);
            } else {
                holder.ico_type.setVisibility(View.GONE);
                holder.btnplay.setVisibility(View.GONE);
                holder.rly_image_bg.setBackgroundResource(R.drawable.transport);
                holder.course_pic.getLayoutParams().width = (int) ((screenWidth/7)*1.6F);
                holder.course_pic.getLayoutParams().height = (screenWidth / 7);
            }
        } else {
            // Outside search mode, feature 0 shows the new badge and feature 2 the update badge.
            // Any other value hides it.
            if (feature == 0){
                holder.ico_type.setImageResource(R.drawable.ico_new_j);
                holder.ico_type.setVisibility(View.VISIBLE);
            } else if (feature == 2){
                holder.ico_type.setImageResource(R.drawable.ico_update_j);
                holder.ico_type.setVisibility(View.VISIBLE);
            } else {
                holder.ico_type.setVisibility(View.GONE);
            }
        }

        c.setId(course.getId());
        c.setTitle(title);
        c.setCategory(category);
        c.setFeature(feature);
        c.setImageUrl(url);
        c.setFinishState(finishState);
        // The tag is set on every bind, so code that reads it later sees this row's course and not
        // the course of the row the view was first inflated for.
        holder.img_learning_state.setTag(c);
    }

    /**
     * getItemViewType returns only the two values below, so the count is 2.
     */
    private static final int ITEM_TYPE_COUNT = 2;
    private static final int ITEM_TYPE_MOOC_NO = 0;
    private static final int ITEM_TYPE_MOOC = 1;

    @Override
    public int getItemViewType(int position) {
        Course course = getItem(position);

        // Category 17 alone gets the MOOC layout.
        if (course.getCategory() == 17) {
            return ITEM_TYPE_MOOC;
        } else {
            return ITEM_TYPE_MOOC_NO;
        }
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }
}
