/*
 * A grid adapter that shows the image files of one directory and lets the user tick up to nine of
 * them. Each item's full path is mDirPath + "/" + file name, and that path is used for loading the
 * thumbnail and for the selection test. Selection lives in the static
 * ChooseMorePicDirActivity.mSelectedPicPaths, so choices persist across directories. Each tap
 * toggles a path in that shared collection and in this adapter's own list, updates the overlay,
 * and reports the shared total to SelectedNumListener.
 */
package huawei.ilearning.apps.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;

import huawei.ilearning.apps.circle.ChooseMorePicDirActivity;
import huawei.ilearning.apps.circle.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChooseMorePicAdapter extends PublicAdapter<String> {

    private String mDirPath;
    /**
     * Tracks only the toggles made through this adapter; the count reported to the listener comes
     * from the shared collection instead.
     */
    private List<String> mSelectedImage = new ArrayList<>();
    /**
     * Must be set before any tap, because onClick calls it without a null check.
     */
    public SelectedNumListener selectedNumListener;
    ViewHolder holder = null;

    public ChooseMorePicAdapter(Context context, List<String> mDatas, String dirPath) {
        super(context, mDatas);
        this.mDirPath = dirPath;
    }


    public void setSelectedNumListener(SelectedNumListener listener) {
        this.selectedNumListener = listener;
    }

    public class ViewHolder {

        public ViewHolder(View v) {
            IOCUtils.inject(this, v);
        }

        @ViewInject(R.id.id_item_image)
        ImageView mImageView;

        @ViewInject(R.id.id_item_select)
        ImageView mSelect;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is inflated only when no recycled view is given; otherwise the holder
            // stored in its tag is reused.
            convertView = inflater.inflate(R.layout.choose_pic_more_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                mDirPath + "/" + getItem(position), holder.mImageView);

        // Stores the tick marker on the image view under key id_item_select, so the click handler
        // and setImageStatus can reach the marker from the clicked view alone.
        holder.mImageView.setTag(R.id.id_item_select, holder.mSelect);


        // 设置初始选择状态
        if (ChooseMorePicDirActivity.mSelectedPicPaths.contains(mDirPath + "/" + getItem(position))) {
            holder.mSelect.setVisibility(View.VISIBLE);
            holder.mImageView.setColorFilter(Color.parseColor("#77FFFFFF"));
        } else {
            holder.mSelect.setVisibility(View.INVISIBLE);
            holder.mImageView.setColorFilter(null);
        }

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a selected path removes it; otherwise it adds the path, subject to the
                // cap.
                if (ChooseMorePicDirActivity.mSelectedPicPaths.contains(mDirPath + "/" + getItem(position))) {
                    mSelectedImage.remove(mDirPath + "/" + getItem(position));
                    ChooseMorePicDirActivity.mSelectedPicPaths.remove(mDirPath + "/" + getItem(position));
                    setImageStatus(v, true);
                } else {
                    // With 9 paths already chosen in any directory, tapping a tenth shows a toast
                    // and returns before the listener is called.
                    if (ChooseMorePicDirActivity.mSelectedPicPaths.size() >= 9) {
                        PublicUtil.showToast(mContext, "最多挑选9张");
                        return;
                    } else {
                        mSelectedImage.add(mDirPath + "/" + getItem(position));
                        ChooseMorePicDirActivity.mSelectedPicPaths.add(mDirPath + "/" + getItem(position));
                        setImageStatus(v, false);
                    }
                }

                // 通知已选数量变化
                selectedNumListener.changeSelectedNum(ChooseMorePicDirActivity.mSelectedPicPaths.size());


            }
        });

        return convertView;
    }

    /**
     * 设置图片的选择状态
     */
    public void setImageStatus(View v, boolean isSelected) {
        if (isSelected) {
            ((ImageView) v.getTag(R.id.id_item_select)).setVisibility(View.INVISIBLE);
            ((ImageView) v).setColorFilter(null);
        } else {
            ((ImageView) v.getTag(R.id.id_item_select)).setVisibility(View.VISIBLE);
            ((ImageView) v).setColorFilter(Color.parseColor("#77FFFFFF"));
        }
    }

    /**
     * 已选图片数量变化的回调
     */
    public interface SelectedNumListener {
        /**
         * Receives the total size of the shared selection after each accepted tap.
         */
        void changeSelectedNum(int num);
    }

}
