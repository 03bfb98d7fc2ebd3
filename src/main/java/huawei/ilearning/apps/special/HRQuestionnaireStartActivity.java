/*
 * Shows the starting page of a questionnaire and, when it is started with the isfromhr extra set,
 * recolours the title bar with a theme colour taken from shared preferences. onCreate inflates the
 * layout, binds the annotated views, reads the launch extras, then applies the colour and the
 * title text. The start button opens HRQuestionnaireActivity, and either back control closes this
 * screen.
 */
package huawei.ilearning.apps.special;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

/**
 * HR赋能问卷调查开始页面
 *
 */
public class HRQuestionnaireStartActivity extends BaseActivity {

    @ViewInject(R.id.rl_top)
    RelativeLayout topView; // 标题
    @ViewInject(R.id.base_line)
    ImageView base_line;
    @ViewInject(R.id.rl_base_Line)
    RelativeLayout rl_base_Line;
    @ViewInject(R.id.left_btn)
    private RelativeLayout left_btn;

    @ViewInject(R.id.left_img)
    private ImageButton left_img;

    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.btn_start)
    private Button btn_start;
    @ViewInject(R.id.right_btn_img)
    private ImageButton right_btn_img;
    @ViewInject(R.id.right_btn)
    Button right_btn;
    private boolean isfromhr;

    private boolean isHrFlagExpand;
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_questionnaire_start);
        // Runs after setContentView, so the annotated fields can be found in the inflated layout;
        // using them before this line would hit unbound views.
        IOCUtils.inject(this);

        Intent intent=getIntent();
        // Both flags default to false when the extras are absent.
        if (intent!=null){
            isfromhr=intent.getBooleanExtra("isfromhr", false);
            isHrFlagExpand = intent.getBooleanExtra("isHrFlagExpand", false);
        }
        // Falls back to a colour resource when no theme_color has been saved.
        color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));

        initTopColor();
        initData();
    }

    private void initTopColor() {
        // Without isfromhr the layout's default title bar styling stays as it is.
        if(isfromhr) {
            topView.setBackgroundColor(color);
            rl_base_Line.setVisibility(View.GONE);
            base_line.setVisibility(View.GONE);
            right_btn.setTextColor(getResources().getColor(com.huawei.it.university.R.color.white));
            center_txt.setTextColor(getResources().getColor(com.huawei.it.university.R.color.white));
            left_img.setBackgroundResource(com.huawei.it.university.R.drawable.ico_nav_back);
            right_btn_img.setBackgroundResource(R.drawable.task_right_top);
        }
    }

    private void initData(){
        center_txt.setText("HR赋能项目需求调研问卷");
        // The right-hand image button is hidden in every case, including after initTopColor has
        // set its background.
        right_btn_img.setVisibility(View.GONE);
    }

    /**
     * The left area and its image both go back, and they share the finish branch below.
     */
    @OnClick({R.id.left_btn, R.id.left_img,  R.id.btn_start})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
            case R.id.left_img:
                finish();
            break;
            case R.id.btn_start:
                // Opens the questionnaire on top of this page, so returning from it lands back
                // here.
                startActivity(new Intent(this, HRQuestionnaireActivity.class));
                break;
        }
    }
}
