/*
 * Shows a checkable list of circle members that narrows as the user types and can also be searched
 * on demand. Each edit to the search box runs the adapter's filter, and PersonFilter rebuilds the
 * visible list from its own member list. search() runs from the keyboard action, the search button
 * or the footer link. With isShowSearchAll off it searches requestList locally through
 * CircleService.searchMember; with it on it shows the wait dialog and clears the adapter's
 * selected members instead. processRetList sorts a source list into a reusable destination list,
 * and initData must run before any search because it creates the dialog, footer and handler that
 * search() uses.
 */
package huawei.ilearning.apps.mooc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.engine.view.annotation.event.OnCompoundButtonCheckedChange;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.App;
import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.adapter.CircleMemberAdapter;
import huawei.ilearning.apps.circle.service.CircleService;
import huawei.ilearning.apps.circle.service.entity.CircleMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonShareListActivity extends BaseFragmentActivity {
	@ViewInject(R.id.rl_empty)
	private RelativeLayout rl_empty;
	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.cb_check_all)
	public CheckBox cb_check_all;
	@ViewInject(R.id.ll_check_all)
	private LinearLayout ll_check_all;
	@ViewInject(R.id.faction_listview_top)
	public View faction_listview_top;
	@ViewInject(R.id.header_right_btn)
	private Button btn_right;
	@ViewInject(com.huawei.it.ilearning.zone.R.id.rl_content)
	private RelativeLayout rl_content;
	@ViewInject(com.huawei.it.university.R.id.emptyTxt)
	private TextView emptyTxt;

	private CircleMemberAdapter adapter;

	private List<CircleMember> requestList;
	/**
	 * Reused as the destination when an empty search restores the full list; processRetList clears
	 * and refills it each time.
	 */
	private List<CircleMember> cList = new ArrayList<CircleMember>();

	private PersonFilter personFilter;

	private View listFooter;

	/**
	 * Trimmed text of the most recent search() call.
	 */
	private String searchKey = null;

	private boolean isShowSearchAll = false;

	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(com.huawei.it.university.R.id.btn_search)
	private Button btn_search;
	@ViewInject(com.huawei.it.university.R.id.iv_del)
	private ImageView iv_del;

	private TextView searchAll;

	private Dialog waitDialog;

	/**
	 * A flag of 1 shows the success toast and any other value shows the failure toast; onFinish
	 * dismisses the wait dialog whatever the outcome.
	 */
	EntityCallbackHandlerExtra inviteHandler = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			if (re.flag == 1) {
				showToast(getString(R.string.l_send_invitations_success));
			} else {
				showToast(getString(R.string.l_send_invitations_failure));
			}
		}

		@Override
		public void onFinish(int requestCode) {
			PublicUtil.dismissWaitDialog(PersonShareListActivity.this,
					waitDialog);
		}
	};

	EntityCallbackHandlerExtra callBackHandler = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
		}

		@Override
		public void onFinish(int requestCode) {
			PublicUtil.dismissWaitDialog(PersonShareListActivity.this,
					waitDialog);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_share);
		openHeaderLeftBtn();
	}

	@Override
	public void initData() {
		// Inflated with no parent and added as a list footer, then hidden; it is shown only while
		// the box has text and the search-all flag was on.
		listFooter = LayoutInflater.from(this).inflate(
				R.layout.circle_member_footer, null);
		searchAll = (TextView) listFooter.findViewById(R.id.search_all);

		// The label is wrapped in an underline tag so it renders as underlined text.
		searchAll.setText(Html.fromHtml("<u>搜索通讯录</u>"));

		listView.addFooterView(listFooter);

		listFooter.setVisibility(View.GONE);

		// search() reuses this dialog in its search-all branch, so it must exist before any search
		// runs.
		waitDialog = PublicUtil.showWaitDialog(this);
		waitDialog.show();

		setTitle(getStringRes(R.string.contacts));
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
			}
		});

		/**
		 * 处理成员列表的隐藏系统输入法的操作
		 */
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message hides the keyboard regardless of its content; search() posts one
				// 300 ms after each search.
				PublicUtil.hidenSoftInput(PersonShareListActivity.this,
						et_search);
			}
		};

		et_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// Both the IME search and send actions start a search; returning true
						// consumes the action so the editor does not also apply its default
						// behaviour.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| actionId == EditorInfo.IME_ACTION_SEND) {
							search();
							return true;
						}
						return false;
					}
				});

		// 当文本发生改变时进行筛选
		final boolean showSearchAllOnInput = isShowSearchAll;
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_search.length() < 1) {
					iv_del.setVisibility(View.INVISIBLE);
					listFooter.setVisibility(View.GONE);
				} else {
					iv_del.setVisibility(View.VISIBLE);
					// The flag was copied when initData ran, so changing isShowSearchAll later
					// does not change what this watcher does.
					if (showSearchAllOnInput) {
						listFooter.setVisibility(View.VISIBLE);
					}
				}
				// Runs on every edit, including clearing the box; empty text takes the filter's
				// full-list branch.
				adapter.getFilter().filter(s);
			}
		});

		// 当点击空白处的时候隐藏输入
		rl_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) PersonShareListActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(et_search.getWindowToken(),
						0);
			}
		});
		iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});

		// listView每一个item的点击处理
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				CircleMember circleMember = adapter.getItem(position);
				// Only rows with an empty mIndex toggle their checkbox on a tap; rows with a
				// non-empty mIndex ignore the tap.
				if (TextUtils.isEmpty(circleMember.mIndex)) {
					view.findViewById(R.id.cb_member_item).performClick();
				}
			}
		});
		searchAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	public PersonFilter getPersonFilterInstance() {
		// The cached filter is reused only while its list is non-empty; otherwise a new one is
		// built over the current requestList. For example, a filter created while requestList was
		// null is replaced on the next call.
		if (personFilter != null && personFilter.cmlist != null
				&& personFilter.cmlist.size() != 0)
			return personFilter;
		else {
			personFilter = new PersonFilter(requestList);
			return personFilter;
		}
	}

	public class PersonFilter extends Filter {
		private List<CircleMember> cmlist;

		public PersonFilter(List<CircleMember> cmlist) {
			this.cmlist = cmlist;
		}

		/**
		 * 该方法是在后台运行的
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			showWaitDialog();
			FilterResults results = new FilterResults();
			// For an empty or null constraint the whole cmlist is sorted into a fresh list, and
			// the count reports cmlist's size.
			if ("".equals(constraint) || constraint == null
					|| constraint.length() == 0) {
				List<CircleMember> resultList = new ArrayList<CircleMember>();
				results.values = processRetList(resultList, cmlist);
				results.count = cmlist.size();
			} else {
				/**
				 * 当搜索条件不为空的时候，进行搜索
				 */
				List<CircleMember> tempList = new ArrayList<CircleMember>();
				for (CircleMember c : cmlist) {
					// Case-insensitive prefix match on name or employee number. For example, "zh"
					// matches a userName of "Zhang" but not "Li Zhang".
					if (c.userName.toUpperCase().startsWith(
							constraint.toString().toUpperCase())
							|| c.empNum.toUpperCase().startsWith(
									constraint.toString().toUpperCase())) {
						tempList.add(c);
					}
				}

				/**
				 * 对成员列表按分组进行排序
				 */
				List<CircleMember> tList = new ArrayList<CircleMember>();
				// The return value is ignored. tList is filled in place when tempList has matches
				// and stays empty otherwise, giving a count of 0.
				processRetList(tList, tempList);

				results.values = tList;
				results.count = tList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			// Null values, which processRetList returns for empty input, and empty lists both
			// become a fresh empty list, so the adapter is never given null.
			if (results.values != null
					&& ((List) results.values).size() != 0) {
				adapter.setDatas((List) results.values);
			} else {
				adapter.setDatas(new ArrayList<CircleMember>());
			}
			adapter.notifyDataSetChanged();
			dismissWaitDialog();
		}
	}

	@OnClick({com.huawei.it.university.R.id.btn_search })
	public void onClick(View view) {
		switch (view.getId()) {
		case com.huawei.it.university.R.id.btn_search:
			search();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理搜索
	 */
	private void search() {
		searchKey = et_search.getText().toString().trim();
		// Local branch: it works only on the requestList already held in memory.
		if (!isShowSearchAll) {
			if (TextUtils.isEmpty(searchKey)) {
				adapter.setSearchInfo(false, "");
				// An empty key resets the search info and shows the full sorted list, written into
				// cList.
				adapter.setData(processRetList(cList, requestList));
				adapter.notifyDataSetChanged();
			} else {
				List<CircleMember> searchResult = CircleService.searchMember(
						searchKey, requestList);

				if (searchResult != null && searchResult.size() != 0) {
					adapter.setData(processRetList(new ArrayList<CircleMember>(), searchResult));
					adapter.notifyDataSetChanged();

					adapter.setSearchInfo(true, searchKey);

				} else {
					App.showToast(com.huawei.it.university.R.string.search_result_empty);
					// When nothing matches, a toast is shown and the adapter's current list is
					// emptied in place rather than replaced.
					adapter.getData().clear();
					adapter.notifyDataSetChanged();

				}

			}
		} else {
			waitDialog.show();
			adapter.setSelectedMemNull();
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
				}
			});

		}

		// Posted on both branches, so the keyboard closes 300 ms after any search.
		handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * Sorts oList in place by CircleMember's natural order, then copies it into retList; retList
	 * is cleared first, or created if null. For example, oList [B, A] yields retList [A, B], and
	 * oList itself is also reordered. A null or empty oList returns null and leaves retList
	 * untouched.
	 */
	private List<CircleMember> processRetList(List<CircleMember> retList,
			List<CircleMember> oList) {
		if (oList != null && oList.size() != 0) {
			if (retList == null)
				retList = new ArrayList<CircleMember>();
			else
				retList.clear();

			Collections.sort(oList);
			retList.addAll(oList);
		} else {
			return null;
		}
		return retList;
	}

	@OnCompoundButtonCheckedChange(R.id.cb_check_all)
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// A non-null tag marks this change for the true second argument; the tag is cleared so the
		// next change takes the false path.
		if (buttonView.getTag() != null) {
			adapter.setCheckAll(isChecked, true);
			buttonView.setTag(null);
			return;
		}
		adapter.setCheckAll(isChecked, false);
	}
}
