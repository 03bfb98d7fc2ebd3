/*
 * Shows a list of circle members or friends split into letter-headed sections, with a local search
 * box, an alphabet side bar and a multi-select mode. The intent's action parameter picks the mode:
 * 1 picks a new manager, 2 lists or manages members, 3 invites friends, 4 picks people for a group
 * chat and 5 shares a course with people. Lists load on a worker thread through CircleService into
 * callBackHandler. That handler turns names into pinyin sort keys with changeChineseName, and
 * processRetList inserts the header rows before the list reaches CircleMemberAdapter. In mode 5
 * the footer link pages a wider search through inviteHandler, which merges each page with the
 * local matches kept in search_list. The right header button then acts on the adapter's selection
 * in the way the mode requires.
 */
package huawei.ilearning.apps.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.engine.view.annotation.event.OnCompoundButtonCheckedChange;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.App;
import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.adapter.CircleMemberAdapter;
import huawei.ilearning.apps.circle.service.CircleService;
import huawei.ilearning.apps.circle.service.FactionService;
import huawei.ilearning.apps.circle.service.entity.CircleMember;
import huawei.ilearning.apps.circle.service.entity.FactionEntity;
import huawei.ilearning.apps.circle.service.entity.PersonShareMember;
import huawei.ilearning.apps.circle.view.LetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CircleMemberActivity extends BaseFragmentActivity {
	private CircleMemberAdapter adapter;

	/**
	 * requestActionParam holds the screen mode from the intent, 0 when the extra is absent.
	 * classId is read from the intent only when a share is submitted.
	 */
	private int requestActionParam, classId;

	/**
	 * Set only in mode 2 from isAdmin(). When false, processRetList never builds the new-members
	 * header or lets pending rows affect the section headers.
	 */
	private boolean isAdmin;

	/**
	 * Cached filter over requestList, built lazily by getPersonFilterInstance.
	 */
	private PersonFilter personFilter;

	/**
	 * True only in mode 3. It makes processRetList sort the list and skip the status-change
	 * headers, and it is also passed to the adapter.
	 */
	private boolean isInvite;

	/**
	 * Inflated in initData and holds the searchAll link. showListFooater changes its visibility
	 * only in mode 5.
	 */
	private View listFooter;

	/**
	 * Flips on each mode 2 header-button click, so the delete buttons and the button label
	 * alternate.
	 */
	private boolean isManage;

	/**
	 * circleIds is a comma-joined id list in mode 4 and the faction's circle id in modes 1 to 3;
	 * it is passed to the CircleService list calls. searchKey holds the last query taken from the
	 * search box.
	 */
	private String circleIds, searchKey;

	/**
	 * Read from the intent. Modes 1 to 3 read faction.circleId in initData, so the extra must be
	 * present outside modes 4 and 5.
	 */
	private FactionEntity faction;

	/**
	 * Sent as the name argument of the initial mode 5 request. Nothing in this class sets it to
	 * anything but empty.
	 */
	private String searchName = "";

	/**
	 * 0 while browsing the local list. The footer link sets it to 1, and inviteHandler merges
	 * server pages only when it is 1.
	 */
	private int state;

	/**
	 * Posted on handler one second after the finger leaves the letter bar, and cancelled when
	 * another letter is touched.
	 */
	private OverlayThread overlayThread;

	private TextView searchAll;

	/**
	 * Set when a server page returns fewer than 15 rows, which is the page size requested. It is
	 * cleared on every text change.
	 */
	private boolean isLastPage;

	/**
	 * Full list from the last load. Local searches and PersonFilter read from it.
	 */
	private List<CircleMember> requestList;

	/**
	 * Last local filter result, header rows included. inviteHandler places it near the top of
	 * merged server results.
	 */
	private List<CircleMember> search_list;

	@ViewInject(com.huawei.it.university.R.id.iv_del)
	private ImageView iv_del;

	// 搜索按钮
	@ViewInject(com.huawei.it.university.R.id.btn_search)
	private Button btn_search;

	@ViewInject(com.huawei.it.ilearning.zone.R.id.rl_content)
	private RelativeLayout rl_content;

	@ViewInject(com.huawei.it.university.R.id.emptyTxt)
	private TextView emptyTxt;

	@ViewInject(R.id.letterListView)
	private LetterListView letterListView;

	@ViewInject(R.id.tv_overlay)
	private TextView tv_overlay;

	@ViewInject(R.id.et_search)
	private EditText et_search;

	@ViewInject(R.id.listView)
	private ListView listView;

	@ViewInject(R.id.rl_empty)
	private RelativeLayout rl_empty;

	@ViewInject(R.id.faction_listview_top)
	public View faction_listview_top;

	@ViewInject(R.id.ll_check_all)
	private LinearLayout ll_check_all;

	@ViewInject(R.id.cb_check_all)
	public CheckBox cb_check_all;

	@ViewInject(R.id.header_right_btn)
	private Button btn_right;

	/**
	 * Sent unchanged as the course type of every share.
	 */
	private String courseType = "20";

	private long courseId;

	private String courseName = "";

	/**
	 * Stops a second footer page request while one is still running. It is cleared on the worker
	 * thread after the call and restored in inviteHandler.onFinish.
	 */
	private boolean isloadFinish = true;

	private boolean isfromhr;

	private int color;

	private Dialog waitDialog;

	/**
	 * List given to the adapter at construction. Full loads pass it to processRetList, which
	 * clears and refills it in place.
	 */
	private List<CircleMember> cList = new ArrayList<CircleMember>();

	/**
	 * isShowSearchAll is set in mode 3 and makes search() query friends on the server instead of
	 * filtering locally.
	 */
	private boolean isSearchCompany = false, isShowSearchAll = false;

	/**
	 * Page number for the footer search. It starts at 1, returns to 1 on every text change and
	 * rises in inviteHandler.onFinish after each mode 5 footer request.
	 */
	private int currentPage = 1;

	/**
	 * Screen height in pixels, measured in onCreate and given to letterListView whenever its
	 * height is reset.
	 */
	private int windowHeight = 0;

	// 已选pcCircleId
	private ArrayList<Integer> selectedIds;

	// 邀请用户之后再重新加载的回调
	EntityCallbackHandlerExtra inviteHandler = new EntityCallbackHandlerExtra() {
		// Serves two flows. In mode 5 with state 1 the result is a page of the wider search; in
		// every other mode it is the reply to the joinFaction invite sent from onRightBtnClick.
		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
			Log.e("amtf", "==============>"+requestCode);
			if (requestActionParam == 5) {
				if (state == 1) {
					List<PersonShareMember> personShareMeberList = result.getList(PersonShareMember.class);
					if (personShareMeberList != null && personShareMeberList.size() > 0) {
						rl_empty.setVisibility(View.GONE);
						// Fewer than the 15 rows requested means the server has no further page,
						// so the next footer click only shows a toast.
						if (personShareMeberList.size() < 15) {
							isLastPage = true;
						}
						// lastList is the adapter's own row list, so the edits below change the
						// displayed data directly.
						List<CircleMember> lastList = adapter.getData();

						// Local matches are taken out before merging so they are not listed twice.
						// They return at position 1 further down.
						if (search_list != null && search_list.size() > 0 && lastList.containsAll(search_list)) {
							lastList.removeAll(search_list);
						}
						// Old header rows are dropped because processRetList rebuilds all headers
						// from the plain member rows.
						removeIndex(lastList);
						List<CircleMember> searchList = changeBean(personShareMeberList);
						lastList.addAll(searchList);
						List<CircleMember> sortList = new ArrayList<CircleMember>();
						// With local matches, sortList gets the merged and sorted rows. The
						// matches, stripped of headers, go in at index 1, just after the first
						// header, e.g. [B, bo, ...] becomes [B, local1, local2, bo, ...].
						if (search_list != null && search_list.size() > 0) {
							changeChineseName(lastList);
							processRetList(sortList, lastList);
							removeIndex(search_list);
							sortList.addAll(1, search_list);

							adapter.setData(sortList);
						} else {
							changeChineseName(lastList);
							adapter.setData(processRetList(sortList, lastList));
						}
						adapter.setState(state);
						adapter.setSearchInfo(true, searchKey);
						adapter.notifyDataSetChanged();
						// After the first page the footer link offers more pages instead of
						// starting a new search.
						searchAll.setText(Html.fromHtml("<u>加载更多</u>"));
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(listFooter);
						}
						listFooter.setVisibility(View.VISIBLE);
					} else {
						// An empty page clears the rows shown and leaves isLastPage unchanged.
						adapter.getData().clear();
						adapter.notifyDataSetChanged();
						showToast(getStringRes(R.string.search_no_person));
					}
					// The confirm button is greyed after each page. checkBoxNumChangedListener
					// turns it back on once the selected count is above zero.
					btn_right.setEnabled(false);
					btn_right.setTextColor(getResources().getColor(com.huawei.it.university.R.color.gray));

				}
			} else {
				// A flag of 1 counts as a successful invite; any other value shows the failure
				// toast.
				if (result.flag == 1) {
					// 发送邀请成功
					showToast(getString(R.string.l_send_invitations_success));
				} else {
					showToast(getString(R.string.l_send_invitations_failure));
				}
			}
		}

		@Override
		public void onFinish(int requestCode) {
			LogUtil.d("onFinish-->" + requestCode);
			// Closes both the local wait dialog and the base class dialog shown by the footer
			// click. currentPage then moves on so the next footer click asks for the following
			// page.
			PublicUtil.dismissWaitDialog(CircleMemberActivity.this, waitDialog);
			isloadFinish = true;
			if (requestActionParam == 5 && state == 1) {
				currentPage++;
			}
			dismissWaitDialog();
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			LogUtil.d("failure-->" + requestCode);
		}
	};

	// 获取数据后的回调
	EntityCallbackHandlerExtra callBackHandler = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
			Log.e("amtf", "---------->"+requestCode);
			if (requestActionParam == 5) {
				// Mode 5 rows arrive as PersonShareMember and pass through changeBean and
				// changeChineseName before being sectioned into cList.
				List<PersonShareMember> personShareMeberList = result.getList(PersonShareMember.class);

				if (personShareMeberList != null && personShareMeberList.size() > 0) {
					requestList = changeBean(personShareMeberList);
					changeChineseName(requestList);
					adapter.setData(processRetList(cList, requestList));
					adapter.notifyDataSetChanged();
					btn_right.setEnabled(false);
					btn_right.setTextColor(getResources().getColor(com.huawei.it.university.R.color.gray));
				} else {
					rl_empty.setVisibility(View.VISIBLE);
				}

			} else {
				// Mode 3 friend records hold their id, name and employee number in other fields.
				// They are copied into circleId, userName and empNum so the adapter and the
				// searches read the same fields as circle members.
				requestList = result.getList(CircleMember.class);
				if (requestList != null) {
					if (requestActionParam == 3) {
						if (requestList.size() > 0) {

							for(int i=0;i < requestList.size(); i++){
								CircleMember circleMember = requestList.get(i);
								circleMember.circleId = circleMember.followingUserId;
								circleMember.userName = circleMember.ename;
								circleMember.empNum = circleMember.followingEmployeeNumber;
							}
							rl_empty.setVisibility(View.GONE);
						} else {
							rl_empty.setVisibility(View.VISIBLE);
							letterListView.setVisibility(View.GONE);
						}
					}
					// With no rows, the empty text reads "no friends", or "no search result" when
					// a query was used. The adapter list is cleared or replaced so it is never
					// left null.
					if (requestList == null || requestList.size() == 0) {
						emptyTxt.setText(R.string.l_no_friends);
						if (!"".equals(searchKey) && searchKey != null) {
							App.showToast(com.huawei.it.university.R.string.search_result_empty);
							emptyTxt.setText(R.string.l_no_search);
						}
						if (adapter.getData() != null) {
							adapter.getData().clear();
						} else {
							adapter.setData(new ArrayList<CircleMember>());
						}
						showListFooater(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						changeChineseName(requestList);
						adapter.setData(processRetList(cList, requestList));

						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onFinish(int arg0) {
			// Only closes the wait dialog; list updates happen in onSuccess.
			PublicUtil.dismissWaitDialog(CircleMemberActivity.this, waitDialog);
		}
	};

	//人员分享
	EntityCallbackHandlerExtra commitShareCallbackHandler = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, ResultEntity resultEntity) {

			// Flag 1 closes the screen after a success toast and -1 shows a failure toast. Other
			// flags show nothing.
			if (resultEntity.flag == 1) {
				showToast(getStringRes(R.string.tip_toast_share_success));
				finish();
			} else if (resultEntity.flag == -1) {
				showToast(getString(R.string.l_send_share_failure));
			}

		}

		@Override
		public void onFinish(int requestCode) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the mode, the faction and the selected circle ids from the intent. initData
		// depends on these values and on the screen height measured here.
		super.onCreate(savedInstanceState);
		// 获取传值
		requestActionParam = getIntent().getIntExtra("intent.extra.faction.member.action.param", 0);
		faction = (FactionEntity) getIntent().getSerializableExtra("intent.extra.faction");
		selectedIds = getIntent().getIntegerArrayListExtra("intent.extra.faction.selected.circles");
		setContentView(R.layout.circle_member);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		windowHeight = mDisplayMetrics.heightPixels;
		openHeaderLeftBtn();
		// Theme colour comes from shared preferences, with a resource colour as the default.
		// initTopColor uses it only when isfromhr is set.
		color = SharedPreferencesUtil.getInt(this, "theme_color",
				getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		isfromhr = getIntent().getBooleanExtra("isfromhr", false);
		// 初始化top
		initTopColor();
	}

	/**
	 * 初始化top
	 */
	private void initTopColor() {
		// Restyles the header only when the screen was opened with the isfromhr extra.
		if (isfromhr) {
			setTopColor(2, color);
			setTitleColors(getResources().getColor(com.huawei.it.university.R.color.white));
			setHeaderRightBtnColor(getResources().getColor(com.huawei.it.university.R.color.white));
			setTopBottomLineColor(1);
			openHeaderLeftBtn(com.huawei.it.university.R.drawable.ico_nav_back);
		}
	}

	@Override
	public void initData() {
		// handler hides the soft keyboard; search() posts to it with a 300 ms delay.
		letterListView.setHeigh(windowHeight);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				PublicUtil.hidenSoftInput(CircleMemberActivity.this, et_search);
			}
		};
		if (isSearchCompany) {
			state = 1;
		}
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set. It stays hidden until a mode 5 search shows it.
		listFooter = LayoutInflater.from(this).inflate(R.layout.circle_member_footer, null);
		searchAll = (TextView) listFooter.findViewById(R.id.search_all);
		searchAll.setText(Html.fromHtml("<u>搜索企业通讯录</u>"));
		listView.addFooterView(listFooter);
		listFooter.setVisibility(View.GONE);
		waitDialog = PublicUtil.showWaitDialog(this);
		waitDialog.show();
		// Modes 3, 4 and 5 show row checkboxes and a confirm button in the header.
		boolean isNeedShowCheckBox = false;
		setTitle(getStringRes(R.string.contacts));
		switch (requestActionParam) {
		case 1:
			setTitle(getStringRes(com.huawei.it.university.R.string.change_manager));
			break;
		case 2:
			setTitle(getStringRes(com.huawei.it.university.R.string.member_list));
			et_search.setHint("");
			isAdmin = isAdmin();
			if (isAdmin) {
				// 是管理员创圈本人
				openHeaderRightBtn(R.string.l_faction_admin, 0);
			}
			break;
		case 3:
			// 邀请好友加入圈子
			setTitle(getStringRes(com.huawei.it.university.R.string.invite_friends));

			isNeedShowCheckBox = true;
			isInvite = true;
			isShowSearchAll = true;
			break;
		// 人员分享
		case 5:
			isNeedShowCheckBox = true;
			break;
		// 创建群聊
		case 4:
			isNeedShowCheckBox = true;
			break;
		default:
			break;
		}
		if (isNeedShowCheckBox) {
			openHeaderRightBtn(R.string.txt_actionbar_rightbtn_sure, 0);
		}

		if (requestActionParam == 4) {
			// Joins the selected circle ids. For example [12, 7, 30] builds "12,7,30," and the
			// last comma is removed to give "12,7,30". The adapter gets circle id -1 because the
			// members span several circles.
			if (selectedIds != null && selectedIds.size() > 0) {
				StringBuilder builder = new StringBuilder();
				for (int circle : selectedIds) {
					builder.append(circle + ",");
				}
				circleIds = builder.deleteCharAt(builder.length() - 1).toString();
			}
			adapter = new CircleMemberAdapter(this, cList, callBackHandler, -1, isAdmin, isNeedShowCheckBox);
		} else if (requestActionParam == 5) {
			// Mode 5 uses circle id 0 and no admin rights. The listener enables the confirm button
			// only while at least one row is checked.
			adapter = new CircleMemberAdapter(this, cList, callBackHandler, 0, false, isNeedShowCheckBox);
			checkBoxNumChangedListener = new CircleMemberAdapter.OnCheckBoxNumChangedListener() {

				@Override
				public void changeBtnView(int num) {
					if (num > 0) {
						btn_right.setEnabled(true);
						btn_right.setTextColor(getResources().getColor(com.huawei.it.university.R.color.theme_red));
					} else {
						btn_right.setEnabled(false);
						btn_right.setTextColor(getResources().getColor(com.huawei.it.university.R.color.gray));
					}
				}
			};
			adapter.setOnCheckBoxNumChangedListener(checkBoxNumChangedListener);
		} else {
			// Every other mode reads faction.circleId, so a missing faction extra fails here.
			circleIds = String.valueOf(faction.circleId);
			adapter = new CircleMemberAdapter(this, cList, callBackHandler, faction.circleId, isAdmin,
					isNeedShowCheckBox);
		}
		adapter.setIsInvite(isInvite);
		listView.setAdapter(adapter);

		// The initial load runs off the UI thread and its result goes to callBackHandler. Mode 5
		// asks for page "1" of size "15". Modes 1 and 2 ask for page "1" of size "10000", with
		// isReqAll empty for an admin and "1" otherwise.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (requestActionParam == 5) {
						CircleService.listPersonShareFriend(CircleMemberActivity.this, callBackHandler, state,
								searchName, "1", "15");
					} else {
						if (requestActionParam == 3) {
							CircleService.listFriends(CircleMemberActivity.this, callBackHandler, circleIds, searchKey);
						} else {
							String isReqAll = isAdmin ? "" : "1";
							CircleService.listCircleMember(CircleMemberActivity.this, callBackHandler, circleIds, "1",
									"10000", isReqAll);
						}
					}

				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}
			}
		});

		overlayThread = new OverlayThread();
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// The keyboard's send or search key runs the same search as the search button and consumes
		// the event.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (requestActionParam == 5) {
						searchPersonList();
					} else {
						search();
					}
					return true;
				}
				return false;
			}
		});
		// On touch-down the letter bar goes back to full window height. Returning false lets the
		// EditText still take focus.
		et_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					letterListView.setHeigh(windowHeight);
					letterListView.setisResetHeight(true);
					letterListView.invalidate();
				}
				return false;
			}

		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit restarts paging, so a new query asks for page 1 again.
				resetPage();
				isLastPage = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box hides the clear icon and footer and forgets the previous local
				// matches. Each change, empty or not, is also sent to the adapter's filter.
				if (et_search.length() < 1) {
					iv_del.setVisibility(View.INVISIBLE);
					showListFooater(View.GONE);

					if (search_list != null) {
						search_list.clear();
					}
				} else {
					iv_del.setVisibility(View.VISIBLE);
					searchAll.setText(Html.fromHtml("<u>搜索企业通讯录</u>"));
					showListFooater(View.VISIBLE);
				}
				adapter.getFilter().filter(s);
			}
		});
		// Tapping the content area hides the soft keyboard.
		rl_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
			}

		});
		iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows have a non-empty mIndex and ignore clicks. Mode 1 returns the
				// member's userW3AccountCN as the result. Modes 3 to 5 click the row's checkbox so
				// the adapter's own checkbox logic records the choice; in mode 3 this happens only
				// for status 0.
				CircleMember circleMember = adapter.getItem(position);
				if(TextUtils.isEmpty(circleMember.mIndex)){
					switch (requestActionParam) {
						case 1:
							Intent intent = new Intent(CircleMemberActivity.this, FactionDetailActivity.class);
							intent.putExtra("intent.extra.faction.manager.name",
									adapter.getItem(position).userW3AccountCN);
							setResult(RESULT_OK, intent);
							finish();
							break;
						case 3:
							if(circleMember.status == 0){
								View cb_member_item = view.findViewById(R.id.cb_member_item);
								cb_member_item.performClick();
							}
							break;
						case 4:
							View cb_member_item = view.findViewById(R.id.cb_member_item);
							cb_member_item.performClick();
							break;
						case 5:
							view.findViewById(R.id.cb_member_item).performClick();
							break;
					}
				}
			}
		});
		searchAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the wider search and takes the query untrimmed. Only mode 5 pages
				// through inviteHandler, and it skips the request when the last page was reached
				// or a request is still running. Other modes run search().
				state = 1;
				searchKey = et_search.getText().toString();
				if (requestActionParam == 5){
					if (isLastPage) {
						showToast(getStringRes(R.string.no_more_search));
					} else {
						if (isloadFinish) {
							showWaitDialog();
							ThreadUtils.execute(new Runnable() {

								@Override
								public void run() {
									try {
										CircleService.listPersonShareFriend(CircleMemberActivity.this, inviteHandler,
												state, searchKey, currentPage, "15");
										// Set only after listPersonShareFriend returns on the
										// worker thread.
										isloadFinish = false;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}

					}
				}else {
					search();
				}
			}
		});

	}

	/**
	 * The search button does the same as the keyboard search key.
	 */
	@OnClick({ com.huawei.it.university.R.id.btn_search })
	public void onClick(View v) {
		switch (v.getId()) {
		case com.huawei.it.university.R.id.btn_search:
			if(requestActionParam==5){
				searchPersonList();
			}else{
				search();
			}
			break;
		}
	}

	/**
	 * Mode 5 local search over requestList. An empty query only shows a hint. A miss clears the
	 * rows and shows a toast. The footer is shown in either case so the search can be widened.
	 */
	private void searchPersonList() {
		searchKey = et_search.getText().toString().trim();
				if (TextUtils.isEmpty(searchKey)) {
					showToast(getStringRes(R.string.tips_search));
				} else {//搜索
					List<CircleMember> searchResult=searchFromList(searchKey,requestList);
					if(searchResult!=null){

						adapter.setDatas(searchResult);
						adapter.setSearchInfo(true, searchKey);
						adapter.notifyDataSetChanged();
					}else{
						adapter.getData().clear();
						adapter.setSearchInfo(true, searchKey);
						adapter.notifyDataSetChanged();
						showToast(getStringRes(R.string.search_no_person));
					}
					showListFooater(View.VISIBLE);
				}
	}

	/**
	 * Case-insensitive prefix match on the pinyin of the display name, on userW3AccountCN or on
	 * userName. For example "zh" matches a name whose pinyin starts with "zhang". Returns a
	 * sectioned list, or null when nothing matched; an empty source list also shows a toast.
	 */
	private List<CircleMember> searchFromList(String searchKey,List<CircleMember> serverData) {
		List<CircleMember> list=null;
		if (serverData != null && serverData.size() != 0) {
			List<CircleMember> searchList = new ArrayList<CircleMember>();
			int size = serverData.size();
			for (int i = 0; i < size; i++) {
				CircleMember cc = serverData.get(i);
				String str = searchKey.toString().toUpperCase();
				String name = searchName(cc);
				if (getPinYin(name).toUpperCase().startsWith(str)
						|| cc.userW3AccountCN.toUpperCase().startsWith(str)
						|| cc.userName.toUpperCase().startsWith(str)) {
					searchList.add(cc);
				}
			}
			if(searchList != null && searchList.size() > 0){
				changeChineseName(searchList);
				list=processRetList(null,searchList);
			}
		} else {
			showToast(getStringRes(R.string.no_person_local));
		}
		return list;
	}

	/**
	 * selectedMem is the adapter's list of checked rows, used in modes 3 to 5.
	 */
	@Override
	protected void onRightBtnClick() {
		ArrayList<CircleMember> selectedDatas = adapter.selectedMem;
		switch (requestActionParam) {
		// 创圈人：圈子管理
		 case 2:
		 // Mode 2 switches the rows' delete buttons on or off and swaps the button label between
		 // manage and done.
		 if (isManage) {
		 adapter.setDeleteBtnVisiable(false);
		 btn_right.setText(R.string.l_faction_admin);
		 } else {
		 adapter.setDeleteBtnVisiable(true);
		 btn_right.setText(R.string.l_done);
		 }
		 isManage = !isManage;
		 break;
		case 3:
			// 邀请好友加入
			if (selectedDatas.size() == 0) {
				showToast(R.string.l_no_items_selected);
				break;
			}
			waitDialog.show();
			// Checked members with a userId go into userIds; the others are sent by
			// followingUserAccount. The trailing comma is removed from each, e.g. "5,9," becomes
			// "5,9". The reply arrives in inviteHandler.
			StringBuffer userIds = new StringBuffer();
			StringBuffer userAccounts = new StringBuffer();
			for (CircleMember member : selectedDatas) {
				if (member != null) {
					if(!TextUtils.isEmpty(member.userId)){
						userIds.append(member.userId+",");
					}else{
						userAccounts.append(member.followingUserAccount+",");
					}
				}
			}
			if(!"".equals(userIds) && userIds.length() != 0){
				userIds.deleteCharAt(userIds.length()-1);
			}
			if(!"".equals(userAccounts) && userAccounts.length() != 0){
				userAccounts.deleteCharAt(userAccounts.length()-1);
			}

			// The admin argument is "1" when the current user manages the faction and "0"
			// otherwise.
			FactionService.joinFaction(this, inviteHandler, faction.circleId, faction.isPublic, "1",
					isAdmin() ? "1" : "0",
					userIds.toString(),userAccounts.toString());
			break;
		case 4:
			// 创建群聊
			if (selectedDatas.size() == 0) {
				showToast(R.string.l_no_items_selected);
				break;
			}
			// Mode 4 returns the checked members to the caller in the "guys" extra.
			Intent intent = new Intent();
			intent.putExtra("guys", selectedDatas);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case 5:
			//人员分享
			StringBuilder myBuilder;
			if (selectedDatas != null && selectedDatas.size() > 0) {
				myBuilder=new StringBuilder();
				int size=selectedDatas.size();
				// Builds "userId,account;" pairs, using "-1" when userId is empty. For example two
				// members give "42,abc;-1,xyz;", and the last ';' is removed to give
				// "42,abc;-1,xyz".
				for(int i=0;i<size;i++){
					String userId=selectedDatas.get(i).userId;
					String w3= selectedDatas.get(i).followingUserAccount;
					if(TextUtils.isEmpty(userId)){
						userId="-1";
					}
					myBuilder.append(userId).append(",")
					.append(w3).append(";");
				}
				String idParams=myBuilder.toString();
				idParams=myBuilder.toString().substring(0,idParams.length()-1);
				// Course name, class id and course id are read from the intent only at submit
				// time. The ids default to -1.
				courseName=getIntent().getStringExtra("intent_extra_course_name");
				classId =getIntent().getIntExtra("intent_extra_clazz_id",-1);
				courseId=getIntent().getLongExtra("intent_extra_course_id",-1);
				final String idParamsTemp=idParams;
				ThreadUtils.execute(new Runnable() {

					@Override
					public void run() {
						try {
							CircleService.shareToPerson(CircleMemberActivity.this,commitShareCallbackHandler,"3",idParamsTemp, courseName,
									courseType,classId+"",courseId+"");
						} catch (Exception e) {
							Log.e("amtf",e.toString());
						}
					}
				});
			}else{
				showToast(R.string.l_no_items_selected);
				break;
			}

		default:
			break;
		}
	}

	/**
	 * Case-insensitive match of the session account against faction.managerCN. Any exception, such
	 * as a missing session or faction, gives false.
	 */
	private boolean isAdmin() {
		boolean isAdmin = false;
		try {
			isAdmin = Session.getSession().getUserInfo().getW3HuaweiAccount().equalsIgnoreCase(faction.managerCN);
		} catch (Exception e) {
			isAdmin = false;
		}
		return isAdmin;
	}

	/**
	 * The footer is changed only in mode 5; in other modes this does nothing.
	 */
	private void showListFooater(int visible) {
		if(requestActionParam==5){
			listFooter.setVisibility(visible);
		}
	}

	/**
	 * Handles search in every mode but 5. Mode 3 asks the server again through callBackHandler.
	 * Other modes filter requestList locally, and an empty query restores the full list into
	 * cList. The keyboard is hidden 300 ms later through handler.
	 */
	private void search() {
		searchKey = et_search.getText().toString().trim();
		if (isInvite && isShowSearchAll) {
			// 显示所有好友
			waitDialog.show();
			adapter.setSelectedMemNull();
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					try {
						CircleService.listFriends(CircleMemberActivity.this, callBackHandler, circleIds, searchKey);
					} catch (Exception e) {
						LogUtils.e(e.getMessage());
					}
				}
			});
		} else {
			if (TextUtils.isEmpty(searchKey)) {
				adapter.setSearchInfo(false, "");
				adapter.setData(processRetList(cList, requestList));
				adapter.notifyDataSetChanged();
			} else {
				List<CircleMember> searchResult = CircleService.searchMember(searchKey, requestList);
				if (searchResult == null || searchResult.size() == 0) {
					App.showToast(com.huawei.it.university.R.string.search_result_empty);

					adapter.getData().clear();
					adapter.notifyDataSetChanged();
				} else {
					adapter.setData(processRetList(new ArrayList<CircleMember>(), searchResult));
					adapter.setSearchInfo(true, searchKey);
					adapter.notifyDataSetChanged();
				}
			}
		}
		showListFooater(View.VISIBLE);
		handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * Returns null for an empty input list. Otherwise it clears or creates retList and fills it
	 * with the members plus header rows that hold only an mIndex. For example, in mode 5 with sort
	 * names "an", "bo", "bu" it yields [A, an, B, bo, bu]: a B header when the first letter
	 * changes, then an A header put at the front.
	 */
	private List<CircleMember> processRetList(List<CircleMember> retList, List<CircleMember> oList) {

		final String firstIndexName = getString(R.string.new_members);
		if (oList == null || oList.size() == 0) {
			return null;
		} else {
			if (retList == null) {
				retList = new ArrayList<CircleMember>();
			} else {
				retList.clear();
			}
			// oList升序排列
			if (isInvite || requestActionParam==5) {
				// Only modes 3 and 5 sort the list here; other modes keep the server's order.
				Collections.sort(oList);
			}
			// 是否有新加入成员
			boolean hasNewFlag = false;
			// A single member gets no in-list headers. Only the leading header is added below.
			if (oList.size() == 1) {
				CircleMember vo = oList.get(0);
				retList.add(vo);
				if (0 == vo.status && isAdmin) {
					// 是管理员创圈人且有申请待加入成员
					hasNewFlag = true;
				}
			} else {
				for (int i = 0; i < oList.size() - 1; i++) {
					CircleMember currentVo = oList.get(i);
					CircleMember nextVo = oList.get(i + 1);
					char currentName = 0;
					char nextName = 0;
					// 防止不是用户的数据传过来导致空指针异常
					if(!TextUtils.isEmpty(currentVo.sortName)){
						currentName = currentVo.sortName.toUpperCase().charAt(0);
					}
					if(!TextUtils.isEmpty(nextVo.sortName)){
						nextName = nextVo.sortName.toUpperCase().charAt(0);
					}
					retList.add(currentVo);
					// When the next member is pending (status 0) and the user is admin, no header
					// goes between the two rows.
					if (0 == nextVo.status && isAdmin) {
						// 提前：是管理员创圈人且有申请待加入成员
						hasNewFlag = true;
					} else {
						if (0 == currentVo.status && isAdmin) {
							hasNewFlag = true;
						}
						// Outside modes 3 and 5, a change in status starts a new section headed by
						// the next member's first letter.
						if (currentVo.status != nextVo.status && !isInvite && requestActionParam != 5) {
							CircleMember vo = new CircleMember();
							vo.mIndex = ("" + nextName).toUpperCase();
							retList.add(vo);
						} else {
							// A letter change adds a header with the next letter. A move from a
							// letter to a non-letter adds a single "#" header. Runs of non-letters
							// get no further headers.
							if (currentName != nextName || nextName > 'Z' || nextName < 'A') {
								CircleMember vo = new CircleMember();
								if (nextName >= 'A' && nextName <= 'Z') {
									if (!TextUtils.isEmpty(currentVo.mIndex)) {
										vo.mIndex = currentVo.mIndex.toUpperCase();
									} else {
										vo.mIndex = ("" + nextName).toUpperCase();
									}
									retList.add(vo);
								} else {
									if (currentName >= 'A' && currentName <= 'Z') {
										vo.mIndex = "#";
										retList.add(vo);
									}
								}
							}
						}
					}
				}
				retList.add(oList.get(oList.size() - 1));
			}
			// The leading header says "new members" if any pending member was seen for an admin.
			// Otherwise it is the first member's sortName initial, which may be a non-letter such
			// as "3".
			if (hasNewFlag) {
				// 有新加入成员显示标题
				retList.add(0, new CircleMember(0, "", "", "", "", firstIndexName));
			} else {
				// 显示首项的字母索引
				CircleMember vo = retList.get(0);
				if (!TextUtils.isEmpty(vo.sortName)) {
					char name = vo.sortName.charAt(0);
					retList.add(0, new CircleMember(0, "", "", "", "", ("" + name).toUpperCase()));
				}
			}

			// Mode 4 drops pending rows whose mIndex is null or equals the new-members title.
			if (requestActionParam == 4) {
				// 创建群聊
				Iterator<CircleMember> iterator = retList.iterator();
				while (iterator.hasNext()) {
					CircleMember circleMember = iterator.next();
					// 排除待加入，排除组织标识
					if (circleMember.status == 0
							&& (circleMember.mIndex == null || firstIndexName.equals(circleMember.mIndex))) {
						iterator.remove();
					}
				}
			}
			return retList;
		}
	}

	/**
	 * 获取中文名的拼音排序，邀请成员页筛选使用
	 * 
	 * @param oList
	 */
	private void changeChineseName(List<CircleMember> oList) {
		int size = oList.size();
		for (int i = 0; i < size; i++) {
			if (oList.get(i).userName.contains(" ")) {
				oList.get(i).userName = oList.get(i).userName.replace(" ", "");
			}
			oList.get(i).sortName = getPinYin(oList.get(i).userName);
		}
	}

	/**
	 * 人员分享转换成成员 bean
	 */
	protected List<CircleMember> changeBean(List<PersonShareMember> personShareMeberList) {
		List<CircleMember> mReturnData = new ArrayList<CircleMember>();
		int size = personShareMeberList.size();
		for (int i = 0; i < size; i++) {
			CircleMember member = new CircleMember();
			PersonShareMember personMember = personShareMeberList.get(i);
			member.userW3AccountCN = personMember.followingUserAccount;
			member.followingUserAccount = personMember.followingUserAccount;
			member.userName = getName(personMember);
			member.deptName = personMember.deptName;
			member.ename = personMember.ename;
			member.userId = personMember.userId;
			member.status = 7;
			mReturnData.add(member);
		}
		return mReturnData;
	}

	/**
	 * Prefers "cname account", then "ename account", then the account alone, then cname, and
	 * finally "". changeChineseName later removes the space.
	 */
	private String getName(PersonShareMember personMember) {
		if (!TextUtils.isEmpty(personMember.cname) && !TextUtils.isEmpty(personMember.followingUserAccount)) {
			return personMember.cname + " " + personMember.followingUserAccount;
		} else if (!TextUtils.isEmpty(personMember.ename) && !TextUtils.isEmpty(personMember.followingUserAccount)) {
			return personMember.ename + " " + personMember.followingUserAccount;
		} else if (!TextUtils.isEmpty(personMember.followingUserAccount)) {
			return personMember.followingUserAccount;
		} else if (!TextUtils.isEmpty(personMember.cname)) {
			return personMember.cname;
		} else
			return "";
	}

	/**
	 * Returns the first non-empty of userName, userW3AccountCN and sortName, or "" when all are
	 * empty.
	 */
	private String searchName(CircleMember member) {
		if (!TextUtils.isEmpty(member.userName)) {
			return member.userName;
		} else if (!TextUtils.isEmpty(member.userW3AccountCN)) {
			return member.userW3AccountCN;
		} else if (!TextUtils.isEmpty(member.sortName)) {
			return member.sortName;
		} else
			return "";
	}

	@OnCompoundButtonCheckedChange({ com.huawei.it.university.R.id.cb_check_all })
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A tag on the check-all box makes this change pass true to setCheckAll. The tag is then
		// cleared so only that one change is marked.
		if (null != buttonView.getTag()) {
			adapter.setCheckAll(isChecked, true);
			buttonView.setTag(null);
		} else {
			adapter.setCheckAll(isChecked, false);
		}
	}

	public PersonFilter getPersonFilterInstance() {
		// Builds a new filter when none exists or its list is missing or empty, e.g. after
		// requestList has loaded. Otherwise it reuses the cached one.
		if (personFilter == null || personFilter.cmlist == null || personFilter.cmlist.size() == 0) {
			personFilter = new PersonFilter(requestList);
			return personFilter;
		} else {
			return personFilter;
		}
	}

	/**
	 * Scrolls to the first header row whose mIndex equals the touched letter. "#" jumps to the
	 * last row and "^" to the top. The letter is shown in the overlay until one second after the
	 * finger lifts.
	 */
	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			Log.e("amtf", "---------->"+s);
			int index = -1;
			if(!"#".equals(s)){
				for (int i = 0; i < adapter.getData().size(); i++) {
					CircleMember vo = adapter.getData().get(i);
					if (!TextUtils.isEmpty(vo.mIndex)) {
						if (vo.mIndex.equals(s)) {
							index = i;
							break;
						}
					}
				}
			} else {
				index = adapter.getCount() - 1;
			}
			if (index != -1) {
				listView.setSelection(index);
			}
			if("^".equals(s)){
				listView.setSelection(0);
			}
			tv_overlay.setText(s);
			tv_overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
		}

		@Override
		public void onTouchUp() {
			handler.postDelayed(overlayThread, 1000);
		}
	}

	/**
	 * Filters the list it was built with. performFiltering prefix-matches sortName, userName or
	 * userW3AccountCN without regard to case and sections the matches with processRetList. An
	 * empty constraint returns the whole list sectioned.
	 */
	public class PersonFilter extends Filter {
		private List<CircleMember> cmlist;

		public PersonFilter(List<CircleMember> cmlist) {
			this.cmlist = cmlist;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// performFiltering runs off the UI thread. publishResults refills search_list, which
			// inviteHandler reads when merging the next server page.
			if (!"".equals(constraint) && constraint != null && constraint.length() != 0) {
				List<CircleMember> tempList = new ArrayList<CircleMember>();
				for (CircleMember c : cmlist) {
					if (c.sortName.toUpperCase().startsWith(constraint.toString().toUpperCase())
							|| c.userName.toUpperCase().startsWith(constraint.toString().toUpperCase())
							|| c.userW3AccountCN.toUpperCase().startsWith(constraint.toString().toUpperCase()))
						tempList.add(c);
				}
				List<CircleMember> tList = new ArrayList<CircleMember>();
				processRetList(tList, tempList);
				results.values = tList;
				results.count = tList.size();

			} else {
				List<CircleMember> l = new ArrayList<CircleMember>();
				results.values = processRetList(l, cmlist);
				results.count = cmlist.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// A non-empty query replaces search_list with the sectioned result, header rows
			// included. An empty result shows an empty list instead of the previous rows.
			if (constraint != null && constraint.length() != 0) {
				// 第一位为标示
				if (search_list != null) {
					search_list.clear();
				} else {
					search_list = new ArrayList<CircleMember>();
				}
				search_list.addAll((List<CircleMember>) results.values);
			}
			if (((List<CircleMember>) results.values) != null && ((List<CircleMember>) results.values).size() != 0) {
				CircleMemberActivity.this.adapter.setDatas((List<CircleMember>) results.values);
				if (constraint != null && !"".equals(constraint)) {
					adapter.setSearchInfo(true, constraint.toString());
				} else {
					adapter.setSearchInfo(false, "");
				}
			} else {
				CircleMemberActivity.this.adapter.setDatas(new ArrayList<CircleMember>());
			}
			CircleMemberActivity.this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hides the letter bubble shown by LetterListViewListener.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			tv_overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Given to the adapter only in mode 5 and left null in every other mode.
	 */
	private CircleMemberAdapter.OnCheckBoxNumChangedListener checkBoxNumChangedListener;



	/**
	 * Each character in U+4E00 to U+9FBB is replaced by its first lowercase pinyin reading without
	 * tone, and every other character is kept. For example "李a" becomes "lia". A new output format
	 * is built on each call.
	 */
	public String getPinYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);

		char[] input = inputString.toCharArray();
		String[] output = new String[input.length];

		String pinyin = "";
		for (int i = 0, len = input.length; i < len; i++) {
			try {
				// 汉字转拼音，其余字符原样保留
				if (input[i] >= '\u4E00' && input[i] <= '\u9FBB') {
					output = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
					pinyin += output[0];
				} else
					pinyin += Character.toString(input[i]);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}

		return pinyin;
	}

	/**
	 * Removes header rows, those with a non-empty mIndex, in place. It goes through the iterator
	 * so removing while looping does not throw.
	 */
	private void removeIndex(List<CircleMember> list) {
		Iterator<CircleMember> iter = list.iterator();
		while (iter.hasNext()) {
			CircleMember member = iter.next();
			if (!TextUtils.isEmpty(member.mIndex)) {
				iter.remove();// 调用Iterator的remove()方法删除元素
			}
		}
	}

	/**
	 * 重置分页
	 */
	void resetPage() {
		currentPage = 1;
	}

}
