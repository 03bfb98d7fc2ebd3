/*
 * Runs one exam paper as a pager with one page per subject, with a numbered strip that jumps
 * between pages and a countdown shown in the header. requestData fetches the subjects. The
 * callback parses them into mdata and starts a countdown keyed by examResultId, then posts
 * MSG_GET_DATA_OK, after which paserData and inflateView build subjectVoList and the page views.
 * Option taps toggle the ExamOption objects tagged on each option icon. Leaving a page commits
 * that page's answer with commitExamination "0", while the top-bar submit, the last-page button or
 * the countdown's end commits with "1". A successful final commit opens ExamOverActivity. The
 * field positioned holds the current page minus one, and toRememberView holds each subject's
 * option container at that subject's index; most methods depend on both.
 */
package com.huawei.it.ilearning.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.it.ilearning.exam.adapter.ExamNumberAdapter;
import com.huawei.it.ilearning.exam.entity.ExamCommitAnswerEntity;
import com.huawei.it.ilearning.exam.entity.ExamOption;
import com.huawei.it.ilearning.exam.entity.SaveData;
import com.huawei.it.ilearning.exam.entity.SubjectVo;
import com.huawei.it.ilearning.exam.service.ExamService;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.ILearningDialog;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.v2.course.entity.NewExamEntity;
import huawei.ilearning.apps.v2.course.entity.OptionEntity;
import huawei.ilearning.apps.v2.course.entity.V2AnswerCommitEntity;
import huawei.ilearning.apps.v2.course.entity.V2CorrectOptionEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;
import huawei.ilearning.apps.v2.course.entity.V2NewExamEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import widget.HorizontalListView;

/**
 * Registered through showTitile as the top bar's listener, so the left button saves the page and
 * opens the detail screen and the right button starts submission.
 */
public class NewExamActivity extends V2BaseActivity implements TopBarView.OnClickListener {

    /** 提交答案，返回结果 */
    private static final int REQUEST_EXAM_COMMIT = 100;
    /** 获取试题列表 */
    private static final int REQUEST_EXAM_LIST = 17;
    /**
     * Delay before the TIMEOUT message that requestData posts. If no data message cancels it
     * within 30 seconds, the handler dismisses the wait dialog and shows a timeout toast.
     */
    public static final int DEFAULT_TIME_OUT = 30 * 1000;
    /**
     * Handler message that restores saved selections after the pages exist. It has the same value
     * as REQUEST_EXAM_LIST, but one is a message code and the other a request code, so they never
     * meet.
     */
    static final int FILL_SAVE = 17;
    /**
     * Sent after the result screen asks to see answers; the handler switches the page labels and
     * marks the correct options.
     */
    static final int OBTAIN_RIGHT_ANSWER = 48;
    /**
     * Posted by the list callback whether or not parsing succeeded; the handler decides by whether
     * mdata has entries.
     */
    public static final int MSG_GET_DATA_OK = 589825;
    public static final int MSG_NO_NET_WORK = 589828;
    /**
     * The handler dismisses the wait dialog and shows the network toast when it gets this message.
     */
    private static final int PAR_SUBMIT_FAILURE = 36;

    /**
     * Cancelled with removeMessages when data arrives, when there is no network, and in onDestroy.
     */
    private static final int TIMEOUT = 32;//超时处理机制

    /**
     * These three values are read from the RETURN_TYPE extra in onActivityResult when the result
     * code is 16.
     */
    private static final int REDO = 1;//重做
    private static final int CHECKANSWER = 2;//查看答案
    private static final int JIESU = 3;//结束    
    private static final String RETURN_TYPE = "return_type";

    private static int hour = 0, minute = 0, second = 0; // 倒数小时，分，秒数
    // 使用单选图标的题型
    private static final Integer[] SINGLE_TYPE = new Integer[]{1, 3};

    private ImageButton left, right;
    private TextView timeView;
    private RelativeLayout lly_previous;
    private RelativeLayout lly_next;
    private String TAG = "NewExamActivity";
    /**
     * Pre-built page views in subject order, handed to MpagerAdapter and used for page counts in
     * the click and page-change handlers.
     */
    private List<View> pageData = new ArrayList<View>();
    private ViewPager mpager;
    private ArrayList<V2CourseChaptersEntity> chapterList;
    /**
     * paperId is sent again by the REDO path; w3Account is forwarded in the relaunch intent of the
     * answer callback.
     */
    private String paperId = "", w3Account = "";
    private PopupWindow mpopWindow;
    /**
     * Finds a subject's option container from the SubjectVo tag of a clicked row, so resetOption
     * can reach all sibling icons.
     */
    Map<SubjectVo, LinearLayout> maper = new HashMap<SubjectVo, LinearLayout>();
    /**
     * Option containers added by flatePager in subject order, so index i here matches index i in
     * subjectVoList. checkCommitAnswer, fillLastState, showRightAnswer and clearSelectItem all
     * rely on this alignment.
     */
    List<LinearLayout> toRememberView = new ArrayList<LinearLayout>();
    /**
     * One SubjectChoose per subject, appended by resetChooseList, recording the child positions of
     * the chosen options.
     */
    List<SubjectChoose> chooseSubjects = new ArrayList<SubjectChoose>();
    private List<SubjectVo> subjectVoList;
    private TextView priviousTip;
    private TextView finaTip;

    private TopBarView titleView;

    private String title;
    private int courseId;
    private int selfPosition;
    private ExamNumberAdapter adapter;
    final String EN_SPILT_SUBJECT = "；";
    /**
     * Set while correct answers are shown. The last page then offers the back label, and that
     * label finishes the activity.
     */
    private boolean isCheckAnswer = false;
    private boolean isRedo = false;
    private V2CorrectOptionEntity[] rightAnsw;
    private LayoutInflater inflater;
    private String repeatTimes;
    private String allRepeatTimes;
    private String composeType;
    private String answerSequence;
    private String paperName;
    private String examResultId;
    private int examinationId;
    private TextView v2_exam_timu_tv;
    private View inflatView;
    private String beginTime = "";
    private String serviceVer = "1";
    private HorizontalListView lv_horizontal;
    /**
     * The saved value is positioned at the moment the user left, one less than the page index. The
     * 300 message adds one back, so -1 restores page 0 and 2 restores page 3.
     */
    private int lastposision = 0;
    private int type;
    private int width;
    /**
     * The only gate on navigation in the commit callback. Page-change commits leave it false, so
     * their successes change nothing on screen; the three final-submit paths set it first.
     */
    private boolean iscommitcelick = false;
    public int sameIndex = -1;

    int screenWidth;


    private long millisInFuture;
    private String time_str; // 时分秒
    private Timer timer;
    private TimerTask timerTask; // 定时任务
    private long countDownInterval = 1 * 1000; // 间隔时间  1s
    /**
     * Receives what 1 from the countdown listener's onTick and writes the already formatted
     * time_str into the header.
     */
    private Handler timehandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // 每1s通知一次更新界面上的时间
                    timeView.setText(time_str);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The page index minus one. It is -1 until the first page change, meaning page 0. After
     * onPageSelected(3) it is 2, and the submit paths use positioned + 1 = 3 to reach that page.
     */
    private int positioned = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_v2);
        IOCUtils.inject(this);
        initView();//初始化标题栏
        // The extras must be read before examResultId is used as the preferences key below and
        // before requestData sends them.
        paperId = getIntent().getStringExtra("paperId");
        composeType = getIntent().getStringExtra("composeType");
        answerSequence = getIntent().getStringExtra("answerSequence");
        paperName = getIntent().getStringExtra("paperName");
        examResultId = getIntent().getStringExtra("examResultId");
        examinationId = getIntent().getIntExtra("examinationId", 0);
        allRepeatTimes = getIntent().getStringExtra("allRepeatTimes");
        repeatTimes = getIntent().getStringExtra("repeatTimes");


        // The key is examResultId, so each exam attempt keeps its own last page.
        lastposision = SharedPreferencesUtil.getInt(this, examResultId + "");

        LogTools.p(TAG, "getInt lastposition: " + lastposision);
        LogTools.p(TAG, "composeType:" + composeType + "answerSequence:" + answerSequence + "paperName:" + paperName + "examResultId:" + examResultId + "examinationId:" + examinationId);
        // The inflater must be ready before initLayout and fillDate build option rows with it.
        inflater = LayoutInflater.from(this);
        initLayout();
        initListener();
        initData();
        showTitile();
        mdata.clear();
        requestData();
        initDrawable();
        // width is read from the default display after the request has been sent; nothing later in
        // this class reads it.
        WindowManager vm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        width = vm.getDefaultDisplay().getWidth();
    }

    private void initView() {
        titleView = (TopBarView) findViewById(R.id.titleView);
    }

    /**
     * 当意图推送的时候调用
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IOCUtils.inject(this);
        setIntent(intent);
        initLayout();
        initListener();
        initData();
        showTitile();
        paperId = getIntent().getStringExtra("paperId");
        mdata.clear();
        requestData();
        initDrawable();
    }

    /**
     * The right button carries the submit label, and both buttons report back through
     * onLeftBtnClick and onRightBtnClick.
     */
    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(paperName);
        titleView.toggleRightView(getResources().getString(R.string.newPractise_Sumbit_ok));
        titleView.setClickListener(this);
    }

    /**
     * These values are only passed on again in the relaunch intent of the commit callback's
     * non-commit branch.
     */
    private void initData() {
        Intent intent = getIntent();
        // getExtras is called directly, so the intent must carry an extras bundle or this line
        // throws.
        title = intent.getExtras().getString("sectionName");
        courseId = intent.getIntExtra("courseId", -1);
        chapterList = (ArrayList<V2CourseChaptersEntity>) intent.getSerializableExtra("list");
        selfPosition = intent.getIntExtra("selfPosition", 0);
    }

    /**
     * Returns true when no SubjectChoose has a chosen index, including for an empty list. For
     * example, [[], [2]] returns false, and inflateView then schedules FILL_SAVE.
     */
    private boolean checkSize(List<SubjectChoose> mlist) {
        boolean isEmtpty = false;
        int len = mlist.size();
        for (int i = 0; i < len; i++) {
            if (mlist.get(i).indexs.size() > 0) {
                isEmtpty = false;//为可选数据
                return isEmtpty;
            }
            ;
        }
        ;
        isEmtpty = true;
        return isEmtpty;
    }

    /**
     * Re-applies saved choices by index: saveList entry i gives child positions inside
     * toRememberView container i, and each matching icon gets the selected image and its
     * ExamOption flag set. saveList must be at least as long as toRememberView.
     */
    private void fillLastState() {
        int len = toRememberView.size();
        if (len >= 1) {
            for (int i = 0; i < len; i++) {
                SubjectChoose subject = saveList.get(i);
                if (subject.indexs.size() > 0) {
                    // Sorting only changes the visiting order. For example, indexs [2, 0] becomes
                    // [0, 2] and marks the first and third options.
                    Collections.sort(subject.indexs);
                    LinearLayout layout = toRememberView.get(i);
                    int id_len = subject.indexs.size();
                    int view_len = layout.getChildCount();
                    for (int j = 0; j < id_len; j++) {
                        for (int k = 0; k < view_len; k++) {
                            // Matching k to the stored index is the same as taking the child at
                            // that position, so an index past the row count marks nothing.
                            if (k == subject.indexs.get(j)) {
                                LinearLayout parent = (LinearLayout) layout.getChildAt(k);
                                ImageView imgOption = (ImageView) parent.findViewById(R.id.tvw_option_id);
                                optionEnable(imgOption, subjectVoList.get(i).getType());
                                ExamOption oExamOption = (ExamOption) imgOption.getTag();
                                oExamOption.setSelect(true);
                                imgOption.setTag(oExamOption);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Raw subjects from the last list response. The success callback fills it and paserData turns
     * it into subjectVoList.
     */
    List<NewExamEntity> mdata = new ArrayList<NewExamEntity>();

    /**
     * 获取试题
     */
    EntityCallbackHandlerExtra callBackHandler = new EntityCallbackHandlerExtra() {

        // Parses the paper. re.sysDate becomes beginTime, which submitAnswer later parses as
        // "yyyy-MM-dd HH:mm:ss". subjectList is a JSON string that is parsed a second time, and
        // each subject's optionList is parsed a third time into mOptions.
        public void onSuccess(int requestCode, ResultEntity re) {
            String jsonStr = re.data;
            // Stored even when parsing fails below, so submitAnswer can still compute a start
            // time.
            beginTime = re.sysDate;

            try {
                V2NewExamEntity entity = JSONUtils.parseObject(jsonStr, V2NewExamEntity.class);
                String jsonStr1 = entity.subjectList;
                LogTools.p(TAG, "entity.subjectList： " + jsonStr1);
                // examRemainderTime is in seconds. For example, "90" becomes 90000 ms with 1000 ms
                // ticks, and the listener then drives the header clock and the automatic submit.
                if (EmptyHelper.isNotEmpty(entity.examRemainderTime)) {
                    // parseLong throws NumberFormatException on a non-numeric value; only
                    // JSONException is caught here.
                    long examremaindertime1 = Long.parseLong(entity.examRemainderTime) * 1000;
                    LogTools.p(TAG, "返回倒计时： " + examremaindertime1);
                    CountDownloadExta.init(examResultId, examremaindertime1, 1000);
                    CountDownloadExta.getInstance(examResultId).setOnProgressListerner(progressListerner);

                }


                if (jsonStr == null) {
                    Toast.makeText(NewExamActivity.this, getString(R.string.paper_no_date), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                // Each NewExamEntity keeps its parsed options in mOptions, which change2List later
                // converts to ExamOption objects.
                NewExamEntity[] mdates = JSONUtils.parseArray(jsonStr1, NewExamEntity.class);
                if (mdates != null && mdates.length > 0) {
                    int len;
                    if (mdates.length == 1) {
                        len = mdates.length;
                    } else {
                        len = mdates.length;
                    }
                    // Clearing first means a repeated response replaces the subjects instead of
                    // appending to them.
                    mdata.clear();
                    for (int i = 0; i < len; i++) {
                        NewExamEntity enty = mdates[i];
                        String str = enty.optionList;
                        // A subject with an empty or unparsable optionList is still added, with
                        // mOptions left unset.
                        if (EmptyHelper.isNotEmpty(str)) {
                            OptionEntity[] mpt = JSONUtils.parseArray(str, OptionEntity.class);
                            if (mpt != null && mpt.length > 0) {
                                enty.mOptions = mpt;
                            }
                        }
                        mdata.add(enty);
                    }
                }

            } catch (JSONException e) {
                // Execution falls through to the message below, so the handler sees an empty or
                // partly filled mdata and picks its branch from that.
                e.printStackTrace();
            }
            // The handler checks whether any subject was parsed.
            Message message = handler.obtainMessage();
            message.what = MSG_GET_DATA_OK;
            handler.sendMessage(message);


        }

        // Two seconds after the request ends, message 300 moves the pager to the page saved in
        // lastposision.
        public void onFinish(int requestCode) {
            handler.sendEmptyMessageDelayed(300, 2000);
        }

        public void onFailure(int errorCode, String msg) {
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            // Codes 10009, 10011 and 10013 show the network exception view; any other code shows
            // the request exception view.
            if (errorCode == 10009 || errorCode == 10011 || errorCode == 10013) {
                showNetWorkException();
            } else {
                showRequestException();
            }
        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }

        // Shows the empty view with the no-data text and hides the other empty view.
        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            showNoData();
            getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);

        }


    };

    /**
     * Main-thread dispatcher for data arrival, timeouts, restoring selections and position,
     * entering answer view, and the button debounce messages 100 and 200.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_OK:
                    // maper is cleared before fillDate so the map only holds containers of the
                    // pages about to be built. Removing TIMEOUT stops the timeout toast from
                    // appearing after data arrives.
                    if (mdata.size() > 0) {
                        maper.clear();
                        fillDate();
                        dismissWaitDialog();
                        removeMessages(TIMEOUT);
                    } else {
                        // 数据为空，请求失败弹加载失败的Toast
                        dismissWaitDialog();
                        removeMessages(TIMEOUT);
                        ToastUtils.toastShort(NewExamActivity.this, getString(R.string.l_other_expired));
                    }
                    break;
                case MSG_NO_NET_WORK:// 无网络
                    dismissWaitDialog();
                    ToastUtils.toastShort(NewExamActivity.this, getString(R.string.network_unconnected));
                    removeMessages(TIMEOUT);
                    break;
                case FILL_SAVE:
                    fillLastState();
                    break;
                default:
                    break;
                // ViewPager clamps the requested index to its page range, so a saved position past
                // the last page lands on the last page.
                case 300:
                    if (-1 != lastposision) {
                        mpager.setCurrentItem(lastposision + 1);
                    } else {
                        mpager.setCurrentItem(0);
                    }

                    break;


                // Sets both labels for answer view: the next label becomes back on the last page,
                // and the next button's back branch finishes the activity.
                case OBTAIN_RIGHT_ANSWER:
                    isCheckAnswer = true;
                    priviousTip.setText(getResources().getString(R.string.v2_over));
                    if (mpager.getCurrentItem() == pageData.size() - 1) {
                        finaTip.setText(getResources().getString(R.string.v2_back));
                    } else {
                        finaTip.setText(getResources().getString(R.string.v2_next));
                    }
                    ;
                    // Correct options are marked only when SaveData supplied answers; the pager
                    // returns to the first page either way.
                    if (rightAnsw != null && rightAnsw.length > 0) {
                        showRightAnswer(rightAnsw);
                    }
                    mpager.setCurrentItem(0);
                    break;
                case TIMEOUT:
                    dismissWaitDialog();
                    ToastUtils.toastShort(NewExamActivity.this, getString(R.string.netWorkTimeout));
                    break;
                case PAR_SUBMIT_FAILURE:
                    dismissWaitDialog();
                    ToastUtils.toastShort(NewExamActivity.this, getString(R.string.network_unconnected));
                    break;
                // Re-enables the next button 1000 ms after a submit click, so repeated taps cannot
                // start several submissions.
                case 100:
                    lly_next.setClickable(true);
                    break;
                // Re-enables the previous button 500 ms after it was tapped.
                case 200:
                    lly_previous.setClickable(true);
                    break;

            }
        }

    };

    /**
     * Fills answer[i] from the option flags in container i. Selected option ids are joined with
     * "#", and "-1" is written when none is chosen. For example, options 11 and 14 give "11#14".
     * The array must be at least as long as toRememberView.
     */
    private void checkCommitAnswer(String[] answer) {
        int len = toRememberView.size();

        for (int i = 0; i < len; i++) {
            LinearLayout layout = toRememberView.get(i);
            int size = layout.getChildCount();

            StringBuffer sbf = new StringBuffer();
            int selectNum = 0;

            for (int j = 0; j < size; j++) {
                LinearLayout child = (LinearLayout) layout.getChildAt(j);
                ImageView target = (ImageView) child.findViewById(R.id.tvw_option_id);
                ExamOption oExamOption = (ExamOption) target.getTag();
                if (oExamOption.isSelect()) {
                    sbf.append(oExamOption.getOptionId()).append("#");
                    selectNum++;
                }

            }
            // "-1" is the marker that unCompleteTopic counts as an unanswered subject.
            if (selectNum == 0) {
                answer[i] = "-1";
            } else {


                // Drops the trailing "#": "11#14#" becomes "11#14".
                String selectOption = sbf.toString();
                int index = selectOption.lastIndexOf("#");
                if (index != -1) {
                    selectOption = selectOption.substring(0, index);
                }
                answer[i] = selectOption;
            }


        }
    }

    /**
     * Draws the icon from its ExamOption flag using the field type, which flatePager sets to the
     * current subject's type just before calling this.
     */
    private void setOptionStyle(ImageView target, boolean change) {
        ExamOption oExamOption = (ExamOption) target.getTag();
        if (oExamOption.isSelect()) {
            optionEnable(target, type);
        } else {
            optionDisable(target, type);
        }

    }


    /**
     * Picks the selected image by subject type; optionDisable does the same for the unselected
     * image.
     */
    private void optionEnable(ImageView target, int type) {
        if (Arrays.asList(SINGLE_TYPE).contains(type)) {
            target.setImageResource(R.drawable._single_select);

        } else {
            target.setImageResource(R.drawable._muti_select);
        }

    }

    private void optionDisable(ImageView target, int type) {
        if (Arrays.asList(SINGLE_TYPE).contains(type)) {
            target.setImageResource(R.drawable._single_not);
        } else {
            target.setImageResource(R.drawable._muti_not);
        }
    }

    /**
     * Looks up the views on every call, including from onNewIntent, and builds a fresh
     * ExamNumberAdapter for the number strip. Both button labels are reset here, and the click
     * handlers branch on that text.
     */
    private void initLayout() {
        mpager = (ViewPager) findViewById(R.id.mViewPager);
        getIntent();
        lly_previous = (RelativeLayout) findViewById(R.id.lly_previous);
        timeView = (TextView) findViewById(R.id.v2_course_list_tv2);
        lly_next = (RelativeLayout) findViewById(R.id.lly_next);
        finaTip = (TextView) lly_next.findViewById(R.id.tvw_next);

        priviousTip = (TextView) lly_previous.findViewById(R.id.tvw_previous);
        v2_exam_timu_tv = (TextView) findViewById(R.id.v2_exam_timu_tv);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        adapter = new ExamNumberAdapter(getApplicationContext());

        lv_horizontal.setAdapter(adapter);

        // A tap in the number strip highlights that number and turns the pager, which fires
        // onPageSelected and its commit of the page being left.
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedItemId(position);
                mpager.setCurrentItem(position);
            }
        });


        priviousTip.setText(getResources().getString(R.string.v2_over));
        finaTip.setText(getResources().getString(R.string.v2_next));
        initHeadLayout();

        oCustomDialog = new ILearningDialog().setNegativeText(getString(R.string.l_continue_exam))
                .setPositiveText(getString(R.string.l_submit_exam)).onPositiveListener(new ILearningDialog.OnCustomListener() {

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onButtonInit(Button btn) {

                    }
                });


    }

    private ILearningDialog oCustomDialog;

    private void initHeadLayout() {

    }

    /**
     * While the popup is showing, the first touch-down only dismisses it and is consumed, so the
     * touch never reaches the views beneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mpopWindow != null && mpopWindow.isShowing()) {
                mpopWindow.dismiss();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Countdown callbacks keyed by examResultId, registered when the list response carries a
     * remaining time.
     */
    private CountDownloadExta.OnProgressListerner progressListerner = new CountDownloadExta.OnProgressListerner() {
        @Override
        public void onTick(long examremaindertime1) {
            // Formats the remaining milliseconds and posts to timehandler, which updates the
            // header on the main thread.
            time_str = toClock(examremaindertime1);
            timehandler.sendEmptyMessage(1);

        }

        // When time runs out, the exam is submitted as final. With positioned -1 and 5 subjects it
        // commits subject 0. With positioned 4 and 5 subjects, 5 is not below 5, so subject 4 is
        // committed.
        @Override
        public void onFinish() {
            if (EmptyHelper.isNotEmpty(subjectVoList)) {
                iscommitcelick = true;
                // 只有一道题时没有下一题，提交当前题
                int commitIndex = positioned + 1 < subjectVoList.size() ? positioned + 1 : positioned;
                commitAnswer(subjectVoList.get(commitIndex).getId() + "", getFinishCommitAnswer(commitIndex), "1", "1");
            }

        }

    };

    private String examId = "";

    /**
     * Resets the answer-view flags, shows the wait dialog and asks for this attempt's subjects.
     * The TIMEOUT message is scheduled after the call and is cancelled once the data or no-network
     * message is handled.
     */
    private void requestData() {
        showWaitDialog();
        mdata.clear();
        isCheckAnswer = false;
        isRedo = false;
        showWaitDialog();
        V2CourseService.getNewExamList(this, REQUEST_EXAM_LIST, callBackHandler, examinationId + "", composeType, examResultId, answerSequence);
        handler.sendEmptyMessageDelayed(TIMEOUT, DEFAULT_TIME_OUT);

    }

    /**
     * 提交试题答案
     */
    EntityCallbackHandlerExtra anSwercallBackHandler = new EntityCallbackHandlerExtra() {

        // Handles both the commit request and other request codes. Only a final commit navigates:
        // it clears the countdown, broadcasts the end and opens the result screen.
        public void onSuccess(int requestCode, ResultEntity re) {
            if (requestCode == REQUEST_EXAM_COMMIT) {
                LogTools.p(TAG, "commit done!");
                String jsonStr11 = re.data;
                try {
                    ExamCommitAnswerEntity entity = JSONUtils.parseObject(jsonStr11, ExamCommitAnswerEntity.class);

                    // Page-change commits reach this point with iscommitcelick false, so they only
                    // log.
                    if (iscommitcelick) {
                        // Clearing the countdown stops onFinish from firing a second, automatic
                        // final submit for the same examResultId.
                        CountDownloadExta.clear(examResultId);
                        sendBroadcastToEnd(examResultId);
                        LogTools.p(TAG, "[ CountDownloadExta.clear]examResultId:" + examResultId);
                        Intent intent = new Intent();
                        intent.putExtra("composeType", composeType);
                        intent.putExtra("answerSequence", answerSequence);
                        intent.putExtra("paperName", paperName);
                        intent.putExtra("examResultId", examResultId);
                        intent.putExtra("examinationId", examinationId + "");
                        intent.putExtra("time", entity.useTime);
                        intent.putExtra("score", entity.score);
                        intent.putExtra("right", entity.answerRight);
                        intent.putExtra("wrong", entity.answerError);
                        intent.putExtra("pass", entity.pass);

                        intent.putExtra("accuracyRate", entity.accuracyRate);
                        intent.putExtra("allRepeatTimes", allRepeatTimes);
                        intent.putExtra("repeatTimes", repeatTimes);

                        LogTools.p(TAG, "提交返回： score: " + entity.score + "answerRight: " + entity.answerRight);

                        // The result screen is opened only while the app is in the foreground;
                        // otherwise this activity stays open after the commit.
                        if (PublicUtil.isAppOnForeground(NewExamActivity.this)) {
                            intent.setClass(NewExamActivity.this, ExamOverActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                // For any request code other than the commit, a status of 1 relaunches this
                // activity with the paper, the chapter data and the parsed counts. The result
                // arrives in onActivityResult with request code 10.
                int status = re.status;
                String jsonStr = re.data;
                V2AnswerCommitEntity entity = null;
                try {
                    entity = JSONUtils.parseObject(jsonStr, V2AnswerCommitEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (status == 1) {
                    Intent intent = new Intent(NewExamActivity.this, NewExamActivity.class);
                    intent.putExtra("paperId", paperId);
                    intent.putExtra("w3Account", w3Account);
                    intent.putExtra("examId", examId);

                    intent.putExtra("sectionName", title);
                    intent.putExtra("list", chapterList);
                    intent.putExtra("selfPosition", selfPosition);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("examinationId", examinationId);

                    if (entity != null) {
                        intent.putExtra("unknow", entity.unknow);
                        intent.putExtra("right", entity.right);
                        intent.putExtra("error", entity.error);
                    }
                    // Any other status shows the submit-failure toast.
                    startActivityForResult(intent, 10);

                } else {
                    Toast.makeText(NewExamActivity.this, getString(R.string.v2_practise_submit_failure), Toast.LENGTH_SHORT).show();
                }
            }

        }

        // The wait dialog is dismissed after every request that uses this handler, whatever its
        // outcome.
        public void onFinish(int requestCode) {
            dismissWaitDialog();
        }

        public void onFailure(int errorCode, String msg) {
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            if (errorCode == 10009 || errorCode == 10011 || errorCode == 10013) {
                showNetWorkException();
            } else {
                showRequestException();
            }
        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
        }


    };

    /**
     * commitExamination "0" saves one subject's answer during the exam, and "1" ends it. Every
     * call in this class passes answerStatus "1". The response comes back in
     * anSwercallBackHandler.
     */
    private void commitAnswer(String subjectId, String answer, String commitExamination, String answerStatus) {
        ExamService.commitAnswer(this, REQUEST_EXAM_COMMIT, anSwercallBackHandler, examResultId, subjectId, answer, commitExamination, answerStatus, serviceVer);
        LogTools.p(TAG, "commit : subjectId:" + subjectId + "examResultId:" + examResultId + "answer:" + answer);
    }

    /**
     * Appends one SubjectChoose with an empty index list per subject. OptionClickListener later
     * finds a subject's entry by reference equality with the SubjectVo.
     */
    private void resetChooseList() {
        if (subjectVoList != null && subjectVoList.size() > 0) {
            int len = subjectVoList.size();
            for (int i = 0; i < len; i++) {
                SubjectVo vo = subjectVoList.get(i);
                SubjectChoose choose = new SubjectChoose();
                choose.indexs = new ArrayList<Integer>();
                choose.subjectVo = vo;
                chooseSubjects.add(choose);
            }
        }
    }

    /**
     * Replaced in inflateView by the shared SaveData.saveSubjects list, which fillLastState reads
     * by subject index.
     */
    List<SubjectChoose> saveList = new ArrayList<SubjectChoose>();

    /**
     * w3Account is read here because the relaunch intent in the commit callback forwards it.
     */
    private void initListener() {
        w3Account = Common.getCurrentUserName(getApplicationContext());
        lly_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled first and message 200 re-enables it after 500 ms, so a
                // double tap moves back at most one page per window.
                lly_previous.setClickable(false);
                handler.sendEmptyMessageDelayed(200, 500);
                // Navigation only happens while the label reads the over text. On page 0 there is
                // no earlier page, so the button is greyed and a toast is shown instead.
                if (priviousTip.getText().toString().equals(getResources().getString(R.string.v2_over))) {
                    lly_previous.setBackgroundResource(R.color.btn_red);
                    int pageNo = mpager.getCurrentItem();
                    if (pageNo > 0) {
                        mpager.setCurrentItem(pageNo - 1);
                    } else {
                        lly_previous.setBackgroundResource(R.color.bg_previousOrNext);
                        ToastUtils.toastShort(NewExamActivity.this, getResources().getString(R.string.v2_practise_no));
                    }
                    ;
                }
            }

        });

        // Branches on the label that onPageSelected and the handler set. The next label advances a
        // page, the back label finishes the activity, and any other text (the submit label on the
        // last page) submits.
        lly_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child 0 of the next button's layout must be its label TextView for this cast and
                // comparison to hold.
                TextView tv = (TextView) lly_next.getChildAt(0);
                if (tv.getText().toString().equals(getResources().getString(R.string.v2_next))) {

                    lly_next.setBackgroundResource(R.color.btn_red);
                    int pageNo = mpager.getCurrentItem();
                    if (pageNo < pageData.size() - 1) {
                        mpager.setCurrentItem(pageNo + 1);
                    } else if (pageNo == pageData.size() - 1 && isCheckAnswer) {
                    }
                } else if (tv.getText().toString().equals(getResources().getString(R.string.v2_back))) {
                    finish();
                } else { //提交
                    // Message 100 re-enables the button after 1000 ms.
                    submitAnswer();

                    lly_next.setClickable(false);
                    handler.sendEmptyMessageDelayed(100, 1000);


                }
            }
        });
    }


    /**
     * paserData must run first, because inflateView reads the subjectVoList it builds.
     */
    private void fillDate() {
        paserData();
        inflateView();
    }

    /**
     * Builds the page for one subject. The title HTML goes into a WebView, and one row per option
     * gets its ExamOption as the icon tag. The icon tag is the same object held in the subject's
     * option list, so taps update what getFinishCommitAnswer later reads. The container is then
     * recorded in toRememberView and maper.
     */
    private View flatePager(final int position) {
        if (subjectVoList.size() == 1) {
            finaTip.setText(getResources().getString(R.string.l_quiz_submit));

        } else {
            finaTip.setText(getResources().getString(R.string.v2_next));
        }
        View layout;
        SubjectVo oSubjectVo = subjectVoList.get(position);
        int number = subjectVoList.indexOf(oSubjectVo) + 1;
        String content = number + "、";
        // Every build writes "1/N"; onPageSelected later writes the real page number.
        v2_exam_timu_tv.setText("1" + "/" + subjectVoList.size());
        type = oSubjectVo.getType();
        // For position 0 the prefix is "1、". Types 1, 2 and 3 append a bracketed type label; any
        // other type gets only the number and the title.
        switch (type) {
            case 1:
                content += "&nbsp;" + oSubjectVo.getTitle() + "(" + getResources().getString(R.string.v2_practise_one) + ")";
                break;
            case 2:
                content += "&nbsp;" + oSubjectVo.getTitle() + "(" + getResources().getString(R.string.v2_practise_more) + ")";
                break;
            case 3:
                content += "&nbsp;" + oSubjectVo.getTitle() + "(" + getResources().getString(R.string.v2_practise_choic) + ")";

                break;
        }
        // Paragraph tags, line breaks and "alt=" are removed before the title is shown inline.
        content = content.replace("\n", "").replace("<p>", "").replace("</p>", "").replace("<br />", "");//去除换行符
        content = content.replace("alt=", "");

        WebView wvw_title = new WebView(this);
        wvw_title.getSettings().setDefaultTextEncodingName("utf-8");
        // The base URL lets relative image paths in the title resolve against
        // Url.URL_NEW_RICH_TEXT_URL.
        wvw_title.loadDataWithBaseURL(Url.URL_NEW_RICH_TEXT_URL, content, "text/html", "utf-8", "");


        layout = inflater.inflate(R.layout.exam_pager_item, null);//每个题目
        LinearLayout lly_title = (LinearLayout) layout.findViewById(R.id.lly_title);
        ImageView ivw_title = (ImageView) layout.findViewById(R.id.ivw_title);
        ivw_title.setVisibility(View.GONE);

        lly_title.addView(wvw_title);
        LinearLayout lly_option = (LinearLayout) layout.findViewById(R.id.lly_option);
        List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
        if (lstExamOption != null) {

            int size = lstExamOption.size();
            for (int i = 0; i < size; i++) {//每个选项
                ExamOption o = lstExamOption.get(i);
                OptionClickListener listener = new OptionClickListener(i, position);
                LinearLayout subItem = (LinearLayout) inflater.inflate(R.layout.item_exam_subject_content_v2, null);
                ImageView tvw_option_id = (ImageView) subItem.findViewById(R.id.tvw_option_id);
                TextView tvw_option_title = (TextView) subItem.findViewById(R.id.tvw_option_title);
                tvw_option_title.setText(o.getOptionTitle());
                // The tag must be set before setOptionStyle, which reads the select flag from it
                // to pick the initial icon.
                tvw_option_id.setTag(o);

                // Options whose userAnswer was "1" start with the selected icon.
                setOptionStyle(tvw_option_id, false);
                subItem.setTag(oSubjectVo);
                subItem.setOnClickListener(listener);
                lly_option.addView(subItem);
            }
        }
        // Containers are added in page order; inflateView clears toRememberView before the loop so
        // the indexes stay aligned with subjectVoList.
        lly_option.setTag(oSubjectVo);
        toRememberView.add(lly_option);
        maper.put(oSubjectVo, lly_option);
        return layout;
    }

    /**
     * Holds the option's position inside its container (positon) and the subject's page index
     * (numberposition).
     */
    class OptionClickListener implements View.OnClickListener {

        int positon;
        int numberposition;

        OptionClickListener(int pos, int numpos) {
            this.positon = pos;
            this.numberposition = numpos;

        }

        /**
         * Single-choice types (any type but 2) first clear every icon in the subject and the flags
         * of the other options, so at most one option stays selected. For example, tapping option
         * 2 and then option 0 leaves indexs [0]. Type 2 toggles options independently and adds or
         * removes the tapped index.
         */
        @Override
        public void onClick(View view) {
            subjectVoList.get(numberposition).setSelect(true);
            adapter.refresh(subjectVoList);
            SubjectVo oSubjectVo = (SubjectVo) view.getTag();
            int type = oSubjectVo.getType();
            // resetOption only changes images; the flags of the other options are cleared further
            // down by resetOther.
            if (type != 2) {
                resetOption(view, type);
            }
            ImageView target = (ImageView) view.findViewById(R.id.tvw_option_id);

            ExamOption oExamOption = (ExamOption) target.getTag();
            oExamOption.setSelect(!oExamOption.isSelect());

            target.setTag(oExamOption);
            // The flag was already toggled, so this branch means the tap selected the option.
            // Tapping a selected single-choice option deselects it.
            if (oExamOption.isSelect()) {
                optionEnable(target, type);
                int len = chooseSubjects.size();
                for (int i = 0; i < len; i++) {
                    SubjectChoose subject = chooseSubjects.get(i);
                    if (subject.subjectVo == oSubjectVo) {
                        // For multi-choice, a duplicate index cannot appear because a second tap
                        // deselects the option and takes the removal branch.
                        if (type == 2) {
                            chooseSubjects.get(i).indexs.add(positon);
                        } else {
                            // resetOther skips the tapped position, so only the tapped option
                            // keeps its flag.
                            resetOther(view, positon, type);
                            chooseSubjects.get(i).indexs.clear();
                            chooseSubjects.get(i).indexs.add(positon);
                        }
                    }
                }
            } else {
                // Removal by index keeps the other recorded choices of a multi-choice subject.
                // Single-choice subjects keep their recorded index here.
                int len = chooseSubjects.size();
                for (int i = 0; i < len; i++) {
                    SubjectChoose subject = chooseSubjects.get(i);
                    if (subject.subjectVo == oSubjectVo) {
                        if (type == 2) {
                            List<Integer> mList = subject.indexs;
                            if (mList.contains(positon)) {
                                int index = mList.indexOf(positon);
                                chooseSubjects.get(i).indexs.remove(index);
                            }
                        }
                    }
                }
                optionDisable(target, type);
            }
        }
    }

    /**
     * Only the images change here; the ExamOption flags are left as they are.
     */
    public void resetOption(View view, int type) {
        SubjectVo oSubjectVo = (SubjectVo) view.getTag();
        LinearLayout layout = maper.get(oSubjectVo);
        int len = layout.getChildCount();
        for (int i = 0; i < len; i++) {
            View convertView = layout.getChildAt(i);
            ImageView target = (ImageView) convertView.findViewById(R.id.tvw_option_id);

            optionDisable(target, type);
        }
    }

    /**
     * The tapped row's parent is the subject's option container, and positon is the tapped row's
     * child index, which is skipped.
     */
    public void resetOther(View view, int positon, int type) {
        LinearLayout parent = (LinearLayout) view.getParent();
        int len = parent.getChildCount();
        for (int i = 0; i < len; i++) {
            if (i != positon) {
                LinearLayout child = (LinearLayout) parent.getChildAt(i);
                ImageView target = (ImageView) child.findViewById(R.id.tvw_option_id);
                ExamOption oExamOption = (ExamOption) target.getTag();
                oExamOption.setSelect(false);
                target.setTag(oExamOption);
                optionDisable(target, type);
            }
        }
    }

    /**
     * Rebuilds every page and the container lists from subjectVoList, installs a new pager adapter
     * and page listener, and schedules restoration of saved choices.
     */
    protected void inflateView() {
        pageData.clear();
        int len = subjectVoList.size();

        toRememberView.clear();
        for (int i = 0; i < len; i++) {
            View mView = flatePager(i);
            pageData.add(mView);
        }
        // FILL_SAVE is only queued if the saved list has some chosen index, and it runs after this
        // method returns, when all containers exist.
        saveList = SaveData.saveSubjects;

        if (saveList != null && !checkSize(saveList)) {
            handler.sendEmptyMessage(FILL_SAVE);
        }
        // subjectVoList is not empty here, because this path runs only when mdata had entries and
        // paserData adds one subject per entry.
        subjectVoList.get(0).setSelect(true);
        adapter.refresh(subjectVoList);
        // A new adapter wraps the freshly built views, so ViewPager drops views from an earlier
        // build.
        if (pageData.size() > 0) {
            MpagerAdapter adapter1 = new MpagerAdapter(pageData);
            mpager.setAdapter(adapter1);
            mpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(final int positon) {
                    // Page - 1 is kept. The timer and submit paths then use positioned + 1 to
                    // reach the current page. The page just left is taken first for the commit below.
                    final int leftPage = positioned + 1;
                    positioned = positon - 1;
                    // The last subject's page shows the submit label, which routes the next button
                    // to submitAnswer.
                    if (positon < subjectVoList.size() - 1)
                        finaTip.setText(getResources().getString(R.string.v2_next));
                    else
                        finaTip.setText(getResources().getString(R.string.l_quiz_submit));
                    v2_exam_timu_tv.setText(positon + 1 + "/" + pageData.size());
                    // The previous button is greyed and disabled on page 0. It is red and enabled
                    // on every other page.
                    if (positon <= 0) {
                        lly_previous.setBackgroundResource(R.color.bg_previousOrNext);
                        lly_next.setBackgroundResource(R.color.btn_red);
                        lly_previous.setClickable(false);
                        lly_next.setClickable(true);

                    } else if (positon > 0 && positon < subjectVoList.size() - 1) {
                        lly_previous.setBackgroundResource(R.color.btn_red);
                        lly_next.setBackgroundResource(R.color.btn_red);
                        lly_previous.setClickable(true);
                        lly_next.setClickable(true);
                    } else if (positon == subjectVoList.size() - 1) {
                        lly_previous.setBackgroundResource(R.color.btn_red);
                        lly_next.setBackgroundResource(R.color.btn_red);
                        lly_previous.setClickable(true);
                        lly_next.setClickable(true);
                    }
                    ;

                    // Measures the first strip item unconstrained and scrolls the strip by
                    // position times its width. For example, position 4 with 120 px items scrolls
                    // to 480 px. The 30 ms delay lets the strip lay out first.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View listitem = adapter.getView(0, null, lv_horizontal);
                            listitem.measure(0, 0);
                            int itemw = listitem.getMeasuredWidth();
                            if (positon > 3 || positon < 5) {
                                lv_horizontal.scrollTo(positon * itemw);
                            }
                        }
                    }, 30);

                    // The strip highlights only the subject on screen.
                    for (int k = 0; k < subjectVoList.size(); k++) {
                        if (positon == k) {
                            subjectVoList.get(k).setSelect(true);
                        } else {
                            subjectVoList.get(k).setSelect(false);
                        }
                    }
                    adapter.refresh(subjectVoList);
                    if (mpager.getCurrentItem() == pageData.size() - 1) {// 最后一页时，显示：结果与结束
                        if (isCheckAnswer && isRedo) {
                        }
                        if (isCheckAnswer) {
                            finaTip.setText(getResources().getString(R.string.v2_back));
                        }
                    }
                    // Commits the page just left with commitExamination "0", which saves the
                    // answer without ending the exam.
                    if (leftPage >= 0 && leftPage < subjectVoList.size()) {
                        commitAnswer(subjectVoList.get(leftPage).getId() + "", getFinishCommitAnswer(leftPage), "0", "1");
                    }

                }
            });
        }

    }

    /**
     * Serves the pre-built page views. The same view objects are added and removed, so option
     * states survive paging. isViewFromObject compares by identity because instantiateItem returns
     * the view itself.
     */
    class MpagerAdapter extends PagerAdapter {
        List<View> mdata;

        MpagerAdapter(List<View> data) {
            this.mdata = data;
        }

        @Override
        public int getCount() {
            return mdata.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Views are never recreated here, so all selections live in the views built by flatePager.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mdata.get(position));
            return mdata.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mdata.get(position));
        }

    }

    /**
     * Result code 0 finishes the activity. Result code 16 carries RETURN_TYPE: REDO reloads the
     * paper by paperId, CHECKANSWER shows the answers from SaveData, and JIESU finishes. Any other
     * return type does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            finish();
            return;
        } else if (resultCode == 16) {

            int type = data.getIntExtra(RETURN_TYPE, -1);
            switch (type) {
                // REDO clears the flags and the option selections, then fetches again through
                // callBackHandler, so the same parse-and-build path rebuilds the pages.
                case REDO:
                    isRedo = true;
                    isCheckAnswer = false;
                    priviousTip.setText(getResources().getString(R.string.v2_over));
                    mpager.setCurrentItem(0);
                    clearSelectItem();
                    showWaitDialog();
                    V2CourseService.getExamList(this, REQUEST_EXAM_LIST, callBackHandler, paperId);
                    break;
                // The handler marks correct options from rightAnsw and returns to the first page.
                case CHECKANSWER:
                    // 界面查看答案界面
                    isRedo = false;
                    isCheckAnswer = true;
                    rightAnsw = SaveData.rightAnswer;

                    handler.sendEmptyMessage(OBTAIN_RIGHT_ANSWER);
                    break;
                case JIESU:
                    finish();
                    break;

            }
        }
    }

    /**
     * Clears the select flag and icon of every option in every container. The icon style comes
     * from the field type.
     */
    private void clearSelectItem() {
        int len = toRememberView.size();
        for (int i = 0; i < len; i++) {
            LinearLayout layout = toRememberView.get(i);
            int view_len = layout.getChildCount();
            for (int k = 0; k < view_len; k++) {
                LinearLayout parent = (LinearLayout) layout.getChildAt(k);
                ImageView optImage = (ImageView) parent.findViewById(R.id.tvw_option_id);
                optionDisable(optImage, type);
                ExamOption oExamOption = (ExamOption) optImage.getTag();
                oExamOption.setSelect(false);
                optImage.setTag(oExamOption);
            }
        }
    }

    private List<Integer> lstImageSpan;

    private void initDrawable() {
        lstImageSpan = new ArrayList<Integer>();
        lstImageSpan.add(R.drawable.task_example_2);
        lstImageSpan.add(R.drawable.task_example_2);
        lstImageSpan.add(R.drawable.task_example_1);
        lstImageSpan.add(R.drawable.task_example_3);
        lstImageSpan.add(R.drawable.task_example_4);
    }

    /**
     * First draws every option unselected. Then, for each correct-answer entry, it finds the
     * subject with the matching id, marks the listed option ids as selected and disables every row
     * of that subject.
     */
    private void showRightAnswer(V2CorrectOptionEntity[] answer) {
        int len = toRememberView.size();
        int answerLen;
        for (int i = 0; i < len; i++) {
            LinearLayout layout = toRememberView.get(i);
            int count = layout.getChildCount();
            for (int n = 0; n < count; n++) {
                LinearLayout child = (LinearLayout) layout.getChildAt(n);
                ImageView target = (ImageView) child.findViewById(R.id.tvw_option_id);
                optionDisable(target, subjectVoList.get(i).getType());
            }
        }

        // Entries whose subjectId matches no subject are skipped.
        answerLen = answer.length;
        for (int r = 0; r < answerLen; r++) {
            // subjectId must be numeric, or parseInt throws NumberFormatException.
            int subjectId = Integer.parseInt(answer[r].subjectId);
            V2CorrectOptionEntity entity = answer[r];
            for (int i = 0; i < len; i++) {
                if (subjectVoList.get(i).getId() == subjectId) {
                    LinearLayout layout = toRememberView.get(i);

                    String[] Mansers = getItemAnswer(entity);
                    int count = layout.getChildCount();
                    for (int k = 0; k < Mansers.length; k++) {
                        for (int j = 0; j < count; j++) {
                            LinearLayout parent = (LinearLayout) layout.getChildAt(j);
                            // Rows are disabled even when no option id matches, so a subject in
                            // answer view cannot be changed.
                            parent.setEnabled(false);
                            ImageView target = (ImageView) parent.findViewById(R.id.tvw_option_id);
                            ExamOption op = (ExamOption) target.getTag();
                            String str = op.getOptionId() + "";
                            if (str.equals(Mansers[k])) {
                                optionEnable(target, subjectVoList.get(i).getType());
                            }
                        }

                    }
                    // 枚举所有
                    // 进行筛选
                }

            }
        }
    }

    /**
     * Splits on commas without trimming: "11,14" gives ["11", "14"], while "11, 14" gives " 14",
     * which matches no option id.
     */
    private String[] getItemAnswer(V2CorrectOptionEntity answerEntity) {
        String[] result = answerEntity.rightAnswer.split(",");
        return result;
    }

    /**
     * 提交完成后发送一条广播
     */
    private void sendBroadcastToEnd(String examplerId) {
        // The action "exam.success" with extra examId goes through LocalBroadcastManager, so only
        // receivers in this app's process receive it.
        Intent intent = new Intent("exam.success");
        intent.putExtra("examId", examplerId);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

    }

    /**
     * Turns each NewExamEntity into a SubjectVo with id, title, type and options. A subject is
     * flagged as selected when any of its options came back with userAnswer "1". resetChooseList
     * then appends the matching choice entries.
     */
    private void paserData() {
        subjectVoList = new ArrayList<SubjectVo>();
        if (mdata != null && mdata.size() > 0) {

            int len = mdata.size();
            for (int i = 0; i < len; i++) {
                NewExamEntity entity = mdata.get(i);
                SubjectVo subVo = new SubjectVo();
                subVo.setTitle(entity.subjectTitle);
                subVo.setType(entity.subjectType);
                // subjectId must be numeric, or parseInt throws NumberFormatException and the data
                // message handling stops.
                subVo.setId(Integer.parseInt(entity.subjectId));
                List<ExamOption> temp = change2List(entity.mOptions);
                // When change2List returns null, the subject keeps no option list; flatePager and
                // getFinishCommitAnswer handle that as no options.
                if (EmptyHelper.isNotEmpty(temp)) {
                    for (int j = 0; j < temp.size(); j++) {
                        if (temp.get(j).isSelect()) {
                            subVo.setSelect(true);
                        }
                    }
                    subVo.setLstOption(temp);
                }
                subjectVoList.add(subVo);

            }
            adapter.refresh(subjectVoList);
        }
        resetChooseList();
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns one ExamOption per entry in the
     * same order, which is the child order of the rows built later.
     */
    private List<ExamOption> change2List(OptionEntity[] mOptions) {
        List<ExamOption> list = null;
        if (mOptions != null && mOptions.length > 0) {
            list = new ArrayList<ExamOption>();

            int len = mOptions.length;
            for (int i = 0; i < len; i++) {
                OptionEntity op = mOptions[i];
                ExamOption option = new ExamOption();
                // An empty optionId leaves the ExamOption id at its default value.
                if (EmptyHelper.isNotEmpty(op.optionId)) {
                    option.setOptionId(Integer.parseInt(op.optionId));
                }
                // userAnswer "1" restores a previously saved choice as selected, and isRightFlag
                // "1" sets the right flag to 1.
                if (EmptyHelper.isNotEmpty(op.userAnswer)) {
                    if (op.userAnswer.equals("1")) {
                        option.setSelect(true);
                    }
                }
                if (EmptyHelper.isNotEmpty(op.isRightFlag)) {
                    if (op.isRightFlag.equals("1")) {
                        option.setIsRightFlag(1);
                    }
                }
                option.setOptionTitle(op.optionTitle);
                list.add(option);
            }
        }

        return list;
    }

    /**
     * Removes a pending TIMEOUT so its toast cannot fire after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        handler.removeMessages(TIMEOUT);
        chooseSubjects.clear();
        super.onDestroy();
    }

    @Override
    public void onRightBtnClick(View v) {
        submitAnswer();
    }

    /**
     * Saves positioned under examResultId before leaving. For example, on page 3 it saves 2, and
     * the next visit restores page 3.
     */
    @Override
    public void onLeftBtnClick(View v) {
        SharedPreferencesUtil.putInt(this, examResultId + "", positioned);
        LogTools.p(TAG, "put lastposition: " + positioned);
        Intent intent = new Intent();
        intent.putExtra("examinationId", examinationId);
        intent.putExtra("examResultId", examResultId);
        intent.setClass(this, com.huawei.it.ilearning.exam.ExamDetailActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Collects every subject's answer as "#"-joined text. For example, three subjects with options
     * 11, none, and 14 and 15 give "11#-1#14#15". It also builds ids such as "101#102#103" and
     * start and end times, then hands everything to showPrompt.
     */
    protected void submitAnswer() {//初始化提交答案
        if (EmptyHelper.isNotEmpty(subjectVoList)) {
            // checkCommitAnswer fills one entry per container, so this length must match the
            // toRememberView count.
            String[] answer = new String[subjectVoList.size()];
            checkCommitAnswer(answer);
            int len = answer.length;
            StringBuffer sbf = new StringBuffer();
            for (int i = 0; i < len; i++) {
                sbf.append(answer[i]).append("#");
            }
            String commitResult = sbf.toString();
            int index = commitResult.lastIndexOf("#");
            if (index != -1) {
                commitResult = commitResult.substring(0, index);
            }

            // The list is not empty, so at least one "#" follows and the substring below drops
            // only that trailing separator.
            int size = subjectVoList.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < size; i++) {
                SubjectVo subject = subjectVoList.get(i);
                sb.append(subject.getId() + "").append("#");
            }
            String subjectIds = sb.toString();
            subjectIds = subjectIds.substring(0, subjectIds.length() - 1);
            String w3Account = Common.getCurrentUserName(getApplicationContext());
            long endTime = System.currentTimeMillis();
            long begin = 0L;
            // beginTime comes from the server's sysDate. An empty value or a parse failure leaves
            // begin at 0.
            if (!TextUtils.isEmpty(beginTime)) {
                SimpleDateFormat fomater = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = fomater.parse(beginTime);
                    begin = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Only the subject count and the answer text decide what showPrompt does.
            showPrompt(len, commitResult, subjectIds, w3Account, endTime, begin);

        }

    }

    /**
     * 获取未完成题目的个数
     *
     * @param mCommitResult
     * @return
     */
    private int unCompleteTopic(String mCommitResult) {
        // Counts the "-1" tokens. For "11#-1#14#15" it returns 1. Option ids share the "#"
        // separator, but only unanswered subjects produce "-1". Empty text returns 0.
        int mflag = 0;
        if (!TextUtils.isEmpty(mCommitResult)) {
            String[] mSplit = mCommitResult.split("#");
            for (String temp : mSplit) {
                if ("-1".equalsIgnoreCase(temp)) {
                    mflag++;
                }
            }
        }

        return mflag;
    }

    /**
     * 拼接指定题目已选选项的id，以&分隔
     *
     * @param positiontitle
     * @return
     */
    private String getFinishCommitAnswer(int positiontitle) {
        // Joins the selected option ids of one subject with "&". For example, options 11 and 14
        // give "11&14". It returns "" when the subject has no options or none selected. The flags
        // it reads are the ones option taps toggle through the icon tags.
        String null_selectOption;
        List<ExamOption> listopition = subjectVoList.get(positiontitle).getLstOption();

        LogTools.p(TAG, "positiontitle: " + positiontitle + "listopition: " + listopition);
        if (EmptyHelper.isNotEmpty(listopition)) {
            StringBuffer sbf = new StringBuffer();
            for (int i = 0; i < listopition.size(); i++) {
                if (listopition.get(i).isSelect()) {
                    sbf.append(listopition.get(i).getOptionId()).append("&");
                }
            }
            String selectOption = sbf.toString();
            int index = selectOption.lastIndexOf("&");
            if (index != -1) {
                selectOption = selectOption.substring(0, index);
            }
            null_selectOption = selectOption;
        } else {
            null_selectOption = "";
        }
        return null_selectOption;
    }

    /**
     * With unanswered subjects, a dialog shows the answered and unanswered counts; for example, 3
     * subjects with 1 unanswered shows 2 and 1. The dialog's positive button makes the final
     * commit. With all subjects answered, the final commit is sent at once. Earlier pages were
     * committed with "0" when the user left them.
     */
    private void showPrompt(final int mLen, final String mCommitResult, final String mSubjectIds, final String mW3Account,
                            final long mEndTime, final long mBegin) {
        if (unCompleteTopic(mCommitResult) != 0) {// 如果存在未完成的题目，
            ILearningDialog dialog = new ILearningDialog();
            dialog.setCancelable(false);
            dialog.setMessage(getResources().getString(R.string.examDialogAlert, mLen - unCompleteTopic(mCommitResult),
                    unCompleteTopic(mCommitResult)));
            dialog.setNegativeText(getResources().getString(R.string.examCanel));
            dialog.setPositiveText(getResources().getString(R.string.examSubmit));
            dialog.onPositiveListener(new ILearningDialog.OnCustomListener() {

                @Override
                public void onClick() {
                    iscommitcelick = true;
                    // positioned + 1, the page on screen, is used unless it is past the last
                    // subject. Commit "1" marks the final submission.
                    if (positioned + 1 >= subjectVoList.size()) {
                        commitAnswer(subjectVoList.get(positioned).getId() + "", getFinishCommitAnswer(positioned), "1", "1");
                    } else {
                        commitAnswer(subjectVoList.get(positioned + 1).getId() + "", getFinishCommitAnswer(positioned + 1), "1", "1");
                    }

                }

                @Override
                public void onButtonInit(Button btn) {
                    btn.setTextColor(getResources().getColor(R.color.xff4c4c));

                }
            });
            dialog.show(getSupportFragmentManager(), "");
        } else {
            iscommitcelick = true;

            if (positioned + 1 >= subjectVoList.size()) {
                commitAnswer(subjectVoList.get(positioned).getId() + "", getFinishCommitAnswer(positioned), "1", "1");//第一次进来的时候 第一道题目不会滑动，但是会提交保存
            } else {
                commitAnswer(subjectVoList.get(positioned + 1).getId() + "", getFinishCommitAnswer(positioned + 1), "1", "1");
            }
        }
    }

    /**
     * 为 webview 包装 html，含图片时按宽度缩放图片
     *
     * @param html
     * @param imgWidth 图片最大宽度
     * @return
     */
    public static String regexHtmlImage(String html, float imgWidth) {
        // Wraps rich text for a WebView. When it contains "<img", a script on load shrinks every
        // image wider than imgWidth to imgWidth minus 40, keeping the aspect ratio. For example,
        // with imgWidth 300 a 500x250 image becomes 260x130. The content is appended after
        // formatting, so percent signs in it are not treated as format specifiers.
        String s;
        if (!StringUtils.isEmptyOrNull(html) && html.indexOf("<img") != -1) {
            String htmlStart = "<script language=\"javascript\">"
                    + "function resizeImage(maxWidth, margin){"
                    + "var img=document.getElementsByTagName(\"img\");"
                    + "for(var i=0;i<img.length;i++){"
                    + "img[i].id=\"img\"+i;"
                    + "var img1=document.getElementById(\"img\"+i);"
                    + "if(img1.width >maxWidth){"
                    + "var oldWidth;"
                    + "oldWidth = img1.width;"
                    + "img1.style.height = img1.height*(maxWidth-40)/oldWidth;"
                    + "img1.style.width = maxWidth-40;"
                    + "img1.setAttribute('text-align','center');"
                    + "}" + "}}</script><head><style type='text/css'>p {word-break:break-all;font-size:16px !important;} ,t {text-align:left;}</style></head>"
                    + "<body style='padding-left:5px;padding-right:5px;' onload='resizeImage(%f)'><div style='font-size:12pt !important;'>";
            String htmlEnd = "</div></body>";
            htmlStart = String.format(htmlStart, imgWidth);
            s = htmlStart + html + htmlEnd;
        } else {
            // This wrapper has no format specifiers, so String.format returns it unchanged.
            String htmlStart = "<script language=\"javascript\"></script><head><style type='text/css'>p {word-break:break-all;} ,t {text-align:left;}</style></head><body style='padding-left:5px;padding-right:5px;'><div style='font-size:12pt;word-break:break-all;'>";
            String htmlEnd = "</div></body>";
            htmlStart = String.format(htmlStart, imgWidth);
            s = htmlStart + html + htmlEnd;
        }
        return s;
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3725000 ms
     * gives 1 h, 2 min and 5 s, shown as "01:02:05". Hours of 100 or more print with three digits.
     */
    public String toClock(long millisUntilFinished) {
        long hour = millisUntilFinished / (1000 * 60 * 60);
        long minute = (millisUntilFinished - hour * 60 * 60 * 1000) / (1000 * 60);
        long second = (millisUntilFinished - hour * 60 * 60 * 1000
                - minute * 60 * 1000) / 1000;

        if (second >= 60) {
            long secondc = second % 60;
            minute += secondc / 60;
            second = secondc;
        }

        if (minute >= 60) {
            long minuteC = minute % 60;
            hour += minuteC / 60;
            minute = minuteC;
        }

        String sh = "";
        String sm = "";
        String ss = "";
        if (hour < 10)
            sh = "0" + String.valueOf(hour);
        else
            sh = String.valueOf(hour);
        if (minute < 10)
            sm = "0" + String.valueOf(minute);
        else
            sm = String.valueOf(minute);
        if (second < 10)
            ss = "0" + String.valueOf(second);
        else
            ss = String.valueOf(second);
        return sh + ":" + sm + ":" + ss;
    }

    /**
     * 选择题的类
     */
    public static class SubjectChoose implements Serializable {
        private static final long serialVersionUID = -9875261l;

        /**
         * Pairs a subject with the child positions of its chosen options. Click handling matches
         * entries by reference to the SubjectVo, and fillLastState reads the saved copies by
         * index.
         */
        SubjectVo subjectVo;
        List<Integer> indexs;
    }


}
