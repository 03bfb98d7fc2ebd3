/*
 * Binds CaseEntity items to case list rows and reuses each row's views through a ViewHolder kept
 * as the view tag. Each bind sets the name, a shortened author, a formatted visit count, and a
 * rating badge whose text and background depend on the rating string.
 */
package huawei.ilearning.apps.cases.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;

import huawei.ilearning.apps.cases.entity.CaseEntity;

import java.util.List;

/**
 * 案例列表（全部、已订阅、相关案例共用）：名称、作者、浏览数与评级
 */
public class AllCasesAdapter extends PublicAdapter<CaseEntity> {

    public AllCasesAdapter(Context context, List<CaseEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four TextViews are looked up once; a recycled row takes
        // its holder back from the tag, so every branch below must reset what it changes.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cases_list_item, null);
            holder = new ViewHolder();
            holder.tvw_case_name = (TextView) convertView.findViewById(R.id.tvw_case_name);
            holder.tvw_case_author = (TextView) convertView.findViewById(R.id.tvw_case_author);
            holder.tvw_case_visit = (TextView) convertView.findViewById(R.id.tvw_case_visit);
            holder.tvw_case_grade = (TextView) convertView.findViewById(R.id.tvw_case_grade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CaseEntity c = getItem(position);
        holder.tvw_case_name.setText(c.il_caseName);
        // 作者为"姓名 帐号"，列表只显示姓名
        String author = c.il_author == null ? "" : c.il_author.trim();
        int split = author.lastIndexOf(" ");
        // Cuts at the last space only when it lies past index 0: "Name Surname id1" gives "Name
        // Surname", while a name with no space, or an empty author, is shown whole.
        holder.tvw_case_author.setText(split > 0 ? author.substring(0, split) : author);
        holder.tvw_case_visit.setText(mContext.getString(R.string.cases_visit_count, c.il_visitCount));
        // Visibility is reset on every bind because the last branch hides the badge, and a
        // recycled row may still carry that state.
        holder.tvw_case_grade.setVisibility(View.VISIBLE);
        // equals is called on the literals, so a null rating falls through to the last branch
        // instead of throwing.
        if ("A".equals(c.il_rating)) {
            holder.tvw_case_grade.setText(c.il_rating);
            holder.tvw_case_grade.setBackgroundResource(R.drawable.bg_cases_grade_a);
        } else if ("B".equals(c.il_rating)) {
            holder.tvw_case_grade.setText(c.il_rating);
            holder.tvw_case_grade.setBackgroundResource(R.drawable.bg_cases_grade_b);
        } else if ("C".equals(c.il_rating)) {
            holder.tvw_case_grade.setText(c.il_rating);
            holder.tvw_case_grade.setBackgroundResource(R.drawable.bg_cases_grade_c);
        } else if ("Unevaluated".equals(c.il_rating)) {
            // Unevaluated keeps the badge visible with its own background but no text.
            holder.tvw_case_grade.setText("");
            holder.tvw_case_grade.setBackgroundResource(R.drawable.bg_cases_grade_unevaluted);
        } else {
            holder.tvw_case_grade.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tvw_case_name;
        public TextView tvw_case_author;
        public TextView tvw_case_visit;
        public TextView tvw_case_grade;
    }
}
