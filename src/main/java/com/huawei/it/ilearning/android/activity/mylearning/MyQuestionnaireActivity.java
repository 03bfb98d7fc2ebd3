/*
 * Displays one questionnaire, records answers to choice and free-text questions, keeps a draft in
 * the local exam store and submits the answers. onCreate reads the ids from the intent and
 * requests the subjects; they arrive as a broadcast that MyTaskDetailReceiver forwards to the
 * main-thread handler, which checks expiry and start date and then builds the question views.
 * Answers live in the SubjectVo and ExamOption objects themselves, while QueNumberAdapter tracks
 * which sequence numbers count as answered. onPause writes a draft, and submission runs on a
 * worker thread and reports back through the handler.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.adapter.QueNumberAdapter;
import com.huawei.it.ilearning.android.biz.TaskBiz;
import com.huawei.it.ilearning.android.biz.impl.TaskBizImpl;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamDBVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamOption;
import com.huawei.it.ilearning.android.biz.vo.ret.QuestionnaireVo;
import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskResportVo;
import com.huawei.it.ilearning.android.db.ExamDbBiz;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MyQuestionnaireActivity extends CourseBaseActivity
{

    /**
     * Intent extra key for the activity id, which is sent with the subject request, keys the local
     * draft and goes into the submitted report.
     */
    public final static String INTENT_ACTIVITYID = "intent_activityId";

    /**
     * Handler message posted 30 seconds after the subject request; a successful load removes it,
     * otherwise it only shows a time-out toast.
     */
    private final static int TIMEOUT = 32;

    /**
     * Posted by the submission thread in requestExamResult on success, like QUE_SUBMIT_FAILURE
     * below on failure.
     */
    private final static int QUE_SUBMIT_OK = 34;

    private final static int QUE_SUBMIT_FAILURE = 36;

    /**
     * Separates subjects in both the subject-id string and the answer string that getExamDBVo
     * builds and setOption parses again.
     */
    final String SPILT_SUBJECT = ";;;";

    /**
     * Separates the selected option ids within one choice subject's answer, for example 7,8.
     */
    final String SPILT_OPTION = ",";

    /**
     * Full-width form of the subject separator; a ';;;' typed into a free-text answer is replaced
     * by it so the saved string still splits into one segment per subject.
     */
    final String EN_SPILT_SUBJECT = "；；；";

    private String activityId;

    private QueNumberAdapter oQueNumberAdapter;

    private LinearLayout lly_questionnaire_detail;

    private RelativeLayout rly_questionnaire_result;

    private LinearLayout lly_content;

    private ScrollView svw_content;

    private Button btn_submit;

    private TextView tvw_result;

    private CustomDialog oCustomDialog;

    private LayoutInflater inflater;

    private ListView lvw_number;

    private View footerView;

    private QuestionnaireVo oQuestionnaireVo;

    ExamDbBiz oExamDbBiz;

    /**
     * Set in onDestroy so that a TimeCount finish no longer calls finish().
     */
    private boolean isTurnHome = false;

    /**
     * Subject title views in subject order; a click on the number list uses its position as an
     * index here to find the scroll target.
     */
    private ArrayList<View> lstView;

    private ImageView ivw_show_number;

    private MyTaskDetailReceiver mReceiver;

    /**
     * Start time in epoch milliseconds as text, taken from the saved draft or set on first open,
     * and sent as the report's begin date.
     */
    private String exam_start_time;

    /**
     * Created during construction on the main thread, so every case runs there and may touch
     * views; the receiver and the submission thread only post messages to it.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Subject data from the receiver. A null object or the expired flag "2" shows a
                // toast and closes the page.
                case 589825 :
                    dismissWaitDialog();
                    // 获取数据
                    oQuestionnaireVo = (QuestionnaireVo) msg.obj;
                    if (oQuestionnaireVo == null || "2".equals(oQuestionnaireVo.getExpired()))
                    {
                        showToast(R.string.l_other_expired);
                        finish();
                    }
                    else
                    {
                        final String format = "yyyy/MM/dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        String todaty = sdf.format(new Date());
                        String startDate = PushMesUtil.getStringNotNull(oQuestionnaireVo.getBeginDate());
                        // Both strings use zero-padded yyyy/MM/dd, so the lexicographic comparison
                        // orders them as dates: a begin date two days after today compares above
                        // it and the page closes before any view is built.
                        if (startDate.compareTo(todaty) >= 1)
                        {
                            PublicUtil.squareToast(getApplicationContext(), getString(R.string.l_not_start), null, Toast.LENGTH_LONG)
                                    .show();
                            finish();
                            break;
                        }
                        fillDate(oQuestionnaireVo);
                        // Only a successful load cancels the timeout; the other paths finish the
                        // activity, and onDestroy then clears pending messages.
                        removeMessages(TIMEOUT);
                    }
                    break;
                case TIMEOUT :// 加载超时，请重新加载
                {
                    PublicUtil.showToast(MyQuestionnaireActivity.this, LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                    break;
                }
                case QUE_SUBMIT_OK :// 提交结果成功
                {
                    dismissWaitDialog();
                    // 删除保存的试题
                    ExamDBVo oExamDBVo = new ExamDBVo();
                    // Submission succeeded, so the draft for this activity and user is deleted;
                    // otherwise the next open would restore answers that were already sent.
                    oExamDBVo.setActivityId(activityId);
                    oExamDBVo.setUserId(Session.getSession().getUserInfo().getW3HuaweiAccount());
                    oExamDbBiz.delExamById(oExamDBVo);
                    startQueResultActivity();
                    break;
                }
                case QUE_SUBMIT_FAILURE :// 提交结果失败
                {
                    dismissWaitDialog();
                    PublicUtil.showToast(MyQuestionnaireActivity.this, getString(R.string.network_unconnected));
                    break;
                }
                default :
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionnaire_detail_main);
        inflater = LayoutInflater.from(this);
        mReceiver = new MyTaskDetailReceiver();
        // oQuestionnaireVo is still null here; the adapter gets the real data later through
        // refresh in fillDate.
        oQueNumberAdapter = new QueNumberAdapter(MyQuestionnaireActivity.this, oQuestionnaireVo);
        oExamDbBiz = new ExamDbBiz(MyQuestionnaireActivity.this);
        isTurnHome = false;
        initLayout();
        initListener();
        registerDataReceiver();
        // Must follow initLayout, which reads activityId and taskId from the intent that the
        // request uses.
        requestData();
    }

    private boolean dataReceiverOn;

    @Override
    protected void onStart()
    {
        registerDataReceiver();
        super.onStart();
    }

    /** Also before the first request, whose answer may come before onStart. */
    private void registerDataReceiver()
    {
        if (dataReceiverOn) return;
        dataReceiverOn = true;
        // The receiver is off between onStop and the next onStart, so a result broadcast while
        // stopped is lost and only the 30 s timeout reacts. From TIRAMISU on,
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.action.que.subject");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onStop()
    {
        // Paired with registerDataReceiver; clearing the flag lets the next onStart register
        // again.
        unregisterReceiver(mReceiver);
        dataReceiverOn = false;
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        if (handler != null)
        {
            // Drops the pending timeout and any queued subject or submission result.
            handler.removeCallbacksAndMessages(null);
        }
        // Set before calling onFinish so that this call does not run finish() again during
        // destruction.
        isTurnHome = true;
        if (t != null)
        {
            t.onFinish();
            t = null;
        }
        super.onDestroy();
    }

    private void initListener()
    {
        ivw_show_number.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.getRootView().requestFocus();
                if (lvw_number.getVisibility() == View.VISIBLE)
                {
                    lvw_number.setVisibility(View.GONE);
                }
                else
                {
                    lvw_number.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button is disabled only while submitQue runs on the main thread; the request
                // itself runs on the thread started in requestExamResult.
                v.setEnabled(false);
                submitQue();
                v.setEnabled(true);
            }
        });
        lvw_number.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (lstView != null && lstView.size() > position)
                {
                    // Uses the title view's y offset inside lly_content, so the chosen subject's
                    // title lands at the top of the scroll view.
                    svw_content.scrollTo(0, (int) lstView.get(position).getY());
                }
            }
        });
    }

    private void requestData()
    {
        showWaitDialog();
        TaskBiz oTaskBiz = new TaskBizImpl(getApplicationContext());
        // The subjects are not returned here; they come in through the broadcast handled by
        // MyTaskDetailReceiver.
        oTaskBiz.requestQueSubject(activityId,taskId);
        handler.sendEmptyMessageDelayed(TIMEOUT, 30 * 1000);
    }

    private void initLayout()
    {
        Intent intent = getIntent();
        activityId = intent.getStringExtra(INTENT_ACTIVITYID);
        taskId = intent.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
        taskName = intent.getStringExtra("com.huawei.it.ilearning.android.intent.extra.task.name");
        initTopLayout(TIMEOUT);
        getRightButton().setText(getString(R.string.l_submit));
        lly_questionnaire_detail = (LinearLayout) findViewById(R.id.lly_questionnaire_detail);
        rly_questionnaire_result = (RelativeLayout) findViewById(R.id.rly_questionnaire_result);
        lly_content = (LinearLayout) findViewById(R.id.lly_content);
        svw_content = (ScrollView) findViewById(R.id.svw_content);
        lvw_number = (ListView) findViewById(R.id.lvw_number);
        ivw_show_number = (ImageView) findViewById(R.id.ivw_show_number);
        // The footer with the bottom submit button and the unanswered count is inflated apart from
        // the main layout and appended after the last subject in fillQuestionPanel.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_exam_detail_footer, null);
        btn_submit = (Button) footerView.findViewById(R.id.btn_submit);
        tvw_result = (TextView) footerView.findViewById(R.id.tvw_result);
        lvw_number.setAdapter(oQueNumberAdapter);
        lvw_number.setVisibility(View.GONE);
        // Shown by submitQue when answers are missing; only the positive button has a listener,
        // which dismisses the dialog and submits anyway.
        oCustomDialog = new CustomDialog().setNegativeText(getString(R.string.l_continue_exam))
                .setPositiveText(getString(R.string.l_submit_exam)).onPositiveListener(new CustomDialog.OnCustomListener()
                {
                    @Override
                    public void onClick()
                    {
                        oCustomDialog.dismiss();
                        requestExamResult();
                    }
                });
    }

    @Override
    protected void onLanguageChange(int language)
    {
        super.onLanguageChange(language);
        btn_submit.setText(getString(R.string.l_submit));
    }

    @Override
    public void onRightBtnClick(View v)
    {
        submitQue();
    }

    /**
     * 填充试题内容
     * 
     * @param o
     */
    private void fillDate(QuestionnaireVo o)
    {
        lly_questionnaire_detail.setVisibility(View.VISIBLE);
        rly_questionnaire_result.setVisibility(View.GONE);
        if (o != null)
        {
            String title = PushMesUtil.getStringNotNull(o.getTitle());
            getCenterTextVew().setText(title);
            // 查询当前是否答过当前测验
            String userID = Session.getSession().getUserInfo().getW3HuaweiAccount();
            ExamDBVo oVo = oExamDbBiz.queryQueByID(activityId, userID);
            // With a draft for this activity and user, its start time and answers are restored
            // before the views are built, because option and text views read selection and result
            // from the model objects when created.
            if (oVo != null)
            {
                exam_start_time = oVo.getStartTime();
                // 回填答案
                setOption(o, oVo);
            }
            else
            {
                // 记录测试开始时间
                ExamDBVo oExamDBVo = new ExamDBVo();
                // On first open the current time in milliseconds is stored with the new draft, so
                // the start time survives closing and reopening the page.
                exam_start_time = new Date().getTime() + "";
                oExamDBVo.setStartTime(exam_start_time);
                oExamDBVo.setActivityId(activityId);
                oExamDBVo.setUserId(Session.getSession().getUserInfo().getW3HuaweiAccount());
                oExamDBVo.setLanguage(LanguageInfo.CURRENT_LANGUAGE_INDEX);
                oExamDBVo.setExamTitle(title);
                oExamDbBiz.insertExam(oExamDBVo);
            }
            // 更新序号
            oQueNumberAdapter.refresh(o);
            // 填充问卷内容
            fillQuestionPanel(o);
            // Runs after setOption marked restored answers and after the adapter refresh, so the
            // unanswered count includes the restored ones.
            setResultTip();
            // 将焦点默认定位在控件上
            getCenterTextVew().requestFocus();
        }
    }

    /**
     * 填充问题
     * 
     * @param oQuestionnaireVo
     */
    private void fillQuestionPanel(QuestionnaireVo oQuestionnaireVo)
    {
        if (oQuestionnaireVo == null)
        {
            return;
        }
        
        List<SubjectVo> lstSubjectVo = (oQuestionnaireVo != null) ? oQuestionnaireVo.getLstSubjectVo() : null;
        // An empty subject list returns before lstView is reset and before the footer is added.
        if (lstSubjectVo == null || lstSubjectVo.size() == 0)
        {
            return;
        }
        lstView = new ArrayList<View>();
        // Each subject adds its title and a separator, then either one text box for type 4 or one
        // row per option, each followed by a separator.
        for (SubjectVo oSubjectVo : lstSubjectVo)
        {
            // 题目
            lly_content.addView(addSubjet(lstSubjectVo, oSubjectVo));
            addSeparator(lly_content);
            if (oSubjectVo.getType() == 4)
            { // 问答
                lly_content.addView(addInterlocu(oSubjectVo));
                addSeparator(lly_content);
            }
            else
            { // 单选，多选，判断
                List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
                if (lstExamOption != null)
                {
                    for (ExamOption oExamOption : lstExamOption)
                    {
                        // 单选、多选、判断
                        lly_content.addView(addOption(oSubjectVo, oExamOption));
                        addSeparator(lly_content);
                    }
                }
            }
        }
        lly_content.addView(footerView);
    }

    /**
     * 添加分隔符
     * 
     * @param lly
     */
    private void addSeparator(LinearLayout lly)
    {
        View view = inflater.inflate(R.layout.separator_line, null);
        lly.addView(view);
    }

    /**
     * 添加测试题目
     * 
     * @param oSubjectVo
     */
    private View addSubjet(List<SubjectVo> lstSubjectVo, SubjectVo oSubjectVo)
    {
        View view = inflater.inflate(R.layout.item_questionnaire_subject, null);
        WebView wvw_title = (WebView) view.findViewById(R.id.wvw_title);
        // Position in the list plus one, so the third subject shows 3 in red followed by /total in
        // grey, where total is the questionnaire's number.
        int number = lstSubjectVo.indexOf(oSubjectVo) + 1;
        // 序号
        String content = "<font color=#FF0000>" + number + "</font><font color=#8E8E8E>/"
                + oQuestionnaireVo.getNumber() + "</font>  " + oSubjectVo.getTitle();
        // Each loop runs until no occurrence remains; relative links left in the HTML then resolve
        // against Url.SERVER_URL, the base URL given below.
        while (content != null && content.contains("/ilearningmobile/"))
        {
            content = content.replace("/ilearningmobile/", "");
        }
        while (content != null && content.contains("/ilearningportal/"))
        {
            content = content.replace("/ilearningportal/", "");
        }
        wvw_title.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading the URL into the same view and returning true keeps tapped links inside
                // the title WebView.
                view.loadUrl(url);
                return true;
            }
        });
        wvw_title.loadDataWithBaseURL(Url.SERVER_URL, content, "text/html", "utf-8", null);
        lstView.add(view);
        return view;
    }

    /**
     * 添加测试选项
     * 
     * @param oSubjectVo
     * @param oExamOption
     */
    private View addOption(SubjectVo oSubjectVo, ExamOption oExamOption)
    {
        View view = inflater.inflate(R.layout.item_que_subject_option, null);
        TextView tvw_option_title = (TextView) view.findViewById(R.id.tvw_option_title);
        TextView tvw_option_id = (TextView) view.findViewById(R.id.tvw_option_id);
        tvw_option_title.setText(oExamOption.getOptionTitle());
        // The letter follows the option's position, found by identity in the subject's list: the
        // third option gets 'C', and an option not found keeps 'A'.
        char c = 'A';
        // A B C D E F
        for (int index = 0; index < oSubjectVo.getLstOption().size(); index++)
        {
            ExamOption o = oSubjectVo.getLstOption().get(index);
            if (oExamOption == o)
            {
                c = (char) ('A' + index);
                break;
            }
        }
        tvw_option_id.setText(String.valueOf(c));
        // The two tags link the letter view to its subject and option, so setOptionStyle and the
        // click listener can reach the model from the view alone.
        tvw_option_id.setTag(R.id.tag_first, oSubjectVo);
        tvw_option_id.setTag(R.id.tag_second, oExamOption);
        setOptionStyle(tvw_option_id);
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.getRootView().requestFocus();
                TextView tv = (TextView) v.findViewById(R.id.tvw_option_id);
                ExamOption oQueOption = (ExamOption) tv.getTag(R.id.tag_second);
                // The model is toggled first; isQueSelect then tells whether the subject still has
                // any selection, which decides whether its number counts as answered.
                oQueOption.setSelect(!oQueOption.isSelect());
                tv.setTag(oQueOption);
                SubjectVo oSubjectVo = setOptionStyle(tv);
                if (oSubjectVo != null)
                {
                    List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
                    boolean isQueSelect = false;
                    for (ExamOption o : lstExamOption)
                    {
                        if (o.isSelect())
                        {
                            isQueSelect = true;
                            break;
                        }
                    }
                    updateSequence(oSubjectVo.getSequenceId(), isQueSelect);
                    // 单选或者判断
                    List<ExamOption> lstExamOptions = oSubjectVo.getLstOption();
                    // For single choice (1) and true/false (3) a new selection clears the others,
                    // in the model and then in every other row with id lly_option whose option
                    // belongs to this subject. Deselecting needs no clearing.
                    if (isQueSelect && (oSubjectVo.getType() == 1 || oSubjectVo.getType() == 3))
                    {
                        for (ExamOption o : lstExamOption)
                        {
                            if (o != oQueOption)
                            {
                                // isQueSelect is true in this branch, so this clears the option.
                                o.setSelect(!isQueSelect);
                            }
                        }
                        for (int index = 0; index < lly_content.getChildCount(); index++)
                        {
                            View v1 = lly_content.getChildAt(index);
                            if (v1.getId() == R.id.lly_option && v1 != v)
                            {
                                tv = (TextView) v1.findViewById(R.id.tvw_option_id);
                                ExamOption o = (ExamOption) tv.getTag(R.id.tag_second);
                                if (lstExamOptions.contains(o))
                                {
                                    o.setSelect(!isQueSelect);
                                    tv.setTag(o);
                                    setOptionStyle(tv);
                                }
                            }
                        }

                    }
                }
            }
        };
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * 设置选项样式
     * 
     * @param tv
     */
    private SubjectVo setOptionStyle(TextView tv)
    {
        // Reads the model from the tags, colours the letter white on the selected background or
        // dark blue on the normal one, and returns the subject for the caller.
        SubjectVo oSubjectVo = (SubjectVo) tv.getTag(R.id.tag_first);
        ExamOption oExamOption = (ExamOption) tv.getTag(R.id.tag_second);
        if (oExamOption.isSelect())
        {
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.drawable.task_select_selected);
        }
        else
        {
            tv.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
            tv.setBackgroundResource(R.drawable.task_select_normal);
        }

        return oSubjectVo;
    }

    /**
     * 添加问答
     * 
     * @param oSubjectVo
     * @return
     */
    private View addInterlocu(SubjectVo oSubjectVo)
    {
        View ettView = inflater.inflate(R.layout.item_que_subject_interlocution_ett, null);
        final EditText ett = (EditText) ettView.findViewById(R.id.ett_interlocution);
        // Starts from the subject's stored result, which setOption may have restored from the
        // draft.
        ett.setText(oSubjectVo.getResult());
        ett.setTag(oSubjectVo);
        ett.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each edit writes the text into the subject, where getExamDBVo reads it; clearing
                // the text marks the number unanswered again.
                SubjectVo oSubjectVo = (SubjectVo) ett.getTag();
                oSubjectVo.setResult(s.toString());
                updateSequence(oSubjectVo.getSequenceId(), !TextUtils.isEmpty(oSubjectVo.getResult()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        ett.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // While the finger moves in the text box the ScrollView may not intercept, so the
                // box scrolls its own lines; up or cancel hands scrolling back. Returning false
                // leaves the event to the EditText.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP :
                    case MotionEvent.ACTION_CANCEL :
                        svw_content.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE :
                        svw_content.requestDisallowInterceptTouchEvent(true);
                        break;
                    default :
                        break;
                }
                return false;
            }

        });
        return ettView;
    }

    private void setResultTip()
    {
        // The format takes the opening red tag, the unanswered count and the closing tag; 10
        // questions with 7 answered numbers show 3 in red.
        final String result_tip = getString(R.string.l_without_answer);
        List<String> lstSelectNumber = oQueNumberAdapter.getLstSelectNumber();
        int count = 0;
        if (lstSelectNumber != null)
        {
            count = lstSelectNumber.size();
        }
        final String tip = String.format(result_tip, "<font color='red'>", oQuestionnaireVo.getNumber() - count,
                "</font>");
        tvw_result.setText(Html.fromHtml(tip));
    }

    /**
     * Builds two parallel strings with one segment per subject in list order. Subject 11 with
     * option 5, subject 12 with options 7 and 8 and text subject 13 answered ok give
     * "11;;;12;;;13" and "5;;;7,8;;;ok". An unanswered choice gives -1 and empty text an empty
     * segment. isEncoder URL-encodes text answers for submission; the draft keeps them plain.
     */
    private ExamDBVo getExamDBVo(boolean isEncoder)
    {
        List<SubjectVo> lstSubjectVos = oQuestionnaireVo.getLstSubjectVo();
        StringBuffer sbfSubject = new StringBuffer();
        StringBuffer sbfOption = new StringBuffer();
        for (SubjectVo oSubjectVo : lstSubjectVos)
        {
            List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
            sbfSubject.append(oSubjectVo.getId()).append(SPILT_SUBJECT);
            boolean isSelect = false;
            if (oSubjectVo.getType() == 4)
            {
                String result = oSubjectVo.getResult();
                if (TextUtils.isEmpty(result))
                {
                    sbfOption.append("");
                }
                else
                {
                    // Keeps a typed separator from splitting this answer into extra segments when
                    // the draft is parsed.
                    result = result.replace(SPILT_SUBJECT, EN_SPILT_SUBJECT);
                    if (isEncoder)
                    {
                        try
                        {
                            result = URLEncoder.encode(result, "utf-8");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                        }
                    }
                    sbfOption.append(result);
                }
            }
            else
            {
                for (ExamOption oExamOption : lstExamOption)
                {
                    if (oExamOption.isSelect())
                    {
                        sbfOption.append(oExamOption.getOptionId()).append(SPILT_OPTION);
                        isSelect = true;
                    }
                }
                if (isSelect)
                {
                    // Removes only the comma after this subject's last selected id, because the
                    // shared buffer's earlier segments already end in the subject separator.
                    sbfOption = sbfOption.delete(sbfOption.length() - SPILT_OPTION.length(), sbfOption.length());
                }
                else
                {
                    sbfOption.append(-1);
                }
            }
            sbfOption.append(SPILT_SUBJECT);
        }
        // Cuts the trailing separator from both strings; with no subjects neither contains one and
        // both stay empty.
        if (sbfOption.lastIndexOf(SPILT_SUBJECT) != -1)
        {
            sbfOption = sbfOption.delete(sbfOption.length() - SPILT_SUBJECT.length(), sbfOption.length());
        }
        if (sbfSubject.lastIndexOf(SPILT_SUBJECT) != -1)
        {
            sbfSubject = sbfSubject.delete(sbfSubject.length() - SPILT_SUBJECT.length(), sbfSubject.length());
        }
        ExamDBVo oExamDBVo = new ExamDBVo();
        oExamDBVo.setExamOption(sbfOption.toString());
        oExamDBVo.setExamSubject(sbfSubject.toString());
        return oExamDBVo;
    }

    /**
     * 提交问卷
     */
    protected void submitQue()
    {
        if (oQuestionnaireVo == null)
        {
            return;
        }
        // 检查试卷结果
        List<String> lstSelectNumber = oQueNumberAdapter.getLstSelectNumber();
        int count = 0;
        if (lstSelectNumber != null)
        {
            count = lstSelectNumber.size();
        }
        // count is the number of answered sequence numbers in the adapter; when it reaches
        // getNumber the answers go out at once, otherwise the user confirms with the missing count
        // shown in red.
        if (oQuestionnaireVo.getNumber() - count == 0)
        {
            requestExamResult();
        }
        else
        {
            // Skips showing when the dialog fragment is already added.
            if (oCustomDialog != null && !oCustomDialog.isAdded())
            {
                final String tip_submit_tip = getString(R.string.tip_submit_exam_tip);
                final String tip = String.format(tip_submit_tip, "<font color='red'>", oQuestionnaireVo.getNumber()
                        - count, "</font>", "<br/>");
                oCustomDialog.setMessage(tip).show(getSupportFragmentManager(), "");
            }

        }
    }

    @Override
    protected void onPause()
    {
        // Saves the draft on every pause, unencoded so setOption can read it back as is; nothing
        // is saved before the subjects have loaded.
        if (oQuestionnaireVo != null)
        {
            ExamDBVo oExamDBVo = getExamDBVo(false);
            oExamDBVo.setActivityId(activityId);
            oExamDBVo.setUserId(Session.getSession().getUserInfo().getW3HuaweiAccount());
            oExamDBVo.setLanguage(LanguageInfo.CURRENT_LANGUAGE_INDEX);
            oExamDbBiz.updateExamByID(oExamDBVo);
        }
        super.onPause();
    }

    private void requestExamResult()
    {
        showWaitDialog();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // requestQuestionResult returns its outcome synchronously, so the whole request
                // runs on this thread and only the outcome is posted to the handler.
                ExamDBVo oExamDBVo = getExamDBVo(true);
                TaskBiz biz = new TaskBizImpl(MyQuestionnaireActivity.this);
                TaskResportVo oTaskResportVo = new TaskResportVo();
                oTaskResportVo.setOptionsId(oExamDBVo.getExamOption());
                oTaskResportVo.setSubjectsId(oExamDBVo.getExamSubject());
                oTaskResportVo.setActivityId(activityId);
                oTaskResportVo.setPhoneType(Build.MODEL);
                oTaskResportVo.setSysVer(Build.VERSION.RELEASE);
                oTaskResportVo.setBeginDate(exam_start_time);
                // Begin and end times are both epoch milliseconds as text.
                oTaskResportVo.setEndDate(new Date().getTime() + "");
                oTaskResportVo.setTaskId(taskId);
                oTaskResportVo.setTaskName(taskName);
                boolean bResult = biz.requestQuestionResult(oTaskResportVo);
                if (bResult)
                {
                    handler.sendEmptyMessage(QUE_SUBMIT_OK);
                }
                else
                {
                    handler.sendEmptyMessage(QUE_SUBMIT_FAILURE);
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity before the default handling; onPause still saves the draft.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyTaskDetailReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Passes the subject data to the handler's first case, so checks and view building run
            // on the main thread.
            if ("com.huawei.action.que.subject".equals(intent.getAction()))
            {
                QuestionnaireVo o = (QuestionnaireVo) intent
                        .getSerializableExtra("com.huawei.intent.action.que.subject");
                Message message = handler.obtainMessage();
                message.what = 589825;
                message.obj = o;
                handler.sendMessage(message);
            }
        }
    }

    /***
     * 同步选项
     * 
     * @param position
     */
    public void updateSequence(String position, boolean isSelect)
    {
        // Updates the adapter's answered set and refreshes the unanswered count; option clicks and
        // text edits call it.
        if (oQueNumberAdapter != null)
        {
            oQueNumberAdapter.updateSequence(position, isSelect);
            setResultTip();
        }
    }

    /**
     * 回填答案
     * 
     * @param o
     * @param oExamDBVo
     */
    private void setOption(QuestionnaireVo o, ExamDBVo oExamDBVo)
    {
        // Parses the draft answer string in the format getExamDBVo writes and restores text
        // results and selected options. Each processed subject gets a two-digit sequence id, the
        // third "03" and the twelfth "12", and answered ones are marked in the adapter.
        String sOption = oExamDBVo.getExamOption();
        if (!TextUtils.isEmpty(sOption))
        {
            // 用三个";"分割问题
            String[] subject = sOption.split(SPILT_SUBJECT);
            int index = 0;
            String sQueSequence;
            for (SubjectVo oSubjectVo : o.getLstSubjectVo())
            {
                boolean bQuefaly = false;
                // String.split drops trailing empty segments, so trailing empty text answers leave
                // fewer segments than subjects; those subjects are skipped without a sequence id.
                if (subject.length <= index)
                {
                    continue;
                }
                if (oSubjectVo.getType() == 4)
                {
                    oSubjectVo.setResult(subject[index]);
                    if (!TextUtils.isEmpty(subject[index]))
                    {
                        bQuefaly = true;
                    }
                }
                else
                {
                    if (subject.length <= index)
                    {
                        continue;
                    }
                    bQuefaly = false;
                    // -1 marks an unanswered choice subject; otherwise the comma-separated ids are
                    // compared as strings with each option's id.
                    if (!"-1".equals(subject[index]))
                    {
                        List<String> options = Arrays.asList(subject[index].split(","));
                        for (ExamOption oOption : oSubjectVo.getLstOption())
                        {
                            if (options.contains(oOption.getOptionId() + ""))
                            {
                                oOption.setSelect(true);
                                bQuefaly = true;
                            }
                        }
                    }
                }
                index++;
                // Pads numbers below 10 with a zero, so sequence ids always have at least two
                // digits.
                if (index < 10)
                {
                    sQueSequence = "0" + index;
                }
                else
                {
                    sQueSequence = "" + index;
                }
                oSubjectVo.setSequenceId(sQueSequence);
                if (bQuefaly)
                {
                    oQueNumberAdapter.updateSequence(sQueSequence, true);
                }
            }

        }
    }

    private void startQueResultActivity()
    {
        // Shows the result panel in place of the questions; TimeCount closes the page two seconds
        // later.
        lly_questionnaire_detail.setVisibility(View.GONE);
        rly_questionnaire_result.setVisibility(View.VISIBLE);
        t = new TimeCount(2 * 1000, 1000);// 构造CountDownTimer对象
        t.start();
    }

    /**
     * Kept so onDestroy can run its finish handling.
     */
    private TimeCount t = null;

    /**
     * Two-second countdown whose only effect is finishing the activity at the end, unless
     * isTurnHome is set.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        // 计时完毕时触发
        @Override
        public void onFinish()
        {
            if (!isTurnHome)
                finish();
        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished)
        {
        }

    }
}
