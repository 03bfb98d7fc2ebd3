/*
 * Home screen fragment that shows a focus-image banner, a fixed grid of five shortcut entries and
 * a vertical list of cards, filled first from cached JSON and then from two network requests.
 * onCreateView builds the views and reads the ACache, and becoming visible schedules
 * lazyLoadRunnable 800 ms later, which requests data only when the fragment is both initialised
 * and visible. All results come back through the shared callback, which stores raw JSON under
 * "bannerlisturl" and "cardlist" and rebuilds the banner or the card list from parsed entities.
 * Card pop-up actions (move to top, remove) go through mhandler messages 0 and 1, which keep
 * cardlist and cardlistview in the same order before telling the server.
 */
package com.huawei.it.ilearning.home.main.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.banner.ImageHolderView;
import com.huawei.it.ilearning.home.banner.entity.V2FocusEntity;
import com.huawei.it.ilearning.home.banner.service.BannerService;
import com.huawei.it.ilearning.home.main.V2CardsSelectActivity;
import com.huawei.it.ilearning.home.main.adapter.V2HomeAdvertisementAdapter;
import com.huawei.it.ilearning.home.main.entity.V2Home2CardEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeAdvertisementEntity;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.home.main.service.V2HomeService;
import com.huawei.it.ilearning.home.main.widget.HomeCardView;
import com.huawei.it.ilearning.home.mooc.V2MoocActivity;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.cache.ACache;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.FragmentFixBugUtils;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;
import com.huawei.it.ilearning.libray.widget.FocusCouseGridView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2copyFragment extends AppSupportFragment implements View.OnClickListener {

    private static final String TAG = "V2copyFragment";
    /**
     * Request codes passed to the services and echoed back into callback so it can tell which
     * request finished; codes 5 and 6 are only logged on success and are kept out of the no-data
     * screen on failure.
     */
    private static final int REQUEST_CBG_GET_FOCUS_DATA = 1;//焦点图
    private static final int REQUEST_CBG_GET_ADVERTISEMENT_DATA = 2;//个人中心
    private static final int REQUEST_CBG_GET_PUBLIC_ANNOUNCEMENT_DATA = 3;//公告栏
    private static final int REQUEST_HOME_GET_CARDLIST_DATA = 4;//获取组件列表
    private static final int REQUEST_CBG_GET_ZHIDING_TYPE_DATA = 5;//置顶
    private static final int REQUEST_CBG_GET_SHANCHU_TYPE_DATA = 6;//移除
    private V2SubWebSitValidEntity entity;
    private static final int ADDCARD_REQUEST = 100;

    private static final int TIANJIA_TYPE = 1;
    private static final int SHANCHU_TYPE = 2;
    private static final int ZHIDING_TYPE = 3;


    /**
     * Static, so it is shared by every instance; onSelectCard sets it and refreshPage, run from
     * onResume, clears it after one reload.
     */
    public static boolean isNeedRefresh = false;
    private View mView;
    /**
     * Current card order, replaced on every card-list response or cache read; the handler's top
     * and remove cases edit it together with cardlistview so list index and child index stay
     * aligned.
     */
    private List<V2Home2CardEntity> cardlist;
    private String id_2;
    private Button button_add;
    private PopupWindow cardOptWindow;
    private TextView tv_popwindow_item1;
    private TextView tv_popwindow_item2;
    /**
     * Set by getClickIndex when a card's pop-up opens; handler messages 0 and 1 act on this entry
     * and on views.
     */
    private V2Home2CardEntity clickedCard;
    private RelativeLayout rela_advertisement;
    private TextView tvCardEmpty;
    private FocusCouseGridView advertisement;
    private PullToRefreshScrollView srollView;
    private ConvenientBanner convenientBanner;
    /**
     * Placeholder width only; setPictureLayout overwrites it with the real display width.
     */
    private int screenWidth = 720;
    private LinearLayout cardlistview;

    /**
     * Returns a fresh fragment with no arguments bundle.
     */
    public static V2copyFragment getInstance() {
        V2copyFragment fragment = new V2copyFragment();
        return fragment;
    }

    /**
     * 用户当前fragment可见状态
     */
    private boolean isVisible;
    /**
     * Set at the end of onCreateView; lazyLoadData issues requests only when both this and
     * isVisible are true.
     */
    private boolean isInit;
    private ACache mCache;
    private int refreshCount;
    private V2HomeAdvertisementAdapter mAdapter;

    /**
     * Routes each visibility change to onVisible or onInVisible, which together make sure at most
     * one lazy load is pending.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInVisible();
        }

    }

    /**
     * Cancels a pending lazy load so a request queued while the page was shown does not fire after
     * the user has left it.
     */
    private void onInVisible() {
        isVisible = false;
        LogTools.i(TAG, "home fragment不可见");
        //界面主动刷新和懒加载发生冲突,移除懒加载, 反之亦然
        mhandler.removeCallbacks(lazyLoadRunnable);
    }

    /**
     * If the in-memory banners or cardlist already hold data, only the loading state is closed and
     * no request is made; otherwise the loading view is shown and one lazy load is scheduled.
     */
    private void onVisible() {
        if (readFromCache()) {
            LogTools.i(TAG, "home fragment read from cache success");
        } else {
            LogTools.i(TAG, "home fragment可见");
            isVisible = true;
            //延时加载请求(800ms)
            beginLoading();
            //界面主动刷新和懒加载发生冲突,移除懒加载, 反之亦然
            mhandler.removeCallbacks(lazyLoadRunnable);
            // Removing before posting keeps a single pending run: two visibility toggles within
            // 800 ms still lead to one load, 800 ms after the last one.
            mhandler.postDelayed(lazyLoadRunnable, 800);
        }
    }

    /**
     * 创建一个新的 instance
     *
     * @param entity
     * @return 新的 instance
     */
    public static V2copyFragment newInstance(V2SubWebSitValidEntity entity) {
        V2copyFragment sInstance = new V2copyFragment();

        return sInstance;
    }

    /**
     * These two codes request the banner or the card list on their own; 3 and 4 do not clash with
     * the card-action codes 0, 1 and 100.
     */
    private final int LOAD_BANNER = 3;
    private final int LOAD_CARDVIEW = 4;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment; cases 0 and 1 are the pop-up actions and case 100 detaches a view
     * after its remove animation.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOAD_BANNER: {
                    BannerService.getFocusData(mContext, REQUEST_CBG_GET_FOCUS_DATA, callback, 1, 1, 1, "");
                }
                break;
                case LOAD_CARDVIEW: {
                    V2HomeService.findIndexTagList(mContext, REQUEST_HOME_GET_CARDLIST_DATA, callback);
                }
                break;
                // views is the HomeCardView whose pop-up was opened; moving both it and its entry
                // to index 0 keeps on-screen order equal to cardlist order.
                case 0: //置顶
                {
                    //将这个view移至list.0位置,再置顶
                    cardlistview.removeView(views);
                    cardlistview.addView(views, 0);
                    cardlist.remove(clickedCard);
                    cardlist.add(0, clickedCard);

                    //先移除消息,避免其他延时信息干扰
                    if (mhandler.hasMessages(0)) {
                        mhandler.removeMessages(0);
                        V2HomeService.setTopCard(mContext, REQUEST_CBG_GET_ZHIDING_TYPE_DATA, callback, clickedCard.cardId);
                    } else {
                        V2HomeService.setTopCard(mContext, REQUEST_CBG_GET_ZHIDING_TYPE_DATA, callback, clickedCard.cardId);
                    }

                }
                break;
                case 1://移除
                {
                    // Builds the body {"card":[{"id":cardId,"status":"false"}]} for saveCard; if a
                    // put throws, the partly filled obj2 is still sent.
                    JSONArray ja = new JSONArray();
                    JSONObject obj = new JSONObject();
                    JSONObject obj2 = new JSONObject();
                    try {
                        obj.put("id", clickedCard.cardId);
                        obj.put("status", "false");
                        ja.put(0, obj);
                        obj2.put("card", ja);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //先移除消息,避免其他延时信息干扰
                    if (mhandler.hasMessages(1)) {
                        mhandler.removeMessages(1);
                        // isCanclable refuses when one card or fewer is left and shows a toast, in
                        // which case nothing is animated or sent.
                        if (isCanclable()) {
                            // Held in a final local because views may point at another card by the
                            // time the animation ends, if the user opens a new pop-up meanwhile.
                            final HomeCardView removedView = views;
                            //清除数据源,避免干扰
                            cardlist.remove(clickedCard);
                            //执行删除动画
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_remove_card);
                            views.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    removedView.setVisibility(View.GONE);
                                    // The view is only hidden when the animation ends. Message 100
                                    // detaches it 500 ms later; the card has already left cardlist.
                                    mhandler.sendMessageDelayed(mhandler.obtainMessage(100, removedView), 500);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            // The server save is sent immediately and does not wait for the
                            // animation or the delayed detach.
                            V2HomeService.saveCard(mContext, REQUEST_CBG_GET_SHANCHU_TYPE_DATA, callback, obj2);
                        }
                    } else {
                        if (isCanclable()) {
                            final HomeCardView removedView = views;
                            //清除数据源,避免干扰
                            cardlist.remove(clickedCard);
                            //执行删除动画
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_remove_card);
                            views.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    removedView.setVisibility(View.GONE);
                                    mhandler.sendMessageDelayed(mhandler.obtainMessage(100, removedView), 500);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            V2HomeService.saveCard(mContext, REQUEST_CBG_GET_SHANCHU_TYPE_DATA, callback, obj2);
                        }
                    }
                }
                break;
                // 本地移除
                case 100: {
                    // The message carries the view being removed; its card already left cardlist.
                    cardlistview.removeView((View) msg.obj);
                }
                break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The view tree is inflated once and reused; on later calls it is detached from its old parent
     * so it can be returned again. Every call still re-reads the cache, re-binds listeners, resets
     * the shortcut grid and shows cached content.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated without a parent; the fragment manager attaches the returned view to the
            // container.
            mView = inflater.inflate(R.layout.v2_copy_home_fragment, null);

            initView(mView);
            cardOptWindow = initPopWindow();
            // mView is reassigned to what buildLoadingView returns, so later calls reuse and
            // return that view.
            mView = buildLoadingView(mView);
        } else {
            FragmentFixBugUtils.removeSelfFromParent(mView);
        }

        mCache = ACache.get(mContext);
        fillDataToView();
        initAdvertisementData();
        isInit = true;//标志位，标志已经初始化完成。
        beginLoading();
        // Fills banners and cardlist from stored JSON; readFromCache then closes the loading state
        // if either now holds data.
        loadDataFromChace();
        readFromCache();
        return mView;
    }

    /**
     * True unless both cached banner and cached card JSON were found; while true, banner responses
     * replace the shown banner. Pull-to-refresh sets it back to true.
     */
    private boolean iscachedatanull = true;

    /**
     * Order matters: the grid click listener in fillDataToView maps positions 0 to 4 to screens,
     * so position 4 here is the entry that opens V2MoocActivity.
     */
    private void initAdvertisementData() {
        List<V2HomeAdvertisementEntity> list = new ArrayList<V2HomeAdvertisementEntity>();
        V2HomeAdvertisementEntity entity = new V2HomeAdvertisementEntity(R.drawable.v2_task, "学习任务");
        V2HomeAdvertisementEntity entity1 = new V2HomeAdvertisementEntity(R.drawable.v2_plan, "我的收藏");
        V2HomeAdvertisementEntity entity2 = new V2HomeAdvertisementEntity(R.drawable.v2_recode, "学习记录");
        V2HomeAdvertisementEntity entity3 = new V2HomeAdvertisementEntity(R.drawable.v2_zone, "我的专区");
        V2HomeAdvertisementEntity entity4 = new V2HomeAdvertisementEntity(R.drawable.v2_zone, "Mooc专区");
        list.add(entity);
        list.add(entity1);
        list.add(entity2);
        list.add(entity3);
        list.add(entity4);
        rela_advertisement.setVisibility(View.VISIBLE);
        mAdapter.refresh(list);
    }

    ;

    /**
     * Parses the JSON saved by callback's string onSuccess and returns true only when both parts
     * are present. hasBanner needs a parsed, non-null list, but hasCard is set as soon as the card
     * string is non-empty, even if parsing later fails.
     */
    private boolean loadDataFromChace() {
        boolean hasBanner = false;
        boolean hasCard = false;
        String banners_str = mCache.getAsString("bannerlisturl");
        String cards_str = mCache.getAsString("cardlist");
        if (EmptyHelper.isNotEmpty(banners_str)) {

            ResultEntity re = new ResultEntity();
            try {

                JSONUtils.parseObject(banners_str, re);
                if (re != null) {
                    List<V2FocusEntity> list = re.getListForData(V2FocusEntity.class);

                    if (list != null) {
                        hasBanner = true;
                        refreshBanner(list);
                    }
                }
            } catch (JSONException e) {
                LogUtils.e(e.getMessage());
            }
        }

        //cards
        if (EmptyHelper.isNotEmpty(cards_str)) {
            hasCard = true;
            ResultEntity re = new ResultEntity();
            try {
                JSONUtils.parseObject(cards_str, re);
                if (re != null) {
                    cardlist = re.getV2HomeCardList(V2Home2CardEntity.class);
                    // A non-empty list makes the container visible and rebuilds its children; an
                    // empty or null list hides it.
                    if (EmptyHelper.isNotEmpty(cardlist)) {
                        if (cardlist.size() == 0) {
                            cardlistview.setVisibility(View.GONE);
                        }

                        if (cardlistview.getVisibility() != View.VISIBLE) {
                            cardlistview.setVisibility(View.VISIBLE);
                        }
                        addCardList(cardlist);
                    } else {
                        cardlistview.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                LogUtils.e(e.getMessage());
            }
        }
        // Example: banner JSON cached but card string empty gives hasBanner true, hasCard false,
        // so iscachedatanull is true and the next banner response is displayed.
        iscachedatanull = !(hasBanner && hasCard);
        return (hasBanner && hasCard) ? true : false;
    }

    /**
     * Posted by onVisible, removed by onInVisible, and also dropped in onDestroyView by
     * removeCallbacksAndMessages.
     */
    private Runnable lazyLoadRunnable = new Runnable() {
        @Override
        public void run() {
            lazyLoadData();
        }
    };

    /**
     * Looks up every view used later; must run before fillDataToView and setPictureLayout, which
     * read these fields.
     */
    private void initView(View view) {
        button_add = (Button) view.findViewById(R.id.llt_add_card);
        button_add.setOnClickListener(this);
        advertisement = (FocusCouseGridView) view.findViewById(R.id.advertisement);
        srollView = (PullToRefreshScrollView) view.findViewById(R.id.srollView);
        rela_advertisement = (RelativeLayout) view.findViewById(R.id.rela_advertisement);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        tvCardEmpty = (TextView) view.findViewById(R.id.tvCardEmpty);
        cardlistview = (LinearLayout) view.findViewById(R.id.cardLayout);
        //按屏幕宽度设置焦点图尺寸
        setPictureLayout();
    }

    /**
     * 初始化弹窗
     *
     * @return
     */
    private PopupWindow initPopWindow() {
        // The pop-up is built once and reused; its third item is hidden, so it offers only
        // move-to-top and remove, both handled by onClick.
        if (cardOptWindow == null) {
            View popView = View.inflate(mContext, R.layout.layout_popwindow_item_v2_home_card, null);
            cardOptWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_popwindow_item1 = (TextView) popView
                    .findViewById(R.id.tv_popwindow_item1);
            tv_popwindow_item2 = (TextView) popView
                    .findViewById(R.id.tv_popwindow_item2);
            popView.findViewById(R.id.tv_popwindow_item3).setVisibility(View.GONE);
            tv_popwindow_item1.setText(mContext.getResources().getString(R.string._zhiding));
            tv_popwindow_item2.setText(mContext.getResources().getString(R.string._yichu));
            tv_popwindow_item1.setOnClickListener(this);
            tv_popwindow_item2.setOnClickListener(this);
            cardOptWindow.setOutsideTouchable(true);
            cardOptWindow.setFocusable(true);
            // A fully transparent background; PopupWindow on older platform versions needs a
            // background drawable to close on outside touches.
            cardOptWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        return cardOptWindow;
    }


    //懒加载
    private void lazyLoadData() {
        // Both checks guard against a run that was posted before the views were ready or after the
        // page was hidden.
        if (isInit && isVisible) {
            loadDataWithLoading();
        } else {
            LogTools.i(TAG, "不可见或者控件未初始化完毕...暂不请求网络");
        }
    }

    /**
     * 从缓存中获取数据,并填充控件
     *
     * @return 返回是否从缓存加载
     */
    private boolean readFromCache() {
        // Checks only the in-memory banners and cardlist, not ACache; true when either is
        // non-empty, e.g. two banners and a null cardlist still return true and close the loading
        // state.
        LogTools.i(TAG, " home read from cache cardlist:" + cardlist + banners);
        boolean isNotRefresh = false;
        if (EmptyHelper.isNotEmpty(banners)) {
            isNotRefresh = true;
        }
        if (EmptyHelper.isNotEmpty(cardlist)) {
            isNotRefresh = true;
        }
        if (isNotRefresh) {
            onLoadingComplete();
        }

        return isNotRefresh;

    }

    /**
     * 开始请求网络数据
     */
    public void loadData() {
        //获取焦点视图
        BannerService.getFocusData(mContext, REQUEST_CBG_GET_FOCUS_DATA, callback, 1, 1, 1, "");
        //获取组件列表
        V2HomeService.findIndexTagList(mContext, REQUEST_HOME_GET_CARDLIST_DATA, callback);
        // Both requests are sent together without waiting; each result reaches callback under its
        // own request code, and this method shows no loading view itself.
        LogTools.i(TAG, "begin Load Data");
    }

    /**
     * 以加载动画形式请求数据
     */
    public void loadDataWithLoading() {
        // The loading view is shown first so the callback's onLoadingComplete has something to
        // close.
        beginLoading();
        loadData();
    }

    /**
     * Example: onSelectCard sets the flag; the next onResume reloads both parts once and clears
     * it, so later resumes do not reload.
     */
    private void refreshPage() {
        if (isNeedRefresh) {
            loadData();
            isNeedRefresh = false;
        }
    }

    /**
     * The adapter is created once, but the listeners below are set again on every onCreateView.
     */
    @Override
    public void fillDataToView() {
        if (mAdapter == null) {
            mAdapter = new V2HomeAdvertisementAdapter(getActivity());
            advertisement.setAdapter(mAdapter);
        }
        advertisement.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays empty for position 4, so no event is reported for the Mooc entry.
                String eventId = "";
                if (position == 0) {
                    Intent intent = new Intent("com.huawei.it.ilearning.tasks.V2MyLearningTaskActivity");
                    mContext.startActivity(intent);
                    eventId = "iLearning_new_learn_task_click";
                } else if (position == 1) {
                    Intent intent = new Intent("com.huawei.it.ilearning.plans.V2MyLearningPlanActivity");
                    mContext.startActivity(intent);
                    eventId = "iLearning_new_learn_plan_click";
                } else if (position == 2) {
                    Intent intent = new Intent("com.huawei.it.ilearning.records.V2MyLearningRecordActivity");
                    mContext.startActivity(intent);
                    eventId = "iLearning_new_learn_record_click";
                } else if (position == 3) {
                    Intent intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneListActivity");
                    mContext.startActivity(intent);
                    eventId = "iLearning_new_learn_zone_click";
                } else if (position == 4) {
                    // The Mooc screen is opened by class through the fragment's startActivity; the
                    // other entries use action strings through mContext.
                    Intent intent = new Intent(getActivity(), V2MoocActivity.class);
                    intent.putExtra("h5Type",1);
                    startActivity(intent);
                }

                if (!TextUtils.isEmpty(eventId)){
                    OperatingReportUtil.onEvent(getActivity(), eventId);
                }
            }
        });
        // Resetting iscachedatanull makes the coming banner response replace the shown banner even
        // when the cache was complete.
        srollView.setRefreshListener(new PullToRefreshScrollView.RefreshListenBack() {
            @Override
            public void onRefreshing() {
                iscachedatanull = true;
                loadData();
            }
        });
        // Touches are handed to the scroll view's own pull handling; returning false lets normal
        // scrolling continue.
        srollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                srollView.onTouch(v, event);
                return false;
            }
        });
        // banners is shared by reference, so refreshBanner can clear and refill it and then call
        // notifyDataSetChanged without calling setPages again.
        convenientBanner.setPages(
                new CBViewHolderCreator<ImageHolderView>() {
                    @Override
                    public ImageHolderView createHolder() {
                        return new ImageHolderView();
                    }
                }, banners)
                .setPageIndicator(new int[]{R.drawable.foucse_nor, R.drawable.foucse_sel})
                        //设置指示器的方向 左、中、右
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        //设置 ViewPager 滑动时间间隔
                .startTurning(3000)
                .setOnItemClickListener(onBannerItemClick);
        // Looping starts off; refreshBanner turns it on once more than one banner is present.
        convenientBanner.setCanLoop(false);
    }

    @Override
    public void beginLoadDataFromService(int fromWhere) {
    }

    /**
     * 网络异常画面展示, 读取缓存相关
     */
    private void handlerNetWorkException() {
        // Called when there is no network; cached in-memory content is preferred to the exception
        // screen.
        if (readFromCache()) {
            LogTools.i(TAG, "read from cache");
            onLoadingComplete();
        } else {
            showNetWorkException();
        }
    }

    @Override
    public void onRequestExceptionTry() {
        // Retry hooks from the base class re-run both requests rather than only the one that
        // failed.
        super.onRequestExceptionTry();
        loadData();
    }

    @Override
    public void onNetworkDisableTry() {
        super.onNetworkDisableTry();
        loadData();
    }

    private void toggleCardView(boolean hasData) {
        if (tvCardEmpty != null) {
        }
        if (cardlistview != null) {
        }
    }


    /**
     * 刷新Banner
     *
     * @param list
     */
    public void refreshBanner(List<V2FocusEntity> list) {
        // A null or empty list is ignored, so the old banners stay. One banner stops looping and
        // turning; two or more loop and turn every 3000 ms.
        if (EmptyHelper.isNotEmpty(list)) {
            banners.clear();
            banners.addAll(list);
            convenientBanner.notifyDataSetChanged();
            if (banners.size() == 1) {
                convenientBanner.setCanLoop(false);
                convenientBanner.stopTurning();
            } else {
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(3000);
            }
        }

    }


    @Override
    public void onLanguageChange(int languageIndex) {
        super.onLanguageChange(languageIndex);

    }

    /**
     * 设置图片布局，宽为屏幕宽度，高为宽的0.46倍
     *
     */
    private void setPictureLayout() {
        // The height is first set to dp_150 and then replaced below by a value derived from the
        // screen width.
        ViewGroup.LayoutParams layoutParams2 = convenientBanner.getLayoutParams();
        layoutParams2.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
        convenientBanner.setLayoutParams(layoutParams2);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        convenientBanner.getLayoutParams().width = screenWidth;
        // Height is 0.46 of the width with the fractional part cut off: a 1080-pixel-wide screen
        // gives 1080 * 0.46f = 496.8, stored as 496.
        convenientBanner.getLayoutParams().height = (int) (screenWidth * 0.46f);
    }

    /**
     * One callback serves every request; requestCode tells which request answered.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        // Ends the pull-to-refresh animation and shows the add button if it is still INVISIBLE.
        @Override
        public void onFinish(int requestCode) {
            srollView.notifyRefreshingSuccess();
            if (button_add.getVisibility() == View.INVISIBLE)
                button_add.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // Responses that arrive after the fragment is detached are dropped; every handled
            // response ends with onLoadingComplete.
            if (re != null) {
                if (isDetached()) {
                    LogTools.e(TAG, "fragment is detached .can't ");
                } else {
                    if (requestCode == REQUEST_CBG_GET_FOCUS_DATA) {
                        // When both caches were complete at startup, the network banner is not
                        // shown here; its JSON is still stored by the string onSuccess and shown
                        // on the next cache read.
                        if (iscachedatanull) {
                            List<V2FocusEntity> list = re.getListForData(V2FocusEntity.class);
                            if (list != null) {
                                refreshBanner(list);
                            }
                        }


                    } else if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA) {

                        LogTools.i(TAG, "findIndexTagList");
                        cardlist = re.getV2HomeCardList(V2Home2CardEntity.class);
                        if (EmptyHelper.isNotEmpty(cardlist)) {
                            if (cardlist.size() == 0) {
                                cardlistview.setVisibility(View.GONE);
                            }

                            if (cardlistview.getVisibility() != View.VISIBLE) {
                                cardlistview.setVisibility(View.VISIBLE);
                            }
                            addCardList(cardlist);
                        } else {
                            cardlistview.setVisibility(View.GONE);
                        }

                        // Closes any open pop-up, since the card view it belonged to has just been
                        // replaced.
                        dismissPopWindow();

                    } else if (requestCode == REQUEST_CBG_GET_ZHIDING_TYPE_DATA) {
                        LogTools.d("V2copyFragment ---置顶了----");
                    } else if (requestCode == REQUEST_CBG_GET_SHANCHU_TYPE_DATA) {
                        LogTools.d("V2copyFragment ---移除了-----");

                    }
                    onLoadingComplete();
                }
            }

        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA) {
                mCache.put("cardlist", jsonResult);
            } else if (requestCode == REQUEST_CBG_GET_FOCUS_DATA) {
                mCache.put("bannerlisturl", jsonResult);
            }
        }


        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            srollView.notifyRefreshingSuccess();
            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            if (errorCode == 10009
                    || errorCode == 10011
                    || errorCode == 10013) {
                showNetWorkException();
            } else if (requestCode != REQUEST_CBG_GET_ZHIDING_TYPE_DATA && requestCode != REQUEST_CBG_GET_SHANCHU_TYPE_DATA) {
                showNoData();
            }
            if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA) {
                toggleCardView(false);
            }
        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            handlerNetWorkException();
        }


        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA) {
                showNoData();
                getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
                getEmptyView().setVisibility(View.GONE);
            }
        }
    };


    /**
     * 添加组件列表
     *
     * @param cardlist
     */
    private void addCardList(List<V2Home2CardEntity> cardlist) {

        // Rebuilds all children from scratch, in the order of cardlist, so child index i matches
        // list index i.
        if (EmptyHelper.isNotEmpty(cardlist) && cardlistview != null) {
            toggleCardView(true);
            cardlistview.removeAllViews();
            for (int i = 0; i < cardlist.size(); i++) {
                V2Home2CardEntity cbg = cardlist.get(i);
                HomeCardView cardView = new HomeCardView(mContext);
                LogTools.e(TAG, "add cardview ,cardid:" + cbg.cardId);
                cardView.setCardEntity(cbg);
                cardView.setPopClickListener(new HomeCardView.OnPopClickListener() {
                    @Override
                    public void onPopClick(HomeCardView parent, View v, int popClickTag, V2Home2CardEntity mCardEntity) {
                        if (cardOptWindow != null) {
                            // Each card's listener records its view, sets clickedCard through
                            // getClickIndex, hides move-to-top when the card is already first, and
                            // opens the pop-up below the tapped view.
                            views = parent;//当前点击view
                            checkPopWindow(getClickIndex(mCardEntity)); //检查弹窗状态
                            cardOptWindow.showAsDropDown(v);
                        }
                    }
                });
                cardlistview.addView(cardView);
            }
        } else {
            toggleCardView(false);
        }


        // The pull-to-refresh animation ends whether or not any card was added.
        srollView.notifyRefreshingSuccess();
    }

    /**
     * 弹窗对象
     */
    private HomeCardView views;

    /**
     * 监测当前卡片是否符合移除要求 - 至少保留一张
     **/
    private boolean isCanclable() {
        // At least one card must stay: with cardlist size 1 this returns false and shows a toast;
        // with size 2 it returns true.
        boolean isRemove = true;
        if (cardlist.size() <= 1) {
            isRemove = false;
            Toast.makeText(mContext, mContext.getResources().getString(R.string._zsxyblye), Toast.LENGTH_SHORT).show();
        }
        return isRemove;
    }

    /**
     * 获取当前点击的坐标 -1代表无效 ,否则返回当前当前卡片在list中的索引
     *
     * @param cardEntity 点击弹窗的卡片对象
     * @return
     */
    private int getClickIndex(V2Home2CardEntity cardEntity) {
        // Also stores the entity in clickedCard, even when it is not found. indexOf compares with
        // equals; -1 for a null entity, a null list or no match.
        int index = -1;

        if (cardEntity != null && cardlist != null) {
            this.clickedCard = cardEntity;
            index = cardlist.indexOf(cardEntity);
            if (index != -1) {
                Log.i(TAG, "点击位置:" + index);
            }
        }

        return index;
    }


    /**
     * 检查popwindow item的状态
     */
    private void checkPopWindow(int index) {
        // Index 0 hides the move-to-top item; any other index, including -1, shows it.
        if (tv_popwindow_item1 != null) {
            tv_popwindow_item1.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        // The add-card screen is started through mContext with request code 102, not through the
        // fragment's own startActivityForResult.
        int viewId = view.getId();
        if (viewId == R.id.llt_add_card) {
            Intent intent = new Intent(getActivity(), V2CardsSelectActivity.class);
            mContext.startActivityForResult(intent, 102);
            OperatingReportUtil.onEvent(getActivity(),"iLearning_new_home_add_card_click");
        } else if (viewId == R.id.tv_popwindow_item1) {//置顶
            dismissPopWindow();
            // The pop-up closes before the message is sent; the handler then works on views and
            // clickedCard as set when the pop-up opened.
            mhandler.sendEmptyMessage(0);
        } else if (viewId == R.id.tv_popwindow_item2) {
            dismissPopWindow();
            mhandler.sendEmptyMessage(1);
        }

    }

    private void dismissPopWindow() {

        if (cardOptWindow != null) {
            cardOptWindow.dismiss();
        }
    }

    /**
     * 卡片管理返回后：下次 onResume 时重新加载卡片
     */
    public void onSelectCard(List<V2Home2CardEntity> selectedcards) {
        // The selected list is not read; only the flag is set, so the cards are reloaded from the
        // server on the next onResume.
        isNeedRefresh = true;
    }

    @Override
    public void onResume() {
        // Clearing focus before refreshPage keeps a focused child from scrolling the page when it
        // comes back.
        super.onResume();
        srollView.clearFocus();
        refreshPage();

    }

    /**
     * Tears down the card views and clears HomeCardView's shared cache, drops every handler
     * message and runnable (pending lazy load, delayed detaches) and stops the banner. mView
     * itself is kept for reuse, but its card container is empty until cached or new data rebuilds
     * it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogTools.i(TAG, "[onDestroyView] home ");
        if (cardlistview != null) {
            final int count = cardlistview.getChildCount();
            for (int i = 0; i < count; i++) {
                View cardView = cardlistview.getChildAt(i);
                if (cardView instanceof HomeCardView) {
                    ((HomeCardView) cardView).refreshCardView();
                    ((HomeCardView) cardView).refreshTabs();
                    ((HomeCardView) cardView).removeAllViews();

                }
            }
            cardlistview.removeAllViews();
        }
        HomeCardView.clearCache();
        //清除消息
        mhandler.removeCallbacksAndMessages(null);
        if (convenientBanner != null) {
            convenientBanner.onDestroyView();
        }
    }

    /**
     * Resets the child fragment manager after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        FragmentFixBugUtils.resetChildManager(this);
    }

    /**
     * Opens the banner's resource only when resourceLink is non-null; other banners do nothing on
     * tap.
     */
    private OnItemClickListener<V2FocusEntity> onBannerItemClick = new OnItemClickListener<V2FocusEntity>() {
        @Override
        public void onItemClick(int position, V2FocusEntity data) {
            if (data.resourceLink != null) {
                V2OpenResourseHelper.gotoResourceDetailCBG(mContext, data.resourceLink);
            }
        }
    };

    /**Banner数据源**/
    List<V2FocusEntity> banners = new ArrayList<V2FocusEntity>();

    /**
     * A null URL shows an error toast instead of opening anything.
     */
    public void openResouce(String tempUrl, String title) {
        if (tempUrl == null) {
            Toast.makeText(mContext, R.string.v2_url_error, Toast.LENGTH_SHORT).show();
        } else {
            V2OpenResourseHelper.gotoResourceDetailCBG(mContext, tempUrl);
        }
    }

    /**
     * Renames every "list":[ key to "items":[, e.g. {"list":[1]} becomes {"items":[1]}; null input
     * returns null.
     */
    public String changeJsonData(String jsonResult) {
        if (jsonResult != null) {
            jsonResult = jsonResult.replace("\"list\":[", "\"items\":[");
            return jsonResult;
        } else {
            return null;
        }
    }
}
