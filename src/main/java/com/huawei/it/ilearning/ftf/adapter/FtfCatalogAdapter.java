/*
 * Displays a schedule as a RecyclerView of groups, where each group row holds a LinearLayout that
 * the adapter fills by hand with one child view per entry in the group's cList. The adapter keeps
 * its own list: the constructor copies the supplied groups into it, and refresh replaces them and
 * redraws everything. On each bind, the group's child views are removed and rebuilt from scratch,
 * so recycled rows never keep another group's entries.
 */
package com.huawei.it.ilearning.ftf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.entity.V2FtfCatalogEntity;
import com.huawei.it.ilearning.ftf.entity.V2FtfCatalogGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class FtfCatalogAdapter extends RecyclerView.Adapter<FtfCatalogAdapter.GroupViewHoder> {

    private OnItemClickListener listener;
    /**
     * Positions passed to onBindViewHolder and getItem index this list.
     */
    public List<V2FtfCatalogGroupEntity> datas = new ArrayList<V2FtfCatalogGroupEntity>();
    private int selectedGroup = -1;
    private Context mContext;
    public static final String SECTION_JB_DIR = "dir";

    /**
     * A null or empty list leaves datas empty, so the adapter starts with zero rows.
     */
    public FtfCatalogAdapter(Context context, List<V2FtfCatalogGroupEntity> data) {
        mContext = context;
        if (data != null && data.size() > 0) {
            datas.addAll(data);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public GroupViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ftf_topic_detail, null);
        GroupViewHoder vh = new GroupViewHoder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(GroupViewHoder holder, int position) {
        V2FtfCatalogGroupEntity v2cc = datas.get(position);
        setGroupData(holder, v2cc, position);
    }

    public V2FtfCatalogGroupEntity getItem(int pos) {
        return datas.get(pos);
    }

    private void setGroupData(GroupViewHoder vh, V2FtfCatalogGroupEntity v2cc, int position) {
        // cList must be non-null. When it is empty, the child container is still cleared so a
        // recycled holder does not show the previous group's entries.
        if (v2cc.cList.size() > 0) {
            setdata(vh, v2cc.cList, position);
        } else {
            vh.lly_child.removeAllViews();
        }

    }

    private void setdata(GroupViewHoder gvh, List<V2FtfCatalogEntity> Chapters, final int position) {
        // Clearing first stops a rebind from appending a second copy of the same entries.
        gvh.lly_child.removeAllViews();
        for (int i = 0; i < Chapters.size(); i++) {
            V2FtfCatalogEntity entity = Chapters.get(i);

            // Child views are inflated fresh on every bind and are not recycled. ViewHoder only
            // bundles their view lookups.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_ftf_topic_detail, null);
            ViewHoder vh = new ViewHoder(view);
            // Only the first entry shows the label. For example, a group of three entries with
            // dayNo 2 shows "Day 2" on the first row, and the other two keep the label's space
            // through INVISIBLE so their columns stay aligned.
            if (i == 0) {
                vh.tvw_dir.setText("Day " + entity.dayNo);
                vh.tvw_dir.setVisibility(View.VISIBLE);
            } else {
                vh.tvw_dir.setVisibility(View.INVISIBLE);
            }
            // For example, startTime "09:00" and endTime "10:30" give "09:00 ~ 10:30". A null
            // value is printed as "null" by string concatenation.
            vh.tvw_time.setText(entity.startTime + " ~ " + entity.endTime);
            vh.tvw_title.setText(entity.activity);
            vh.tvw_teacher.setText(entity.lecturer);
            gvh.lly_child.addView(view);
        }

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }


    /**
     * Unlike the constructor, this does not guard against null; addAll(null) throws a
     * NullPointerException.
     */
    public void refresh(List<V2FtfCatalogGroupEntity> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void groupClick(int groupPosition, boolean isExpanded);

        void itemClick(int groupPosition, int position);
    }

    static class ViewHoder extends RecyclerView.ViewHolder {
        public TextView tvw_dir;
        public TextView tvw_time;
        public TextView tvw_title;
        public TextView tvw_teacher;

        public ViewHoder(View itemView) {
            super(itemView);
            tvw_dir = (TextView) itemView.findViewById(R.id.tvw_dir);
            tvw_time = (TextView) itemView.findViewById(R.id.tvw_time);
            tvw_title = (TextView) itemView.findViewById(R.id.tvw_title);
            tvw_teacher = (TextView) itemView.findViewById(R.id.tvw_teacher);

        }

    }

    static class GroupViewHoder extends RecyclerView.ViewHolder {

        public LinearLayout lly_child;

        public GroupViewHoder(View itemView) {
            super(itemView);
            lly_child = (LinearLayout) itemView.findViewById(R.id.lly_child);
        }

    }


}
