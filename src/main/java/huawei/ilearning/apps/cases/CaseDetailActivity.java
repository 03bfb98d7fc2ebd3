/*
 * Shows the detail screen for one case. On creation it reads the case id from the launching
 * intent, builds three tabbed fragments (detail, related, comments) and requests the case through
 * CaseService. The callback turns the returned rows into one CaseEntity plus its attachment list,
 * and fillData pushes it to the detail fragment, writes a study log and builds the file popup.
 * Play opens CasesBrowserActivity directly for one file or through the popup for several, and the
 * first open moves the finish state from 1 to 3 and logs again. One receiver forwards rating
 * counts and favourite results to mHandler, which updates the rating text or shows a toast.
 */
package huawei.ilearning.apps.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.activity.course.CommentFragment;
import com.huawei.it.ilearning.android.activity.course.CourseDetailBaseActivity;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.R;

import huawei.ilearning.apps.book.service.BookService;
import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.entity.CaseFile;
import huawei.ilearning.apps.cases.fragment.CaseDetailFragment;
import huawei.ilearning.apps.cases.fragment.CaseRelateFragment;
import huawei.ilearning.apps.cases.service.CaseService;
import huawei.ilearning.apps.cases.utils.CasesPublicUtils;
import huawei.ilearning.apps.cases.widget.CasesFilePopWindow;
import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.apps.circle.utils.CirclePublicUtil;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseDetailActivity extends CourseDetailBaseActivity {

    @ViewInject(com.huawei.it.ilearning.android.R.id.ivw_pic)
    private ImageView ivw_pic;
    @ViewInject(com.huawei.it.ilearning.android.R.id.ivw_center)
    private ImageView ivw_center;
    @ViewInject(com.huawei.it.ilearning.android.R.id.ivw_favorite)
    private ImageView ivw_favorite;
    @ViewInject(com.huawei.it.ilearning.course.R.id.ivw_line)
    private ImageView ivw_line;
    @ViewInject(com.huawei.it.ilearning.android.R.id.ivw_right)
    private ImageView ivw_right;
    @ViewInject(com.huawei.it.ilearning.android.R.id.ivw_left)
    private ImageView ivw_left;
    @ViewInject(com.huawei.it.ilearning.android.R.id.ivw_play)
    private ImageView ivw_play;
    @ViewInject(com.huawei.it.ilearning.android.R.id.tvw_rating_value)
    private TextView tvw_rating_value;
    @ViewInject(com.huawei.it.ilearning.android.R.id.tvw_center)
    private TextView tvw_center;
    @ViewInject(com.huawei.it.ilearning.android.R.id.tvw_left)
    private TextView tvw_left;
    @ViewInject(com.huawei.it.ilearning.android.R.id.tvw_right)
    private TextView tvw_right;
    @ViewInject(com.huawei.it.ilearning.android.R.id.header_title)
    private TextView header_title;
    @ViewInject(com.huawei.it.ilearning.android.R.id.header_left_btn)
    private Button header_left_btn;
    @ViewInject(com.huawei.it.ilearning.android.R.id.ll_back)
    private LinearLayout ll_back;
    @ViewInject(com.huawei.it.ilearning.android.R.id.lly_case_activityroot)
    private LinearLayout lly_case_activityroot;
    @ViewInject(com.huawei.it.ilearning.android.R.id.share_course_iv)
    private ImageView share_course_iv;

    /**
     * A single instance is registered twice, globally for the favourite action and locally for the
     * comments action, so onDestroy has to unregister it from both registries.
     */
    private DataReceiver dataReceiver;
    private int screenWidth;
    /**
     * The loaded case, which stays null until the detail request succeeds; the play, share and
     * status paths check it before use.
     */
    public CaseEntity c;
    private String key;
    public static final int ADD_TO_FAVOURITE = 34;
    public static final int RATING_MSG = 17;
    /**
     * Shares the value 17 with RATING_MSG without clashing, because one is matched against the
     * callback's Action and the other against a handler Message's what.
     */
    private static final int REQUEST_GET_DETAIL = RATING_MSG;
    /**
     * -1 means the intent carried no id; initView then falls back to the serialized course extra.
     */
    private int caseId;
    private CasesFilePopWindow dialog;
    /**
     * Running sum in MB of the attachment sizes across the returned rows, written back as the
     * case's total size string.
     */
    private float attachementSize = 0;
    private CaseDetailFragment caseDetailFragment;
    /**
     * Set by updateCaseState and cleared at once by requestCaseStatus, so each 1-to-3 state change
     * produces exactly one log call.
     */
    private boolean isNeedRequestStatus = false;

    private static final int POSITION_SELECT_PAGE = 0;
    private boolean isfromhr;
    private int color;
    private boolean isHrFlagExpand;
    /**
     * Passed as the last argument of writeObjectLogHRExpand when the screen was opened from the HR
     * entry.
     */
    private static final int isHRFlag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The width is kept for initView, which sizes the header picture from it.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        setContentView(com.huawei.it.ilearning.android.R.layout.case_detail_main);
        // Injection must follow setContentView so the annotated views and click bindings resolve
        // against the inflated layout before initView touches them.
        IOCUtils.inject(this);
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.action.favourite");
        registerReceiver(dataReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, new IntentFilter("com.huawei.action.comments"));

        // Order matters: initView fills isfromhr, caseId and course, which initTopColor and
        // initData then read.
        initView();
        initTopColor();
        initData();
        PublicUtil.addCaseShortcut(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(dataReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            isfromhr = intent.getBooleanExtra("isfromhr", false);
            isHrFlagExpand = intent.getBooleanExtra("isHrFlagExpand", false);
        }
        // The theme colour from preferences, with a resource colour as default; it is only applied
        // when the screen was opened from HR.
        color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(com.huawei.it.ilearning.android.R.color.hr_hr_categoryIconPageIndicator4));
        caseId = intent.getIntExtra("intent_extra_case_id", -1);
        key = intent.getStringExtra("key");

        // caseId为-1时，从传进来的course中取
        if (caseId == -1) {
            Course course = (Course) intent.getSerializableExtra("course");
            caseId = (int) course.getId();
        }

        // course is the base class's field; type 16 matches the type code this class also passes
        // in its share intent and study logs.
        course = new Course(16);
        course.setId(caseId);

        // Tab order is detail, related, comments, so POSITION_SELECT_PAGE 0 opens the detail tab.
        ArrayList<Fragment> lstFragment = new ArrayList<Fragment>();
        caseDetailFragment = CaseDetailFragment.getInstance(key);
        lstFragment.add(caseDetailFragment);
        lstFragment.add(new CaseRelateFragment(caseId));
        oCommmentFragment = new CommentFragment();
        lstFragment.add(oCommmentFragment);
        setContent(lstFragment);
        initBottom();
        tvw_left.setText(LanguageInfo.l_detail[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
        tvw_center.setText(getResources().getString(com.huawei.it.ilearning.android.R.string.l_relativeCourse));
        tvw_right.setText(LanguageInfo.l_comment[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
        header_left_btn.setVisibility(View.VISIBLE);
        // 动态修改高度
        ivw_pic.getLayoutParams().height = (int) (screenWidth * 0.57);
        selectPage(POSITION_SELECT_PAGE);
    }

    private void initTopColor() {
        if (isfromhr) {// 来自hr时，顶部背景使用主题色，文字为白色
            getTopView().setBackgroundColor(color);
            getCenterTextVew().setTextColor(getResources().getColor(R.color.white));
            getRightButton().setTextColor(getResources().getColor(R.color.white));
            getBaseline().setVisibility(View.GONE);
            getBaselineRL().setVisibility(View.GONE);
            getLeftImageButton().setBackgroundResource(R.drawable.ico_nav_back);
        }
    }

    public void initData() {
        // The wait dialog is closed by the failure paths or by a non-empty result; on an empty
        // result the activity finishes instead.
        showWaitDialog();
        CaseService.getCaseDetail(this, REQUEST_GET_DETAIL, callback, caseId);
    }

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        // Reads hasCircle from the raw JSON into the shared CirclePublicConst.has_circle (0 when
        // absent), which later decides whether sharing opens the share screen; parse errors are
        // only printed.
        @Override
        public void onSuccess(int Action, String message) {
            super.onSuccess(Action, message);
            try {

                JSONObject json = new JSONObject(message);
                CirclePublicConst.has_circle = json.optInt("hasCircle", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int Action, int errorCode) {
            dismissWaitDialog();
            PublicUtil.showToast(CaseDetailActivity.this, getString(R.string.l_get_data_failure));
        }

        @Override
        public void onFinish(int Action) {

        }

        @Override
        public void onSuccess(int Action, ResultEntity result) {
            // A flag other than the success code is treated like a network failure: dialog closed
            // and a failure toast shown.
            if (result.flag == ResultType.SUCCESS.code) {

                switch (Action) {
                    case REQUEST_GET_DETAIL:
                        List<CaseEntity> re = result.getList(CaseEntity.class);
                        // An empty list means the case is no longer published, so a toast is shown
                        // and the screen closes after 500 ms.
                        if (re == null || re.size() <= 0) {
                            PublicUtil.showToast(CaseDetailActivity.this, "案例已取消发布");
                            getWindow().getDecorView().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {

                            dismissWaitDialog();
                            // The first row is taken as the case itself; every row, the first
                            // included, also describes one attachment of that case.
                            c = result.getList(CaseEntity.class).get(0);
                            // 封装caseFile并加入到c中
                            List<CaseFile> lstList = new ArrayList<CaseFile>();
                            // Attachments are only built when the first row has both a name and a
                            // URL; otherwise caseFiles keeps whatever the entity already held.
                            if (c.il_attachementName != null && c.il_attachementUrl != null) {
                                List<CaseEntity> cList = result.getList(CaseEntity.class);

                                for (int i = 0; i < cList.size(); i++) {
                                    CaseEntity cEntity = cList.get(i);
                                    CaseFile caseFile = new CaseFile();
                                    caseFile.docId = cEntity.il_docId;
                                    // A missing or non-numeric attachment id becomes -1 instead of
                                    // throwing.
                                    caseFile.officeId = PublicUtil.parseInt(cEntity.il_attachementId, -1);
                                    caseFile.officeName = cEntity.il_attachementName;
                                    caseFile.officeType = CasesPublicUtils.queryOfficeType(cEntity.il_attachementName);
                                    caseFile.officeUrl = (cEntity.il_attachementUrl);
                                    // Float.parseFloat throws on a size that is not a number, so
                                    // each row must carry one; rows of "1.5" and "2.25" sum to
                                    // 3.75, stored below as "3.75".
                                    attachementSize = attachementSize + Float.parseFloat(cEntity.il_attachementSizeMB);
                                    lstList.add(caseFile);
                                }
                                c.caseFiles = lstList;
                                c.il_attachementSizeMB = attachementSize + "";
                            }

                            fillData();
                        }

                        break;
                }

            } else {
                dismissWaitDialog();
                PublicUtil.showToast(CaseDetailActivity.this, getString(R.string.l_get_data_failure));

            }
        }
    };

    /**
     * The annotation binds these five view ids to this single handler, which dispatches on the
     * clicked id.
     */
    @OnClick({ com.huawei.it.ilearning.android.R.id.ivw_favorite, com.huawei.it.ilearning.android.R.id.ivw_play,
            com.huawei.it.ilearning.android.R.id.share_course_iv, com.huawei.it.ilearning.android.R.id.ll_back,
            com.huawei.it.ilearning.android.R.id.header_left_btn })
    public void OnClick(View v) {
        switch (v.getId()) {
            case com.huawei.it.ilearning.android.R.id.ivw_favorite:
                addToMyFavourate();
                break;
            case com.huawei.it.ilearning.android.R.id.ivw_play:

                // Covers a click before the detail arrives as well as a case without files.
                if (c == null || c.caseFiles == null || c.caseFiles.size() == 0) {
                    PublicUtil.showToast(this, getString(com.huawei.it.ilearning.android.R.string.l_cases_no_file));
                } else {

                    // With one file the popup is skipped and the browser opens at index 0.
                    if (c.caseFiles.size() == 1) {
                        Intent intent = new Intent(this, CasesBrowserActivity.class);
                        if (isfromhr) {
                            intent.putExtra("isfromhr", true);
                        }
                        intent.putExtra("intent.index", 0);
                        intent.putExtra("intent.casesentity", c);
                        startActivity(intent);
                        // Runs after the browser is started, so the state change and its log
                        // happen on the first open only.
                        updateCaseState();
                    } else {
                        // dialog is only built in fillData when caseFiles is non-empty, which the
                        // check above guarantees here.
                        dialog.showPopupWindow(lly_case_activityroot);
                    }
                }
                break;
            case com.huawei.it.ilearning.android.R.id.share_course_iv:

                if (c == null) {
                    break;
                }
                // 1 comes from the hasCircle value read in the raw onSuccess; any other value
                // hands off to handlerNoCircle.
                if (CirclePublicConst.has_circle == 1) {

                    Intent intent = new Intent();
                    if (isfromhr) {
                        intent.putExtra("isfromhr", true);
                    }
                    // The praise count is taken live from the comment fragment so the share screen
                    // shows the current number.
                    intent.putExtra("intent_extra_count_praise", oCommmentFragment.getCurrentZanNum());

                    intent.putExtra("intent_extra_course_type", 16);
                    intent.putExtra("operType", 1);
                    intent.putExtra("intent_extra_res_title", c.il_caseName);
                    // The id and visit count are turned into strings and parsed back, so the share
                    // extras are always longs.
                    intent.putExtra("intent_extra_count_view", Long.parseLong(c.il_visitCount + ""));
                    intent.putExtra("intent_extra_res_img_id", course.getImageUrl());
                    intent.putExtra("intent_extra_course_id", Long.parseLong(c.il_caseId + ""));
                    intent.setClass(this, ShareOrPublishActivity.class);
                    startActivity(intent);

                } else {
                    CirclePublicUtil.handlerNoCircle(this);
                }
                break;
            case com.huawei.it.ilearning.android.R.id.header_left_btn:
            // Both back controls close the screen; the fall-through into default only reaches the
            // break.
            case com.huawei.it.ilearning.android.R.id.ll_back:
                finish();
            default:
                break;
        }

    }

    /**
     * Only acts after updateCaseState has asked for it and the case is loaded, then logs through
     * the HR or the normal writer depending on isHrFlagExpand.
     */
    protected void requestCaseStatus() {
        if (isNeedRequestStatus && c != null) {
            isNeedRequestStatus = false;
            if (isHrFlagExpand) {// from hr business
                // 学习动作
                BookService.writeObjectLogHRExpand(this, 3, null, c.il_caseId, "16", 5, 1, (c.il_finishState != 1 ? 100 : 0), new Date().getTime(),
                        huawei.ilearning.utils.PublicUtil.getNowTime(), "GMT+8", Build.MODEL + "," + Build.VERSION.RELEASE,
                        isHRFlag);
            } else {
                // 学习动作
                BookService.writeObjectLog(this, 3, null, c.il_caseId, "16", 5, 1, (c.il_finishState != 1 ? 100 : 0), new Date().getTime(),
                        huawei.ilearning.utils.PublicUtil.getNowTime(), "GMT+8", Build.MODEL + "," + Build.VERSION.RELEASE);
            }
        }

    }

    /**
     * Called only after c is set from a non-empty result; the detail fragment is skipped if it is
     * not yet attached.
     */
    public void fillData() {
        if (caseDetailFragment != null && caseDetailFragment.isAdded()) {
            caseDetailFragment.fillData(c);
        }
        if (isHrFlagExpand) {// from hr business
            // 学习动作
            BookService.writeObjectLogHRExpand(this, 3, null, c.il_caseId, "16", 5, 1, (c.il_finishState != 1 ? 100 : 0), new Date().getTime(),
                    huawei.ilearning.utils.PublicUtil.getNowTime(), "GMT+8", Build.MODEL + "," + Build.VERSION.RELEASE,
                    isHRFlag);
        } else {
            // 学习动作
            BookService.writeObjectLog(this, 3, null, c.il_caseId, "16", 5, 1, (c.il_finishState != 1 ? 100 : 0), new Date().getTime(),
                    huawei.ilearning.utils.PublicUtil.getNowTime(), "GMT+8", Build.MODEL + "," + Build.VERSION.RELEASE);
        }
        header_title.setText(c.il_caseName);

        // Copying the flag into course lets setFavoritePic draw the right icon and lets
        // addToMyFavourate pick the toggle value.
        course.isFavorite = c.isFavorite;
        setFavoritePic(ivw_favorite);
        if (c.caseFiles != null && c.caseFiles.size() != 0) {
            // The popup is only needed when there is more than one file to choose from, but it is
            // built whenever any file exists.
            initFileDialog();
        }

    }

    private void initFileDialog() {
        // The popup lists the files of c and reports the chosen position back through the
        // listener.
        dialog = new CasesFilePopWindow(this, c, -1, true, R.drawable.icon_file, com.huawei.it.ilearning.android.R.string.l_cases_attachtment_title);
        dialog.setOnPopupListener(new CasesFilePopWindow.PopupListener() {

            @Override
            public void onClickItem(int index) {
                // The state is updated before the browser opens, so the detail fragment already
                // shows the new state on return.
                updateCaseState();// 更新状态

                Intent intent = new Intent(CaseDetailActivity.this, CasesBrowserActivity.class);
                if (isfromhr) {
                    intent.putExtra("isfromhr", true);
                }
                intent.putExtra("intent.index", index);
                intent.putExtra("intent.casesentity", c);
                startActivity(intent);
                dialog.dismiss();

            }

            @Override
            public void onClickBack(View v) {
            }
        });
    }

    public void updateCaseState() {
        // Only state 1 moves, to 3; any later state is left as it is and nothing is logged again.
        if (c.il_finishState == 1) {
            c.il_finishState = 3;
            // 如果是第一次点击“预览按钮”需要请求状态（学习动作）;
            isNeedRequestStatus = true;
            requestCaseStatus();
        }

        // Refreshes the detail tab so it reflects the changed state, and is skipped while the
        // fragment is detached.
        if (caseDetailFragment != null && caseDetailFragment.isAdded()) {
            caseDetailFragment.fillData(c);// 状态改变
        }
    }

    private void addToMyFavourate() {
        // caseId is still -1 only when neither the id extra nor the course extra supplied one; the
        // request is then skipped.
        if (caseId == -1) {
            PublicUtil.squareToast(this, LanguageInfo.l_favourite_fail[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
            return;

        } else {
            // Toggles the favourite shown (course.isFavorite, flipped by each success): 0 sends 1,
            // anything else sends 0. The outcome arrives through the "com.huawei.action.favourite" broadcast.
            CaseService.addToMyFavourate(getBaseContext(), caseId, course.isFavorite == 0 ? 1 : 0);
        }
    }

    /**
     * The receiver posts here so view updates run through this handler on the thread that created
     * it.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RATING_MSG:
                    Bundle data = msg.getData();
                    int userCount = data.getInt("action_user_count");
                    int ratingCount = data.getInt("action_ratting_count");
                    int totalCount = data.getInt("action_totalCount");
                    String score = "0.0";
                    if (userCount != 0) {
                        // Average rating is the rating sum over the number of users: 23 points
                        // from 5 users gives 4.6, shown as "4.6"; with no users the text stays
                        // "0.0" and no division happens.
                        float rating = (float) ratingCount / (float) userCount;
                        score = String.format("%.1f", rating);
                    }
                    tvw_rating_value.setText(score);

                    break;
                case ADD_TO_FAVOURITE:
                    Bundle bundle = msg.getData();
                    // The bundle holds the result code and, when present, the server message.
                    showToast(bundle);
                    break;
                default:
                    break;
            }
        }
    };

    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Copies the three comment counts, each defaulting to 0, into a bundle for the
            // RATING_MSG branch of mHandler.
            if ("com.huawei.action.comments".equals(intent.getAction())) {
                Bundle bundle = new Bundle();
                bundle.putInt("action_user_count", intent.getIntExtra("action_user_count", 0));
                bundle.putInt("action_totalCount", intent.getIntExtra("action_totalCount", 0));
                bundle.putInt("action_ratting_count", intent.getIntExtra("action_ratting_count", 0));
                Message msg = mHandler.obtainMessage();
                msg.what = RATING_MSG;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            if ("com.huawei.action.favourite".equals(intent.getAction())) {
                BaseMsg bm = (BaseMsg) intent.getSerializableExtra("baseMsg");
                // A favourite broadcast without a BaseMsg is ignored, so no toast is shown.
                if (bm == null) {
                    return;
                }
                Message message = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("code", bm.getCode());
                // The message key is only added when non-empty, so the handler sees it as absent
                // otherwise.
                if (!TextUtils.isEmpty(bm.getMessage())) {
                    bundle.putString("message", bm.getMessage());
                }
                message.what = ADD_TO_FAVOURITE;
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

        }
    }
}
