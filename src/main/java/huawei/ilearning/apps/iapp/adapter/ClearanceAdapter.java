/*
 * Binds a list of AccessEntiry items to rows of access_item, reusing inflated rows through a
 * tag-stored Holder. Each row's background comes from the entity's resource id. Entries numbered 0
 * to 9 also show a title, an icon and a level label, while higher numbers show only the
 * background.
 */
package huawei.ilearning.apps.iapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.iapp.entity.AccessEntiry;

import java.util.List;

public class ClearanceAdapter extends BaseAdapter {
	
	private List<AccessEntiry> date;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The no-argument constructor leaves date, context and inflater null, so only the two-argument
	 * constructor produces a usable adapter.
	 */
	ClearanceAdapter() {}

	public ClearanceAdapter(Context context,List<AccessEntiry> mdate) {
		this.context = context;
		this.date = mdate;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder=null;
		// The views are inflated once per recycled row, and their lookups are cached in a Holder
		// on the tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.access_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.access_title);
			holder.img=(ImageView)convertView.findViewById(R.id.img_color);
			holder.layout=(LinearLayout)convertView.findViewById(R.id.bg_ly);
			holder.accessNo=(TextView)convertView.findViewById(R.id.access_no);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
	
		AccessEntiry entity=date.get(position);
		// The label is one-based, so entranceNo 0 shows 第1关 and 9 shows 第10关. An entranceNo of 10
		// or more hides the label and icon and blanks the title.
		if(entity.entranceNo>9){
			holder.layout.setBackgroundResource(entity.color);
			holder.title.setText("");
			holder.accessNo.setVisibility(View.GONE);
			holder.img.setVisibility(View.GONE);
		}else{
			holder.layout.setBackgroundResource(entity.color);
			holder.title.setText(entity.title);
			// a recycled view may have been hidden by the branch above
			holder.accessNo.setVisibility(View.VISIBLE);
			holder.img.setVisibility(View.VISIBLE);
			holder.accessNo.setText("第"+(entity.entranceNo+1)+"关");
		}
		
		return convertView;
	}
	 class Holder {
			LinearLayout layout;
			TextView title;
			ImageView img;
			TextView accessNo;
	}

}
