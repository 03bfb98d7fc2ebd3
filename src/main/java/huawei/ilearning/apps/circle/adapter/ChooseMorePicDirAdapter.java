/*
 * A list adapter for image folders: each row shows the folder name, its image count followed by
 * the l_share_choose_pic_dir string, and a thumbnail of the folder's first image. Thumbnails are
 * loaded through the same ImageLoader singleton with the same arguments that the picture grid
 * uses.
 */
package huawei.ilearning.apps.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;

import huawei.ilearning.apps.circle.service.entity.ImageFloder;
import huawei.ilearning.apps.circle.utils.ImageLoader;

import java.util.List;

public class ChooseMorePicDirAdapter extends PublicAdapter<ImageFloder> {

    ViewHolder holder = null;

    public ChooseMorePicDirAdapter(Context context, List<ImageFloder> mDatas) {
        super(context, mDatas);
    }

    public class ViewHolder {

        public ViewHolder(View v) {
            IOCUtils.inject(this, v);
        }

        @ViewInject(R.id.id_dir_item_image)
        ImageView id_dir_item_image;
        @ViewInject(R.id.id_dir_item_count)
        TextView id_dir_item_count;
        @ViewInject(R.id.id_dir_item_name)
        TextView id_dir_item_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row view is inflated only when none is recycled, and its holder is kept in the view's
        // tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_pic_more_list_dir_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.id_dir_item_name.setText(getItem(position).getName());
        // The count is concatenated with the resource text; for 12 images the row shows "12"
        // followed by that string.
        holder.id_dir_item_count.setText(getItem(position).getCount()
                + mContext.getString(R.string.l_share_choose_pic_dir));
        // Only getFirstImagePath is loaded, so the row's thumbnail is that one image.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                getItem(position).getFirstImagePath(), holder.id_dir_item_image);

        return convertView;

    }

}
