/*
 * Shows the cases home screen as a ViewPager with two pages, subscribed at index 0 and all at
 * index 1, and setCurrentPage keeps the tab labels and indicators in step with the page shown. On
 * the first view it shows a wait dialog, builds the pager and sends one subscription query through
 * queryListDateForCache, filtered by caseType 0 and the current user. The callback caches the
 * returned list and reads an "il_isSubscribe" flag from the JSON response. If the user has
 * subscriptions, it pushes the list into CaseSubscribeFragment and switches to page 0; otherwise
 * it offers a one-time tip dialog leading to the subscribe screen. onFinish then shows the pager
 * and closes the wait dialog.
 */
package huawei.ilearning.apps.cases.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.cases.adapter.CasesHomeAdapter;
import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.setting.SubscribeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CasesHomeFragment extends BasicFragment {

    /** 快捷方式是否已经生成sp的key */
    public static final String KEY_SP_IS_CASES_SHORTCUT_BUILDED = "isCasesShortcutBuilded";
    private AllCasesFragment mAllCasesFragment;// 全部案例
    private CaseSubscribeFragment mCaseSubscribeFragment;// 已订阅
    @ViewInject(R.id.ivw_subscribe)
    private ImageView ivw_subscribe;
    @ViewInject(R.id.ivw_all)
    private ImageView ivw_all;

    @ViewInject(R.id.tv_subscribe)
    private TextView tv_subscribe;
    @ViewInject(R.id.tv_all)
    private TextView tv_all;
    @ViewInject(R.id.lly_case_main)
    private LinearLayout lly_case_main;

    /**
     * The order of these slots sets the page indices that setCurrentPage and OnClick use: 0 is
     * subscribed and 1 is all cases.
     */
    private Fragment[] fragments = new Fragment[2];

    @ViewInject(R.id.cases_main)
    private ViewPager cases_main;
    private CasesHomeAdapter casesHomeAdapter;

    private Dialog waitDialog;

    private View mView;
    private CustomDialog tipDialog;

    /**
     * Holds the il_isSubscribe value from the last response; 1 means the user has subscriptions.
     */
    private int isHaveSubscribe;

    public static final int REFRESH = 834;
    private static final int REQUEST_SUBSCRIBE = 1;
    private List<CaseEntity> subList;

    public static final String TITLE_CASES_HOME_FRAGMENT = "案例";

    public static CasesHomeFragment getInstance() {
        return new CasesHomeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called on every view creation; PublicUtil decides what happens when the shortcut already
        // exists.
        PublicUtil.addCaseShortcut(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, setup and the subscription query run only for the first view; a reused view
        // is returned without querying again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.cases_main, null);
            IOCUtils.inject(this, mView);
            initView();
            loadData(0);
        }
        return mView;
    }

    public void initView() {
        // Stays on screen until the callback's onFinish dismisses it.
        waitDialog = PublicUtil.showWaitDialog(mContext);
        waitDialog.show();
        subList = new ArrayList<CaseEntity>();

        mCaseSubscribeFragment = CaseSubscribeFragment.getInstance();
        mAllCasesFragment = AllCasesFragment.getInstance();
        fragments[0] = mCaseSubscribeFragment;
        fragments[1] = mAllCasesFragment;

        casesHomeAdapter = new CasesHomeAdapter(getChildFragmentManager(), fragments);

        // Both stay hidden until onFinish, so the choice between page 0 and page 1 is made before
        // the user sees either.
        cases_main.setVisibility(View.INVISIBLE);
        lly_case_main.setVisibility(View.INVISIBLE);
        cases_main.setAdapter(casesHomeAdapter);
        // Opens on all cases; the callback moves to the subscribed page only when there are
        // subscriptions or the tip was already shown.
        setCurrentPage(1);

        // With only two pages, a limit of 2 keeps both child pages alive, so
        // CaseSubscribeFragment's view is there when refreshSubList is called.
        cases_main.setOffscreenPageLimit(2);// 预加载的界面
        cases_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Swipes go through setCurrentPage so that the label colours and indicators follow
                // the page.
                if (arg0 == 1) {
                    setCurrentPage(1);
                } else if (arg0 == 0) {
                    setCurrentPage(0);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Built once; only the positive button gets a listener here, and it opens the subscribe
        // screen.
        tipDialog = new CustomDialog().setMessage(getString(R.string.l_cases_nosubscribe))
                .setNegativeText(getString(R.string.l_cases_gosubscribe_no))
                .setPositiveText(getString(R.string.l_cases_gosubscribe));
        tipDialog.onPositiveListener(new CustomDialog.OnCustomListener() {

            @Override
            public void onClick() {
                tipDialog.dismiss();
                Intent intent = new Intent(mContext, SubscribeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData(int page) {
        // mFirstQueryFlag comes from BasicFragment and decides whether the query is sent. The
        // filter values match the tags written in the callback, with page size 10 and an empty
        // search string.
        if (mFirstQueryFlag) {

            // 查询订阅列表
            queryListDateForCache(new String[] { "caseType", "userName" },
                    new String[] { "0", Common.getCurrentUserName() }, callback, 0, CaseEntity.GET_ALL_LIST,
                    CaseEntity.class, true, 1, "", page, 10, 0, null);
        }

    }

    @Override
    public void initData() {

    }

    /**
     * 设置当前显示的界面
     * 
     * @param index
     *            界面索引号
     */
    public void setCurrentPage(int index) {
        // Calls made before the views are injected are ignored. For index 0, the subscribe label
        // turns 0xffc01600, the all label turns 0xff686868 and only the subscribe indicator shows;
        // index 1 is the mirror image.
        if (cases_main != null) {
            cases_main.setCurrentItem(index);
            switch (index) {
            case 0:
                tv_all.setTextColor(0xff686868);
                tv_subscribe.setTextColor(0xffc01600);
                ivw_all.setVisibility(View.INVISIBLE);
                ivw_subscribe.setVisibility(View.VISIBLE);

                break;
            case 1:
                tv_all.setTextColor(0xffc01600);
                tv_subscribe.setTextColor(0xff686868);
                ivw_all.setVisibility(View.VISIBLE);
                ivw_subscribe.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
            }
        }

    }

    private void showTipDialog() {
        // The key is "subscribeTip" plus the current user name, so each user sees the tip at most
        // once; a missing entry reads as 0.
        int hadShowTip = SharedPreferencesUtil.getInt(mContext, "subscribeTip" + Common.getCurrentUserName(), 0);
        if (hadShowTip != 1) {
            tipDialog.show(getFragmentManager(), null);
            SharedPreferencesUtil.putInt(mContext, "subscribeTip" + Common.getCurrentUserName(), 1);
        }

        else {
            // Once the tip has been shown, this path behaves like the subscribed case: it pushes
            // the list and switches to page 0.
            mCaseSubscribeFragment.refreshSubList(subList);
            setCurrentPage(0);
        }
    }

    @OnClick({ R.id.tv_subscribe, R.id.tv_all, R.id.ivw_subscribe, R.id.ivw_all })
    public void OnClick(View v) {
        switch (v.getId()) {
        case R.id.tv_subscribe:
        case R.id.ivw_subscribe:
            setCurrentPage(0);
            break;
        case R.id.tv_all:
        case R.id.ivw_all:
            setCurrentPage(1);
            break;
        default:
            break;
        }
    }

    /**
     * 己订阅是根据il_isSubscribe来判断的
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // Each row is tagged with caseType 0 and the current user, so the cache is written
            // under the same two keys that loadData filters on.
            subList = re.getList(CaseEntity.class);

            for (CaseEntity caseEntity : subList) {
                caseEntity.caseType = 0;
                caseEntity.userName = Common.getCurrentUserName();
            }
            insertFirstPageDatasToDB(new String[] { "caseType", "userName" }, new String[] { "0",
                    Common.getCurrentUserName() }, subList, CaseEntity.class, re, true);
        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            try {
                JSONObject json = new JSONObject(jsonResult);
                // A missing il_isSubscribe reads as 0 and leads to the tip path; either branch
                // uses subList as it was last set.
                isHaveSubscribe = json.optInt("il_isSubscribe", 0);
                if (isHaveSubscribe == 1) {
                    mCaseSubscribeFragment.refreshSubList(subList);
                    setCurrentPage(0);
                    // Marking the tip as shown here means it will not appear later, even if this
                    // user ends up with no subscriptions.
                    SharedPreferencesUtil.putInt(mContext, "subscribeTip" + Common.getCurrentUserName(), 1);
                }

                else
                    showTipDialog();
            } catch (JSONException e) {
                // Malformed JSON is only printed, so neither branch runs and the pager stays on
                // all cases.
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish(int requestCode) {
            // Runs after success or failure alike, so the pager is always shown and the wait
            // dialog closed once the request ends.
            lly_case_main.setVisibility(View.VISIBLE);
            cases_main.setVisibility(View.VISIBLE);

            PublicUtil.dismissWaitDialog(mContext, waitDialog);
        }
    };

}
