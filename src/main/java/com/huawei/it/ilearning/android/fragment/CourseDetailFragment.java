/*
 * Fragment that shows a course's view count, download count, size or section count, and
 * description; its host must be a CourseDetailBaseActivity. The optional search key given to
 * getInstance travels in the fragment arguments and is read back in onCreate. onCreateView
 * inflates and caches the layout once and picks the size or section rows by the host course's
 * category. The host then calls fillDate with a loaded course to fill in the values.
 */
package com.huawei.it.ilearning.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetailBaseActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

/**
 * 课程详情
 */
public class CourseDetailFragment extends Fragment{
    private TextView tvw_viewcount;
    private TextView tvw_download;
    private TextView tvw_size;
    private LinearLayout lly_size;
    private LinearLayout lly_section;
    private TextView tvw_section;
    public String key;
    private TextView tvw_synopsis;
    private View view;
    private TextView tvw_synopsis_value;
    private CourseDetailBaseActivity attachActivity;
    

    public static CourseDetailFragment getInstance(String key) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle b = new Bundle();
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException for any other activity, and the category read in
        // onCreateView and fillDate comes from this host's course.
        attachActivity = (CourseDetailBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null)
            key = this.getArguments().getString("key");
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is cached, so later onCreateView calls return the same layout without looking
        // up the views again.
        if (view == null) {
            view = inflater.inflate(R.layout.course_detail_fragment_page, null);
            tvw_viewcount = (TextView) view.findViewById(R.id.tvw_viewcount);

            tvw_size = (TextView) view.findViewById(R.id.tvw_size);
            tvw_download = (TextView) view.findViewById(R.id.tvw_download);

            lly_size = (LinearLayout) view.findViewById(R.id.lly_size);
            lly_section = (LinearLayout) view.findViewById(R.id.lly_section);
            tvw_section = (TextView) view.findViewById(R.id.tvw_section);

            // Category 2 swaps the size row for the section row and leaves its text to fillDate.
            // Category 3 keeps the size row and sets the section text now. Other categories leave
            // both rows as the layout defines them.
            if (attachActivity.course.getCategory() == 2) {
                lly_size.setVisibility(View.GONE);
                lly_section.setVisibility(View.VISIBLE);

            }else if (attachActivity.course.getCategory() == 3) {

                lly_section.setVisibility(View.VISIBLE);
                tvw_section.setText(LanguageInfo.l_Section((LanguageInfo.CURRENT_LANGUAGE_INDEX),
                        attachActivity.course.getN_section()));
            }

            tvw_synopsis = (TextView) view.findViewById(R.id.tvw_synopsis);
            tvw_synopsis_value = (TextView) view.findViewById(R.id.tvw_synopsis_value);
            tvw_synopsis.setText(LanguageInfo.l_description[LanguageInfo.CURRENT_LANGUAGE_INDEX]);

        }
        return view;

    }
    
    

    /**
     * 详细的数据
     * 
     * @param course
     */
    public void fillDate(Course course) {
        // A null course, or a call before onCreateView has found the views, leaves the screen
        // unchanged.
        if (course != null && tvw_viewcount != null) {
            tvw_viewcount.setText(course.getViewCount() + "");
            tvw_download.setText(course.getDownlaodNums() + "");
            String totalSize = course.getContentSize();
            if (TextUtils.isEmpty(totalSize)) {
                totalSize = "0";
            }
            // A size that starts with a dot gets a leading zero, so ".5" shows as "0.5MB", and an
            // empty size shows as "0MB".
            if (totalSize.indexOf(".") == 0) {
                totalSize = "0" + totalSize;
            }
            tvw_size.setText(totalSize + "MB");

            String description = course.getDescription();
            // With a search key, the description passes through PublicUtil.getSpannableString with
            // the theme red colour; without one, it is shown as plain text.
            if (!TextUtils.isEmpty(key)) {
                tvw_synopsis_value.setText(PublicUtil.getSpannableString(key, description, getActivity()
                        .getResources().getColor(R.color.theme_red)));
            } else {
                tvw_synopsis_value.setText(description);
            }

            // The category still comes from the host's course, while the section count comes from
            // the course passed in.
            if (attachActivity.course.getCategory() == 2) {
                tvw_section.setText(LanguageInfo.l_Coures((LanguageInfo.CURRENT_LANGUAGE_INDEX),
                        course.getN_section()));

            }
        }
    }

    public TextView getTvw_section() {
        return tvw_section;
    }

    public void setTvw_section(TextView tvw_section) {
        this.tvw_section = tvw_section;
    }

}
