/*
 * Main menu screen: a grid of menu entries and a row of plan, message and invite shortcuts, each
 * opening another screen, plus a web overlay that shows a stored share URL. The overlay opens by
 * itself on create when the checks in isShowH5 pass, or on demand from grid item 7, and closes
 * through the close button, the ignore button or Back. Its share button lazily builds a popup
 * whose buttons call the share helper. One click listener handles every button, dispatching on the
 * view id, and isChengjiuClick records whether the overlay was opened on demand.
 */
package com.huawei.it.university;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.utils.DateUtil;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;
import com.huawei.it.university.adapter.V2MineAdapter;
import com.huawei.it.university.coursesbooking.activity.CoursesBookingCalendarActivity;
import com.huawei.it.university.coursesrecord.CoursesRecordActivity;
import com.huawei.it.university.message.MessageCenterActivity;
import com.huawei.it.university.myhoner.MyHonerActivity;
import com.huawei.it.university.points.HuPointsAvtivity;
import com.huawei.it.university.preparelessons.PrepareLessonsActivity;
import com.huawei.it.university.util.ShareToWechatHelper;
import com.huawei.mjet.utility.LogTools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class define main menu
 */
public class HuMainActivity extends HUBaseActivity {
    /**
     * Log tag used by the WebViewClient page-start and page-finish messages.
     */
    private final String TAG = "HuMainActivity";
    private GridView gridView;
    private V2MineAdapter v2MineAdapter;
    private LinearLayout ll_teacher_plan, ll_mine_message1, ll_teacher_please;//计划，消息，邀请
    private TextView tv_center;
    private ImageView iv_close, iv_share;
    private RelativeLayout layout_top_action_bar, h5ViewStub;
    private LinearLayout ll_bottom_menu;
    private WebView webView;
    /**
     * Local page loaded when the stored URL fails checkURL or when a load reports one of the
     * errors handled in onReceivedError.
     */
    public static final String ERROR_URL_PATH = "file:///android_asset/webview_error_page.html";
    private final int UNREADMSG = 1;//未读消息数
    private TextView tv_plan_msg_count, tv_response_msg_count, tv_remind_msg_count, tv_ignor;
    private ImageView tv_teacher_top_left;
    /**
     * The share panel and its popup are null until the first sharePop call builds them; later
     * calls reuse them.
     */
    private View sharePanel;
    private PopupWindow sharePop;
    private Animation animShow;
    /**
     * Set by grid item 7 and never reset, so every later showH5 in this activity also hides the
     * ignore button.
     */
    private boolean isChengjiuClick = false;

    private LinearLayout ll_wechat_friend, ll_wechat_moment;
    private TextView tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before showOrHideHome, because showH5 uses the overlay views and the
        // WebView it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hu_activity_main2);
        initView();
        showOrHideHome();
    }

    /**
     * Only opens the overlay; nothing here hides it, since it starts in whatever state the layout
     * gives it.
     */
    private void showOrHideHome() {
        if (isShowH5())
            showH5();
    }

    /**
     * 如果没配置直接 返回false
     * 1.分享链接不为空，2.工号不为空，3.时间在规定范围内，且当天尚未展示过
     */
    private boolean isShowH5() {
        // Checks run in order and the first failing one returns false: a permanent ignore flag, an
        // empty share URL, an empty employee number, then the time window.
        boolean isIgnorH5 = SharedPreferencesUtil.getBoolean(HuMainActivity.this, "isIgnorH5");
        //如果用户主动点击过就不用弹出
        if (isIgnorH5) {
            return false;
        }
        String shareUrl = SharedPreferencesUtil.getString(HuMainActivity.this, "hu_share_wechat_url");
        if (EmptyHelper.isEmpty(shareUrl)) {
            return false;
        }
        String employeeNumber = SharedPreferencesUtil.getString(HuMainActivity.this, "hu_employeenumber");
        if (EmptyHelper.isEmpty(employeeNumber)) {
            return false;
        }
        // Fixed start and end of the auto-show window, parsed with the same pattern; both
        // comparisons are strict, so the exact bounds fall outside.
        String time1 = "2016-08-01 00:00:00";
        String time2 = "2016-08-30 24:00:00";
        long startTime = DateUtil.DateFormatLong("yyyy-MM-dd HH:mm:ss", time1);
        long endTime = DateUtil.DateFormatLong("yyyy-MM-dd HH:mm:ss", time2);
        long currentTime = System.currentTimeMillis();
        // Because && short-circuits, onlyOneTimeShow (which writes a preference) runs only inside
        // the window, so outside it the stored day is left untouched.
        if (currentTime > startTime && currentTime < endTime && !onlyOneTimeShow()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if today's date is already stored; otherwise it stores today and returns false,
     * so one call both tests and records a showing. With nothing stored, the first launch stores
     * the day and returns false, so the overlay shows. A second launch that day matches and
     * returns true. The next day the value differs, gets overwritten and returns false again.
     */
    private boolean onlyOneTimeShow() {
        String mDay;
        // Formatted with the default time zone, so "today" changes at local midnight.
        DateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        mDay = dft.format(new Date());
        String lastTime = SharedPreferencesUtil.getString(HuMainActivity.this, "lastTime");
        if (EmptyHelper.isEmpty(lastTime)) {
            SharedPreferencesUtil.putString(HuMainActivity.this, "lastTime", mDay);
            return false;
        }
        if (lastTime.equals(mDay)) {
            return true;
        } else {
            SharedPreferencesUtil.putString(HuMainActivity.this, "lastTime", mDay);
            return false;
        }

    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.hu_mine_gridview);
        ll_teacher_plan = (LinearLayout) findViewById(R.id.ll_teacher_plan);
        ll_mine_message1 = (LinearLayout) findViewById(R.id.ll_mine_message1);
        ll_teacher_please = (LinearLayout) findViewById(R.id.ll_teacher_please);
        tv_teacher_top_left = (ImageView) findViewById(R.id.tv_teacher_top_left);
        h5ViewStub = (RelativeLayout) findViewById(R.id.rl_h5_webview);
        ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        webView = (WebView) findViewById(R.id.webview);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_ignor = (TextView) findViewById(R.id.tv_ignor);
        tv_plan_msg_count = (TextView) findViewById(R.id.tv_plan_msg_count);
        tv_response_msg_count = (TextView) findViewById(R.id.tv_response_msg_count);
        tv_remind_msg_count = (TextView) findViewById(R.id.tv_remind_msg_count);
        // WebView settings and clients are set before anything can load a URL into it.
        webViewSettings();

        iv_close.setOnClickListener(onClickListener);
        iv_share.setOnClickListener(onClickListener);
        tv_ignor.setOnClickListener(onClickListener);
        ll_teacher_plan.setOnClickListener(onClickListener);
        ll_mine_message1.setOnClickListener(onClickListener);
        ll_teacher_please.setOnClickListener(onClickListener);
        tv_teacher_top_left.setOnClickListener(onClickListener);
        setGridViewClickListener(gridView);
        // The adapter is built only once the grid has a non-zero measured height, because
        // V2MineAdapter takes that height. The null check on v2MineAdapter makes this one-shot
        // even though the listener stays registered and returns early on every later layout pass.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                float height = gridView.getHeight();
                if (height == 0 || null != v2MineAdapter) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                // Pins the grid's layout height to the measured value before the adapter fills it.
                layoutParams.height = (int) height;
                gridView.setLayoutParams(layoutParams);
                v2MineAdapter = new V2MineAdapter(HuMainActivity.this, height);
                gridView.setAdapter(v2MineAdapter);
            }
        });


    }

    /**
     * “菜单项”gridview布局点击事件
     */
    private void setGridViewClickListener(GridView gridView) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the adapter's item order; 8 only shows a toast and any other
                // position does nothing.
                switch (position) {
                    case 0://我要上课
                        Intent mineBooking = new Intent(HuMainActivity.this, CoursesBookingCalendarActivity.class);
                        startActivity(mineBooking);
                        break;
                    case 1://课程清单
                        Intent preparelesson = new Intent(HuMainActivity.this, PrepareLessonsActivity.class);
                        startActivity(preparelesson);
                        break;
                    case 2://课程库
                        String url = "http://learning-portal.example/next/home.html#/zone/3508/zonehome";
                        // The helper builds the intent from a zone URL instead of naming a target
                        // activity class.
                        Intent jumpIntent = V2OpenResourseHelper.jumpZoneDetail(url, HuMainActivity.this);
                        startActivity(jumpIntent);
                        break;
                    case 3://学习记录
                        Intent studyRecord = new Intent(HuMainActivity.this, CoursesRecordActivity.class);
                        startActivity(studyRecord);
                        break;
                    case 4://学习问卷
                        Intent studyRecord2 = new Intent(HuMainActivity.this, CoursesRecordActivity.class);
                        startActivity(studyRecord2);
                        break;
                    case 5://学习积分
                        Intent learnScore = new Intent(HuMainActivity.this, HuPointsAvtivity.class);
                        startActivity(learnScore);
                        break;
                    case 6://荣誉勋章（我的勋章）
                        Intent myhoner = new Intent(HuMainActivity.this, MyHonerActivity.class);
                        startActivity(myhoner);
                        break;
                    case 7://我的成就
                        // The flag is set before showH5 so the on-demand overlay hides the ignore
                        // button; that button's permanent opt-out is offered only with the
                        // auto-shown overlay.
                        isChengjiuClick = true;
                        showH5();
                        break;
                    case 8:
                        showToast(getResources().getString(R.string.lectures_todo));
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reads the share URL from preferences on every call rather than caching it.
     */
    private void showH5() {
        if (isChengjiuClick){
            tv_ignor.setVisibility(View.GONE);
        }
        h5ViewStub.setVisibility(View.VISIBLE);
        String shareWeChatUrl = SharedPreferencesUtil.getString(HuMainActivity.this, "hu_share_wechat_url");
        if (checkURL(shareWeChatUrl)) {
            webView.loadUrl(shareWeChatUrl);
        } else {
            // With no usable URL the bottom menu, which holds the share button, is hidden and the
            // local error page is shown instead.
            ll_bottom_menu.setVisibility(View.GONE);
            webView.loadUrl(ERROR_URL_PATH);
        }
    }

    private boolean checkURL(String url) {
        if (EmptyHelper.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("https"))) {
            return false;
        }
        return true;
    }

    /**
     * Both branches hide the overlay. When the WebView still exists, its cache (disk files
     * included, since the argument is true), back history and child views are cleared as well.
     */
    private void closeH5() {
        if (webView != null) {
            h5ViewStub.setVisibility(View.GONE);
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
        } else {
            h5ViewStub.setVisibility(View.GONE);
        }
    }

    /**
     * 设置WebView
     */
    private void webViewSettings() {
        // The field is null after onDestroy or if the layout lacks the view, so settings are
        // applied only when it exists.
        if (null != webView) {
            webView.setWebChromeClient(new WebChromeClient());
            getApplicationContext().getCacheDir().getAbsolutePath();
            WebSettings websettings = webView.getSettings();
            // The guard runs the autoplay setting only on SDK 18 and above.
            if (Build.VERSION.SDK_INT > 17) {
                websettings.setMediaPlaybackRequiresUserGesture(false);
            }
            // JavaScript, file access, wide viewport and overview mode let the shared page lay
            // itself out at device width, with zoom controls and zoom support turned off.
            websettings.setPluginState(WebSettings.PluginState.ON);
            websettings.setJavaScriptEnabled(true);
            websettings.setAllowFileAccess(true);
            websettings.setUseWideViewPort(true);//支持手机兼容网页
            websettings.setLoadWithOverviewMode(true);
            websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 设置内置的缩放控制
            websettings.setBuiltInZoomControls(false);
            // 是否支持缩放
            websettings.setSupportZoom(false);
            websettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            websettings.setDefaultTextEncodingName("UTF-8");

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LogTools.i(TAG, "onPageStarted:" + url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogTools.i(TAG, "onPageFinished:" + url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Negative codes are the WebViewClient ERROR_* constants, such as host lookup
                    // or connect failures; for these or a 404 the local error page replaces the
                    // failed page.
                    if (errorCode == 404 || errorCode < 0) {
                        view.loadUrl(ERROR_URL_PATH);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing popup here keeps it from outliving the activity window. The WebView
        // is destroyed and nulled, so a later closeH5 takes the branch that only hides the
        // overlay.
        super.onDestroy();
        if (null != sharePop && sharePop.isShowing()) {
            sharePop.dismiss();
        }
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open overlay first; isShown is true only when the overlay and all its
        // ancestors are visible, and otherwise Back leaves as usual.
        if (h5ViewStub != null && h5ViewStub.isShown()) {
            closeH5();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On the first call this inflates the panel, wraps it in a full-width popup, wires its three
     * buttons to the shared listener and attaches the slide-in animation. The blank-area dismiss
     * listener is reattached on every call.
     */
    private void sharePop() {
        if (null == sharePop) {
            initAnims();
            sharePanel = LayoutInflater.from(this).inflate(R.layout.hu_pop_share, null);
            sharePop = new PopupWindow(sharePanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background drawable is what lets the outside-touch setting below dismiss
            // the popup.
            sharePop.setBackgroundDrawable(new BitmapDrawable());

            sharePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ll_wechat_friend = (LinearLayout) sharePanel.findViewById(R.id.ll_wechat_friend);
            ll_wechat_moment = (LinearLayout) sharePanel.findViewById(R.id.ll_wechat_moment);
            tv_cancel = (TextView) sharePanel.findViewById(R.id.tv_cancel);

            ll_wechat_friend.setOnClickListener(onClickListener);
            ll_wechat_moment.setOnClickListener(onClickListener);
            tv_cancel.setOnClickListener(onClickListener);

            sharePanel.findViewById(R.id.ll_share_panel).setAnimation(animShow);
        }

        sharePanel.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePop.dismiss();
                    }
                }
        );
        // Anchored to the root view at offset 0,0 with no gravity. Focusable and outside-touchable
        // are set after showing, and update() applies them to the popup already on screen.
        sharePop.showAtLocation((View) findViewById(R.id.llt_root), Gravity.NO_GRAVITY, 0, 0);

        sharePop.setFocusable(true);
        sharePop.setOutsideTouchable(true);
        sharePop.update();
    }

    private void initAnims() {
        // Slides the panel vertically from one full panel height below its place (1.0 of its own
        // height) up to its resting spot (0.0) over 300 ms, with no horizontal movement.
        animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animShow.setDuration(300);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This single listener serves the top shortcuts, the overlay's close, share and ignore
            // buttons, and the share panel buttons, so each id must be unique across those
            // layouts.
            if (v.getId() == R.id.ll_teacher_plan) {
                Intent intent1 = new Intent(HuMainActivity.this, ClassPlansAndInviteActivity.class);
                //1 计划 2 邀请
                intent1.putExtra("from_flag", 1);
                startActivity(intent1);

            } else if (v.getId() == R.id.ll_mine_message1) {
                Intent intent2 = new Intent(HuMainActivity.this, MessageCenterActivity.class);
                startActivity(intent2);

            } else if (v.getId() == R.id.ll_teacher_please) {
                Intent intent3 = new Intent(HuMainActivity.this, ClassPlansAndInviteActivity.class);
                intent3.putExtra("from_flag", 2);
                startActivity(intent3);
            } else if (v.getId() == R.id.tv_teacher_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_close) {
                closeH5();
            } else if (v.getId() == R.id.iv_share) {
                sharePop();
            } else if (v.getId() == R.id.tv_ignor) {
                // Persists the opt-out so isShowH5 returns false on every later launch, then
                // closes the overlay.
                SharedPreferencesUtil.putBoolean(HuMainActivity.this, "isIgnorH5", true);
                closeH5();
            } else if (v.getId() == R.id.ll_wechat_friend) {
                // sharePop is non-null here, because these panel buttons exist only after sharePop
                // has built the popup; the helper is called first and the popup dismissed
                // afterwards.
                ShareToWechatHelper.share(HuMainActivity.this, ShareToWechatHelper.WECHAT_FRIEND);
                sharePop.dismiss();
            } else if (v.getId() == R.id.ll_wechat_moment) {
                ShareToWechatHelper.share(HuMainActivity.this, ShareToWechatHelper.WECHAT_MOMENT);
                sharePop.dismiss();
            } else if (v.getId() == R.id.tv_cancel) {
                sharePop.dismiss();
            }
        }
    };


}
