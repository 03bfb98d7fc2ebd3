/*
 * Shows the detail screen of one MOOC class and lets the user share it, download its video and
 * document resources, and view the course certificate. onCreate measures the screen and can
 * restyle the top bar. initData reads the intent extras and sizes the header images, and it must
 * run before loadData because loadData sends the courseId and classId that getArgs stores.
 * loadData requests the course info, and callbackHandler parses the JSON reply and passes it to
 * fillData. The first reply builds the tab pages and the fragments, and it wires the
 * table-of-contents fragment so that a change in finished status reloads the data and any reported
 * progress recolors the progress ring.
 */
package huawei.ilearning.apps.mooc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.mylearning.DownloadDetialActivity;
import com.huawei.it.ilearning.android.adapter.PageFragmentAdapter;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.RoundProgressBar;
import com.huawei.it.ilearning.android.customwidget.TabMainView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.circle.CircleMemberActivity;
import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.utils.CirclePublicUtil;
import huawei.ilearning.apps.mooc.adapter.CommentListAdapter;
import huawei.ilearning.apps.mooc.fragment.MoocAfficheFragment;
import huawei.ilearning.apps.mooc.fragment.MoocCommentFragment;
import huawei.ilearning.apps.mooc.fragment.MoocTocFragment;
import huawei.ilearning.apps.mooc.receiver.DocumentPlayFinishReceiver;
import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.apps.mooc.service.entity.MoocChapterVOEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocCommentEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocCourseEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocNoteVoEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocResourseEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocResultEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the tab listener, so that tapping a tab moves the pager, and as the comment fragments'
 * reply listener, which it forwards to moocCommentFragment.
 */
public class MoocClassDetailActivity extends BaseFragmentActivity implements TabMainView.OnTabSelectedChangeListener,
CommentListAdapter.OnReplyClickListener {
    /**
     * Removes the last character of the application head URL. initBigCertificate appends
     * HEAD_DOWNLOAD_URL to it, and that path starts with "/". An empty head URL would make
     * substring throw when the class loads.
     */
    private static String HEAD_URL = CSApplication.HEAD_URL.substring(0, CSApplication.HEAD_URL.length() - 1);
    private static String HEAD_DOWNLOAD_URL = "/servlet/student/diploma/download?";
    /**
     * Holds the page index to open first. It defaults to 1, the table-of-contents page in the
     * three-tab layout, and getArgs replaces it with the intent extra.
     */
    private int initPosition = 1;
    /**
     * Is the request code sent with getCourseInfo; callbackHandler does not check it.
     */
    private final int GET_COURSE_INFO = 20;
    @ViewInject(R.id.viewpager_moocdetail_bottom)
    private ViewPager mViewPager;
    @ViewInject(R.id.tabmainview_moocdetail)
    private TabMainView tabMainView;
    /**
     * A value of 1 marks an open course, which gets only the table-of-contents page. getArgs
     * stores -1 when the extra is missing, and -1 takes the three-tab path.
     */
    private int isOpenning = 0;
    @ViewInject(R.id.center_txt)
    private TextView tvTitle;
    @ViewInject(R.id.mooc_detail_order)
    private TextView tvw_order;
    @ViewInject(R.id.order_linearLayout)
    private LinearLayout order_linearLayout;
    // 如果是任务跳转过来的
    private boolean taskJump = false;
    // 课程名称
    private String courseTitle;
    // 入口传过来的班级名称
    private String title;
    private PageFragmentAdapter mAdapter;
    private ArrayList<BasicFragment> bottomFgms;
    /**
     * Is set to -1 by getArgs when the intent has no course id.
     */
    private long courseId;
    /**
     * Is overwritten by getArgs, which stores -1 when the extra is missing, so the default of 1
     * lasts only until initData runs.
     */
    private int classId = 1;
    /**
     * Is true only when the server's il_courseIsPass is the string "1", and fillData refreshes it
     * on every reply.
     */
    private boolean isCoursePassed = false;
    /**
     * Becomes true once the table of contents reports a positive total of progress, and it is
     * never reset.
     */
    private boolean isStudyed = false;
    /**
     * A value of 1 means the user has joined a circle, which is the only case in which share()
     * opens the share screen.
     */
    private int isHasCircle = 0;
    private RelativeLayout rl_mooc_certificate_header;
    private ImageView ivw_cancel;
    private MoocAfficheFragment afficheFragment;
    private MoocTocFragment oMoocTocFragment;
    private MoocCommentFragment moocCommentFragment;
    private boolean isfromhr;
    private int color;
    private DocumentPlayFinishReceiver docReceiver;
    @ViewInject(R.id.mooc_detail_progress)
    private RoundProgressBar progress;
    @ViewInject(R.id.ivw_detail_certificate)
    private ImageView ivw_certificate;
    @ViewInject(R.id.mooc_detail_score)
    private TextView tvw_score;
    @ViewInject(R.id.share_topic_iv)
    private ImageView share_topic_iv;
    @ViewInject(R.id.ivw_download)
    private ImageView ivw_download;
    @ViewInject(R.id.mooc_ivw_center)
    private RelativeLayout mooc_ivw_center;
    @ViewInject(R.id.ivw_pic)
    private ImageView ivw_pic;
    @ViewInject(R.id.icl_top)
    private TopBarView titleView;
    @ViewInject(R.id.right_btn_layout)
    private View right_btn_layout;
    @ViewInject(R.id.ll_mooc_text_order)
    private LinearLayout ll_mooc_text_order;
    private MyPopwindowClickListner popWinOnClickListener;
    private PopupWindow mPopupWindow;
    TopBarViewHolder topBarHolder;
    /**
     * Caches the display width in onCreate, for the header sizing in setWidthAndHeight and the
     * certificate dialog size in setLayout.
     */
    private int screenWidth = 0;

    /**
     * Starts false, so the first certificate image is requested without cache, and is set to true
     * after the first image arrives.
     */
    private boolean isNeedCache = false;

    /**
     * Keeps loadData from sending a second request while one is pending; callbackHandler.onFinish
     * clears it.
     */
    private boolean isDataLoading = false;

    private String w3HuaweiAccount;

    /**
     * Holds the certificate dialog, which showBigCertificate rebuilds on each call.
     */
    private Dialog dialog;

    public MoocClassDetailActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measures the screen width before any layout work, because setWidthAndHeight and
        // setLayout compute their sizes from it.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        setContentView(R.layout.activity_mooc_detail);
        docReceiver = new DocumentPlayFinishReceiver(this);

        isfromhr = getIntent().getBooleanExtra("isfromhr", false);
        // Reads the saved theme color and falls back to a resource color when none is stored. It
        // must be read before initTopColor, which paints the bar with it.
        color = SharedPreferencesUtil.getInt(this, "theme_color",
                getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
        initTopColor();
    }

    /**
     * Changes the top bar only when the intent flag isfromhr is set. findCustomeTopView has to run
     * first because it fills topBarHolder, which every later line here dereferences.
     */
    private void initTopColor() {
        if (isfromhr) {
            titleView.useCoustomeView(findCustomeTopView().mView);
            topBarHolder.topView.setBackgroundColor(color);
            topBarHolder.rl_base_Line.setVisibility(View.GONE);
            topBarHolder.base_line.setVisibility(View.GONE);
            topBarHolder.right_btn.setTextColor(getResources().getColor(
                    com.huawei.it.university.R.color.white));
            topBarHolder.left_btn_img
            .setBackgroundResource(com.huawei.it.university.R.drawable.ico_nav_back);
            topBarHolder.right_btn_img
            .setBackgroundResource(R.drawable.task_right_top);
        }
    }

    /**
     * Inflates the custom bar layout and wraps it in a TopBarViewHolder, which injects the child
     * views. It stores the holder in topBarHolder and also returns it.
     */
    private TopBarViewHolder findCustomeTopView() {
        View barView = getLayoutInflater().inflate(
                R.layout.course_detail_top, null);
        topBarHolder = new TopBarViewHolder(barView);
        return topBarHolder;
    }

    @Override
    public void initData() {
        // Reads the intent arguments first, so that courseId, classId, the title and the tab
        // settings are ready before any request or page build.
        getArgs();
        right_btn_layout.setVisibility(View.INVISIBLE);
        setWidthAndHeight();
        // Stores the session user's account; initBigCertificate later uses it as a query parameter
        // of the certificate URL.
        w3HuaweiAccount = Session.getSession().getUserInfo().getW3HuaweiAccount();
    }

    /**
     * Makes the cover 9/16 of the screen width tall. The center block is a square 3/4 of that
     * height, and the certificate icon is half the block's width and half as tall as it is wide.
     * On a 1080-pixel screen the cover is 607 tall, the block is 455 by 455, and the icon is 227
     * by 113, with integer division dropping the remainders.
     */
    public void setWidthAndHeight() {
        int width = (screenWidth * 9) / 16;
        ivw_pic.getLayoutParams().height = width;
        mooc_ivw_center.getLayoutParams().height = (width * 3) / 4;
        mooc_ivw_center.getLayoutParams().width = mooc_ivw_center.getLayoutParams().height;
        ivw_certificate.getLayoutParams().width = mooc_ivw_center.getLayoutParams().width / 2;
        ivw_certificate.getLayoutParams().height = ivw_certificate.getLayoutParams().width / 2;
    }

    @Override
    public void loadData(int page) {
        // Does nothing while a request is pending, and the page argument is ignored. On an
        // exception thrown synchronously, only the wait dialog is dismissed.
        if (isDataLoading == false) {
            try {
                isDataLoading = true;
                showWaitDialog();
                MoocClassService.getCourseInfo(this.getApplicationContext(), GET_COURSE_INFO, callbackHandler,
                        courseId, classId);
            } catch (Exception e) {
                LogUtils.e(e.toString());
                dismissWaitDialog();
            }
        }
    }

    /**
     * Changes nothing until the table of contents has shown progress. A passed course gets a green
     * ring and a visible, clickable certificate icon, and otherwise the ring turns gray. It relies
     * on fillData having set isCoursePassed first.
     */
    public void setProgressColor() {
        if (isStudyed) {// 学习进度为0表示没有学习过
            // 课程通过时显示学业证书
            if (isCoursePassed) {
                progress.setCricleColor(Color.parseColor("#24933E"));
                progress.invalidate();// 令其重新绘制，更新progressBar里的值
                // 显示学业证书，增加点击弹框展示证书的功能
                ivw_certificate.setVisibility(View.VISIBLE);
                ivw_certificate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBigCertificate();
                    }
                });
            } else {
                // 展示学习进度
                progress.setCricleColor(Color.parseColor("#FF8E8E8E"));// 进度条设置为深灰色
                progress.invalidate();// 令其重新绘制，更新progressBar里的值
            }
        }
    }

    public void fillData(MoocCourseEntity oMoocCourseEntity) {
        // Ignores a null entity. Otherwise it refreshes the circle flag, the credit hours and the
        // pass flag on every reply, but builds the tab pages only the first time.
        if (oMoocCourseEntity != null) {
            courseTitle = oMoocCourseEntity.courseName;
            isHasCircle = oMoocCourseEntity.il_hasCircle;

            LogUtils.d(" 是否加入学习帮？isHasCircle= " + isHasCircle);
            String il_creditHour = oMoocCourseEntity.il_creditHour;
            String il_sortOrder = oMoocCourseEntity.il_sortOrder;
            // Shows "0" when the credit hours are empty or the literal text "null".
            if (TextUtils.isEmpty(il_creditHour) || "null".equals(il_creditHour)) {
                tvw_score.setText("0");
            } else {
                tvw_score.setText(il_creditHour);
            }
            isCoursePassed = "1".equals(oMoocCourseEntity.il_courseIsPass);
            // isInitBottom, declared further down, keeps the reload that follows a finished-status
            // change from rebuilding the fragments and adding the listener again.
            if (!isInitBottom) {
                // 课程公开时只显示目录
                if (isOpenning == 1) {
                    order_linearLayout.setVisibility(View.GONE);
                    tabMainView.setTabsTitles(new String[]{"目录"});
                    tabMainView.setVisibility(View.GONE);
                    tvTitle.setText(courseTitle);
                } else {
                    tabMainView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(il_sortOrder) && !"null".equals(il_sortOrder)) {
                        tvw_order.setText(il_sortOrder);
                    } else {
                        tvw_order.setText("  ");
                    }
                    // The tab titles (announcement, table of contents, discussion) follow the same
                    // order as the fragments that initBottomView adds.
                    tabMainView.setTabsTitles(new String[]{"公告", "目录", "讨论"});
                    tvTitle.setText(title);
                    tabMainView.chageChildTabView(initPosition);
                }
                // Creates oMoocTocFragment, so it must come before the listener is attached on the
                // next statement.
                initBottomView();

                oMoocTocFragment.setOnTocGetDataFinishListener(new MoocTocFragment.OnTocGetDataFinishListener() {
                    @Override
                    public void onTocGetDataFinish(List<MoocChapterVOEntity> oMoocChapterVOEntity) {
                        if (oMoocChapterVOEntity != null) {
                            // Sums finishPercent over all chapters. For example, chapters at 0, 0
                            // and 30 give 30, which marks the course as studied and recolors the
                            // ring, while all zeros leave the ring untouched.
                            int total = 0;
                            for (MoocChapterVOEntity entity : oMoocChapterVOEntity) {
                                total += entity.finishPercent;
                            }
                            // 则表示有学习过的
                            if (total > 0) {
                                isStudyed = true;
                                setProgressColor();
                            }
                        }
                    }
                });
                isInitBottom = true;
            }
        }
    }

    /**
     * Reads the launch extras with these defaults: classId -1, courseId -1, initPosition 1,
     * taskJump false and isOpenning -1. The title is null when absent.
     */
    private void getArgs() {
        Intent intent = this.getIntent();
        classId = intent.getIntExtra("intent_extra_mooc_task_id", -1);
        courseId = intent.getLongExtra("intent_extra_mooc_course_id", -1);
        title = intent.getStringExtra("intent_extra_mooc_title");
        initPosition = intent.getIntExtra("intent_extra_init_position", 1);
        taskJump = intent.getBooleanExtra("intent_extra_mooc_task_jump", false);
        isOpenning = intent.getIntExtra("intent_extra_course_isopen", -1);

    }

    /**
     * Creates new fragments and hands them the course and class ids, then fills the page list in
     * the same order as the tab titles. The pager and the tab bar are kept in step both ways: a
     * page swipe highlights its tab, and onTabSelected moves the pager.
     */
    private void initBottomView() {
        bottomFgms = new ArrayList<BasicFragment>();
        mAdapter = new PageFragmentAdapter(getSupportFragmentManager());
        oMoocTocFragment = new MoocTocFragment();
        oMoocTocFragment.setCourseId(courseId);
        oMoocTocFragment.setClassId(classId);

        afficheFragment = new MoocAfficheFragment();
        afficheFragment.setClassId(classId);

        moocCommentFragment = new MoocCommentFragment();
        moocCommentFragment.setClassId(classId);
        moocCommentFragment.setCourseId(courseId);

        mAdapter.setFragments(bottomFgms);
        if (isOpenning == 1) {
            bottomFgms.add(oMoocTocFragment);
        } else {
            bottomFgms.add(afficheFragment);
            bottomFgms.add(oMoocTocFragment);
            bottomFgms.add(moocCommentFragment);
        }
        tabMainView.setOnTabSelectedChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        // Sets the offscreen limit to the page count (1 or 3), so every page stays alive while the
        // user swipes between them.
        mViewPager.setOffscreenPageLimit(bottomFgms.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabMainView.chageChildTabView(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Selects the starting page and highlights its tab explicitly as well.
        mViewPager.setCurrentItem(initPosition);
        tabMainView.chageChildTabView(initPosition);
        oMoocTocFragment.setOnFinishStatusChangeListener(new MoocTocFragment.OnFinishStatusChangeListener() {
            @Override
            public void onFinishStatusChange() {
                // Refetches the course info when the table of contents reports a change in
                // finished status. Because isInitBottom is then true, only the score, the pass
                // flag and the circle flag refresh.
                loadData(0);
            }
        });
    }

    private void initViewPager() {
    }

    @Override
    public void onTabSelected(int index) {
        // A null check guards against a tab event that arrives before the pager is injected; the
        // page change is animated.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Is bound by annotation to four view ids. Both left-side controls go back, and the share and
     * download icons open their flows.
     */
    @OnClick({R.id.left_img, R.id.left_btn, R.id.share_topic_iv, R.id.ivw_download})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.share_topic_iv:
                selectShare();
                break;
            case R.id.ivw_download:
                download();
                break;

            case R.id.left_btn:
            case R.id.left_img:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void selectShare() {
        // Creates a new item listener on every tap, but it builds and shows the popup only when
        // none is currently showing.
        popWinOnClickListener = new MyPopwindowClickListner();
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            View shareDialog = this.getLayoutInflater().inflate(R.layout.layout_popwindow_item_cicle, null);
            // 获取布局控件
            TextView person = (TextView) shareDialog.findViewById(R.id.tv_popwindow_item1);
            TextView cicle = (TextView) shareDialog.findViewById(R.id.tv_popwindow_item2);
            person.setTextSize(15);
            cicle.setTextSize(15);
            // 设置按钮文字
            person.setText(getString(R.string.share_persons));
            cicle.setText(getString(R.string.share_company));
            // 创建PopupWindow对象，其中：
            // 第一个参数是用于PopupWindow中显示的布局，
            // 第二个参数是PopupWindow的宽度，
            // 第三个参数是PopupWindow的高度
            mPopupWindow = new PopupWindow(shareDialog, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            person.setOnClickListener(popWinOnClickListener);
            cicle.setOnClickListener(popWinOnClickListener);
            // 获得屏幕宽度
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // The horizontal offset is the screen width minus the popup's stored width, and it is
            // applied relative to the share icon.
            int x = screenWidth - mPopupWindow.getWidth();
            mPopupWindow.showAsDropDown(share_topic_iv, x, 0);
        }
    }

    // 隐藏泡泡
    private void hidePopwindow() {
        // Dismisses the popup only if it exists and is showing, so it can be called at any time.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Handles the two popup items. Each item closes the popup first. The first opens the circle
     * member screen with action parameter 5 and the class id, course name and course id, and the
     * second runs share().
     */
    class MyPopwindowClickListner implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_popwindow_item1:
                    hidePopwindow();
                    Intent intent = new Intent();
                    intent.putExtra("intent.extra.faction.member.action.param", 5);
                    intent.putExtra("intent_extra_clazz_id", classId);
                    intent.putExtra("intent_extra_course_name", courseTitle);
                    intent.putExtra("intent_extra_course_id", courseId);
                    intent.setClass(MoocClassDetailActivity.this, CircleMemberActivity.class);
                    startActivity(intent);

                    break;
                case R.id.tv_popwindow_item2:
                    // 分享到兴趣帮
                    hidePopwindow();
                    share();

                    break;

                default:
                    break;
            }
        }
    }

    private void download() {
        // Does nothing before the pages exist. While the table of contents has not returned its
        // data, it shows a loading toast.
        if (oMoocTocFragment != null) {
            List<MoocChapterVOEntity> moocData = oMoocTocFragment.getMoocData();
            if (moocData == null) {// 如果目录没有加载回来
                showToast(getString(R.string.loading_toc));
            } else {
                List<MoocResourseEntity> downloadEntitys = new ArrayList<MoocResourseEntity>();
                // Walks chapter, then section, then resource, skipping null lists and any chapter
                // whose finishPercent is negative. It keeps only resources of type 1 (video) or 2
                // (document).
                for (int i = 0; i < moocData.size(); i++) {
                    int finishPercent = moocData.get(i).finishPercent;
                    if (finishPercent >= 0) {
                        List<MoocNoteVoEntity> listChapter = moocData.get(i).listChapter;
                        if (listChapter != null) {
                            for (int j = 0; j < listChapter.size(); j++) {
                                List<MoocResourseEntity> listResVO = listChapter.get(j).listResVO;
                                if (listResVO != null) {
                                    for (int k = 0; k < listResVO.size(); k++) {
                                        MoocResourseEntity entity = listResVO.get(k);
                                        int resType = entity.il_resType;
                                        if (resType == 1/* 视频 */|| resType == 2/* 文档 */) {
                                            downloadEntitys.add(entity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (downloadEntitys.size() == 0) {
                    showToast(getString(R.string.l_has_no_valid_resource_to_download));
                } else {
                    // Builds a parent course of type 3 with child items of type 4. The parent
                    // title joins the course name, the class title and 班; for example, "Java" and
                    // "2" give "Java 2班".
                    Course course = new Course(3);
                    course.setTitle(courseTitle + " " + title + "班");
                    course.setId(courseId);
                    List<Course> childList = new ArrayList<Course>();
                    for (int i = 0; i < downloadEntitys.size(); i++) {
                        MoocResourseEntity entity = downloadEntitys.get(i);
                        Course child = new Course(4);
                        // A document child gets category 17 and a fixed byte size of 1048576. Its
                        // title joins the resource name, a fixed literal and the resource content.
                        if (entity.il_resType == 2) {// TXT文档
                            child.setCategory(17);
                            child.setByteSize("" + 1024 * 1024);
                            child.setContentSize(entity.il_resContent);
                            child.setTitle(entity.il_resName + "xxlwx196759yy"
                                    + entity.il_resContent);
                        } else {
                            if (EmptyHelper.isNotEmpty(entity.il_resUrl)) {
                                // With the HW_W_ prefix, il_docName is read as megabytes. For
                                // "2.5" the byte size becomes "2621440.0", and an il_times of
                                // "125" gives a duration of ceil(125/60), which is "3.0".
                                if (entity.il_resUrl.startsWith("HW_W_")) {
                                    child.setByteSize("" + (1024 * 1024 * PublicUtil.parseFloat(entity.il_docName)));
                                    child.setContentSize(entity.il_docName);
                                    child.setDuration(Math.ceil(PublicUtil.parseFloat(entity.il_times) / 60d) + "");
                                } else {
                                    // Otherwise il_docName is read as a byte count. For example,
                                    // "3145728" becomes "3.00", and "524288" becomes ".50",
                                    // because the "#.00" pattern prints no leading zero.
                                    child.setByteSize(entity.il_docName);
                                    float sizeMb = PublicUtil.parseFloat(entity.il_docName) / (1024f * 1024f);
                                    DecimalFormat df = new DecimalFormat("#.00");
                                    child.setContentSize(df.format(sizeMb));
                                    child.setDuration(entity.il_times);
                                }
                            }
                            child.setTitle(entity.il_resName);
                        }
                        // Child ids are the course id plus the index, so course 100 gives 100, 101
                        // and so on.
                        child.setId(courseId + i);
                        child.setDownloadUrl(entity.il_resUrl);
                        child.setImageUrl(entity.il_img);
                        // A resource counts as finished only when its status is 1.
                        child.setMoocFinished(entity.il_status == 1 ? true : false);
                        child.setClassId(classId);
                        child.setResId(entity.il_resId);
                        childList.add(child);
                    }
                    course.setChildList(childList);
                    course.setImageUrl("100");
                    Intent downloadIntent = new Intent(this, DownloadDetialActivity.class);
                    downloadIntent.putExtra("isFromMooc", true);
                    downloadIntent.putExtra("course", course);
                    startActivity(downloadIntent);
                }
            }
        }
    }

    private void share() {
        LogUtils.d(" isHasCircle = " + isHasCircle);
        // Opens the share screen only when the user has joined a circle and the table of contents
        // reports a week other than -1. In the second case nothing happens otherwise, and without
        // a circle CirclePublicUtil handles the prompt.
        if (isHasCircle == 1) {// 已经加入学习帮
            if (oMoocTocFragment.getMoocWeek() != -1) {
                Intent intent = new Intent(this, ShareOrPublishActivity.class);
                intent.putExtra("intent_extra_course_type", 17);
                intent.putExtra("operType", 1);
                intent.putExtra("intent_extra_res_title", courseTitle);
                intent.putExtra("intent_extra_course_id", courseId);
                intent.putExtra("intent_extra_clazz_id", classId);
                intent.putExtra("intent_extra_clazz_name", title);
                intent.putExtra("intent_extra_mooc_week", oMoocTocFragment.getMoocWeek());
                startActivity(intent);
            }
        } else {
            CirclePublicUtil.handlerNoCircle(this);
        }
    }

    /**
     * Parses in two steps: first the outer result, then its item field into the course entity. It
     * then fills the screen and refreshes the table of contents. Any parse error shows the failure
     * toast instead.
     */
    EntityCallbackHandlerExtra callbackHandler = new EntityCallbackHandlerExtra() {
        public void onSuccess(int requestCode, String jsonResult) {
            LogUtils.d("班级详情返回结果：" + jsonResult);
            MoocResultEntity oMoocResultEntity = new MoocResultEntity();
            try {
                JSONUtils.parseObject(jsonResult, oMoocResultEntity);
                MoocCourseEntity oMoocCourseEntity = new MoocCourseEntity();
                JSONUtils.parseObject(oMoocResultEntity.item, oMoocCourseEntity);
                fillData(oMoocCourseEntity);
                if (oMoocTocFragment != null) {
                    oMoocTocFragment.refresh();
                }
            } catch (Exception e) {
                showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                LogUtils.e(e.toString());
            }
        }

        ;

        // The ResultEntity variant of the callback is left empty; the string variant above handles
        // course info.
        public void onSuccess(int requestCode, ResultEntity result) {

        }

        ;

        // Only shows the failure toast; the wait dialog and the loading flag are cleared in
        // onFinish.
        public void onFailure(int errorCode, String msg) {
            showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
        }

        ;

        public void onFinish(int requestCode) {
            // Clears the loading flag here, which allows the next loadData call.
            dismissWaitDialog();
            isDataLoading = false;
        }

        ;
    };

    // /////////////////学业证书 start///////////////
    public void initBigCertificate() {
        View view = View.inflate(this, R.layout.mooc_detail_big_certificate, null);
        rl_mooc_certificate_header = (RelativeLayout) view.findViewById(R.id.rl_mooc_certificate_header);
        ivw_cancel = (ImageView) view.findViewById(R.id.ivw_cancel);
        final AsyImageView mooc_detail_certificate = (AsyImageView) view.findViewById(R.id.mooc_detail_certificate);
        // The URL joins the trimmed head URL, the download path, the user's account and the class
        // id; for example, class 42 ends the URL with "&clazzId=42".
        String url = HEAD_URL + HEAD_DOWNLOAD_URL + "w3HuaweiAccount=" + w3HuaweiAccount + "&clazzId=" + classId;

        LogUtils.d("学业证书大图片url：" + url);
        // 需要在 loadImage前先设置是否需要缓存,如果有缓存，设置为布尔值true
        mooc_detail_certificate.setIsNeedCache(isNeedCache);
        mooc_detail_certificate.setDefaultImageScaleType(ImageView.ScaleType.CENTER);
        AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(R.drawable.custom_loading);
        mooc_detail_certificate.setDefaultImage(animation);
        animation.start();
        // 需要调用path,optimize,size
        mooc_detail_certificate.loadImageWithoutCache(url, true, false, PublicConst.Size.S_BIG_PIC);
        mooc_detail_certificate.setOnLoadImageListener(new AsyImageView.OnLoadImageListener() {
            @Override
            public void onLoadImage(Bitmap bmp) {
                if (!isNeedCache) {
                    // Sets the flag to true after the first image arrives, both for this view and
                    // for every certificate dialog built later in this activity.
                    isNeedCache = true;
                    mooc_detail_certificate.setIsNeedCache(isNeedCache);
                }
                LogUtils.d("学业证书大图片++++++++url：");
            }
        });
        dialog = new Dialog(this, R.style.dialog_big_pictrue);
        dialog.setContentView(view);

        ivw_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Must follow the dialog's creation, because setLayout reads the dialog's window and the
        // header view found above.
        setLayout(view);
    }

    /**
     * Rebuilds the certificate view, image request and dialog each time the certificate icon is
     * tapped.
     */
    public void showBigCertificate() {
        initBigCertificate();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Makes the dialog 3/4 of the screen width wide and 3/4 of that width tall, with a header 1/7
     * of the height. On a 1080-pixel screen this gives 810 by 607 with a header of 86.
     */
    public void setLayout(View view) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth * 3 / 4; // 设置宽度
        lp.height = lp.width * 3 / 4; // 设置高度
        rl_mooc_certificate_header.getLayoutParams().height = lp.height / 7;
        window.setAttributes(lp);
    }

    // /////////////////学业证书 end///////////////

    private boolean isInitBottom = false;

    /**
     * Holds the views of the custom top bar. Its constructor injects the annotated fields from the
     * inflated view through IOCUtils.
     */
    public static class TopBarViewHolder {
        View mView;
        @ViewInject(R.id.right_btn_img)
        ImageButton right_btn_img;
        @ViewInject(R.id.left_img)
        ImageButton left_btn_img;
        @ViewInject(R.id.right_btn)
        Button right_btn;
        @ViewInject(R.id.base_line)
        ImageView base_line;
        @ViewInject(R.id.rl_top)
        RelativeLayout topView;
        @ViewInject(R.id.rl_base_Line)
        RelativeLayout rl_base_Line;

        TopBarViewHolder(View view) {
            mView = view;
            IOCUtils.inject(this, mView);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the dialog reference. Any exception from unregistering the receiver is logged
        // rather than thrown.
        super.onDestroy();
        dialog = null;
        try {
            unregisterReceiver(docReceiver);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = false;
        // While the share popup is showing, a touch-down only closes it and consumes the event, so
        // the tap does not reach the views underneath. All other events dispatch normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            flag = true;
        } else {
            flag = super.dispatchTouchEvent(ev);
        }
        return flag;
    }

    @Override
    public void onReplyClick(MoocCommentEntity comment) {
        // Is ignored until the pages exist, because moocCommentFragment stays null until then.
        if (moocCommentFragment != null) {
            moocCommentFragment.replyComment(comment);
        }
    }

}
