/*
 * Binds V2WholeCourseEntity items from the inherited datas list to rows of the list0 layout,
 * showing each item's name next to an indicator image. Whether the indicator shows depends on type
 * and islocalorcommon, which the constructors set. The selected name can be set at construction or
 * changed later through setSelectName, and it takes effect when rows are next drawn.
 */
package com.huawei.it.ilearning.home.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.seacher.entity.V2WholeCourseEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;

/**
 * @see 品牌、分类公用适配器
 */
public class List0adapter extends BasicAdapter<V2WholeCourseEntity> {
	
	public int type;
	public boolean islocalorcommon;
	public String name;
	public List0adapter(Context context) {
		super(context);
	}
	public List0adapter(Context context, int type, String name) {
		super(context);
		this.type = type;
		this.name=name;
	}
	public List0adapter(Context context, boolean islocalorcommon, String name) {
		super(context);
		this.islocalorcommon=islocalorcommon;
		this.name=name;
	}

	public void setSelectName(String name) {
		this.name=name;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and looked up; a recycled row gets its cached holder back
		// from the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list0, null);
			holder = new ViewHolder();
			holder.nameview = (TextView) convertView.findViewById(R.id.nameview);
			holder.img1=(ImageView) convertView.findViewById(R.id.img_praise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		V2WholeCourseEntity entity = datas.get(position);
		holder.nameview.setText(entity.name);
		// The indicator shows only when type is not 1 and islocalorcommon is false, so type 1 or a
		// true flag hides it for unselected rows.
		if(type!=1 && !islocalorcommon){
			holder.img1.setVisibility(View.VISIBLE);
		}else{
			holder.img1.setVisibility(View.GONE);
		}
		String name1 = (getItem(position)).name;
		String name2=name;
		
		// An exact, case-sensitive match with the selected name swaps in the check drawable and
		// forces it visible, overriding the GONE set just above; other rows get the arrow
		// drawable.
		if(getItem(position).name.equals(name)){
			 
			holder.img1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.check));
			holder.img1.setVisibility(View.VISIBLE);
		}  else {
			holder.img1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_go));
		}
		
		
		return convertView;
	}

	private class ViewHolder {
		private TextView nameview;
		private ImageView img1;
	}
}
