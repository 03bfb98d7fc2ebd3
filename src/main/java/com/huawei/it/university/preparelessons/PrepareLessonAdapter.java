/*
 * Feeds an expandable list with lesson-preparation courses. Each group is a course row showing
 * name, version and author, and its children are one title row with the attachment count followed
 * by one row per attachment. The adapter also keeps the page number for paged loading: callers set
 * it with loadFirstPage or loadNextPage before fetching, and refresh then replaces the list on
 * page 1 or appends to it on later pages. Child rows use two view types, so a recycled view is
 * always paired with the matching layout and holder tag.
 */
package com.huawei.it.university.preparelessons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.university.R;
import com.huawei.it.university.preparelessons.entity.CourseAttachmentBean;
import com.huawei.it.university.preparelessons.entity.PrepareResultEntity;

import java.util.ArrayList;
import java.util.List;

public class PrepareLessonAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<PrepareResultEntity> groups = null;
    private LayoutInflater inflater;

    /**
     * Starts at 1 and is read by refresh to choose between replacing and appending, so it must be
     * set before refresh is called with a page's results.
     */
    private int currentPage = 1;

    public int loadFirstPage() {
        currentPage = 1;
        return currentPage;
    }

    public int loadNextPage() {
        // There is no upper bound; the caller decides when there are no more pages.
        currentPage++;
        return currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public PrepareLessonAdapter(Context context) {
        this(context, null);
    }

    public PrepareLessonAdapter(Context context, List<PrepareResultEntity> data) {
        this.mContext = context;

        // A null list is replaced by an empty one so that size and clear calls work. A non-null
        // list is kept as given, not copied, so refresh changes the caller's list too.
        if (data == null) {
            groups = new ArrayList<PrepareResultEntity>();
        } else {
            groups = data;
        }

        this.inflater = LayoutInflater.from(context);
    }

    public List<PrepareResultEntity> getData() {
        return groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * 每组首行为文档数量标题，其后为附件
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts one extra child for the title row: a course with 3 attachments gives 4 children,
        // a null course gives only the title, and an empty group list gives 0.
        return EmptyHelper.isEmpty(groups) ? 0
                : groups.get(groupPosition) == null ? 1 : groups.get(
                groupPosition).getCourseAttachment().size() + 1;
    }

    /**
     * Must equal the number of distinct values getChildType returns, 0 and 1, so that the list
     * recycles child views by type.
     */
    final int childTypeCount = 2;
    final int child_type_title = 0;
    final int child_type_content = 1;

    @Override
    public int getChildTypeCount() {
        return childTypeCount;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Only the first child of each group is the title row; every later position is an
        // attachment.
        return (childPosition == 0) ? child_type_title : child_type_content;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCourseAttachment().get(
                childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder = null;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.prepare_lessons_group_items, null);
            holder = new ViewHolderGroup(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        PrepareResultEntity entity = groups.get(groupPosition);
        // A null course leaves the reused view's previous text in place.
        if (entity != null) {
            holder.course_name.setText(entity.getCourseName());
            holder.tvw_course_version.setText(entity.getCourseVersion());
            holder.tv_auther.setText(entity.getCourseAuthor());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The type is worked out before inflating, so that a new view and a reused view both pick
        // the matching holder.
        int childType = getChildType(groupPosition, childPosition);
        ViewHolderChild holderChild = null;
        ViewHolderChildTitle holderChildTitle = null;
        if (convertView == null) {
            // 根据加载数据的数据类型加载多个布局
            if (childType == child_type_title) {
                convertView = inflater
                        .inflate(R.layout.prepare_lessons_child_title, null);
                holderChildTitle = new ViewHolderChildTitle(convertView);

                // Each holder type is stored under its own tag key, so a reused view is read back
                // with the key for its type.
                convertView.setTag(R.id.tag_first, holderChildTitle);
            } else {
                convertView = inflater
                        .inflate(R.layout.prepare_lessons_items, null);
                holderChild = new ViewHolderChild(convertView);
                convertView.setTag(R.id.tag_second, holderChild);
            }

        } else {
            if (childType == child_type_title) {
                holderChildTitle = (ViewHolderChildTitle) convertView
                        .getTag(R.id.tag_first);
            } else {
                holderChild = (ViewHolderChild) convertView
                        .getTag(R.id.tag_second);
            }

        }
        // A count of 1 or less means the course has no attachments or is null; then only the title
        // can appear and it shows 0 documents.
        if (this.getChildrenCount(groupPosition) <= 1) { // 判断二级菜单是否为空
            if (childType == child_type_title) {
                String text = String.format(mContext.getResources()
                        .getString(R.string.str_documents), "0");
                holderChildTitle.tv_course_count.setText(text);
            }
        } else {
            if (childType == child_type_title) {
                int size = groups.get(groupPosition).getCourseAttachment().size();
                String text = String.format(mContext.getResources()
                        .getString(R.string.str_documents), size + "");
                holderChildTitle.tv_course_count.setText(text);
            } else {// 显示文档内容
                // The index is shifted by one because position 0 is the title, so child 1 shows
                // attachment 0.
                CourseAttachmentBean itemData = groups.get(groupPosition).getCourseAttachment().get(childPosition - 1);
                if (itemData != null) {
                    holderChild.tv_content.setText(itemData.getResName());
                    String type = itemData.getResType();
                    // Only "word", "excel", "pdf" and "ppt" set an icon; any other type leaves the
                    // image background as it was.
                    if (EmptyHelper.isNotEmpty(type)) {
                        if ("word".equals(type))
                            holderChild.iv_type_img.setBackgroundResource(R.drawable.icon_doc);
                        else if ("excel".equals(type))
                            holderChild.iv_type_img.setBackgroundResource(R.drawable.icon_exc);
                        if ("pdf".equals(type))
                            holderChild.iv_type_img.setBackgroundResource(R.drawable.icon_pdf);
                        else if ("ppt".equals(type))
                            holderChild.iv_type_img.setBackgroundResource(R.drawable.icon_ppt);
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolderGroup {
        private TextView course_name;
        private TextView tv_auther;
        private TextView tvw_course_version;

        public ViewHolderGroup(View convertView) {
            course_name = (TextView) convertView
                    .findViewById(R.id.tvw_course_name);
            tvw_course_version = (TextView) convertView.findViewById(R.id.tvw_course_version);
            tv_auther = (TextView) convertView.findViewById(R.id.tv_auther);
        }

    }

    static class ViewHolderChildTitle {
        private TextView tv_course_count;

        public ViewHolderChildTitle(View convertView) {
            tv_course_count = (TextView) convertView
                    .findViewById(R.id.tv_course_count);
        }
    }

    static class ViewHolderChild {
        private TextView tv_content;
        private TextView tv_course_count;
        private ImageView iv_type_img;

        public ViewHolderChild(View convertView) {
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_course_count = (TextView) convertView
                    .findViewById(R.id.tv_course_count);
            iv_type_img = (ImageView) convertView.findViewById(R.id.iv_type_img);
        }
    }

    public void refresh(List<PrepareResultEntity> list) {

        // An empty or null result on page 1 clears the list and notifies; on any later page it
        // leaves the list and the view unchanged.
        if (list == null || list.size() == 0) {

            if (currentPage == 1) { //第一页的时候，直接清空列表
                groups.clear();
                notifyDataSetChanged();
                return;
            } else { // 除去第一页，其余页数据返回为空时，不需要处理
                return;
            }
        }

        // 如果是第一页，刷新数据
        if (currentPage == 1) {
            // Page 1 replaces the old groups, while later pages append: 10 results on page 1 and
            // then 10 on page 2 give 20 groups.
            groups.clear();
        }

        groups.addAll(list);
        notifyDataSetChanged();
    }
}
