/*
 * List adapter that draws favorited Course rows and keeps a checked flag per position for
 * multi-delete. getView lays out each row by the item's category (1, 2, 3/4, 16, other) and tags
 * the learning-state widget with a small Course built from the item. checkMap is kept in step with
 * datas by refreshFavorite and setAllStateMap, and read back on each bind. showDelCheckBox swaps
 * the state widget for the CheckBox and fades them in during the binds that follow, as long as the
 * currentDataSize countdown has rows left. Touches on a row's CheckBox update checkMap and tell
 * the listener whether every entry now matches.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.QuickStartComp;
import com.huawei.it.ilearning.android.listener.LearningStateImgClickListener;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import java.text.DecimalFormat;
import java.util.List;

public class FavoriteAdopter extends PublicAdapter<Course> {
	public boolean deleteState = false;
	public View oldView = null;
	private boolean isShowDelCheckBox = false;
	/**
	 * Placeholder width, replaced in the constructor by the real display width in pixels.
	 */
	private int screenWidth = 720;
	
	//存储每个CheckBox的选中状态
	private SparseBooleanArray checkMap = new SparseBooleanArray();
	//当使用全选或者全不选按钮时设此变量为true
	private boolean isPressCheckAll = false;
	//表示每页当前数据的数目
	private int currentDataSize = -1;
	
	/**
	 * Keeps at most two decimals and drops trailing zeros, so 1.5 gives "1.5" and 2.0 gives "2".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");
	
	private OnCheckBoxChangedListener checkBoxChangedListener;

	/**
	 * One 500 ms fade from transparent to opaque shared by all rows; fillAfter keeps the view
	 * opaque once the fade ends.
	 */
	private AlphaAnimation animationAlpha;
	
	public FavoriteAdopter(Context context , List<Course> datas){
		super(context, datas);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		animationAlpha = new AlphaAnimation(0f, 1.0f);
		animationAlpha.setDuration(500);
		animationAlpha.setFillAfter(true);
	}
	
	/**
	 * Starts the countdown that getView uses to end a fade pass after datas.size() more binds. If
	 * it is not called after showDelCheckBox, the first bind drops currentDataSize below zero and
	 * no row fades.
	 */
	public void setCurrentDataSize(){
		this.currentDataSize = this.datas.size();
	}
	
	/**
	 * Ends the fade pass early; it is called on each CheckBox touch so that touched rows are not
	 * faded again on redraw.
	 */
	public void setIsPressCheckAll(){
		if(isPressCheckAll){
			isPressCheckAll = false;
		}
	}
	
	// 设置全选或全不选时
	public void setAllStateMap(boolean flag)
	{
		if (checkMap == null)
		{
			checkMap = new SparseBooleanArray();
		}

		// Overwrites keys 0 to datas.size()-1 with flag, then redraws so the visible boxes follow.
		for (int i = 0; i < datas.size(); i++)
		{
			checkMap.put(i, flag);
		}
		this.notifyDataSetChanged();
	}

	public void clearStateMap()
	{
		// After clearing, checkMap.get returns false for every position.
		checkMap.clear();
	}

	// 先(或取消时)保存list中item的个数及选中状态
	public void putStateMap(int position, boolean b)
	{
		checkMap.put(position, b);
	}
	
	/**
	 * Returns the field itself, so changes made by callers change the adapter's checked state.
	 */
	public SparseBooleanArray getSBooleanArray(){
		return checkMap;
	}
	
	public void refreshFavorite(List<Course> list){
		// A first page replaces the map; later pages append false entries for the new rows. A null
		// list leaves the map alone but is still passed to refresh.
		boolean isFirstPage = getCurrentPage() == 1;
		if(list != null){
			if(isFirstPage){
				if(checkMap != null && checkMap.size() != 0){
					//表示刷新过但没有足够数量的datas了  这里只要将checkMap中的数据同步datas中的数据即可
					checkMap.clear();
				}
				for(int i = 0 ; i < list.size() ; i++){
					checkMap.put(i, false);
				}
			}else{
				// size() is used as the next key, which only holds while the keys run 0..n-1 with
				// no gaps; for example 20 entries plus a page of 10 adds keys 20 to 29.
				int pos = checkMap.size();
				int currentCount = checkMap.size() + list.size();
				for(int i = pos ; i < currentCount; i++){
					checkMap.put(i, false);
				}
			}
		}
		super.refresh(list);
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Course getItem(int position){
		return datas.get(position);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Course favorite = datas.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// Views are looked up and sized only when a row is inflated; recycled rows reuse the
			// holder from the tag.
			convertView = inflater.inflate(R.layout.myfavorite_item, null);
			holder = new ViewHolder();
			holder.swImageId = (AsyImageView) convertView.findViewById(R.id.favorite_image);
			holder.imstyle = (ImageView) convertView.findViewById(R.id.favorite_image_style);
			holder.tvDuration = (TextView) convertView.findViewById(R.id.favorite_tv_duration);
			holder.tvSize = (TextView) convertView.findViewById(R.id.favorite_tv_size);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.favorite_title);
			holder.imTagetType = (ImageView) convertView.findViewById(R.id.favorite_image_topic);
			holder.btnplay = (ImageView) convertView.findViewById(R.id.btnplay);
			holder.favorite_type_line = (ImageView)convertView.findViewById(R.id.favorite_type_line);
			holder.ckb_del_myfavorite = (CheckBox)convertView.findViewById(R.id.ckb_del_myfavorite);
			holder.ifl_right = (QuickStartComp)convertView.findViewById(R.id.ifl_right);
			
			
			// Integer division first: a 720 px screen gives a thumbnail 720/7 = 102 high and
			// (int)(102*1.6) = 163 wide, and a play button 55 wide and (int)(55*1.16) = 63 high.
			holder.swImageId.getLayoutParams().height = screenWidth/7;
			holder.swImageId.getLayoutParams().width = (int)(screenWidth/7 * 1.6f);
			holder.btnplay.getLayoutParams().width = screenWidth/13;
			holder.btnplay.getLayoutParams().height = (int) (screenWidth/13 * 1.16f);
			// The click listener is attached once here and reads the Course set as the tag below.
			holder.ifl_right.setOnClickListener(new LearningStateImgClickListener(mContext));
			
			convertView.setTag(holder);
		}

		holder = (ViewHolder) convertView.getTag();
		
		String title = favorite.getTitle();
		holder.tvTitle.setText(title);
		
		String contentSize = favorite.getContentSize();
		String imgUrl = favorite.getImageUrl();
		String author = favorite.getAuthor(); 
		String duration = favorite.getDuration();
		int tagetType = favorite.getCategory();
		int finishState = favorite.getFinishState();
		String caseState = favorite.getCaseState();
		
		long id = favorite.getId();

		holder.tvDuration.setText(duration+LanguageInfo.l_minute[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		Double size = 0.0;
		
		// Category 16 splits author at its last space: "ab cd" gives "ab" in the duration view and
		// " cd" in the size view. author must contain a space, otherwise substring(0, -1) throws.
		if(tagetType == 16){
			// 案例
			String author_nohanzi = author.substring(0, author.lastIndexOf(" "));
			String author_hanzihou = author.substring(author.lastIndexOf(" "));
			holder.tvDuration.setPadding(0, 0, 0, 0);
			holder.tvDuration.setText(author_nohanzi);
			holder.tvSize.setText(author_hanzihou);
			holder.ifl_right.setClickable(false);
			//已完成
			if("100".equals(caseState)){
				holder.ifl_right.setState(3);
			}else{
				holder.ifl_right.setState(1);
			}
		}else{
			// contentSize must parse as a number, or Double.valueOf throws. Category 3 uses it as
			// is; the others divide by 1024, so "2048" shows as "2MB".
			if (tagetType == 3) {
				size = Double.valueOf(contentSize);
			} else {
				// 换算成M表示
				size = (Double.valueOf(contentSize)) / 1024;
			}
			holder.tvSize.setText(df.format(size) + "MB");
			
			// An empty duration shows as 0 plus the minute label, replacing the text set before
			// the branch.
			if (TextUtils.isEmpty(duration)) {
	            duration = "0";
	        }
			
			holder.ifl_right.setClickable(true);
			holder.swImageId.loadImage(imgUrl);
			holder.tvDuration.setPadding(0, 0, BitmapUtil.dip2px(12), 0);
			holder.tvDuration.setText(duration+LanguageInfo.l_minute[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			holder.ifl_right.setState(finishState);
			holder.ifl_right.setVisibility(View.VISIBLE);
		}
		
		int coursetype = favorite.getType();
		// Type icon; unknown types hide it, and the category branches below can show it again or
		// replace the image.
		switch (coursetype) {
		case 1:
			holder.imstyle.setImageResource(R.drawable.style_video);
			break;
		case 2:
			holder.imstyle.setImageResource(R.drawable.style_picture);
			break;
		case 3:
			holder.imstyle.setImageResource(R.drawable.style_simulation);
			break;
		case 4:
			holder.imstyle.setImageResource(R.drawable.style_read);
			break;
		case 5:
			holder.imstyle.setImageResource(R.drawable.style_simulation);
			break;
		case 6:
			holder.imstyle.setImageResource(R.drawable.style_read);
			break;
		case 7:
			holder.imstyle.setImageResource(R.drawable.style_test);
			break;
		case 8:
			holder.imstyle.setImageResource(R.drawable.style_word);
			break;
		default:
			holder.imstyle.setVisibility(View.GONE);
		}
		
		// Each branch builds a fresh Course with only the category, title, image URL and id, and
		// it becomes the state widget's tag.
		Course course = null;
		if (tagetType == 2) {
			holder.btnplay.setVisibility(View.GONE);
			holder.imstyle.setVisibility(View.GONE);
			holder.tvSize.setVisibility(View.GONE);
			holder.favorite_type_line.setVisibility(View.GONE);
			holder.imTagetType.setVisibility(View.VISIBLE);
			holder.tvDuration.setVisibility(View.GONE);
			holder.ifl_right.setVisibility(View.GONE);
			course = new Course(2);
		} else if (tagetType == 1) {
			// 课程
			holder.imTagetType.setVisibility(View.GONE);
			// Course rows show the type icon only for types 1 to 8, matching the cases of the
			// switch above.
			holder.imstyle.setVisibility(coursetype >= 1 && coursetype <= 8 ? View.VISIBLE : View.GONE);
			holder.tvSize.setVisibility(View.VISIBLE);
			holder.favorite_type_line.setVisibility(View.VISIBLE);
			
			holder.tvDuration.setVisibility(View.VISIBLE);
			holder.btnplay.setVisibility(View.GONE);
			course = new Course(1);
		} else if(tagetType == 3 || tagetType == 4){
			course = new Course(tagetType);
			// 视频点播
			holder.btnplay.setVisibility(View.VISIBLE);
			holder.btnplay.setImageResource(R.drawable.video_play);
			holder.imstyle.setVisibility(View.VISIBLE);
			holder.imstyle.setImageResource(R.drawable.style_video);
			holder.tvSize.setVisibility(View.VISIBLE);
			holder.imTagetType.setVisibility(View.GONE);
			holder.tvDuration.setVisibility(View.VISIBLE);
			holder.favorite_type_line.setVisibility(View.VISIBLE);
		}else if(tagetType == 16){
			// 案例
			course = new Course(16);
			holder.btnplay.setImageResource(R.drawable.icon_case_play_new);
			holder.btnplay.setVisibility(View.VISIBLE);
			holder.tvSize.setVisibility(View.VISIBLE);
			holder.imstyle.setImageResource(R.drawable.style_case);
			holder.imstyle.setVisibility(View.VISIBLE);
			holder.tvDuration.setVisibility(View.VISIBLE);
			holder.favorite_type_line.setVisibility(View.VISIBLE);
			holder.imTagetType.setVisibility(View.GONE);
			holder.ifl_right.setVisibility(View.VISIBLE);
			holder.swImageId.setImageResource(R.drawable.case_bg);
		}else {
			course = new Course(-1);
		}
		course.setTitle(title);
		course.setImageUrl(imgUrl);
		course.setId(id);
		holder.ifl_right.setTag(course);
		
		// Countdown for the fade pass: after setCurrentDataSize with 10 rows, the eleventh bind
		// reaches -1 and clears isPressCheckAll.
		currentDataSize --;
		if(currentDataSize < 0)
			isPressCheckAll = false;
		
		if(isShowDelCheckBox){
			if(isPressCheckAll){
				//动态类型的按钮清除动画
				holder.ifl_right.clearAnimation();
				holder.ckb_del_myfavorite.startAnimation(animationAlpha);
			}
			
			// INVISIBLE keeps the widget's space so the row does not shift; category 2 rows keep
			// it GONE.
			holder.ifl_right.setVisibility(tagetType == 2 ? View.GONE : View.INVISIBLE);
			holder.ckb_del_myfavorite.setVisibility(View.VISIBLE);
		}else{
			if(isPressCheckAll){
				//CheckBox的按钮清除动画
				holder.ckb_del_myfavorite.clearAnimation();
				holder.ifl_right.startAnimation(animationAlpha);
			}
			holder.ckb_del_myfavorite.setVisibility(View.INVISIBLE);
			holder.ifl_right.setVisibility(tagetType == 2 ? View.GONE : View.VISIBLE);
		}
		
		// Positions missing from checkMap show as unchecked.
		holder.ckb_del_myfavorite.setChecked(checkMap.get(position));
		
		final int p = position;
		// Toggles only on ACTION_UP; on other events isChecked is the value the box would take.
		// Returning true consumes the touch, so the CheckBox never toggles itself and checkMap and
		// the box change together.
		holder.ckb_del_myfavorite.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) 
			{
				boolean isChecked = false;
				if (!((CheckBox)v).isChecked()) 
				{
					isChecked = true;
				}
				
				if (event.getAction() == android.view.MotionEvent.ACTION_UP) 
				{
					((CheckBox)v).setChecked(isChecked);
					checkMap.put(p, isChecked);
				}
				
				setIsPressCheckAll();
				
				
				// When checking, this is true only if every key 0..size()-1 is true; when
				// unchecking, only if every key is false. With three entries, two true and the
				// third just checked, it reports true.
				boolean isAllCheckedOrNo = true;
				if(isChecked){
					for(int i = 0 ; i < checkMap.size() ; i++){
						if(checkMap.get(i) == false){
							isAllCheckedOrNo = false;
							break;
						}
					}
				}else{
					for(int i = 0 ; i < checkMap.size() ; i++){
						if(checkMap.get(i) == true){
							isAllCheckedOrNo = false;
							break;
						}
					}
				}
				
				// checkBoxChangedListener must be set before any touch, otherwise this call
				// throws.
				checkBoxChangedListener.changed(isChecked,isAllCheckedOrNo);
				return true;
			}
		});
		return convertView;
	}
	
	/**
	 * Cached child views of one row, stored in the row's tag.
	 */
	class ViewHolder {
		public AsyImageView swImageId;
		public ImageView imstyle;
		public TextView tvDuration;
		public TextView tvSize;
		public TextView tvTitle;
		public ImageView imTagetType;
		public ImageView btnplay;
		public ImageView favorite_type_line;
		public CheckBox ckb_del_myfavorite;
		public QuickStartComp ifl_right;
	}

	/**
	 * 显示删除的CheckBox
	 * 
	 * @param flag
	 *            true 显示 false 隐藏
	 */
	public void showDelCheckBox(boolean flag) {
		// Starts a fade pass for the redraw that follows, so each row fades in the control that is
		// being shown.
		isPressCheckAll = true;
		isShowDelCheckBox = flag;
		this.notifyDataSetChanged();
	}
	
	public void setCheckBoxChangedListener(OnCheckBoxChangedListener l){
		this.checkBoxChangedListener = l;
	}

	/**
	 * isChecked is the touched box's new state; isSelectAll is true when every entry in checkMap
	 * equals it.
	 */
	public static interface OnCheckBoxChangedListener
	{
		public void changed(boolean isChecked,boolean isSelectAll);
	}
}
