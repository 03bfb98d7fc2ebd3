/*
 * Backs a checkable download list of Course items in which every row starts checked. The check
 * state for each position lives in checkMap, which callers can read or overwrite. getView fills
 * each recycled row with the title, a localized download status and the formatted size. The status
 * is looked up by an MD5 key built from the course. Tapping the row, or releasing a touch on its
 * checkbox, goes to doSomething, which flips the box, stores the new state and reports the row's
 * size to the registered OnChangeCheckListener.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.List;

public class MyDownloadDetialAdapter extends BaseAdapter{

	/**
	 * Keyed by list position. The constructor sets keys 0 to size-1 to true, so a position added
	 * to the list later has no entry, and SparseBooleanArray reads a missing entry as false until
	 * putStateMap sets it.
	 */
	private SparseBooleanArray checkMap = new SparseBooleanArray (); 
	private LayoutInflater inflater;
	private List<Course> tasts;
	private OnChangeCheckListener listener;
	
	public MyDownloadDetialAdapter (Context ctx,List<Course> tasts){
		this.inflater = LayoutInflater.from(ctx);
		this.tasts = tasts;
		for(int i =0;i<tasts.size();i++){
			checkMap.put(i, true);
		}
	}
	
	public void putStateMap(int key ,boolean isCheck){
		checkMap.put(key, isCheck);
	}
	
	/**
	 * Returns the field itself, so callers see and change the same state the rows render from.
	 */
	public SparseBooleanArray getSBooleanArray(){
		return checkMap;
	}
	
	@Override
	public int getCount() {
		return tasts.size();
	}

	@Override
	public Course getItem(int position) {
		return tasts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the course id, not the position.
		return tasts.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			 holder = new ViewHolder();
		     convertView = inflater.inflate(R.layout.download_detial_item, null);
		     holder.cbItemBox = (CheckBox)convertView.findViewById(R.id.download_detial_item_checkbox);
		     holder.tvDowmloadOk = (TextView)convertView.findViewById(R.id.download_detial_item_download_ok);
		     holder.tvFileSize = (TextView)convertView.findViewById(R.id.download_detial_item_file_size);
		     holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
		     holder.row_download = convertView.findViewById(R.id.row_download);
		     convertView.setTag(holder);
		}
		else 
			holder = (ViewHolder) convertView.getTag();
		
		Course task = tasts.get(position);
		final String count = task.getContentSize();
		// The position and this row's checkbox are captured as finals so the listeners created
		// below act on this row's own state.
		final int p = position;
		final CheckBox c = holder.cbItemBox;
		// The status key is the MD5 of id, attachment id and paper id joined with underscores; for
		// example, ids 5, 9 and 2 hash the string "5_9_2".
		String uid = PublicUtil.md5(task.getId() + "_" + task.getAttachmentId() + "_" + task.getPaperId());
        int state = DownloadManager.checkExistInsd(uid);
        if(state == DownloadManager.DOWNLOADED)
        	holder.tvDowmloadOk.setText(LanguageInfo.l_downloaded_ok[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
        else if(state == DownloadManager.DOWNLOADING)
        	holder.tvDowmloadOk.setText(LanguageInfo.l_downloaded_ing[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
        else if(state == DownloadManager.NONE)
        	holder.tvDowmloadOk.setText(LanguageInfo.l_downloaded_un[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		
		Boolean b = checkMap.get(position);
		holder.cbItemBox.setChecked(b);
		// For category 17 the title is split on a fixed marker and only the part before it is
		// shown. Any exception is printed, and the title view keeps its previous text.
		if(task.getCategory() == 17){
			try{
				String[] str = task.getTitle().split("xxlwx196759yy");
				holder.tvTitle.setText(str[0]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else
			holder.tvTitle.setText(task.getTitle());
		
		View.OnClickListener clk = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSomething(c,count,p);
			}
		};
		holder.row_download.setOnClickListener(clk);
		// Returning true consumes every touch, so the checkbox never toggles itself. The toggle
		// happens once, on ACTION_UP, through doSomething, the same path as a row click.
		View.OnTouchListener tchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					doSomething(c,count,p);
				}
				return true;
			}
		};
		holder.cbItemBox.setOnTouchListener(tchListener);
		holder.tvFileSize.setText(formatCount(count)+ "MB");
		return convertView;
	}

	/**
	 * Flips the checkbox, records the new state at position p and, if a listener is set, reports
	 * count parsed as a float and clamped to at least 0. When checking, the third argument is true
	 * if any stored position is false; when unchecking, it is always true.
	 */
	private void doSomething(CheckBox c,String count,int p){
		boolean bc = !c.isChecked();
		c.setChecked(bc);
		checkMap.put(p, bc);
		if(listener != null){
			float f = PublicUtil.parseFloat(count);
			if(f < 0) f=0;
			Log.d("check", "Float.valueOf(count)="+f);
			if(bc)
			{
				boolean allChecked = false;
				// Reads keys 0 to size-1 by index, which line up with positions because the
				// constructor seeded them that way.
				for(int i =0;i<checkMap.size();i++){
					if(!checkMap.get(i)){
						allChecked = true;
						break;
					}
				}
				listener.onChange(f,bc,allChecked);
			}
			else
				listener.onChange(f,bc,true);
		}
	}
	/**
	 * 格式化文件大小
	 */
	public String formatCount(String count){
		// Empty input, null, the text "null" or an unparsable value all fall back to "1". A
		// leading dot gets a zero prefix, so ".5" gives "0.5". Other inputs go through Float, so
		// "12" gives "12.0" and "-2" clamps to "0.0".
		String result = "1";//最少都有1M
		if(!TextUtils.isEmpty(count) && !"null".equals(count)){
			String over0Count = count;
			if(count.indexOf(".") == 0){
				over0Count = "0" + count;
			}
			try{
				float f = Float.valueOf(over0Count);
				if(f < 0) f=0;
				result = String.valueOf(f);
			}catch(Exception e){
			}
		}
		return result;
	}
	
	public class ViewHolder{
		private CheckBox cbItemBox;
		private TextView tvDowmloadOk;
		private TextView tvFileSize;
		private TextView tvTitle;
		private View row_download;
	}
	
	public void setOnChangeCheckListener(OnChangeCheckListener lsnr){
		listener = lsnr;
	}

	/**
	 * size is the same count that getView shows with an "MB" suffix.
	 */
	public interface OnChangeCheckListener{
		public void onChange(float size,boolean isAdd,boolean allChecked);
	}
	
	
}
