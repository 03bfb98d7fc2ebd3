/*
 * Runs the home screen of a light app selected by an app ID taken from the launching intent. It
 * sends users with no session to the login screen, and otherwise inflates the layout, injects
 * views and requests the home data for that ID. Depending on the ID, it shows one of several tile
 * groups or hands off to a web view. The server response fills the title, the header color, the
 * tile images, the unread badges and the carousel fragment. Taps are routed through onClick to
 * other screens, usually with this app ID and header color as extras. The FAQ tile first fetches
 * course details, then reopens itself through MyDataReceiver and the handler once faqUrl is known.
 */
package huawei.ilearning.apps.iapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.Enviroment;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.activity.CustomerLoginActivity2;
import com.huawei.it.ilearning.android.activity.WebViewActivity;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppMainActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.circle.CircleListActivity;
import huawei.ilearning.apps.circle.SFactionDynamicActivity;
import huawei.ilearning.apps.iapp.entity.IAppHomeEntity;
import huawei.ilearning.apps.iapp.entity.IAppHomeResultEntity;
import huawei.ilearning.apps.iapp.fragment.FocusWidgetFragment;
import huawei.ilearning.apps.iapp.service.IAppService;
import huawei.ilearning.apps.iapp.utils.IAppPublicConst;

import java.util.ArrayList;

/**
 * The activity holds the loaded response, the header color and faqUrl as fields, and all of them
 * are shared between the network callback, the click routing and the broadcast receiver.
 */
public class IAppHomeActivity extends BaseActivity
{

    /**
     * The annotation lists the view IDs the injection framework wires to this method, so a new
     * tile needs its ID both here and in the switch. The method returns false on every path.
     */
    @OnClick(value = { R.id.rly_left, R.id.ivw_learning_center,
            R.id.ivw_employee, R.id.ivw_information, R.id.ivw_group,
            R.id.view_left, R.id.iv_espace, R.id.ivw_learn_ablity_grp,
            R.id.ivw_new_staff_train, R.id.ivw_pro_manager_grp,
            R.id.young_train_grp, R.id.ivw_manager_ability_grp,
            R.id.iv_gyb_test, R.id.iv_gyb_comment, R.id.iv_gyb_star,
            R.id.iv_gyb_faq, R.id.iv_gyb_category, R.id.study_independently1,
            R.id.estimate2, R.id.my_circle3, R.id.helper4, R.id.look_back5,
            R.id.guide6, R.id.iv_zzl1, R.id.iv_zzl2, R.id.iv_zzl3,
            R.id.iv_zzl4, R.id.iv_zzl5, R.id.ivw_zhengce, R.id.ivw_anli,
            R.id.ivw_zixue, R.id.ivw_taolun, R.id.ivw_juesemuxing,
            R.id.ivw_xuexicailiao })
    public boolean onClick(View v)
    {
        switch (v.getId())
        {
            // The whole left title area and the separate left view both close the screen.
            case R.id.rly_left:
            case R.id.view_left:
                finish();
                break;
            case R.id.ivw_learning_center: // 学习中心
                openLearningCenter();
                break;
            case R.id.ivw_employee: // 员工
                openEmployee("新员工");
                break;
            case R.id.ivw_information: // 资讯
                openInfomation();
                break;
            case R.id.ivw_group: // 同事圈
                openFactionDetail(102822, "学习帮");
                break;
            case R.id.iv_espace: // espace
                openEspace();
                break;
            // Unlike openLearningCenter, this uses a fixed app ID instead of appID.
            // LearningCenterActivity takes its title under "app_title", while
            // NewEmployeeLearningActivity takes it under "title".
            case R.id.ivw_learn_ablity_grp:// 专业能力
            {
                Intent ten = new Intent(this, LearningCenterActivity.class);
                ten.putExtra(INTENT_APPID, 501);
                ten.putExtra("app_title",
                        "专业能力学习项目群");
                ten.putExtra(INTENT_HEADBGCOLOR, headBGColor);
                startActivity(ten);
                break;
            }
            case R.id.ivw_new_staff_train:// 新员工培训
            {
                Intent intent = new Intent(this, NewEmployeeLearningActivity.class);
                intent.putExtra(INTENT_APPID, 501);
                intent.putExtra(INTENT_HEADBGCOLOR, headBGColor);
                intent.putExtra("title", "新员工培训系");
                startActivity(intent);
                break;
            }
            case R.id.ivw_pro_manager_grp:// 项目管理
            {
                Intent i = new Intent(this, NewEmployeeLearningActivity.class);
                i.putExtra(INTENT_APPID, 521);
                i.putExtra("title", "项目管理学习项目群");
                i.putExtra(INTENT_HEADBGCOLOR, headBGColor);
                startActivity(i);
                break;
            }
            case R.id.young_train_grp://青训班
            {
                Intent mtent = new Intent(this, LearningCenterActivity.class);
                mtent.putExtra(INTENT_APPID, 521);
                mtent.putExtra("app_title",
                        "青训班学习项目群");
                mtent.putExtra(INTENT_HEADBGCOLOR, headBGColor);
                startActivity(mtent);
                break;
            }
            case R.id.ivw_manager_ability_grp://管理能力
            {
                Intent tent1 = new Intent(this, NewEmployeeLearningActivity.class);
                tent1.putExtra(INTENT_APPID, 502);
                tent1.putExtra("title", "管理能力学习项目群");
                tent1.putExtra(INTENT_HEADBGCOLOR, headBGColor);
                startActivity(tent1);
                break;
            }
            case R.id.iv_gyb_test: // 测试
                openLearningCenter();
                break;
            case R.id.iv_gyb_comment: // 讨论圈
                // The faction ID is read from IAppPublicConst as a string and converted with
                // PublicUtil.parseInt before it is passed on.
                openFactionDetail(PublicUtil.parseInt(IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_FACTION_ID)), "讨论吧");
                break;
            case R.id.iv_gyb_star: // 明星讲师
                openGybStar(1);
                break;
            case R.id.iv_gyb_faq: // FAQ
                openGybFAQ();
                break;
            case R.id.iv_gyb_category: // 熙学在线
                // The three arrays are parallel: the topic ID at index i is paired with the name
                // at index i, so all three must keep the same order and length.
                openGybCategory(
                        new String[]
                                { IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_CATEGORY_TOPIC_ID_HR),
                                        IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_CATEGORY_TOPIC_ID_YWGY),
                                        IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_CATEGORY_TOPIC_ID_CJGY) },
                        new String[] { "人力资源", "业务纲要", "财经纲要" }, "精彩荟萃");
                break;
            case R.id.study_independently1:// 自学自测
            {

                // Always opens LearningCenterActivity with appID, even for app 341, where
                // openLearningCenter would open GMDPCategoryActivity instead.
                openLearningCenter0();
                break;
            }
            case R.id.estimate2:// 满意度评估
            {

                openEmployee("满意度评估");
                break;
            }
            case R.id.my_circle3://我的圈子
            {

                openEspace();
                break;
            }
            case R.id.helper4:// 学习助手
            {
                // openInfomation0 maps this view ID to its appType, so the ID itself is passed
                // instead of a type number.
                openInfomation0(R.id.helper4);
                break;
            }
            case R.id.look_back5://每日一省
            {
                openInfomation0(R.id.look_back5);
                break;
            }
            case R.id.guide6:// 知晓指南
            {

                openInfomation0(R.id.guide6);
                break;
            }
            case R.id.iv_zzl1:// 专注力
            {
                openLearningCenter();
                break;
            }
            case R.id.iv_zzl2:// 集训课程
            {
                openEmployee("集训课程");
                break;
            }
            case R.id.iv_zzl3:// 入门必修
            {
                openGybStar(2);
                break;
            }
            case R.id.iv_zzl4:// 精彩荟萃
            {
                // Builds a course with constructor argument 2 and a fixed ID, and passes it whole
                // as the "course" extra instead of loading it first.
                Course topic = new Course(2);
                topic.setId(6924L);
                Intent intentTopic = new Intent(
                        this,
                        TopicDetailActivity.class);
                intentTopic.putExtra("course", topic);
                startActivity(intentTopic);
                break;
            }
            case R.id.iv_zzl5:// 明星讲师
            {
                openGybStar(3);

                break;
            }
            case R.id.ivw_zhengce://中国政策
            {

                openGybStar(5);
                break;
            }
            case R.id.ivw_anli://国学案例
            {

                openGybStar(4);
                break;
            }
            case R.id.ivw_zixue://名人名相
            {

                openGybStar(8);
                break;
            }
            case R.id.ivw_taolun://讨论交流
            {
                openFactionDetail(104261, "讨论交流");
                break;
            }
            case R.id.ivw_juesemuxing:
            {
                openGybStar(6);
                break;
            }
            case R.id.ivw_xuexicailiao:
            {
                openGybStar(7);
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Always sets type 1, then picks appType from the view ID: estimate2 gives 6, helper4 gives 4,
     * look_back5 gives 7 and guide6 gives 5. Any other ID starts GMDPTopicActivity without an
     * appType extra.
     */
    private void openInfomation0(int state)
    {

        Intent i = new Intent(this, GMDPTopicActivity.class);
        i.putExtra("type", 1);
        switch (state)
        {
            case R.id.estimate2:
            {
                i.putExtra("appType", 6);
                break;
            }
            case R.id.helper4:
            {
                i.putExtra("appType", 4);
                break;
            }
            case R.id.look_back5:
            {
                i.putExtra("appType", 7);
                break;
            }
            case R.id.guide6:
            {
                i.putExtra("appType", 5);
                break;
            }
            default:
                break;
        }
        startActivity(i);
    }

    private void openLearningCenter0()
    {
        Intent i = new Intent(this, LearningCenterActivity.class);
        i.putExtra(INTENT_APPID, appID);
        i.putExtra("app_title", "自学自测");
        i.putExtra(INTENT_HEADBGCOLOR, headBGColor);
        startActivity(i);
    }

    /**
     * Opens the circle list with the about-me flag set to 1, the share value set to 5 and
     * invitations turned off.
     */
    private void openMyCircle()
    {
        Intent intent = new Intent(this, CircleListActivity.class);
        intent.putExtra("intent.extra.circle.aboutme", 1);
        intent.putExtra("intent.extra.circle.share", 5);
        intent.putExtra("intent.extra.faction.invite", false);
        startActivity(intent);
    }

    private void openGybCategory0(String[] topicIds, String[] topicNames,
            String title)
    {
        Intent intent = new Intent(this, GybCategoryActivity.class);
        intent.putExtra("topicIds", topicIds);
        intent.putExtra("topicNames", topicNames);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Sends the parallel ID and name arrays and the title to GybCategoryActivity, which reads them
     * by these exact keys.
     */
    private void openGybCategory(String[] topicIds, String[] topicNames,
            String title)
    {
        Intent intent = new Intent(this, GybCategoryActivity.class);
        intent.putExtra("topicIds", topicIds);
        intent.putExtra("topicNames", topicNames);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Works in two phases. While faqUrl is empty it requests the FAQ course details and shows the
     * wait dialog. Once MyDataReceiver has built faqUrl, the handler calls this method again and
     * it takes the else branch to open the web view.
     */
    private void openGybFAQ()
    {
        if (TextUtils.isEmpty(this.faqUrl))
        {
            Course c = new Course(1);
            c.setId(PublicUtil
                    .parseLong(IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_FAQ_ID), 0L));
            // The result is expected back as a local broadcast handled by MyDataReceiver. The
            // handler, not this method, closes the wait dialog.
            CourseBizFactory.getInstance(getApplicationContext())
                    .requestCourseDetail(c, "1", -1);
            showWaitDialog();
        } else
        {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "FAQ");
            intent.putExtra("url", this.faqUrl);
            startActivity(intent);
        }
    }

    /**
     * Sets only appType. openInfomation0 also sets type 1 for the same target screen.
     */
    private void openGybStar(int type)
    {
        Intent intent = new Intent(this, GMDPTopicActivity.class);
        intent.putExtra("appType", type);
        startActivity(intent);
    }

    /**
     * SFactionDynamicActivity reads the faction ID and display name under these two keys.
     */
    private void openFactionDetail(int factionId, String name)
    {
        Intent intent = new Intent(
                this,
                SFactionDynamicActivity.class);
        intent.putExtra("intent.extra.faction.id", factionId);
        intent.putExtra("intent.extra.faction.name", name);
        startActivity(intent);
    }

    /**
     * Request code for the home query. The callback ignores request codes, so this value is not
     * checked on return.
     */
    private final int QUERY_FINDISTOREHOME = 33;

    private MyDataReceiver mDataReceiver;
    /**
     * Fallback header color, used when neither the intent nor the server supplies a color that
     * Color.parseColor accepts.
     */
    private final String DEFAULT_COLOR = "#FFFFFF";
    @ViewInject(R.id.rly_title)
    private RelativeLayout rly_title;
    @ViewInject(com.huawei.it.ilearning.exam.R.id.tvw_title)
    private TextView tvw_title;
    @ViewInject(R.id.rly_left)
    private RelativeLayout rly_left;
    @ViewInject(R.id.view_left)
    private View view_left;
    @ViewInject(R.id.tvw_information)
    private TextView tvw_information;
    @ViewInject(R.id.ivw_information)
    private AsyImageView ivw_information;
    @ViewInject(R.id.tvw_group)
    private TextView tvw_group;
    @ViewInject(R.id.ivw_group)
    private AsyImageView ivw_group;
    // 集团活动专用
    @ViewInject(R.id.ivw_learning_center)
    private AsyImageView ivw_learning_center;
    @ViewInject(R.id.ivw_employee)
    private AsyImageView ivw_employee;
    @ViewInject(R.id.iv_espace)
    private ImageView iv_espace;
    @ViewInject(com.huawei.it.ilearning.course.R.id.view_line)
    private View view_line;
    @ViewInject(R.id.ivw_taolun)
    private AsyImageView ivw_taolun;
    @ViewInject(R.id.ivw_zixue)
    private AsyImageView ivw_zixue;
    @ViewInject(R.id.ivw_anli)
    private AsyImageView ivw_anli;
    @ViewInject(R.id.ivw_zhengce)
    private AsyImageView ivw_zhengce;
    @ViewInject(R.id.ivw_juesemuxing)
    private AsyImageView ivw_juesemuxing;
    @ViewInject(R.id.ivw_xuexicailiao)
    private AsyImageView ivw_xuexicailiao;
    @ViewInject(R.id.ivw_new_staff_train)
    private AsyImageView new_staff;
    @ViewInject(R.id.ivw_learn_ablity_grp)
    private AsyImageView perfession_ability;
    @ViewInject(R.id.ivw_pro_manager_grp)
    private AsyImageView pro_manager;
    @ViewInject(R.id.young_train_grp)
    private AsyImageView qxy;
    @ViewInject(R.id.ivw_manager_ability_grp)
    private ImageView manager_ablity;
    @ViewInject(R.id.rl_zzl)
    private RelativeLayout rl_zzl;

    @ViewInject(R.id.iv_zzl1)
    private ImageView iv_zzl1;

    @ViewInject(R.id.iv_zzl2)
    private ImageView iv_zzl2;

    @ViewInject(R.id.iv_zzl3)
    private ImageView iv_zzl3;
    @ViewInject(R.id.iv_zzl4)
    private ImageView iv_zzl4;
    @ViewInject(R.id.iv_zzl5)
    private ImageView iv_zzl5;

    // 国药班
    @ViewInject(R.id.ll_gyb)
    private LinearLayout ll_gyb;
    @ViewInject(R.id.iv_gyb_test)
    private ImageView iv_gyb_test;
    @ViewInject(R.id.iv_gyb_comment)
    private ImageView iv_gyb_comment;
    @ViewInject(R.id.iv_gyb_star)
    private ImageView iv_gyb_star;
    @ViewInject(R.id.iv_gyb_faq)
    private ImageView iv_gyb_faq;
    @ViewInject(R.id.iv_gyb_category)
    private ImageView iv_gyb_category;
    // 新员工学习
    @ViewInject(R.id.lly_new_personnel0)
    private LinearLayout lly_new_personnel0;
    @ViewInject(R.id.helper4)
    private AsyImageView helper4;

    @ViewInject(R.id.look_back5)
    private AsyImageView look_back5;
    @ViewInject(R.id.guide6)
    private AsyImageView guide6;
    @ViewInject(R.id.study_independently1)
    private AsyImageView study_independently1;
    @ViewInject(R.id.estimate2)
    private AsyImageView estimate2;
    // 我的圈子
    @ViewInject(R.id.my_circle3)
    private AsyImageView my_circle3;

    @ViewInject(R.id.lly_learning)
    private LinearLayout lly_learning;

    @ViewInject(R.id.lly_jiaocai)
    private LinearLayout hdjc; // 合规教材

    /**
     * These keys are put on intents sent to other screens. initIntent reads the app ID, image ID
     * and title from the shortcut keys instead, and only the notification flag and header color
     * from the keys declared here.
     */
    public static final String INTENT_APPID = "huawei.ilearning.apps.iapphomeactivity.intent_appid";
    public static final String INTENT_IS_FROM_NOTIFICATION = "huawei.ilearning.apps.iapphomeactivity.intent_is_from_notification";
    public static final String INTENT_IMG_ID = "huawei.ilearning.apps.iapphomeactivity.intent_imgid";
    public static final String INTENT_TITLE = "huawei.ilearning.apps.iapphomeactivity.intent_title";
    /**
     * 标题颜色 (必填)
     */
    public static final String INTENT_HEADBGCOLOR = "huawei.ilearning.apps.iapphomeactivity.intent_headbgcolor";

    /**
     * When true, the visit count is not reported, and fillTitleColor forwards straight to
     * LearningInfoActivity.
     */
    private boolean isFromNotification;
    @ViewInject(com.huawei.it.ilearning.exam.R.id.webview)
    private WebView webview;
    /**
     * Stays -1 when the intent has no app ID, in which case loadData sends no request.
     */
    private int appID;// 轻应用ID，必填
    private ArrayList<IAppHomeEntity> lstIAppHomeEntity;
    private IAppHomeResultEntity result;
    private String headBGColor;
    private String title;
    private String linkAddress;
    private String imgId;
    /**
     * Empty until MyDataReceiver builds it from a course's play path. openGybFAQ uses its
     * emptiness to decide whether to fetch or to open.
     */
    private String faqUrl;

    /**
     * Handles the home query started in loadData. Only the string form of onSuccess does any work.
     */
    private EntityCallbackHandlerExtra callbackHandler = new EntityCallbackHandlerExtra()
    {
        @Override
        public void onSuccess(int requestCode, String jsonResult)
        {
            try
            {
                // Each response replaces the previous result, so the badge counts always come from
                // the latest load.
                result = new IAppHomeResultEntity();
                JSONUtils.parseObject(jsonResult, result);
                lstIAppHomeEntity = (ArrayList<IAppHomeEntity>) result
                        .getList(IAppHomeEntity.class);// 四块数据 + 轮转图数据
                // The fill steps run in this order, and an exception in any of them skips the
                // rest. For example, a parse failure leaves the tiles and the carousel unfilled.
                fillTitle();
                fillTitleColor();
                fillLearningCenter();
                fillFocus();
            } catch (Exception e)
            {
            }
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity)
        {
        }

        @Override
        public void onFinish(int requestCode)
        {
            // Closes the wait dialog opened in loadData, whether the request succeeded or failed.
            dismissWaitDialog();
        }

        @Override
        public void onFailure(int errorCode, String msg)
        {
            // getStringNotNull keeps the toast from receiving a null message.
            showToast(PublicUtil.getStringNotNull(msg));
        }
    };

    /**
     * The order matters. initIntent must run before the login check because the login intent
     * carries appID, imgId and title. Views are injected only after setContentView, and initData
     * and the visibility switch need those injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent it = getIntent();
        initIntent(it);

        // With no session user, the shortcut extras are passed on to the login screen with type
        // "2". The activity then finishes and returns before any layout exists.
        if (Session.userIsEmpty())
        {
            Intent intent = new Intent(this, CustomerLoginActivity2.class);
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_lightapp", true);
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", appID);
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid", imgId);
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_type", "2");
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", title);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.iapp_home_main);

        IOCUtils.inject(this);
        initData();
        loadData();
        // Reports a visit only for launches that did not come from a notification and that carry a
        // non-empty image ID.
        if (!isFromNotification && imgId != null && !imgId.isEmpty())
        {
            requestVistCount();
        }
        // Each app ID shows its own tile group and hides the others. IDs with no case of their
        // own, including 341, get the default learning group.
        if (appID == 421)
        {
            ll_gyb.setVisibility(View.VISIBLE);
            lly_learning.setVisibility(View.GONE);
            rl_zzl.setVisibility(View.GONE);
            lly_new_personnel0.setVisibility(View.GONE);
            hdjc.setVisibility(View.GONE);
        } else if (appID == 481)
        {
            ll_gyb.setVisibility(View.GONE);
            lly_learning.setVisibility(View.GONE);
            rl_zzl.setVisibility(View.VISIBLE);
            lly_new_personnel0.setVisibility(View.GONE);
            hdjc.setVisibility(View.GONE);
            lly_app_spdt.setVisibility(View.GONE);
        } else if (appID == 541)
        {
            ll_gyb.setVisibility(View.GONE);
            lly_learning.setVisibility(View.GONE);
            lly_new_personnel0.setVisibility(View.VISIBLE);
            hdjc.setVisibility(View.GONE);
            lly_app_spdt.setVisibility(View.GONE);
        } else if (appID == 521)
        {

            // Apps 521 and 561 are shown in IAppWebViewActivity with the same title, and this
            // activity closes. loadData has already started the home request by this point.
            Intent intent = new Intent(this, IAppWebViewActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
            finish();
        } else if (appID == 561)
        {
            Intent intent = new Intent(this, IAppWebViewActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
            finish();
        } else if (appID == 681)
        {
            lly_new_personnel0.setVisibility(View.GONE);
            ll_gyb.setVisibility(View.GONE);
            lly_learning.setVisibility(View.GONE);
            rl_zzl.setVisibility(View.GONE);
            hdjc.setVisibility(View.GONE);
            lly_app_spdt.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        } else
        {
            lly_new_personnel0.setVisibility(View.GONE);
            ll_gyb.setVisibility(View.GONE);
            lly_learning.setVisibility(View.VISIBLE);
            rl_zzl.setVisibility(View.GONE);
            hdjc.setVisibility(View.GONE);
            lly_app_spdt.setVisibility(View.GONE);
        }
        // Only app 341 shows the icon that starts openEspace.
        if (appID == 341)
        {
            this.iv_espace.setVisibility(View.VISIBLE);
        }
        // The receiver is created here, at the end of onCreate, and registered in onResume, which
        // runs afterwards.
        mDataReceiver = new MyDataReceiver();

    }

    /**
     * A layout shared by several apps. Only app 681 makes it visible, together with the divider
     * line.
     */
    @ViewInject(R.id.lly_app_spdt)
    private LinearLayout lly_app_spdt; // 所有轻应用共用的两行四个模块

    /**
     * Sizes the five tiles from the screen width while keeping fixed aspect ratios. For example,
     * with a width of 1080 and dip2px returning 30, each half-width tile is 540 - 60 = 480 wide
     * and 480 * 190 / 282 = 323 high. The full-width category tile is (1080 - 60) * 170 / 586 =
     * 295 high, after integer division.
     */
    private void adapterImageView()
    {
        int w = getResources().getDisplayMetrics().widthPixels;
        int width = (w / 2 - BitmapUtil.dip2px(this, 10) * 2);
        iv_gyb_test.getLayoutParams().height = width * 190 / 282;
        iv_gyb_comment.getLayoutParams().height = width * 190 / 282;
        iv_gyb_star.getLayoutParams().height = width * 190 / 282;
        iv_gyb_faq.getLayoutParams().height = width * 190 / 282;
        iv_gyb_category.getLayoutParams().height = (w - BitmapUtil.dip2px(this,
                10) * 2) * 170 / 586;
    }

    /**
     * A header color from the intent that does not parse is cleared to null. fillTitleColor then
     * treats it as missing and uses the server color or white.
     */
    public void initData()
    {
        view_line.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(this.headBGColor))
        {
            try
            {
                rly_title.setBackgroundColor(Color
                        .parseColor(this.headBGColor));
            } catch (Exception e)
            {
                this.headBGColor = null;
            }
        }
        tvw_title.setText(PublicUtil.getStringNotNull(title));
        // The carousel fragment is looked up from the inflated layout, and fillFocus later feeds
        // it the loaded list.
        focusFgm = ((FocusWidgetFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fmt_focus));
    }

    /**
     * The request code and the two trailing arguments are passed through as they are. The response
     * goes to LightAppMainActivity.callback, not to this activity.
     */
    public void requestVistCount()
    {
        LogUtil.d(
                IAppHomeActivity.class.getSimpleName(),
                "访问原生轻应用:image id-->" + imgId);

        IAppService.requestAddVisitCount(
                getBaseContext(),
                4660,
                LightAppMainActivity.callback,
                imgId, 1, 2);
    }

    /**
     * The wait dialog is only shown when a request is actually sent, so onFinish always has a
     * dialog to close.
     */
    public void loadData()
    {
        if (appID != -1)
        {
            showWaitDialog();
            IAppService.findIStoreHome(this, QUERY_FINDISTOREHOME,
                    callbackHandler, appID);
        }
    }

    /**
     * Course-detail request code, declared alongside the handler's message codes.
     */
    private static final int QUERY_COURSE_DETAIL = 0x0099;

    private static final int MSG_GET_DETAIL_OK = 1;
    private static final int MSG_GET_DETAIL_FAILURE = 2;
    /**
     * Created on the main thread as an instance field, so its messages run on the main looper.
     * This lets the receiver reopen the FAQ tile and show toasts there. The wait dialog is
     * dismissed after every message, including unknown ones.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_GET_DETAIL_OK:
                    openGybFAQ();
                    break;
                case MSG_GET_DETAIL_FAILURE:
                    showToast(com.huawei.it.university.R.string.l_get_data_failed);
                    break;
                default:
                    break;
            }
            dismissWaitDialog();

        }
    };

    /**
     * Applies only when the intent gave no title. Language index 0 selects the English title and
     * any other index selects the Chinese one, with a missing field shown as an empty string.
     */
    private void fillTitle()
    {
        if (title == null || title.isEmpty())
        {
            tvw_title
                    .setText(LanguageInfo.CURRENT_LANGUAGE_INDEX == 0 ? this.result.il_appTitleEN == null ? ""
                            : this.result.il_appTitleEN
                            : this.result.il_appTitleCN == null ? ""
                                    : this.result.il_appTitleCN);
        }
    }

    /**
     * Runs only when no usable color came from the intent. The server color is used when present,
     * and anything Color.parseColor rejects falls back to white. For example, a server color of
     * "#3366CC" is applied as is, and an unparseable value gives "#FFFFFF". The forward to
     * LearningInfoActivity happens only inside this branch, so a notification launch that carries
     * a valid color is not forwarded.
     */
    private void fillTitleColor()
    {
        if (TextUtils.isEmpty(this.headBGColor))
        {
            if (TextUtils.isEmpty(this.result.il_appColor))
            {
                this.headBGColor = DEFAULT_COLOR;
            } else
            {
                this.headBGColor = this.result.il_appColor;
            }
            int color;
            try
            {
                color = Color.parseColor(headBGColor);
            } catch (Exception e)
            {
                color = Color.parseColor(DEFAULT_COLOR);
                headBGColor = DEFAULT_COLOR;
            }
            this.rly_title.setBackgroundColor(color);
            if (isFromNotification)
            {
                Intent intent = new Intent(this, LearningInfoActivity.class);
                intent.putExtra(INTENT_APPID, appID);
                intent.putExtra(INTENT_HEADBGCOLOR, headBGColor);
                startActivity(intent);
            }
        }
    }

    /**
     * All tile groups are filled from the first entity's four pictures, whatever their visibility.
     * Pictures 1 to 4 repeat across the groups in the same positions.
     */
    private void fillLearningCenter()
    {
        if (lstIAppHomeEntity != null
                && lstIAppHomeEntity.size() != 0
                && result != null)
        {

            // 把第一条数据的图片 pic1 2 3 4 加载到各模块的不同位置
            study_independently1
                    .loadImage(this.lstIAppHomeEntity.get(0).il_appPic1,
                            PublicConst.Size.BIG_PIC);
            estimate2
                    .loadImage(this.lstIAppHomeEntity.get(0).il_appPic2,
                            PublicConst.Size.BIG_PIC);
            my_circle3
                    .loadImage(this.lstIAppHomeEntity.get(0).il_appPic3,
                            PublicConst.Size.BIG_PIC);
            helper4
                    .loadImage(this.lstIAppHomeEntity.get(0).il_apppic4,
                            PublicConst.Size.BIG_PIC);

            ivw_learning_center
                    .loadImage(this.lstIAppHomeEntity.get(0).il_appPic1,
                            PublicConst.Size.BIG_PIC);
            ivw_employee
                    .loadImage(this.lstIAppHomeEntity.get(0).il_appPic2,
                            PublicConst.Size.BIG_PIC);
            ivw_information
                    .loadImage(this.lstIAppHomeEntity.get(0).il_appPic3,
                            PublicConst.Size.BIG_PIC);

            perfession_ability
                    .loadImage(this.lstIAppHomeEntity.get(0).il_appPic1,
                            PublicConst.Size.BIG_PIC);
            new_staff
                    .loadImage(this.lstIAppHomeEntity.get(0).il_appPic2,
                            PublicConst.Size.BIG_PIC);
            pro_manager
                    .loadImage(this.lstIAppHomeEntity.get(0).il_appPic3,
                            PublicConst.Size.BIG_PIC);
            qxy
                    .loadImage(this.lstIAppHomeEntity.get(0).il_apppic4,
                            PublicConst.Size.BIG_PIC);

            // For app 341 the group tile uses a fixed drawable, and the information badge is left
            // unchanged.
            if (appID != 341)
            {
                ivw_group.loadImage(
                        this.lstIAppHomeEntity.get(0).il_apppic4,
                        PublicConst.Size.BIG_PIC);
                // The badges show 1 to 10 as the number itself and anything larger as "10+". Zero
                // or negative hides the badge. For example, 7 shows "7" and 25 shows "10+".
                if (this.result.il_istoreMsgCount > 0
                        && this.result.il_istoreMsgCount < 11)
                {
                    this.tvw_information
                            .setText(this.result.il_istoreMsgCount + "");
                    this.tvw_information.setVisibility(View.VISIBLE);
                } else if (this.result.il_istoreMsgCount > 10)
                {
                    this.tvw_information.setText("10+");
                    this.tvw_information.setVisibility(View.VISIBLE);
                } else
                {
                    this.tvw_information.setVisibility(View.INVISIBLE);
                }
            } else
            {
                ivw_group
                        .setImageResource(R.drawable.icon_gmdp_group);
            }
            if (this.result.il_circleNewsCount > 0
                    && this.result.il_circleNewsCount < 11)
            {
                this.tvw_group.setText(this.result.il_circleNewsCount
                        + "");
                this.tvw_group.setVisibility(View.VISIBLE);
            } else if (this.result.il_circleNewsCount > 10)
            {
                this.tvw_group.setText("10+");
                this.tvw_group.setVisibility(View.VISIBLE);
            } else
            {
                this.tvw_group.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Null until initData runs, and onPause checks it for that reason.
     */
    private FocusWidgetFragment focusFgm;

    /**
     * The whole list is handed to the carousel, with the second argument set to true.
     */
    private void fillFocus()
    {
        if (this.lstIAppHomeEntity != null)
        {
            this.focusFgm.setData(this.lstIAppHomeEntity, true);
        }
    }

    /**
     * getLaunchIntentForPackage returns null when that package is not installed. The resulting
     * exception on addFlags lands in the catch, which shows the install hint. The new-task flag is
     * needed because the target belongs to another app.
     */
    private void openEspace()
    {
        try
        {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage("com.huawei.espacev2");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e)
        {
            showToast("请先安装Espase");
        }

    }

    /**
     * Requires a loaded result. After launching, it zeroes the circle count and hides its badge so
     * the badge does not reappear on this screen.
     */
    private void openGroup()
    {
        if (this.result != null)
        {
            Intent intent = new Intent();
            intent.setClass(this, IAppFactionDynamicActivity.class);
            intent.putExtra("intent.extra.faction.title.color",
                    this.headBGColor);
            intent.putExtra("intent.has.faction.dynamic",
                    this.result.il_circleNewsCount > 0);
            intent.putExtra("intent.extra.faction.dynamic.detail.id",
                    102822);
            startActivity(intent);
            this.result.il_circleNewsCount = 0;
            this.tvw_group.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * App 341 opens GMDPTopicActivity with no extras. Other apps need a loaded result and clear
     * the information badge after launching.
     */
    private void openInfomation()
    {
        if (appID == 341)
        {
            Intent i = new Intent(this, GMDPTopicActivity.class);
            startActivity(i);
        } else
        {
            if (this.result != null)
            {
                Intent i = new Intent(this, LearningInfoActivity.class);
                i.putExtra(INTENT_APPID, appID);
                i.putExtra(INTENT_HEADBGCOLOR, headBGColor);
                startActivity(i);
                this.result.il_istoreMsgCount = 0;
                this.tvw_information.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * App 341 goes to the category screen with type 2. Every other app goes to the learning center
     * with its own ID and header color.
     */
    private void openLearningCenter()
    {
        if (appID == 341)
        {
            Intent i = new Intent(this, GMDPCategoryActivity.class);
            i.putExtra("type", 2);
            startActivity(i);
        } else
        {
            Intent i = new Intent(this, LearningCenterActivity.class);
            i.putExtra(INTENT_APPID, appID);
            i.putExtra("app_title",
                    "自学自测");
            i.putExtra(INTENT_HEADBGCOLOR, headBGColor);
            startActivity(i);
        }
    }

    /**
     * A title equal to the literal checked first always opens NewEmployeeLearningActivity, even
     * for app 341. Other titles send app 341 to the category screen with type 1.
     */
    private void openEmployee(String title)
    {
        if ("满意度评估".equals(title))
        {
            Intent i = new Intent(this, NewEmployeeLearningActivity.class);
            i.putExtra(INTENT_APPID, appID);
            i.putExtra(INTENT_HEADBGCOLOR, headBGColor);
            i.putExtra("title", title);
            startActivity(i);
        } else if (appID == 341)
        {
            Intent i = new Intent(this, GMDPCategoryActivity.class);
            i.putExtra("type", 1);
            startActivity(i);
        } else
        {
            Intent i = new Intent(this, NewEmployeeLearningActivity.class);
            i.putExtra(INTENT_APPID, appID);
            i.putExtra(INTENT_HEADBGCOLOR, headBGColor);
            i.putExtra("title", title);
            startActivity(i);
        }
    }

    /**
     * Reads from getIntent(), which during onCreate is the same intent that is passed in as it.
     */
    private void initIntent(Intent it)
    {
        this.isFromNotification = getIntent().getBooleanExtra(
                INTENT_IS_FROM_NOTIFICATION, false);
        appID = getIntent()
                .getIntExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", -1);
        linkAddress = getIntent().getStringExtra(
                "com.huawei.it.ilearning.it.shortcut.intent_link");
        imgId = getIntent()
                .getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid");
        headBGColor = getIntent().getStringExtra(INTENT_HEADBGCOLOR);
        title = getIntent().getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_title");

    }

    /**
     * recreate tears down and rebuilds the activity, so onCreate runs again and reloads the data.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        recreate();
        super.onNewIntent(intent);
    }

    /**
     * The receiver is registered only while the activity is resumed, so course-detail or failure
     * broadcasts that arrive while it is paused are not received.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.action.course.detail");
        filter.addAction("com.huawei.action.get.data.failure");
        LocalBroadcastManager.getInstance(this).registerReceiver(mDataReceiver,
                                                                 filter);
    }

    /**
     * Stops the carousel animation and unregisters the receiver. The catch covers a receiver that
     * was never registered.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (focusFgm != null)
        {
            this.focusFgm.stopMove();
        }
        try
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                                                                       mDataReceiver);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters again in case onPause did not. A second unregister throws, and the exception is
     * caught and printed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                                                                       mDataReceiver);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Turns the course-detail broadcast into faqUrl and reports success or failure to the handler.
     * The handler then reopens the FAQ tile or shows an error.
     */
    private class MyDataReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.huawei.action.course.detail".equals(intent.getAction()))
            {
                try
                {
                    Course course = (Course) intent
                            .getSerializableExtra("course_detail");
                    // Only the part after the last '#' is kept. For example, a play path
                    // "a#b#c.html" gives SERVER_URL + "/ilearningmobile/c.html", and a path
                    // without '#' is used whole. A missing course or path throws, and the failure
                    // message is sent instead.
                    String[] strs = course.getOnlinePlayPath()
                            .split("#");
                    faqUrl = Enviroment.SERVER_URL
                            + "/ilearningmobile/"
                            + strs[strs.length - 1];
                    handler.sendEmptyMessage(IAppHomeActivity.MSG_GET_DETAIL_OK);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    handler.sendEmptyMessage(IAppHomeActivity.MSG_GET_DETAIL_FAILURE);
                }
            } else if ("com.huawei.action.get.data.failure".equals(intent
                    .getAction()))
            {
                // The failure action only shows the error toast and closes the dialog. faqUrl
                // stays empty, so the next tap fetches the details again.
                handler.sendEmptyMessage(IAppHomeActivity.MSG_GET_DETAIL_FAILURE);
            }
        }

    }
}
