/*
 * Supplies grid cells from grid_apater_item for an array of drawable resource ids, following the
 * same pattern as ComListAdapter. The per-position drawable goes into the yuan image view, and the
 * AsyImageView always receives a rounded copy of the same default bitmap. Cells are reused via a
 * ViewHolder stored in the view tag.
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
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;

public class ComeGridViewApater extends BaseAdapter {
	private int[] id;
	private Context context;
	private LayoutInflater flater;

	public ComeGridViewApater(Context context, int[] id) {
		this.context = context;
		this.id = id;

		flater = LayoutInflater.from(context);
	}

	@Override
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

			convertView = flater.inflate(R.layout.grid_apater_item, null);
			// The holder has no @ViewInject fields, so the inject call in its constructor does not
			// fill them; the explicit findViewById calls that follow do.
			holder = new ViewHolder(convertView);
			holder.img = (AsyImageView) convertView
					.findViewById(R.id.asyImageView1);
			holder.tv = (TextView) convertView.findViewById(R.id.name0);
			holder.yuan = (ImageView) convertView.findViewById(R.id.yuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int idd = id[position];
		// The cell at position 0 shows the drawable id[0], and so on. The array must hold valid
		// drawable ids or setImageResource cannot resolve them.
		holder.yuan.setImageResource(idd);
		// This decoding and rounding happens on each bind, and every cell gets the same result.
		Bitmap bit = BitmapFactory.decodeResource(context.getResources(),
				com.huawei.it.university.R.drawable.not_title);
		Bitmap bitmap = BitmapUtil.toRoundCorner(bit);
		holder.img.setImageBitmap(bitmap);
		return convertView;
	}

	static class ViewHolder {

		AsyImageView img;

		TextView tv;

		ImageView yuan;

		public ViewHolder(View convertView) {
			IOCUtils.inject(this, convertView);
		}
	}
}
