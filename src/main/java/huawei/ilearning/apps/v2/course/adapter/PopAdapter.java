/*
 * Shows each string from the inherited data list as a row and marks one fixed row, selfPosition,
 * as the current one. Each row's TextView stores its position as a tag. The click listener reads
 * that tag and passes the position to the registered OnItemListner. Taps on the current row are
 * skipped.
 */
package huawei.ilearning.apps.v2.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.R;

public class PopAdapter extends BasicAdapter<String> {

    /**
     * Index of the highlighted row, set once in the constructor and never changed here.
     */
    private int selfPosition;

	public PopAdapter(Context context,int selfPosition) {
		super(context);
        this.selfPosition=selfPosition;
	}

	private OnItemListner itemListner;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
		// Only new rows get a click listener. Recycled rows reuse the TextView that was stored as
		// the convertView tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pop_name_item, null);
			tv=(TextView)convertView.findViewById(R.id.section_name);
			convertView.setTag(tv);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					if (itemListner != null && position!=selfPosition ) {
						itemListner.onItemClick(position);
					}
				}
			});
		}else {
            tv=(TextView)convertView.getTag();
        }

        tv.setText(datas.get(position));
        // The text view's parent must be a RelativeLayout, or this cast throws.
        RelativeLayout mView=(RelativeLayout)tv.getParent();
        if(position==selfPosition){
            mView.setBackgroundColor(Color.parseColor("#FF5c52"));
            mView.setFocusable(true);
        }else {
            mView.setBackgroundColor(Color.parseColor("#5f5f5f"));
            mView.setFocusable(false);
        }
		// Setting the tag on every bind makes a recycled row report its new position. For example,
		// a view first bound at 0 and reused for 5 reports 5.
		tv.setTag(position);
		return convertView;
	}

	public void setOnItemListner(OnItemListner l) {
		itemListner = l;
	}

	public interface OnItemListner {
		 void onItemClick(int position);
	}

    public int getSelfPosition() {
        return selfPosition;
    }


}
