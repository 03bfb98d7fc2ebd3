/*
 * Binds CaseClassify items to list rows that show the name for the current language, an arrow when
 * the item has children, and a highlight on the row at selectIndex. Changing selectIndex redraws
 * nothing by itself; the highlight moves on the next getView.
 */
package huawei.ilearning.apps.cases.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;

import huawei.ilearning.apps.cases.entity.CaseClassify;

import java.util.List;

/**
 * 案例分类列表（左侧一级、右侧二级共用），selectIndex行高亮，有子分类的行显示箭头
 */
public class CaseClassifyAdapter extends PublicAdapter<CaseClassify> {

    /** 高亮的行，-1为无 */
    public int selectIndex = -1;

    public CaseClassifyAdapter(Context context, List<CaseClassify> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classify_list_text2, null);
            holder = new ViewHolder();
            holder.rowLayout = convertView.findViewById(R.id.rowlayout);
            holder.tv = (TextView) convertView.findViewById(R.id.listText);
            holder.ico_next = (ImageView) convertView.findViewById(R.id.ico_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CaseClassify classify = getItem(position);
        holder.tv.setText(classify.getName());
        // A null child list and an empty one both hide the arrow, and GONE also frees its space so
        // the text can use it.
        if (classify.il_childrenList != null && classify.il_childrenList.size() > 0) {
            holder.ico_next.setVisibility(View.VISIBLE);
        } else {
            holder.ico_next.setVisibility(View.GONE);
        }
        // Both branches set the background and the text color because a recycled row may come from
        // either state; the highlighted row uses a fixed color, and the others use a selector
        // drawable that reacts to presses.
        if (position == selectIndex) {
            holder.rowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.classify_background));
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.theme_red));
        } else {
            holder.rowLayout.setBackgroundResource(R.drawable.classifyleft_selector);
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.holo_black));
        }
        return convertView;
    }

    private class ViewHolder {
        public View rowLayout;
        public TextView tv;
        public ImageView ico_next;
    }
}
