/*
 * Displays one image per entry, loaded through ImageLoader from the entry's image id, reusing rows
 * through a holder kept in the view tag. The list given to the constructor is passed to the base
 * adapter and also kept in mdata; getView reads entries only from mdata, so that one list object
 * decides what each row shows.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2FamousEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class V2HomeFamousAdapter extends BasicAdapter<V2FamousEntity> {
    private List<V2FamousEntity> mdata;
    private LayoutInflater mLayoutInflater;

    public V2HomeFamousAdapter(Context context, List<V2FamousEntity> data) {
        super(context, data);
        mdata = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewParent) {
        ViewHodler vh;
        if(contentView == null){
            contentView = mLayoutInflater.inflate(R.layout.v2_home_famous_item,null);
            vh = new ViewHodler(contentView);
            contentView.setTag(vh);
        }else{
            vh = (ViewHodler) contentView.getTag();
        }
        // A null list skips binding, leaving a recycled view with its previous image.
        if(null != mdata){
            V2FamousEntity mItem = mdata.get(position);

            ImageLoader.getInstance().displayImage(Url.getImageUrl(mItem.getImgId()), vh.homefamous_item_img, Options.normarl());
        }
        return contentView;
    }

    /**
     * Serves as the tag-attached holder for the row's image view; the RecyclerView base class only
     * stores itemView here.
     */
    private class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView homefamous_item_img;

        public ViewHodler(View itemView) {
            super(itemView);
            homefamous_item_img = (ImageView) itemView.findViewById(R.id.homefamous_item_img);
        }
    }

}
