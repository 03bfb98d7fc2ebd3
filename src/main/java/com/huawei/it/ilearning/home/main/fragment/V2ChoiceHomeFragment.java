/*
 * Builds a home screen fragment with a banner carousel, an icon pager with page dots, a "like"
 * block, a list of cards, and quote, new-upload and leaderboard sections. On lazy view creation it
 * sets up the views and, 100 ms later, asks a worker handler to read four cached payloads from
 * ACache while four server requests start at the same time. Cached payloads parsed on the worker
 * and responses parsed in the callback are posted to the UI handler, whose message codes route
 * each one to the matching set or refresh method. Every response body is also written back to the
 * cache on the worker thread, and four volatile hasCache flags decide whether a response replaces
 * what the cache already showed. A card's menu popup can move that card to the top or delete it;
 * the view list and cardlist change locally first and the server request follows.
 */
package com.huawei.it.ilearning.home.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.home.IMainFragment;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.V2MainActivity;
import com.huawei.it.ilearning.home.banner.ImageHolderView;
import com.huawei.it.ilearning.home.banner.entity.V2FocusEntity;
import com.huawei.it.ilearning.home.banner.service.BannerService;
import com.huawei.it.ilearning.home.main.V2CardsSelectActivity;
import com.huawei.it.ilearning.home.main.adapter.V2HomeAdvertisementListAdapter;
import com.huawei.it.ilearning.home.main.adapter.V2HomeFamousAdapter;
import com.huawei.it.ilearning.home.main.adapter.V2HomeLeaderboardAdapter;
import com.huawei.it.ilearning.home.main.adapter.V2HomeNewOnlineAdapter;
import com.huawei.it.ilearning.home.main.entity.V2FamousEntity;
import com.huawei.it.ilearning.home.main.entity.V2Home2CardEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeData;
import com.huawei.it.ilearning.home.main.entity.V2HomeLeaderboardEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeLike;
import com.huawei.it.ilearning.home.main.entity.V2HomeLikeItem;
import com.huawei.it.ilearning.home.main.entity.V2HomeSecondListEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeSecondListEntityItem;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.home.main.service.V2HomeService;
import com.huawei.it.ilearning.home.main.widget.CardoptPopupwindow;
import com.huawei.it.ilearning.home.main.widget.HomeCardView;
import com.huawei.it.ilearning.home.main.widget.HomeCardViewII;
import com.huawei.it.ilearning.home.main.widget.HomeClassViewPager;
import com.huawei.it.ilearning.home.main.widget.HomeLikeView;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.cache.ACache;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;
import com.huawei.it.ilearning.libray.widget.FocusCouseGridView;
import com.huawei.it.ilearning.libray.widget.ListViewInScrollView;
import com.huawei.it.ilearning.libray.widget.NoScrollGridView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：选课和淘课的的首页页面<br/>
 *
 */
public class V2ChoiceHomeFragment extends LazyFragment implements View.OnClickListener
{
    /**
     * Set through setSelectCardPositionListerner and called without a null check when a card's
     * select-course action fires, so it has to be set before any card can be tapped.
     */
    private SelectCardPositionListerner mSelectCardPositionListerner;

    /**
     * Raw JSON read from the card-list cache entry by loadDataFromChace and parsed there at once.
     */
    private String cards_str;

    /**
     * Raw JSON read from the banner cache entry by loadDataFromChace; this entry holds the whole
     * response envelope rather than just the list.
     */
    private String banners_str;

    private String id_2;

    private static final String TAG = "V2ChoiceHomeFragment";

    /**
     * Request codes tag each service call so the single shared callback can tell which response,
     * failure or finish it is handling; the values must stay distinct from one another.
     */
    private static final int REQUEST_CBG_GET_FOCUS_DATA = 1;

    private static final int REQUEST_CBG_GET_ADVERTISEMENT_DATA = 2; // 获取广告数据

    private static final int REQUEST_CBG_GET_PUBLIC_ANNOUNCEMENT_DATA = 3; // 获取公告数据

    private static final int REQUEST_HOME_GET_CARDLIST_DATA = 4; // 首页卡片数据

    private static final int REQUEST_CBG_GET_ZHIDING_TYPE_DATA = 5;

    private static final int REQUEST_CBG_GET_SHANCHU_TYPE_DATA = 6;

    private static final int REQUEST_HOME_LIKE_TYPE_DATA = 7;

    private static final int REQUEST_HOME_ADV_LIST_TYPE_DATA = 8;

    private static final int TIANJIA_TYPE = 1;

    private static final int SHANCHU_TYPE = 2;

    private static final int ZHIDING_TYPE = 3;

    /**
     * Static, so every instance shares it: onSelectCard sets it, and refreshPage on the next
     * resume reloads all sections once and then clears it.
     */
    public static boolean isNeedRefresh = false;

    private FocusCouseGridView advertisement;

    private RelativeLayout rela_advertisement;

    private HomeClassViewPager vp_advertisement;

    private LinearLayout dotViewGroup;

    /**
     * One dot per icon-pager page, built once by setDotsView; setDotBg ignores positions past its
     * length.
     */
    private ImageView[] dots;

    private ConvenientBanner convenientBanner;

    private TextView tvCardEmpty;

    /**
     * Card entities from the last card-list render; removeCard2Top and deleteCard edit it together
     * with the card views, and isCanclable counts it to keep at least one card.
     */
    private List<V2Home2CardEntity> cardlist;

    private LinearLayout cardlistview;

    /**
     * Card view whose menu was opened last; removeCard2Top and deleteCard act on it.
     */
    private HomeCardViewII views;

    private LinearLayout layout_like_ll;

    private LinearLayout button_add;

    private LinearLayout home_famous_ll;

    private ListViewInScrollView home_famous_lv;

    private LinearLayout home_leaderboard_ll;

    private ListViewInScrollView v2HomeLeaderboardlv;

    private LinearLayout layout_newoOnline_ll;

    private NoScrollGridView home_newOnline_gv;

    private TextView newOnline_more_tv;

    private CardoptPopupwindow pop;

    private V2HomeAdvertisementListAdapter mAdapter;

    /**
     * Stored as a side effect of getClickIndex when a card menu opens; it is the entity that
     * move-to-top and delete act on.
     */
    private V2Home2CardEntity clickedCard;

    private V2SubWebSitValidEntity entity;

    private PullToRefreshScrollView srollView;

    private static final int ADDCARD_REQUEST = 100;

    /**
     * Set by a tap on the change link so the next like response is shown even when the cached like
     * block already set hasCacheLike; cleared once that response is posted.
     */
    private boolean isOnClickUpdata;

    /**
     * Each call builds a new fragment; no instance is kept or reused.
     */
    public static V2ChoiceHomeFragment getInstance()
    {
        V2ChoiceHomeFragment sInstance = new V2ChoiceHomeFragment();
        return sInstance;
    }

    /**
     * Moves the view and its entity to index 0 at once, so the screen changes without waiting for
     * the server, then sends the top request; its success only logs.
     */
    private void removeCard2Top()
    {
        cardlistview.removeView(views);
        cardlistview.addView(views, 0);
        cardlist.remove(clickedCard);
        cardlist.add(0, clickedCard);
        V2HomeService.setTopCard(mContext, REQUEST_CBG_GET_ZHIDING_TYPE_DATA, callback, clickedCard.cardId);
    }

    /**
     * Builds the body {"card":[{"id":cardId,"status":"false"}]} before checking isCanclable; when
     * that check refuses, nothing is removed or sent.
     */
    private void deleteCard()
    {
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
        if (isCanclable())
        {
            // Held in a final local because views can be reassigned by another menu tap before the
            // slide-out ends, and the listener must hide and remove this card.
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
                public void onAnimationEnd(Animation animation)
                {
                    removedView.setVisibility(View.GONE);
                    // The card has left cardlist already; its view is removed after the
                    // slide-out ends, through the UI handler. The server call below is sent as
                    // soon as the animation starts.
                    getUIHandler().sendMessage(getUIHandler().obtainMessage(MSG_DELETE_CARD_AFTER_REMOVE, removedView));
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

            });
            V2HomeService.saveCard(mContext, REQUEST_CBG_GET_SHANCHU_TYPE_DATA, callback, obj2);
        }
    }

    public static V2ChoiceHomeFragment newInstance(V2SubWebSitValidEntity entity)
    {
        V2ChoiceHomeFragment sInstance = new V2ChoiceHomeFragment();
        return sInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: both handlers must exist before the first message is sent,
     * setContentView must come before findLoadingView and initView, and fillDataToView creates
     * mCache before the worker reads it.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState)
    {
        super.onCreateViewLazy(savedInstanceState);
        initWorkHandler(getClass().getSimpleName());
        initUIHandler();
        setContentView(R.layout.v2_home_fragment_iii);
        findLoadingView(getContentView());
        // Queued rather than called directly; handleUIMessage turns MSG_BEGIN_LOADCACHE into
        // beginLoading.
        getUIHandler().sendEmptyMessage(MSG_BEGIN_LOADCACHE);
        initView(getContentView());
        initListerner();
        fillDataToView();
        // Cache read and network load start 100 ms later; onDestroyViewLazy removes this runnable
        // if the view goes away first.
        getUIHandler().postDelayed(load, 100);
    }

    /**
     * 首页静态数据UI数据
     */
    private List<V2HomeLikeItem> v2HomeOnLineData;

    private V2HomeNewOnlineAdapter v2HomeNewOnlineAdapter;

    private V2HomeLeaderboardAdapter mV2HomeLeaderboardAdapter;

    /**
     * Backing list of the leaderboard adapter, refilled in place by setTopRankCourse.
     */
    private List<V2HomeLeaderboardEntity> mV2HomeLeaderboardList;

    private TextView you_like;

    private TextView you_like_change_tv;

    /**
     * Message codes for the UI handler; the worker-handler codes start at 100. The two handlers
     * dispatch in separate methods, so values only need to differ within one handler.
     */
    private final int MSG_MOVE_CARD_TO_TOP = 0;

    private final int MSG_DELETE_CARD = 1;

    private final int MSG_DELETE_CARD_AFTER_REMOVE = 2;

    private final int MSG_BEGIN_LOADCACHE = 5;

    private final int MSG_END_LOADCACHE = 6;

    private final int MSG_LOADCACHE_BANNER = 7;

    private final int MSG_LOADCACHE_MODEL = 8;

    private final int MSG_LOADCACHE_LIKE = 9;

    private final int MSG_LOADCACHE_CARD = 10;

    private final int MSG_WORK_LOAD_CACHE = 100;

    private final int MSG_WORK_PUT_BANNER_CACHE = 101;

    private final int MSG_WORK_PUT_MODEL_CACHE = 102;

    private final int MSG_WORK_PUT_LIKE_CACHE = 103;

    private final int MSG_WORK_PUT_CARD_CACHE = 104;

    /**
     * Created in fillDataToView, so it is null until the view has been built.
     */
    private ACache mCache;

    private HomeLikeView homeView;

    /**
     * Copy of the items in the like view; a tapped position is looked up here to get the course
     * id.
     */
    private List<V2HomeLikeItem> hList;

    private LinearLayout homelike_ll;

    private V2HomeFamousAdapter mV2HomeFamousAdapter;

    private List<V2FamousEntity> mHomePageList;

    private int refreshCount;

    /**
     * Placeholder width until setPictureLayout reads the real display width.
     */
    private int screenWidth = 720;

    /**
     * Queues the cache read on the worker thread and starts the four requests at once, so the two
     * run at the same time; the hasCache flags set by loadDataFromChace decide which later
     * responses are still rendered.
     */
    Runnable load = new Runnable()
    {
        public void run()
        {
            getWorkHandler().sendEmptyMessage(MSG_WORK_LOAD_CACHE);
            beginLoadDataFromService(0);
        }
    };

    /**
     * Runs the startup cache read and every cache write of a response body off the UI thread. Each
     * write stores String.valueOf(msg.obj), so the body text is saved exactly as the callback
     * received it.
     */
    @Override
    public void handleWorkerMessage(Message msg)
    {
        super.handleWorkerMessage(msg);
        int what = msg.what;
        if (what == MSG_WORK_LOAD_CACHE)
        {
            loadDataFromChace();
        }
        else if (what == MSG_WORK_PUT_CARD_CACHE)
        {
            mCache.put(CACHE_KEY_CARDLIST, String.valueOf(msg.obj));
        }
        else if (what == MSG_WORK_PUT_BANNER_CACHE)
        {
            mCache.put(CACHE_KEY_BANNER_LIST, String.valueOf(msg.obj));
        }
        else if (what == MSG_WORK_PUT_LIKE_CACHE)
        {
            mCache.put(CACHE_KEY_HOME_LIKE, String.valueOf(msg.obj));
        }
        else if (what == MSG_WORK_PUT_MODEL_CACHE)
        {
            mCache.put(CACHE_KEY_HOME_SECONDLIST_ENTITY, String.valueOf(msg.obj));
        }
    }

    /**
     * Renders cached payloads posted by the worker and parsed responses posted by the callback,
     * and runs the card menu actions; each what code implies the type of msg.obj that the branch
     * casts it to.
     */
    @Override
    public void handleUIMessage(Message msg)
    {
        super.handleUIMessage(msg);
        int what = msg.what;
        if (what == MSG_BEGIN_LOADCACHE)
        {
            beginLoading();
        }
        else if (what == MSG_END_LOADCACHE)
        {
            onLoadingComplete();
        }
        else if (what == MSG_LOADCACHE_BANNER)
        {
            // The sender posts a List<V2FocusEntity> under this code, so the unchecked cast holds
            // as long as senders keep that pairing.
            refreshBanner((List<V2FocusEntity>) msg.obj);
        }
        else if (what == MSG_LOADCACHE_MODEL)
        {
            setAdavertisementData((V2HomeSecondListEntity) msg.obj);
        }
        else if (what == MSG_LOADCACHE_LIKE)
        {
            setHomeLikeData((V2HomeLike) msg.obj);
        }
        else if (what == MSG_LOADCACHE_CARD)
        {
            setHomeData((V2HomeData) msg.obj);
        }
        else if (what == MSG_MOVE_CARD_TO_TOP)
        {
            removeCard2Top();
        }
        else if (what == MSG_DELETE_CARD)
        {
            deleteCard();
        }
        else if (what == MSG_DELETE_CARD_AFTER_REMOVE)
        {
            cardlistview.removeView((View) msg.obj);
        }
    }

    /**
     * Reads four entries; each that is present and parses sets its hasCache flag and posts a
     * render message. Parse errors are only logged, and that section then waits for the network.
     * Returns true and ends loading only when all four were found; for example, cached banner,
     * cards and icons without a like entry give false, and the loading view stays until a response
     * ends it.
     */
    private boolean loadDataFromChace()
    {
        banners_str = mCache.getAsString(CACHE_KEY_BANNER_LIST);
        cards_str = mCache.getAsString(CACHE_KEY_CARDLIST);
        if (EmptyHelper.isNotEmpty(banners_str))
        {
            ResultEntity re = new ResultEntity();
            try
            {
                // The banner entry holds the full response envelope, so it is parsed into a
                // ResultEntity and the list is taken from its data; the other three entries are
                // parsed straight into their entity classes with fastjson.
                JSONUtils.parseObject(banners_str, re);
                if (re != null)
                {
                    List<V2FocusEntity> list = re.getListForData(V2FocusEntity.class);
                    if (list != null)
                    {
                        hasCacheBanner = true;
                        getUIHandler().sendMessage(getUIHandler().obtainMessage(MSG_LOADCACHE_BANNER, list));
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
            try
            {
                V2HomeData mV2HomeData = JSON.parseObject(cards_str, V2HomeData.class);
                if (mV2HomeData != null)
                {
                    hasCacheCard = true;
                    getUIHandler().sendMessage(getUIHandler().obtainMessage(MSG_LOADCACHE_CARD, mV2HomeData));
                }
            }
            catch (com.alibaba.fastjson.JSONException e)
            {
                LogTools.i(TAG, "Cache has error ");
            }
        }
        String homeLikeResult = mCache.getAsString(CACHE_KEY_HOME_LIKE);
        try
        {
            V2HomeLike mV2HomeLike = JSON.parseObject(homeLikeResult, V2HomeLike.class);
            if (mV2HomeLike != null)
            {
                hasCacheLike = true;
                getUIHandler().sendMessage(getUIHandler().obtainMessage(MSG_LOADCACHE_LIKE, mV2HomeLike));
            }
        }
        catch (com.alibaba.fastjson.JSONException e)
        {
            LogTools.i(TAG, "Cache has error ");
        }
        String modelResult = mCache.getAsString(CACHE_KEY_HOME_SECONDLIST_ENTITY);
        try
        {
            V2HomeSecondListEntity mV2HomeSecondListEntity = JSON.parseObject(modelResult, V2HomeSecondListEntity.class);
            if (mV2HomeSecondListEntity != null)
            {
                hasCacheModel = true;
                getUIHandler().sendMessage(getUIHandler().obtainMessage(MSG_LOADCACHE_MODEL, mV2HomeSecondListEntity));
            }
        }
        catch (com.alibaba.fastjson.JSONException e)
        {
            LogTools.i(TAG, "Cache has error ");
        }
        // Loading is ended only when all four sections came from cache; otherwise the network
        // callbacks end it.
        boolean result = hasCacheModel && hasCacheBanner && hasCacheLike && hasCacheCard;
        if (result)
        {
            getUIHandler().sendEmptyMessage(MSG_END_LOADCACHE);
        }
        return result;

    }

    /**
     * Each list-backed adapter gets a list created here, and later setters clear and refill those
     * same lists so the adapters stay bound to them. buildView(null) sets up the icon pager before
     * any data exists.
     */
    private void initView(View view)
    {
        dotViewGroup = (LinearLayout) view.findViewById(R.id.dotsviewGroup);
        srollView = (PullToRefreshScrollView) view.findViewById(R.id.srollView);
        button_add = (LinearLayout) view.findViewById(R.id.llt_add_card);

        you_like = (TextView) view.findViewById(R.id.you_like);

        button_add.setOnClickListener(this);
        vp_advertisement = (HomeClassViewPager) view.findViewById(R.id.vp_advertisement);
        vp_advertisement.buildView(null);

        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);

        tvCardEmpty = (TextView) view.findViewById(R.id.tvCardEmpty);
        cardlistview = (LinearLayout) view.findViewById(R.id.cardLayout);

        layout_like_ll = (LinearLayout) view.findViewById(R.id.layout_like_ll);
        hList = new ArrayList<V2HomeLikeItem>();
        homelike_ll = (LinearLayout) view.findViewById(R.id.homelike_ll);

        you_like_change_tv = (TextView) view.findViewById(R.id.you_like_change_tv);

        home_famous_ll = (LinearLayout) view.findViewById(R.id.home_famous_ll);
        home_famous_lv = (ListViewInScrollView) view.findViewById(R.id.home_famous_lv);
        mHomePageList = new ArrayList<V2FamousEntity>();
        mV2HomeFamousAdapter = new V2HomeFamousAdapter(getActivity(), mHomePageList);
        home_famous_lv.setAdapter(mV2HomeFamousAdapter);

        layout_newoOnline_ll = (LinearLayout) view.findViewById(R.id.layout_newoOnline_ll);
        newOnline_more_tv = (TextView) view.findViewById(R.id.newoOnline_more);
        home_newOnline_gv = (NoScrollGridView) view.findViewById(R.id.home_newOnline_gv);
        v2HomeOnLineData = new ArrayList<V2HomeLikeItem>();
        v2HomeNewOnlineAdapter = new V2HomeNewOnlineAdapter(getActivity(), v2HomeOnLineData);
        home_newOnline_gv.setAdapter(v2HomeNewOnlineAdapter);

        home_leaderboard_ll = (LinearLayout) view.findViewById(R.id.home_leaderboard_ll);
        v2HomeLeaderboardlv = (ListViewInScrollView) view.findViewById(R.id.home_leaderboard_lv);
        mV2HomeLeaderboardList = new ArrayList<V2HomeLeaderboardEntity>();
        mV2HomeLeaderboardAdapter = new V2HomeLeaderboardAdapter(getActivity(), mV2HomeLeaderboardList);
        v2HomeLeaderboardlv.setAdapter(mV2HomeLeaderboardAdapter);
        // Must run after convenientBanner and vp_advertisement are found, because it resizes both.
        setPictureLayout();

        // 禁止 listview scrollview 的焦点
        home_famous_lv.setFocusable(false);
        home_newOnline_gv.setFocusable(false);
        v2HomeLeaderboardlv.setFocusable(false);

        // 让 scrollview 置顶
        srollView.smoothScrollTo(0, 0);
    }

    private void initListerner()
    {

        // Pull-to-refresh reloads all four sections, exactly like the first load.
        srollView.setRefreshListener(new PullToRefreshScrollView.RefreshListenBack()
        {

            @Override
            public void onRefreshing()
            {
                beginLoadDataFromService(0);
            }
        });

        srollView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Forwards each touch to the scroll view's own onTouch and returns false, so the
                // event is not consumed and normal scrolling still runs.
                srollView.onTouch(v, event);
                return false;
            }
        });

        you_like_change_tv.setOnClickListener(this);

        home_newOnline_gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long mL)
            {
                // The position indexes v2HomeOnLineData directly, which holds the same items in
                // the same order as the grid adapter.
                JumpToCourseDetails(v2HomeOnLineData.get(position).getCourseId());
            }
        });

        v2HomeLeaderboardlv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long mL)
            {
                JumpToCourseDetails(mV2HomeLeaderboardList.get(position).getCourseId());
            }
        });

        newOnline_more_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View mView)
            {
                // Opens the course list through an implicit intent action string, so an activity
                // must declare that action for the call to resolve.
                Intent intent = new Intent("com.huawei.it.ilearning.home.course.NewCourseListActivity1");
                intent.putExtra("isFromWhere", "isfromhomenew");
                intent.putExtra("isNewOnlineMore", true);
                mContext.startActivity(intent);
                OperatingReportUtil.onEvent(mContext, "iLearning_new_course_list_click");
            }
        });

        home_famous_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long mL)
            {
                // An entry with no title URL shows a toast instead of opening anything.
                if (!TextUtils.isEmpty(mHomePageList.get(position).getTitleUrl()))
                {
                    V2OpenResourseHelper.gotoResourceDetailCBG(mContext, mHomePageList.get(position).getTitleUrl());
                }
                else
                {
                    ToastUtils.toastShort(mContext, mContext.getString(R.string.home_famous_msg));
                }
            }
        });

        vp_advertisement.setSelectCBGPositionListener(new SelectCBGPositionListener()
        {

            @Override
            public void callBackCBGId(String CBGId)
            {
                // Passes the chosen id on only when the host implements IMainFragment and its home
                // fragment is a V2ThirdHomeFragment; in any other case the callback does nothing.
                if (getActivity() != null && getActivity() instanceof IMainFragment)
                {
                    Fragment home = ((IMainFragment) getActivity()).getHomeFragment();
                    if (home != null && home instanceof V2ThirdHomeFragment)
                    {
                        ((V2ThirdHomeFragment) home).setSelectCBGShow(CBGId);
                    }
                }
            }

        });
    }

    /**
     * 跳转课程详情
     */
    private void JumpToCourseDetails(String courseId)
    {
        // A null or empty id does nothing. A non-empty id goes through Integer.parseInt and is
        // sent as an int extra, so it must be a decimal integer string.
        if (!TextUtils.isEmpty(courseId))
        {
            Intent intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
            intent.putExtra("courseId", Integer.parseInt(courseId));
            getActivity().startActivity(intent);
            OperatingReportUtil.onEvent(getActivity(), "iLearning_new_course_detail_click");
        }
    }

    /**
     * Looks only at the in-memory banners and cardlist from earlier renders, not at ACache.
     * Returns true if either holds items, and ends loading in that case.
     */
    private boolean readFromCache()
    {
        LogTools.i(TAG, " home read from cache cardlist:" + cardlist + banners);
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
     * Clearing all four makes each response of the next round render, unless the worker's cache
     * read sets a flag again first.
     */
    private void resetAllCacheFlag()
    {
        hasCacheBanner = false;
        hasCacheCard = false;
        hasCacheModel = false;
        hasCacheLike = false;
    }

    public void loadDataWithLoading()
    {
        beginLoadDataFromService(0);
    }

    /**
     * Reloads only when isNeedRefresh is set; clearing it after the call keeps later resumes from
     * reloading again.
     */
    public void refreshPage()
    {
        if (isNeedRefresh)
        {
            beginLoadDataFromService(0);
            isNeedRefresh = false;
        }

    }

    public void refresData()
    {
        beginLoadDataFromService(0);
    }

    /**
     * Keys into ACache for the string entries; renaming one leaves data stored under the old key
     * unread.
     */
    final String CACHE_KEY_CARDLIST = "cardlist";

    final String CACHE_KEY_BANNER_LIST = "bannerlisturl";

    final String CACHE_KEY_HOME_LIKE = "V2_Home_Like";

    final String CACHE_KEY_HOME_SECONDLIST_ENTITY = "V2_Home_SecondList_Entity";

    /**
     * Written on the worker thread and reset or read on other threads; volatile makes each write
     * visible to those threads.
     */
    private volatile boolean hasCacheBanner = false;

    private volatile boolean hasCacheCard = false;

    private volatile boolean hasCacheLike = false;

    private volatile boolean hasCacheModel = false;

    /**
     * Hands the banners list itself to the carousel; refreshBanner later changes that same list
     * and calls notifyDataSetChanged, so banners must never be reassigned. It starts turning every
     * 5000 ms with looping off, and refreshBanner changes both once data arrives.
     */
    @Override
    public void fillDataToView()
    {
        mCache = ACache.get(mContext);
        convenientBanner
                .setPages(new CBViewHolderCreator<ImageHolderView>()
                {
                    @Override
                    public ImageHolderView createHolder()
                    {
                        return new ImageHolderView();
                    }
                }, banners)
                .setPageIndicator(new int[]{R.drawable.foucse_nor, R.drawable.foucse_sel})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(5000)
                .setOnItemClickListener(onBannerItemClick);
        convenientBanner.setCanLoop(false);
    }

    /**
     * One handler for every request code; the code passed back tells the branches apart.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra()
    {
        @Override
        public void onSuccess(int requestCode, ResultEntity re)
        {
            // Ignored once the fragment is detached. The banner list renders here only when the
            // cache did not supply it, and any non-null result ends loading.
            if (re != null)
            {
                if (isDetached())
                {
                    LogTools.e(TAG, "fragment is detached .can't ");
                }
                else
                {
                    if (requestCode == REQUEST_CBG_GET_FOCUS_DATA)
                    {
                        if (!hasCacheBanner)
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
                    }
                    else if (requestCode == REQUEST_CBG_GET_ZHIDING_TYPE_DATA)
                    {
                        LogTools.d("V2ChoiceHomeFragment ---置顶了----");
                    }
                    else if (requestCode == REQUEST_CBG_GET_SHANCHU_TYPE_DATA)
                    {
                        LogTools.d("V2ChoiceHomeFragment ---移除了-----");
                    }
                    else if (requestCode == REQUEST_HOME_LIKE_TYPE_DATA)
                    {
                        LogTools.d("V2ChoiceHomeFragment ---猜你喜欢-----");
                    }
                    onLoadingComplete();
                }

            }

        }

        // Receives the raw body. Card, banner, like and icon bodies are always cached; cards, like
        // and icons render from here only when the cache did not already show them, and banner
        // rendering happens in the other overload.
        @Override
        public void onSuccess(int requestCode, String jsonResult)
        {
            super.onSuccess(requestCode, jsonResult);
            if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA)
            {
                getWorkHandler().sendMessage(
                        getWorkHandler().obtainMessage(MSG_WORK_PUT_CARD_CACHE,
                                jsonResult));
                // Parsed on the callback thread and then handed to the UI handler for rendering.
                V2HomeData mV2HomeData = JSON.parseObject(jsonResult, V2HomeData.class);
                if (mV2HomeData != null && !hasCacheCard)
                {
                    getUIHandler().sendMessage(
                            getUIHandler().obtainMessage(MSG_LOADCACHE_CARD, mV2HomeData));
                }

            }
            else if (requestCode == REQUEST_CBG_GET_FOCUS_DATA)
            {
                getWorkHandler().sendMessage(
                        getWorkHandler().obtainMessage(MSG_WORK_PUT_BANNER_CACHE,
                                jsonResult));

            }
            else if (requestCode == REQUEST_HOME_LIKE_TYPE_DATA)
            {
                getWorkHandler().sendMessage(
                        getWorkHandler().obtainMessage(MSG_WORK_PUT_LIKE_CACHE,
                                jsonResult));
                // A change-link tap forces the new like list onto the screen even though the
                // cached block was already shown.
                if (!hasCacheLike || isOnClickUpdata)
                {
                    V2HomeLike mV2HomeLike = JSON.parseObject(jsonResult, V2HomeLike.class);
                    getUIHandler().sendMessage(
                            getUIHandler().obtainMessage(MSG_LOADCACHE_LIKE, mV2HomeLike));
                    isOnClickUpdata = false;
                }

            }
            else if (requestCode == REQUEST_HOME_ADV_LIST_TYPE_DATA)
            {
                getWorkHandler().sendMessage(
                        getWorkHandler().obtainMessage(MSG_WORK_PUT_MODEL_CACHE,
                                jsonResult));
                if (!hasCacheModel)
                {
                    V2HomeSecondListEntity mV2HomeSecondListEntity = JSON.parseObject(jsonResult,
                            V2HomeSecondListEntity.class);
                    getUIHandler().sendMessage(
                            getUIHandler().obtainMessage(MSG_LOADCACHE_MODEL, mV2HomeSecondListEntity));
                }

            }

        }

        @Override
        public void onFinish(int requestCode)
        {

            // Like-request completions do not finish the pull-to-refresh indicator; the other
            // three requests do, and a change-link tap sends only a like request.
            if (REQUEST_HOME_LIKE_TYPE_DATA != requestCode)
            {
                srollView.notifyRefreshingSuccess();
            }
            // The add-card button is revealed once any request finishes, whether it succeeded or
            // failed.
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
            // The three listed error codes show the network-exception view; for any other code, a
            // failed like request hides the like section, and the other requests change nothing.
            switch (errorCode)
            {
                case 10009:
                case 10011:
                case 10013:
                    showNetWorkException();
                    break;
                default:
                    switch (requestCode)
                    {
                        case REQUEST_CBG_GET_ZHIDING_TYPE_DATA:

                            break;
                        case REQUEST_CBG_GET_SHANCHU_TYPE_DATA:

                            break;
                        case REQUEST_HOME_LIKE_TYPE_DATA:
                            layout_like_ll.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    break;
            }

            // A card-list failure calls toggleCardView(false) whichever error code came back.
            if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA)
            {
                toggleCardView(false);
            }

        }

        @Override
        public void onNoNetWork(int requestCode)
        {
            // Falls back first to the in-memory lists through handlerNetWorkException, then
            // renders like and icon data from object entries in ACache when present; these entries
            // are read with getAsObject under their own keys, apart from the string entries.
            super.onNoNetWork(requestCode);
            handlerNetWorkException();
            if (mCache != null)
            {
                V2HomeLike mV2HomeLike = (V2HomeLike) mCache.getAsObject("mV2HomeLike");
                if (mV2HomeLike != null)
                {
                    setHomeLikeData(mV2HomeLike);
                }
                V2HomeSecondListEntity mV2HomeSecondListEntity = (V2HomeSecondListEntity) mCache
                        .getAsObject("mV2HomeSecondListEntity");
                if (mV2HomeSecondListEntity != null)
                {
                    setAdavertisementData(mV2HomeSecondListEntity);
                }
            }

        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg)
        {
            // Only card-list errors are handled: if banners or cards are already in memory they
            // stay on screen; otherwise the no-data view shows the havenothingdata text and the
            // other empty view is hidden.
            super.onInterfaceDataError(requestCode, errorCode, msg);

            //加载卡片信息 从缓存拿
            if (requestCode == REQUEST_HOME_GET_CARDLIST_DATA)
            {
                if (readFromCache() == true)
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
    };

    /**
     * Shared with convenientBanner through setPages; it is changed only in place.
     */
    List<V2FocusEntity> banners = new ArrayList<V2FocusEntity>();

    private OnItemClickListener<V2FocusEntity> onBannerItemClick = new OnItemClickListener<V2FocusEntity>()
    {
        @Override
        public void onItemClick(int position, V2FocusEntity data)
        {
            // An item without a resource link does nothing when tapped.
            if (data.resourceLink != null)
            {
                // 跳转布局
                V2OpenResourseHelper.gotoResourceDetailCBG(mContext, data.resourceLink);
            }

        }
    };

    @Override
    public void beginLoadDataFromService(int i)
    {
        // Shows loading, clears the cache flags so the new responses render, then fires the
        // banner, card, like and icon requests; each answer returns to callback under its request
        // code.
        beginLoading();
        resetAllCacheFlag();
        BannerService.getFocusData(mContext, REQUEST_CBG_GET_FOCUS_DATA, callback, 1, Language.getLanguage(), 1, "");
        V2HomeService.findIndexTagList(mContext, REQUEST_HOME_GET_CARDLIST_DATA, callback);
        // The change link sends the same like request with 1 instead of 0 as the last argument.
        V2HomeService.findCourseListIsLikeOrder(mContext, REQUEST_HOME_LIKE_TYPE_DATA, callback, 1, 5, 0);
        V2HomeService.getMobileIconList(mContext, REQUEST_HOME_ADV_LIST_TYPE_DATA, callback);
    }

    /**
     * One card-list response fills four sections. getData() must be non-null, since each setter
     * calls it without a check.
     */
    private void setHomeData(V2HomeData mV2HomeData)
    {
        setHomeFamousData(mV2HomeData);

        setLastUploadCourseData(mV2HomeData);

        setTopRankCourse(mV2HomeData);

        // The field is replaced by the response's list, which removeCard2Top and deleteCard then
        // edit.
        cardlist = mV2HomeData.getData().getCardList();
        refreshCard(cardlist);
    }

    /**
     * 排行榜
     */
    private void setTopRankCourse(V2HomeData mV2HomeData)
    {
        // Shows every ranked course with no cap; a null or empty list hides the section.
        if (mV2HomeData.getData().getTopRankCourseList() != null
                && mV2HomeData.getData().getTopRankCourseList().size() > 0)
        {
            home_leaderboard_ll.setVisibility(View.VISIBLE);
            mV2HomeLeaderboardList.clear();
            mV2HomeLeaderboardList.addAll(mV2HomeData.getData().getTopRankCourseList());
            mV2HomeLeaderboardAdapter.notifyDataSetChanged();
        }
        else
        {
            home_leaderboard_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 最新上传
     */
    private void setLastUploadCourseData(V2HomeData mV2HomeData)
    {
        // Caps the grid at four items: seven uploads give the first four via subList(0, 4), while
        // three give all three.
        if (mV2HomeData.getData().getLastUploadCourseList() != null
                && mV2HomeData.getData().getLastUploadCourseList().size() > 0)
        {
            layout_newoOnline_ll.setVisibility(View.VISIBLE);

            v2HomeOnLineData.clear();

            if (mV2HomeData.getData().getLastUploadCourseList().size() > 4)
            {
                v2HomeOnLineData.addAll(mV2HomeData.getData().getLastUploadCourseList().subList(0, 4));
            }
            else
            {
                v2HomeOnLineData.addAll(mV2HomeData.getData().getLastUploadCourseList());
            }
            v2HomeNewOnlineAdapter.notifyDataSetChanged();
        }
        else
        {
            layout_newoOnline_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 名人名言
     */
    private void setHomeFamousData(V2HomeData mV2HomeData)
    {
        // Entries whose isShow equals "0" in any case are dropped; a null isShow is kept because
        // "0".equalsIgnoreCase(null) is false. For example, three entries with one "0" show two,
        // and all "0" hides the section.
        if (mV2HomeData.getData().getHomePageList() != null && mV2HomeData.getData().getHomePageList().size() > 0)
        {
            home_famous_ll.setVisibility(View.VISIBLE);
            mHomePageList.clear();

            for (V2FamousEntity tempdata : mV2HomeData.getData().getHomePageList())
            {
                if (!"0".equalsIgnoreCase(tempdata.getIsShow()))
                {
                    mHomePageList.add(tempdata);
                }
            }

            if (mHomePageList.size() > 0)
            {
                mV2HomeFamousAdapter.notifyDataSetChanged();
            }
            else
            {
                home_famous_ll.setVisibility(View.GONE);
            }
        }
        else
        {
            home_famous_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否包含某些子字符串
     *
     * @return
     */
    private boolean containsAny(String str, String searchChars)
    {
        // A plain substring test of searchChars, not a match on any single character; a null or
        // empty str gives false.
        if (TextUtils.isEmpty(str))
        {
            return false;
        }
        return str.contains(searchChars);
    }

    private void setAdavertisementData(V2HomeSecondListEntity mV2HomeSecondListEntity)
    {
        // Moves the manager icon to the end before the pages are built, so it lands on the last
        // page. Dots are created only while dotViewGroup is empty and there is more than one page;
        // later calls only show or hide them.
        if (mV2HomeSecondListEntity != null && mV2HomeSecondListEntity.getData() != null)
        {
            changeManagerIconToEnd(mV2HomeSecondListEntity.getData());
            if (mV2HomeSecondListEntity.getData() != null && mV2HomeSecondListEntity.getData() != null)
            {
                vp_advertisement.buildView(mV2HomeSecondListEntity.getData());
                if (vp_advertisement.getPageCount() > 1)
                {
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
    }

    /**
     * Changes the given list in place.
     */
    private void changeManagerIconToEnd(List<V2HomeSecondListEntityItem> mV2HomeSecondListEntity)
    {
        //管理员图标取到并将其置为最后一项.
        V2HomeSecondListEntityItem managerIcon = null;
        // Removes matches through the iterator, which avoids ConcurrentModificationException; the
        // last item matched is appended after the loop.
        for (Iterator<V2HomeSecondListEntityItem> it = mV2HomeSecondListEntity.iterator(); it.hasNext(); )
        {
            V2HomeSecondListEntityItem tempdata = it.next();
            if (containsAny(tempdata.getIconName(), mContext.getString(R.string.home_icon))
                    || containsAny(tempdata.getLinkUrl(), "/manage"))
            {
                managerIcon = tempdata;
                it.remove();
            }
        }
        if (managerIcon != null)
        {
            // Adding at index size() appends, so the item becomes the final entry.
            mV2HomeSecondListEntity.add(mV2HomeSecondListEntity.size(), managerIcon);
        }
    }

    /**
     * 设置引导圆点状态
     */
    public void setDotBg(int position, boolean isSelected)
    {
        // Does nothing before setDotsView has created the dots, or for a position past their
        // number.
        if (dots != null)
        {
            if (position < dots.length)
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
    }

    /**
     * 设置导航圆点
     */
    private void setDotsView(int pageCount)
    {
        // The 15 left margin is in raw pixels, not dp. The first dot starts selected to match the
        // first page.
        dots = new ImageView[pageCount];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(15, 0, 0, 0);
        for (int i = 0; i < pageCount; i++)
        {
            ImageView tempImg = new ImageView(mContext);
            tempImg.setLayoutParams(params);
            dots[i] = tempImg;
            if (i == 0)
            {
                setDotBg(i, true);
            }
            else
            {
                setDotBg(i, false);
            }
            dotViewGroup.addView(dots[i], i);
        }

        // Registered once with the dots, so this listener follows the same dot array.
        vp_advertisement.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Each dot is set on and then, unless it is the selected page, set off again, so
                // only the selected page's dot ends up on.
                if (dots != null)
                {
                    if (position < dots.length)
                    {
                        for (int i = 0; i < dots.length; i++)
                        {
                            setDotBg(i, true);
                            if (i == position)
                            {
                                continue;
                            }
                            setDotBg(i, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private void setHomeLikeData(V2HomeLike mV2HomeLike)
    {
        // Fewer than five items hide the whole section; for example, four liked courses leave it
        // GONE.
        if (mV2HomeLike != null && mV2HomeLike.getData() != null && mV2HomeLike.getData().size() >= 5)
        {
            layout_like_ll.setVisibility(View.VISIBLE);
            LogTools.d("V2ChoiceHomeFragment ---猜你喜欢2-----" + mV2HomeLike.toString());
            if (mV2HomeLike.getData() != null)
            {
                setHomeLikeData(mV2HomeLike.getData());
            }
        }
        else
        {
            layout_like_ll.setVisibility(View.GONE);
        }
    }

    private void setHomeLikeData(List<V2HomeLikeItem> list)
    {
        // Rebuilds the HomeLikeView from scratch on each call and refreshes hList, so taps map to
        // the list now shown.
        if (hList != null && EmptyHelper.isNotEmpty(list))
        {

            homelike_ll.removeAllViews();
            hList.clear();
            hList.addAll(list);
            homeView = new HomeLikeView(mContext, list);
            homelike_ll.addView(homeView);
            homeView.setOnItemClickListener(new HomeLikeView.OnItemClickListener()
            {
                @Override
                public void onClick(View v, int position)
                {
                    if (hList != null && hList.size() > 0)
                    {
                        // The position is used as given; the check only guards against an empty
                        // hList.
                        V2HomeLikeItem mV2HomeLikeItem = hList.get(position);
                        JumpToCourseDetails(mV2HomeLikeItem.getCourseId());
                    }

                }
            });
        }
    }

    private void handlerNetWorkException()
    {
        // In-memory data from an earlier render stays on screen; only without it is the
        // network-exception view shown.
        if (readFromCache() == true)
        {
            LogTools.i(TAG, "read from cache");
            onLoadingComplete();
        }
        else
        {
            showNetWorkException();
        }
    }

    /**
     * The error view's retry action reloads all four sections.
     */
    @Override
    public void onRequestExceptionTry()
    {
        super.onRequestExceptionTry();
        beginLoadDataFromService(0);
    }

    @Override
    public void onNetworkDisableTry()
    {
        super.onNetworkDisableTry();
        beginLoadDataFromService(0);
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

    public void refreshBanner(List<V2FocusEntity> list)
    {
        // A null or empty list is ignored, so the previous banners stay. One banner stops looping,
        // auto-turning and page points; two or more loop and turn every 3000 ms.
        if (EmptyHelper.isNotEmpty(list))
        {
            banners.clear();
            banners.addAll(list);
            if (banners.size() == 1)
            {
                convenientBanner.setCanLoop(false);
                convenientBanner.stopTurning();
                convenientBanner.setPointViewVisible(false);
            }
            else
            {
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(3000);
                convenientBanner.setPointViewVisible(true);
            }
            convenientBanner.notifyDataSetChanged();
        }
    }

    public void refreshCard(List<V2Home2CardEntity> cardlist)
    {
        // A null or empty list hides the card area; otherwise the area is made visible before the
        // card views are rebuilt.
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


    /**
     * 根据比例缩放图布局大小
     */
    private void setPictureLayout()
    {
        // The dp_150 height set first is overwritten just below. The banner becomes screen width
        // by width × 0.44074073, e.g. 1080 px wide gives height 476; the icon pager is half the
        // width, e.g. 540.
        ViewGroup.LayoutParams layoutParams2 = convenientBanner.getLayoutParams();
        layoutParams2.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
        convenientBanner.setLayoutParams(layoutParams2);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        convenientBanner.getLayoutParams().width = screenWidth;
        convenientBanner.getLayoutParams().height = (int) (screenWidth * 0.44074073f);

        ViewGroup.LayoutParams layoutParamsVpadvertisement = vp_advertisement.getLayoutParams();
        layoutParamsVpadvertisement.height = (int) (screenWidth * 240f / 480f);
    }

    private int dp2px(float dpValue)
    {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 28.
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void addCardList(final List<V2Home2CardEntity> cardlist)
    {
        // Rebuilds every card view from scratch. An entity whose pf list is null or empty gets no
        // view, so the container can hold fewer views than cardlist has entities.
        if (EmptyHelper.isNotEmpty(cardlist) && cardlistview != null)
        {
            toggleCardView(true);
            cardlistview.removeAllViews();
            for (int i = 0; i < cardlist.size(); i++)
            {
                final V2Home2CardEntity cbg = cardlist.get(i);
                HomeCardViewII cardView = new HomeCardViewII(mContext);
                LogTools.e(TAG, "add cardview ,cardid:" + cbg.cardId);
                if (cbg.getPfList() != null && cbg.getPfList().size() > 0)
                {
                    cardView.setCardEntity(cbg);
                    cardView.setOnCardMenuListener(new HomeCardViewII.onCardMenuListener()
                    {

                        @Override
                        public void onClick(HomeCardViewII parent, View v, int popClickTag, V2Home2CardEntity mCardEntity)
                        {
                            // Stores the tapped view so the menu actions act on it; getClickIndex
                            // stores the matching entity.
                            views = parent;
                            showPopupWindow(getClickIndex(mCardEntity));
                        }
                    });

                    cardView.setSelectCourseListerner(new HomeCardViewII.SelectCourseListerner()
                    {

                        @Override
                        public void setSelectCourseListerner(V2Home2CardEntity mCardEntity)
                        {
                            ((V2MainActivity) getActivity()).switchFragment(1);
                            // Needs the host to be a V2MainActivity, because of the cast just
                            // above, and a listener set beforehand; the fragment switches first
                            // and then receives the entity.
                            mSelectCardPositionListerner.callBackPositon(mCardEntity);
                        }
                    });
                    cardlistview.addView(cardView);
                }
            }
        }
        else
        {
            toggleCardView(false);
        }
    }

    /**
     * 至少要保留一张卡片,删除前判断是否可删除.
     */
    private boolean isCanclable()
    {
        // Refuses when one card or fewer is left, showing a toast; for example, with a single card
        // the delete does nothing.
        boolean z = true;
        if (cardlist.size() <= 1)
        {
            Toast.makeText(mContext, mContext.getResources().getString(R.string._zsxyblye), Toast.LENGTH_SHORT).show();
            z = false;
        }
        return z;
    }

    /**
     * Returns -1 when the card or cardlist is null or the card is not in cardlist. As a side
     * effect it stores the card in clickedCard, the entity that later menu actions use.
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

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Opens card selection through the context's startActivityForResult with request code 102,
        // so mContext has to be an activity here.
        if (id == R.id.llt_add_card)
        {
            Intent intent = new Intent(getActivity(), V2CardsSelectActivity.class);
            mContext.startActivityForResult(intent, 102);
            OperatingReportUtil.onEvent(getActivity(), "iLearning_new_home_add_card_click");

        }
        else if (id == R.id.you_like_change_tv)
        {
            // Asks for a new like list; isOnClickUpdata makes that response show even though the
            // cached block set hasCacheLike.
            isOnClickUpdata = true;
            V2HomeService.findCourseListIsLikeOrder(mContext, REQUEST_HOME_LIKE_TYPE_DATA, callback, 1, 5, 1);
        }
    }

    /**
     * Clearing focus keeps the scroll view from jumping to a focused child; refreshPage reloads
     * only when a card selection requested it.
     */
    @Override
    protected void onResumeLazy()
    {
        super.onResumeLazy();
        srollView.clearFocus();
        refreshPage();
    }

    @Override
    protected void onDestroyViewLazy()
    {
        // Removing load stops a cache read and network load that are still pending from running
        // after the view is gone.
        super.onDestroyViewLazy();
        getUIHandler().removeCallbacks(load);
        LogTools.i(TAG, "[onDestroyView] home ");
        if (cardlistview != null)
        {
            int count = cardlistview.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View cardView = cardlistview.getChildAt(i);
                // Children that are HomeCardView get refreshCardView, refreshTabs and
                // removeAllViews before the container is emptied.
                if (cardView instanceof HomeCardView)
                {
                    ((HomeCardView) cardView).refreshCardView();
                    ((HomeCardView) cardView).refreshTabs();
                    ((HomeCardView) cardView).removeAllViews();
                }
            }
            cardlistview.removeAllViews();
        }

        HomeCardView.clearCache();

        if (convenientBanner != null)
        {
            convenientBanner.onDestroyView();
        }

        // The lists held by the adapters are cleared rather than replaced, matching how the
        // setters refill them.
        if (mAdapter != null)
        {
            mAdapter.getData().clear();
        }

        if (hList != null)
        {
            hList.clear();
        }

        if (homelike_ll != null)
        {
            homelike_ll.removeAllViews();
        }

        if (mHomePageList != null)
        {
            mHomePageList.clear();
        }

        if (v2HomeOnLineData != null)
        {
            v2HomeOnLineData.clear();
        }

        if (mV2HomeLeaderboardList != null)
        {
            mV2HomeLeaderboardList.clear();
        }

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        resetChildManager(this);
    }

    /**
     * Callback used by the icon pager to report a chosen id; initListerner forwards it to the
     * host's home fragment.
     */
    public interface SelectCBGPositionListener
    {
        public void callBackCBGId(String CBGId);
    }

    /**
     * hideDeltet is the index that getClickIndex returned for the tapped card (-1 when not found).
     * The popup is anchored at the bottom centre of the host's layout_v2main, so that view must
     * exist in the activity.
     */
    private void showPopupWindow(int hideDeltet)
    {
        pop = new CardoptPopupwindow(getActivity(), hideDeltet, new CardoptPopupwindow.cardoptPopupListener()
        {

            @Override
            public void deleteClick(View v)
            {
                // Removing a pending copy first means several quick taps leave only one message
                // queued.
                getUIHandler().removeMessages(MSG_MOVE_CARD_TO_TOP);

                getUIHandler().sendEmptyMessage(MSG_MOVE_CARD_TO_TOP);
            }

            @Override
            public void stickClick(View v)
            {
                // Same collapse of repeated taps for this action's message.
                getUIHandler().removeMessages(MSG_DELETE_CARD);

                getUIHandler().sendEmptyMessage(MSG_DELETE_CARD);
            }

            @Override
            public void cancelClick(View v)
            {
            }
        });
        pop.showAtLocation((View) getActivity().findViewById(R.id.layout_v2main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setSelectCardPositionListerner(SelectCardPositionListerner mSelectCardPositionListerner)
    {
        this.mSelectCardPositionListerner = mSelectCardPositionListerner;
    }

    /**
     * Marks the page for a full reload on the next resume and fetches the card list now; clearing
     * hasCacheCard lets that response render even if cards came from the cache.
     */
    public void onSelectCard()
    {
        isNeedRefresh = true;
        hasCacheCard = false;
        V2HomeService.findIndexTagList(mContext, REQUEST_HOME_GET_CARDLIST_DATA, callback);
    }

    /**
     * Receives the card entity whose select-course action fired, after the host switches
     * fragments.
     */
    public interface SelectCardPositionListerner
    {
        public void callBackPositon(V2Home2CardEntity cardEntity);

    }

    @Override
    protected void onLanguageLazy(int language)
    {
        // A language change reloads all four sections, so text from the server matches the new
        // language.
        super.onLanguageLazy(language);
        beginLoadDataFromService(0);
    }

}
