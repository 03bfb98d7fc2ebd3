/*
 * Binds Course items to rows of the item_gmdp_category layout, reusing recycled rows through a
 * ViewHolder whose views IOCUtils injects from the @ViewInject ids. Rows of task type 5 or 6 show
 * a status icon, chosen by comparing the current time with the course's begin and end dates and
 * then by its task state. All other rows load the course image from its URL.
 */
package huawei.ilearning.apps.iapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 功能描述: GMDP课程Adapter
 */
public class GMDPTopicAdapter  extends PublicAdapter<Course>{

	public GMDPTopicAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_gmdp_category, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Title, the localized course label for index 1 and the view count are set on every bind,
		// so a recycled row never keeps old text.
		Course c=getItem(position);
		holder.tv_title.setText(c.getTitle());
		holder.tv_course.setText(LanguageInfo.l_Coures(LanguageInfo.CURRENT_LANGUAGE_INDEX, 1));
		holder.tv_view.setText(c.getViewCount()+"");
		if(6==c.getTaskType()||5==c.getTaskType()){
			// The current time is formatted as text and compared with the begin and end strings by
			// String.compareTo, so the result follows time order only when those dates use this
			// same zero-padded pattern.
			String format = "yyyy-MM-dd HH:mm:ss";					
		    SimpleDateFormat sdf = new SimpleDateFormat(format);
		    String todaty = sdf.format(new Date());//當前時間
		    String startDate = PushMesUtil.getStringNotNull(c.getBeginDate());//開始時間
		    String endDate = PushMesUtil.getStringNotNull(c.getEndDate());//結束時間
			// Status icons use a 75x60 dp box and thumbnails use 85x54 dp; both branches set the
			// size because a recycled row may come from the other branch.
			holder.aiv.getLayoutParams().width=BitmapUtil.dip2px(mContext, 75);
			holder.aiv.getLayoutParams().height=BitmapUtil.dip2px(mContext, 60);
			//未开始显示new
			if (startDate.compareTo(todaty) >= 1) {
				// A compareTo result of 1 or more means the begin text sorts after now, so a begin
				// time exactly equal to now does not count as not started.
				holder.aiv.setImageResource(R.drawable.task_new);
			}
			//已结束 显示过期
			if (todaty.compareTo(endDate) >= 1) {
				holder.aiv.setImageResource(R.drawable.expired);
			} 
			//未结束 开始
			if (todaty.compareTo(endDate) < 1 && startDate.compareTo(todaty) < 1) {
				//根据状态
				if(c.getTaskState() == 3){//通过
					// Within the window, state 3 shows the pass icon, states 1 and 0 show the new
					// icon, and any other state shows the failed icon.
					holder.aiv.setImageResource(R.drawable.task_pass);
				}else if(c.getTaskState() == 1){//进行中
					holder.aiv.setImageResource(R.drawable.task_new);
				}else if(c.getTaskState() == 0){//未进入
					holder.aiv.setImageResource(R.drawable.task_new);
				}else{
					holder.aiv.setImageResource(R.drawable.task_failed);
				}
			}
		}else{
			holder.aiv.getLayoutParams().width=BitmapUtil.dip2px(mContext, 85);
			holder.aiv.getLayoutParams().height=BitmapUtil.dip2px(mContext, 54);
			// Only this branch loads a remote image; status rows use local drawables.
			holder.aiv.loadImage(c.getImageUrl(),PublicConst.Size.MIDDLE_PIC);
		}
		return convertView;
	}
	static class ViewHolder{
		@ViewInject(R.id.aiv)
		AsyImageView aiv;
		@ViewInject(com.huawei.mjet.R.id.tv_title)
		TextView tv_title;
		@ViewInject(R.id.tv_course)
		TextView tv_course;
		@ViewInject(R.id.tv_view)
		TextView tv_view;
		
		public ViewHolder(View convertView){
			IOCUtils.inject(ViewHolder.this, convertView);
		}
	}
}
