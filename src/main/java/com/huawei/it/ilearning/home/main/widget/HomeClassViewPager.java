/*
 * Shows the home page's second-level shortcut items as horizontally paged grids of eight, and
 * sends a tap on an item to a screen chosen by its link URL or icon name. buildView is the entry
 * point: it hides the pager when there is nothing to show, skips rebuilding when the item icon ids
 * are unchanged, and otherwise inflates one grid page per eight items and installs a new adapter.
 * dispatchTouchEvent uses the same stored list, through getPageCount, to decide whether to keep
 * horizontal swipes from the parent.
 */
package com.huawei.it.ilearning.home.main.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.adapter.AdvertisementAdapter;
import com.huawei.it.ilearning.home.main.adapter.V2HomeAdvertisementListAdapter;
import com.huawei.it.ilearning.home.main.entity.V2HomeSecondListEntityItem;
import com.huawei.it.ilearning.home.main.fragment.V2ChoiceHomeFragment;
import com.huawei.it.ilearning.home.mooc.V2MoocActivity;
import com.huawei.it.ilearning.home.more.V2HomeMoreActivity;
import com.huawei.it.ilearning.libray.widget.FocusCouseGridView;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

public class HomeClassViewPager extends ViewPager {
	/**
	 * Touch-down coordinates, kept so that later move events can tell horizontal drags from
	 * vertical ones.
	 */
	private float mDownX, mDownY;
	/**
	 * Starts empty, so the first buildView call never matches it and always builds pages.
	 */
	private List<V2HomeSecondListEntityItem> mV2HomeSecondListEntityItems = new ArrayList<V2HomeSecondListEntityItem>();

	public HomeClassViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only applies when there is more than one page. A touch-down stops the parent from
	 * intercepting. A move keeps it blocked while horizontal travel exceeds vertical travel, and
	 * otherwise releases it so a vertically scrolling parent can take over. Up or cancel releases
	 * it. The event always reaches the pager itself.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getPageCount() > 1) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				float xDistance = Math.abs(ev.getX() - mDownX);
				float yDistance = Math.abs(ev.getY() - mDownY);
				if (xDistance > yDistance) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Ceiling of the item count over eight: 16 items give 2 pages, and 17 give 16/8+1 = 3. An
	 * empty list gives 0, so touch handling then leaves the parent alone.
	 */
	public int getPageCount() {
		int pageCount = 1;
		if (mV2HomeSecondListEntityItems != null) {
			if (mV2HomeSecondListEntityItems.size() % 8 == 0) {
				pageCount = mV2HomeSecondListEntityItems.size() / 8;
			} else {
				pageCount = mV2HomeSecondListEntityItems.size() / 8 + 1;
			}
		}
		return pageCount;
	}

	/**
	 * CBG选择回调
	 */
	private V2ChoiceHomeFragment.SelectCBGPositionListener mSelectCBGPositionListener;

	public void setSelectCBGPositionListener(
			V2ChoiceHomeFragment.SelectCBGPositionListener mSelectCBGPositionListener) {
		this.mSelectCBGPositionListener = mSelectCBGPositionListener;
	}

	/**
	 * At each index that is a multiple of eight, a new page is inflated with its own grid, adapter
	 * and item sublist. Each item is then appended to that sublist and the adapter is refreshed,
	 * so each grid ends up with up to eight items. The list is stored by reference and compared
	 * against the list passed on the next call.
	 */
	@SuppressWarnings("unchecked")
	public void buildView(final List<V2HomeSecondListEntityItem> list) {
		setVisibility(View.VISIBLE);
		if (list != null && list.size() > 0) {
			if (equalsV2HomeSecondListEntityItem(
					mV2HomeSecondListEntityItems, list)) {
				return;
			}
			mV2HomeSecondListEntityItems = list;
			ArrayList<View> viewList = new ArrayList<View>();
			FocusCouseGridView advertisement = null;
			if (list != null && list.size() > 0) {
				View v2_home_advertisement = null;
				// 每8个显示一个view
				List<V2HomeSecondListEntityItem> tList = null;
				V2HomeAdvertisementListAdapter mAdapter = null;
				for (int i = 0; i < list.size(); i++) {
					if (i % 8 == 0) {
						tList = new ArrayList<V2HomeSecondListEntityItem>();
						v2_home_advertisement = LayoutInflater.from(
								getContext()).inflate(
								R.layout.v2_home_viewpager_advertisement, null);
						viewList.add(v2_home_advertisement);
						advertisement = (FocusCouseGridView) v2_home_advertisement
								.findViewById(R.id.advertisement);
						mAdapter = new V2HomeAdvertisementListAdapter(
								getContext());
						advertisement.setAdapter(mAdapter);

					}
					if (tList == null || mAdapter == null) {
						continue;
					}
					tList.add(list.get(i));
					mAdapter.refresh(tList);
					advertisement.setTag(tList);
					final List<V2HomeSecondListEntityItem> finalTList = tList;
					// The listener is replaced for each item added, but every replacement captures
					// the same page sublist, so position maps to the tapped item.
					advertisement
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									V2HomeSecondListEntityItem tItem = finalTList
											.get(position);
									// Concatenating with an empty string turns a null link into
									// the text "null", which matches none of the path checks and
									// leaves only the icon-name checks to route it.
									String eventId = "" + tItem.getLinkUrl();
									LogTools.e("V2HomeSecondListEntityItem "
											+ eventId);
									// Checks run in order and the first match wins, so a link
									// containing several of these paths goes to the earliest
									// branch.
									if (containsAny(eventId, "/myStudyTask")) {
										Intent listIntent = new Intent(
												"com.huawei.it.ilearning.tasks.V2MyLearningTaskActivity");
										getContext().startActivity(listIntent);
									} else if (containsAny(eventId,
											"/myStudyPlan")) {
										Intent listIntent = new Intent(
												"com.huawei.it.ilearning.plans.V2MyLearningPlanActivity");
										getContext().startActivity(listIntent);
									} else if (containsAny(eventId,
											"/myBrowsesRecord")
											|| containsAny(eventId,
													"/myStudyRecord")) {
										Intent listIntent = new Intent(
												"com.huawei.it.ilearning.records.V2MyLearningRecordActivity");
										getContext().startActivity(listIntent);
									} else if (containsAny(eventId,
											"/myStudyZone")) {
										Intent listIntent = new Intent(
												"com.huawei.it.ilearning.zone.V2ZoneListActivity");
										getContext().startActivity(listIntent);
									} else if (containsAny(eventId, "/cbghome")) {
										// Only a non-empty id is forwarded, and the CBG listener
										// must be registered beforehand.
										String cbgid = getCBGid(eventId);
										if (!TextUtils.isEmpty(cbgid)) {
											mSelectCBGPositionListener
													.callBackCBGId(cbgid);
										}
									} else if (containsAny(eventId,
											"/myExamRecord")
											|| containsAny(
													tItem.getIconName(), "考试")) {
										Intent listIntent = new Intent(
												"com.huawei.it.ilearning.exam.ExamResultdActivity");
										getContext().startActivity(listIntent);
									} else if (containsAny(eventId, "/MOOC")
											|| containsAny(tItem.getIconName(),
													"MOOC")) {
										Intent listIntent = new Intent(
												getContext(),
												V2MoocActivity.class);
										listIntent.putExtra("h5Type", 1);
										getContext().startActivity(listIntent);
									} else if (containsAny(
											tItem.getIconName(),
											getContext().getString(
													R.string.home_icon))
											|| containsAny(eventId, "/manage")) {
										Intent listIntent = new Intent(
												getContext(),
												V2HomeMoreActivity.class);
										// Passes a copy of the full item list, not just this page,
										// so the more screen receives every item.
										listIntent.putExtra(
												V2HomeMoreActivity.MORE_GRID_DATA,
												new ArrayList<V2HomeSecondListEntityItem>(mV2HomeSecondListEntityItems));
										getContext().startActivity(listIntent);
									} else {
										// Links that match no known path or icon name only show a
										// short message.
										Toast.makeText(
												getContext(),
												getResources()
														.getString(
																R.string.home_famous_msg),
												Toast.LENGTH_SHORT).show();
									}
								}
							});
				}
				AdvertisementAdapter mAdvertisementAdapter = new AdvertisementAdapter(
						viewList);
				setAdapter(mAdvertisementAdapter);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param str
	 *            目標字符串
	 * @param searchChars
	 *            指定搜索字符串
	 * @return 是否包含指定字符串
	 */
	private boolean containsAny(String str, String searchChars) {
		// Null or empty text never matches, so a null icon name falls through to the later
		// branches.
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		return str.contains(searchChars);
	}

	/**
	 * Returns the value of the first query parameter: "/cbghome?id=12&x=3" splits to "id=12&x=3",
	 * then "id=12", then "12". A link without "?" makes str[1] throw, and the method returns a
	 * fixed message string instead. A first parameter without "=" yields an empty string.
	 */
	private String getCBGid(String eventId) {
		String[] query = new String[0];
		if (eventId != null) {
			try {
				String[] str = eventId.split("[?]");
				query = str[1].split("&");
				query = query[0].split("=");
			} catch (Exception e) {
				return "参数错误";
			}
		}
		return query.length > 1 ? query[1] : "";
	}

	/**
	 * 判断两组二级分类按钮数据是否相同
	 */
	private boolean equalsV2HomeSecondListEntityItem(
			List<V2HomeSecondListEntityItem> list1,
			List<V2HomeSecondListEntityItem> list2) {
		// 判断按钮数据是否相同
		if (list1 != null && list1.size() > 0 && list2 != null
				&& list2.size() > 0) {
			// Lists count as equal only when both are non-empty, have the same size, and hold
			// equal icon ids in the same order; TextUtils.equals treats two null ids as equal.
			// Other item fields are not compared, so changed labels with unchanged ids do not
			// rebuild the pages.
			if (list1.size() == list2.size()) {
				for (int i = 0; i < list1.size(); i++) {
					if (!TextUtils.equals(list1.get(i).getIconId(), list2
							.get(i).getIconId())) {
						return false;
					}
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
}
