/*
 * Shows a swipeable splash screen before the login screen. On first launch it pages through
 * bundled drawables. On later launches it pages through image files from whichever stored time
 * window contains the current time, and goes straight to login when nothing applies. onCreate
 * fills the page view list before initView binds the pager adapter to it. A shared Handler timer
 * sends the user on after five seconds, and every exit route ends in goToLogin, which cancels that
 * timer and marks the first login as done.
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
import android.widget.Button;
import android.widget.ImageView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GuideActivity extends CourseBaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener  {

	/**
	 * Drawable ids shown on first launch; the constructor sets a single image, so the empty-array
	 * branch in showPublicizePage is not taken with it.
	 */
	private int[] guidePageIds;
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	/**
	 * One inflated page per image, in display order; the adapter reads it by position and its size
	 * is the page count.
	 */
	private ArrayList<View> mPageViews;
	private Button buttons;
	Context mContext;
	public GuideActivity(){
		super();
		guidePageIds = new int[]{R.drawable.guide1};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_main);
		Intent intent = getIntent();
		intent.getExtras();
		
		mInflater = LayoutInflater.from(this);
		mPageViews =  new ArrayList<View>();
		mContext = this;
		
		showPublicizePage();
	}
	
	private void showPublicizePage(){
		
		// Slots 0 and 1 each hold a start and end time, compared with Date.getTime() and so in
		// epoch milliseconds, plus a folder of campaign images.
		long startTime0 = SharedPreferencesUtil.getLong(this, "guide_start_time0");
		long endTime0 = SharedPreferencesUtil.getLong(this, "guide_end_time0");
		String imgFolder0 = SharedPreferencesUtil.getString(this, "guide_img_folder0");
		
		long startTime1 = SharedPreferencesUtil.getLong(this, "guide_start_time1");
		long endTime1 = SharedPreferencesUtil.getLong(this, "guide_end_time1");
		String imgFolder1 = SharedPreferencesUtil.getString(this, "guide_img_folder1");

		long nowTime = new Date().getTime();
		if(Common.isNotFirstLogin(this)) {
			// Both bounds are exclusive and slot 0 is tested first, so it wins when both windows
			// cover now; e.g. start 1000, end 2000: now 1500 matches, now 2000 does not.
			if(nowTime > startTime0 && nowTime < endTime0){// 时间正确
				File fileFolder = new File(imgFolder0);
				File[] array = fileFolder.listFiles();
				// 生效时间内 且 有图片
				if(array!=null && array.length>0){
					List<File> l = new ArrayList<File>();
					for (File file : array) {
						l.add(file);
					}
					// Files sort by path name, so pages run in lexicographic order: "10.png" comes
					// before "2.png".
					Collections.sort(l);
					
					showPublicizePage(l);
				}
				// 生效时间内 但 没有图片
				else{
					goToLogin();
				}
			}else if(nowTime > startTime1 && nowTime < endTime1){// 时间正确
				File fileFolder = new File(imgFolder1);
				File[] array = fileFolder.listFiles();
				// 生效时间内 且 有图片
				if(array!=null && array.length>0){
					List<File> l = new ArrayList<File>();
					for (File file : array) {
						l.add(file);
					}
					Collections.sort(l);
					
					showPublicizePage(l);
				}
				// 生效时间内 但 没有图片
				else{
					goToLogin();
				}
			}
			// 生效时间之外
			else{
				goToLogin();
			}
		}
		else{
			if (guidePageIds.length == 0) {
				goToLogin();
			}
			else{
				showGuidePage(guidePageIds);
			}
		}

		// Runs after the page list is filled, so the adapter's count covers every page.
		initView();
	}
	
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
	
	private void goToLogin(){
		// Cancels any pending auto-advance so the timer cannot open a second login screen after a
		// tap or button press.
		timeHandler.removeCallbacks(runnable);
		// Marks the guide as seen, so the next launch takes the time-window branch instead of the
		// bundled pages.
		Common.setNotFirstLogin(this);
		Intent intent = new Intent(this,CustomerLoginActivity2.class);
		startActivity(intent);
		// Removes this screen from the back stack, so Back on the login screen does not return
		// here.
		finish();
		return;
	}

	private void initView()
	{
		mViewPager = (ViewPager) findViewById(R.id.guidePages);
		buttons=(Button) findViewById(R.id.btn_login);
		buttons.setOnClickListener(this);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(this);	
	}

	private PagerAdapter mPageAdapter = new PagerAdapter() {
		@Override
		public void startUpdate(View arg0){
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
			// Page objects are the views themselves, as returned by instantiateItem.
			return view == arg1;
		}
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView((View) mPageViews.get(position));
			// A lone page is also the last page, so its 5-second timer is posted here, except on
			// first launch.
			if(mPageViews.size()==1 && position == 0 && Common
					.isNotFirstLogin(GuideActivity.this)){
				timeHandler.postDelayed(runnable, 5 * 1000);
			}
			return mPageViews.get(position);
		}
		
		@Override
		public int getCount() {
			return mPageViews.size();
		}
		
		@Override
		public void finishUpdate(View view){
		}
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) mPageViews.get(position));	
		}
	};

	private void showPublicizePage(List<File> l) {
	
		for(int i = 0; i < l.size(); i++)
		{
			final View mView =  mInflater.inflate(R.layout.guide_pager, null);
			ImageView ivw_guide = (ImageView) mView.findViewById(R.id.ivw_guide);
			ivw_guide.setImageBitmap(BitmapUtil.getBitmapFromSDCard(l.get(i).getAbsolutePath(), -1));
			mPageViews.add(mView);
			// The 5-second timer is posted while pages are still being built, so it counts from
			// setup; the last page also continues to login when tapped.
			if (i == l.size()-1) {
				timeHandler.postDelayed(runnable, 5 * 1000);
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
		for(int i = 0; i < pageIds.length; i++)
		{
			final View mView =  mInflater.inflate(R.layout.guide_pager, null);
			ImageView ivw_guide = (ImageView) mView.findViewById(R.id.ivw_guide);
			ivw_guide.setImageResource(pageIds[i]);
			mPageViews.add(mView);
			// Same rule as the file-based pages: the timer counts from setup, and tapping the last
			// page continues.
			if (i == pageIds.length-1) {
				timeHandler.postDelayed(runnable, 5 * 1000);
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
	public void onClick(View v)
	{
		switch(v.getId())
		{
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
		// The last loop pass, i = size-1, decides visibility, so the button shows only on the last
		// page; e.g. 3 pages, position 2: i=0 and i=1 hide it, i=2 shows it and posts the 5-second
		// timer.
		for(int i = 0; i < mPageViews.size(); i++)
		{
			if(position == i && i == mPageViews.size()-1)
			{
				buttons.setVisibility(View.VISIBLE);
				timeHandler.postDelayed(runnable, 5 * 1000);
			}
			else
			{
				buttons.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the timer so it cannot open login after this activity has finished, and the
		// event still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			timeHandler.removeCallbacks(runnable);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.d("intent=" + intent);
	}
	
}
