/*
 * Runs an eight-page questionnaire. HRQuestionnaireUtil fills datas (one question list per rating
 * page) and otherDatas (the last page). floor selects the page: pages 0 to 6 reuse one ListView
 * adapter, and page 7 is a ScrollView built once in code. Next is allowed only after isSelectedAll
 * passes for the current floor. On the last page it instead sends the JSON built from the same
 * entity objects the views wrote into, on a background thread, and submitHandler reports the
 * result.
 */
package huawei.ilearning.apps.special;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;

import huawei.ilearning.apps.special.adapter.HRQuestionnaireAdapter;
import huawei.ilearning.apps.special.entity.HRquestionnaireEntity;
import huawei.ilearning.apps.special.utils.HRQuestionnaireUtil;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.ArrayList;
import java.util.List;

/**
 * HR赋能问卷：前7页为评分题（每题两项评分加多选），第8页为其余4题，每页填完才能下一步，最后提交
 */
public class HRQuestionnaireActivity extends BaseActivity {

    /** 评分题的页数，第CHOICE_PAGES页为其余题目 */
    private static final int CHOICE_PAGES = 7;
    /** 其余题目的选项数（multiple1~multiple13） */
    private static final int OPTION_COUNT = 13;

    @ViewInject(R.id.left_btn)
    private View left_btn;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.tv_page)
    private TextView tv_page;
    @ViewInject(R.id.lv_questionnaire)
    private ListView lv_questionnaire;
    @ViewInject(R.id.sv_other)
    private ScrollView sv_other;
    @ViewInject(R.id.ll_other)
    private LinearLayout ll_other;
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    private List<List<HRquestionnaireEntity>> datas = new ArrayList<List<HRquestionnaireEntity>>();
    private List<HRquestionnaireEntity> otherDatas = new ArrayList<HRquestionnaireEntity>();
    private HRQuestionnaireAdapter mAdapter;
    /**
     * Current page index, from 0 to CHOICE_PAGES. It only ever increases, by one each time a page
     * is completed.
     */
    private int floor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_questionnaire_main);
        IOCUtils.inject(this);
        center_txt.setText("HR赋能项目需求调研问卷");
        HRQuestionnaireUtil.initData(datas, otherDatas);
        mAdapter = new HRQuestionnaireAdapter(this);
        lv_questionnaire.setAdapter(mAdapter);
        initOtherViews();
        showFloor();
    }

    private void showFloor() {
        // floor 0 shows "1/8" and floor 7 shows "8/8".
        tv_page.setText((floor + 1) + "/" + (CHOICE_PAGES + 1));
        if (floor < CHOICE_PAGES) {
            lv_questionnaire.setVisibility(View.VISIBLE);
            sv_other.setVisibility(View.GONE);
            // 适配器直接使用该页的题目列表，作答写回题目对象
            mAdapter.setData(datas.get(floor));
            mAdapter.notifyDataSetChanged();
            lv_questionnaire.setSelection(0);
            btn_next.setText(R.string.hr_questionnaire_next);
        } else {
            lv_questionnaire.setVisibility(View.GONE);
            sv_other.setVisibility(View.VISIBLE);
            btn_next.setText(R.string.l_submit);
        }
    }

    /**
     * 其余题目：33~35题为多选，35、36题需填写文字
     */
    private void initOtherViews() {
        for (final HRquestionnaireEntity entity : otherDatas) {
            TextView title = new TextView(this);
            title.setText(entity.title);
            ll_other.addView(title);
            // subjectType below 5 gets thirteen checkboxes labelled A to M, and 4 or above gets a
            // text box, so type 4 gets both. Each listener writes into its own entity, and the
            // text box stores the full text after every change.
            if (entity.subjectType < 5) {
                for (int i = 0; i < OPTION_COUNT; i++) {
                    final int option = i;
                    CheckBox cb = new CheckBox(this);
                    cb.setText(String.valueOf((char) ('A' + i)));
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            setMultiple(entity, option, isChecked ? 1 : 0);
                        }
                    });
                    ll_other.addView(cb);
                }
            }
            if (entity.subjectType >= 4) {
                EditText et = new EditText(this);
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        entity.text1 = s.toString();
                    }
                });
                ll_other.addView(et);
            }
        }
    }

    private void setMultiple(HRquestionnaireEntity entity, int option, int state) {
        // Options 0 to 11 map to multiple1 to multiple12. Any other value, here only 12, goes to
        // multiple13.
        switch (option) {
            case 0: entity.multiple1 = state; break;
            case 1: entity.multiple2 = state; break;
            case 2: entity.multiple3 = state; break;
            case 3: entity.multiple4 = state; break;
            case 4: entity.multiple5 = state; break;
            case 5: entity.multiple6 = state; break;
            case 6: entity.multiple7 = state; break;
            case 7: entity.multiple8 = state; break;
            case 8: entity.multiple9 = state; break;
            case 9: entity.multiple10 = state; break;
            case 10: entity.multiple11 = state; break;
            case 11: entity.multiple12 = state; break;
            default: entity.multiple13 = state; break;
        }
    }

    @OnClick({R.id.left_btn, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.btn_next:
                // The check comes first, so an incomplete page neither advances nor submits. floor
                // advances only while it is below 7, which makes the next press on page 8 submit
                // instead.
                if (!HRQuestionnaireUtil.isSelectedAll(floor, datas, otherDatas)) {
                    showToast(R.string.hr_questionnaire_incomplete);
                } else if (floor < CHOICE_PAGES) {
                    floor++;
                    showFloor();
                } else {
                    submit();
                }
                break;
        }
    }

    private void submit() {
        showWaitDialog();
        // The request runs off the main thread. If building the JSON or sending throws, the
        // handler receives an empty ResultEntity instead of a server reply.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseService.execWithParams(HRQuestionnaireActivity.this, HRquestionnaireEntity.SUBMIT_HR_QUESTIONNAIRE,
                            submitHandler, HRQuestionnaireUtil.changeToJSON(datas, otherDatas));
                } catch (Exception e) {
                    e.printStackTrace();
                    submitHandler.sendMessage(submitHandler.obtainMessage(0, new ResultEntity()));
                }
            }
        });
    }

    private EntityCallbackHandler submitHandler = new EntityCallbackHandler() {
        @Override
        public void onComplete(ResultEntity re) {
            dismissWaitDialog();
            // On failure the activity stays on the last page with its answers intact, so the user
            // can press submit again.
            if (re.flag == ResultType.SUCCESS.code) {
                showToast(R.string.hr_questionnaire_submitted);
                finish();
            } else {
                showToast(R.string.tip_toast_handle_failed);
            }
        }
    };
}
