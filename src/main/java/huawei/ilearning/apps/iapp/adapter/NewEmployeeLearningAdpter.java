/*
 * Feeds a two-level expandable list in which each group header shows a learning entity's title and
 * each child row shows a learning resource with an icon, title, progress ring and either course
 * counts or a validity period. getGroupView and getChildView reuse row views through holders kept
 * in each view's tag. ChildViewHolder registers this adapter as the click listener of every child
 * row, and setValue stores the row's resource entity in that row's tag so onClick can read it
 * back. setData swaps the backing list and redraws; onClick date-checks types "5" and "6" before
 * starting an activity from the entity's url.
 */
package huawei.ilearning.apps.iapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.RoundProgressBar;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;

import huawei.ilearning.apps.iapp.entity.LearningResEntity;
import huawei.ilearning.apps.iapp.entity.NewEmplLearningEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewEmployeeLearningAdpter extends BaseExpandableListAdapter implements View.OnClickListener{
	
	private LayoutInflater inflater;
    private Context context;
    private List<NewEmplLearningEntity> datas;

    private boolean upIndexIsExpanded=false;
    private boolean downIndexIsExpanded=false;
    /**
     * The context is used for dp conversion, strings, toasts and starting activities, and onClick
     * casts it to Activity, so an Activity must be passed. The list starts empty so every count is
     * 0 until setData is called.
     */
    public NewEmployeeLearningAdpter(Context mContext) {
        this.context = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        datas = new ArrayList<NewEmplLearningEntity>();
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	// A group whose subItems is null reports zero children, so it still shows its header but
    	// expands to no rows.
    	ArrayList<LearningResEntity> subItems = datas.get(groupPosition).subItems;
    	
        return subItems!=null?subItems.size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	ArrayList<LearningResEntity> subItems = datas.get(groupPosition).subItems;
    	
        return subItems!=null?subItems.get(childPosition):null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: they shift whenever
        // setData replaces the list.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
    	
    	ParentViewHolder parentViewHolder;
		// A fresh row is inflated only when no recycled view is offered; otherwise the holder
		// stored in the tag is reused, so every visibility below must be set on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_parent_learning_list, null);
			parentViewHolder = new ParentViewHolder(convertView);
			convertView.setTag(parentViewHolder);
		} else {
			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}
		
		NewEmplLearningEntity entity = datas.get(groupPosition);
		parentViewHolder.setValue(entity);
        // Connector lines join consecutive headers: the first group hides its top line and the
        // last hides its bottom line. With 3 groups: group 0 is top GONE and bottom VISIBLE, group
        // 1 shows both, group 2 is top VISIBLE and bottom GONE; a single group hides both.
        if(groupPosition!=0){//如果位置不是第一个
        	parentViewHolder.valid_line_top_parent_item.setVisibility(View.VISIBLE);
        	
        	if(groupPosition==this.getGroupCount()-1){
        		parentViewHolder.valid_line_bottom_parent_item.setVisibility(View.GONE);
        	}else{
        		parentViewHolder.valid_line_bottom_parent_item.setVisibility(View.VISIBLE);
        	}
        }
        else{
        	if(groupPosition==this.getGroupCount()-1){
        		parentViewHolder.valid_line_bottom_parent_item.setVisibility(View.GONE);
        	}else{
        		parentViewHolder.valid_line_bottom_parent_item.setVisibility(View.VISIBLE);
        	}
        	parentViewHolder.valid_line_top_parent_item.setVisibility(View.GONE);
        }
        
        // An expanded last group shows its bottom line again, because its children now follow it.
        if (isExpanded) {//展开的时候显示下拉的图标，闭合的时候显示向右图标
        	parentViewHolder.iv_orin_parent.setImageResource(R.drawable.down_newempl);
        	if(groupPosition==this.getGroupCount()-1){
        		parentViewHolder.valid_line_bottom_parent_item.setVisibility(View.VISIBLE);
        	}
        } else {
        	parentViewHolder.iv_orin_parent.setImageResource(R.drawable.right_orin_newempl);
        }
        
        return parentViewHolder.convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
    	
    	ChildViewHolder childViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_child_learning_list, null);
			childViewHolder = new ChildViewHolder(convertView);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		
        // The list only asks for child views when getChildrenCount returned more than zero, so
        // subItems is non-null here.
        LearningResEntity entity = datas.get(groupPosition).subItems.get(childPosition);
		setValue(childViewHolder,entity);
      
        return childViewHolder.convertView;  
        
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable through the list; their clicks reach onClick through the
        // listener set in ChildViewHolder.
        return false;
    }

    
   
    /**
     * subImage decides the layout. If it contains "/servlet/" it is a server path whose first
     * character is dropped before it is appended to CSApplication.HEAD_URL, so "/servlet/a" loads
     * HEAD_URL + "servlet/a". Otherwise it is a state key such as "state2" that selects a local
     * drawable for the resource type. subImage must be non-null.
     */
    private void setValue(ChildViewHolder holder,LearningResEntity entity) {
        String type=entity.resourceType;
        String subImage=entity.subImage;      
        if(subImage.contains("/servlet/")){//网络图片
        	// Types "15" and "16" get a 71x54 dp icon; all other network images get 85x60 dp with
        	// FIT_CENTER.
        	if("15".equals(type)||"16".equals(type)){
            	holder.img_child_icon.getLayoutParams().width = BitmapUtil.dip2px(context, 71);
            	holder.img_child_icon.getLayoutParams().height = BitmapUtil.dip2px(context, 54);
            }else{
            	holder.img_child_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            	holder.img_child_icon.getLayoutParams().width = BitmapUtil.dip2px(context, 85);
            	holder.img_child_icon.getLayoutParams().height = BitmapUtil.dip2px(context, 60);
            }      
            holder.img_child_icon.loadImage(CSApplication.HEAD_URL+ subImage.substring(1,subImage.length()), true, false);
            LogUtil.d("info", "setValue loadImage" + subImage);
            
            holder.ll_course_middle.setVisibility(View.VISIBLE);
            
            holder.tv_child_viewcount.setText(""+entity.viewCount);
            holder.tv_child_coursecount.setText("共"+entity.courseCount+"课");
            holder.tv_child_praisecount.setText(""+entity.praiseCount);
            
            holder.tv_date_child_newempl_item.setVisibility(View.GONE);//隐藏日期
             
        }else{
        	   holder.img_child_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        	   // -1 is kept when the type and state pair matches none of the branches below.
        	   int bgIcon=-1;
        	   // The date is hidden first so that a recycled row that showed a date does not keep
        	   // it; only types "5" and "6" turn it back on through showDate.
        	   holder.tv_date_child_newempl_item.setVisibility(View.GONE);
        	   if ("5".equals(type)) {
                   if ("state2".equals(subImage)) {
                	   bgIcon=R.drawable.task_pass;         
                   } else if ("state3".equals(subImage)) {
                	   bgIcon=R.drawable.task_failed;
                   } else if ("state6".equals(subImage)) {
                	   bgIcon=R.drawable.task_new;
                   } else if ("state5".equals(subImage)) {
                	   bgIcon=R.drawable.expired;
                   }
                   showDate(holder,entity);//展示有效期
                   
               } else if ("6".equals(type)) {

                   if ("state4".equals(subImage)) {
                	   bgIcon=R.drawable.task_joined;
                   } else if ("state1".equals(subImage)) {
                	   bgIcon=R.drawable.task_new_test;
                   } else if ("state5".equals(subImage)) {
                	   bgIcon=R.drawable.expired;
                   }
                   
                   showDate(holder,entity);//展示有效期
                   
               } else if ("7".equals(type)) {
                   if ("state2".equals(subImage)) {
                	   bgIcon=R.drawable.task_pass;
                   } else if ("state3".equals(subImage)) {
                	   bgIcon=R.drawable.task_failed;
                   } else if ("state6".equals(subImage)) {
                	  bgIcon=R.drawable.task_new;
                   }   
                   
                   holder.tv_date_child_newempl_item.setVisibility(View.GONE);//隐藏日期
                   
               } 
        	   
        	   // Course, view and praise counts are shown only for network-image rows.
        	   holder.ll_course_middle.setVisibility(View.GONE);//隐藏课程等的信息


        	   // The layout params are changed in place. Both branches set width and height, so a
        	   // recycled row always takes the size of its current branch.
        	   holder.img_child_icon.getLayoutParams().width = BitmapUtil.dip2px(context, 60);
        	   holder.img_child_icon.getLayoutParams().height = BitmapUtil.dip2px(context, 46);
               holder.img_child_icon.setImageResource(bgIcon);
               LogUtil.d("info", "setValue setImageResource" + subImage);
        }	                          
        holder.tv_child_title.setText(entity.subTitle);
        // finishPercent drives both the ring and the label, so 40 gives a ring at 40 and the text
        // "40%".
        holder.bar_child.setProgress(entity.finishPercent);
        holder.tv_child_progress.setText(entity.finishPercent + "%");
        // onClick reads this tag back from the clicked row.
        holder.rl_item_child_learning.setTag(entity);
        
    	
	}

	/**
	 * Makes the date line visible and fills it with the start and end dates. getStringNotNull is
	 * applied to both values before the dashes inside each date are replaced with slashes. This
	 * keeps them apart from the "-" that joins the two dates after "有效期：".
	 */
	private void showDate(ChildViewHolder holder,LearningResEntity entity){
    	holder.tv_date_child_newempl_item.setVisibility(View.VISIBLE);
		String beginDate=PushMesUtil.getStringNotNull(entity.startDate);
        String endDate=PushMesUtil.getStringNotNull(entity.endDate);

        if(!TextUtils.isEmpty(beginDate)){
        	beginDate=beginDate.replace("-", "/");
        }
        if(!TextUtils.isEmpty(endDate)){
        	endDate=endDate.replace("-", "/");
        }
        holder.tv_date_child_newempl_item.setText("有效期："+beginDate+"-"+endDate);
	}
    

       
    /**
     * Keeps the caller's list reference itself and refreshes the list, so later changes to that
     * list show up only after another notifyDataSetChanged.
     */
    public void setData(List<NewEmplLearningEntity> mData) {
        this.datas = mData;   
        notifyDataSetChanged();
    }






	@Override
	public void onClick(View view) {//点击进入详情
	    // The tag holds the LearningResEntity that setValue attached to rl_item_child_learning; a
	    // null tag does nothing.
	    LearningResEntity entity =(LearningResEntity) view.getTag(); 
	    
    	if(entity!=null){
    		
    		String examTypes="6";
    		
    		String practicalTypes="5";
    		
    		// Only exams ("6") and practical tasks ("5") have a time window; every other type
    		// opens directly.
    		if(examTypes.equals(entity.resourceType)||practicalTypes.equals(entity.resourceType)){
    			
		        // Now is formatted as "yyyy-MM-dd HH:mm:ss" so it can be compared to the stored
		        // dates as strings. The comparison is lexicographic and orders correctly only for
		        // dates in the same layout.
		        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        String todaty = formatter.format(new Date());
		        
			      String startDate=PushMesUtil.getStringNotNull(entity.startDate);
	    		   String endDate=PushMesUtil.getStringNotNull(entity.endDate);
	    		
	    		// A positive result means the start is later than now, so a "not started" toast is
	    		// shown and nothing opens. An empty start date compares lower and never blocks.
	    		int flag=startDate.compareTo(todaty);
	    		if(flag>=1){//未到开始时间
	    			PublicUtil.squareToast(
								context,
								context.getString(com.huawei.it.university.R.string.l_not_start),
								null, 1).show();
	    			return;
	    		}
		        // A positive result means now is past the end date, so an "expired" toast is
		        // shown. An empty end date also compares lower than now and takes this path.
		        int flagS=todaty.compareTo(endDate);//已过期
	    		if(flagS>=1){
	    			PublicUtil.squareToast(
								context,
								context.getString(com.huawei.it.university.R.string.l_other_expired),
								null, 1).show();
	    			return;
	    		}
		     }
	        
	    	LogUtil.d("info", "onClick entity"+entity.url);
	        // PublicUtil.processIStore builds the intent from the entity url; the Activity cast
	        // fails if the adapter was built with a non-Activity context.
	        Intent intent = PublicUtil.processIStore((Activity)context, entity.url, false);
	        context.startActivity(intent);
    	}
        
	}


	/**
	 * Stores the flag in upIndexIsExpanded; getGroupView takes expansion from its isExpanded
	 * argument instead.
	 */
	public void setUpIndexIsExpanded(boolean b) {
		upIndexIsExpanded=b;
		
	}


	public void setDownIndexIsExpanded(boolean groupExpanded) {
		downIndexIsExpanded=groupExpanded;
	}

	static class ParentViewHolder{
		@ViewInject(R.id.img_icon_orin_parent_learning)ImageView iv_orin_parent;
		@ViewInject(R.id.tv_title_parent_learning)TextView tv_title_parent;
		@ViewInject(R.id.valid_line_top_parent_item)TextView valid_line_top_parent_item;
		@ViewInject(R.id.valid_line_bottom_parent_item)TextView valid_line_bottom_parent_item;
		
		View convertView;
		public ParentViewHolder(View convertView){
			this.convertView = convertView;
			IOCUtils.inject(this, convertView);
		}
		
		public void setValue(NewEmplLearningEntity entity) {
			tv_title_parent.setText(entity.title);
		}
	
	}
	
	
	 /**
	  * This holder is an inner class because it needs the enclosing adapter as the click listener.
	  * The listener is attached once when the row is created, and recycled rows keep it.
	  */
	 class ChildViewHolder{
		@ViewInject(R.id.rl_item_child_learning) View rl_item_child_learning;
		@ViewInject(R.id.iv_icon_child_learning)AsyImageView img_child_icon;
		@ViewInject(R.id.tv_title_child_learning)TextView tv_child_title;
		@ViewInject(R.id.circle_progress_child_learning)RoundProgressBar bar_child;
		@ViewInject(R.id.tv_progress_child_learning)TextView tv_child_progress;
		@ViewInject(R.id.tv_date_child_newempl_item)TextView tv_date_child_newempl_item;//日期
		@ViewInject(R.id.ll_course_middle)View ll_course_middle;
		@ViewInject(R.id.tv_coursecount_child_learning)TextView tv_child_coursecount;
		@ViewInject(R.id.tv_viewcount_child_learning)TextView tv_child_viewcount;
		@ViewInject(R.id.tv_praisecount_child_learning)TextView tv_child_praisecount;
		
		View convertView;
		public ChildViewHolder(View convertView){
			this.convertView = convertView;
			IOCUtils.inject(this, convertView);
			rl_item_child_learning.setOnClickListener(NewEmployeeLearningAdpter.this);

		}
	
	}

}
