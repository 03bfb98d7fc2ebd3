/*
 * Shows a set of pictures in a swipeable pager, with a horizontal strip of thumbnails underneath,
 * and keeps the selected page and the highlighted thumbnail in step. The pictures come from URLs
 * passed in the intent, or from a local archive that is deciphered into a cache file, unzipped,
 * renamed and listed. For URL sets, the last viewed page is stored in a database under an MD5 of
 * the joined URLs and restored when the set is opened again. initIntent must run before
 * initlayout, because the layout reads picUrls, title and picHistory. On destroy the current page
 * is saved and the cache files are deleted.
 */
package com.huawei.it.ilearning.imageplay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.course.widget.CustomDialog;
import com.huawei.it.ilearning.course.widget.RightPopUtils;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.image.entity.PicHistoryEntity;
import com.huawei.it.ilearning.libray.utils.DBUtil;
import com.huawei.it.ilearning.libray.utils.ImageHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.MDMHelper;
import com.huawei.it.ilearning.libray.utils.Size;
import com.huawei.it.ilearning.libray.utils.Zipper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2PicplayActivity extends V2BaseActivity implements TopBarView.OnClickListener, V2PicplayFragment.OnPhotoViewAttacherTapListener{
	private static final String TAG = "V2PicplayActivity";
	private TopBarView titleView;
	private HorizontalScrollView pic_scroll;
	private LinearLayout pic_layout;
	private PicViewPager pic_pager;
	private V2PicPagerAdapter adapter;

	private String title;
	private View oldView;

	private List<String> picUrls;
	private boolean isLocal;

	/**
	 * Thumbnail width in pixels; initlayout resets it to a quarter of the screen width, e.g. 1080
	 * px gives 270. It is also the scroll offset that keeps a selected thumbnail one slot in from
	 * the left edge.
	 */
	private int mBottomWidth = 60;
	private PopupWindow mPopupWindow;
	private ListView mPopListView;
	
	private String localFilePath;
	private PicHistoryEntity picHistory;
	/**
	 * Stays -1 when the intent carries no practice id; ifPractice offers the practice prompt only
	 * when it is above -1.
	 */
	private int practiceId = -1;
	private Context mContext;
	/**
	 * True only when no stored history matched the URL set, so the practice prompt appears just on
	 * a first viewing.
	 */
	private boolean ifFirstPlay = false;
	/**
	 * Path of the deciphered archive; the unzip output folder is this path plus "1", and
	 * clearCache deletes both.
	 */
	private String cacheFileUrl;
	private long targetId;
	/**
	 * Maps each picture URL to its thumbnail so updateImageView can place a loaded bitmap; with
	 * duplicate URLs only the last thumbnail is kept.
	 */
	public Map<String, ImageView> smallIVMap = new HashMap<String, ImageView>();
	/**
	 * Captured when the activity is constructed and restored in onDestroy.
	 */
	private int language = Language.getLanguage();
	private long startTime;
	private long endTime;
	private TranslateAnimation hideTopAnim;
	private TranslateAnimation showTopAnim;
	private TranslateAnimation floatDownAnim;
	private TranslateAnimation reverseFloatDownAnim;
	private boolean isFullScreen;
	private ArrayList<V2CourseChaptersEntity> chapterList;
	private int selfPosition;
	private int courseId;
	// Message 1 hides the thumbnail strip
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideBottom();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_picplay_main);
		showTitile();//获取控件
		mContext = this;
		initIntent(getIntent());
		initlayout();
		initAnimation();
	}
	
	@Override
	public boolean openOrientation() {
		return false;
	}

	private void showTitile() {
		titleView = (TopBarView) findViewById(R.id.titleView) ;
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView("");
		titleView.toggleRightView(R.drawable.nav_menu);
		titleView.setClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogTools.i(TAG, "onNewIntent");
		this.setIntent(intent);
		initIntent(intent);
		initlayout();
		initAnimation();
		generatePic(); 
		if(adapter!=null){
			adapter.setUrls(picUrls);	
			adapter.setIsLocal(isLocal);
			pic_pager.setAdapter(adapter);
		}
	}

	private void initAnimation() {
		// Slides the title bar up by its own height over 300 ms and marks it GONE at the end;
		// fillAfter holds the final position until then.
		hideTopAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,Animation.RELATIVE_TO_PARENT, 0,Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		hideTopAnim.setDuration(300);
		hideTopAnim.setFillAfter(true);
		hideTopAnim.setInterpolator(new DecelerateInterpolator());
		hideTopAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				titleView.setVisibility(View.GONE);
			}
		});
		
		// Reverse slide from one own-height above; the bar is made visible at the start so the
		// slide-in can be seen.
		showTopAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,Animation.RELATIVE_TO_PARENT, 0,Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		showTopAnim.setDuration(350);
		showTopAnim.setFillAfter(true);
		showTopAnim.setInterpolator(new DecelerateInterpolator());
		showTopAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				titleView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		floatDownAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -1);
		floatDownAnim.setDuration(300);
		floatDownAnim.setFillAfter(true);
		floatDownAnim.setInterpolator(new DecelerateInterpolator());
		reverseFloatDownAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, -1, Animation.ABSOLUTE, 0);
		reverseFloatDownAnim.setDuration(350);
		reverseFloatDownAnim.setFillAfter(true);
		reverseFloatDownAnim.setInterpolator(new DecelerateInterpolator());
		
	}

	@SuppressWarnings("deprecation")
	private void initlayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// One thumbnail is a quarter of the screen width, so about four fit across the strip.
		mBottomWidth = dm.widthPixels/4;
		portrait();
		titleView.toggleCenterView(title);
		pic_pager = (PicViewPager) findViewById(R.id.pic_pager);
		adapter = new V2PicPagerAdapter(this,getSupportFragmentManager());
		adapter.setUrls(picUrls);
		adapter.setIsLocal(isLocal);
		pic_pager.setAdapter(adapter);
		pic_scroll = (HorizontalScrollView) findViewById(R.id.pic_scroll);
		pic_layout = (LinearLayout) findViewById(R.id.pic_layout);
		pic_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Thumbnails and pages are both built from picUrls, so the same index picks the
				// matching thumbnail. E.g. position 3 at width 270 has left 810, and the strip
				// scrolls to 540.
				View child = pic_layout.getChildAt(position);
				pic_scroll.smoothScrollTo(child.getLeft()-mBottomWidth, 0);
				child.setBackgroundResource(R.drawable.picplay_selected);
				if (oldView != null) {
					oldView.setBackgroundResource(R.drawable.picplay_default);
				}
				oldView = child;
				V2PicplayFragment fragment = adapter.getItem(position);
				// Resets the newly shown page's fragment.
				fragment.reset();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// The thumbnails must exist before the history restore below looks one up by index.
		generatePic();
		if (picHistory != null) {
			final int mIndex = picHistory.mIndex;
			pic_pager.setCurrentItem(mIndex);
			View child = pic_layout.getChildAt(mIndex);
			if(child!=null){
				child.setBackgroundResource(R.drawable.picplay_selected);
				// The scroll is put off by two seconds instead of done now, while the strip may
				// not yet be laid out. E.g. index 5 at width 270 scrolls to 1350.
				pic_scroll.postDelayed(new Runnable() {
					@Override
					public void run() {
						pic_scroll.smoothScrollTo(mIndex*mBottomWidth, 0);
					}
				}, 2000);

				oldView = child;
			}
		}else{
			if (pic_layout.getChildCount()>0) {
				pic_layout.getChildAt(0).setBackgroundResource(R.drawable.picplay_selected);
			}
		}
		
		initV2Header();
		
	}

	@Override
	public void changeFullView() {
		if(isFullScreen){
			exitFullScreen();
		}else{
			enterFullScreen();				
		}
	}
    
    private void enterFullScreen(){
		isFullScreen = true;
		hideTop();
		hideBottom();
	}

	private void exitFullScreen(){
		isFullScreen = false;
		showTop();
		showBottom();
	}
	
	private void hideTop() {
		titleView.startAnimation(hideTopAnim);
	}

	private void hideBottom() {
		// INVISIBLE rather than GONE, so the strip keeps its space in the layout.
		pic_scroll.setVisibility(View.INVISIBLE);
	}

	private void showTop() {
		titleView.startAnimation(showTopAnim);
	}

	private void showBottom() {
		pic_scroll.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	private void initIntent(Intent intent) {
		// Missing or empty picUrls yield an empty list, so later loops over picUrls run zero times
		// instead of failing.
		title = intent.getStringExtra("title");
		 
		String[] pics = intent.getStringArrayExtra("picUrls");
		if(pics!=null&&pics.length>0){
			picUrls = Arrays.asList(pics);
		}else{
			picUrls = new ArrayList<String>();
		}
		localFilePath = intent.getStringExtra("localFilePath");
		targetId = intent.getLongExtra("targetId", -1);
		title = intent.getStringExtra("title");
		practiceId = intent.getIntExtra("practiceId", -1);
		
		if(localFilePath!=null){
			String picDir = Common.getPicCacheDir(getApplicationContext()); 
			// Both cache names derive from an MD5 of the title: the deciphered file is
			// picDir+md5(title), and it unzips into the same path plus "1".
			String outFilePath = picDir + PublicUtil.md5(title)+"1";
			cacheFileUrl = picDir + PublicUtil.md5(title);
			// A deciphering failure is logged and ends the activity.
			try {
				MDMHelper.getInstance().deciphering(localFilePath, cacheFileUrl);
			} catch (IOException e) {
				e.printStackTrace();
				isLocal = true;
				finishActivity();
				return;
			}
			
			File f=new File(outFilePath);
			Zipper.unfile(cacheFileUrl, outFilePath, 1, true);
			// An unzip that produced no folder or no files ends the activity.
			if (!f.exists() || f.listFiles().length==0) {
				isLocal = true;
				finishActivity();
				return;
			} else {
				rename(f);
			}
			getFile(f);
			
			// After renaming, every name shares the same prefix, so sorting orders pages by the
			// original names without extensions.
			Collections.sort(picUrls);
			isLocal = true;
		}else{
			isLocal = false;
			
			// A failed query is only logged and leaves picHistorys null, which is then handled as
			// a first viewing; the database is closed in every case.
			DBUtil db = null;
			List<PicHistoryEntity> picHistorys = null;
			try {
				db = new DBUtil(mContext,PicHistoryEntity.class);
				db.open();
				picHistorys = (List<PicHistoryEntity>) db.queryByColumn("urlMd5", getUrlMd5());
			} catch (Exception e) {
				LogTools.e(e.toString());
			} finally{
				if(db!=null){
					db.close();	
				}
			}
			if (picHistorys != null && picHistorys.size()>0) {
				LogTools.d("picHistory-->" + String.valueOf(picHistorys.get(0)));
				// Only the first matching record is used.
				picHistory = picHistorys.get(0);
				ifFirstPlay = false;
			}else{
				picHistory = null;
				ifFirstPlay = true;
			}
		}
		
		chapterList = (ArrayList<V2CourseChaptersEntity>) intent.getSerializableExtra("list");
		selfPosition = intent.getIntExtra("selfPosition", 0);
		courseId = intent.getIntExtra("courseId", -1);
	}

	private void initV2Header() {
	    
	    titleView.toggleCenterView(title);
		View popupView = RightPopUtils.getInflaterView(this);
		mPopListView = RightPopUtils.getPopListView(popupView);
		
		mPopupWindow = RightPopUtils.getPopWindow(popupView);
		
		if (chapterList != null && chapterList.size() > 0) {
			RightPopUtils.initPopwindow(this,mPopupWindow,mPopListView,chapterList,selfPosition,courseId);
		}
	}

	// Strips the extension and prefixes a fixed hash to every file name, recursively
	private void rename(File file){
		String md5 = PublicUtil.md5("name");
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if(!f.isDirectory()){
				String fname = f.getName();
				// Cuts at the first dot, e.g. "a.b.jpg" becomes "a" and then prefix+"a"; names
				// without a dot are left as they are.
				int indexOf = fname.indexOf(".");
				if(indexOf!=-1){
					fname = fname.substring(0,indexOf);
					String naem = md5+fname;
					String parent = files[i].getParent();
					String picUrl = parent+File.separator+naem;
					f.renameTo(new File(picUrl));
				}
			}else{
				rename(f);
			}
		}
	}

	private void getFile(File file) {
		// Depth-first walk that adds the absolute path of each plain file and only descends into
		// directories.
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if(!f.isDirectory()){
				String picUrl = f.getAbsolutePath();
				picUrls.add(picUrl);
			}else{
				getFile(f);
			}
		}
	}
	
	private void generatePic() {
		// Clears old thumbnails and map entries first, so a repeated call does not append a second
		// set.
		if(pic_layout!=null){
			pic_layout.removeAllViews();
		}
		if(smallIVMap!=null){
			smallIVMap.clear();
		}
		ImageView img = null;
		for (int i = 0; i < picUrls.size(); i++) {
			// Copied to a final local so each click listener keeps its own index.
			final int j = i; 
			img = new ImageView(mContext);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mBottomWidth,ViewGroup.LayoutParams.MATCH_PARENT);
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setBackgroundResource(R.drawable.picplay_default);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(oldView !=null ){
						oldView.setBackgroundResource(R.drawable.picplay_default);
					}
					pic_pager.setCurrentItem(j);
					v.setBackgroundResource(R.drawable.picplay_selected);
					oldView = v;
					
					// The first and last thumbnails do not scroll the strip, e.g. with 5
					// thumbnails, taps on index 0 or 4 only select.
					if(j>0&&j<picUrls.size()-1){
						pic_scroll.smoothScrollTo(v.getLeft()-mBottomWidth, 0);
					}
				}
			});
			// A placeholder until updateImageView supplies the real bitmap.
			img.setImageResource(R.drawable.bg_default_smalerl);
			pic_layout.addView(img);
			smallIVMap.put(picUrls.get(i), img);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the popup is showing, a touch-down only dismisses it and is consumed, so it never
		// reaches the pager or thumbnails.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		startTime = System.currentTimeMillis();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		endTime = System.currentTimeMillis();
		sendReportToServer();
	}
	
	private void sendReportToServer() {
	}

	@Override
	public void onBackPressed() {
		ifPractice();
	}

	private void ifPractice() {
		// The prompt needs a practice id, remote pictures and a first viewing; both buttons end
		// with finish, otherwise the activity closes at once.
		if (practiceId > -1 && !isLocal && ifFirstPlay) {
			String tip = "本课程有练习可做，是否去做练习？";
			new CustomDialog().setMessage(tip).setNegativeText("取消").setPositiveText("确定").onNegativeListener(new CustomDialog.OnCustomListener() {
				@Override
				public void onClick() {
					finish();
				}
			}).onPositiveListener(new CustomDialog.OnCustomListener() {
				@Override
				public void onClick() {
					doExercise();
					finish();
				}
			}).show(getSupportFragmentManager(), "");
		}else{
			finish();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts back the language captured when the activity was constructed.
		Language.changeLanguage(this,language );
		DBUtil db = null;
		try {
			db = new DBUtil(mContext,PicHistoryEntity.class);
			db.open(true);
			// Only remote sets are remembered: an existing record gets the current page, otherwise
			// a new one is inserted under the URL-set key.
			if (!isLocal) {
				if (picHistory != null) {
					picHistory.mIndex = pic_pager.getCurrentItem();
					db.update(picHistory);
				} else {
					picHistory = new PicHistoryEntity();
					picHistory.mIndex = pic_pager.getCurrentItem();
					picHistory.urlMd5 = getUrlMd5();
					db.insert(picHistory);
				}
			}
		} catch (Exception e) {
			LogTools.e(e.toString());
		} finally{
			if(db!=null){
				db.close();	
			}
		}
		
		clearCache();//清除缓存文件
		smallIVMap.clear();
	}

	private String getUrlMd5() {
		// The key depends on URL order, so the same list in the same order finds the same record
		// across sessions.
		StringBuffer md5Str = new StringBuffer();
		for (int i = 0; i <picUrls.size(); i++) {
			md5Str.append(picUrls.get(i));
		}
		return PublicUtil.md5(md5Str.toString());
	}

	private void doExercise() {
	}
	
	public void clearCache() {
		// Removes the deciphered archive and, below, the unzip folder that sits beside it.
		if(!TextUtils.isEmpty(cacheFileUrl)){
			File f = new File(cacheFileUrl);
			PublicUtil.deleteFile(f);			
		}
		if(!TextUtils.isEmpty(cacheFileUrl+"1")){
			File f1 = new File(cacheFileUrl+"1");
			PublicUtil.deleteFile(f1);			
		}
	}
	
	
	private void landscape() {
		dissmissPopwindow();//弹出的listview自适应变化
	}
 
	private void portrait() {
		dissmissPopwindow();//弹出的listview自适应变化
	}
	
	private void dissmissPopwindow(){
		if(mPopupWindow!=null){
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogTools.e(TAG, "onConfigurationChanged");
		int orientation = newConfig.orientation;
		switch (orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:// 横屏
        	landscape();
            break;
        case Configuration.ORIENTATION_PORTRAIT:// 竖屏
        	portrait();
            break;
        default:
            break;
        }
    }
	
	private void finishActivity() {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		 // Shows the chapter popup anchored to the pressed button.
		 RightPopUtils.showPop(mPopupWindow, v);
	}

	@Override
	public void onLeftBtnClick(View v) {
		ifPractice();
	}

	@Override
	public void updateImageView(String picUrl,Bitmap bitmap) {
		ImageView imageView = smallIVMap.get(picUrl);
		ImageHelper.setImageBitmap(imageView, bitmap, Size.ImageWidth.MINI);
	}
}
