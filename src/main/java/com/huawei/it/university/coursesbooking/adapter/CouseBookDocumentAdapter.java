/*
 * Shows a list of course documents, each row with its name and an icon chosen from its resource
 * type. The adapter keeps its own backing list instead of using the base class's, so data access,
 * row count and view creation are all overridden to read that list. refresh replaces the list's
 * contents and optionally notifies the list. Row views are recycled through a tag that holds their
 * holder, and bindView fills that holder for each position.
 */
package com.huawei.it.university.coursesbooking.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.university.R;
import com.huawei.it.university.adapter.BaseHolder;
import com.huawei.it.university.adapter.PublicAdapter;
import com.huawei.it.university.coursesbooking.entity.CourseBookDocumentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程课件列表
 */
public class CouseBookDocumentAdapter extends
		PublicAdapter<CourseBookDocumentEntity,CouseBookDocumentAdapter.Holder> {

	private int flag;
	/**
	 * Backing list for every row; getView indexes it directly, so positions must stay within the
	 * size reported by getCount.
	 */
	private List<CourseBookDocumentEntity> plans_list;
	private long systemdate; // 现在的系统时间
	private Resources res;

	public CouseBookDocumentAdapter(Context context) {
		super(context);
		plans_list = new ArrayList<CourseBookDocumentEntity>();
		res = context.getResources();
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	@Override
	public List<CourseBookDocumentEntity> getData() {
		return plans_list;
	}
	
	@Override
	public void refresh(List<CourseBookDocumentEntity> list, boolean isNotify) {
		// Entries are copied into the existing list rather than keeping the caller's list, so
		// later changes to the passed list do not reach the adapter; a null or empty argument
		// leaves the adapter empty.
		plans_list.clear();
		if (list != null && list.size() > 0) {
			for (CourseBookDocumentEntity entity : list) {
				plans_list.add(entity);
			}
		}
		// With isNotify false, the data changes without the list being told until the caller
		// notifies it.
		if (isNotify) {
			notifyDataSetChanged();
		}
	}

	public void setSystemdate(long systemdate) {
		this.systemdate = systemdate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A view is reused only if its tag is this adapter's Holder; any other view is replaced by
		// a newly inflated row tagged with a new holder.
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof Holder) {
			holder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(getItemViewLayoutId(position), null);
			holder = loadHolder(convertView);
			convertView.setTag(holder);
		}
		CourseBookDocumentEntity entity = plans_list.get(position);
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
		return R.layout.course_book_document_items;
	}

	@Override
	protected void bindView(int position, CourseBookDocumentEntity entity, Holder holder) {
		String str_honourType = entity.resType;
		String str_document_name = entity.resName;
		// A null or empty name shows blank text rather than leaving a recycled row's previous
		// name.
		if(EmptyHelper.isNotEmpty(str_document_name)){
			holder.tv_ducument_name.setText(""+str_document_name);
		}else{
			holder.tv_ducument_name.setText("");
		}
		// The icon is cleared first, so a recycled row whose type is empty or not one of excel,
		// ppt, word or pdf shows no icon instead of the previous row's icon.
		holder.iv_document_type_img.setImageDrawable(null);
		if(EmptyHelper.isNotEmpty(str_honourType)){
			if(str_honourType.equals("excel")){
				holder.iv_document_type_img.setImageResource(R.drawable.icon_exc);
			}else if(str_honourType.equals("ppt")){
				holder.iv_document_type_img.setImageResource(R.drawable.icon_ppt);
			}else if(str_honourType.equals("word")){
				holder.iv_document_type_img.setImageResource(R.drawable.icon_doc);
			}else if(str_honourType.equals("pdf")){
				holder.iv_document_type_img.setImageResource(R.drawable.icon_pdf);
			}
		}
	}
	
	static class Holder extends BaseHolder {
		private TextView tv_ducument_name;
		private ImageView iv_document_type_img;
		public Holder(View convertView) {
			super(convertView);
			tv_ducument_name = (TextView)findViewById(R.id.tv_ducument_name);
			iv_document_type_img = (ImageView)findViewById(R.id.iv_document_type_img);
		}
		
	}
	
}
