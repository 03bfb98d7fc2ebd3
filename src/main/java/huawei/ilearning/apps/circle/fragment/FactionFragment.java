/*
 * Shows a paged list of circle dynamics with search, pull-to-refresh, load-more, commenting,
 * acclaim and deletion, in one of three modes picked by factionID and detailID before the view is
 * created: both -1 for the home feed, factionID for one faction, detailID for one dynamic. User
 * actions set the adapter page and call loadData(), which sends either a cached query or a
 * FactionService query. Each query hands its result to the shared callback, which rebuilds
 * lstFactions, the page count and the empty or join/create view. Only the home feed registers the
 * refresh broadcast receiver and uses the local cache. New comments appear locally at once and are
 * then replaced by the server's copy.
 */
package huawei.ilearning.apps.circle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.activity.course.SentCommentAcitvity;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.customwidget.EditTextWithDel;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.university.R;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.circle.CircleListActivity;
import huawei.ilearning.apps.circle.FactionDetailActivity;
import huawei.ilearning.apps.circle.FactionDynamicDetailActivity;
import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.adapter.FactionAdapter;
import huawei.ilearning.apps.circle.service.FactionService;
import huawei.ilearning.apps.circle.service.entity.CommentDynamic;
import huawei.ilearning.apps.circle.service.entity.FactionCommentResultEntity;
import huawei.ilearning.apps.circle.service.entity.FactionDynamic;
import huawei.ilearning.apps.circle.service.entity.FactionResultEntity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.apps.circle.utils.CirclePublicUtil;
import huawei.ilearning.apps.circle.widget.BottomDialog;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FactionFragment extends BasicFragment {
	
	/**
	 * Request code for ShareOrPublishActivity; a RESULT_OK answer scrolls the list to its first
	 * row and reruns the refresh.
	 */
	public static final int REQUEST_CODE_FOR_REFRESH = 22883;
	
    private Activity mContext;
    private View mView;
    private List<FactionDynamic> lstFactions;
    private FactionAdapter adapter;
    /**
     * Page count last reported to refreshView: the current page plus one when the query returned
     * more items than a page holds, otherwise the current page itself.
     */
    private int countpage;
    CustomDialog noCircleDialog;
    @ViewInject(R.id.emptyTxt)
    private TextView emptyTxt;
    @ViewInject(com.huawei.it.ilearning.android.R.id.empty_layout)
    private View emptyView;
    @ViewInject(com.huawei.it.ilearning.android.R.id.lly_search)
    private LinearLayout lly_search;
	/**
	 * 循坏listview
	 */
	@ViewInject(com.huawei.it.ilearning.android.R.id.lvw_faction)
	private ListView lvw_faction;
	/**
	 * pulltorefresh
	 */
	@ViewInject(com.huawei.it.ilearning.android.R.id.refresh_view)
	private PullToRefreshView refreshView;
	/**
     * 加入或新建部落
     */
	@ViewInject(com.huawei.it.ilearning.android.R.id.rlt_join_create)
	private RelativeLayout rlt_join_create;
	/**
	 * 文字
	 */
	@ViewInject(com.huawei.it.ilearning.android.R.id.tvw_join_create)
	private TextView tvw_join_create;
	/**
	 * 加入或者新建布局
	 */
	@ViewInject(com.huawei.it.ilearning.android.R.id.tvw_or)
	private TextView tvw_or;
	
	/**
	 * 加入
	 */
	@ViewInject(com.huawei.it.ilearning.android.R.id.rly_join)
	private RelativeLayout rly_join;
	
	/**
	 * 加入
	 */
	@ViewInject(com.huawei.it.ilearning.android.R.id.tvw_join)
	private TextView tvw_join;
	/**
	 * 新建
	 */
	@ViewInject(com.huawei.it.ilearning.android.R.id.tvw_create)
	private TextView tvw_create;
	
	/**
	 * 新建
	 */ 
	@ViewInject(com.huawei.it.ilearning.android.R.id.rly_create)
	private RelativeLayout rly_create;
	
	/**
	 * 搜索
	 */
	@ViewInject(com.huawei.it.ilearning.android.R.id.ett_search)
	private EditTextWithDel ett_search;
	
	@ViewInject(com.huawei.it.ilearning.course.R.id.view_line)
	private View view_line;
	
	//-------------------------------------
	// 常量
	//-------------------------------------
	/**
	 * 部落动态查询
	 */
	private final int QUERY_FACTION_DYNAMIC = 33;
	/**
	 * 部落动态评论
	 */
	private final int ADD_FACTION_COMMENT = 34;
	/**
	 * 部落动态点赞或点蹭
	 */
	private final int ADD_FACTION_ACCLAIM = 35;
	/**
	 * 刪除狀態评论
	 */
	private final int DEL_FACTION_DYNAMIC = 36;
	/**
	 * 第一次查询
	 */
	private boolean isFirstQuery=true;
	/**
	 * 是否需要显示提示
	 */
	private boolean isNeedToast=false;
	/**
	 * 输入法
	 */
	private InputMethodManager imm;
	/**
	 * 搜索关键字
	 */
	private String key=null;
	/**
	 * 部落ID
	 */
	private int factionID = -1;
	/**
	 * 状态ID
	 */
	private int detailID=-1;
	/**
	 * 是否是从数据库加载
	 */
	private boolean isCache = true;
	/**
	 * 是否显示弹出框
	 */
	private boolean isShowDialog = false;
	/**
	 * 是否显示分隔线
	 */
	private boolean isShowLine = true;
	/**
	 * Language index in effect at the last cached query; onLanguageChange compares it with the
	 * current index to decide whether cached data must be dropped.
	 */
	private int current_lang=LanguageInfo.CURRENT_LANGUAGE_INDEX;
	/**
	 * 删除操作
	 */
	private int delPos = -1;
	/**
	 * Keeps the host activity as mContext, which the receiver registration, services, intents and
	 * the input manager all use, so it must be set before onCreateView runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.d("onAttach");
		this.mContext = activity;
	}
	private BroadcastReceiver refreshReceiver=null;
	private IntentFilter filter;
	/**
	 * Unregisters the refresh receiver only in home-feed mode, the only mode in which initData or
	 * onCreateView registered it, so each registration pairs with one unregistration.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (refreshReceiver!=null&&detailID==-1&&factionID==-1) {
			mContext.unregisterReceiver(refreshReceiver);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.d("onCreateView..");
		// mView is kept across view destruction, so inflation, injection, initData and the first
		// load happen once; a later onCreateView only re-registers the receiver removed in
		// onDestroyView.
		if (null==mView) {
			mView = inflater.inflate(com.huawei.it.ilearning.android.R.layout.home_faction_main, null);
			IOCUtils.inject(this, mView);
			initData();//初始化数据
			// When isSelectedWhenInit is false no load starts here, and the first query waits for
			// loadData(int) or a refresh.
			if (isSelectedWhenInit) {
				loadData(0);
			}
		} else if (refreshReceiver!=null&&detailID==-1&&factionID==-1) {
			mContext.registerReceiver(refreshReceiver, filter);
		}
		return mView;
	}

	@Override
	public void initData() {
		// Detail mode shows a single dynamic, so the search bar is hidden and the list is drawn
		// without dividers.
		if(detailID != -1){
			lly_search.setVisibility(View.GONE);
			lvw_faction.setDivider(null);
		}
		
		// Only the home feed with isShowLine keeps the top line and loads without a wait dialog;
		// faction and detail screens show the dialog while loading.
		if (isShowLine&&detailID==-1&&factionID==-1) {
			view_line.setVisibility(View.VISIBLE);
			isShowDialog = false;
		}else {
			isShowDialog = true;
			view_line.setVisibility(View.GONE);
		}
		emptyTxt.setText(getString(com.huawei.it.ilearning.android.R.string.tip_faction_no_dynamic));
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The last argument tells the adapter whether it is in detail mode.
		adapter=new FactionAdapter(mContext,this,null,detailID!=-1);
		lvw_faction.setAdapter(adapter);
		// Reacts to the "intent.faction.refresh" broadcast, which this fragment itself sends after
		// a delete. It refreshes the list and sets isReceiveRefresh, so the list scrolls to the
		// top the next time the fragment becomes visible.
		refreshReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if("intent.faction.refresh".equals(action)) {
                	refreshView.executeRefresh(false);//刷新
                	isReceiveRefresh=true;
                } 
            }
        };
        filter = new IntentFilter();
        filter.addAction("intent.faction.refresh");
		if (refreshReceiver!=null&&detailID==-1&&factionID==-1) {
			mContext.registerReceiver(refreshReceiver, filter);
		}
		initListener();
	}
	/**
	 * Set by the refresh receiver and cleared by setUserVisibleHint after scrolling to the top.
	 */
	private boolean isReceiveRefresh;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isReceiveRefresh) {
				setSelectionFromTop(0);
				isReceiveRefresh=false;
			}
		}
	}
	/**
	 * Ignores type and asks the pull view to run a refresh; does nothing before the view has been
	 * injected.
	 */
	@Override
	public void loadData(int type) {
		if (refreshView != null) {
			refreshView.executeRefresh();
		}
	}
	/**
	 * Sends the query for the adapter's current page. Callers set the page first (1 for refresh or
	 * search, the next page for load-more) and also set isShowDialog.
	 */
	public void loadData() {
		if (isShowDialog) {
			showWaitDialog();
		}
		// isNeedToast becomes true from the second query on, so the success toast in the callback
		// never follows the first load.
		if(!isFirstQuery){
			isNeedToast = true;
		}
		String id = null;
		if (factionID!=-1) {
			id = factionID+"";
			isFirstQuery = false;
		}
		String topicId = null;
		if (detailID != -1) {
			topicId = detailID + "";
			isFirstQuery = false;
		}
		// The cache path is used only for the unfiltered home feed while isCache is set. onRefresh
		// clears isCache, so a pull refresh always goes to FactionService, and after that network
		// query isCache is set back to true.
		if(isCache&&detailID==-1&&factionID==-1&&TextUtils.isEmpty(key)){
			current_lang = LanguageInfo.CURRENT_LANGUAGE_INDEX;
			// The cache query is keyed by the current user account and flagged as a first-page
			// query when the adapter is on page 1; current_lang records the language of this
			// query.
			queryListDateForCache(new String[] { "userAccount" },
					new String[] { currentUserAccount }, callback, QUERY_FACTION_DYNAMIC, CommentDynamic.QUERY_FACTION_DYNAMIC,CommentDynamic.class,
					adapter.getCurrentPage() == 1, adapter.getCurrentPage(),
					adapter.getPageSize(), key,id,topicId);
		}else{
			FactionService.queryFactionDynamic(mContext, QUERY_FACTION_DYNAMIC,isFirstQuery, callback, adapter
					.getCurrentPage(), adapter.getPageSize(), key,id,topicId);
			isCache=true;
		}
		// After any query isFirstQuery is false, so later FactionService calls get false for that
		// argument; a faction or detail id already cleared it before the first call.
		isFirstQuery=false;
	}
	/**
	 * Scrolls only when the list has more rows than pos, so pos 0 on an empty list does nothing.
	 */
	public void setSelectionFromTop(int pos){
		if (lvw_faction!=null&&lvw_faction.getCount()>pos) {
			lvw_faction.setSelectionFromTop(pos, 0);
		}
	}
	private void initListener(){
		ett_search.setTopicVisiblity(View.VISIBLE);
    	ett_search.setOnEditWithDelListener(new EditTextWithDel.EditTextWithDelListener() {
			
			@Override
			public void topicClick() {
				// has_circle is 1 after a query found circles and 0 after one found none;
				// publishing opens only with a circle, otherwise CirclePublicUtil handles the
				// no-circle case.
				if (1==CirclePublicConst.has_circle) {
					Intent sintent = new Intent();
	                sintent.putExtra("operType", 2);
	                sintent.setClass(mContext, ShareOrPublishActivity.class);
	                startActivityForResult(sintent, REQUEST_CODE_FOR_REFRESH);
				}else {
					CirclePublicUtil.handlerNoCircle(FactionFragment.this);
				}
				
			}
			
			@Override
			public void edtClick() {
			}
			
			// The keyboard action and the search button run the same search: store the key, hide
			// the keyboard, restart at page 1 with the wait dialog, then clear the field. The
			// stored key stays in force for later pages and refreshes until another search
			// replaces it.
			@Override
			public void edtAction() {
				key = ett_search.getText().toString();
				imm.hideSoftInputFromWindow(ett_search.getWindowToken(),0); 
				adapter.setCurrentPage(1);
				isShowDialog = true;
				loadData();
				ett_search.setText("");
			}
			
			@Override
			public void btnClick() {
				key = ett_search.getText().toString();
				imm.hideSoftInputFromWindow(ett_search.getWindowToken(),0); 
				adapter.setCurrentPage(1);
				isShowDialog = true;
				loadData();
				ett_search.setText("");
			}
		});
		lvw_faction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping does nothing in detail mode; otherwise the position is kept in delPos
				// and the dynamic's itemId, parsed to int with -1 as default, opens
				// FactionDynamicDetailActivity.
				if (detailID==-1) {
					delPos = position;
					FactionDynamic oFD=(FactionDynamic) adapter.getData().get(position);
					Intent intent=new Intent();
					intent.setClass(mContext, FactionDynamicDetailActivity.class);
					intent.putExtra("intent.extra.faction.dynamic.detail.id", PublicUtil.parseInt(oFD.itemId, -1));
					startActivity(intent);
				}
			}
		});
    	
		// One bottom dialog, built once, offers deletion of the item at delPos, which the
		// long-click listener sets before showing it.
		bottomDialog = new BottomDialog(mContext);
		bottomDialog.setTxtOneText(getString(R.string.delete));
		bottomDialog.setTxtOneColorId(R.color.red);
		bottomDialog.onBtnOneListener(new BottomDialog.OnBtnClickListener() {
			@Override
			public void onClick() {
				// When the screen would be left empty (detail mode, or faction mode with one
				// item), the host activity is finished before the delete request for the item at
				// delPos is sent.
				if (detailID!=-1||(factionID!=-1&&adapter.getData().size()==1)) {
					getActivity().finish();
				}
				// delPos is read before it is reset to -1, so the dialog must open only after a
				// long click has set it.
				FactionService.delFaction(mContext, DEL_FACTION_DYNAMIC, callback, adapter.getItem(delPos).itemId);
				delPos = -1;
			}
		});
		lvw_faction.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				FactionDynamic item = adapter.getItem(position);
				// Only the author, matched by shareUserW3 against the current user name, gets the
				// delete dialog; returning true consumes the long press so no item click follows.
				if (item!=null&&!TextUtils.isEmpty(item.shareUserW3)&&item.shareUserW3.equals(Common.getCurrentUserName())) {
					delPos = position;
					bottomDialog.show();
				}
				return true;
			}
		});
		adapter.setOnReplyClickListener(new FactionAdapter.OnReplyClickListener() {

			@Override
			public void onReplyClick(Comment comment) {
				// 点击了评论
				onClickComment(comment);
			}
		});
		// Refresh restarts at page 1 from the network without a dialog; load-more moves the
		// adapter to the next page and leaves isCache unchanged, so in home mode it can take the
		// cache path.
		refreshView.setPullListener(new PullToRefreshView.onPullListener() {
			@Override
			public void onRefresh() {
				adapter.setCurrentPage(1);
				isShowDialog = false;
				isCache = false;
				loadData();
				
			}
			@Override
			public void onLoadMore() {
				adapter.loadingNextPage();
				isShowDialog = false;
				loadData();
			}

		});
		
		adapter.setOnAcclaimListener(new FactionAdapter.OnAcclaimListener() {
			
			@Override
			public void acclaim(FactionAdapter.AcclaimComment ac) {
				// 点赞或者点蹭
				sentAcclaim(ac);
			}
		});
	}

	/**
	 * A base-class refresh also triggers a pull-view refresh of this list.
	 */
	@Override
	public void refreshView() {
		super.refreshView();
		refreshView.executeRefresh();
		
	}
	BottomDialog bottomDialog;
	/**
	 * 点击了评论
	 * 
	 * @param comment
	 */
	private void onClickComment(Comment comment) {
		// Request code 17 is matched in onActivityResult, where result code 101 carries the edited
		// Comment back to sentComment.
		Intent intent = new Intent();
		intent.setClass(mContext, SentCommentAcitvity.class);
		intent.putExtra("intent_comment", comment);
		startActivityForResult(intent, 17);
	}

	/**
	 * 所有控件的点击事件
	 * 
	 * @param v
	 * @return
	 */
	@OnClick(value = { com.huawei.it.ilearning.android.R.id.rly_join,com.huawei.it.ilearning.android.R.id.rly_create })
	public boolean onClick(View v) {
		// Join opens CircleListActivity with request code 100, and a RESULT_OK answer reloads the
		// list; create opens FactionDetailActivity without waiting for a result.
		switch (v.getId()) {
		// 加入
		case com.huawei.it.ilearning.android.R.id.rly_join:
			Intent it = new Intent(mContext, CircleListActivity.class);
			startActivityForResult(it, 100);
			break;
		// 新建
		case com.huawei.it.ilearning.android.R.id.rly_create:
			Intent intent = new Intent(mContext,FactionDetailActivity.class);
			startActivity(intent);
			break;
		}
		// Returns false for both views.
		return false;
	}
	/**
	 * 刷新adapter
	 */
	protected void refreshAdapter() {
		// Hands the latest lstFactions to the adapter for the current page and reports countpage,
		// so the pull view can tell whether another page exists.
		adapter.refresh(lstFactions, adapter.getCurrentPage());
		refreshView.onRefreshOrLoadComplete(adapter.getCurrentPage(), countpage);
		adapter.notifyDataSetChanged();
	}

	/**
	 * One handler serves every request of this fragment, told apart by request code: the JSON
	 * overload handles queries, and the entity overload handles comments and deletes.
	 */
	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		public void onSuccess(int requestCode, String jsonResult) {
			if(requestCode==QUERY_FACTION_DYNAMIC){
				FactionResultEntity fre = new FactionResultEntity();
				try {
					JSONUtils.parseObject(jsonResult, fre);
					// A result counts as having circles when it came from the local database or
					// hasCircle is not 0. Otherwise the join/create layout becomes the list's
					// empty view and has_circle is reset to 0.
					if (fre.isFromDB||fre.hasCircle!=0) {
						CirclePublicConst.has_circle = 1;
						List<CommentDynamic> lstCommentDynamics = fre
								.getList(CommentDynamic.class);
						if (lstCommentDynamics != null
								&& lstCommentDynamics.size() != 0) {
							boolean isShowComment=false;
							if(detailID!=-1){
								isShowComment=true;
							}
							lstFactions = CommentDynamic
									.wrapFactionDynamic(lstCommentDynamics,isShowComment);
							// More items than the page size mean another page exists: with page
							// size 10 and 11 items on page 2, the eleventh is dropped and
							// countpage becomes 3; with 10 or fewer it stays 2.
							if (lstFactions != null
									&& lstFactions.size() > adapter.getPageSize()) {
								lstFactions.remove(lstFactions.size() - 1);
								countpage = adapter.getCurrentPage() + 1;
							} else {
								countpage = adapter.getCurrentPage();
							}
							
							refreshAdapter();
							refreshView.onRefreshOrLoadComplete();
							if (adapter.getCurrentPage() == 1
									&& (lstFactions == null || lstFactions
											.size() == 0)) {
								rlt_join_create.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
								lvw_faction.setEmptyView(emptyView);
							}
							// Only unfiltered home-feed results are stored, with fre.currentPage
							// == 1 passed as the first-page flag.
							if((detailID==-1&&factionID==-1&&TextUtils.isEmpty(key))){
								insertFirstPageDatasToDB(lstCommentDynamics, CommentDynamic.class, fre, fre.currentPage == 1);
							}
							// After a first-page result with items, the pull view is scrolled back
							// to its top.
							if (adapter.getCurrentPage() == 1&&lstFactions!=null&&lstFactions.size()>0) {
								//点击刷新时 定位到listview顶部
								refreshView.scrollTo(0, 0);
							}
						} else {
							
							// An empty result clears the old items, so the adapter and the empty
							// view show nothing stale.
							if (lstFactions!=null) {
								lstFactions.clear();
							}
							refreshAdapter();
							rlt_join_create.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							lvw_faction.setEmptyView(emptyView);
						}
						// The success toast appears only for a page-1 load without a key, after
						// the first query, and only while isShowDialog is set.
						if(TextUtils.isEmpty(key)&&isNeedToast&&adapter.getCurrentPage()==1&&isShowDialog){
							PublicUtil.showToast(getActivity(),
									getString(com.huawei.it.ilearning.android.R.string.tip_search_all_success));
						}
					}else {
						// 无圈子
						if(lstFactions!=null){
							lstFactions.clear();
						}
						refreshAdapter();
						rlt_join_create.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						lvw_faction.setEmptyView(rlt_join_create);
						CirclePublicConst.has_circle = 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		public void onSuccess(int requestCode, ResultEntity re) {
			switch (requestCode) {
			case ADD_FACTION_COMMENT:
				//评论
				if (re.flag == ResultType.SUCCESS.code) {
					List<FactionCommentResultEntity> lstCommentResultEntities = re.getList(FactionCommentResultEntity.class);
					// The Comment attached by sentComment through setUserTag identifies the row
					// whose local comment is replaced.
					Comment c = (Comment) getUserTag();
					if(getActivity()!=null){
						PublicUtil.showToast(getActivity(),
								LanguageInfo.l_discuss_success[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
					}
					// The first returned entity supplies the server-side id, account and user id
					// for the comment shown at index 0.
					if (lstCommentResultEntities!=null&&lstCommentResultEntities.size()!=0) {
						refreshComment(c,lstCommentResultEntities.get(0));
					}
				} else {
					if(getActivity()!=null){
						PublicUtil.showToast(getActivity(),
								getString(com.huawei.it.ilearning.android.R.string.tip_comment_failure));
					}
					
				}
				break;
			// Only home-feed fragments register for this broadcast, so a detail or faction screen
			// sends it to make the home feed reload, while any non-detail screen also refreshes
			// its own list.
			case DEL_FACTION_DYNAMIC:
				//删除动态
				if (detailID!=-1) {
					Intent intent = new Intent("intent.faction.refresh");
					mContext.sendBroadcast(intent);
				}else {
					refreshView.executeRefresh(false);
					if(factionID!=-1){
						Intent intent = new Intent("intent.faction.refresh");
						mContext.sendBroadcast(intent);
					}
				}
				delPos = -1;
				break;
			default:
				break;
			}
		}

		// A finished query ends the pull animation, and every request reaching here closes the
		// wait dialog.
		public void onFinish(int requestCode) {
			switch (requestCode) {
			case QUERY_FACTION_DYNAMIC:
				refreshView.onRefreshOrLoadComplete();
				break;
			
			default:
				break;
			}
			dismissWaitDialog();
		}
		
		// Acclaim failures skip the base failure handling; all other requests use it.
		public void onFailure(int type, int code) {
			if(type!=ADD_FACTION_ACCLAIM){
				
				super.onFailure(type, code);
			}
			
		}
		
		
	};
	
	public static FactionFragment getInstance(){
		FactionFragment ff = new FactionFragment();
		return ff;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 101 differs from RESULT_OK, so the returned comment is handled apart from
		// the branch below.
		if (requestCode == 17&&resultCode==101) {
			sentComment((Comment) data
					.getSerializableExtra("intent_comment"));
		}
		if(resultCode==Activity.RESULT_OK){
			if (requestCode==100) {
				isShowDialog = true;
				loadData();
			}else if (requestCode==REQUEST_CODE_FOR_REFRESH) {
				lvw_faction.setSelection(0);
				refreshView.executeRefresh();
			}
		}
	}
	/**
	 * 发表评论
	 * 
	 * @param c
	 */
	private void sentComment(final Comment c) {
		// Nothing is sent when the comment is null or its position lies beyond the adapter's
		// items.
		if (c != null) {
			List<FactionDynamic> lstFactionDynamic = adapter.getData();
			if (adapter.getCount() > c.getPos()) {
				final FactionDynamic oFactionDynamic = lstFactionDynamic.get(c
						.getPos());
				final String sContext = c.getSaveCommentContext();
				String tempParentId ="" + c.getId();
				// A reply to one's own comment is sent with parent id "0" and userself cleared, so
				// the local copy shows as a plain comment rather than a reply.
				if (!TextUtils.isEmpty(c.getUserself())&&c.getUserself().equals(Common.getCurrentUserName())) {
					tempParentId = "0";
					c.setUserself(null);
				}
				final String parentId = tempParentId;
					// The comment is inserted locally first with id -1 and then sent on a
					// background thread; on success refreshComment(c, entity) overwrites index 0
					// with the server's version.
					refreshComment(c);
					ThreadUtils.execute(new Runnable() {

						

						@Override
						public void run() {
							try {
								// The tag must be set before the request so that onSuccess knows
								// which row the answer belongs to; the shared callback holds one
								// tag at a time.
								callback.setUserTag(c);
								FactionService.addFactionComment(mContext, ADD_FACTION_COMMENT, callback,
										oFactionDynamic.itemId, sContext, parentId, oFactionDynamic.shareCircleId);
							} catch (Exception e) {
								refreshView.onRefreshOrLoadComplete();
							}
						}
					});
			}
		}
	}
	/**
	 * 刷新评论
	 * 
	 * @param c
	 */
	private void refreshComment(Comment c,FactionCommentResultEntity oFactionCommentResultEntity){
		// A null entity leaves the list untouched; otherwise the comment at index 0 of the row at
		// c.getPos() is replaced, which relies on the placeholder still being first.
		if(oFactionCommentResultEntity!=null){
			List<FactionDynamic> lstFactionDynamic = adapter.getData();
			// 刷新评论
			FactionDynamic oFactionDynamic = lstFactionDynamic.get(c.getPos());
			String sContext = c.getSaveCommentContext();
			String userSelft = c.getUserself();
			Comment showComment = new Comment();
			showComment.setId(oFactionCommentResultEntity.rattingId);
			if (TextUtils.isEmpty(c.getUserself())) {
				showComment.setContent(sContext);
			} else {
				showComment.setToUserId(""+c.getUserid());
				showComment.setToUserName(userSelft);
				showComment.setContent(sContext);
			}
			showComment.setUserself(oFactionCommentResultEntity.w3HuaweiAccount);
			showComment.setUserid(oFactionCommentResultEntity.userId);
			List<Comment> lstComment = oFactionDynamic.lstComment;
			// With no comments on the row, nothing is replaced and the list is only redrawn.
			if(lstComment!=null&&lstComment.size()!=0){
				lstComment.set(0,showComment);
				lstFactionDynamic.set(c.getPos(), oFactionDynamic);
				adapter.notifyDataSetChanged();
			}else {
				adapter.notifyDataSetChanged();
			}
			
		}
	}
	/**
	 * 刷新评论
	 * 
	 * @param c
	 */
	private void refreshComment(Comment c){
		// Builds a placeholder with id -1 and the current user as author and puts it first in the
		// row's comments, creating the list when the dynamic has none.
		List<FactionDynamic> lstFactionDynamic = adapter.getData();
		// 刷新评论
		FactionDynamic oFactionDynamic = lstFactionDynamic.get(c.getPos());
		String sContext = c.getSaveCommentContext();
		String userSelft = c.getUserself();
		Comment showComment = new Comment();
		showComment.setId(-1);
		if (TextUtils.isEmpty(c.getUserself())) {
			showComment.setContent(sContext);
		} else {
			showComment.setToUserId(""+c.getUserid());
			showComment.setToUserName(userSelft);
			showComment.setContent(sContext);
		}
		showComment.setUserself(Common.getCurrentUserName());
		List<Comment> lstComment = oFactionDynamic.lstComment;
		if (lstComment==null) {
			lstComment = new ArrayList<Comment>();
			oFactionDynamic.lstComment = lstComment;
		}
		lstComment.add(0,showComment);
		lstFactionDynamic.set(c.getPos(), oFactionDynamic);
		adapter.notifyDataSetChanged();
	}
	/**
	 * These setters must be called before onCreateView, since initData and the receiver
	 * registration read factionID, detailID and isShowLine when the view is first built.
	 */
	public void setFactionID(int factionID) {
		this.factionID = factionID;
	}
	public void setIsSelectedWhenInit(boolean flag) {
		this.isSelectedWhenInit = flag;
	}
	public void setShowLine(boolean isShowLine) {
		this.isShowLine = isShowLine;
	}
	public void setFactionDetailID(int detailID) {
		this.detailID = detailID;
	}
	/**
	 * 客户端向服务器 发送点赞或者点蹭
	 * 
	 * @param ac
	 */
	private void sentAcclaim(final FactionAdapter.AcclaimComment ac) {
		// Ignores null; the request runs on a background thread, and an exception only ends the
		// pull animation.
		if (ac != null) {
			final FactionDynamic oFactionDynamic = ac.fd;
			
				//进行点赞或点蹭
				ThreadUtils.execute(new Runnable() {

					@Override
					public void run() {
						try {
							// Request type is 20 for items with itemType 1 and 21 otherwise;
							// action is 1 when the dynamic is already marked with
							// CirclePublicConst.ACCLAIM and -1 otherwise.
							int requestType = 21;
							if (oFactionDynamic.itemType==1) {
								requestType = 20;
							}
							int action = -1;
							if (oFactionDynamic.isParaise==CirclePublicConst.ACCLAIM) {
								action = 1;
							}
							FactionService.addFactionAcclaim(mContext, ADD_FACTION_ACCLAIM, callback,
									oFactionDynamic.itemId, requestType, 0,
									action);
						} catch (Exception e) {
							refreshView.onRefreshOrLoadComplete();
						}
					}
				});
			
		}
	}
	
	/**
	 * Passing false makes the next loadData skip the cache; the flag goes back to true after that
	 * network query.
	 */
	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}
	@Override
	public void onLanguageChange(int extra) {
		emptyTxt.setText(getString(com.huawei.it.ilearning.android.R.string.tip_faction_no_dynamic));
		tvw_join_create.setText(getString(com.huawei.it.ilearning.android.R.string.tip_faction_no_join));
		tvw_or.setText(getString(com.huawei.it.ilearning.android.R.string.tip_faction_or));
		tvw_join.setText(getString(com.huawei.it.ilearning.android.R.string.tip_faction_join));
		tvw_create.setText(getString(com.huawei.it.ilearning.android.R.string.l_faction_create));
		ett_search.setHint(getString(com.huawei.it.ilearning.android.R.string.tips_search));
		// Texts are reloaded every time; cached data is dropped and reloaded only for the
		// unfiltered home feed on the cache path, and only when the language has changed since the
		// last cached query.
		if(isCache&&detailID==-1&&factionID==-1&&TextUtils.isEmpty(key)&&current_lang!=LanguageInfo.CURRENT_LANGUAGE_INDEX){
			if (refreshView != null) {
				refreshAndCleanData(refreshView);
			}
		}
	}
}
