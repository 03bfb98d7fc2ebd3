/*
 * Binds zone entities to rows that show a round icon and a name. The constructor caches the screen
 * width once, and getView sizes each icon from it, sets the name, and loads the picture through
 * the shared ImageLoader.
 */
package com.huawei.it.ilearning.home.find.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.find.find.entity.V2FindZoneEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class V2MyZoneListAdapter extends BasicAdapter<V2FindZoneEntity>
{
	private int screenWidth ;
	public V2MyZoneListAdapter(Context context, List<V2FindZoneEntity> data)
	{
		super(context, data);
		this.screenWidth =  mContext.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
			V2FindZoneEntity entity = getItem(position);
			// A fresh row and holder are inflated on every call, and convertView is ignored.
			convertView = View.inflate(mContext, R.layout.v2_home_item_zone, null);
			ViewHolder holder =new ViewHolder();
			holder.img_bg = (CircleImageView) convertView.findViewById(R.id.img_joined_icon);
			// The icon is a square 13 percent of the screen width; for example, a screen 1080 px
			// wide gives (int) 140.4 = 140 px per side.
			holder.img_bg.getLayoutParams().height =(int) (screenWidth * 0.13f);
			holder.img_bg.getLayoutParams().width =(int) (screenWidth * 0.13f);
			holder.tvw_name = (TextView) convertView.findViewById(R.id.tvw_name);
			convertView.setTag(holder);
			// Positions 7 and above show a fixed drawable instead of the zone picture.
			if (position >= 7)
			{
				holder.img_bg.setImageResource(R.drawable.icon_morzone);
			}
			else
			{
			ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.picID), holder.img_bg, Options.normalNoLoading());
			}
			holder.tvw_name.setText(entity.zoneName);
		return convertView;
	}
	static class ViewHolder {
		private CircleImageView img_bg;
		private TextView tvw_name;

    }
}
