/*
 * Shows a grid of pictures decoded from file paths, with an add-picture cell at the end while
 * fewer than 9 are present. refresh appends the placeholder entry and sets noMore; whenever noMore
 * is false, getView draws the last position as the plus drawable instead of a file. Every cell is
 * sized from gridviewWidth, computed once in the constructor.
 */
package huawei.ilearning.apps.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.PublicConst;

import java.util.List;

public class FactionTopicAdapter extends PublicAdapter<String> {
    public FactionTopicAdapter(Context context, List<String> datas, float gridviewWidth) {
        super(context, datas);

        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;

        // gridviewWidth is a fraction of the screen width, e.g. 0.25 on a 1080 px screen gives 270
        // px; zero or below means the full width.
        if (gridviewWidth <= 0) {
            this.gridviewWidth = windowWidth;
        } else {
            this.gridviewWidth = (int) (windowWidth * gridviewWidth);
        }
    }

    private int gridviewWidth = 0;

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
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.faction_topic_pic, null);
            holder.pic_image = (AsyImageView) convertView.findViewById(R.id.ivw_topic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The plus cell scales freely up to gridviewWidth; picture cells are square, rounded and
        // gridviewWidth on a side, decoded at the mini picture size.
        if (!noMore && position == datas.size() - 1) {
            holder.pic_image.bSquareScale = false;
            holder.pic_image.isAutoScale = true;
            holder.pic_image.autoMaxWidth = gridviewWidth;
            holder.pic_image.setImageViewForPublishTopic(BitmapFactory.decodeResource(convertView.getResources(), R.drawable.pic_pick_plus));
        } else {
            holder.pic_image.bSquareScale = true;
            holder.pic_image.isAutoScale = false;
            holder.pic_image.isNeedRoundCorner = true;
            holder.pic_image.edgeLength = gridviewWidth;
            Bitmap bitmap = BitmapUtil.decodeFile(getItem(position), BitmapUtil.getBitmapWidthAndHeight(PublicConst.Size.MINI_PIC));
            holder.pic_image.setImageViewForPublishTopic(bitmap);
        }
        return convertView;
    }

    /**
     * Read by getView to decide whether the last cell is the plus placeholder.
     */
    public boolean noMore;

    @Override
    public void refresh(List<String> list) {

        // Fewer than 9 entries appends a placeholder string (the drawable id as text) to the
        // caller's list, e.g. 3 pictures show 4 cells. 9 or more sets noMore; fewer clears it.
        if (list.size() < 9) {
            noMore = false;
            list.add(list.size(),String.valueOf( R.drawable.pic_pick_plus));
        } else {
            noMore = true;
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public AsyImageView pic_image;
    }
}
