/*
 * Injects the views of an inflated row into the holder's fields through IOCUtils.
 */
package huawei.ilearning.apps;

import android.view.View;

import com.huawei.it.ilearning.engine.view.IOCUtils;

public class BasicViewHolder
{
	public BasicViewHolder(View convertView)
	{
		this(convertView, true);
	}

	public BasicViewHolder(View convertView, boolean isFieldAsId)
	{
		IOCUtils.inject(convertView, isFieldAsId);
	}
}
