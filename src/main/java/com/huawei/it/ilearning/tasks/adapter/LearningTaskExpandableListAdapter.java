/*
 * Adapts a list of task groups, each holding a list of task items, for an expandable list. Each
 * group row shows the task name, sender, send time and an expand/collapse indicator. Each child
 * row shows a bracketed resource-type label, the item name followed by a styled required/optional
 * marker, and a finished mark. Rows are inflated once and then reused through view holders stored
 * as view tags. A page counter is shared between the paging methods and refresh, and it decides
 * whether incoming data replaces the list (page 1) or is appended (later pages), so callers set
 * the page with loadingFirstPage or loadingNextPage before passing the fetched list to refresh.
 */
package com.huawei.it.ilearning.tasks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.tasks.R;
import com.huawei.it.ilearning.tasks.entity.V2LearningTaskGroupEntity;
import com.huawei.it.ilearning.tasks.entity.V2LearningTaskItemEntity;

import java.util.ArrayList;
import java.util.List;

public class LearningTaskExpandableListAdapter extends BaseExpandableListAdapter {

    private static final int TYPE_LAST = 0;
    private static final int TYPE_SIMPLE_CHILD = 1;
    private static final int TYPE_HEADER = 2;
    private static final int CHILD_COUNT = 3;

    /**
     * The backing list, returned as is by getData and changed in place by refresh; a list passed
     * to the constructor is kept as the same object, so changes made on either side are shared.
     */
    protected List<V2LearningTaskGroupEntity> groups = null;
    /**
     * Page number of the most recent load; it starts at 1 and is read by refresh to choose between
     * replacing and appending.
     */
    private int currentPage = 1;
    protected LayoutInflater inflater = null;
    protected Context mContext = null;

    public LearningTaskExpandableListAdapter(Context context) {
        this(context, null);
    }

    /**
     * A null list is replaced with a new empty list, so the getters and refresh can use groups
     * without a null check.
     */
    public LearningTaskExpandableListAdapter(Context context, List<V2LearningTaskGroupEntity> datas) {
        this.mContext = context;
        if (datas == null) {
            groups = new ArrayList<V2LearningTaskGroupEntity>();
        } else {
            groups = datas;
        }
        inflater = LayoutInflater.from(context);

    }

    public List<V2LearningTaskGroupEntity> getData() {
        return groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children come from the group's corporallyCoreVOList field, the same list that
        // getChildrenCount measures.
        return groups.get(groupPosition).corporallyCoreVOList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when there are no groups or when the group entry is null, so a null group is
        // shown with no children.
        return !EmptyHelper.isEmpty(groups) && groups.get(groupPosition) != null ? groups.get(groupPosition).corporallyCoreVOList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild mHolderChild;
        // The item layout is inflated only for a new row; a recycled row reuses the holder stored
        // in its tag, so every inflated view must get its holder set as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.learnning_task_list_item, null);
            mHolderChild = new ViewHolderChild(convertView);
            convertView.setTag(mHolderChild);
        } else {
            mHolderChild = (ViewHolderChild) convertView.getTag();
        }
        setChildData(groupPosition, childPosition, isLastChild, mHolderChild);
        return convertView;
    }

    /**
     * Draws the connecting lines: the top line shows only on the first child, and on the last
     * child the plain bottom line is swapped for the expanded one. Each visibility is set in both
     * branches because recycled rows keep their earlier state.
     */
    private void setChildData(int groupPosition, int childPosition, boolean isLastChild, ViewHolderChild mHolderChild) {
        if (childPosition == 0) {
            mHolderChild.v_top_line.setVisibility(View.VISIBLE);
        } else {
            mHolderChild.v_top_line.setVisibility(View.INVISIBLE);
        }
        if (isLastChild) {
            mHolderChild.v_bottom_line.setVisibility(View.INVISIBLE);
            mHolderChild.v_bottom_line_expand.setVisibility(View.VISIBLE);
        } else {
            mHolderChild.v_bottom_line.setVisibility(View.VISIBLE);
            mHolderChild.v_bottom_line_expand.setVisibility(View.INVISIBLE);
        }
        V2LearningTaskItemEntity entity = groups.get(groupPosition).corporallyCoreVOList.get(childPosition);
        if (entity != null) {
            //courseType
            mHolderChild.tvw_course_type.setText("");
            // The label is blanked just before this check, so an empty type or an unmatched value
            // leaves a recycled row with no stale label.
            if (!TextUtils.isEmpty(entity.getResourceType())) {
                int resId = 0;
                // Only types "1", "2" and "4" map to a label, and any other value leaves resId at
                // 0. For example, "2" shows the exam string wrapped in square brackets.
                switch (entity.getResourceType()) {
                    case "1":
                        resId = R.string.v2_cbg_course;
                        break;
                    case "2":
                        resId = R.string.mytask_exam;
                        break;
                    case "4":
                        resId = R.string.mytask_face;
                        break;
                }
                if (resId != 0) {
                    mHolderChild.tvw_course_type.setText("[" + mContext.getResources().getString(resId) + "]");
                }
            }
            //courseName
            int chooseResId;
            // An isRequired of 0 picks the optional marker, and any other value, not only 1, picks
            // the required marker.
            if (entity.getIsRequired() == 0) {
                chooseResId = R.string.chooise_or;
            } else {
                chooseResId = R.string.chooise_required;
            }
            mHolderChild.tvw_course_name.setText(appendChoose(entity.getCourseName(), mContext.getResources().getString(chooseResId)));

            //状态
            mHolderChild.img_task_status.setVisibility(entity.getStudyStatus() == V2LearningTaskItemEntity.TASK_STATUS_FINISHED ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the name and marker as one styled string. With source "Java" (length 4) and a
     * 3-character marker, the target length is 7: characters 0 to 4 get the sp_16 size, and 4 to 7
     * get the sp_14 size and the fixed color. A null name becomes empty, so only the marker is
     * styled.
     */
    private SpannableStringBuilder appendChoose(String source, String choose) {
        if (source == null) source = "";
        // Sizes are read as pixels from dimension resources, because the one-argument
        // AbsoluteSizeSpan constructor takes pixels.
        int chooseSize = mContext.getResources().getDimensionPixelSize(R.dimen.sp_14);
        int sourceSize = mContext.getResources().getDimensionPixelSize(R.dimen.sp_16);

        String target = source.concat(choose);
        SpannableStringBuilder sp = new SpannableStringBuilder(target);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#256e93")), source.length(), target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(sourceSize), 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(chooseSize), source.length(), target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.learnning_task_group_item, null);
            holder = new ViewHolderGroup(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        // An expanded group hides its own bottom line, since its children draw the connecting
        // lines below it.
        if (isExpanded) {
            holder.v_bottom_line.setVisibility(View.INVISIBLE);
            holder.ivw_group_indicator.setImageResource(R.drawable.task_indicator_expand);

        } else {
            holder.ivw_group_indicator.setImageResource(R.drawable.task_indicator_collapse);
            // Collapsed groups show a divider except the last one. For example, with 3 groups only
            // positions 0 and 1 get the line.
            if (groupPosition < getGroupCount() - 1)
                holder.v_bottom_line.setVisibility(View.VISIBLE);
            else
                holder.v_bottom_line.setVisibility(View.INVISIBLE);

        }
        //非空判断
        V2LearningTaskGroupEntity mGroupEntity = groups.get(groupPosition);
        // The strings set here are format resources that take the user name and the create date as
        // arguments.
        if (mGroupEntity != null) {
            holder.task_name.setText(mGroupEntity.getTaskName());
            holder.tvw_create_user.setText(mContext.getResources().getString(R.string.task_send_people, mGroupEntity.getUserName()));
            holder.tvw_create_time.setText(mContext.getResources().getString(R.string.task_send_time, mGroupEntity.getCreateDate()));

        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * loadingFirstPage.
     *
     * @return currentPage
     */
    public int loadingFirstPage() {
        // Resets paging, so the next refresh replaces the whole list instead of appending to it.
        currentPage = 1;
        return currentPage;
    }

    /**
     * loadingNextPage.
     *
     * @return currentPage
     */
    public int loadingNextPage() {
        // Pre-increments, so the returned value is the page to request, and the next non-empty
        // refresh appends.
        return ++currentPage;
    }

    /**
     * getCurrentPage.
     *
     * @return currentPage
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Convenience form that always notifies the list view.
     */
    public void refresh(List<V2LearningTaskGroupEntity> list) {
        refresh(list, true);
    }

    public void refresh(List<V2LearningTaskGroupEntity> list, boolean isNotify) {
        // An empty result on page 1 clears the list. On a later page it returns early, keeping the
        // current data and skipping notification, as when a load runs past the last page.
        if (list == null || list.size() == 0) {
            if (currentPage != 1) {
                return;
            } else {
                groups.clear();
            }
        } else {
            // Non-empty data replaces the list on page 1 and is appended on later pages; entries
            // already present are not filtered out.
            if (currentPage == 1) {
                groups.clear();
            }
            groups.addAll(list);
        }
        // Passing isNotify as false lets a caller group several changes and then call
        // notifyDataSetChanged itself.
        if (isNotify)
            notifyDataSetChanged();
    }


    /**
     * Holds the child row views, looked up once per inflated layout, so rebinding a recycled row
     * needs no further lookups.
     */
    static class ViewHolderChild {
        private ImageView img_task_status;
        private TextView tvw_course_type;
        private TextView tvw_course_name;
        private View v_top_line;
        private View v_bottom_line;
        private View v_bottom_line_expand;

        public ViewHolderChild(View convertView) {
            this.tvw_course_type = (TextView) convertView.findViewById(R.id.tvw_course_type);
            this.tvw_course_name = (TextView) convertView.findViewById(R.id.tvw_course_name);
            this.v_top_line = convertView.findViewById(R.id.v_top_line);
            this.v_bottom_line = convertView.findViewById(R.id.v_bottom_line);
            this.v_bottom_line_expand = convertView.findViewById(R.id.v_bottom_line_expand);
            this.img_task_status = (ImageView) convertView.findViewById(R.id.img_task_status);
        }

    }

    /**
     * Holds the group row views, using the same reuse pattern as the child holder.
     */
    static class ViewHolderGroup {
        private TextView task_name, tvw_create_user;
        private View v_bottom_line;
        private TextView tvw_create_time;
        private ImageView ivw_group_indicator;

        public ViewHolderGroup(View convertView) {
            this.task_name = (TextView) convertView.findViewById(R.id.tvw_task_name);
            this.ivw_group_indicator = (ImageView) convertView.findViewById(R.id.ivw_group_indicator);
            this.tvw_create_user = (TextView) convertView.findViewById(R.id.tvw_create_user);
            this.tvw_create_time = (TextView) convertView.findViewById(R.id.tvw_create_time);
            this.v_bottom_line = convertView.findViewById(R.id.v_bottom_line);

        }

    }
}
