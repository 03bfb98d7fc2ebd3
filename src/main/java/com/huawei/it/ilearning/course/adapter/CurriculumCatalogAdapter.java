/*
 * Shows a course catalog as a RecyclerView of top-level chapter entries: entries whose
 * resourceType is "dir" are expandable groups and all others are single leaf rows. At most one
 * group is expanded at a time, held in selectedGroup with -1 for none; tapping a group header
 * toggles it, reports the new state through groupClick and rebinds every row with
 * notifyDataSetChanged. Child rows are not adapter items: setdata inflates them into the group's
 * lly_child on each bind, and lly_child is shown only for the expanded group. Leaf rows report
 * itemClick(position, -1), while child rows report the group position and child index.
 */
package com.huawei.it.ilearning.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.course.R;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.util.ArrayList;
import java.util.List;

public class CurriculumCatalogAdapter extends RecyclerView.Adapter<CurriculumCatalogAdapter.GroupViewHoder> {

    /**
     * Public and changeable from outside; an entry's index here is the group index passed to both
     * callbacks.
     */
    public List<V2CourseChaptersEntity> datas = new ArrayList<>();
    private Context mContext;
    //目录
    public final static String SECTION_JB_DIR = "dir";
    private OnItemClickListener listener;
    /**
     * Holds an adapter position, not an entry, so after refresh replaces datas the same index
     * stays expanded.
     */
    private int selectedGroup=-1;

    /**
     * A null list leaves the adapter empty.
     */
    public CurriculumCatalogAdapter(Context context, List<V2CourseChaptersEntity> data){
        mContext=context;
        if(data!=null){
            datas.addAll(data);
        }
    }

    /**
     * 监听器接口
     */
    public interface OnItemClickListener {
        /**
         * childIndex is -1 when the tap came from a top-level leaf row and not from a group's
         * child.
         */
        void itemClick(int groupIndex,int childIndex);
        /**
         * selected is true when the group was just expanded and false when it was just collapsed.
         */
        void groupClick(int groupIndex,boolean selected);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    @Override
    public GroupViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the layout root's layout_ attributes are not applied to the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.curriculum_topic_detail, null);
        GroupViewHoder vh=new GroupViewHoder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(GroupViewHoder holder, int position) {
        V2CourseChaptersEntity v2cc=datas.get(position);
        setGroupData(holder,v2cc,position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Does no bounds check, so a pos outside datas throws IndexOutOfBoundsException.
     */
    public V2CourseChaptersEntity getItem(int pos){
        return datas.get(pos);
    }

    /**
     * The bottom divider details2 is hidden only on the last row when that row is not the expanded
     * group; e.g. with 5 entries and selectedGroup 4, row 4 still shows it.
     */
    private void setGroupData(GroupViewHoder vh, V2CourseChaptersEntity v2cc, final int position) {
        if (datas.size() - 1 == position && position != selectedGroup) {
            vh.details2.setVisibility(View.INVISIBLE);
        } else {
            vh.details2.setVisibility(View.VISIBLE);
        }
        if(SECTION_JB_DIR.equals(v2cc.resourceType)) {
            //目录
            vh.lly_listener.setVisibility(View.GONE);
            vh.lly_group.setVisibility(View.VISIBLE);
            // The divider under a group header shows only when the group is expanded and is not
            // the last row.
            if ((position == selectedGroup) && (position != getItemCount() - 1)) {
                vh.details.setVisibility(View.VISIBLE);
            } else {
                vh.details.setVisibility(View.GONE);
            }
            vh.tvw_group.setText(v2cc.sectionName);
            // The arrow and lly_child both follow selectedGroup, so the full rebind after a tap
            // redraws every row to match it.
            vh.img_expand.setImageDrawable(mContext.getResources().getDrawable((position==selectedGroup)?R.drawable.content_arrow_up:R.drawable.content_arrow_down));
            vh.lly_child.setVisibility((position==selectedGroup)?View.VISIBLE:View.GONE);
            // Children are rebuilt for collapsed groups too and stay hidden through lly_child's
            // visibility.
            setdata(vh, v2cc.subSectionList, position);
            // position is the value from this bind; since every tap ends in notifyDataSetChanged,
            // all rows are rebound and the captured positions stay current.
            vh.lly_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if(listener!=null) {
                    // Tapping another group makes it the only expanded one; tapping the expanded
                    // group sets -1. With no listener the tap changes nothing.
                    if(selectedGroup!=position) {
                        selectedGroup = position;
                        // The arrow is set at once, and the rebind that follows sets it again from
                        // selectedGroup.
                        vh.img_expand.setImageDrawable(mContext.getResources().getDrawable(R.drawable.content_arrow_up));
                        listener.groupClick(position, true);
                    }else{
                        selectedGroup =-1;
                        vh.img_expand.setImageDrawable(mContext.getResources().getDrawable(R.drawable.content_arrow_down));
                        listener.groupClick(position, false);
                    }
                    // A full rebind is needed so the previously expanded row also collapses and
                    // the divider rules are checked again.
                    notifyDataSetChanged();
                }
                }
            });
        }else {
            vh.lly_listener.setVisibility(View.VISIBLE);
            vh.lly_group.setVisibility(View.GONE);
            vh.details_test1.setText(v2cc.sectionName);
            // islearned 0 shows no check mark; any other value shows it.
            if (v2cc.islearned == 0) {
                vh.details_img1.setImageResource(android.R.color.transparent);
            } else {
                vh.details_img1.setImageResource(R.drawable.content_icon_check);
            }
            final String resourceType = v2cc.resourceType;
            // Picks the type icon from resourceType; where no branch sets an image, the view keeps
            // the one from its previous bind.
            if ("video".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_video);
            } else if ("doc".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_doc);
            } else if ("text".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_text);
            } else if ("multi-pic".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_pic);
            } else if ("test".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_test);
            } else if ("exam".equals(resourceType)) {
            } else if ("zip".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_web);
            }
            // The position is read back from the tag on tap and reported as itemClick(position,
            // -1).
            vh.lly_listener.setTag(R.id.tag_first,position);
            vh.lly_listener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int gIndex = (int) v.getTag(R.id.tag_first);
                    listener.itemClick(gIndex,-1);
                }
            });
        }
    }
    /**
     * Clears lly_child and inflates one row per sub-section, tagging each row with the group
     * position (tag_first) and its child index (tag_second). Chapters must be non-null; an empty
     * list leaves lly_child empty.
     */
    private void setdata(GroupViewHoder gvh, List<V2CourseChaptersEntity>Chapters,int position) {
        gvh.lly_child.removeAllViews();
        for(int i=0;i<Chapters.size();i++) {
            V2CourseChaptersEntity v2cc=Chapters.get(i);
            // Child rows are plain views, rebuilt on each call and never recycled; ViewHoder only
            // holds their view lookups.
            View view = LayoutInflater.from(mContext).inflate(R.layout.curriculum_detail, null);
            ViewHoder vh=new ViewHoder(view);
            vh.details_test1.setText(v2cc.sectionName);
            if (v2cc.islearned == 0) {
                vh.details_img1.setImageResource(android.R.color.transparent);
            } else {
                vh.details_img1.setImageResource(R.drawable.content_icon_check);
            }
            final String resourceType = v2cc.resourceType;
            if ("video".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_video);
            } else if ("doc".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_doc);
            } else if ("text".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_text);
            } else if ("multi-pic".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_pic);
            } else if ("test".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_test);
            } else if ("exam".equals(resourceType)) {
            } else if ("zip".equals(resourceType)) {
                vh.details_img01.setImageResource(R.drawable.icon_type_web);
            }
            vh.lly_listener.setTag(R.id.tag_first,position);
            vh.lly_listener.setTag(R.id.tag_second,i);
            vh.lly_listener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int gIndex = (int) v.getTag(R.id.tag_first);
                    int cIndex = (int) v.getTag(R.id.tag_second);
                    listener.itemClick(gIndex,cIndex);
                }
            });
            // Only the last child hides its bottom divider; e.g. with 3 children, indices 0 and 1
            // show it and 2 hides it.
            if ((Chapters.size() - 1 == i)) {
                vh.details2.setVisibility(View.INVISIBLE);
            } else {
                vh.details2.setVisibility(View.VISIBLE);
            }
            gvh.lly_child.addView(view);
        }
    }
    /**
     *目录
     */
    static class GroupViewHoder extends RecyclerView.ViewHolder {

        public LinearLayout lly_group;
        public LinearLayout lly_child;
        public ImageView img_expand;
        public TextView tvw_group;
        public View details2;
        public View details;
        public LinearLayout lly_listener;
        public ImageView details_img01;
        public TextView details_test1;
        public ImageView details_img1;
        public View details3;

        /**
         * Looks up the views for both the group header and the leaf row, because one layout serves
         * both kinds and setGroupData switches between lly_group and lly_listener.
         */
        public GroupViewHoder(View itemView) {
            super(itemView);
            lly_group = (LinearLayout) itemView.findViewById(R.id.lly_group);
            lly_child = (LinearLayout) itemView.findViewById(R.id.lly_child);
            img_expand = (ImageView) itemView.findViewById(R.id.img_expand);
            tvw_group = (TextView) itemView.findViewById(R.id.tvw_group);
            details2 = itemView.findViewById(R.id.img_line_bottom_heng);
            details = itemView.findViewById(R.id.line_bottom_heng);
            lly_listener = (LinearLayout) itemView.findViewById(R.id.lly_listener);
            details_img01 = (ImageView) itemView.findViewById(R.id.details_img01);
            details_test1 = (TextView) itemView.findViewById(R.id.details_test1);
            details_img1 = (ImageView) itemView.findViewById(R.id.img_type_icon);
            details3 = itemView.findViewById(R.id.img_line_bottom_heng_child);
        }
    }

    static class ViewHoder extends RecyclerView.ViewHolder {

        public LinearLayout lly_listener;
        public ImageView details_img01;
        public TextView details_test1;
        public ImageView details_img1;
        public View details2;

        /**
         * Holds the views of one inflated child row; setdata uses it only to reach them.
         */
        public ViewHoder(View itemView) {
            super(itemView);
            lly_listener = (LinearLayout) itemView.findViewById(R.id.lly_listener);
            details_img01 = (ImageView) itemView.findViewById(R.id.details_img01);
            details_test1 = (TextView) itemView.findViewById(R.id.details_test1);
            details_img1 = (ImageView) itemView.findViewById(R.id.img_type_icon);
            details2 = itemView.findViewById(R.id.img_line_bottom_heng);
        }
    }

    /**
     * Unlike the constructor, this calls addAll with list unchecked, so it must be non-null.
     * selectedGroup is not reset, so the same index stays expanded.
     */
    public void refresh(List<V2CourseChaptersEntity> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
