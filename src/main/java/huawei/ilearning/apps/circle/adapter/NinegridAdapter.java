/*
 * Shows a list of image addresses as square cells inside a NoScrollGridView, loading each through
 * loadCircleImage at middle size. The cell side is derived from the given width and the grid's
 * right padding the first time a cell is inflated. The result is shared by every later cell.
 */
package huawei.ilearning.apps.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.PublicConst;

import huawei.ilearning.apps.circle.view.NoScrollGridView;

import java.util.List;

public class NinegridAdapter extends PublicAdapter<String> {
    public NinegridAdapter(Context context, List<String> datas,int gridviewWidth) {
        super(context, datas);
        this.gridviewWidth = gridviewWidth;
    }
    int gridviewWidth = 0;
    int paddingRight = 0;
    int weidth = 0;

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.faction_topic_pic, null);
            holder.pic_image = (AsyImageView) convertView.findViewById(R.id.ivw_topic);
            // The parent must be a NoScrollGridView. The side is gridviewWidth minus a third of
            // the right padding, e.g. (300*3 - 30)/3 = 290.
            NoScrollGridView gridView = (NoScrollGridView) parent;
            paddingRight = gridView.getPaddingRight();
            weidth = (gridviewWidth * 3 - paddingRight) / 3;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A non-positive side leaves the layout's own size in place.
        if (weidth > 0) {
            holder.pic_image.getLayoutParams().width = weidth;
            holder.pic_image.getLayoutParams().height = weidth;
        }

            holder.pic_image.bSquareScale = true;
            holder.pic_image.edgeLength = weidth;
            holder.pic_image.loadCircleImage(datas.get(position), PublicConst.Size.MIDDLE_PIC);

        return convertView;
    }

    public class ViewHolder {
        public AsyImageView pic_image;
    }
}
