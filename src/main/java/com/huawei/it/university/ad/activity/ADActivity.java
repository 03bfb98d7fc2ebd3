/*
 * Shows a swipeable series of ad images before the main screen, then hands off to HuMainActivity.
 * onCreate reads the ad's attachment id and date range from the launching intent. getPics reuses
 * images already in the app's external "ad_files" folder when the stored id matches; otherwise it
 * downloads a zip through ZIPBkDownLoad, whose listener clears old images, unzips, saves the id
 * and dates to shared preferences and posts message 1. handleUIMessage then rescans the folder and
 * fills the ViewPager's page list. A missing id, any failure, the close button, a tap on the last
 * page or three seconds on it all end in goToMain.
 */
package com.huawei.it.university.ad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.university.HUBaseActivity;
import com.huawei.it.university.HuMainActivity;
import com.huawei.it.university.R;
import com.huawei.it.university.ad.ZIPBkDownLoad;
import com.huawei.it.university.ad.entity.PublicizePageEntity;
import com.huawei.it.university.util.BitmapUtil;
import com.huawei.mjet.request.download.IDownloadListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import md5.MD5;

public class ADActivity extends HUBaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	/**
	 * Prebuilt page views in display order; the adapter serves and counts pages straight from this
	 * list, so it grows together with notifyDataSetChanged.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();
	private long il_startDate;
	private String il_attachmentId = "";
	private long il_endDate;
	private int[] guidePageIds = { R.drawable.calendar_bg };
	TopBarView  topbarView;
	private ProgressBar pbr; 
	PublicizePageEntity entity;
	Context mContext;
	public static final int REQ_GET_AD_PAGES=0x12121212;
	
	/**
	 * Posted by onPageSelected with a delay so the last page closes itself.
	 */
	Runnable runnable=new Runnable(){

	public void run() {
		goToMain();
	}};
	public boolean togo = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.guide_main);
		onViewBindFinish();
		il_attachmentId=getIntent().getStringExtra("ad_attachId");
		il_startDate=getIntent().getLongExtra("ad_start", 0);
		// With no extras the window starts at 0 and ends one day from now (24*60*60*1000 =
		// 86,400,000 ms); these values are only written to preferences after a successful
		// download.
		il_endDate=getIntent().getLongExtra("ad_end", new Date().getTime()+24*60*60*1000L);
		ZIPBkDownLoad.init(this);
		if (!TextUtils.isEmpty(il_attachmentId)) {
			// The id is appended to the base url, and this full string is both the download
			// address and the source of the key passed to unzip, so the two stay identical.
			url=url.concat(il_attachmentId);
			try {
				getPics();	
			} catch (Exception e) {
				LogUtils.e("获取广告图片异常--");
				goToMain();
			}
		}else {
			goToMain();
		}
		initUIHandler();
	}
	
	/**
	 * Binds views first, since topbarView is null until initView runs; the right button gets the
	 * close drawable and its click skips to the main screen.
	 */
	public void onViewBindFinish(){
		initView();
		
		
		topbarView.toggleLeftView();
		topbarView.toggleCenterView();
		topbarView.toggleRightView(R.drawable.close);
		topbarView.hideTitleBg();
		topbarView.setClickListener(new TopBarView.OnClickListener() {
			@Override
			public void onRightBtnClick(View view) {
				goToMain();
			}
			@Override
			public void onLeftBtnClick(View view) {
			}
		});
	}
	
	private void initView() {
		topbarView= (TopBarView) this.findViewById(R.id.topbarView);
		mViewPager = (ViewPager) this.findViewById(R.id.guidePages);
		
		// The adapter is attached while its list is still empty; pages are added later in
		// showPublicizePage.
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		pbr = (ProgressBar) this.findViewById(R.id.pbr);
	}

	private Button buttons;

	String url=Url.URL_HU_SERVER_URL
			.concat("m/Service/MEAPRESTServlet?service=iclassmobile&method=getStream&servlet/guideDownloadServlet?type=istore&hooktype=istore&id=");

	private void getPics() {
		File file = ADActivity.this.getExternalFilesDir("ad_files");
		String oldId = SharedPreferencesUtil.getString(ADActivity.this,"ad_attach_id");
		// Cached images are reused only when the preference holds this same id and the folder
		// contains at least one file passing filter; otherwise a fresh zip is downloaded.
		if(oldId.equals(il_attachmentId)&&file!=null&&file.listFiles(filter)!=null&&file.listFiles(filter).length>0){
			showPublicizePage();
		}else{
			ZIPBkDownLoad.getInstance().beginDownLoad(
					ADActivity.this,
					url,
					downloadListener);
			
		}
	}

	/**
	 * Matches only lower-case or all-upper-case .jpg/.png suffixes, so a file named a.Jpg is
	 * neither shown nor deleted.
	 */
	FileFilter filter= new FileFilter() {
		
		@Override
		public boolean accept(File pathname) {
			return pathname.getPath().endsWith(".jpg")
					||pathname.getPath().endsWith(".png")
					||pathname.getPath().endsWith(".JPG")
					||pathname.getPath().endsWith(".PNG");
		}
	};
	public List<File> pageFiles;
	private boolean willshowAd = false;
	private void showPublicizePage(){
		File adPagesDir = ADActivity.this
				.getExternalFilesDir("ad_files");
		File[] pageArray = adPagesDir.listFiles(filter);
		if(pageArray != null && pageArray.length > 0){
			List<File> pageList = new ArrayList<File>();
			for(File f : pageArray){
				pageList.add(f);
			}
			// File sorts by path name, so pages appear in lexicographic order: 10.jpg comes before
			// 2.jpg.
			Collections.sort(pageList);
			showPublicizePage(pageList);
		}else{
			goToMain();
		}
	}
	
	IDownloadListener downloadListener = new IDownloadListener() {
		
		@Override
		public void downloadSuccess(String downloadUrl) {
			LogUtils.e("下载成功了！");
			File file = ADActivity.this
					.getExternalFilesDir("ad_files");
			if(file.exists()){
				//先删掉旧的广告页面，仅保留最新的一组广告图片
				File[] ad_Files = file.listFiles(filter);
				for(File f: ad_Files){
					if(f.isFile()){
						f.delete();
					}
				}
			}
			// If unzip throws, the method returns before the preferences are updated, so the saved
			// id does not change to this one and the next launch with this id downloads again.
			try {
				ZIPBkDownLoad.getInstance().unzip(MD5.ToMD5(url));
			} catch (Exception e) {
				LogUtils.e("zip 包解压失败");
				goToMain();
				return;
			}
			
			SharedPreferencesUtil.putString(ADActivity.this,"ad_attach_id", il_attachmentId);
			SharedPreferencesUtil.putLong(ADActivity.this,"ad_begin_date", il_startDate);
			SharedPreferencesUtil.putLong(ADActivity.this,"ad_end_date", il_endDate);
			// Display happens not here but through message 1, which handleUIMessage turns into a
			// folder rescan.
			getUIHandler().sendEmptyMessage(1);
		}
		
		@Override
		public void downloadProgress(String downloadUrl, int progress,
				long speed) {
		}
		
		@Override
		public void downloadFailure(String downloadUrl, int errorCode,
				String msg) {
			LogUtils.e("ADPages download failure");
			goToMain();
		}
		
		@Override
		public void downloadCanceled(String downloadUrl) {
			LogUtils.e("ADPages download cancle");
			goToMain();
		}
	};
	
	/**
	 * Inflates one page per file in the given order, refreshing the adapter after each; only the
	 * last page gets a click that leaves. Any exception while decoding or inflating abandons the
	 * ad and goes to the main screen.
	 */
	private void showPublicizePage(List<File> pageFiles){
		this.pageFiles = pageFiles;
		try {
			pbr.setVisibility(View.GONE);
			for (int i = 0; i < pageFiles.size(); i++) {
				View view = LayoutInflater.from(ADActivity.this).inflate(R.layout.guide_pager, null);
				ImageView ivw_guide = (ImageView) view.findViewById(R.id.ivw_guide);
				ivw_guide.setImageBitmap(BitmapUtil.createFromPath(this,pageFiles.get(i).getAbsolutePath()));
				mPageViews.add(view);
				mPageAdapter.notifyDataSetChanged();
				if(i==pageFiles.size()-1){
					view.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							goToMain();
						}
					});
				}
			}
		} catch (Exception e) {
			goToMain();
		}
	}

	private void goToMain() {
		Intent intent = new Intent(ADActivity.this, HuMainActivity.class);
		ADActivity.this.startActivity(intent);
		// Finishing removes the ad screen from the back stack, so Back from the main screen does
		// not return here.
		ADActivity.this.finish();
	}
	
	private PagerAdapter mPageAdapter = new PagerAdapter() {
		

		public void startUpdate(View container) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void finishUpdate(View container) {
		}

		// Removal detaches the view but keeps it in mPageViews, so instantiateItem can add the
		// same view again when the user swipes back.
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageViews.get(position));
		}

		public int getCount() {
			return mPageViews.size();
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position));
			return mPageViews.get(position);
		}
	};
	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting the last page (index count - 1, e.g. 2 of 3 pages) restarts a 3000 ms timer;
		// removing first keeps repeated visits from stacking several pending goToMain calls.
		if (position == mPageAdapter.getCount() - 1) {
			this.getUIHandler().removeCallbacks(runnable);
			this.getUIHandler().postDelayed(runnable, 3000);
		}
	}
	@Override
	public void handleUIMessage(Message msg) {
		super.handleUIMessage(msg);
		// Only message 1, sent after a successful download and unzip, is acted on; other codes are
		// passed only to super.
		switch (msg.what) {
		case 1:
			showPublicizePage();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
