/*
 * A home screen fragment that shows one tab per sub-portal in a pager, with a fixed home entry
 * always placed first. On view creation it resets the tab list to that home entry, appends any
 * list cached under "SubWebList", and then asks V2HomeService for a fresh list through the shared
 * callback. The raw JSON of each successful response is written back to the cache. Parsed network
 * entries are only turned into tabs when no cached list existed, so a fresh response otherwise
 * takes effect on the next creation. The "Id" argument picks which tab opens first.
 */
package com.huawei.it.ilearning.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.cbg.fragment.V2CBGFragment;
import com.huawei.it.ilearning.home.main.adapter.V2HomeFragmentPagerAdapter;
import com.huawei.it.ilearning.home.main.entity.V2Home2CardEntity;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.home.main.fragment.V2copyFragment;
import com.huawei.it.ilearning.home.main.service.V2HomeService;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.cache.ACache;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.FragmentFixBugUtils;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.widget.NoScrollViewPager;
import com.huawei.it.ilearning.libray.widget.pageindicator.TabPageIndicator;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class V2NewHomeFragment extends AppSupportFragment {

    private View rootView;
    /**
     * Request codes that child screens return through onActivityResult; each one is routed to a
     * different page fragment or flag.
     */
    public static final int REQ_RESULT_CBG_CARD = 101;
    public static final int REQ_RESULT_HOME_CARD = 102;
    public static final int REQ_RESULT_HOME_COURSE = 103;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Pager position of the entry whose subWebId equals Id, shifted by one because position 0
     * holds the home entry; for example a match at list index 2 gives position 3.
     */
    public int NO_DEFAULT_INDEX = 0;
    private V2HomeFragmentPagerAdapter pageAdapter;
    private NoScrollViewPager viewPager;
    private TabPageIndicator tabView;
    private ACache mCache;
    /**
     * True when the cache held no list string; only then does the network result build the tabs.
     */
    private boolean isCachedatanull = false;
    private static final String TAG = "V2NewHomeFragment";
    private static final int REQUEST_CBG_GET_TITLE = 0;
    /**
     * Set in onLoading and cleared in onFinish; while it is true, beginLoadDataFromService sends
     * no second request.
     */
    boolean isRequestRun = false;

    /**
     * Tab data handed to the adapter; index 0 is the home entry added by initHomeFragment, and
     * later entries line up with pager positions.
     */
    private List<V2SubWebSitValidEntity> entities = new ArrayList<V2SubWebSitValidEntity>();

    public static V2NewHomeFragment getInstance() {
        V2NewHomeFragment sInstance = new V2NewHomeFragment();
        return sInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("onCreateView ..... ");
        mCache = ACache.get(mContext);
        // The inflated view is kept across view recreation; on reuse it is detached from its old
        // parent, because a view that still has a parent cannot be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_fragment, null);
            viewPager = (NoScrollViewPager) rootView.findViewById(R.id.view_content);
            // Keeps up to three pages on each side of the current one alive, so their fragments
            // are not rebuilt when switching tabs.
            viewPager.setOffscreenPageLimit(3);
            tabView = (TabPageIndicator) rootView.findViewById(R.id.tabViewMain);
            // The fragment must be created with an arguments Bundle, because getArguments() is
            // used without a check; the "Id" value must be a decimal integer string for
            // Integer.valueOf.
            if (getArguments().getString("Id") != null) {
                Id = Integer.valueOf(getArguments().getString("Id"));
            }

            findLoadingView(rootView);

        } else {
            FragmentFixBugUtils.removeSelfFromParent(rootView);
        }

        // Order matters: the list is reset to the home entry first, so cached entries are appended
        // after it, and only then is the network request sent.
        initHomeFragment();
        loadDataFromChace();
        beginLoadDataFromService(REQUEST_CBG_GET_TITLE);

        return rootView;
    }

    private void loadDataFromChace() {
        // The string is the raw JSON stored by the callback's String onSuccess on an earlier
        // successful request.
        String SubWebList_str = mCache.getAsString("SubWebList");
        if (EmptyHelper.isNotEmpty(SubWebList_str)) {
            isCachedatanull = false;
            ResultEntity re = new ResultEntity();
            // A parse error is only logged; the empty entity then yields no list, which leads to
            // showNoData.
            try {
                JSONUtils.parseObject(SubWebList_str, re);
            } catch (JSONException e) {
                com.huawei.base.utils.LogUtils.e(e.getMessage());
            }
            if (re != null) {
                List<V2SubWebSitValidEntity> list = re.getListForData(V2SubWebSitValidEntity.class);
                if (list != null && list.size() > 0) {
                    LogUtils.i("解析子门户数据:" + list.toString());
                    for (int i = 0; i < list.size(); i++) {
                        entities.add(list.get(i));
                        // Keeps the last matching index if several entries share the same
                        // subWebId.
                        if (list.get(i).subWebId == Id) {
                            NO_DEFAULT_INDEX = i + 1;
                        }
                    }
                    // Tabs from the cache are shown at once and the loading view is closed before
                    // the network request begins.
                    fillDataToView();
                    onLoadingComplete();
                } else {
                    showNoData();
                }
            }
        } else {
            isCachedatanull = true;
        }
    }

    private void initHomeFragment() {
        entities.clear();
        entities.add(new V2SubWebSitValidEntity(0, getResources().getString(R.string.v2_cbg_home)));
    }

    /**
     * Shared handler for V2HomeService requests; the request code selects the branch in each
     * callback.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        public void onLoading(long total, long current, boolean isUploading) {
            isRequestRun = true;
            LogUtils.i("start request!");
        }

        // Returns without touching the views if the fragment is already detached; entries are
        // appended only when the cache was empty, so cached tabs are not duplicated.
        public void onSuccess(int requestCode, ResultEntity re) {
            if (re != null) {
                if (isDetached()) {
                    LogTools.e(TAG, "fragment is detached .can't ");
                    return;
                }
                onLoadingComplete();
                switch (requestCode) {
                case REQUEST_CBG_GET_TITLE:
                    if (isCachedatanull) {
                        List<V2SubWebSitValidEntity> list = re.getListForData(V2SubWebSitValidEntity.class);
                        if (list != null && list.size() > 0) {
                            LogUtils.i("解析子门户数据:" + list.toString());
                            for (int i = 0; i < list.size(); i++) {
                                entities.add(list.get(i));
                                if (list.get(i).subWebId == Id) {
                                    NO_DEFAULT_INDEX = i + 1;
                                }
                            }
                            fillDataToView();
                        } else {
                            showNoData();
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        }

        // Stores the unparsed response under "SubWebList" so the next onCreateView can build tabs
        // from it before the network answers.
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            switch (requestCode) {
            case REQUEST_CBG_GET_TITLE:
                mCache.put("SubWebList", jsonResult);
                break;
            default:
                break;
            }
        }

        @Override
        public void onFinish(int requestCode) {
            isRequestRun = false;
            LogUtils.i("end request!");
        }

        // Any HTTP failure switches to the no-data view.
        public void onFailure(int requestCode, int httpStatusCode) {
            super.onFailure(requestCode, httpStatusCode);
            showNoData();
        }

        @Override
        public void onNoNetWork(int requestCode) {
            if (EmptyHelper.isNotEmpty(entities)) {
                LogTools.i(TAG, "Tab user cache");
                onLoadingComplete();
            } else {
                showNetWorkException();
            }
        }
    };
    private int Id;

    /**
     * The adapter is created once from entities and is later only refreshed; the tab indicator is
     * then bound and the opening tab is chosen, and an analytics event is reported for that
     * choice.
     */
    public void fillDataToView() {
        boolean isVisible = getUserVisibleHint();

        if (entities != null && entities.size() >= 1) {
            // When the fragment is not visible to the user, nothing is bound and pageAdapter stays
            // as it was.
            if (!isVisible) {
                LogUtils.e("fragment not show");
            } else {
                if (pageAdapter == null) {
                    try {
                        pageAdapter = new V2HomeFragmentPagerAdapter(getChildFragmentManager(), entities);
                        viewPager.setAdapter(pageAdapter);
                    } catch (Exception e) {
                        LogTools.p(TAG, "setAdapter has error.");
                    }
                } else {
                    pageAdapter.notifyDataSetChanged();
                }
                
                if (pageAdapter.getCount() > 0) {
                    tabView.setViewPager(viewPager);
                    String eventId = "";
                    // Id 0 opens position 0 and reports the home event; Id 5 matching list index 1
                    // opens position 2 and reports the sub-portal event.
                    if (Id != DEFAULT_INDEX) {
                        viewPager.setCurrentItem(NO_DEFAULT_INDEX);
                        tabView.setCurrentItem(NO_DEFAULT_INDEX);
                        eventId = "iLearning_new_home_cbg_click";
                    } else {
                        viewPager.setCurrentItem(DEFAULT_INDEX);
                        tabView.setCurrentItem(DEFAULT_INDEX);
                        eventId = "iLearning_new_home_bottom_home_click";
                    }
                    if (!TextUtils.isEmpty(eventId)) {
                        OperatingReportUtil.onEvent(getActivity(), eventId);
                    }
                }
            }

        } else {
            LogUtils.e("子门户信息为空...");
        }
    }

    @Override
    public void beginLoadDataFromService(int page) {
        // Drops the call while a request is still in flight; the flag is cleared in the callback's
        // onFinish.
        if (!isRequestRun) {
            beginLoading();
            // The request is sent with REQUEST_CBG_GET_TITLE, the code that the callback's success
            // branches handle.
            V2HomeService.getSubWebSitValidList(mContext, REQUEST_CBG_GET_TITLE, callback);
        } else {
            LogUtils.i("request is running ");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("V2NewHomeFragment:onActivityResult");
        // Results that arrive before the adapter and pager exist are only logged.
        if (null != pageAdapter && null != viewPager) {
            switch (requestCode) {
            case REQ_RESULT_CBG_CARD:
                if (Activity.RESULT_OK == resultCode) {
                    // The pager position indexes entities directly because the adapter was built
                    // from the same list; the page fragment is then looked up by that entry's
                    // subWebId.
                    int currentItem = viewPager.getCurrentItem();
                    V2SubWebSitValidEntity entity = entities.get(currentItem);
                    Fragment fragment = pageAdapter.getItemFragment(entity.subWebId);
                    if (fragment != null && fragment instanceof V2CBGFragment) {
                        ((V2CBGFragment) fragment).onSelectCard();
                    }

                }
                break;

            case REQ_RESULT_HOME_CARD:
                if (Activity.RESULT_OK == resultCode) {
                    int currentItem = viewPager.getCurrentItem();
                    V2SubWebSitValidEntity entity = entities.get(currentItem);
                    Fragment fragment = pageAdapter.getItemFragment(entity.subWebId);
                    if (fragment != null && fragment instanceof V2copyFragment) {

                        // The card selection screen returns its cards as a serializable ArrayList
                        // under the "list" extra.
                        List<V2Home2CardEntity> list = (ArrayList<V2Home2CardEntity>) data
                                .getSerializableExtra("list");
                        ((V2copyFragment) fragment).onSelectCard(list);
                    }

                }
                break;
            case REQ_RESULT_HOME_COURSE:
                if (Activity.RESULT_OK == resultCode) {
                    // Sets a static flag on V2copyFragment rather than calling a page instance.
                    V2copyFragment.isNeedRefresh = true;
                }
                break;
            default:
                break;
            }
        } else {
            LogTools.i(TAG, " pageAdapter or viewPager is empty ");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i("onDestroyView ..... ");
        FragmentFixBugUtils.resetChildManager(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.i("onDetach ..... ");
        // Detaching empties the tab list and refreshes the adapter and pager so they no longer
        // show the old entries, then resets the child fragment manager.
        if (entities != null) {
            entities.clear();
        }
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
        }

        FragmentFixBugUtils.resetChildManager(this);

    }

    @Override
    public void onNetworkDisableTry() {
        beginLoadDataFromService(REQUEST_CBG_GET_TITLE);
    }

    @Override
    public void onRequestExceptionTry() {
        beginLoadDataFromService(REQUEST_CBG_GET_TITLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.i("onAttach ..... ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.i("setUserVisibleHint ..... isVisibleToUser " + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onLanguageChange(int languageIndex) {
        super.onLanguageChange(languageIndex);
        if (pageAdapter != null) {
            entities.get(0).webName = getResources().getString(R.string.v2_cbg_home);
            tabView.setViewPager(viewPager);
            pageAdapter.notifyDataSetChanged();
        }
        // the adapter is only created once the fragment has been shown
        if (pageAdapter == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = pageAdapter.getItem(currentItem);

        if (fragment != null && fragment instanceof V2copyFragment) {
            ((V2copyFragment) pageAdapter.getItem(currentItem)).onLanguageChange(Language.getLanguage());
        } else if (fragment != null && fragment instanceof V2CBGFragment) {
            ((V2CBGFragment) pageAdapter.getItem(currentItem)).onLanguageChange(Language.getLanguage());
        }

    }

}
