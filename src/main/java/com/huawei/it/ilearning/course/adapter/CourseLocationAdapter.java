/*
 * Shows zone entries in a RecyclerView, each row with a rounded image loaded through ImageLoader
 * and a name, and passes row clicks to one registered listener. The adapter holds its own list and
 * copies the caller's entries into it in the constructor and in refreshAdapter, so later changes
 * to the caller's list are not seen until refreshAdapter is called again. Because itemClick
 * receives only the clicked view, each row stores its zone id as a tag under R.id.tag_first for
 * the listener to read back.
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
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.v2.course.entity.V2CourseInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseLocationAdapter extends RecyclerView.Adapter<CourseLocationAdapter.ViewHolder>{


    /**
     * Only one listener is held; clicks are dropped while it is null.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }
    /**
     * 监听器接口
     */
    public interface OnItemClickListener {
        void itemClick(View v);
    }

    private Context context;
    /**
     * Never null and starts empty, so getItemCount is 0 before any data arrives.
     */
    private List<V2CourseInfoEntity.zoneList> list = new ArrayList<>();

    /**
     * A null list leaves the adapter empty instead of failing.
     */
    public CourseLocationAdapter(Context context,List<V2CourseInfoEntity.zoneList> list){
        this.context=context;
        if(list!=null){
            this.list.addAll(list);
        }
    }

    /**
     * Fills the holder from the entry at position and is reached only through onBindViewHolder.
     * The zone id put on lly_area is what a listener gets from v.getTag(R.id.tag_first).
     */
    public void getView(int position, ViewHolder viewHolder) {
        V2CourseInfoEntity.zoneList entity = list.get(position);
        ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.zoneIdsPic), viewHolder.id_iv_pic_area,Options.normarlRound(10));
        viewHolder.name.setText(entity.zoneIdsName);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置间距
        p.bottomMargin = (int) context.getResources().getDimension(
                R.dimen.dp_10);
        String id = entity.zoneIds;
        viewHolder.lly_area.setTag(R.id.tag_first,id);
        // A new click listener is set on every bind and replaces the one left from the row's
        // previous position.
        viewHolder.lly_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.itemClick(v);
            }
        });
    }

    /**
     * 展示
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lly_area;
        TextView name;
        ImageView id_iv_pic_area;

        public ViewHolder(View v) {
            super(v);
            this.lly_area = (LinearLayout) v.findViewById(R.id.lly_area);
            this.name = (TextView) v.findViewById(R.id.name);
            this.id_iv_pic_area = (ImageView) v.findViewById(R.id.id_iv_pic_area);
        }
    }

    @Override
    public CourseLocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.course_detail_fr_area_item, parent, false);
        CourseLocationAdapter.ViewHolder holder = new CourseLocationAdapter.ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseLocationAdapter.ViewHolder holder, int position) {
        getView(position,holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A null list is ignored and keeps the current entries; an empty list clears them and rebinds.
     */
    public void refreshAdapter(List<V2CourseInfoEntity.zoneList> lists) {
        if (lists != null) {
            list.clear();
            list.addAll(lists);
            this.notifyDataSetChanged();
        }
    }
}
