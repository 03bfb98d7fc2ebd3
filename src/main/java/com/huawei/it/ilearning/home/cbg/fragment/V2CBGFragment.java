/*
 * Shows one sub-site's home page with four sections: a picture banner, an advertisement grid of at
 * most eight items, a scrolling announcement strip, and a stack of cards the user can reorder or
 * remove. After the view is built, a delayed runnable reads the cache and starts four network
 * requests that share one callback. Each successful response is stored as raw JSON in ACache on
 * the worker thread, and the cache is then read again. Cached JSON is parsed with fastjson and
 * posted to the UI handler, which renders each section, so network data reaches the screen only
 * through the cache. Card actions go through a popup, then local reordering or removal, then a
 * server order-change request and a list refetch.
 */
package com.huawei.it.ilearning.home.cbg.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.announcement.adapter.SampleAdapter;
import com.huawei.it.ilearning.home.announcement.entity.V2HomeAnnounceMentVO;
import com.huawei.it.ilearning.home.announcement.entity.V2HomeAnnouncementEntity;
import com.huawei.it.ilearning.home.announcement.service.AnnouncementService;
import com.huawei.it.ilearning.home.banner.ImageHolderView;
import com.huawei.it.ilearning.home.banner.entity.V2FocusDataVO;
import com.huawei.it.ilearning.home.banner.entity.V2FocusEntity;
import com.huawei.it.ilearning.home.banner.service.BannerService;
import com.huawei.it.ilearning.home.cbg.V2CBGCardsSelectActivity;
import com.huawei.it.ilearning.home.cbg.adapter.V2CBGAdvertisementAdapter;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGAdvertisementEntity;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGAdvertisementVO;
import com.huawei.it.ilearning.home.cbg.entity.V2copyCBGCardDataVO;
import com.huawei.it.ilearning.home.cbg.entity.V2copyCBGCardEntity;
import com.huawei.it.ilearning.home.cbg.service.CBGService;
import com.huawei.it.ilearning.home.cbg.widget.CBGCardView;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.home.widget.AutoScrollView;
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
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are built lazily in onCreateViewLazy. The fragment is its own click listener for the
 * add-card row and the two popup menu items.
 */
public class V2CBGFragment extends LazyFragment implements View.OnClickListener {
	private static final String TAG = "V2CBGFragment";

	private V2SubWebSitValidEntity entity;
	/**
	 * These are prefixes rather than constants: onCreate appends cbgid and entityName so each
	 * sub-site reads and writes its own cache entries.
	 */
	private String CACHE_KEY_FOCUS_DATA = "cache_key_cbg_fource_data";
	private String CACHE_KEY_ADVERTISEMENT_DATA = "cache_key_cbg_advertisement_data";
	private String CACHE_KEY_ANNOUNCEMENT_DATA = "cache_key_cbg_announcement_data";
	private String CACHE_KEY_CARDLIST_DATA = "cache_key_cbg_card_list_data";

	private LinearLayout add_more_card_ll;

	private String cbgid;
	private String entityName;
	private ConvenientBanner convenientBanner;

	/**
	 * Worker-thread message codes (100 to 104). They are kept in a range apart from the UI-thread
	 * codes.
	 */
	private final static int MSG_WORK_LOAD_CACHE = 100;
	private final static int MSG_WORK_BANNER_CACHE = MSG_WORK_LOAD_CACHE + 1;
	private final static int MSG_WORK_ADVERTISEMENT_CACHE = MSG_WORK_BANNER_CACHE + 1;
	private final static int MSG_WORK_ANNOUNCEMENT_CACHE = MSG_WORK_ADVERTISEMENT_CACHE + 1;
	private final static int MSG_WORK_CARDLIST_CACHE = MSG_WORK_ANNOUNCEMENT_CACHE + 1;

	/**
	 * Request codes are passed to each service call and come back to the shared callback so it can
	 * tell the responses apart. Codes 5 and 6 are the card order-change requests.
	 */
	private final static int REQUEST_CBG_GET_FOCUS_DATA = 1;
	private final static int REQUEST_CBG_GET_ADVERTISEMENT_DATA = 2;
	private final static int REQUEST_CBG_GET_PUBLIC_ANNOUNCEMENT_DATA = 3;
	private final static int REQUEST_CBG_GET_CARDLIST_DATA = 4;
	private final static int REQUEST_CBG_GET_ZHIDING_TYPE_DATA = 5;
	private final static int REQUEST_CBG_GET_SHANCHU_TYPE_DATA = 6;
	private final static int MSG_WHAT_CARD_MOVE_TOP = 0;
	private final static int MSG_WHAT_CARD_DELETE = MSG_WHAT_CARD_MOVE_TOP + 1;
	private final static int MSG_WHAT_CARD_DELETE_REMOVE = MSG_WHAT_CARD_DELETE + 1;

	private final static int MSG_WHAT_FOCUS_DATA = 20;
	private final static int MSG_WHAT_ADVERTISEMENT_DATA = MSG_WHAT_FOCUS_DATA + 1;
	private final static int MSG_WHAT_ANNOUNCEMENT_DATA = MSG_WHAT_ADVERTISEMENT_DATA + 1;
	private final static int MSG_WHAT_CARDLIST_DATA = MSG_WHAT_ANNOUNCEMENT_DATA + 1;

	private final static int MSG_WHAT_LOADCACHE_FINISH = MSG_WHAT_CARDLIST_DATA + 1;
	private final static int MSG_WHAT_LOADCACHE_BEGGIN = MSG_WHAT_LOADCACHE_FINISH + 1;

	private TextView tvCardEmpty;
	private PullToRefreshScrollView srollView;
	private RelativeLayout ll_announcement;
	private RelativeLayout rela_advertisement;
	private FocusCouseGridView advertisement;
	private LinearLayout cardlistview;// 管理卡片容器

	/**
	 * SHANCHU_TYPE and ZHIDING_TYPE are sent as the operation type in getChangeCardOrder, from
	 * deleteCard and moveCard2Top.
	 */
	private static final int TIANJIA_TYPE = 1;
	private static final int SHANCHU_TYPE = 2;
	private static final int ZHIDING_TYPE = 3;

	/**
	 * Mirrors the order of card views inside cardlistview. moveCard2Top and deleteCard change both
	 * so the popup index lookups stay consistent.
	 */
	private List<V2copyCBGCardEntity> cardlist = new ArrayList<V2copyCBGCardEntity>();
	private V2CBGAdvertisementAdapter mAdapter;
	/**
	 * Placeholder only; setPictureLayout replaces it with the real display width.
	 */
	private int screenWidth = 720;
	private PopupWindow cardOptWindow;
	ACache aCache;
	private List<V2HomeAnnouncementEntity> announcements = new ArrayList<V2HomeAnnouncementEntity>();
	private AutoScrollView autoScrollview;
	private SampleAdapter adapter01;
	/**
	 * Number of cards whose type is "2", recomputed in addCardList. It is the insertion index for
	 * a moved card and decides which popup items show; for types ["2","2","1"] it is 2.
	 */
	private int viewIndex = 0;
	/**
	 * The card view whose popup was opened most recently. It is set in onPopClick and used by
	 * moveCard2Top and deleteCard.
	 */
	private CBGCardView views;
	/**
	 * Posted 100 ms after view creation and removed in onDestroyViewLazy. The cache read is queued
	 * on the worker thread before the network requests start, so cached content can appear first.
	 */
	Runnable load = new Runnable() {

		@Override
		public void run() {
			getWorkHandler().sendEmptyMessage(MSG_WORK_LOAD_CACHE);
			beginLoadDataFromService(0);

		}
	};

	/**
	 * These flags are written on the worker thread by loadDataFromChace and on the UI thread.
	 * Pull-to-refresh clears them through resetFlag.
	 */
	volatile boolean hasBanner = false;
	volatile boolean hasCard = false;
	volatile boolean hasAdv = false;
	volatile boolean hasAnnoun = false;

	/**
	 * The same list instance is handed to convenientBanner.setPages, so refreshBanner changes it
	 * in place and calls notifyDataSetChanged.
	 */
	List<V2FocusEntity> banners = new ArrayList<V2FocusEntity>();

	/**
	 * 卡片操作弹窗的布局
	 */
	private ImageView iv_popwindow_item1;
	private ImageView iv_popwindow_item2;
	private TextView tv_popwindow_item1;
	private TextView tv_popwindow_item2;
	/**
	 * Set by getClickIndex when a popup opens; it is the entity that later card actions move or
	 * remove.
	 */
	private V2copyCBGCardEntity clickedCard;

	/**
	 * onCreate reads the "entity" argument back, so the fragment must be created with this bundle
	 * or getArguments() fails there.
	 */
	public static V2CBGFragment newInstance(V2SubWebSitValidEntity entity) {
		V2CBGFragment sInstance = new V2CBGFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("entity", entity);
		sInstance.setArguments(bundle);
		return sInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entity = getArguments().getParcelable("entity");
		cbgid = entity.subWebId + "";
		entityName = entity.webName;
		LogTools.d(TAG, "onCreate bundle subWebId: " + entity.toString());
		aCache = ACache.get(mContext);
		// Example: subWebId 12 and webName "News" give the key "cache_key_cbg_fource_data12News".
		CACHE_KEY_FOCUS_DATA = CACHE_KEY_FOCUS_DATA.concat(cbgid).concat(entityName);
		CACHE_KEY_ADVERTISEMENT_DATA = CACHE_KEY_ADVERTISEMENT_DATA.concat(cbgid).concat(entityName);
		CACHE_KEY_ANNOUNCEMENT_DATA = CACHE_KEY_ANNOUNCEMENT_DATA.concat(cbgid).concat(entityName);
		CACHE_KEY_CARDLIST_DATA = CACHE_KEY_CARDLIST_DATA.concat(cbgid).concat(entityName);
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		// Both handlers must exist before the loading message below is posted and before the
		// delayed load runs.
		initUIHandler();
		initWorkHandler("CBGFragment");
		setContentView(R.layout.v2_cbg_comsumer_fragment);
		findLoadingView(getContentView());
		getUIHandler().sendEmptyMessage(MSG_WHAT_LOADCACHE_BEGGIN);
		// initView must come before fillDataToView, which attaches adapters and listeners to the
		// views it finds.
		initView(getContentView());
		fillDataToView();
		LogTools.i(TAG, entityName + " isInit：" + entity.toString());
		getUIHandler().postDelayed(load, 100);
	}

	@Override
	public void handleUIMessage(Message msg) {
		super.handleUIMessage(msg);
		switch (msg.what) {
			case MSG_WHAT_LOADCACHE_BEGGIN:
				beginLoading();
				break;
			case MSG_WHAT_LOADCACHE_FINISH:
				onLoadingComplete();
				break;

			case MSG_WHAT_FOCUS_DATA:
				// Only banner data sets its flag here. The other sections set theirs only in
				// loadDataFromChace.
				hasBanner = true;
			processFource((V2FocusDataVO) msg.obj);
				break;
			case MSG_WHAT_ADVERTISEMENT_DATA:
			processAdvertisement((V2CBGAdvertisementVO) msg.obj);
				break;
			case MSG_WHAT_ANNOUNCEMENT_DATA:
			processAnnouncement((V2HomeAnnounceMentVO) msg.obj);
			break;
		case MSG_WHAT_CARDLIST_DATA:
			processCardlist((V2copyCBGCardDataVO) msg.obj);
			break;
		case MSG_WHAT_CARD_MOVE_TOP:
			moveCard2Top();
			break;
		case MSG_WHAT_CARD_DELETE:
			deleteCard();
			break;
		case MSG_WHAT_CARD_DELETE_REMOVE:
			// The removal is sent from onAnimationEnd as a message, so the view leaves its parent
			// only after the animation callback has returned.
			cardlistview.removeView((View) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleWorkerMessage(Message msg) {
		super.handleWorkerMessage(msg);
		switch (msg.what) {
			case MSG_WORK_LOAD_CACHE:
			loadDataFromChace();
			break;
		case MSG_WORK_BANNER_CACHE:
			aCache.put(CACHE_KEY_FOCUS_DATA, String.valueOf(msg.obj));
			break;
		case MSG_WORK_ADVERTISEMENT_CACHE:
			aCache.put(CACHE_KEY_ADVERTISEMENT_DATA, String.valueOf(msg.obj));
			break;
			case MSG_WORK_ANNOUNCEMENT_CACHE:
			aCache.put(CACHE_KEY_ANNOUNCEMENT_DATA, String.valueOf(msg.obj));
			break;
			case MSG_WORK_CARDLIST_CACHE:
			aCache.put(CACHE_KEY_CARDLIST_DATA, String.valueOf(msg.obj));
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up every view this fragment uses. It must run before any UI message or listener
	 * touches these fields.
	 */
	private void initView(View view) {
		add_more_card_ll = (LinearLayout) view.findViewById(R.id.add_more_card_ll);
		add_more_card_ll.setOnClickListener(this);
		advertisement = (FocusCouseGridView) view.findViewById(R.id.advertisement);
		srollView = (PullToRefreshScrollView) view.findViewById(R.id.srollView);
		ll_announcement = (RelativeLayout) view.findViewById(R.id.ll_announcement);
		rela_advertisement = (RelativeLayout) view.findViewById(R.id.rela_advertisement);
		convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
		tvCardEmpty = (TextView) view.findViewById(R.id.tvCardEmpty);
		autoScrollview = (AutoScrollView) view.findViewById(R.id.autoScrollView);
		cardlistview = (LinearLayout) view.findViewById(R.id.cardLayout);
		convenientBanner.hideBannerPic(false);
		setPictureLayout();
	}

	/**
	 * Builds the card popup only once and returns the same window on later calls. Only two options
	 * are shown, and both route to onClick. A non-null background is set so that outside touches
	 * can dismiss the window.
	 */
	private PopupWindow initPopWindow() {
		if (cardOptWindow == null) {
			View popView = View.inflate(mContext, R.layout.layout_popwindow_item_v2_home_card, null);
			cardOptWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			tv_popwindow_item1 = (TextView) popView.findViewById(R.id.tv_popwindow_item1);
			tv_popwindow_item2 = (TextView) popView.findViewById(R.id.tv_popwindow_item2);
			iv_popwindow_item1 = (ImageView) popView.findViewById(R.id.iv_popwindow_item1);
			iv_popwindow_item2 = (ImageView) popView.findViewById(R.id.iv_popwindow_item2);

			// 隐藏第三个菜单项
			popView.findViewById(R.id.tv_popwindow_item3).setVisibility(View.GONE);
			popView.findViewById(R.id.iv_popwindow_item3).setVisibility(View.GONE);
			tv_popwindow_item1.setText(mContext.getResources().getString(R.string._zhiding));
			tv_popwindow_item2.setText(mContext.getResources().getString(R.string._yichu));
			tv_popwindow_item1.setOnClickListener(this);
			tv_popwindow_item2.setOnClickListener(this);
			cardOptWindow.setOutsideTouchable(true);
			cardOptWindow.setFocusable(true);
			cardOptWindow.setBackgroundDrawable(new ColorDrawable(0));
		}
		return cardOptWindow;
	}

	/**
	 * Called before a pull-to-refresh reload so the cache-success check reflects fresh data.
	 */
	private void resetFlag() {
		hasBanner = false;
		hasCard = false;
		hasAdv = false;
		hasAnnoun = false;
	}

	/**
	 * Parses each non-empty cache entry and posts it to the UI handler. It returns true only when
	 * both card and banner flags are set, and those flags may still be set from an earlier load.
	 * The finish message is sent whether or not anything was found.
	 */
	private boolean loadDataFromChace() {
		String banners_str = aCache.getAsString(CACHE_KEY_FOCUS_DATA);
		String cards_str = aCache.getAsString(CACHE_KEY_CARDLIST_DATA);
		String advertisment = aCache.getAsString(CACHE_KEY_ADVERTISEMENT_DATA);
		String announ = aCache.getAsString(CACHE_KEY_ANNOUNCEMENT_DATA);
		if (EmptyHelper.isNotEmpty(banners_str)) {
			hasBanner = true;
			V2FocusDataVO mV2FocusDataVO = JSON.parseObject(banners_str, V2FocusDataVO.class);
			setPassData(MSG_WHAT_FOCUS_DATA, mV2FocusDataVO);
		}

		if (EmptyHelper.isNotEmpty(cards_str)) {
				hasCard = true;
			V2copyCBGCardDataVO mV2copyCBGCardDataVO = JSON.parseObject(cards_str, V2copyCBGCardDataVO.class);
			setPassData(MSG_WHAT_CARDLIST_DATA, mV2copyCBGCardDataVO);
		}

		if (EmptyHelper.isNotEmpty(announ)) {
				hasAnnoun = true;
			V2HomeAnnounceMentVO mV2HomeAnnounceMentVO = JSON.parseObject(announ, V2HomeAnnounceMentVO.class);
			setPassData(MSG_WHAT_ANNOUNCEMENT_DATA, mV2HomeAnnounceMentVO);
		}

		if (EmptyHelper.isNotEmpty(advertisment)) {
				hasAdv = true;
			V2CBGAdvertisementVO mV2CBGAdvertisementVO = JSON.parseObject(advertisment, V2CBGAdvertisementVO.class);
			setPassData(MSG_WHAT_ADVERTISEMENT_DATA, mV2CBGAdvertisementVO);
		}
		boolean isReadCacheSuccess = false;
		if (hasCard && hasBanner) {
			isReadCacheSuccess = true;
		}
		getUIHandler().sendEmptyMessage(MSG_WHAT_LOADCACHE_FINISH);
		return isReadCacheSuccess;
		}

	/**
	 * Wraps a parsed object in a UI message so rendering always happens on the UI thread, even
	 * when the parsing ran on the worker.
	 */
	private void setPassData(int type, Object obj) {
		Message banMessage = getUIHandler().obtainMessage();
		banMessage.what = type;
		banMessage.obj = obj;
		getUIHandler().sendMessage(banMessage);
	}

	@Override
	public void fillDataToView() {
		// Wires the advertisement adapter, refresh and touch listeners, and banner pages once per
		// view creation.
		mAdapter = new V2CBGAdvertisementAdapter(getActivity());
		advertisement.setAdapter(mAdapter);
		advertisement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String tempUrl = mAdapter.getItem(position).bannerurl;
				// An advertisement with no bannerurl shows an error toast instead of opening a
				// detail page.
				if (tempUrl == null) {
					Toast.makeText(mContext, R.string.v2_url_error, Toast.LENGTH_SHORT).show();
				} else {
					V2OpenResourseHelper.gotoResourceDetailCBG(mContext, tempUrl);
				}
			}
		});
		srollView.setRefreshListener(new PullToRefreshScrollView.RefreshListenBack() {
			@Override
			public void onRefreshing() {
				// Stops the announcement scroll and clears the flags before all four requests are
				// sent again.
				autoScrollview.onRelease();
				resetFlag();
				beginLoadDataFromService(0);
			}
		});
		srollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the scroll view closes the card popup. Returning false lets normal
				// scrolling continue after the touch is forwarded.
				dismissPopWindow();
				srollView.onTouch(v, event);
				return false;
			}
		});

		/*
		 * 轮播图相关设置
		 */
		convenientBanner.setPages(new CBViewHolderCreator() {
			@Override
			public Holder createHolder() {
				return new ImageHolderView();
			}

		}, banners).setPageIndicator(new int[]{R.drawable.foucse_nor, R.drawable.foucse_sel})
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(3000)
				.setOnItemClickListener(onBannerItemClick);
		convenientBanner.setCanLoop(false);
	}

	@Override
	public void beginLoadDataFromService(int delay) {
		refreshCount = 0;
		BannerService.getFocusData(mContext, REQUEST_CBG_GET_FOCUS_DATA, callback, 9, Language.getLanguage(), 1, cbgid);
		CBGService.findPlacardList(mContext, REQUEST_CBG_GET_ADVERTISEMENT_DATA, callback, cbgid);
		AnnouncementService.announcementList(mContext, REQUEST_CBG_GET_PUBLIC_ANNOUNCEMENT_DATA, callback, 2, cbgid);
		CBGService.findSubCardAllList(mContext, REQUEST_CBG_GET_CARDLIST_DATA, callback, cbgid);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Passes only non-empty banner data on, so an empty response keeps the banners already shown.
	 */
	private void processFource(V2FocusDataVO temp) {
		if (EmptyHelper.isNotEmpty(temp.getData())) {
			refreshBanner(temp.getData());
			}
		}

	/**
	 * Caps the grid at eight items; a list of 10 becomes subList(0, 8). The items are copied into
	 * a new list before they reach the adapter. An empty list hides the whole advertisement
	 * section.
	 */
	private void processAdvertisement(V2CBGAdvertisementVO result) {
		if (result != null) {
			List<V2CBGAdvertisementEntity> list = result.getData();
			if (EmptyHelper.isNotEmpty(list)) {
				rela_advertisement.setVisibility(View.VISIBLE);
				List<V2CBGAdvertisementEntity> temp = new ArrayList<V2CBGAdvertisementEntity>();
				if (list.size() >= 8) {
					list = list.subList(0, 8);
				}
				temp.addAll(list);
				mAdapter.refresh(temp);
			} else {
				rela_advertisement.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A non-empty list replaces the stored announcements and restarts the auto-scroll. An empty
	 * list hides the section.
	 */
	private void processAnnouncement(V2HomeAnnounceMentVO result) {
		if (result != null) {
			List<V2HomeAnnouncementEntity> list = result.getData();
			if (EmptyHelper.isNotEmpty(list)) {
				ll_announcement.setVisibility(View.VISIBLE);
				announcements.clear();
				announcements.addAll(list);
				autoScrollview.notifData(list);
				autoScrollview.startScroll(3);
			} else {
				ll_announcement.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * A null result or null data changes nothing. An empty card list hides the container but keeps
	 * the previous cardlist contents. Otherwise cardlist is replaced and every card view is
	 * rebuilt.
	 */
	private void processCardlist(V2copyCBGCardDataVO result) {
		if (result != null && result.getData() != null) {
			List<V2copyCBGCardEntity> list = result.getData().getUserCardList();
			if (EmptyHelper.isEmpty(list)) {
				cardlistview.setVisibility(View.GONE);
			} else {
				cardlist.clear();
				cardlist.addAll(list);
			if (EmptyHelper.isNotEmpty(cardlist)) {
					if (cardlist.size() == 0) {
						cardlistview.setVisibility(View.GONE);
					} else {
						cardlistview.setVisibility(View.VISIBLE);
				}
				addCardList(cardlist);
			} else {
					cardlistview.setVisibility(View.GONE);
			}
			}
		}

	}

	/*
	 * 轮播图的监听事件
	 */
	private OnItemClickListener<V2FocusEntity> onBannerItemClick = new OnItemClickListener<V2FocusEntity>() {
		@Override
		public void onItemClick(int position, V2FocusEntity data) {
			if (data.resourceLink != null) {
				V2OpenResourseHelper.gotoResourceDetailCBG(mContext, data.resourceLink);
			}
		}
	};

	/**
	 * 卡片移动所在位置的目标位置
	 */
	private void moveCard2Top() {
		// Takes the clicked view and entity out and reinserts both at viewIndex, just after the
		// count of type "2" cards. Example: with [A(2), B(1), C(1)] viewIndex is 1, and moving C
		// gives [A, C, B].
		cardlistview.removeView(views);
		cardlist.remove(clickedCard);
		if (viewIndex != 0) {
			cardlistview.addView(views, viewIndex);
			cardlist.add(viewIndex, clickedCard);
		} else {
			cardlistview.addView(views, 0);
			cardlist.add(0, clickedCard);
		}
		// A successful ZHIDING response makes the callback fetch the card list again, in addition
		// to the fetch right below.
		CBGService.getChangeCardOrder(mContext, REQUEST_CBG_GET_ZHIDING_TYPE_DATA, callback, clickedCard.cardid, ZHIDING_TYPE, cbgid);
		CBGService.findSubCardAllList(mContext, REQUEST_CBG_GET_CARDLIST_DATA, callback, cbgid);
	}

	/*
	 * 移除卡片
	 */
	private void deleteCard() {
		// Refuses to remove the last remaining card; isCanclable shows a toast in that case. The
		// entity leaves cardlist at once, but the view leaves only after the slide animation.
		if (isCanclable()) {
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_remove_card);
			// Captured in a final local because views may point to another card if a popup opens
			// before the animation ends.
			final CBGCardView removedView = views;
			cardlist.remove(clickedCard);
			views.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					removedView.setVisibility(View.GONE);
					getUIHandler().sendMessage(getUIHandler().obtainMessage(MSG_WHAT_CARD_DELETE_REMOVE, removedView));
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// A failure of this request is ignored in onFailure, so the card removed on screen is
			// not restored.
			CBGService.getChangeCardOrder(mContext, REQUEST_CBG_GET_SHANCHU_TYPE_DATA, callback, clickedCard.cardid, SHANCHU_TYPE, cbgid);
		}
	}

	/**
	 * Checks the in-memory lists rather than ACache. It returns true if either banners or cards
	 * are already loaded, and in that case calls onLoadingComplete itself.
	 */
	private boolean readFromCache() {
		LogTools.i(TAG, "" + entityName + " read from cache cardlist:" + cardlist + banners);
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


	private int refreshCount;

	/**
	 * The network-error view appears only when neither banners nor cards are in memory.
	 */
	private void handlerNetWorkException() {
		if (readFromCache()) {
			LogTools.i(TAG, "read from cache");
			onLoadingComplete();
		} else {
			showNetWorkException();
		}
	}

	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		beginLoadDataFromService(0);
	}

	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		beginLoadDataFromService(0);
	}

	/**
	 * Shared by every request. The JSON overload handles section loads, and the ResultEntity
	 * overload acts on the two order-change codes.
	 */
	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			super.onSuccess(requestCode, jsonResult);
			if (requestCode == REQUEST_CBG_GET_FOCUS_DATA) {
				// Raw JSON is stored first; the cache read queued below then parses it and drives
				// the display. The read is queued for any request code.
				getWorkHandler().sendMessage(getWorkHandler().obtainMessage(MSG_WORK_BANNER_CACHE, jsonResult));
			} else if (requestCode == REQUEST_CBG_GET_ADVERTISEMENT_DATA) {
				getWorkHandler().sendMessage(getWorkHandler().obtainMessage(MSG_WORK_ADVERTISEMENT_CACHE, jsonResult));
			} else if (requestCode == REQUEST_CBG_GET_PUBLIC_ANNOUNCEMENT_DATA) {
				getWorkHandler().sendMessage(getWorkHandler().obtainMessage(MSG_WORK_ANNOUNCEMENT_CACHE, jsonResult));
			} else if (requestCode == REQUEST_CBG_GET_CARDLIST_DATA) {
				getWorkHandler().sendMessage(getWorkHandler().obtainMessage(MSG_WORK_CARDLIST_CACHE, jsonResult));
			}
			getWorkHandler().sendEmptyMessage(MSG_WORK_LOAD_CACHE);
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			if (re != null) {
				// Skips UI work once the fragment is detached.
				if (isDetached()) {
					LogTools.e(TAG, "fragment is detached .can't ");
				} else {
					if (requestCode == REQUEST_CBG_GET_ZHIDING_TYPE_DATA) {
						LogTools.d("V2CBGFragment ---置顶了----");
						// After a move or removal succeeds, the card list is fetched again to pick
						// up the server's order.
						CBGService.findSubCardAllList(mContext, REQUEST_CBG_GET_CARDLIST_DATA, callback, cbgid);
					} else if (requestCode == REQUEST_CBG_GET_SHANCHU_TYPE_DATA) {
						LogTools.d("V2CBGFragment ---移除了-----");
						CBGService.findSubCardAllList(mContext, REQUEST_CBG_GET_CARDLIST_DATA, callback, cbgid);
					}
					onLoadingComplete();
				}
			}
		}

		@Override
		public void onFinish(int requestCode) {
			// Ends the pull-to-refresh indicator only for section loads, not for order changes. It
			// also makes the add-card row visible if it was INVISIBLE.
			if (requestCode != REQUEST_CBG_GET_SHANCHU_TYPE_DATA && requestCode != REQUEST_CBG_GET_ZHIDING_TYPE_DATA) {
				srollView.notifyRefreshingSuccess();
			}
			if (add_more_card_ll.getVisibility() == View.INVISIBLE) {
				add_more_card_ll.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
			// Order-change failures are ignored. Banner, advertisement and announcement failures
			// fall back to the cache, and the no-data view appears when the cache lacks cards or
			// banners.
			if (requestCode == REQUEST_CBG_GET_SHANCHU_TYPE_DATA || requestCode == REQUEST_CBG_GET_ZHIDING_TYPE_DATA) {
				// 置顶、移除请求失败时不做处理
			} else if (requestCode == REQUEST_CBG_GET_CARDLIST_DATA) {
				toggleCardView(false);
			} else {
				if (!loadDataFromChace()) {
					showNoData();
				}
			}
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			// Only card-list and banner requests react to a missing network, because those two
			// decide whether the page has content.
			if (requestCode == REQUEST_CBG_GET_CARDLIST_DATA || requestCode == REQUEST_CBG_GET_FOCUS_DATA) {
				handlerNetWorkException();
			}
		}

		@Override
		public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
			super.onInterfaceDataError(requestCode, errorCode, msg);
			// Only card-list errors are handled here: in-memory data is kept if present, otherwise
			// the no-data message is shown and the other empty view is hidden.
			if (requestCode == REQUEST_CBG_GET_CARDLIST_DATA) {
				if (readFromCache()) {
					LogTools.i(TAG, "read from cache");
					onLoadingComplete();
				} else {
					showNoData();
					getEmptyView2().setText(mContext.getResources().getString(R.string.havenothingdata));
					getEmptyView().setVisibility(View.GONE);
				}
			}
		}
	};

	private void toggleCardView(boolean hasData) {
		if (tvCardEmpty != null) {
		}
		if (cardlistview != null) {
		}
	}

	/**
	 * An empty list leaves the current banners unchanged. One banner stops turning and hides the
	 * indicator; two or more enable looping and turning every 3000 ms.
	 */
	public void refreshBanner(List<V2FocusEntity> list) {
		if (EmptyHelper.isNotEmpty(list)) {
			banners.clear();
			banners.addAll(list);
			if (banners.size() == 1) {
				convenientBanner.setCanLoop(false);
				convenientBanner.stopTurning();
				convenientBanner.setPointViewVisible(false);
			} else {
				convenientBanner.setCanLoop(true);
				convenientBanner.startTurning(3000);
				convenientBanner.setPointViewVisible(true);
			}
			convenientBanner.notifyDataSetChanged();
		}
	}

	/**
	 * The later assignment decides the final size: width equals the screen width and height is
	 * 0.46 of it. For example, 1080 px gives (int) 496.8 = 496 px.
	 */
	private void setPictureLayout() {
        /*设置广告图片的显示
         *按屏幕宽度的比例设置对应的控件大小
         */
		ViewGroup.LayoutParams layoutParams2 = convenientBanner.getLayoutParams();
		layoutParams2.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
		convenientBanner.setLayoutParams(layoutParams2);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		convenientBanner.getLayoutParams().width = screenWidth;
		convenientBanner.getLayoutParams().height = (int) (screenWidth * 0.46f);
	}

	/**
	 * Static, so the flag is shared by every instance of this fragment.
	 */
	static boolean isNeedRefresh = false;

	/**
	 * Called from outside this class. It clears hasCard and re-requests only the card list,
	 * leaving the other sections untouched.
	 */
	public void onSelectCard() {
		LogTools.i(TAG, "" + entityName + "onSelectCard subWebId: " + cbgid);
		isNeedRefresh = true;
		if (isNeedRefresh) {
			hasCard = false;
			CBGService.findSubCardAllList(mContext, REQUEST_CBG_GET_CARDLIST_DATA, callback, cbgid);
			LogTools.i(TAG, "" + entityName + "onResume isNeedRefresh subWebId: " + cbgid);
			isNeedRefresh = false;
		}
	}

	/**
	 * The parameter shadows the field and is called with the field itself. Every view is discarded
	 * and rebuilt, and viewIndex is recounted from zero.
	 */
	private void addCardList(List<V2copyCBGCardEntity> cardlist) {
		if (EmptyHelper.isNotEmpty(cardlist) && cardlistview != null) {
			toggleCardView(true);
			cardlistview.removeAllViews();
			viewIndex = 0;
			for (int i = 0; i < cardlist.size(); i++) {
				V2copyCBGCardEntity cbg = cardlist.get(i);
				// Counts type "2" cards anywhere in the list, not just at the start.
				if ("2".equals(cbg.type)) {
					viewIndex++;
				}
				CBGCardView cardView = new CBGCardView(mContext);
				LogTools.e(TAG, "add cardview ,cardid:" + cbg.cardid);
				cardView.setCardEntity(cbg);
				// The tag holds the entity. The popup listener captures the clicked view and the
				// entity's current index in cardlist.
				cardView.setTag(cbg);
				cardView.setPopClickListener(new CBGCardView.OnPopClickListener() {

					@Override
					public void onPopClick(CBGCardView paren, View v, int popClickTag, V2copyCBGCardEntity mCardEntity) {
						// The popup is created on first use, so the popup item fields stay null
						// until a card's popup is first opened.
						if (cardOptWindow == null) {
							cardOptWindow = initPopWindow();
						}
						if (cardOptWindow != null) {
							views = paren;
							checkPopWindow(getClickIndex(mCardEntity));
							cardOptWindow.showAsDropDown(v);
						}

					}
				});
				cardlistview.addView(cardView);
				}
			} else {
			toggleCardView(false);
		}

	}

	/**
	 * A card can be removed only while at least two remain.
	 */
	private boolean isCanclable() {
		if (cardlist.size() <= 1) {
			ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string._zsxyblye));
			return false;
		}
			return true;
		}

	/**
	 * Also stores the entity in clickedCard as a side effect. indexOf compares with equals, and -1
	 * means the entity is no longer in cardlist.
	 */
	private int getClickIndex(V2copyCBGCardEntity clickedCard) {
		if (clickedCard != null && cardlist != null) {
			this.clickedCard = clickedCard;
			int index = cardlist.indexOf(clickedCard);
			if (index != -1) {
				Log.i(TAG, "点击位置:" + index);
			}
			return index;
		}
		return -1;
	}

	/**
	 * Index 0 hides the first item and its icon and makes the remaining item taller. Index equal
	 * to viewIndex hides only the first item's text. Any other index shows both items. Nothing
	 * happens before the popup has been built.
	 */
	private void checkPopWindow(int index) {
		// 对卡片的菜单进行设置
		if (tv_popwindow_item1 != null) {
			if (index == 0) {
				tv_popwindow_item1.setVisibility(View.GONE);
				iv_popwindow_item1.setVisibility(View.GONE);
				tv_popwindow_item2.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.dp_55));
			} else if (index == viewIndex) {
				tv_popwindow_item1.setVisibility(View.GONE);
			} else {
				tv_popwindow_item2.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.dp_45));
				tv_popwindow_item1.setVisibility(View.VISIBLE);
				iv_popwindow_item1.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.add_more_card_ll) {
			Intent intent = new Intent(getActivity(), V2CBGCardsSelectActivity.class);
			intent.putExtra("subwebId", cbgid);
			mContext.startActivityForResult(intent, 101);
			OperatingReportUtil.onEvent(getActivity(), "iLearning_new_home_cbg_add_card_click");
		} else if (viewId == R.id.tv_popwindow_item1) {
			dismissPopWindow();
			getUIHandler().removeMessages(MSG_WHAT_CARD_MOVE_TOP);
			getUIHandler().sendEmptyMessage(MSG_WHAT_CARD_MOVE_TOP);
		} else if (viewId == R.id.tv_popwindow_item2) {
			dismissPopWindow();
			getUIHandler().removeMessages(MSG_WHAT_CARD_DELETE);
			getUIHandler().sendEmptyMessage(MSG_WHAT_CARD_DELETE);
		}
	}

	private void dismissPopWindow() {
		if (cardOptWindow != null) {
			cardOptWindow.dismiss();
	}
	}

	@Override
	protected void onResumeLazy() {
		// Clears focus from the scroll view when the page resumes.
		super.onResumeLazy();
		srollView.clearFocus();
	}


	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		getUIHandler().removeCallbacks(load);
		LogTools.i(TAG, "[onDestroyView] " + entityName);
		if (cardlistview != null) {
			int count = cardlistview.getChildCount();
			for (int i = 0; i < count; i++) {
				View cardView = cardlistview.getChildAt(i);
				if (cardView instanceof CBGCardView) {
					((CBGCardView) cardView).refreshCardView();
					((CBGCardView) cardView).refreshTabs();
					((CBGCardView) cardView).clearViews();
				}
			}
			cardlistview.removeAllViews();
		}
		if (convenientBanner != null) {
			convenientBanner.onDestroyView();
		}
		if (autoScrollview != null) {
			autoScrollview.onRelease();
		}
		clear();
	}

	/**
	 * Empties cardlist, announcements and the adapter's own data list.
	 */
	private void clear() {
		cardlist.clear();
		announcements.clear();
		if (mAdapter != null) {
			mAdapter.getData().clear();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogTools.i(TAG, "[onDestroyView] " + entityName);
		resetChildManager(this);
		if (autoScrollview != null) {
			autoScrollview.onRelease();
		}
	}

	@Override
	protected void onLanguageLazy(int language) {
		super.onLanguageLazy(language);
		beginLoadDataFromService(0);
	}
}
