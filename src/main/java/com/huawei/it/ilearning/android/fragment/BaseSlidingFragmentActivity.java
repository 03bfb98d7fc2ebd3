/*
 * Base activity that wraps each screen in a two-sided sliding menu, with the shared LeftFragment
 * in the left frame and the shared RightFragment in the secondary right frame. Subclasses call
 * initTopLayout after setting their content, which connects the top bar's controls to onClick; a
 * tap opens a menu or calls the registered OnRightClickListener. On each start with a session, the
 * activity asks both fragments to refresh their counts, sets the right upgrade indicator and
 * passes the current language index to onLanguageChange. A wait dialog built once in onCreate is
 * shown and hidden on request.
 */
package com.huawei.it.ilearning.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

import slidingmenu.lib.SlidingMenu;
import slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseSlidingFragmentActivity extends SlidingFragmentActivity implements View.OnClickListener, IDialogContext {
    protected TextView home_tv_title;
    private Button btn_right_text;
    private Button btn_right;
    private Button btn_left;
    public LeftFragment leftFrag;
    public RightFragment rightFrag;
    public SlidingMenu slidingMenu;
    private View rl_right;
    private View rl_left;
    private ImageView ivw_left_remind;
    private ImageView ivw_right_remind;
    private OnRightClickListener listener;
    private Dialog show;
    /**
     * When true, the right side shows the text button, and neither remind method touches the right
     * remind icon.
     */
    private boolean isNeedCustomRight = false;
    protected boolean isLanguageChage; // 语言种类是否改变

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBehindContentView(R.layout.menu_frame);
        slidingMenu = getSlidingMenu();
        // 侧滑菜单的模式
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        // 菜单阴影
        slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
        // 菜单展开后主界面保留的宽度
        slidingMenu.setBehindOffset(this.getResources().getDisplayMetrics().widthPixels / 2);
        // The behind offset above is half the screen width and this one is a quarter, so on a
        // 1080-pixel-wide display they are 540 and 270 pixels.
        slidingMenu.setSecondaryMenuOffset(this.getResources().getDisplayMetrics().widthPixels / 4);
        // 菜单淡入淡出效果
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.4f);
        slidingMenu.setBehindScrollScale(0.0f);
        // 仅在边缘可拖出菜单
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setSecondaryMenu(R.layout.right_frame);
        rightFrag = RightFragment.getInstance();
        leftFrag = LeftFragment.getInstance();
        // Both menu frames are filled in one transaction with the singleton fragments, so every
        // activity built on this class reuses the same instances until LeftFragment.clearInstance
        // drops the left one.
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        t.replace(R.id.menu_frame, leftFrag);
        t.replace(R.id.right_frame, rightFrag);
        t.commit();
        // The dialog is created only here and kept in show, so showWaitDialog needs onCreate to
        // have run first.
        show = PublicUtil.showWaitDialog(this);
    }

    public void showWaitDialog() {
        show.show();
    }

    public void dismissWaitDialog() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    public void onLanguageChange(int languageIndex) {
    }

    /**
     * Call after the subclass has set a layout containing these ids, since every view is looked up
     * on the activity. The bar is resized only when rl_top_action exists, and that view is
     * returned even when it is null.
     */
    protected View initTopLayout() {
        View rl_top_action = findViewById(R.id.rl_top_action);
        if (rl_top_action != null) {
            ViewGroup.LayoutParams layoutParams = rl_top_action.getLayoutParams();
            layoutParams.height = BitmapUtil.getPercentHForDix(this, 90);
            rl_top_action.setLayoutParams(layoutParams);
        }
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right_text = (Button) findViewById(R.id.right_btn_text);
        ivw_right_remind = (ImageView) findViewById(R.id.ivw_right_remind);
        ivw_left_remind = (ImageView) findViewById(R.id.ivw_left_remind);
        home_tv_title = (TextView) findViewById(R.id.home_tv_title);
        rl_left = findViewById(R.id.rl_left);
        rl_right = findViewById(R.id.rl_right);

        rl_left.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_right_text.setOnClickListener(this);
        return rl_top_action;
    }

    /**
     * 用户需要自己定义右按钮时,调用该方法
     */
    public void setRightBtnToText() {
        // Setting the flag first keeps setRightRemindState and setVersionRemindState from showing
        // the right remind icon while the text button is in use.
        isNeedCustomRight = true;
        ivw_right_remind.setVisibility(View.GONE);
        btn_right_text.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.GONE);
    }

    /**
     * 恢复通用右按钮
     */
    public void setRightBtnToCommon() {
        // The remind icon is not restored here; it changes again at the next setRemindState or
        // setRightRemindState call.
        isNeedCustomRight = false;
        btn_right_text.setVisibility(View.GONE);
        btn_right.setVisibility(View.VISIBLE);
    }

    protected TextView getActionTextView() {
        return home_tv_title;
    }

    protected Button getRightButton() {
        return btn_right;
    }

    public Button getRightTextButton() {
        return btn_right_text;
    }

    protected View getRightLayout() {
        return rl_right;
    }

    public void setRightButtonText(String text) {
        btn_right.setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!Session.existOrReLogin(this)) {
            return;
        }
        setRemindState();
        onLanguageChange(LanguageInfo.CURRENT_LANGUAGE_INDEX);
    }

    /**
     * Starts the count requests of both menu fragments and then sets the upgrade indicator.
     */
    public void setRemindState() {
        leftFrag.getDataNum();
        rightFrag.getNewMessgeNum();
        setVersionRemindState();
    }

    @Override
    public void onClick(View v) {
        // The left controls open the primary menu and the right controls open the secondary one,
        // each hiding the soft keyboard first and reporting a usage event. The text button only
        // forwards to the listener from setOnRightClickListener and does nothing when none is set.
        switch (v.getId()) {
        case R.id.btn_left:
        case R.id.rl_left:
            PublicUtil.hidenSoftInput(this, v);
            slidingMenu.showMenu();
            OperatingReportUtil.onEvent(this, "iLearning_studyCenter_click");
            break;
        case R.id.btn_right:
        case R.id.rl_right:
            PublicUtil.hidenSoftInput(this, v);
            slidingMenu.showSecondaryMenu();
            OperatingReportUtil.onEvent(this, "iLearning_userCenter_click");
            break;
        case R.id.right_btn_text:
            if (listener != null) {
                listener.onRightClick(v);
            }
            // 自定义右按钮回调
            break;

        default:
            break;
        }
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.listener = listener;
    }

    public interface OnRightClickListener {
        public void onRightClick(View right);
    }

    /**
     * 
     * 显示消息提醒
     */
    public void setRightRemindState(boolean isShow) {
        // The message remind applies only when no upgrade is pending (no session, or a session
        // that is not upgradable) and the right button is not custom. This keeps the upgrade
        // indicator set by setVersionRemindState from being hidden by a message update.
        if ((!Session.exist() || !Session.getSession().isUpgradable()) && !this.isNeedCustomRight) {
            if (ivw_right_remind != null) {
                if (isShow) {
                    ivw_right_remind.setVisibility(View.VISIBLE);
                } else {
                    ivw_right_remind.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    public void setLeftRemindState(boolean isShow) {
        if (ivw_left_remind != null) {
            if (isShow) {
                ivw_left_remind.setVisibility(View.VISIBLE);
            } else {
                ivw_left_remind.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 
     * 显示版本更新消息提醒
     */
    private void setVersionRemindState() {
        // Relies on initTopLayout having found ivw_right_remind before onStart reaches this
        // through setRemindState.
        if (!this.isNeedCustomRight) {
            if (Session.exist() && Session.getSession().isUpgradable()) {
                ivw_right_remind.setVisibility(View.VISIBLE);
            } else {
                ivw_right_remind.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public MPDialogFactory getDialogFactory() {
        return null;
    }
}
