/*
 * Shows a swipeable splash screen and then moves on; when launched with the shortcut title extra,
 * it forwards that extra and goes straight to the main screen if a session user exists. The first
 * launch shows bundled drawables. Later launches show sorted image files from whichever stored
 * time window holds the current time, and leave at once otherwise. Pages are added to a list
 * before initView binds the pager adapter to it. A 2-second Handler timer is posted when the last
 * page is selected or a single page is instantiated; it and every other exit end in goToLogin,
 * which cancels the timer first.
 */
package com.huawei.it.ilearning.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GuideActivityOfShortcut extends CourseBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Drawable ids for the first-launch guide; the constructor sets a single image.
	 */
	private int[] guidePageIds;
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	/**
	 * Inflated pages in display order; the adapter reads them by position and uses the list size
	 * as its count.
	 */
	private ArrayList<View> mPageViews;
	private Button buttons;
	Context mContext;

	public GuideActivityOfShortcut() {
		super();
		guidePageIds = new int[] { R.drawable.guide1 };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_main);

		mInflater = LayoutInflater.from(this);
		mPageViews = new ArrayList<View>();
		mContext = this;

		showPublicizePage();
	}

	private void showPublicizePage() {

		// Slot 0 and slot 1 each hold a start and end time in epoch milliseconds, matched against
		// Date.getTime(), and a folder path of campaign images.
		long startTime0 = SharedPreferencesUtil.getLong(this,
				"guide_start_time0");
		long endTime0 = SharedPreferencesUtil.getLong(this, "guide_end_time0");
		String imgFolder0 = SharedPreferencesUtil.getString(this,
				"guide_img_folder0");

		long startTime1 = SharedPreferencesUtil.getLong(this,
				"guide_start_time1");
		long endTime1 = SharedPreferencesUtil.getLong(this, "guide_end_time1");
		String imgFolder1 = SharedPreferencesUtil.getString(this,
				"guide_img_folder1");

		long nowTime = new Date().getTime();
		if (Common.isNotFirstLogin(this)) {
			// Exclusive bounds, with slot 0 checked first: for start 1000 and end 2000, now 1999
			// shows slot 0's images, while now 2000 falls through to slot 1.
			if (nowTime > startTime0 && nowTime < endTime0) {// 时间正确
				File fileFolder = new File(imgFolder0);
				File[] array = fileFolder.listFiles();
				// 生效时间内 且 有图片
				if (array != null && array.length > 0) {
					List<File> l = new ArrayList<File>();
					for (File file : array) {
						l.add(file);
					}
					// Sorted by path name, so "a10.jpg" is shown before "a2.jpg".
					Collections.sort(l);

					showPublicizePage(l);
				}
				// 生效时间内 但 没有图片
				else {
					goToLogin();
				}
			} else if (nowTime > startTime1 && nowTime < endTime1) {// 时间正确
				File fileFolder = new File(imgFolder1);
				File[] array = fileFolder.listFiles();
				// 生效时间内 且 有图片
				if (array != null && array.length > 0) {
					List<File> l = new ArrayList<File>();
					for (File file : array) {
						l.add(file);
					}
					Collections.sort(l);

					showPublicizePage(l);
				}
				// 生效时间内 但 没有图片
				else {
					goToLogin();
				}
			}
			// 生效时间之外
			else {
				goToLogin();
			}
		} else {
			if (guidePageIds.length == 0) {
				goToLogin();
			} else {
				showGuidePage(guidePageIds);
			}
		}

		// Binding happens after the list is filled, so getCount reports every page.
		initView();
	}

	private void goToLogin() {
		// Cancels a pending auto-advance so a manual exit and the timer cannot both start a
		// screen.
		timeHandler.removeCallbacks(runnable);
		Common.setNotFirstLogin(this);
		// The extra is read from the intent that started this screen and copied onto the next one,
		// so the target screen receives it.
		String shortcutIntent = getIntent().getStringExtra(
				"com.huawei.it.ilearning.it.shortcut.intent_title");
		Intent intent = new Intent();
		if(shortcutIntent != null){
			intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", shortcutIntent);		
			// With a shortcut, an empty session goes to login and a logged-in user goes to
			// MainActivity; without a shortcut, the target is always login.
			if (Session.userIsEmpty()){
				intent.setClass(this, CustomerLoginActivity2.class);
			}else{
				intent.setClass(this, MainActivity.class);
			}		
		}else{
			intent.setClass(this, CustomerLoginActivity2.class);
		}		
		startActivity(intent);
		// Finishing keeps Back on the next screen from reopening the splash.
		finish();
		return;
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.guidePages);
		buttons = (Button) findViewById(R.id.btn_login);
		buttons.setOnClickListener(this);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	private PagerAdapter mPageAdapter = new PagerAdapter() {
		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView((View) mPageViews.get(position));
			// A single page is already the last page, so its 2-second timer starts here, but only
			// after first launch.
			if (mPageViews.size() == 1
					&& position == 0
					&& Common.isNotFirstLogin(GuideActivityOfShortcut.this)) {
				timeHandler.postDelayed(runnable, 2 * 1000);
			}
			return mPageViews.get(position);
		}

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) mPageViews.get(position));
		}
	};
	
	/**
	 * Bound to the looper of the thread that constructs the activity; runnable is the shared
	 * auto-advance that several methods post and goToLogin cancels.
	 */
	Handler timeHandler=new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			goToLogin();
		}
	};

	private void showPublicizePage(List<File> l) {

		for (int i = 0; i < l.size(); i++) {
			final View mView = mInflater.inflate(R.layout.guide_pager, null);
			ImageView ivw_guide = (ImageView) mView
					.findViewById(R.id.ivw_guide);
			ivw_guide.setImageBitmap(BitmapUtil.getBitmapFromSDCard(l.get(i)
					.getAbsolutePath(), -1));
			mPageViews.add(mView);
			// Only the last page continues when tapped; no timer is posted while building, so the
			// countdown starts from onPageSelected or instantiateItem.
			if (i == l.size() - 1) {
				mView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToLogin();
					}
				});
			}
		}

	}

	private void showGuidePage(int[] pageIds) {
		for (int i = 0; i < pageIds.length; i++) {
			final View mView = mInflater.inflate(R.layout.guide_pager, null);
			ImageView ivw_guide = (ImageView) mView
					.findViewById(R.id.ivw_guide);
			ivw_guide.setImageResource(pageIds[i]);
			mPageViews.add(mView);
			// As with file pages, the last bundled page continues on tap, and no timer is posted
			// here.
			if (i == pageIds.length - 1) {
				mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToLogin();
					}
				});
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			goToLogin();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Visibility ends up set by the last pass, i = size-1, so the button shows only on the
		// last page; e.g. 4 pages, position 3: hidden three times, then shown and the 2-second
		// timer posted.
		for (int i = 0; i < mPageViews.size(); i++) {
			if (position == i && i == mPageViews.size() - 1) {
				buttons.setVisibility(View.VISIBLE);
				timeHandler.postDelayed(runnable, 2 * 1000);
			} else {
				buttons.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the timer so it cannot launch a screen after this one finishes, and the
		// event still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			timeHandler.removeCallbacks(runnable);
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
