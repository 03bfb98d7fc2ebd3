/*
 * Hosts a three-tab home screen whose pages are child fragments in a ViewPager, each tab having a
 * text label and an indicator image. onCreateView inflates the layout once, builds the pages and
 * adapter in initView, then wires tab clicks, page changes and the task page's callback in
 * initListener; later calls return the cached view. Tab clicks move the pager, and page selections
 * load the chosen page's data and recolour the labels, both through changeCourseTab, which records
 * the current index in oldTabPosition. Callers may set taskList before the view exists, and may
 * set hasMsg so the next onResume jumps to the task page and refreshes it.
 */
package com.huawei.it.ilearning.android.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.adapter.PageFragmentAdapter;
import com.huawei.it.ilearning.android.biz.vo.ret.HomeRowVo;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.fragment.home.HomeTaskFragment;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.engine.util.LogUtils;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.circle.fragment.FactionFragment;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView tv_find, tv_task, tv_circle;
	private ImageView ivw_find, ivw_task, ivw_circle, iv_task_news;
	private ViewPager coursePager;
	private PageFragmentAdapter coursePageAdapter;
	private ArrayList<BasicFragment> childFragments;
	private View mView;
	/**
	 * Tab indices; they must match the order in which initView adds pages to childFragments and
	 * the cases in changeUnderLine.
	 */
	private static final int POSITION_FIND = 0;
	private final int POSITION_TASK = 1;
	private final int POSITION_CIRCLE = 2;

	protected ArrayList<HomeRowVo> homeFinds = null;
	/**
	 * Read only once, in initView; assigning it after the view is built has no effect in this
	 * class.
	 */
	public ArrayList<TaskVoNew> taskList = null;
	/**
	 * Index of the page selected when the view is first built; nothing here changes it from 0.
	 */
	private int showPosition = 0;
	/**
	 * Set from outside; the next onResume consumes it and clears it.
	 */
	public boolean hasMsg;
	/**
	 * 上一个标签索引号
	 */
	private int oldTabPosition;
	public void initData(){
		if (homeFinds == null) {
		}
	}
	public static HomeFragment getInstance() {
		HomeFragment homeFragment = new HomeFragment();
		return homeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the inflated view is kept in mView, a re-created view reuses it and skips the
		// setup below, which would otherwise build new child fragments and a new adapter.
		if (mView != null) {
			return mView;
		}
		mView = inflater.inflate(R.layout.home, null, false);

		// initView must run first, because initListener and setStaticText use the views and the
		// task fragment it creates.
		initView(mView);
		initListener();
		setStaticText(LanguageInfo.CURRENT_LANGUAGE_INDEX);
		coursePager.setPageTransformer(true, new DepthPageTransformer());
		return mView;
	}

	@Override
	public void onResume(){
		super.onResume();
		// Clearing the flag first makes the jump happen once for each time it is set; refreshList
		// then reloads the task page's list.
		if (hasMsg) {
			hasMsg = false;
			setCurrentPage(POSITION_TASK);
			if (coursePageAdapter != null) {
				coursePageAdapter.refreshList(POSITION_TASK);
			}
		}
	}
	private HomeTaskFragment homeTaskFragment;

	private void initView(View root) {
		tv_find = (TextView) root.findViewById(R.id.tv_find);
		tv_task = (TextView) root.findViewById(R.id.tv_task);
		tv_circle = (TextView) root.findViewById(R.id.tv_circle);

		ivw_find = (ImageView) root.findViewById(R.id.ivw_find);
		ivw_task = (ImageView) root.findViewById(R.id.ivw_task);
		ivw_circle = (ImageView) root.findViewById(R.id.ivw_circle);
		iv_task_news = (ImageView) root.findViewById(R.id.iv_task_news);
		

		coursePager = (ViewPager) root.findViewById(R.id.viewPager_01);
		coursePageAdapter = new PageFragmentAdapter(getActivity()
				.getSupportFragmentManager());
		
		// 动态加载fragment
		childFragments = new ArrayList<BasicFragment>();
		// This order defines the POSITION_* indices: HomeBaseFragment at 0, HomeTaskFragment at 1,
		// FactionFragment at 2.
		childFragments.add(HomeBaseFragment.getInstance());
		homeTaskFragment = HomeTaskFragment.getInstance();
		childFragments.add(homeTaskFragment);
		childFragments.add(FactionFragment.getInstance());
		coursePageAdapter.setFragments(childFragments);
		coursePager.setAdapter(coursePageAdapter);
		// A limit of 3 covers both other pages, so all three stay created while swiping.
		coursePager.setOffscreenPageLimit(3);
		// Shows the news dot if any task has finish state 1, stopping at the first match, then
		// hands the list to the task page.
		if (taskList != null) {
			for (TaskVoNew tv : taskList) {
				if (tv.getFinishState() == 1) {
					changeTaskNewsStatus(true);
					break;
				}
			}
			 homeTaskFragment.setLstTaskVo(taskList);
		}
		// showPosition and oldTabPosition both start at 0, so the changeCourseTab call below
		// changes nothing on first build; the starting page is marked through setSelectedWhenInit.
		childFragments.get(showPosition).setSelectedWhenInit(true);
		changeCourseTab(showPosition, true);
	}
	public void changeTaskNewsStatus(boolean isShow) {
		// The field is null until initView runs, so calls made before the view exists are ignored.
		if (iv_task_news != null) {
			if (isShow) {
				iv_task_news.setVisibility(View.VISIBLE);
			} else {
				iv_task_news.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void setCurrentPage(int index) {
		if (coursePager != null) {
			// Jumps without animation; does nothing before the pager exists.
			coursePager.setCurrentItem(index, false);
		}
	}

	private void initListener() {
		tv_find.setOnClickListener(this);
		tv_task.setOnClickListener(this);
		tv_circle.setOnClickListener(this);

		coursePager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The task page reports whether it has data, and that result toggles the news dot.
		homeTaskFragment.setChangeTaskNewStatusListerner(new HomeTaskFragment.ChangeTaskNewStatusListerner() {
			public void ChangeTaskNewStatus(boolean isHasData) {
				changeTaskNewsStatus(isHasData);
			}
		});
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Lets the newly shown page load its data, then syncs the tab labels without moving
			// the pager, which is already on that page.
			BasicFragment currentFragment = childFragments.get(position);
			if (currentFragment != null) {
				currentFragment.loadDataForOut();
			}
			changeCourseTab(position, false);
		}
	}

	private void changeCourseTab(int position, boolean isChangePager) {
		// Acts only when the index changes, so re-selecting the current tab does nothing;
		// isChangePager is true for tab clicks and false when the pager itself reported the
		// change.
		if (position != oldTabPosition) {
			changeUnderLine(position);
			if (isChangePager) {
				setCurrentPage(position);
			}
			oldTabPosition = position;
		}
	}

	private void changeUnderLine(int position) {
		// Colours the chosen label red_line and shows its indicator. In two of the cases the task
		// indicator is hidden with INVISIBLE, which keeps its layout space, while the other
		// indicators use GONE. Unknown positions are ignored.
		switch (position) {
		case POSITION_FIND:
			tv_find.setTextColor(getColorRes(R.color.red_line));
			tv_task.setTextColor(getColorRes(R.color.home_text_black));
			tv_circle.setTextColor(getColorRes(R.color.home_text_black));

			ivw_find.setVisibility(View.VISIBLE);
			ivw_task.setVisibility(View.INVISIBLE);
			ivw_circle.setVisibility(View.GONE);

			break;
		case POSITION_TASK:
			tv_find.setTextColor(getColorRes(R.color.home_text_black));
			tv_task.setTextColor(getColorRes(R.color.red_line));
			tv_circle.setTextColor(getColorRes(R.color.home_text_black));

			ivw_task.setVisibility(View.VISIBLE);
			ivw_find.setVisibility(View.GONE);
			ivw_circle.setVisibility(View.GONE);

			break;
		case POSITION_CIRCLE:
			tv_find.setTextColor(getColorRes(R.color.home_text_black));
			tv_task.setTextColor(getColorRes(R.color.home_text_black));
			tv_circle.setTextColor(getColorRes(R.color.red_line));

			ivw_find.setVisibility(View.GONE);
			ivw_task.setVisibility(View.INVISIBLE);
			ivw_circle.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_find:
			changeCourseTab(POSITION_FIND, true);
			break;
		case R.id.tv_task:
			changeCourseTab(POSITION_TASK, true);
			break;
		case R.id.tv_circle:
			changeCourseTab(POSITION_CIRCLE, true);
			break;
		}
	}

	/**
	 * Pages at position 0 or less slide normally at full size. Pages in (0,1] are held in place by
	 * a counter-translation while they fade and shrink. Example at position 0.5: alpha is 0.5,
	 * translationX is -0.5 * width, which cancels the pager's own slide, and scale is 0.75 + 0.25
	 * * 0.5 = 0.875.
	 */
	class DepthPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.75f;

		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();

			// Pages more than one width away are made fully transparent.
			if (position < -1) {
				view.setAlpha(0);

			} else if (position <= 0) {
				view.setAlpha(1);
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);

			} else if (position <= 1) {
				view.setAlpha(1 - position);
				view.setTranslationX(pageWidth * -position);
				float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
						* (1 - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

			} else {
				view.setAlpha(0);
			}
		}
	}

	@Override
	public void onLanguageChange(int extra) {
		setStaticText(extra);
	}

	/**
	 * extra indexes the LanguageInfo label arrays, so it must be a valid index into each of them.
	 */
	private void setStaticText(int extra) {
		tv_task.setText(LanguageInfo.l_task[extra]);
		tv_find.setText(LanguageInfo.l_find[extra]);
		tv_circle.setText(LanguageInfo.l_circle[extra]);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.e("----------------fack ");
	}



}
