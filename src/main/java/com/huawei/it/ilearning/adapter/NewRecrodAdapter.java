/*
 * Fills the rows of a learning record list. Each row shows the record's cover, loaded through the
 * image loader, together with the course name and the last learned date of the entry at that
 * position.
 */
package com.huawei.it.ilearning.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.entity.V2LearningRecordEntity2;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.records.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 学习记录列表: cover, course name and the date last learned, paged by the base adapter.
 */
public class NewRecrodAdapter extends BasicAdapter<V2LearningRecordEntity2> {

    public NewRecrodAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its contents are rebound. The child views are
        // looked up again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newversion_record_item, null);
        }
        V2LearningRecordEntity2 entity = datas.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.newversion_record_image);
        // Passing the row's own ImageView lets the loader replace an earlier request made for the
        // same recycled row.
        ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.cover), image, Options.normalNoLoading());
        ((TextView) convertView.findViewById(R.id.newversion_record_title)).setText(entity.courseName);
        ((TextView) convertView.findViewById(R.id.newversion_record_time)).setText(entity.lastLearnDate);
        return convertView;
    }
}
