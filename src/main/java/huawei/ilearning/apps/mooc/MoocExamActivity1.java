/*
 * Runs a quiz screen: it loads a paper's subjects from MoocService on a worker thread, sorts them
 * into single- and multiple-choice categories, and shows them in a content list beside a list of
 * subject numbers. Tapping an option updates the selection in the subject adapter and the answered
 * mark in the number adapter, and a footer shows how many subjects are still unanswered.
 * Submitting turns the selections into three semicolon-separated strings and posts them, then
 * scores the returned subjects against those selections locally. Service results arrive in
 * mycallback and reach the UI through handler messages. oExamVo must be loaded before a submit
 * does anything, and before setResultTip is called.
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
import android.widget.RelativeLayout;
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
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.mooc.service.MoocService;
import huawei.ilearning.apps.mooc.service.entity.MoocExamOptionResultEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocTestEntity;
import huawei.ilearning.apps.mooc.service.entity.OptionSubjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state: oExamVo is null until the first load message is handled. resultList holds the
 * graded subjects from the latest submission and is read by both checkAndShowAnswer and the
 * success message.
 */
public class MoocExamActivity1 extends CourseBaseActivity {
    /**
     * Intent extra keys read in initLayout; a missing id defaults to -1 and is passed unchanged to
     * both service calls.
     */
    public static final String INTENT_PAPERID = "intent_paperId";
    public static final String INTENT_UNITID = "intent_unitId";
    public static final String INTENT_CLAZZID = "intent_clazzId";
    public static final String INTENT_SECTIONID = "intent_sectionId";
    public static final String INTENT_COURSEID = "intent_courseId";
    public static final String INTENT_ACTIVITYID = "intent_activityId";
    public static final String INTENT_TITLE = "intent_title";
    /**
     * Request codes passed to MoocService and handed back to mycallback.onSuccess, which uses them
     * to tell a paper load from a submission result.
     */
    private static final int REQUEST_MOOC_TEST = 0x89;
    private static final int REQUEST_MOOC_RESULT = 0x90;

    private int paperId;
    private int unitId;
    private int clazzId;
    private int sectionId;
    private long courseId;
    private ListView lvw_content, lvw_number;
    private ImageView ivw_show_number;
    private Button btn_submit;
    @ViewInject(R.id.tvw_time)
    private TextView timeShow;
    private ExamNumberAdapter oExamNumberAdapter;
    private ExamSubjectAdapter oExamSubjectAdapter;
    private CustomDialog answwerShowDialog, submitDialog;
    /**
     * returnList holds the loaded subjects; resultList holds the subjects returned after
     * submission, which checkAndShowAnswer pairs with the local subjects by position.
     */
    private List<MoocTestEntity> returnList, resultList;
    private ExamVo oExamVo;
    private RelativeLayout rl_time_top;
    private View footerView;
    private TextView tvw_result;
    private Activity mActivity;
    /**
     * Handler message codes; EXAM_SUBMIT_FAILURE is also sent when a paper load or a submission
     * returns no subjects.
     */
    private final int EXAM_SUBMIT_OK = 34;
    private final int EXAM_SUBMIT_FAILURE = 36;

    /**
     * Separators for the answer strings: ';' between subjects, ',' between the chosen options of
     * one subject. getExamDBVo strips trailing separators with deleteCharAt, so each must stay one
     * character.
     */
    final String SPILT_SUBJECT = ";";
    final String SPILT_OPTION = ",";
    /**
     * Scroll offset, in dp, used when jumping from the number list to a subject.
     */
    private static final int headDipHeight = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_detail_main);
        // Adapters are built before initLayout attaches them to the lists, while oExamVo is still
        // null; fillDate later supplies the loaded data through refresh.
        oExamNumberAdapter = new ExamNumberAdapter(this, oExamVo);
        oExamSubjectAdapter = new ExamSubjectAdapter(this, oExamVo);
        mActivity = this;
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
        // Drops messages already queued, so none of them is handled after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void initListener() {

        // Toggles an option when a row with id lly_option is tapped. The ExamOption is stored as
        // the tag of tvw_option_id; setOptionStyle restyles that view and returns the owning
        // SubjectVo, or null, in which case nothing else happens.
        lvw_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (view.getId() == R.id.lly_option) {
                    TextView tv = (TextView) view.findViewById(R.id.tvw_option_id);
                    ExamOption oExamOption = (ExamOption) tv.getTag();
                    oExamOption.setSelect(!oExamOption.isSelect());
                    tv.setTag(oExamOption);
                    SubjectVo oSubjectVo = oExamSubjectAdapter.setOptionStyle(tv);
                    if (oSubjectVo != null) {
                        List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
                        boolean isSelect = false;
                        // The subject counts as answered if any of its options is still selected
                        // after the toggle.
                        for (ExamOption o : lstExamOption) {
                            if (o.isSelect()) {
                                isSelect = true;
                                break;
                            }
                        }
                        // Keeps the number list's answered marks and the footer's unanswered count
                        // in step with this subject.
                        oExamNumberAdapter.updateSequence(oSubjectVo.getSequenceId(), isSelect);
                        setResultTip();
                        List<ExamOption> lstExamOptions = oSubjectVo.getLstOption();
                        if (isSelect && lstExamOptions != null) {
                            if (oSubjectVo.getType() == 2) {// multiple choice keeps the other selections
                                return;
                            }
                        }
                        // For a single choice, the one other selected option is cleared. Rows
                        // attached to the list are restyled; an option scrolled off screen is
                        // cleared in the data. If nothing is selected nothing changes.
                        for (int index = 0; index < parent.getChildCount(); index++) {
                            View v = parent.getChildAt(index);
                            if (v.getId() == R.id.lly_option && v != view) {
                                TextView t = (TextView) v.findViewById(R.id.tvw_option_id);
                                ExamOption o = (ExamOption) t.getTag();
                                // contains limits this to options of the same subject, since rows
                                // of other subjects can be visible too. setSelect(!isSelect)
                                // always sets false here, because a selected other option can only
                                // exist when isSelect is true.
                                if (lstExamOptions.contains(o) && o.isSelect()) {
                                    o.setSelect(!isSelect);
                                    t.setTag(o);
                                    oExamSubjectAdapter.setOptionStyle(t);
                                    return;
                                }
                            }
                        }
                        // Reached only when no other visible row held the selection; clears the
                        // other option in the subject's option list instead.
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
        });

        // Shows or hides the subject number list.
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

        // Both this button and the title bar's right button run submitExam.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                submitExam();
                v.setEnabled(true);
            }
        });


        lvw_number.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int s) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int v, int t) {

            }
        });

        // Jumps the content list to the tapped number's subject. The position in getLstNumberId
        // gives the subject id, and the first SubjectVo item with that id gives the list index;
        // items that are not SubjectVo are skipped.
        lvw_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                view.setBackgroundResource(com.huawei.it.university.R.color.red);
                List<Integer> lstNumberId = oExamNumberAdapter.getLstNumberId();
                if (lstNumberId != null) {
                    Integer subjectID = lstNumberId.get(position);
                    for (int index = 0; index < oExamSubjectAdapter.getCount(); index++) {
                        Object obj = oExamSubjectAdapter.getItem(index);
                        if (obj instanceof SubjectVo) {
                            SubjectVo oSubjectVo = (SubjectVo) obj;
                            if (subjectID == oSubjectVo.getId()) {
                                // The negative offset puts the row's top 30 dp above the list's
                                // top edge; BitmapUtil.dip2px converts the dp value to pixels.
                                lvw_content.setSelectionFromTop(index, -BitmapUtil.dip2px(getApplicationContext(), headDipHeight));
                                break;
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Loads the paper off the main thread. The wait dialog stays up until the handler receives
     * either the load message or the failure message.
     */
    private void requestData() {
        showWaitDialog();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MoocService.getTestSubject(MoocExamActivity1.this, REQUEST_MOOC_TEST, mycallback, paperId, unitId, clazzId, sectionId, courseId);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });

    }

    /**
     * Receives both service results, told apart by request code. Results reach the UI through
     * handler messages, and onFinish does nothing.
     */
    EntityCallbackHandlerExtra mycallback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            if (requestCode == REQUEST_MOOC_TEST) {
                returnList = re.getList(MoocTestEntity.class);
                // An empty or null result sends the failure message, which dismisses the wait dialog.
                if (returnList != null && returnList.size() > 0) {
                    Message msg = Message.obtain();
                    msg.obj = returnList;
                    msg.what = 589825;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = EXAM_SUBMIT_FAILURE;
                    handler.sendMessage(msg);
                }
            } else if (requestCode == REQUEST_MOOC_RESULT) {//提交试卷返回结果

                resultList = re.getList(MoocTestEntity.class);
                if (resultList != null && resultList.size() != 0) {
                    parseJson(resultList);
                    checkAndShowAnswer();
                } else {
                    Message msg = new Message();
                    msg.what = EXAM_SUBMIT_FAILURE;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onFinish(int requestCode) {
        }
    };

    /**
     * Scores the submission by pairing the local answer strings with resultList, index by index;
     * each resultList entry flags every correct option with isRightFlag "1". An unanswered subject
     * ("-1") counts as unknown, and a type other than "1" or "2" adds to no count. Example:
     * subjects "11;12;13", types "1;2;1" and options "5;7,8;-1", where 5 is correct for 11 and 7
     * and 8 are correct for 12, give right 2, error 0 and unknown 1.
     */
    private void checkAndShowAnswer() {
        ExamDB oExamDB = getExamDBVo();
        final String subjectIds[] = oExamDB.examSubject.split(SPILT_SUBJECT);
        final String subjectTypes[] = oExamDB.examSubjectType.split(SPILT_SUBJECT);
        final String optionIds[] = oExamDB.examOption.split(SPILT_SUBJECT);
        int right = 0;
        int error = 0;
        int unknown = 0;
        for (int i = 0; i < subjectIds.length; i++) {
            if ("-1".equals(optionIds[i])) {
                unknown++;
            } else {
                if ("1".equals(subjectTypes[i])) {
                    // Single choice: the first option flagged correct decides right or error; if
                    // no option is flagged, the subject adds to no count.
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
                    // Multiple choice is right only when the number chosen equals the number
                    // correct and every chosen id is a correct one. With correct {7,8}, the choice
                    // "7" is an error by count, and "7,9" is an error once m reaches 9.
                    String[] currentAnswers = optionIds[i].split(SPILT_OPTION);
                    List<String> rightAnswers = new ArrayList<String>();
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
                            }
                            if (m == rightAnswers.size() - 1) {
                                right++;
                            }
                        }
                    } else {
                        error++;
                    }
                }

            }
        }
        // Counts are stored as strings in ExamResultRetVo and read by the EXAM_SUBMIT_OK branch of
        // the handler.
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
     * Created while the activity is constructed on the main thread, so messages posted from worker
     * threads and from mycallback are handled on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXAM_SUBMIT_FAILURE:
                    dismissWaitDialog();
                    PublicUtil.showToast(MoocExamActivity1.this, getString(com.huawei.it.ilearning.home.R.string.network_unconnected));
                    break;
                // Load message: parses each subject's option JSON, builds the exam model and fills
                // both lists. Setting oExamVo here is what lets submitExam and setResultTip run.
                case 589825:
                    dismissWaitDialog();
                    returnList = (List<MoocTestEntity>) msg.obj;
                    parseJson(returnList);
                    oExamVo = convertData(returnList);
                    fillDate(oExamVo);

                    break;
                case EXAM_SUBMIT_OK:
                    dismissWaitDialog();
                    ExamResultRetVo er = (ExamResultRetVo) msg.obj;
                    // The message shows the number of right answers out of resultList.size(), the
                    // number of subjects returned by the submission.
                    answwerShowDialog.setMessage(String.format(getString(R.string.l_mooc_class_submit_success_content), er.getExactitude(), resultList.size()));
                    answwerShowDialog.show(getSupportFragmentManager(), "");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Reads the request ids from the intent, each -1 when absent, sets up the views and builds the
     * two dialogs.
     */
    private void initLayout() {
        Intent intent = getIntent();
        paperId = intent.getIntExtra(INTENT_PAPERID, -1);
        unitId = intent.getIntExtra(INTENT_UNITID, -1);
        clazzId = intent.getIntExtra(INTENT_CLAZZID, -1);
        sectionId = intent.getIntExtra(INTENT_SECTIONID, -1);
        courseId = intent.getLongExtra(INTENT_COURSEID, -1);
        taskId = intent.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
        taskName = intent.getStringExtra("com.huawei.it.ilearning.android.intent.extra.task.name");
        initTopLayout(32);
        getRightButton().setText(getString(com.huawei.it.university.R.string.l_quiz_submit));


        rl_time_top = (RelativeLayout) findViewById(R.id.rly_time_top);
        // The timer bar is hidden on this screen.
        rl_time_top.setVisibility(View.GONE);

        lvw_content = (ListView) findViewById(R.id.lvw_content);
        lvw_number = (ListView) findViewById(R.id.lvw_number);
        ivw_show_number = (ImageView) findViewById(R.id.ivw_show_number);
        // Footer holding the unanswered-count tip; it stays hidden until fillDate has data. It is
        // added before setAdapter, which older Android versions require for addFooterView.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_exam_detail_footer_new, null);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tvw_result = (TextView) footerView.findViewById(R.id.tvw_result);
        footerView.setVisibility(View.GONE);
        lvw_content.addFooterView(footerView);
        lvw_number.setAdapter(oExamNumberAdapter);
        lvw_content.setAdapter(oExamSubjectAdapter);
        lvw_number.setVisibility(View.GONE);


        // Confirmation dialog shown by submitExam when subjects are unanswered; its positive
        // button submits anyway and then dismisses the dialog.
        submitDialog = new CustomDialog().setNegativeText(getString(com.huawei.it.university.R.string.l_continue_exam)).setPositiveText(getString(com.huawei.it.university.R.string.l_submit_exam)).onPositiveListener(new CustomDialog.OnCustomListener() {

            @Override
            public void onClick() {
                requestExamResult();
                submitDialog.dismiss();
            }

        });
        // Result dialog; confirming it finishes the activity.
        answwerShowDialog = new CustomDialog().setPositiveText(getString(R.string.l_ok)).setTitle(getString(R.string.l_mooc_test_submit_success)).onPositiveListener(new CustomDialog.OnCustomListener() {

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
     * Passes the model to both adapters. For a non-null model it also shows the footer and its
     * tip.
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
     * Writes the unanswered count (categorysum minus the number of selected subjects) into the
     * footer, wrapped in red font tags that Html.fromHtml renders. For example, 10 subjects with 7
     * selected shows 3. oExamVo must already be loaded.
     */
    private void setResultTip() {

        List<String> lstSelectNumber = oExamNumberAdapter.getLstSelectNumber();
        int count = 0;
        if (lstSelectNumber != null) {
            count = lstSelectNumber.size();
        }
        String tip = String.format(getString(com.huawei.it.university.R.string.l_without_answer), "<font color='red'>", oExamVo.getCategorysum() - count, "</font>");
        tvw_result.setText(Html.fromHtml(tip));
    }

    /**
     * Groups the subjects into at most two categories, type 1 as single choice and then type 2 as
     * multiple choice, and drops a category that would be empty. categorysum is the size of the
     * whole list, including any entity whose type is neither 1 nor 2.
     */
    protected ExamVo convertData(List<MoocTestEntity> dataList) {
        ExamVo examVo = new ExamVo();
        examVo.setAllExamCount(3);
        examVo.setExamId(100);
        List<ExamCategoryVo> categorys = new ArrayList<ExamCategoryVo>();
        List<SubjectVo> subjectList;
        for (int i = 0; i < 2; i++) {
            ExamCategoryVo category = new ExamCategoryVo();
            subjectList = new ArrayList<SubjectVo>();
            exchangeList(subjectList, dataList, i + 1);
            if (subjectList == null || subjectList.size() == 0) {
                continue;
            }
            category.setTitle(i == 0 ? getString(R.string.l_single_choice_title) : getString(R.string.l_multiple_choice_title));
            category.setLstSubjectVo(subjectList);
            category.setNumber(subjectList.size());
            categorys.add(category);
        }
        examVo.setCategorysum(dataList.size());
        examVo.setLstExamCategoryVo(categorys);
        return examVo;
    }


    /**
     * Appends a SubjectVo to subjectList for each entity whose subjectType string equals type. If
     * a number fails to parse, the error is printed and the setters after it are skipped, but the
     * subject is still added with its title and options.
     */
    private void exchangeList(List<SubjectVo> subjectList, List<MoocTestEntity> dataList, int type) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        SubjectVo subVo;
        int len = dataList.size();
        for (int i = 0; i < len; i++) {
            subVo = new SubjectVo();
            MoocTestEntity entity = dataList.get(i);
            if (("" + type).equals(entity.subjectType)) {
                try {
                    subVo.setType(Integer.parseInt(entity.subjectType));
                    subVo.setId(Integer.parseInt(entity.subjectId));
                    subVo.setNumber(Integer.parseInt(entity.number));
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
     * Copies each parsed option's id and title into a new ExamOption. When there are no parsed
     * options, the subject's option list is left unset.
     */
    private void addOption(SubjectVo subVo, MoocTestEntity entity) {
        List<ExamOption> OptionList = new ArrayList<ExamOption>();
        List<OptionSubjectEntity> list = entity.getJsonList();
        if (list == null || list.size() == 0) {
            return;
        }
        int size = list.size();
        ExamOption option;
        OptionSubjectEntity suject;
        for (int i = 0; i < size; i++) {
            option = new ExamOption();
            suject = list.get(i);
            option.setOptionId(suject.optionId);
            option.setOptionTitle(suject.optionTitle);
            OptionList.add(option);
        }
        subVo.setLstOption(OptionList);
    }

    /**
     * Fills each entity's jsonList from its optionInterfaceInfo string. It must run before
     * convertData and before scoring, since both read getJsonList.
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
     * Parses an option JSON string through MoocExamOptionResultEntity; on any exception it returns
     * the empty list created first.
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
     * Does nothing until the paper is loaded. If subjects are unanswered, it asks for confirmation
     * and shows the count, e.g. 10 subjects with 8 selected gives 2; the isAdded check keeps the
     * same dialog fragment from being shown twice. With every subject answered, it submits at
     * once.
     */
    protected void submitExam() {
        if (oExamVo == null) {
            return;
        }

        List<String> lstSelectNumber = oExamNumberAdapter.getLstSelectNumber();
        int count = 0;
        if (lstSelectNumber != null) {
            count = lstSelectNumber.size();
        }
        if (oExamVo.getCategorysum() - count != 0) {
            if (submitDialog != null && !submitDialog.isAdded()) {
                String tip = String.format(getString(com.huawei.it.university.R.string.tip_submit_exam_tip), "<font color='red'>", oExamVo.getCategorysum() - count, "</font>", "<br/>");
                submitDialog.setMessage(tip).show(getSupportFragmentManager(), "");
            }
        } else {
            requestExamResult();
        }
    }

    /**
     * Submits on a new thread. The three answer strings are built from the subject adapter's
     * selections at that moment, and the reply returns to mycallback under REQUEST_MOOC_RESULT.
     */
    private void requestExamResult() {
        //提交试卷并获取试卷结果
        showWaitDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                ExamDB oExamDB = getExamDBVo();
                try {
                    MoocService.getMoocSavePaperResult(MoocExamActivity1.this, REQUEST_MOOC_RESULT, mycallback, paperId, unitId, clazzId, sectionId, courseId,
                            oExamDB.examSubject, oExamDB.examSubjectType, oExamDB.examOption);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the answer strings: ids, types and options each get one entry per subject, in adapter
     * order, joined by ';'. The chosen option ids of one subject are joined by ',', and a subject
     * with none gets -1. Subject 11 (type 1, option 5), subject 12 (type 2, options 7 and 8) and
     * subject 13 (type 1, none) give "11;12;13", "1;2;1" and "5;7,8;-1".
     */
    private ExamDB getExamDBVo() {
        List<SubjectVo> lstSubjectVos = oExamSubjectAdapter.getLstSubjectVos();
        StringBuffer sbfSubject = new StringBuffer();
        StringBuffer sbfOption = new StringBuffer();
        StringBuffer sbfSubjectType = new StringBuffer();
        if (lstSubjectVos != null) {
            for (SubjectVo oSubjectVo : lstSubjectVos) {
                List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
                sbfSubjectType.append(oSubjectVo.getType()).append(SPILT_SUBJECT);
                sbfSubject.append(oSubjectVo.getId()).append(SPILT_SUBJECT);
                boolean isCheck = false;
                for (int i = 0; i < lstExamOption.size(); i++) {
                    ExamOption oExamOption = lstExamOption.get(i);
                    if (oExamOption.isSelect()) {
                        isCheck = true;
                        sbfOption.append(oExamOption.getOptionId()).append(SPILT_OPTION);
                    }
                }
                // Removes the trailing ',' left after the last chosen option.
                if (isCheck) {
                    sbfOption = sbfOption.deleteCharAt(sbfOption.length() - 1);
                } else {
                    sbfOption.append(-1);
                }
                sbfOption.append(SPILT_SUBJECT);
            }
            // Trims the final ';' from each string; the check skips a string with no separator.
            if (sbfSubject.lastIndexOf(SPILT_SUBJECT) != -1) {
                sbfSubject = sbfSubject.deleteCharAt(sbfSubject.length() - 1);
            }
            if (sbfOption.lastIndexOf(SPILT_SUBJECT) != -1) {
                sbfOption = sbfOption.deleteCharAt(sbfOption.length() - 1);
            }
            if (sbfSubjectType.lastIndexOf(SPILT_SUBJECT) != -1) {
                sbfSubjectType = sbfSubjectType.deleteCharAt(sbfSubjectType.length() - 1);
            }

        }
        ExamDB oExamDBVo = new ExamDB();
        oExamDBVo.examOption = sbfOption.toString();
        oExamDBVo.examSubject = sbfSubject.toString();
        oExamDBVo.examSubjectType = sbfSubjectType.toString();
        return oExamDBVo;

    }

    /**
     * The back key closes the screen without submitting; the event is still passed on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
