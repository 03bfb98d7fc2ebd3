/*
 * Turns an array of drawable resource ids into list rows from list_apater_item. Each row shows its
 * own drawable in the small image view, and the same rounded default picture in the AsyImageView.
 * Rows are recycled through a tag-stored ViewHolder.
 */
package huawei.ilearning.apps.iapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;

public class ComListAdapter extends BaseAdapter {
	/**
	 * Each element is a drawable resource id, and the array length fixes the row count.
	 */
	private int id[];
	private Context context;
	private LayoutInflater inflater;

	public ComListAdapter(Context context, int[] id) {
		this.context = context;
		this.id = id;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return id.length;
	}

	@Override
	public Object getItem(int position) {
		return id[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_apater_item, null);
			// The holder's fields carry no @ViewInject annotations, so they are assigned by the
			// findViewById calls below rather than by the inject call in its constructor.
			holder = new ViewHolder(convertView);

			holder.img = (AsyImageView) convertView
					.findViewById(R.id.asyImageView2);
			holder.imgg = (ImageView) convertView.findViewById(R.id.img_praise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int idd = id[position];
		// The default bitmap is decoded from resources and rounded on every bind, with nothing
		// cached between rows. So every row's AsyImageView gets an identical picture, whatever the
		// position.
		Bitmap bit = BitmapFactory.decodeResource(context.getResources(),
				com.huawei.it.university.R.drawable.not_title);
		Bitmap bitmap = BitmapUtil.toRoundCorner(bit);
		// Only this image varies with position: position 2 shows the drawable whose id is id[2].
		holder.imgg.setImageResource(idd);
		holder.img.setImageBitmap(bitmap);
		return convertView;
	}

	static class ViewHolder {

		ImageView imgg;

		AsyImageView img;

		public ViewHolder(View convertView) {
			IOCUtils.inject(this, convertView);
		}

	}
	
}
