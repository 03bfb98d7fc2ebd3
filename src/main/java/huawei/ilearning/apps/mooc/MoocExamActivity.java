/*
 * Shows a MOOC quiz paper, lets the user pick answers, submits them and reports a score. Loading
 * runs off the UI thread through MoocService with request code REQUEST_MOOC_TEST; mycallback posts
 * the list to handler, which decodes each subject's option JSON, groups the subjects into up to
 * three categories and refreshes the subject and number adapters. Answers live as selection flags
 * on the ExamOption objects held by the adapters, and getExamDBVo flattens them into
 * separator-joined strings. Submission sends those strings with REQUEST_MOOC_RESULT; the returned
 * subjects carry right-answer flags, and checkAndShowAnswer counts right, wrong and unanswered
 * subjects for the result dialog.
 */
package huawei.ilearning.apps.mooc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.adapter.ExamNumberAdapter;
import com.huawei.it.ilearning.android.adapter.ExamSubjectAdapter;
import com.huawei.it.ilearning.android.biz.vo.ExamDB;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamCategoryVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamOption;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamResultRetVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamVo;
import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.Language;

import huawei.ilearning.apps.mooc.service.MoocService;
import huawei.ilearning.apps.mooc.service.entity.MoocExamOptionResultEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocTestEntity;
import huawei.ilearning.apps.mooc.service.entity.OptionSubjectEntity;

import java.util.ArrayList;
import java.util.List;

public class MoocExamActivity extends CourseBaseActivity {

    /**
     * Request codes passed to MoocService and compared in mycallback.onSuccess to tell the paper
     * load apart from the result submission.
     */
    private static final int REQUEST_MOOC_TEST = 137;
    private static final int REQUEST_MOOC_RESULT = 144;

    /**
     * Message codes for handler. EXAM_SUBMIT_FAILURE is also sent when loading the paper throws,
     * so both kinds of failure show the same network toast.
     */
    private final int EXAM_SUBMIT_OK = 0x00000022;
    private final int EXAM_SUBMIT_FAILURE = 0x00000024;
    /**
     * Separators of the strings built by getExamDBVo and split again in checkAndShowAnswer:
     * subjects are joined by semicolons, and the chosen options of one subject by commas.
     */
    final String SPILT_SUBJECT = ";";
    final String SPILT_OPTION = ",";
    /**
     * Intent extra keys read in initLayout. Each is read as an int except the course id, which is
     * read as a long, and each defaults to -1 when absent.
     */
    public static final String INTENT_PAPERID = "intent_paperId";
    public static final String INTENT_UNITID = "intent_unitId";
    public static final String INTENT_CLAZZID = "intent_clazzId";
    public static final String INTENT_SECTIONID = "intent_sectionId";
    public static final String INTENT_COURSEID = "intent_courseId";
    public static final String INTENT_ACTIVITYID = "intent_activityId";
    public static final String INTENT_TITLE = "intent_title";
    // 显示题目列表的adapter
    private ExamSubjectAdapter oExamSubjectAdapter;
    // 显示题目编号的adapter
    private ExamNumberAdapter oExamNumberAdapter;
    // 试卷对象
    private ExamVo oExamVo;
    // 题目的显示
    private ListView lvw_content;
    // 编号的listview
    private ListView lvw_number;
    // 数字显示的imageView
    private ImageView ivw_show_number;
    // 提交按钮
    private Button btn_submit;
    // 显示数量的
    private TextView tvw_result;
    // 标题头部固定高度
    private static final int headDipHeight = 30;
    // 脚部
    private View footerView;
    // 提交对话框
    private CustomDialog submitDialog;
    // 显示答案
    private CustomDialog answwerShowDialog;

    /**
     * Same object as this, kept so the anonymous dialog listener can finish the screen.
     */
    private Activity mActivity;
    /**
     * Paper coordinates taken from the launching Intent and passed unchanged to both MoocService
     * calls.
     */
    private int paperId;
    private int unitId;
    private int clazzId;
    private int sectionId;
    private long courseId;
    /**
     * Subjects of the loaded paper (returnList) and of the submission reply (resultList).
     * parseJson fills the jsonList of each before the list is used.
     */
    private List<MoocTestEntity> returnList;
    private List<MoocTestEntity> resultList;
    /**
     * Captured when the activity is constructed and restored in onDestroy, so a language change
     * made while this screen is open is undone on exit.
     */
    private int language = Language.getLanguage();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_detail_main);
        // Both adapters start with a null paper. The real ExamVo arrives later through fillDate,
        // which calls refresh on each adapter.
        oExamNumberAdapter = new ExamNumberAdapter(this, oExamVo);
        oExamSubjectAdapter = new ExamSubjectAdapter(this, oExamVo);
        mActivity = this;
        // initLayout must run first: it reads the Intent ids used by requestData and finds the
        // views that initListener attaches to.
        initLayout();
        initListener();
        requestData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Language.changeLanguage(this, language);
        // Drops pending load and submit messages, so handleMessage never touches views or dialogs
        // after the screen is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initListener() {
        // A tap on an option row toggles that option and refreshes the subject's number marker and
        // the unanswered count. It then enforces single choice for subjects that are not multiple
        // choice.
        lvw_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Only rows whose root id is lly_option react; any other row is ignored.
                if (view.getId() == R.id.lly_option) {
                    TextView tv = (TextView) view.findViewById(R.id.tvw_option_id);
                    // The row's option TextView carries the ExamOption model as its tag. Toggling
                    // the flag here changes the same object the adapters read when the answers are
                    // built.
                    ExamOption oExamOption = (ExamOption) tv.getTag();
                    oExamOption.setSelect(!oExamOption.isSelect());
                    tv.setTag(oExamOption);
                    // setOptionStyle restyles the row and returns the owning subject; on null,
                    // nothing else is updated.
                    SubjectVo oSubjectVo = oExamSubjectAdapter.setOptionStyle(tv);
                    if (oSubjectVo != null) {
                        // 修改号码的状态
                        List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
                        // A subject counts as answered when at least one of its options is
                        // selected, and the number adapter marks its sequence to match.
                        boolean isSelect = false;
                        for (ExamOption o : lstExamOption) {
                            if (o.isSelect()) {
                                isSelect = true;
                                break;
                            }
                        }
                        oExamNumberAdapter.updateSequence(oSubjectVo.getSequenceId(), isSelect);
                        // 修改尾部
                        setResultTip();
                        // 修改单选状态
                        List<ExamOption> lstExamOptions = oSubjectVo.getLstOption();
                        // For any subject that is not type 2 (multiple choice), clears another
                        // selected option of the same subject, on screen or scrolled off. This
                        // keeps a single choice once the tapped option is selected.
                        if (!isSelect || lstExamOptions == null || oSubjectVo.getType() != 2) {
                            // 单选情况
                            for (int index = 0; index < parent.getChildCount(); index++) {
                                // Only rows currently attached to the list are visited. The first
                                // other selected option of the same subject is cleared and
                                // restyled, then the loop stops. When isSelect is false, no option
                                // of the subject is selected, so nothing matches.
                                View v = parent.getChildAt(index);
                                if (v.getId() == R.id.lly_option) {
                                    if (v != view) {
                                        TextView t = (TextView) v.findViewById(R.id.tvw_option_id);
                                        ExamOption o = (ExamOption) t.getTag();
                                        if (lstExamOptions.contains(o)) {
                                            if (o.isSelect()) {
                                                o.setSelect(!isSelect);
                                                t.setTag(o);
                                                oExamSubjectAdapter.setOptionStyle(t);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The loop above handles visible rows. This loop also clears the model
                            // flags of selected options scrolled off screen, so only the tapped
                            // option of the subject stays selected.
                            if (isSelect && lstExamOptions != null) {
                                for (ExamOption o : lstExamOptions) {
                                    if (o.isSelect() && !o.equals(oExamOption)) {
                                        o.setSelect(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Each tap shows or hides the question number list.
        ivw_show_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lvw_number.getVisibility() == View.VISIBLE) {
                    lvw_number.setVisibility(View.GONE);
                } else {
                    lvw_number.setVisibility(View.VISIBLE);
                }
            }
        });
        // The button is disabled only while submitExam runs on the UI thread. That call just shows
        // a dialog or starts a thread, so the button is re-enabled right away.
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                submitExam();
                v.setEnabled(true);
            }
        });
        // Scroll events of the number list are received but ignored.
        lvw_number.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
        lvw_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // A tap on a number jumps to its subject: the row is tinted red, the subject id at
                // that position is looked up in the subject adapter, and the content list scrolls
                // to it.
                view.setBackgroundResource(com.huawei.it.university.R.color.red);
                List<Integer> lstNumberId = oExamNumberAdapter.getLstNumberId();
                int dipHeight = headDipHeight;
                if (lstNumberId != null) {
                    Integer subjectID = lstNumberId.get(position);
                    for (int index = 0; index < oExamSubjectAdapter.getCount(); index++) {
                        Object obj = oExamSubjectAdapter.getItem(index);
                        if (obj instanceof SubjectVo) {
                            SubjectVo oSubjectVo = (SubjectVo) obj;
                            if (subjectID == oSubjectVo.getId()) {
                                // The subject row is placed headDipHeight dp above the top edge,
                                // converted to pixels; at a density of 2.0 the offset is -60 px.
                                lvw_content.setSelectionFromTop(index, -BitmapUtil.dip2px(
                                        getApplicationContext(), dipHeight));
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Paper loaded: decodes the option JSON, builds the ExamVo with its categories,
                // and fills both adapters and the footer.
                case 0x00090001:
                    dismissWaitDialog();
                    returnList = (List<MoocTestEntity>) msg.obj;
                    parseJson(returnList);
                    oExamVo = convertData(returnList);
                    fillDate(oExamVo);
                    break;
                case EXAM_SUBMIT_FAILURE:
                    dismissWaitDialog();
                    PublicUtil.showToast(MoocExamActivity.this,
                            getString(com.huawei.it.ilearning.home.R.string.network_unconnected));
                    break;
                case EXAM_SUBMIT_OK:
                    dismissWaitDialog();
                    ExamResultRetVo examResultRetVo = (ExamResultRetVo) msg.obj;
                    // Shows the right count against the size of resultList, e.g. 7 of 10. After
                    // checkAndShowAnswer has reordered it, resultList holds only the subjects
                    // matched by a submitted id.
                    answwerShowDialog.setMessage(String.format(
                            getString(R.string.l_mooc_class_submit_success_content),
                            examResultRetVo.getExactitude(), resultList.size()));
                    answwerShowDialog.show(getSupportFragmentManager(), "");
                    break;
            }
        }
    };

    /**
     * Receives both service replies, told apart by request code; the remaining overrides only
     * defer to the base class.
     */
    EntityCallbackHandlerExtra mycallback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            if (requestCode == REQUEST_MOOC_TEST) {
                returnList = re.getList(MoocTestEntity.class);
                // A null or empty paper sends no message, so the screen stays empty and only
                // onFinish closes the wait dialog.
                if (returnList != null && returnList.size() > 0) {
                    Message msg = Message.obtain();
                    msg.obj = returnList;
                    msg.what = 0x00090001;
                    handler.sendMessage(msg);
                }
            } else if (requestCode == REQUEST_MOOC_RESULT) {
                // Reply to the submission: each subject's option JSON carries isRightFlag, which
                // checkAndShowAnswer compares with the answers still held by the adapter.
                resultList = re.getList(MoocTestEntity.class);
                if (resultList != null) {
                    parseJson(resultList);
                }
                // A null or empty reply is shown as the network failure toast.
                if (resultList == null || resultList.size() == 0) {
                    Message msg = new Message();
                    msg.what = EXAM_SUBMIT_FAILURE;
                    handler.sendMessage(msg);
                } else {
                    checkAndShowAnswer();
                }
            }
        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
        }

        @Override
        public void onSuccess(String text) {
            super.onSuccess(text);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }

        @Override
        public void onFinish(int requestCode) {
            dismissWaitDialog();
        }
    };

    /**
     * Shows the wait dialog and fetches the paper on a worker thread. The reply arrives in
     * mycallback with REQUEST_MOOC_TEST; a thrown exception is logged and reported as a failure.
     */
    private void requestData() {
        showWaitDialog();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MoocService.getTestSubject(MoocExamActivity.this, REQUEST_MOOC_TEST,
                            mycallback, paperId, unitId, clazzId, sectionId, courseId);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    handler.sendEmptyMessage(EXAM_SUBMIT_FAILURE);
                }
            }
        });
    }

    /**
     * Scores the submission locally, reading the selections again from the adapter. A subject with
     * -1 counts as unknown. Single choice and true/false (types 1 and 3) are right when the chosen
     * id equals the first option flagged right. Multiple choice (type 2) is right only when the
     * chosen set matches the flagged set in size and every chosen id is flagged. The counts are
     * posted as EXAM_SUBMIT_OK.
     */
    private void checkAndShowAnswer() {
        ExamDB oExamDB = getExamDBVo();
        String subjectId = oExamDB.examSubject;
        String subjectType = oExamDB.examSubjectType;
        String option = oExamDB.examOption;
        // Split into parallel arrays of equal length, since getExamDBVo writes one entry per
        // subject into each string.
        String[] subjectIds = subjectId.split(SPILT_SUBJECT);
        String[] subjectTypes = subjectType.split(SPILT_SUBJECT);
        String[] optionIds = option.split(SPILT_SUBJECT);
        int right = 0;
        int error = 0;
        int unknown = 0;
        // 当前选择的答案
        String[] currentAnswers;
        // 正确答案
        List<String> rightAnswers;
        // The adapter groups subjects by type, so the results are put in submission order by
        // subjectId first; index i of the split strings is then paired with resultList.get(i).
        List<MoocTestEntity> orderedList = new ArrayList<MoocTestEntity>();
        // For each submitted id, the first entity with that subjectId is taken.
        for (String id : subjectIds) {
            for (MoocTestEntity entity : resultList) {
                if (id.equals(entity.subjectId)) {
                    orderedList.add(entity);
                    break;
                }
            }
        }
        resultList = orderedList;
        for (int i = 0; i < subjectIds.length; i++) {
            // getExamDBVo writes -1 for a subject with no selected option.
            if ("-1".equals(optionIds[i])) {
                unknown++;
            } else if ("1".equals(subjectTypes[i]) || "3".equals(subjectTypes[i])) {
                // Only the first option flagged right is compared. If no option is flagged, the
                // subject counts as neither right nor wrong.
                for (int j = 0; j < resultList.get(i).getJsonList().size(); j++) {
                    if ("1".equals(resultList.get(i).getJsonList().get(j).isRightFlag)) {
                        if ((resultList.get(i).getJsonList().get(j).optionId + "").equals(optionIds[i])) {
                            right++;
                        } else {
                            error++;
                        }
                        break;
                    }
                }
            } else if ("2".equals(subjectTypes[i])) {
                // Example: the right options are 7 and 8. Choosing "7,8" passes both the size and
                // membership checks and counts as right; choosing "7" fails the size check and
                // counts as an error.
                currentAnswers = optionIds[i].split(SPILT_OPTION);
                rightAnswers = new ArrayList<String>();
                for (int j = 0; j < resultList.get(i).getJsonList().size(); j++) {
                    if ("1".equals(resultList.get(i).getJsonList().get(j).isRightFlag)) {
                        rightAnswers.add(resultList.get(i).getJsonList().get(j).optionId + "");
                    }
                }
                if (rightAnswers.size() == currentAnswers.length) {
                    for (int m = 0; m < rightAnswers.size(); m++) {
                        if (!rightAnswers.contains(currentAnswers[m])) {
                            error++;
                            break;
                        } else {
                            // The right count goes up only once the last chosen id has been
                            // checked.
                            if (m == rightAnswers.size() - 1) {
                                right++;
                            }
                        }
                    }
                } else {
                    error++;
                }
            }
        }
        // Counts are stored as strings; the result dialog shows only the right count.
        ExamResultRetVo eRRvo = new ExamResultRetVo();
        eRRvo.setError(error + "");
        eRRvo.setExactitude(right + "");
        eRRvo.setUnknown(unknown + "");
        Message msg = new Message();
        msg.obj = eRRvo;
        msg.what = EXAM_SUBMIT_OK;
        handler.sendMessage(msg);
    }

    /**
     * Reads the paper ids from the Intent, finds the views, attaches the footer and adapters, and
     * builds both dialogs.
     */
    private void initLayout() {
        Intent intent = getIntent();
        paperId = intent.getIntExtra(INTENT_PAPERID, -1);
        unitId = intent.getIntExtra(INTENT_UNITID, -1);
        clazzId = intent.getIntExtra(INTENT_CLAZZID, -1);
        sectionId = intent.getIntExtra(INTENT_SECTIONID, -1);
        courseId = intent.getLongExtra(INTENT_COURSEID, -1);
        // taskId and taskName are inherited fields, set here from Intent extras with full string
        // keys.
        taskId = intent.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
        taskName = intent.getStringExtra("com.huawei.it.ilearning.android.intent.extra.task.name");
        initTopLayout(32);
        getRightButton().setText(getString(com.huawei.it.university.R.string.l_quiz_submit));
        lvw_content = (ListView) findViewById(R.id.lvw_content);
        lvw_number = (ListView) findViewById(R.id.lvw_number);
        ivw_show_number = (ImageView) findViewById(R.id.ivw_show_number);
        // The footer holds the unanswered tip and stays hidden until fillDate has a paper. It is
        // added before setAdapter, which older ListView versions require for footers.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_exam_detail_footer_new, null);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tvw_result = (TextView) footerView.findViewById(R.id.tvw_result);
        footerView.setVisibility(View.GONE);
        lvw_content.addFooterView(footerView);
        lvw_number.setAdapter(oExamNumberAdapter);
        lvw_content.setAdapter(oExamSubjectAdapter);
        // The number list starts hidden and is toggled by ivw_show_number.
        lvw_number.setVisibility(View.GONE);
        // Confirmation shown when subjects are left unanswered; its positive button submits anyway
        // and closes the dialog.
        submitDialog = new CustomDialog()
                .setNegativeText(getString(com.huawei.it.university.R.string.l_continue_exam))
                .setPositiveText(getString(com.huawei.it.university.R.string.l_submit_exam))
                .onPositiveListener(new CustomDialog.OnCustomListener() {
                    @Override
                    public void onClick() {
                        requestExamResult();
                        submitDialog.dismiss();
                    }
                });
        // Result dialog; confirming it closes the quiz screen.
        answwerShowDialog = new CustomDialog()
                .setPositiveText(getString(R.string.l_ok))
                .setTitle(getString(R.string.l_mooc_test_submit_success))
                .onPositiveListener(new CustomDialog.OnCustomListener() {
                    @Override
                    public void onClick() {
                        mActivity.finish();
                    }
                });
    }

    @Override
    public void onRightBtnClick(View v) {
        v.setEnabled(false);
        submitExam();
        v.setEnabled(true);
    }

    /**
     * Called from handleMessage with the converted paper. The footer is shown and its tip set only
     * for a non-null paper.
     */
    private void fillDate(ExamVo o) {
        oExamNumberAdapter.refresh(o);
        oExamSubjectAdapter.refresh(o);
        if (o != null) {
            footerView.setVisibility(View.VISIBLE);
            setResultTip();
        }
    }

    /**
     * Unanswered count = categorysum minus the numbers marked as selected. It is wrapped in red
     * font tags and rendered with Html.fromHtml; 10 subjects with 3 answered shows 7 in red.
     * oExamVo must be set before this runs.
     */
    private void setResultTip() {
        List<String> lstSelectNumber = oExamNumberAdapter.getLstSelectNumber();
        int count = 0;
        if (lstSelectNumber != null) {
            count = lstSelectNumber.size();
        }
        String tip = String.format(getString(com.huawei.it.university.R.string.l_without_answer), "<font color='red'>",
                oExamVo.getCategorysum() - count, "</font>");
        tvw_result.setText(Html.fromHtml(tip));
    }



    /**
     * Groups subjects by type 1, 2 and 3, in that order, with one category per non-empty type,
     * titled by getTitleWithType. The paper total is the size of dataList, so it also counts
     * entries whose type is none of these, which get no category.
     */
    protected ExamVo convertData(List<MoocTestEntity> dataList) {
        ExamVo examVo = new ExamVo();
        // The exam count and exam id are set to constants here, not taken from the data.
        examVo.setAllExamCount(3);
        examVo.setExamId(100);

        List<ExamCategoryVo> categorys = new ArrayList<ExamCategoryVo>();
        List<SubjectVo> subjectList;
        for (int i = 0; i < 3; i++) {
            ExamCategoryVo category = new ExamCategoryVo();
            subjectList = new ArrayList<SubjectVo>();
            exchangeList(subjectList, dataList, i + 1);
            if (subjectList != null && subjectList.size() != 0) {
                category.setTitle(getTitleWithType(i + 1));
                category.setLstSubjectVo(subjectList);
                category.setNumber(subjectList.size());
                categorys.add(category);
            }
        }
        examVo.setCategorysum(dataList.size());
        examVo.setLstExamCategoryVo(categorys);
        return examVo;
    }


    /**
     * Maps a subject type to its category title string; any other type falls back to the
     * single-choice title.
     */
    private String getTitleWithType(int type) {
        int resId = R.string.l_single_choice_title;
        if (type == 1) {
            resId = R.string.l_single_choice_title;
        } else if (type == 2) {
            resId = R.string.l_multiple_choice_title;
        } else if (type == 3) {
            resId = com.huawei.it.university.R.string.l_true_or_false;
        }
        return getString(resId);
    }

    /**
     * Appends to subjectList a SubjectVo for each entity whose subjectType text equals type,
     * keeping dataList order. Null or empty input adds nothing.
     */
    private void exchangeList(List<SubjectVo> subjectList, List<MoocTestEntity> dataList,
            int type) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        int len = dataList.size();
        for (int i = 0; i < len; i++) {
            SubjectVo subVo = new SubjectVo();
            MoocTestEntity entity = dataList.get(i);
            if (("" + type).equals(entity.subjectType)) {
                // A NumberFormatException stops at the failing field, so later numeric fields keep
                // their defaults, but the subject is still added with its title and options. A
                // null number is parsed as 0.
                try {
                    subVo.setType(Integer.parseInt(entity.subjectType));
                    subVo.setId(Integer.parseInt(entity.subjectId));
                    subVo.setNumber(Integer.parseInt(entity.number == null ? "0" : entity.number));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                subVo.setTitle(entity.subjectTitle);
                addOption(subVo, entity);
                subjectList.add(subVo);
            }
        }
    }

    /**
     * Copies the id and title of each decoded option into ExamOption objects. With no decoded
     * options, the subject's option list is left unset.
     */
    private void addOption(SubjectVo subVo, MoocTestEntity entity) {
        List<ExamOption> OptionList = new ArrayList<ExamOption>();
        List<OptionSubjectEntity> list = entity.getJsonList();
        if (list == null || list.size() == 0)
            return;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ExamOption option = new ExamOption();
            OptionSubjectEntity suject = list.get(i);
            option.setOptionId(suject.optionId);
            option.setOptionTitle(suject.optionTitle);
            OptionList.add(option);
        }
        subVo.setLstOption(OptionList);
    }


    /**
     * Decodes the optionInterfaceInfo of every entity into its jsonList; data must not be null.
     */
    protected void parseJson(List<MoocTestEntity> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            MoocTestEntity entity = data.get(i);
            String jsonstr = entity.optionInterfaceInfo;
            List<OptionSubjectEntity> jsonList = Gson(jsonstr);
            entity.setJsonList(jsonList);
        }
    }

    /**
     * Wraps the JSON text in a MoocExamOptionResultEntity and lets its getList decode it. Any
     * exception is swallowed and yields the empty list created here.
     */
    private List<OptionSubjectEntity> Gson(String jsonlist) {

        MoocExamOptionResultEntity mooc = new MoocExamOptionResultEntity();
        List<OptionSubjectEntity> entitylist = new ArrayList<OptionSubjectEntity>();
        try {
            mooc.items = jsonlist;
            entitylist = mooc.getList(OptionSubjectEntity.class);
        } catch (Exception e) {
        }
        return entitylist;
    }


    /**
     * Submits directly when every subject is answered. Otherwise it shows the confirmation with
     * the unanswered count, unless that dialog is already added. Without a loaded paper, nothing
     * happens.
     */
    protected void submitExam() {
        List<String> lstSelectNumber = oExamNumberAdapter.getLstSelectNumber();
        int count = 0;
        if (lstSelectNumber != null) {
            count = lstSelectNumber.size();
        }
        if (oExamVo != null) {
            if (oExamVo.getCategorysum() - count != 0) {// 未答题完全
                if (submitDialog != null) {// 添加提示的Dialog
                    // isAdded keeps repeated taps from showing the same dialog fragment twice.
                    if (!submitDialog.isAdded()) {
                        String tip = String.format(getString(com.huawei.it.university.R.string.tip_submit_exam_tip),
                                "<font color='red'>",
                                oExamVo.getCategorysum() - count, "</font>", "<br/>");
                        submitDialog.setMessage(tip).show(getSupportFragmentManager(), "");
                    }
                }
            } else {
                requestExamResult();
            }
        }
    }

    /**
     * Runs the submission on a new thread. The answer strings are built there from the adapter,
     * and the reply arrives in mycallback with REQUEST_MOOC_RESULT.
     */
    private void requestExamResult() {
        showWaitDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                ExamDB oExamDB = getExamDBVo();
                try {
                    MoocService.getMoocSavePaperResult(MoocExamActivity.this, REQUEST_MOOC_RESULT,
                            mycallback,
                            paperId, unitId, clazzId, sectionId, courseId, oExamDB.examSubject,
                            oExamDB.examSubjectType, oExamDB.examOption);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(EXAM_SUBMIT_FAILURE);
                }
            }
        }).start();
    }



    /**
     * Flattens the adapter's subjects, in adapter order, into three parallel strings: ids and
     * types joined by semicolons, plus each subject's selected option ids joined by commas, or -1
     * when none is selected. Subject 11 (type 1) with option 5, subject 12 (type 2) with 7 and 8,
     * and subject 13 (type 3) with none give "11;12;13", "1;2;3" and "5;7,8;-1". With no subjects,
     * all three strings are empty.
     */
    private ExamDB getExamDBVo() {
        List<SubjectVo> lstSubjectVos = oExamSubjectAdapter.getLstSubjectVos();
        StringBuffer sbfSubject = new StringBuffer();
        StringBuffer sbfOption = new StringBuffer();
        StringBuffer sbfSubjectType = new StringBuffer();
        if (lstSubjectVos != null) {
            for (SubjectVo oSubjectVo : lstSubjectVos) {
                List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
                boolean isCheck = false;
                sbfSubjectType.append(oSubjectVo.getType()).append(";");
                sbfSubject.append(oSubjectVo.getId()).append(";");
                for (int i = 0; lstExamOption != null && i < lstExamOption.size(); i++) {
                    ExamOption oExamOption = lstExamOption.get(i);
                    if (oExamOption.isSelect()) {
                        isCheck = true;
                        sbfOption.append(oExamOption.getOptionId()).append(",");
                    }
                }
                // Removes the trailing comma after the last selected option id.
                if (isCheck) {
                    sbfOption = sbfOption.deleteCharAt(sbfOption.length() - 1);
                } else {
                    sbfOption.append(-1);
                }
                sbfOption.append(";");
            }
            // Trailing semicolons are removed only when at least one subject was written.
            if (sbfSubject.lastIndexOf(";") != -1) {
                sbfSubject = sbfSubject.deleteCharAt(sbfSubject.length() - 1);
            }
            if (sbfOption.lastIndexOf(";") != -1) {
                sbfOption = sbfOption.deleteCharAt(sbfOption.length() - 1);
            }
            if (sbfSubjectType.lastIndexOf(";") != -1) {
                sbfSubjectType = sbfSubjectType.deleteCharAt(sbfSubjectType.length() - 1);
            }
        }
        ExamDB oExamDBVo = new ExamDB();
        oExamDBVo.examOption = sbfOption.toString();
        oExamDBVo.examSubject = sbfSubject.toString();
        oExamDBVo.examSubjectType = sbfSubjectType.toString();
        return oExamDBVo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen without asking, and the event still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
