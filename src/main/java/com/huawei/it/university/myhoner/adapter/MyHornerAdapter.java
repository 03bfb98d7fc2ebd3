/*
 * Binds honour entities to the grid cells. refresh copies the caller's list into the adapter's own
 * list, and optionally redraws. getView reuses a recycled row when its tag holds a Holder, and
 * otherwise inflates item_myhorner. bindView then fills the type name and date, and picks a trophy
 * icon by comparing the medal code with MyHonerActivity's constants.
 */
package com.huawei.it.university.myhoner.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.university.R;
import com.huawei.it.university.adapter.BaseHolder;
import com.huawei.it.university.adapter.PublicAdapter;
import com.huawei.it.university.myhoner.MyHonerActivity;
import com.huawei.it.university.myhoner.entity.TeacherHornerEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyHornerAdapter extends PublicAdapter<TeacherHornerEntity,MyHornerAdapter.Holder>{

	/**
	 * The adapter's own copy; refresh clears it and refills it, so later changes to the caller's
	 * list reach the grid only through the next refresh.
	 */
	private List<TeacherHornerEntity> plans_list = new ArrayList<TeacherHornerEntity>();
	
	private Resources res;
	
	private int flag; 
	private long systemdate;

	
	public MyHornerAdapter(Context context){
		super(context);
		this.res = context.getResources();
	}
	
	public void setFlag(int flag){
		this.flag = flag;
	}
	
	@Override
	public void refresh(List<TeacherHornerEntity> list, boolean isNotify) {
		// Clearing first means a null or empty list empties the grid instead of keeping the old
		// rows.
		this.plans_list.clear();
		if (list != null && list.size() > 0) {
			Iterator<TeacherHornerEntity> it = list.iterator();
			while (it.hasNext()) {
				plans_list.add(it.next());
			}
		}
		// With isNotify false the data is swapped, but the grid is not redrawn until something
		// else notifies it.
		if (isNotify) {
			this.notifyDataSetChanged();
		}
	}
	
	public void setSystemdate(long systemdate) {
		this.systemdate = systemdate;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A recycled row is reused only if its tag is this adapter's Holder; no view, or any other
		// tag, means a fresh inflate.
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof Holder) {
			holder = (Holder) convertView.getTag();
		} else {
			// Inflated with a null parent, so the layout_ attributes on the root of item_myhorner
			// are not applied.
			convertView = LayoutInflater.from(mContext).inflate(getItemViewLayoutId(position), null);

			holder = loadHolder(convertView);
			convertView.setTag(holder);
		}
		// position indexes plans_list, whose size is what getCount reports, so it stays in range.
		TeacherHornerEntity entity = plans_list.get(position);
		bindView(position, entity, holder);
		return convertView;
	}
	
	@Override
	public int getCount() {
		return plans_list.size();
	}

	@Override
	protected Holder loadHolder(View convertView) {
		Holder holder = new Holder(convertView);
		return holder;
	}

	@Override
	protected int getItemViewLayoutId(int position) {
		return R.layout.item_myhorner;
	}

	@Override
	protected void bindView(int position, TeacherHornerEntity entity, Holder holder) {
		String str_honourType = entity.honourType;
		holder.tv_honortypeName.setText(str_honourType);
		// Appending an empty string turns the date value into text before it is set.
		holder.tv_honortDate.setText(entity.getHonourDateStr+"");
		String str_medalTypeValue=entity.medalTypeValue;
		// Putting the constant first lets a null code match nothing. For an unmatched code the
		// icon is cleared.
		if(MyHonerActivity.HONOR_GOLD.equals(str_medalTypeValue)){
			holder.iv_honorticon.setImageResource(R.drawable.honor_trophy_gold);
		}else if(MyHonerActivity.HONOR_EXCELLENT.equals(str_medalTypeValue)){
			holder.iv_honorticon.setImageResource(R.drawable.honor_trophy_excellent);
		}else if(MyHonerActivity.HONOR_FIRE.equals(str_medalTypeValue)){
			holder.iv_honorticon.setImageResource(R.drawable.honor_trophy_iv);
		}else{
			holder.iv_honorticon.setImageDrawable(null);
		}
	}
	
	/**
	 * Looks up the three child views once per inflated row, so recycled rows skip the lookups.
	 */
	static class Holder  extends BaseHolder{
		private TextView tv_honortypeName;
		private TextView tv_honortDate;
		private ImageView iv_honorticon;
		public Holder(View convertView) {
			super(convertView);
			this.tv_honortypeName=(TextView) findViewById(R.id.tv_honortypeName);
			this.tv_honortDate=(TextView) findViewById(R.id.tv_honortDate);
			this.iv_honorticon=(ImageView) findViewById(R.id.iv_honorticon);
		}
	}
	
}
