/*
 * Builds a home screen with four sections: a banner carousel, a paged grid of entries with page
 * dots, a horizontal "you may like" course strip and a vertical stack of cards that can be pinned
 * or removed. On view creation it wires listeners and fires four network requests through one
 * shared callback. It also starts a background thread that reads earlier responses from ACache and
 * passes them to mhandler, which applies them on its looper. The hasCache flags decide whether a
 * network answer or the cached copy is shown, and loadData clears them. Card menu actions travel
 * as handler messages that update cardlist, animate the card view and report the change to the
 * server.
 */
package com.huawei.it.ilearning.home.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.base.utils.LogUtils;
import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.V2MainActivity;
import com.huawei.it.ilearning.home.banner.ImageHolderView;
import com.huawei.it.ilearning.home.banner.entity.V2FocusEntity;
import com.huawei.it.ilearning.home.banner.service.BannerService;
import com.huawei.it.ilearning.home.main.V2CardsSelectActivity;
import com.huawei.it.ilearning.home.main.adapter.V2HomeAdvertisementListAdapter;
import com.huawei.it.ilearning.home.main.adapter.V2HomeHorizontalListviewAdapter;
import com.huawei.it.ilearning.home.main.entity.V2Home2CardEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeLike;
import com.huawei.it.ilearning.home.main.entity.V2HomeLikeItem;
import com.huawei.it.ilearning.home.main.entity.V2HomeSecondListEntity;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.home.main.service.V2HomeService;
import com.huawei.it.ilearning.home.main.widget.CardoptPopupwindow;
import com.huawei.it.ilearning.home.main.widget.HomeCardView;
import com.huawei.it.ilearning.home.main.widget.HomeCardViewII;
import com.huawei.it.ilearning.home.main.widget.HomeClassViewPager;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.cache.ACache;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.FragmentFixBugUtils;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;
import com.huawei.it.ilearning.libray.widget.FocusCouseGridView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.HorizontalListView;

/**
 * 主页
 */
public class V2HomeFragment extends AppSupportFragment implements View.OnClickListener
{

    private static final String TAG = "V2HomeFragment";

    private static final int ADDCARD_REQUEST = 100;

    /**
     * Static, so the flag is shared by every instance; onSelectCard sets it and onResume, through
     * refreshPage, reloads once and clears it.
     */
    public static boolean isNeedRefresh = false;

    /** 添加专区 **/
    private static final int TIANJIA_TYPE = 1;

    /** 删除卡片 **/
    private static final int SHANCHU_TYPE = 2;

    /** 置顶卡片 */
    private static final int ZHIDING_TYPE = 3;

    private LinearLayout button_add;

    private LinearLayout cardlistview;

    private PullToRefreshScrollView srollView;

    /**
     * The card view whose menu was opened last; the pin and removal branches of mhandler act on
     * this view together with clickedCard.
     */
    private HomeCardViewII views;

    private ConvenientBanner convenientBanner;

    private int refreshCount;

    private ImageView[] dots;

    private LinearLayout dotViewGroup;

    private boolean isInit;

    private HomeClassViewPager vp_advertisement;

    private View mView;

    /*
     * 存放专区View的集合
     */
    private FocusCouseGridView advertisement;

    /**
     * 适配器
     */
    private V2HomeAdvertisementListAdapter mAdapter;

    private LinearLayout layout_like_ll;

    private LinearLayout layout_h;

    private HorizontalListView lv_horizontal;

    private V2HomeHorizontalListviewAdapter hAdapter;

    private TextView you_like; // 你可能喜欢TextView

    private TextView tvCardEmpty;

    private List<V2HomeLikeItem> hList;

    private RelativeLayout rela_advertisement;

    private String banners_str;

    private String cards_str;

    /**
     * Cards in display order. The cache thread or the card-list callback fills it, and the pin and
     * removal branches reorder or shrink it so it keeps matching the children of cardlistview.
     */
    private List<V2Home2CardEntity> cardlist;

    /**
     * Set by getClickIndex when a card menu opens, then read by the handler branches to know which
     * card to pin or remove.
     */
    private V2Home2CardEntity clickedCard;

    /**
     * Disk cache holding the raw banner and card JSON strings and the parsed like and grid
     * objects; it is only assigned in onCreateView, so the cache thread must not run before that.
     */
    private ACache mCache;

    /**
     * Request codes tell the shared callback which call a response belongs to; they form a
     * separate set of values from the mhandler message codes, even though some numbers repeat.
     */
    private static final int REQUEST_CBG_GET_FOCUS_DATA = 1;

    private static final int REQUEST_CBG_GET_ADVERTISEMENT_DATA = 2;

    private static final int REQUEST_CBG_GET_PUBLIC_ANNOUNCEMENT_DATA = 3;

    private static final int REQUEST_HOME_GET_CARDLIST_DATA = 4;
    private static final int REQUEST_CBG_GET_ZHIDING_TYPE_DATA = 5;
    private static final int REQUEST_CBG_GET_SHANCHU_TYPE_DATA = 6;

    private static final int REQUEST_HOME_LIKE_TYPE_DATA = 7;
    private static final int REQUEST_HOME_ADV_LIST_TYPE_DATA = 8;

    private CardoptPopupwindow pop;

    private V2SubWebSitValidEntity entity;

    /**
     * Placeholder width in pixels; setPictureLayout replaces it with the real display width before
     * any size is derived from it.
     */
    private int screenWidth = 720;

    /**
     * Message codes for mhandler; 3 and 4 do not collide with 0, 1, 100 or the 5 to 10 cache
     * codes, so each switch case gets only its own messages.
     */
    private final int LOAD_BANNER = 3;

    private final int LOAD_CARDVIEW = 4;

    private String id_2;

    public static V2HomeFragment getInstance()
    {
        return new V2HomeFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, so the branch follows the stored value.
        if (getUserVisibleHint())
        {
            onVisible();
        }
        else
        {
            onInVisible();
        }
    }

    // ----------------数据懒加载-----------------

    private boolean isVisible; // fragment是否可见标志位

    /**
     * fragment不可见时调用
     */
    private void onInVisible()
    {
        isVisible = false;
        LogTools.i(TAG, "home fragment不可见");
        // Cancels a pending delayed load, so a quick swipe away within 800 ms sends no request.
        mhandler.removeCallbacks(lazyLoadRunnable); // 删除懒加载的线程
    }

    /**
     * fragment可见时调用。 可见时去请求数据。
     */
    private void onVisible()
    {

        // readFromCache only checks the in-memory banners and cardlist; when either already holds
        // data the page is shown as loaded and nothing is fetched again.
        if (readFromCache())
        {
            LogTools.i(TAG, "home fragment read from cache success");
        }
        else
        {
            LogTools.i(TAG, "home fragment可见");
            isVisible = true; // 标记可见

            // Shows the loading state at once; the requests themselves start only after the 800 ms
            // delay, and only if the fragment is still visible and initialised then.
            beginLoading();

            // Removing first keeps at most one delayed load queued when visibility toggles several
            // times.
            mhandler.removeCallbacks(lazyLoadRunnable); // 删除上一次延时加载的线程
            mhandler.postDelayed(lazyLoadRunnable, 800); // 延迟加载数据
        }

    }

    /**
     * 延时加载数据的线程
     */
    private Runnable lazyLoadRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            lazyLoadData();
        }
    };

    public static V2HomeFragment newInstance(V2SubWebSitValidEntity entity)
    {
        V2HomeFragment sInstance = new V2HomeFragment();

        return sInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated tree is kept across view recreation; a reused view is detached from its old
        // parent first, because adding a view that still has a parent fails.
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.v2_home_fragment_ii, null);

            initView(mView);

            // The wrapped loading view replaces mView, so it is what gets reused and returned, and
            // what onLanguageChange searches later.
            mView = buildLoadingView(mView);
        }
        else
        {
            FragmentFixBugUtils.removeSelfFromParent(mView);
        }
        // Must be set before loadDataFromCacheInSubThread below, because the background thread
        // reads mCache right away.
        mCache = ACache.get(mContext);

        // fillDataToView also calls loadData, so the network requests start here, before the cache
        // thread begins.
        fillDataToView();
        initListerner();
        // Only after this does lazyLoadData let a delayed load go ahead.
        isInit = true;
        loadDataFromCacheInSubThread();
        return mView;
    }

    private void initListerner()
    {
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The list is the adapter's own backing list, so position indexes the same item
                // the user tapped.
                if (hList != null && hList.size() > 0)
                {
                    V2HomeLikeItem mV2HomeLikeItem = hList.get(position);
                    if (!TextUtils.isEmpty(mV2HomeLikeItem.getCourseId()))
                    {
                        // Opens course details by intent action string; the id travels as an int
                        // parsed from the item's string id.
                        Intent intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                        intent.putExtra("courseId", NumberHelper.parseInt(mV2HomeLikeItem
                                .getCourseId()));
                        getActivity().startActivity(intent);
                        OperatingReportUtil.onEvent(getActivity(), "iLearning_new_course_detail_click");
                    }

                }
            }
        });
    }

    private final int MSG_BEGIN_LOADCACHE = 5;

    private final int MSG_END_LOADCACHE = 6;

    private final int MSG_LOADCACHE_BANNER = 7;

    private final int MSG_LOADCACHE_MODEL = 8;

    private final int MSG_LOADCACHE_LIKE = 9;

    private final int MSG_LOADCACHE_CARD = 10;

    private void loadDataFromCacheInSubThread()
    {
        // ACache reads and JSON parsing run off the UI thread; every result reaches the views only
        // through mhandler messages.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                loadDataFromChace();
            }
        }).start();
    }

    /**
     * Reads the four cached sections, sets the matching hasCache flag for each one found and posts
     * it to mhandler for display. Returns true only when all four were present, and only then
     * posts MSG_END_LOADCACHE to end the loading state. Because the flags are set here, a network
     * answer that arrives later for a cached banner or card list is written to ACache but not
     * shown until the next loadData clears the flags.
     */
    private boolean loadDataFromChace()
    {

        mhandler.sendEmptyMessage(MSG_BEGIN_LOADCACHE);

        boolean result = false;

        banners_str = mCache.getAsString("bannerlisturl");

        cards_str = mCache.getAsString("cardlist");

        // Banners are stored as the raw response string and parsed again here into a ResultEntity
        // before use.
        if (EmptyHelper.isNotEmpty(banners_str))
        {
            ResultEntity re = new ResultEntity();
            try
            {
                JSONUtils.parseObject(banners_str, re);
                if (re != null)
                {
                    List<V2FocusEntity> list = re.getListForData(V2FocusEntity.class);

                    if (list != null)
                    {
                        // A parse error skips this assignment, so a broken cached string counts as
                        // no cache and the network result will be shown.
                        hasCacheBanner = true;
                        mhandler.sendMessage(mhandler.obtainMessage(MSG_LOADCACHE_BANNER, list));
                    }
                }
            }
            catch (JSONException e)
            {
                LogUtils.e(e.getMessage());
            }
        }
        if (EmptyHelper.isNotEmpty(cards_str))
        {
            // Unlike the banner branch, this flag is set before parsing, so card data that fails
            // to parse still counts as cached.
            hasCacheCard = true;
            ResultEntity re = new ResultEntity();
            try
            {
                JSONUtils.parseObject(cards_str, re);
                if (re != null)
                {
                    // Assigns the shared cardlist from this background thread; the handler
                    // receives the same list object.
                    cardlist = re.getV2HomeCardList(V2Home2CardEntity.class);
                    mhandler.sendMessage(mhandler.obtainMessage(MSG_LOADCACHE_CARD, cardlist));
                }
            }
            catch (JSONException e)
            {
                LogUtils.e(e.getMessage());
            }
        }
        if (mCache.getAsObject("mV2HomeLike") != null)
        {
            hasCacheLike = true;
            Message msg = mhandler.obtainMessage(MSG_LOADCACHE_LIKE);
            msg.obj = mCache.getAsObject("mV2HomeLike");
            mhandler.sendMessage(msg);
        }

        if (mCache.getAsObject("mV2HomeSecondListEntity") != null)
        {
            hasCacheModel = true;
            mhandler.sendMessage(mhandler.obtainMessage(MSG_LOADCACHE_MODEL, mCache.getAsObject("mV2HomeSecondListEntity")));
        }

        // Partial caches still display what they have, but the loading state is only closed here
        // when every section was found; otherwise a network callback closes it.
        if (hasCacheModel && hasCacheBanner && hasCacheLike && hasCacheCard)
        {
            result = true;
        }

        if (result)
        {
            mhandler.sendEmptyMessage(MSG_END_LOADCACHE);
        }

        return result;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so UI
     * work posted from the cache thread and the animation listener runs there.
     */
    private Handler mhandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                // Message 0, sent by the popup's deleteClick, moves the chosen card view and its
                // entity to the top and then asks the server to pin it.
                case 0:

                    cardlistview.removeView(views);
                    cardlistview.addView(views, 0);
                    cardlist.remove(clickedCard);
                    cardlist.add(0, clickedCard);

                    // A duplicate message 0 still queued from a repeated tap is dropped here, so
                    // one pin request goes out for this message.
                    if (mhandler.hasMessages(0))
                    {
                        mhandler.removeMessages(0);
                        V2HomeService.setTopCard(mContext, REQUEST_CBG_GET_ZHIDING_TYPE_DATA, callback, clickedCard.cardId);
                    }
                    else
                    {
                        V2HomeService.setTopCard(mContext, REQUEST_CBG_GET_ZHIDING_TYPE_DATA, callback, clickedCard.cardId);
                    }

                    break;
                case 1:
                    // Builds the body {"card":[{"id":cardId,"status":"false"}]} sent to saveCard
                    // to take the card off the home page.
                    JSONArray ja = new JSONArray();
                    JSONObject obj = new JSONObject();
                    JSONObject obj2 = new JSONObject();
                    try
                    {
                        obj.put("id", clickedCard.cardId);
                        obj.put("status", "false");
                        ja.put(0, obj);
                        obj2.put("card", ja);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // Message 1, sent by the popup's stickClick, runs the removal; queued
                    // duplicates of it are dropped first.
                    if (mhandler.hasMessages(1))
                    {
                        mhandler.removeMessages(1);
                        // Refuses to remove the last remaining card; isCanclable shows a toast in
                        // that case and nothing changes.
                        if (isCanclable())
                        {
                            final HomeCardViewII removedView = views;
                            // The entity leaves cardlist at once, but the view stays in the layout
                            // until the slide animation ends and message 100 removes it.
                            cardlist.remove(clickedCard);
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_remove_card);
                            views.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener()
                            {
                                @Override
                                public void onAnimationStart(Animation animation)
                                {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation)
                                {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation)
                                {
                                    removedView.setVisibility(View.GONE);
                                    mhandler.sendMessage(mhandler.obtainMessage(100, removedView)); // 动画结束后处理删除
                                }
                            });
                            V2HomeService.saveCard(mContext, REQUEST_CBG_GET_SHANCHU_TYPE_DATA, callback, obj2);

                        }
                    }
                    else
                    {
                        if (isCanclable())
                        {
                            final HomeCardViewII removedView = views;
                            cardlist.remove(clickedCard);
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_remove_card);
                            views.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener()
                            {
                                @Override
                                public void onAnimationStart(Animation animation)
                                {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation)
                                {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation)
                                {
                                    removedView.setVisibility(View.GONE);
                                    mhandler.sendMessage(mhandler.obtainMessage(100, removedView));// 动画结束后处理删除
                                }
                            });
                            V2HomeService.saveCard(mContext, REQUEST_CBG_GET_SHANCHU_TYPE_DATA, callback, obj2);

                        }
                    }
                    break;
                // Posted when the slide-out animation ends with the view to remove; its card left
                // cardlist when the animation started.
                case 100:
                    cardlistview.removeView((View) msg.obj);
                    break;
                // Posted by nothing shown here; when it runs it requests banners with a fixed 1 in
                // the position where loadData passes the current language.
                case LOAD_BANNER:
                    BannerService.getFocusData(mContext,
                            REQUEST_CBG_GET_FOCUS_DATA,
                            callback,
                            1,
                            1,
                            1,
                            "");
                    break;

                case LOAD_CARDVIEW:
                    V2HomeService.findIndexTagList(mContext, REQUEST_HOME_GET_CARDLIST_DATA, callback);
                    break;

                // The MSG_LOADCACHE cases apply data read by the cache thread, here on the
                // handler's looper.
                case MSG_BEGIN_LOADCACHE:
                    beginLoading();
                    break;
                case MSG_END_LOADCACHE:
                    onLoadingComplete();
                    break;
                case MSG_LOADCACHE_BANNER:
                    refreshBanner((List<V2FocusEntity>)msg.obj);
                    break;
                case MSG_LOADCACHE_CARD:
                    refreshCard((List<V2Home2CardEntity>)msg.obj);
                    break;
                case MSG_LOADCACHE_LIKE:
                    setHomeLikeData((V2HomeLike)msg.obj);
                    break;

                case MSG_LOADCACHE_MODEL:
                    setAdavertisementData((V2HomeSecondListEntity)msg.obj);
                    break;
            }
        }
    };

    /**
     * 是否还有缓存
     */
    private volatile boolean hasCacheBanner = false;

    /**
     * Volatile because the cache thread writes these flags while callbacks on the handler's looper
     * read them.
     */
    private volatile boolean hasCacheCard = false;

    private volatile boolean hasCacheLike = false;

    private volatile boolean hasCacheModel = false;

    private void initView(View view)
    {
        dotViewGroup = (LinearLayout)view.findViewById(R.id.dotsviewGroup);

        srollView = (PullToRefreshScrollView)view.findViewById(R.id.srollView);
        button_add = (LinearLayout)view.findViewById(R.id.llt_add_card);
        you_like = (TextView)view.findViewById(R.id.you_like);

        // The add button is the only view that uses this fragment as its click listener, which is
        // what onClick checks for.
        button_add.setOnClickListener(this);

        vp_advertisement = (HomeClassViewPager)view.findViewById(R.id.vp_advertisement);
        // Builds the grid pager empty, so it has a valid state before any data arrives.
        vp_advertisement.buildView(null);
        convenientBanner = (ConvenientBanner)view.findViewById(R.id.convenientBanner);
        tvCardEmpty = (TextView)view.findViewById(R.id.tvCardEmpty);
        cardlistview = (LinearLayout)view.findViewById(R.id.cardLayout);

        layout_like_ll = (LinearLayout)view.findViewById(R.id.layout_like_ll);
        layout_h = (LinearLayout)view.findViewById(R.id.layout_h);
        lv_horizontal = (HorizontalListView)view.findViewById(R.id.lv_horizontal);

        hList = new ArrayList<V2HomeLikeItem>();
        hAdapter = new V2HomeHorizontalListviewAdapter(getActivity(), hList);
        lv_horizontal.setAdapter(hAdapter);

        // Must come after the views above are found, since it resizes the banner, the like strip
        // and the grid pager.
        setPictureLayout();

    }

    /**
     * Runs 800 ms after the fragment became visible. A network request goes out only if
     * onCreateView has finished and the fragment is still visible.
     */
    private void lazyLoadData()
    {
        // 如果没有初始化完成，而且不可见，则不请求网络。 后面切换可见时会请求网络
        if (isInit && isVisible)
        {
            loadDataWithLoading();
        }
        else
        {
            LogTools.i(TAG, "不可见或者控件未初始化完毕...暂不请求网络");
        }
    }

    /**
     * 尝试从缓存中读取
     * */
    private boolean readFromCache()
    {
        // Logs the current in-memory lists before deciding whether a reload can be skipped.
        LogTools.i(TAG, " home read from cache cardlist:" + cardlist + banners);

        // Either non-empty list is enough; for example, cards with no banners still count as
        // already loaded.
        boolean isNotRefresh = false;
        if (EmptyHelper.isNotEmpty(banners))
        {
            isNotRefresh = true;
        }

        if (EmptyHelper.isNotEmpty(cardlist))
        {
            isNotRefresh = true;
        }

        if (isNotRefresh)
        {
            onLoadingComplete();
        }
        return isNotRefresh;
    }

    /**
     * Clears the hasCache flags first, so the answers to these four requests replace whatever the
     * cache thread showed. Each answer reaches both onSuccess overloads of callback, one storing
     * the raw JSON and one updating the views.
     */
    public void loadData()
    {

        resetAllCacheFlag();

        BannerService.getFocusData(mContext,
                REQUEST_CBG_GET_FOCUS_DATA,
                callback,
                1,
                Language.getLanguage(),
                1,
                "");
        V2HomeService.findIndexTagList(mContext, REQUEST_HOME_GET_CARDLIST_DATA, callback);
        // The final 15 is passed alongside the three 1 values to the like-list request; only their
        // position in the call is visible here.
        V2HomeService.findCourseListIsLikeOrder(mContext,
                REQUEST_HOME_LIKE_TYPE_DATA,
                callback,
                1,
                1,
                1,
                15);
        V2HomeService.getMobileIconList(mContext, REQUEST_HOME_ADV_LIST_TYPE_DATA, callback);
    }

    private void resetAllCacheFlag()
    {
        // 开始加载请求 则重置缓存的标志
        hasCacheBanner = false;

        hasCacheCard = false;

        hasCacheModel = false;

        hasCacheLike = false;
    }

    public void loadDataWithLoading()
    {

        loadData();

    }

    /**
     * Runs from onResume; reloads only after onSelectCard flagged a change, then clears the flag
     * so later resumes do not reload.
     */
    private void refreshPage()
    {
        if (isNeedRefresh)
        {

            loadData();

            isNeedRefresh = false;
        }
    }

    @Override
    public void fillDataToView()
    {
        srollView.setRefreshListener(new PullToRefreshScrollView.RefreshListenBack()
        {
            @Override
            public void onRefreshing()
            {
                loadData();
            }
        });
        // The touch listener forwards every event to the pull-to-refresh handling and returns
        // false, so normal scrolling still receives the event.
        srollView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                srollView.onTouch(v, event);
                return false;
            }
        });
        // 填充列表数据
        convenientBanner.setPages(new CBViewHolderCreator()
        {
            @Override
            public Holder createHolder()
            {
                return new ImageHolderView();
            }
        }, banners)
                .setPageIndicator(new int[] {R.drawable.foucse_nor, R.drawable.foucse_sel})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(3000)
                .setOnItemClickListener(onBannerItemClick);

        // Looping starts off; refreshBanner turns it on once more than one banner is present.
        convenientBanner.setCanLoop(false);

        loadData();
    }

    @Override
    public void beginLoadDataFromService(int i)
    {

    }

    private void setAdavertisementData(V2HomeSecondListEntity mV2HomeSecondListEntity)
    {

        // A missing entity or missing data leaves the grid and its dots unchanged.
        if (mV2HomeSecondListEntity == null || mV2HomeSecondListEntity.getData() == null)
        {

        }
        else
        {
            vp_advertisement.buildView(mV2HomeSecondListEntity.getData());
            if (vp_advertisement.getPageCount() > 1)
            {
                // Dots are created only while the group is empty, so a later response with a
                // different page count keeps the first set of dots.
                if (dotViewGroup.getChildCount() == 0)
                {
                    setDotsView(vp_advertisement.getPageCount());
                }
                dotViewGroup.setVisibility(View.VISIBLE);
            }
            else
            {
                dotViewGroup.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 设置小圆点背景
     */
    public void setDotBg(final int position, boolean isSelected)
    {
        // Positions outside the dots array are ignored, for example a page index past the number
        // of dots built.
        if (dots != null && position < dots.length)
        {
            if (isSelected)
            {
                dots[position].setBackgroundResource(R.drawable.foucse_sel);
            }
            else
            {
                dots[position].setBackgroundResource(R.drawable.foucse_nor);
            }
        }
    }

    /**
     * 创建小圆点
     */
    private void setDotsView(int pageCount)
    {
        dots = new ImageView[pageCount];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each dot gets a 15 px left margin, so the dots sit apart in a row.
        params.setMargins(15, 0, 0, 0);
        // 循环取得小点图片
        for (int i = 0; i < pageCount; i++)
        {
            ImageView tempImg = new ImageView(getActivity());
            tempImg.setLayoutParams(params);
            dots[i] = tempImg;
            if (i == 0)
            {// 初始状态默认选中第一个
                setDotBg(i, true);
            }
            else
            {
                setDotBg(i, false);
            }
            dotViewGroup.addView(dots[i], i);
        }
        vp_advertisement.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(final int position)
            {

                // Every dot is first marked selected and then all but position are reset, leaving
                // exactly one selected. With 3 dots and position 1, dots 0 and 2 end up normal.
                if (dots != null && position < dots.length)
                {
                    for (int i = 0; i < dots.length; i++)
                    {
                        setDotBg(i, true);
                        if (i != position)
                        {
                            setDotBg(i, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    private void setHomeLikeData(V2HomeLike mV2HomeLike)
    {
        // The like section is shown only when the response has at least one item; a null or empty
        // list hides it.
        if (mV2HomeLike != null && mV2HomeLike.getData() != null && mV2HomeLike.getData().size() > 0)
        {
            layout_like_ll.setVisibility(View.VISIBLE);
            LogTools.d("V2HomeFragment ---猜你喜欢2-----" + mV2HomeLike.toString());
            setHomeLikeData(mV2HomeLike.getData());
        }
        else
        {
            layout_like_ll.setVisibility(View.GONE);
        }
    }

    private void setHomeLikeData(List<V2HomeLikeItem> list)
    {
        // Copies into hList instead of replacing it, because the horizontal adapter holds that
        // same list object.
        if (hList != null && EmptyHelper.isNotEmpty(list))
        {
            hList.clear();
            hList.addAll(list);
            hAdapter.notifyDataSetChanged();
        }
    }

    private void handlerNetWorkException()
    {
        // With no network, any banners or cards already in memory are kept on screen instead of
        // the network error view.
        if (readFromCache())
        {
            LogTools.i(TAG, "read from cache");
            onLoadingComplete();
        }
        else
        {
            V2HomeFragment.this.showNetWorkException();

        }

    }

    @Override
    public void onRequestExceptionTry()
    {
        super.onRequestExceptionTry();

        loadData();
    }

    @Override
    public void onNetworkDisableTry()
    {
        super.onNetworkDisableTry();

        loadData();
    }

    private void toggleCardView(boolean hasData)
    {
        if (tvCardEmpty != null)
        {
        }

        if (cardlistview != null)
        {
        }

    }

    /**
     * Shared by every request the fragment makes; requestCode selects the branch. Banner and card
     * results arrive as parsed ResultEntity objects, while the like and grid sections are handled
     * only in the raw-string overload further down.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra()
    {
        @Override
        public void onSuccess(int requestCode, ResultEntity re)
        {
            if (re != null)
            {
                // A response that arrives after the fragment was detached is dropped, so no views
                // are touched.
                if (isDetached())
                {
                    LogTools.e(TAG, "fragment is detached .can't ");
                    return;
                }

                if (requestCode == REQUEST_CBG_GET_FOCUS_DATA)
                {
                    // When the cache thread already showed banners, the network list is not
                    // applied now; its raw JSON is still saved by the string overload below.
                    if (hasCacheBanner)
                    {
                    }
                    else
                    {
                        List<V2FocusEntity> list = re.getListForData(V2FocusEntity.class);
                        if (list != null)
                        {
                            refreshBanner(list);
                        }
                    }
                }
                else if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA)
                {
                    if (hasCacheCard)
                    {

                    }
                    else
                    {
                        // Replaces the shared cardlist, and refreshCard rebuilds every card view
                        // from it.
                        cardlist = re.getV2HomeCardList(V2Home2CardEntity.class);
                        refreshCard(cardlist);
                    }

                }

                else if (requestCode == REQUEST_CBG_GET_ZHIDING_TYPE_DATA)
                {

                    LogTools.d("V2HomeFragment ---置顶了----");

                }
                else if (requestCode == REQUEST_CBG_GET_SHANCHU_TYPE_DATA)
                {

                    LogTools.d("V2HomeFragment ---移除了-----");

                }
                else if (requestCode == REQUEST_HOME_LIKE_TYPE_DATA)
                {
                    LogTools.d("V2HomeFragment ---猜你喜欢-----");
                }
                // Every non-null response closes the loading state, including the pin and removal
                // confirmations.
                onLoadingComplete();
            }

        }

        @Override
        public void onFinish(int requestCode)
        {
            // Called for every request, so the pull-to-refresh indicator stops whichever request
            // ends first.
            srollView.notifyRefreshingSuccess();
            if (button_add.getVisibility() == View.INVISIBLE)
            {
                button_add.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode)
        {
            super.onFailure(requestCode, errorCode);
            srollView.notifyRefreshingSuccess();

            LogTools.i("errorCode", "errorCode is :  " + errorCode);
            // These three error codes show the network error view; any other code only reaches the
            // request-specific branches below.
            if (errorCode == 10009
                    || errorCode == 10011
                    || errorCode == 10013)
            {
                showNetWorkException();
            }
            else if (requestCode == REQUEST_CBG_GET_ZHIDING_TYPE_DATA)
            {
            }
            else if (requestCode == REQUEST_CBG_GET_SHANCHU_TYPE_DATA)
            {
            }
            else if (requestCode == REQUEST_HOME_LIKE_TYPE_DATA)
            {
                layout_like_ll.setVisibility(View.GONE);
            }

            // Checked separately from the chain above, so a card-list failure runs this even after
            // the network error view was shown.
            if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA)
            {
                toggleCardView(false);
            }

        }

        @Override
        public void onNoNetWork(int requestCode)
        {
            super.onNoNetWork(requestCode);
            handlerNetWorkException();

            // 这里可以做各个数据的缓存读取
            if (mCache != null)
            {
                V2HomeLike mV2HomeLike = (V2HomeLike)mCache.getAsObject("mV2HomeLike");
                V2HomeSecondListEntity mV2HomeSecondListEntity = (V2HomeSecondListEntity)mCache.getAsObject("mV2HomeSecondListEntity");
                setHomeLikeData(mV2HomeLike);
                setAdavertisementData(mV2HomeSecondListEntity);
            }

        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg)
        {
            super.onInterfaceDataError(requestCode, errorCode, msg);

            if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA)
            {
                // Only a card-list data error changes the screen; with nothing in memory it shows
                // the empty view with the no-data text and hides the other empty view.
                if (readFromCache())
                {
                    LogTools.i(TAG, "read from cache");
                    onLoadingComplete();
                }
                else
                {
                    showNoData();
                    getEmptyView2().setText(mContext.getResources().getString(R.string.havenothingdata));
                    getEmptyView().setVisibility(View.GONE);

                }

            }

        }

        @Override
        public void onSuccess(int requestCode, String jsonResult)
        {
            super.onSuccess(requestCode, jsonResult);
            // Raw JSON for cards and banners is written to ACache as-is, so loadDataFromChace can
            // parse it exactly as a fresh response.
            if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA)
            {
                mCache.put("cardlist", jsonResult);
            }
            else if (requestCode == REQUEST_CBG_GET_FOCUS_DATA)
            {
                mCache.put("bannerlisturl", jsonResult);
            }
            else if (requestCode == REQUEST_HOME_LIKE_TYPE_DATA)
            { // 猜你喜欢
                // The like and grid responses are parsed with fastjson and cached as objects, the
                // form loadDataFromChace and onNoNetWork read back with getAsObject.
                V2HomeLike mV2HomeLike = JSON.parseObject(jsonResult, V2HomeLike.class);
                mCache.put("mV2HomeLike", mV2HomeLike);
                if (!hasCacheLike)
                {
                    setHomeLikeData(mV2HomeLike);
                }
            }
            else if (requestCode == REQUEST_HOME_ADV_LIST_TYPE_DATA)
            { // 下面的内容
                V2HomeSecondListEntity mV2HomeSecondListEntity = JSON.parseObject(jsonResult,
                        V2HomeSecondListEntity.class);
                mCache.put("mV2HomeSecondListEntity", mV2HomeSecondListEntity);
                if (!hasCacheModel)
                {
                    setAdavertisementData(mV2HomeSecondListEntity);
                }
            }

        }
    };

    /**
     * Renames every "list" array key to "items" by plain text replacement, for example
     * {"list":[1]} becomes {"items":[1]}; nested occurrences are renamed too, and null input
     * returns null.
     */
    public String changeJsonData(String jsonResult)
    {
        if (jsonResult != null)
        {
            return jsonResult.replace("\"list\":[", "\"items\":[");
        }
        return null;
    }

    /**
     * Backing list of the banner carousel, bound in fillDataToView; readFromCache also treats a
     * non-empty list as already-loaded data.
     */
    List<V2FocusEntity> banners = new ArrayList<V2FocusEntity>();

    /**
     * banner点击处理
     */
    private OnItemClickListener<V2FocusEntity> onBannerItemClick = new OnItemClickListener<V2FocusEntity>()
    {

        @Override
        public void onItemClick(int postion, V2FocusEntity data)
        {
            // Banners without a resource link do nothing when tapped.
            if (data.resourceLink != null)
            {
                V2OpenResourseHelper.gotoResourceDetailCBG(mContext, data.resourceLink);
            }
        }

    };

    public void openResouce(String tempUrl, String title)
    {
        // A null link shows an error toast instead of opening anything.
        if (tempUrl == null)
        {
            Toast.makeText(mContext, R.string.v2_url_error, Toast.LENGTH_SHORT).show();
            return;
        }
        V2OpenResourseHelper.gotoResourceDetailCBG(mContext, tempUrl);
    }

    @Override
    public void onLanguageChange(int languageIndex)
    {
        super.onLanguageChange(languageIndex);
        // Reloads every section so the server answers in the new language, then resets the two
        // fixed labels that were set from string resources.
        loadData();
        ((TextView)mView.findViewById(R.id.tvw_add_card)).setText(R.string.v2_cbg_add_more_card);
        you_like.setText(R.string.you_like);
        if (srollView != null)
        {
            srollView.onLanguageChange(languageIndex);
        }
    }

    /**
     * 初始化下拉菜单
     */
    private void showPopupWindow(int hideDeltet)
    {
        // hideDeltet receives the index from getClickIndex, which is -1 when the card is not in
        // cardlist. stickClick posts message 1, the removal branch of mhandler, and deleteClick
        // posts message 0, the move-to-top branch.
        pop = new CardoptPopupwindow(getActivity(), hideDeltet, new CardoptPopupwindow.cardoptPopupListener()
        {
            @Override
            public void stickClick(View v)
            {
                mhandler.sendEmptyMessage(1);
            }

            @Override
            public void deleteClick(View v)
            {
                mhandler.sendEmptyMessage(0);
            }

            @Override
            public void cancelClick(View v)
            {
            }
        });

        // The popup is anchored to a view of the host activity, so the activity layout must
        // contain that id.
        pop.showAtLocation((View) getActivity().findViewById(R.id.layout_v2main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private boolean isCanclable()
    {
        boolean dismisable = true;
        // At most one card left means none can be removed; for a list of 1 the toast shows and
        // false is returned.
        if (cardlist.size() <= 1)
        {
            Toast.makeText(mContext, mContext.getResources().getString(R.string._zsxyblye), Toast.LENGTH_SHORT).show();
            dismisable = false;

        }
        return dismisable;
    }

    /**
     * Stores the card as clickedCard as a side effect, so the handler branches act on it later.
     * Returns its index in cardlist, or -1 when the card or the list is null or the card is not in
     * it.
     */
    private int getClickIndex(V2Home2CardEntity clickedCard)
    {
        int index = -1;
        if (clickedCard != null && cardlist != null)
        {
            this.clickedCard = clickedCard;
            index = cardlist.indexOf(clickedCard);
            if (index != -1)
            {
                Log.i(TAG, "点击位置:" + index);
            }
        }

        return index;
    }

    /**
     * 刷新banner
     */
    public void refreshBanner(List<V2FocusEntity> list)
    {
        // An empty or null list leaves the current banners in place.
        if (EmptyHelper.isNotEmpty(list))
        {
            banners.clear();
            banners.addAll(list);
            convenientBanner.notifyDataSetChanged();
            // A single banner neither loops nor auto-turns; two or more loop and turn every 3000
            // ms.
            if (banners.size() == 1)
            {
                convenientBanner.setCanLoop(false);
                convenientBanner.stopTurning();
            }
            else
            {
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(3000);
            }
        }
    }

    /**
     * 
     * 刷新卡片列表 , 加载成功，如果是集合为空的情况，也要提示
     */
    public void refreshCard(List<V2Home2CardEntity> cardlist)
    {
        // An empty or null list hides the card area; any other list makes it visible and rebuilds
        // the card views.
        if (EmptyHelper.isNotEmpty(cardlist))
        {
            if (cardlist.size() == 0)
            {
                cardlistview.setVisibility(View.GONE);
            }

            if (cardlistview.getVisibility() != View.VISIBLE)
            {
                cardlistview.setVisibility(View.VISIBLE);
            }

            addCardList(cardlist);
        }
        else
        {
            cardlistview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.llt_add_card)
        {
            Intent intent = new Intent(getActivity(), V2CardsSelectActivity.class);
            // Opens card selection with request code 102 through mContext instead of the fragment.
            mContext.startActivityForResult(intent, 102);
            OperatingReportUtil.onEvent(getActivity(), "iLearning_new_home_add_card_click");
        }
    }

    /**
     * 适配屏幕
     */

    private void setPictureLayout()
    {

        ViewGroup.LayoutParams layoutParams2 = convenientBanner.getLayoutParams(); // 获取LayoutParams
        // This height is replaced a few lines below by 0.32 of the screen width, which is the
        // value that applies.
        layoutParams2.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
        convenientBanner.setLayoutParams(layoutParams2); // 设置Layout

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        convenientBanner.getLayoutParams().width = screenWidth;
        // For a 1080 px wide screen the banner becomes 1080 by 345 px.
        convenientBanner.getLayoutParams().height = (int)(screenWidth * 0.32f);

        int nWidth = dp2px(24);
        ViewGroup.LayoutParams layoutParamsLayouth = layout_h.getLayoutParams();
        // Adds 24 dp to the screen width and takes 0.4 of that, then 0.56 of the result. At 1080
        // px and density 3, (1080 + 72) * 0.224 gives 258 px.
        layoutParamsLayouth.height = (int)((screenWidth + nWidth) * 0.4f * 0.56f);

        ViewGroup.LayoutParams layoutParamsVpadvertisement = vp_advertisement.getLayoutParams();
        // The grid pager is half the screen width tall, for example 540 px on a 1080 px screen.
        layoutParamsVpadvertisement.height = (int)(screenWidth * 0.5f);
    }

    private int dp2px(float dpValue)
    {
        // Adds 0.5 and truncates to round to the nearest pixel; 24 dp at density 2.0 gives 48.5,
        // which becomes 48.
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    @Override
    public void onResume()
    {

        super.onResume();
        // Clears focus so the scroll view does not jump to a focused child when the page returns.
        srollView.clearFocus();

        refreshPage();
    }

    @Override
    public void onDestroyView()
    {

        super.onDestroyView();
        LogTools.i(TAG, "[onDestroyView] home ");

        if (cardlistview != null)
        {
            // Only children that are HomeCardView instances get their tabs and content released;
            // every child is then removed from the layout.
            final int count = cardlistview.getChildCount();

            for (int i = 0; i < count; i++)
            {
                View cardView = cardlistview.getChildAt(i);
                if (cardView instanceof HomeCardView)
                {
                    ((HomeCardView)cardView).refreshCardView();
                    ((HomeCardView)cardView).refreshTabs();
                    ((HomeCardView)cardView).removeAllViews();
                }
            }
            cardlistview.removeAllViews();
        }
        // Clears the static cache held by HomeCardView, which outlives this fragment's views.
        HomeCardView.clearCache();

        // Drops every pending message and the lazy-load runnable, so a queued pin, removal or
        // cache update cannot touch views that are being destroyed.
        mhandler.removeCallbacksAndMessages(null);
        if (convenientBanner != null)
        {
            convenientBanner.onDestroyView();
        }

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        FragmentFixBugUtils.resetChildManager(this);
    }

    /**
     * The selection itself is not applied here; setting the flag makes the next onResume reload
     * every section from the server.
     */
    public void onSelectCard(List<V2Home2CardEntity> selectedcards)
    {
        if (EmptyHelper.isEmpty(selectedcards))
        {
        }
        isNeedRefresh = true;
    }

    private void addCardList(List<V2Home2CardEntity> cardlist)
    {
        if (EmptyHelper.isNotEmpty(cardlist) && cardlistview != null)
        {
            toggleCardView(true);
            cardlistview.removeAllViews();
            for (int i = 0; i < cardlist.size(); i++)
            {
                V2Home2CardEntity cbg = cardlist.get(i);

                HomeCardViewII cardView = new HomeCardViewII(mContext);
                LogTools.e(TAG, "add cardview ,cardid:" + cbg.cardId);
                cardView.setCardEntity(cbg);
                /**
                 * 主页下拉菜单选择
                 */
                cardView.setOnCardMenuListener(new HomeCardViewII.onCardMenuListener()
                {
                    @Override
                    public void onClick(HomeCardViewII parent, View v, int popClickTag, V2Home2CardEntity mCardEntity)
                    {
                        // Remembers the view and, through getClickIndex, the entity, so the
                        // popup's later handler message knows which card to act on.
                        views = parent;
                        showPopupWindow(getClickIndex(mCardEntity));
                    }
                });
                /**
                 * 跳转到课程列表页
                 */
                cardView.setSelectCourseListerner(new HomeCardViewII.SelectCourseListerner()
                {
                    @Override
                    public void setSelectCourseListerner(V2Home2CardEntity mCardEntity)
                    {
                        ((V2MainActivity)getActivity()).switchFragment(1);
                    }
                });
                cardlistview.addView(cardView);
            }
        }
        else
        {
            toggleCardView(false);
        }
        // Ends the pull-to-refresh indicator whether or not any cards were added.
        srollView.notifyRefreshingSuccess();

    }

}
