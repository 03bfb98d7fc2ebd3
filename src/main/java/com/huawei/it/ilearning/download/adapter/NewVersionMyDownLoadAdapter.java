/*
 * Binds download course records into list rows that show a cover image, a title and a
 * downloaded-count line, with an optional selection checkbox on each row. Two boolean maps keyed
 * by list position drive selection. Callers choose which rows show the checkbox through
 * putStateVisibleMap. The checkbox listener writes each toggle into the selection map, which
 * getSBooleanArray exposes and cleancheckMap resets. Positions missing from either map read as
 * false, so rows start unchecked with the checkbox hidden.
 */
package com.huawei.it.ilearning.download.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.download.R;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.download.entity.DownloadCourseRecord;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewVersionMyDownLoadAdapter extends BasicAdapter<DownloadCourseRecord> {
    /**
     * Display width in pixels, read from the display metrics in the constructor; 720 is only the
     * initial value before that assignment.
     */
    private int screenWidth = 720;
    
    /**
     * Selected state by list position. getSBooleanArray returns this same object, so callers see
     * every toggle as it happens.
     */
    private SparseBooleanArray checkMap = new SparseBooleanArray();
    
    /**
     * Checkbox visibility by list position, filled only through putStateVisibleMap.
     */
    private SparseBooleanArray checkvisibleMap = new SparseBooleanArray();
    
    public NewVersionMyDownLoadAdapter(Context context) {
        super(context);
        this.mContext = context;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        inflater = LayoutInflater.from(context);
        screenWidth = dm.widthPixels;
    }
    
    public void putStateMap(int p, boolean b) {
        checkMap.put(p, b);
    }
    
    public void putStateVisibleMap(int p, boolean b) {
        checkvisibleMap.put(p, b);
    }
    
    public SparseBooleanArray getSBooleanArray() {
        return checkMap;
    }
    
    public void cleancheckMap() {
        checkMap.clear();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.newversion_mydownload_item, null);
            holder.newversion_record_image = (ImageView) convertView.findViewById(R.id.newversion_record_image);
            holder.newversion_record_title = (TextView) convertView.findViewById(R.id.newversion_record_title);
            holder.newversion_record_count = (TextView) convertView.findViewById(R.id.newversion_record_time);
            holder.taotao = (RelativeLayout) convertView.findViewById(R.id.taotao);
            holder.download_select = (CheckBox) convertView.findViewById(R.id.download_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row's current position is stored on the checkbox on every bind, so a recycled view's
        // listener writes to the row now shown rather than the one the view was first created for.
        holder.download_select.setTag(R.id.tag_first, position);
        // The listener is installed before setChecked below, so restoring a stored state fires it
        // with that same value and the map is left unchanged.
        holder.download_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int p = (Integer) buttonView.getTag(R.id.tag_first);
                putStateMap(p, isChecked);
            }
        });
        // SparseBooleanArray returns false for a missing key, so a row never toggled is unchecked
        // and white; checked rows get the gray_rever background.
        Boolean isselect = checkMap.get(position);
        holder.download_select.setChecked(isselect);
        if (isselect) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_rever));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        Boolean isvisible = checkvisibleMap.get(position);
        if (isvisible) {
            holder.download_select.setVisibility(View.VISIBLE);
        } else {
            holder.download_select.setVisibility(View.GONE);
        }
        DownloadCourseRecord entity = datas.get(position);
        ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.getCoursecover()), holder.newversion_record_image,
                Options.normalNoLoading());
        holder.newversion_record_title.setText(entity.getCousrsename());
        // A null count is shown as zero downloaded items instead of printing null into the text.
        String count = entity.getDownlaodcoursecount();
        String hasdownloadcount;
        if (count == null) {
            hasdownloadcount = "已经下载0个课件";
        } else {
            hasdownloadcount = "已经下载" + count + "个课件";
        }
        holder.newversion_record_count.setTextColor(mContext.getResources().getColor(R.color.gray));
        holder.newversion_record_count.setText(hasdownloadcount);
        return convertView;
    }
    
    private final class ViewHolder {
        private ImageView newversion_record_image;
        private TextView newversion_record_title;
        private TextView newversion_record_count;
        private RelativeLayout taotao;
        private CheckBox download_select;
    }
    
}
