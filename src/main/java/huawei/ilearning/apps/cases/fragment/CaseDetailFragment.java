/*
 * Shows the details of one case. getInstance puts an optional search key into the arguments, and
 * onCreate reads it back. fillData writes the case fields into views injected in onCreateView, so
 * it can only be called after the view exists. With a non-empty key, the description is built
 * through PublicUtil.getSpannableStringV2; otherwise it is shown in plain gray.
 */
package huawei.ilearning.apps.cases.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.cases.entity.CaseEntity;

/**
 * 案例详页
 */
public class CaseDetailFragment extends Fragment {
    
    @ViewInject(R.id.tvw_author)
    private TextView tvw_author;
    
    @ViewInject(R.id.tvw_account)
    private TextView tvw_account;
    
    @ViewInject(R.id.txt_learning_state)
    private TextView txt_learning_state;
    
    @ViewInject(R.id.tvw_download)
    private TextView tvw_download;
    
    @ViewInject(R.id.tvw_viewcount)
    private TextView tvw_viewcount;
    
    @ViewInject(R.id.tvw_tag)
    private TextView tvw_tag;
    
    @ViewInject(R.id.tvw_synopsis_value)
    private TextView tvw_synopsis_value;
    
    @ViewInject(R.id.tvw_grade)
    private TextView tvw_grade;
    
    /**
     * Search term from the arguments; when it is null or empty, the description is not
     * highlighted.
     */
    private String key;
    
    private View mView;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    /**
     * The key is carried in the arguments Bundle, so onCreate can read it back.
     */
    public static CaseDetailFragment getInstance(String key) {
        CaseDetailFragment mFragment = new CaseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        mFragment.setArguments(bundle);
        return mFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getArguments().getString("key");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view, so injection runs only once.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.case_detail_fragment_page, null);
        IOCUtils.inject(this, mView);
        return mView;
    }
    
    /**
     * 填充数据
     * 
     * @param caseDetail
     *            案例详情实体
     */
    public void fillData(CaseEntity caseDetail) {
        
        String caseAuthor = caseDetail.il_author;
        
        // The author text is split at its last space: "Name Surname acct" gives "Name Surname" and
        // " acct", with a leading space. The text must contain a space, because with none
        // lastIndexOf returns -1 and substring(0, -1) throws.
        if (!StringUtils.isEmptyOrNull(caseAuthor)) {
            String author = caseAuthor.substring(0,
                    caseAuthor.lastIndexOf(" "));
            String account = caseAuthor.substring(caseAuthor
                    .lastIndexOf(" "));
            tvw_author.setText(author);
            
            tvw_account.setText(account);
        }
        /**
         * 表示案例的文集大小
         */
        if (caseDetail.il_attachementSizeMB != null) {
            // The stored number is divided by 1024 and shown with two decimals, e.g. "2048"
            // becomes "2.00MB"; the string must parse as a float.
            tvw_download
                    .setText((String.format("%.2f", Float.parseFloat(caseDetail.il_attachementSizeMB) / 1024)) + "MB");
        } else {
            tvw_download.setText("0MB");
        }
        // Shows the stored count plus one, e.g. 41 is shown as "42".
        tvw_viewcount.setText((caseDetail.il_visitCount + 1) + "");
        tvw_tag.setText(changeTag(caseDetail.il_keyWords));
        
        // Without a key, the description is wrapped in a gray font tag after the bold heading.
        if (TextUtils.isEmpty(key)) {
            String content = "<b>" + getString(R.string.l_cases_detail_synopsis) + "</b>"
                    + "<font color='#666666'>" + caseDetail.il_desriptions
                    + "</font>";
            tvw_synopsis_value.setText(Html.fromHtml(content));
        } else {
            
            String content = "<b>" + getString(R.string.l_cases_detail_synopsis) + "</b>"
                    + PublicUtil.getSpannableStringV2(key, caseDetail.il_desriptions);
            
            tvw_synopsis_value.setText(Html.fromHtml(content));
        }
        /**
         * 显示A.B.C等级
         */
        if ("A".equals(caseDetail.il_rating)) {
            tvw_grade.setText("" + caseDetail.il_rating);
            tvw_grade.setBackgroundResource(R.drawable.bg_cases_grade_a);
        } else if ("B".equals(caseDetail.il_rating)) {
            tvw_grade.setText("" + caseDetail.il_rating);
            tvw_grade.setBackgroundResource(R.drawable.bg_cases_grade_b);
        } else if ("C".equals(caseDetail.il_rating)) {
            tvw_grade.setText("" + caseDetail.il_rating);
            tvw_grade.setBackgroundResource(R.drawable.bg_cases_grade_c);
        } else if ("Unevaluated".equals(caseDetail.il_rating)) {
            // "Unevaluated" shows only a background with no letter.
            tvw_grade.setText("");
            tvw_grade.setBackgroundResource(R.drawable.bg_cases_grade_unevaluted);
        } else {
            // Any other rating, including null, hides the grade view.
            tvw_grade.setVisibility(View.GONE);
        }
    }
    
    /**
     * 标签处理 将各种语音模式的分隔符都替换为2个空格
     * 
     * @param il_keyWords
     * @return 格式化以后的标签
     */
    public String changeTag(String il_keyWords) {
        // Each contains check tests the original string, while each replace acts on the running
        // result. Full-width commas, ASCII commas and enumeration commas become two spaces, and
        // then every space is doubled, but only if the original already had a space. Example: "a,
        // b" becomes "a   b" and then six spaces between a and b, while "a，b" stays "a  b". The
        // input must be non-null.
        String keywords = il_keyWords;
        if (il_keyWords.contains("，")) {
            // 中文输入法
            keywords = keywords.replace("，", "  ");
        }
        if (il_keyWords.contains(",")) {
            // 英文输入法
            keywords = keywords.replace(",", "  ");
        }
        if (il_keyWords.contains("、")) {
            // 顿号
            keywords = keywords.replace("、", "  ");
        }
        if (il_keyWords.contains(" ")) {
            keywords = keywords.replace(" ", "  ");
        }
        return keywords;
    }
    
}
