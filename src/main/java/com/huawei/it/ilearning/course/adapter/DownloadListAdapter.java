/*
 * Shows each course chapter as a row with a checkbox for choosing what to download, and keeps the
 * choices by row position in a SparseBooleanArray. Outside code writes to it through putStateMap,
 * reads it through getSBooleanArray and resets it with cleancheckMap. getView builds each row,
 * setdata fills in the section name and locks the checkbox for types that can't be downloaded, and
 * changeState restores the stored choice.
 */
package com.huawei.it.ilearning.course.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.download.ResourceHelper;
import com.huawei.it.ilearning.libray.download.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.download.entity.DownloadResourceRecord;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.util.List;

/**
 * 下载页面listview显示adaper
 */
public class DownloadListAdapter extends BasicAdapter<V2CourseChaptersEntity> {
    private static final String TAG = DownloadListAdapter.class.getSimpleName();
    /**
     * Keyed by list position, not by chapter; a position never stored reads as false, so rows
     * start unchecked. getSBooleanArray hands out this same instance, so callers see later
     * changes.
     */
    private SparseBooleanArray checkMap = new SparseBooleanArray(); // 存放含有Checkbox的item的选中状态
    private List<DownloadResourceRecord> resourceRecords;
    private DownloadInfoBiz biz;

    public DownloadListAdapter(Context context, List<DownloadResourceRecord> resourceRecords) {
        super(context);
        this.resourceRecords = resourceRecords;
    }

    // 添加item的选中状态存入CheckMap
    public void putStateMap(int putposition, boolean putflag) {
        checkMap.put(putposition, putflag);
    }

    // 返回CheckMap提供给外部调用
    public SparseBooleanArray getSBooleanArray() {
        return this.checkMap;
    }

    // 清空条目状态
    public void cleancheckMap() {
        // After clearing, every row reads as unchecked the next time it is drawn.
        checkMap.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder vh = new ViewHoder();
        // A new row is inflated on every call and convertView is never reused, so no check state
        // or visibility carries over from an earlier row.
        View view = inflater.inflate(R.layout.download_select_detail, null);
        // 获取item中的CheckBox控件
        vh.download_select_one = (CheckBox) view.findViewById(R.id.download_select_one);
        vh.details_test1 = (TextView) view.findViewById(R.id.details_test1);
        vh.details_img1 = (ImageView) view.findViewById(R.id.img_type_icon);
        vh.details1 = (ImageView) view.findViewById(R.id.img_line_bottom_shu);
        vh.details2 = (ImageView) view.findViewById(R.id.img_line_bottom_heng);


        // The last row hides only the horizontal bottom line, while the vertical line keeps the
        // visibility set in the layout.
        if (datas.size() - 1 == position) {
            vh.details2.setVisibility(View.INVISIBLE);
        } else {
            vh.details1.setVisibility(View.VISIBLE);
            vh.details2.setVisibility(View.VISIBLE);
        }
        final V2CourseChaptersEntity v2cc = datas.get(position);// 取得当前条目的相关信息
        setdata(vh, v2cc);
        // 改变checkbox状态
        changeState(position, vh);
        // Downloaded chapters keep the check state that changeState already set but show the
        // disabled checkbox image.
        if (v2cc.isdownloaded) {
            vh.download_select_one.setButtonDrawable(mContext.getResources()
                    .getDrawable(R.drawable.download_sel_disable));
        } else {
            // 设置CheckBox初始状态
            vh.download_select_one.setChecked(getSBooleanArray().get(position));
        }
        return view;
    }

    private void changeState(final int position, ViewHoder vh) {
        // 判断条目选中状态提取出来
        Boolean checked = checkMap.get(position);
        // SparseBooleanArray.get gives false for a position never stored, and that value is boxed
        // into checked.
        vh.download_select_one.setChecked(checked);

    }

    private void setdata(ViewHoder vh, V2CourseChaptersEntity v2cc) {
        vh.details_test1.setText(v2cc.sectionName);
        String resourceType = v2cc.resourceType;
        if (!ResourceHelper.isSupportDownLoadType(resourceType)) {
            // Rows of unsupported types can't be toggled by touch, though changeState still
            // applies their stored state after this.
            vh.download_select_one.setClickable(false);
            vh.download_select_one.setButtonDrawable(mContext.getResources()
                    .getDrawable(R.drawable.download_sel_disable));
        }

    }

    static class ViewHoder {
        CheckBox download_select_one;
        TextView details_test1;
        ImageView details_img1;
        ImageView details1, details2;
    }

}
