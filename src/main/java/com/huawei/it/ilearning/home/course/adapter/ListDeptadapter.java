/*
 * Adapter for V2ISearchSubVO rows that shows each item's name with a trailing icon, a check on the
 * row whose id equals selectId and an arrow on the others. Selection is by id rather than by name.
 * The value "o" in selectId gives every row the arrow.
 */
package com.huawei.it.ilearning.home.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.entity.V2ISearchSubVO;
import com.huawei.it.ilearning.libray.BasicAdapter;

import java.util.List;

/**
 * 
 * @see 专区公用适配器
 */
public class ListDeptadapter extends BasicAdapter<V2ISearchSubVO> {
	public int type;
	public boolean islocalorcommon;
	public String name;
	public String selectId;
	public ListDeptadapter(Context context) {
		super(context);
	}
	public ListDeptadapter(Context context, int type, String name) {
		super(context);
		this.type = type;
	}
	public ListDeptadapter(Context context, boolean islocalorcommon, String name) {
		super(context);
		this.islocalorcommon=islocalorcommon;
		this.name=name;
	}

	/**
	 * Only rows drawn after this call pick up the new id.
	 */
	public void setSelectId(String Id) {
		this.selectId=Id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list0, null);
			holder = new ViewHolder();
			holder.nameview = (TextView) convertView.findViewById(R.id.nameview);
			holder.img1=(ImageView) convertView.findViewById(R.id.img_praise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		V2ISearchSubVO entity = datas.get(position);
		holder.nameview.setText(entity.getName());
		
		// Reset on every call because rows are reused; a type of 1 or a true islocalorcommon hides
		// the arrow unless the row is the selected one.
		if(type!=1 && !islocalorcommon){
			holder.img1.setVisibility(View.VISIBLE);
		}else{
			holder.img1.setVisibility(View.GONE);
		}
		String name1 = (getItem(position)).getName();
		String name2=name;
		
		// "o" is tested first, so no row gets a check; with a null selectId no id matches and
		// every row gets the arrow.
		if ("o".equals(selectId)) {
			holder.img1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_go));
		}else  if((getItem(position)).getId().equals(selectId)){
			 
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

	/**
	 * Hands the new list to the base class refresh with its flag set to true.
	 */
	public void refreshTablistDate(List<V2ISearchSubVO> list) {
		refresh(list,true);
	}
}
