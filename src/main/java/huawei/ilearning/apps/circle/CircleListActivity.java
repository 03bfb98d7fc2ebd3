/*
 * Shows a paged list of circles in one of four modes picked from the launch intent: the user's own
 * circles, all circles, pending invitations, or a multi-select picker that hands the chosen
 * circles back to the caller. initView reads the extras, builds the layout and adapter for the
 * mode, then requestData and loadData call CircleService, and callBackHandler feeds each response
 * into the adapter. When a first page starts with an invite-type item, that item moves into a
 * separate list header and is removed from the data. Public static refresh flags and remindPos
 * live beyond one instance; onResume reads and clears them to reload the list or patch it in
 * place.
 */
package huawei.ilearning.apps.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.EditTextWithDel;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.adapter.CircleListAdapter;
import huawei.ilearning.apps.circle.service.CircleService;
import huawei.ilearning.apps.circle.service.entity.CircleListEntity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.service.app.entity.ResultType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleListActivity extends BaseFragmentActivity
{
    // 圈子分类show的类型1我的圈子 0所有圈子
    public static final int ABOUTME = 1;
    public static final int NOABOUTME = 0;
    // 是否分享课程进行选择圈子1 选择圈子 0不选择圈子
    public static final int SHARE = 1;
    
    public static final int ITEMTYPE_CIRCLE = 1;
    public static final int ITEMTYPE_INVITE = 2;
    public static final int NOREMINDPOS = -1;
    /**
     * Static, so one set of flags is shared by every instance in the process; onResume acts on
     * them and clears them, and initView resets the first three.
     */
    public static boolean isRefreshMyList = false;
    public static boolean isRefreshAllList=false;
    public static boolean isRefreshInviteList = false;
    public static boolean isRefreshExit = false;
    public static boolean isRefreshAuditing = false;
    /**
     * The entity last opened from the list in OnItemClick; onResume finds it again by indexOf to
     * remove it, reset its status or hide its remind badge.
     */
    private static CircleListEntity remindPos = null;
    
    private Context mContext;
    
    // 数据
    private List<CircleListEntity> list;
    
    // 适配器
    private CircleListAdapter mAdapter;
    
    // 总页数
    private int totalPage = 1;
    
    // 1我的圈子 0所有圈子
    private int isAboutMe;
    
    // 1选择圈子 0不选择圈子
    private int isShare;
    /**
     * Replaced in initView by the "intent.extra.circle.selectedids" extra; in share mode it is
     * handed to the adapter as the preselected circles.
     */
    private List<CircleListEntity> selectedDatas = new ArrayList<CircleListEntity>();
    private String searchKey;
    
    @ViewInject(R.id.search_layout)
    private EditTextWithDel etSearch;
    @ViewInject(R.id.faction_listview_top)
    private ImageView faction_listview_top;
    @ViewInject(com.huawei.it.university.R.id.cut_view)
    private View faction_base_line;
    
    // 弹出菜单
    private PopupWindow mPopupWindow;
    private View layout_popwindow_item;
    private TextView tv_popwindow_item1, tv_popwindow_item2;
    
    private Intent mIntent;
    
    /**
     * Overwritten in initView with the real display width; used for the popup's x offset and the
     * header icon size.
     */
    private int screenWidth = 720;
    /**
     * Passed only when a circle detail is opened from a list with no invite header;
     * onActivityResult does not check it.
     */
    private int REQUESTCODE = 101;
    
    private boolean isInvite;
    private boolean isfromhr;
    @ViewInject(R.id.faction_checkbox_all_lly)
    private View faction_checkbox_all_lly;
    @ViewInject(R.id.faction_checkbox_all)
    public CheckBox faction_checkbox_all;

    /**
     * True while the first page's invite item sits in the header at row 0; that shifts every
     * circle's row position by one in OnItemClick and onResume.
     */
    private boolean isHaveInvite = false;
    private View listHeaderView;
    public AsyImageView faction_list_item_header_icon;
    public TextView faction_list_item_header_note;
    public TextView faction_list_item_header_name;
    public TextView faction_list_item_header_memberCount;
    public TextView faction_list_item_header_remind;
    public TextView faction_list_item_header_admin;
    public LinearLayout faction_list_header_right_lly;
    
    /**
     * Theme colour from preferences, falling back to a resource colour; only applied when isfromhr
     * is set.
     */
    private int color;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        
        this.setContentView(R.layout.faction_list);
        
        // Must run before requestData, because the layout setters it calls are what create
        // mAdapter.
        initView();
        color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
        isfromhr = this.getIntent().getBooleanExtra("isfromhr", false);
        initTopColor();
        // Dismissed in callBackHandler on any response, or in loadData's catch block if the
        // request cannot be started.
        this.showWaitDialog();
        requestData();
        LogUtil.d("onCreate.isInvite=" + isInvite);
    }
    
	private void initTopColor()
	{
		// Without the isfromhr extra the header keeps the base activity's default colours.
		if (isfromhr)
		{
			this.setTopColor(2, color);
			this.setTitleColors(getResources().getColor(com.huawei.it.university.R.color.white));
			this.setHeaderRightBtnColor(getResources().getColor(com.huawei.it.university.R.color.white));
			this.setTopBottomLineColor(1);
			this.openHeaderLeftBtn(com.huawei.it.university.R.drawable.ico_nav_back);
		}
	}
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // This local shadows the field: the field holds this instance's mode, the local holds the
        // mode the new intent asks for.
        boolean isInvite = intent.getBooleanExtra("intent.extra.faction.invite", false);
        boolean isNotification = intent.getBooleanExtra("intent.extra.isFromNotification", false);
        LogUtil.d("onNewIntent.isInvite=" + this.isInvite + "--" + isInvite);
        LogUtil.d("isNotification=" + isNotification);
        // Only a notification asking for the other mode (invite vs. not) opens a new instance;
        // this instance's fields are not changed from the new intent.
        if(this.isInvite != isInvite && isNotification)
        {
	        Intent intent1 = new Intent(this,CircleListActivity.class);
	        if(isfromhr)
				intent1.putExtra("isfromhr", true);
	        intent1.putExtra("intent.extra.faction.invite", isInvite);
	        // The new instance gets the notification flag set to false, so a later onNewIntent on
	        // it is not treated as coming from a notification.
	        intent1.putExtra("intent.extra.isFromNotification", false);
	        startActivity(intent1);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // My-circles refresh: if a circle was exited, the remembered entry is removed locally
        // instead of reloading; if that empties the list, CirclePublicConst.has_circle is set to
        // 0.
        if (isAboutMe == 1 && isRefreshMyList)// 我的
        {
            if (isRefreshExit && remindPos != null)
            {
                this.mAdapter.getData().remove(remindPos);
                this.mAdapter.notifyDataSetChanged();
                if (this.mAdapter.getCount() == 0)
                {
                    CirclePublicConst.has_circle = 0;
                }
                isRefreshExit = false;
            }
            else
            {
                requestData();
            }
            isRefreshMyList = false;
            isRefreshInviteList = false;
            isRefreshAllList = false;
        }

        // Invite-list refresh always reloads the first page.
        if (isInvite && isRefreshInviteList)// 邀请列表
        {
            requestData();
            isRefreshInviteList = false;
            isRefreshAllList = false;
        }

        // All-circles refresh: after an exit, the remembered entry stays in the list with status
        // set to 0 rather than being reloaded.
        if (isAboutMe == 0 && isRefreshAllList)// 添加圈子
        {
            if (isRefreshExit && remindPos != null)
            {
                int pos = this.mAdapter.getData().indexOf(remindPos);
                if (pos != -1)
                {
                    this.mAdapter.getItem(pos).status = 0;
                    this.mAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                requestData();
            }
            isRefreshAllList = false;
            isRefreshInviteList = false;
        }
        // Converts the data index to a list row: with the invite header at row 0, an entry at data
        // index 2 is at row 3.
        if (isAboutMe == 1 && isRefreshAuditing && remindPos != null)// 审批
        {
            int pos = this.mAdapter.getData().indexOf(remindPos);
            if (isHaveInvite && pos != -1)
            {
                pos += 1;
            }
            if (pos != -1)
            {
                this.mAdapter.setRemindInVisible(pos, isHaveInvite);
            }
            isRefreshAuditing = false;
        }
    }

    /**
     * @description: 初始化数据
     * @return void
     */
    public void initView()
    {
        mIntent = this.getIntent();
        // Missing extras fall back to all-circles (0), no share (0) and no invite (false).
        isAboutMe = mIntent.getIntExtra("intent.extra.circle.aboutme", 0);
        isShare = mIntent.getIntExtra("intent.extra.circle.share", 0);
        isInvite = mIntent.getBooleanExtra("intent.extra.faction.invite", false);
        selectedDatas = (List<CircleListEntity>)mIntent.getSerializableExtra("intent.extra.circle.selectedids");
        list = new ArrayList<CircleListEntity>();
        // Clears flags left by an earlier instance, so the first onResume doesn't send another
        // request on top of the one in onCreate.
        isRefreshMyList = false;
        isRefreshInviteList = false;
        isRefreshAllList = false;
        
        // 屏幕宽度
        DisplayMetrics dm2 = mContext.getResources().getDisplayMetrics();
        screenWidth = dm2.widthPixels;
        
        this.openHeaderLeftBtn();
        // Mode table: aboutme 1 with share 1 gives the picker, aboutme 1 alone gives my circles,
        // otherwise the invite flag picks the invite list over all circles.
        if (isAboutMe == 1)
        {
            if (isShare == 1)
            {
                setShareLayout();
            }
            else
            {
                setMyCircleLayout();
            }
            
        }
        else
        {
            if (isInvite)
            {
                setInviteLayout();
            }
            else
            {
                setAllCircleLayout();
            }
        }
        // Each layout setter builds mAdapter, and setMyCircleLayout adds the header first; older
        // ListView versions need headers added before setAdapter.
        faction_list.setAdapter(mAdapter);
        
        // 设置加载更多下拉的刷新事件
        refreshView.setPullListener(new PullToRefreshView.onPullListener()
        {
            @Override
            public void onRefresh()
            {
                requestData();
            }
            
            @Override
            public void onLoadMore()
            {
                // The page number comes from the adapter's loadingNextPage, so the adapter tracks
                // the current page.
                CircleListActivity.this.loadData(mAdapter.loadingNextPage(), mAdapter.getPageSize());
            }
        });
        
        // 设置全选的点击事件
        faction_checkbox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // A non-null tag marks one change as special: setCheckAll gets true, and the tag
                // is cleared so only that one change takes this branch.
                if (buttonView.getTag() != null)
                {
                    mAdapter.setCheckAll(isChecked, true);
                    buttonView.setTag(null);
                }
                else
                {
                    mAdapter.setCheckAll(isChecked, false);
                }
                
            }
        });
        
        etSearch.setOnEditWithDelListener(new EditTextWithDel.EditTextWithDelListener()
        {
            @Override
            public void edtClick()
            {
            }
            
            @Override
            public void edtAction()
            {
                search();
            }
            
            // Besides searching, the delete button also unchecks select-all.
            @Override
            public void btnClick()
            {
                search();
                faction_checkbox_all.setChecked(false);
            }
            
            @Override
            public void topicClick()
            {
            }
        });
    }
    
    private void setMyCircleLayout()
    {
        this.openHeaderRightBtn(R.drawable.faction_add);
        // This path is reached only when isShare is not 1, so the title comes from isShare being 5
        // or not.
        if (5 == isShare)
        {
            this.setTitle(com.huawei.it.university.R.string.l_faction_list_my0);
        }
        else
        {
            this.setTitle(com.huawei.it.university.R.string.v2_cbg_study_circle);
        }
        etSearch.setVisibility(View.GONE);
        // 弹出标签框
        initPopWindowView();
        
        // 列表头部事件
        initListHeaderView();
        // The header is added now but kept invisible, still taking its row, until
        // fillListHeaderView shows it.
        faction_list.addHeaderView(listHeaderView, null, true);
        listHeaderView.setVisibility(View.INVISIBLE);
        
        mAdapter = new CircleListAdapter(this, null, isAboutMe, isShare, isInvite, null);
    }
    
    private void setAllCircleLayout()
    {
        this.setTitle(R.string.l_faction_list_all);
        mAdapter = new CircleListAdapter(this, null, isAboutMe, isShare, isInvite, null);
    }
    
    private void setShareLayout()
    {
        etSearch.setVisibility(View.GONE);
        this.setTitle(com.huawei.it.university.R.string.v2_cbg_study_circle);
        // In the picker the right button becomes OK, which returns the selection in
        // onRightBtnClick.
        this.openHeaderRightBtn(R.string.l_ok, 0, 0);
        mAdapter = new CircleListAdapter(this, null, isAboutMe, isShare, isInvite, selectedDatas);
        faction_listview_top.setVisibility(View.VISIBLE);
    }
    
    private void setInviteLayout()
    {
        this.setTitle(R.string.l_faction_list_invite);
        etSearch.setVisibility(View.GONE);
        mAdapter = new CircleListAdapter(this, null, isAboutMe, isShare, isInvite, null);
        
    }
    
    @Override
    protected void onRightBtnClick()
    {
        super.onRightBtnClick();
        // The right header button is opened only in my-circle and picker modes, and mPopupWindow
        // exists only in my-circle mode, so this branch runs with a popup.
        if (isShare != 1)
        {
            // 弹出菜单
            if (!mPopupWindow.isShowing())
            {
                // Right-aligns the popup under the header line, e.g. width 720 and popup 200 give
                // x = 520.
                int x = screenWidth - layout_popwindow_item.getMeasuredWidth();
                mPopupWindow.showAsDropDown(faction_base_line, x, 0);
            }
            else
            {
                mPopupWindow.dismiss();
            }
        }
        else
        {
            // Reads the adapter's live selection, not the field of the same name passed in at
            // start.
            List<CircleListEntity> selectedDatas = mAdapter.selectedDatas;
            if (selectedDatas.size() == 0)
            {
                this.showToast(R.string.l_no_items_selected);
            }
            else
            {
                Intent intent = new Intent();
                // The caller receives the chosen circles under the "circles" key.
                intent.putExtra("circles", (Serializable)selectedDatas);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        
    }
    
    // 点击列表每一条事件
    @OnItemClick(R.id.faction_lst)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (isShare == 1)// 选择圈子
        {
            // Clicking the row's checkbox reuses its own listener, so row taps and checkbox taps
            // change the selection the same way.
            view.findViewById(R.id.faction_checkbox_item).performClick();
        }
        else
        {// 我的圈子
            
            Intent intent;
            // The invite list has no header, so the row position indexes the adapter directly.
            if (isInvite)// 邀请列表
            {
                CircleListEntity cle = mAdapter.getItem(position);
                // Invites with inviteStatus 3 or 4 do not open a detail screen.
                if (cle.inviteStatus == 3 || cle.inviteStatus == 4)
                {
                    return;
                }
                intent = new Intent(mContext, FactionDetailActivity.class);
                intent.putExtra("intent.extra.faction", cle);
                
            }
            else
            {
                // Without a header the row position equals the data index; remindPos is kept so
                // onResume can patch this entry.
                if (!isHaveInvite)// 一般的我的或者所有圈子
                {
                    CircleListEntity cle = mAdapter.getItem(position);
                    intent = new Intent(mContext, FactionDetailActivity.class);
                    intent.putExtra("intent.extra.faction.id", cle.circleId);
                    intent.putExtra("intent.extra.faction.auditing.num", cle.waitAppCount);
                    intent.putExtra("intent.extra.faction.position", position);
                    remindPos = cle;
                    // Only this branch expects a result, which onActivityResult passes on to this
                    // screen's caller.
                    this.startActivityForResult(intent, REQUESTCODE);
                    return;
                }
                else
                {
                    // Row 0 is the invite header: it opens this activity in invite mode and hides
                    // the header badge at once.
                    if (position == 0)// 有邀请的情况下第一条
                    {
                        intent = new Intent(mContext, CircleListActivity.class);
                        intent.putExtra("intent.extra.faction.invite", true);
                        faction_list_item_header_remind.setVisibility(View.INVISIBLE);
                    }
                    else
                    // 自己的圈子
                    {
                        // With the header, row 3 maps to data index 2; the detail still receives
                        // the raw row position.
                        CircleListEntity cle = mAdapter.getItem(position - 1);
                        intent = new Intent(mContext, FactionDetailActivity.class);
                        intent.putExtra("intent.extra.faction.id", cle.circleId);
                        intent.putExtra("intent.extra.faction.auditing.num", cle.waitAppCount);
                        intent.putExtra("intent.extra.faction.position", position);
                        remindPos = cle;
                    }
                }
            }
            startActivity(intent);
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the detail's result intent becomes this activity's result, so it reaches
        // this screen's caller when this screen finishes; data is read without a null check.
        if (resultCode == RESULT_OK)
        {
            String msg = data.getStringExtra("intentOK");
            LogUtil.i("info", "requestCode=" + requestCode + " msg=" + msg);
            setResult(RESULT_OK, data);
            
        }
        
    }
    
    private void initPopWindowView()
    {
        layout_popwindow_item = getLayoutInflater().inflate(R.layout.layout_popwindow_item_cicle, null);
        tv_popwindow_item1 = (TextView)layout_popwindow_item.findViewById(R.id.tv_popwindow_item1);
        tv_popwindow_item2 = (TextView)layout_popwindow_item.findViewById(R.id.tv_popwindow_item2);
        
        layout_popwindow_item.setBackgroundResource(R.drawable.bg_select_page_faction);
        tv_popwindow_item1.setTextColor(Color.WHITE);
        tv_popwindow_item2.setTextColor(Color.WHITE);
        tv_popwindow_item1.setText(R.string.tip_faction_join);
        tv_popwindow_item2.setText(R.string.l_faction_create);
        
        // The popup is never made focusable here; dispatchTouchEvent closes it on the next touch.
        mPopupWindow = new PopupWindow(layout_popwindow_item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_popwindow_item1.setOnClickListener(PopWinOnClickListener);
        tv_popwindow_item2.setOnClickListener(PopWinOnClickListener);
    }
    
    private void initListHeaderView()
    {
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.faction_list_item, null);
        faction_list_item_header_remind = (TextView)listHeaderView.findViewById(R.id.faction_list_item_remind);
        faction_list_item_header_icon = (AsyImageView)listHeaderView.findViewById(R.id.faction_list_item_icon);
        faction_list_item_header_note = (TextView)listHeaderView.findViewById(R.id.faction_list_item_note);
        faction_list_item_header_memberCount = (TextView)listHeaderView.findViewById(R.id.faction_list_item_memberCount);
        faction_list_item_header_name = (TextView)listHeaderView.findViewById(R.id.faction_list_item_name);
        faction_list_item_header_admin = (TextView)listHeaderView.findViewById(R.id.faction_list_item_admin);
        faction_list_header_right_lly = (LinearLayout)listHeaderView.findViewById(R.id.faction_list_right_lly);
        // Square icon one seventh of the screen width, e.g. 720 / 7 = 102 px after integer
        // division.
        faction_list_item_header_icon.getLayoutParams().height = screenWidth / 7;
        faction_list_item_header_icon.getLayoutParams().width = screenWidth / 7;
    }

    private void fillListHeaderView(CircleListEntity cle)
    {
        listHeaderView.setVisibility(View.VISIBLE);
        // The invite entity's memberCount is passed as the count for the header's remind badge.
        mAdapter.setRemindstatus(faction_list_item_header_remind, cle.memberCount, true);
        faction_list_item_header_icon.setImageResource(R.drawable.bg_invite);
        // itemType 3 and 4 pick the refuse and agree texts, any other type the invite text; each
        // is formatted with note, then name.
        if (cle.itemType == 3)
        {
            faction_list_item_header_note.setText(String.format(mContext.getResources().getString(R.string.l_faction_list_refuse_default), cle.note, cle.name));
        }
        else if (cle.itemType == 4)
        {
            faction_list_item_header_note.setText(String.format(mContext.getResources().getString(R.string.l_faction_list_agree_default), cle.note, cle.name));
        }
        else
        {
            faction_list_item_header_note.setText(String.format(mContext.getResources().getString(R.string.l_faction_list_invite_default),  cle.note, cle.name));
        }
        faction_list_item_header_name.setText(this.getResources().getString(R.string.l_faction_list_invite));
        
        // The header has no right-hand part, unlike the circle rows.
        faction_list_header_right_lly.setVisibility(View.GONE);
        
    }
    
    // 弹出菜单按钮执行的事件
    View.OnClickListener PopWinOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            
            if (v.getId() == R.id.tv_popwindow_item1)// 加入圈子
            {
                hidePopwindow();
                Intent intent = new Intent(mContext, CircleListActivity.class);
                // The extra key is "ABOUTME", while initView reads "intent.extra.circle.aboutme"
                // with default 0, so the new screen opens in all-circles mode.
                intent.putExtra("ABOUTME", 0);
                startActivity(intent);
            }
            else if (v.getId() == R.id.tv_popwindow_item2)// 创建圈子
            {
                hidePopwindow();
                // Launched with no extras.
                Intent intent = new Intent(mContext, FactionDetailActivity.class);
                startActivity(intent);
            }
        }
    };
    
    // 屏幕有触碰时执行的事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // While the popup is showing, any ACTION_DOWN only closes it and is consumed, so the same
        // tap does not reach the list.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if ((mPopupWindow != null) && (mPopupWindow.isShowing()))
            {
                mPopupWindow.dismiss();// 隐藏PopupWindow
                return true;
            }
        }
        boolean c = super.dispatchTouchEvent(ev);
        return c;
    }
    
    private void hidePopwindow()
    {
        
        if ((mPopupWindow != null) && (mPopupWindow.isShowing()))
        {
            mPopupWindow.dismiss();
        }
    }
    
    private void search()
    {
        // The key is kept in a field, so later refreshes and load-more requests use it until the
        // next search; it is read before the box is cleared below.
        searchKey = etSearch.getText().toString();
        refreshView.refresh(true);
        requestData();
        PublicUtil.hidenSoftInput(mContext, etSearch);
        etSearch.setText("");
    }
    
    private void requestData()
    {
        // The picker asks for up to 3000 items at once so all circles can be selected without
        // paging; other modes use the adapter's page size.
        if (isShare == 1)// 恢复到全部数据返回
        {
            loadData(mAdapter.loadingFirstPage(), 3000);
        }
        else
        {
            loadData(mAdapter.loadingFirstPage(), mAdapter.getPageSize());
        }
    }
    
    /**
     * 
     * @description: 获取圈子数据
     * @param page
     * @param PageSize
     */
    public void loadData(int page, int PageSize)
    {
        try
        {
            if (!isInvite)
            {
                // Only this branch sends searchKey and isAboutMe; the invite request sends just
                // the page and its size.
                CircleService.getCircles(mContext, callBackHandler, searchKey, isAboutMe, page, PageSize);
            }
            else
            {
                CircleService.listInviteMessage(mContext, callBackHandler, page, PageSize);
            }
        }
        catch (Exception e)
        {
            // Catches only errors raised while starting the request; failures reported later
            // arrive in callBackHandler.
            LogUtil.e(e.toString());
            dismissWaitDialog();
            showToast(getStringRes(R.string.tip_toast_handle_failed));
        }
    }
    
    EntityCallbackHandler callBackHandler = new EntityCallbackHandler()
    {
        
        @Override
        public void onComplete(ResultEntity result)
        {
            if (result.flag == ResultType.SUCCESS.code)
            {
                // The field is replaced by each response's items, so it only ever holds the latest
                // page.
                list = result.getList(CircleListEntity.class);
                
                totalPage = result.totalPage;
                
                if (list == null || list.size() == 0)
                {
                	// An empty first page hides the list; an empty later page leaves the rows
                	// already shown.
                	if (mAdapter.getCurrentPage() == 1)
                	{
                		faction_list.setVisibility(View.INVISIBLE);
                	}
                }
                else
                {
                    faction_list.setVisibility(View.VISIBLE);
                    if (mAdapter.getCurrentPage() == 1)
                    {
                        // Item types 2, 3 and 4 count as invite entries when they lead the first
                        // page: the picker drops the header, other modes show the entry there, and
                        // in both cases it is then removed from the data.
                        if (list.get(0).itemType == 2 || list.get(0).itemType == 3 || list.get(0).itemType == 4)
                        {
                            if (isShare == 1)
                            {
                            	faction_list.removeHeaderView(listHeaderView);
                            }
                            else
                            {
                            	CircleListEntity cle = list.get(0);
                            	// The header may have been removed by an earlier response, so it
                            	// is added again only when none is attached.
                            	if (faction_list.getHeaderViewsCount() == 0)
                            	{
                            		faction_list.addHeaderView(listHeaderView, null, true);
                            	}
                            	fillListHeaderView(cle);
                            	isHaveInvite = true;
                            }
                            list.remove(0);
                            
                        }
                        else
                        {
                            // A first page with no leading invite entry removes the header and
                            // resets the row shift.
                            faction_list.removeHeaderView(listHeaderView);
                            isHaveInvite = false;
                        }
                    }
                }
                mAdapter.refresh(list);
                
                // Select-all turns on when the loaded count equals the preselected count, e.g. 5
                // circles loaded and 5 preselected.
                if ((isShare == 1) && (list != null && list.size() == selectedDatas.size()))
                {
                    faction_checkbox_all.setChecked(true);
                }
                // The pull view receives the current and total page, to decide whether more pages
                // can load.
                refreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalPage);
            }
            else
            {
                faction_list.setVisibility(View.INVISIBLE);
                // The timeout message is chosen by the current language index.
                PublicUtil.squareToast(CircleListActivity.this, LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, 0).show();                
                refreshView.onRefreshOrLoadComplete();
            }
            // Runs for both outcomes, ending the wait dialog from onCreate or any later load.
            dismissWaitDialog();
        }
    };
    
    /**
     * Same view id as the OnItemClick binding above, so row taps on this list reach that method.
     */
    @ViewInject(R.id.faction_lst)
    private ListView faction_list;
    
    @ViewInject(R.id.faction_pull_refresh_view)
    private PullToRefreshView refreshView;
}
