/*
 * Shows a set of pictures in a swipeable pager with a horizontal thumbnail strip below it, taken
 * either from URLs in the intent or from a local archive that is deciphered and unpacked into the
 * picture cache directory. initIntent fills picUrls and the saved position, initlayout builds the
 * pager, adapter and thumbnails from that list, and initAnimation builds the slide animations from
 * the heights initlayout measured, so the three run in that order. The pager and the strip stay in
 * step through oldView, and smallIVMap lets fragments push loaded bitmaps into thumbnails by URL.
 * A fragment tap toggles full screen by hiding or showing the title bar and the strip. For URL
 * sets, viewing time is reported on each stop, the current page is stored on destroy under an MD5
 * of the URL list, and leaving after a first view can offer a practice screen.
 */
package com.huawei.it.ilearning.android.picplay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.biz.vo.PicHistory;
import com.huawei.it.ilearning.android.biz.vo.PractiseHistory;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.HistoryReportUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.Zipper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicplayActivity extends FragmentActivity implements View.OnClickListener,
        PicplayFragment.OnPhotoViewAttacherTapListener {
    /**
     * Its pages are built by adapter from picUrls, and its current item is the index stored in
     * picHistory.
     */
    private MyViewPager pic_pager;

    private HorizontalScrollView pic_scroll;

    /**
     * Recreated on every initlayout call, so onNewIntent gets a fresh adapter.
     */
    private PicPlayPagerAdapter adapter;

    private long endTime;

    /**
     * Set in onStart, while endTime is set in onStop; their difference in milliseconds is the
     * viewing time sent by sendReportToServer.
     */
    private long startTime;

    private long targetId;

    private String title;

    private LinearLayout ll_back;

    private Button btn_back;

    /**
     * Height in pixels of the title bar; hideTopAnim and showTopAnim slide it by exactly this
     * much, so it must be set before initAnimation runs.
     */
    private int topHeight;

    private int bottomHeight;

    private TextView tv_top;

    /**
     * Flipped only by enterFullScreen and exitFullScreen, so changeFullView alternates between
     * them on each tap.
     */
    private boolean isFullScreen;

    /**
     * Width in pixels of one thumbnail and also the scroll offset that keeps the selected
     * thumbnail one slot from the strip's left edge; the initial 60 is replaced in initlayout
     * before any thumbnail is built.
     */
    private int mBottomWidth = 60;

    private TranslateAnimation hideTopAnim;

    private TranslateAnimation showTopAnim;

    private TranslateAnimation floatDownAnim;

    private TranslateAnimation reverseFloatDownAnim;

    private LinearLayout pic_layout;

    /**
     * Stays -1 when the intent carries no practice, which disables the practice prompt and changes
     * the reported finish state.
     */
    private int practiceId = -1;

    private View topView;

    /**
     * True for archive sets, and also set before finishActivity on failure, so that onStop reports
     * nothing and onDestroy saves nothing.
     */
    private boolean isLocal;

    private int finishState = 2;// 完成状态，默认2


    private String localFilePath;

    private Context mContext;

    /**
     * Path of the deciphered archive in the cache directory; it stays null for URL sets, so
     * clearCache deletes nothing for them.
     */
    private String cacheFileUrl;

    /**
     * True only when no saved position was found for this URL list; the practice prompt appears
     * only then.
     */
    private boolean ifFirstPlay = false;

    /**
     * Maps each picture URL to its thumbnail; with duplicate URLs only the last thumbnail for that
     * URL stays in the map and receives bitmaps.
     */
    public Map<String, ImageView> smallIVMap = new HashMap<String, ImageView>();

    /**
     * Saved row loaded from the database for URL sets; null on a first visit until onDestroy
     * inserts one.
     */
    private PicHistory picHistory;

    /**
     * Caller's task position from intent_task_pos, handed back unchanged by finishActivity.
     */
    private int pos = -1;

    /**
     * The one thumbnail drawn as selected; each selection path resets it to the default background
     * before marking the new one.
     */
    private View oldView;
    /**
     * Captured when the activity object is constructed and restored in onDestroy, so a language
     * switch made while this screen is open is undone when it closes.
     */
    private int language=Language.getLanguage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView adds content, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.picplay_main);

        mContext = this;

        initIntent(getIntent());

        initlayout();

        initAnimation();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("PicplayActivity", "onNewIntent");

        // Keeps getIntent in line with the new intent for any later reads.
        setIntent(intent);

        initIntent(intent);

        // initlayout already builds a new adapter and thumbnail strip; generatePic then rebuilds
        // the strip again, and because it clears pic_layout and smallIVMap first, the second pass
        // replaces rather than duplicates.
        initlayout();

        initAnimation();

        generatePic();

        if (adapter != null) {
            adapter.setUrls(picUrls);
            adapter.setIsLocal(isLocal);
            pic_pager.setAdapter(adapter);

        }
    }

    private void initAnimation() {

        // Slides the title bar up by topHeight pixels over 300 ms; fillAfter holds it there and
        // the end listener then removes it from layout with GONE.
        hideTopAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -topHeight);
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

                topView.setVisibility(View.GONE);
            }
        });

        // Makes the bar VISIBLE at its start, since hideTopAnim left it GONE, then brings it from
        // -topHeight back to 0 over 350 ms.
        showTopAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.ABSOLUTE, -topHeight, Animation.ABSOLUTE, 0.0f);
        showTopAnim.setDuration(350);
        showTopAnim.setFillAfter(true);
        showTopAnim.setInterpolator(new DecelerateInterpolator());
        showTopAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                topView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        // Moves a view down by bottomHeight pixels, with reverseFloatDownAnim moving it back; both
        // hold their end position through fillAfter.
        floatDownAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, bottomHeight);
        floatDownAnim.setDuration(300);
        floatDownAnim.setFillAfter(true);
        floatDownAnim.setInterpolator(new DecelerateInterpolator());

        reverseFloatDownAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.ABSOLUTE, bottomHeight, Animation.ABSOLUTE, 0.0f);

        reverseFloatDownAnim.setDuration(350);
        reverseFloatDownAnim.setFillAfter(true);
        reverseFloatDownAnim.setInterpolator(new DecelerateInterpolator());

    }

    private void initlayout() {
        topView = findViewById(R.id.rl_top);

        int screenW = getResources().getDisplayMetrics().widthPixels;

        // Default of a quarter of the screen width, e.g. a 1080 px wide screen gives 270 px
        // thumbnails; the orientation branch below may replace it.
        mBottomWidth = screenW / 4;

        bottomHeight = BitmapUtil.getPercentWForDix(this, 130);

        // portrait() applies a height to topView at once; the orientation branch may then change
        // topHeight again, and the final value is applied at the end of this method.
        portrait();
        int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
        // Portrait sizes heights from the screen height and fits four thumbnails per width;
        // landscape sizes from the width and fits eight, e.g. 1920 px wide gives 240 px
        // thumbnails.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            topHeight = BitmapUtil.getPercentHForDix(this, 90);
            bottomHeight = BitmapUtil.getPercentHForDix(this, 130);
            mBottomWidth = getResources().getDisplayMetrics().widthPixels / 4;

        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            topHeight = BitmapUtil.getPercentWForDix(this, 40);
            bottomHeight = BitmapUtil.getPercentWForDix(this, 130);
            mBottomWidth = getResources().getDisplayMetrics().widthPixels / 8;
        }

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_top = (TextView)findViewById(R.id.tv_top);
        tv_top.setText(title);

        ll_back.setOnClickListener(this);
        btn_back.setOnClickListener(this);


        pic_pager = (MyViewPager) findViewById(R.id.pic_pager);

        adapter = new PicPlayPagerAdapter(this, getSupportFragmentManager());

        adapter.setUrls(picUrls);

        adapter.setIsLocal(isLocal);

        pic_pager.setAdapter(adapter);

        pic_scroll = (HorizontalScrollView) findViewById(R.id.pic_scroll);

        pic_layout = (LinearLayout) findViewById(R.id.pic_layout);

        pic_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Child index equals page index because generatePic adds one child per URL in list
                // order.
                View view = pic_layout.getChildAt(arg0);
                // Scrolls so the selected thumbnail sits one thumbnail from the left, e.g. a child
                // at x=810 with 270 px thumbnails scrolls to 540.
                pic_scroll.smoothScrollTo(view.getLeft() - mBottomWidth, 0);

                view.setBackgroundResource(R.drawable.picplay_selected);
                if (oldView != null) {
                    oldView.setBackgroundResource(R.drawable.picplay_default);

                }

                oldView = view;

                // reset is called on the fragment that adapter.getItem returns for the newly
                // selected page.
                PicplayFragment fragment = adapter.getItem(arg0);
                fragment.reset();

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Thumbnails have to exist before the saved position is restored below, since that looks
        // up the child at the saved index.
        generatePic();

        // picHistory is only set for URL sets with a stored row, so archive sets open on the first
        // page.
        if (picHistory != null) {
            final int mIndex = picHistory.mIndex;
            pic_pager.setCurrentItem(mIndex);

            View view = pic_layout.getChildAt(mIndex);
            if (view != null) {
                view.setBackgroundResource(R.drawable.picplay_selected);
                // After 2000 ms the scroll is computed from the index rather than the child's
                // edge, e.g. index 3 with 270 px thumbnails scrolls to 810.
                pic_scroll.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pic_scroll.smoothScrollTo(mIndex * mBottomWidth, 0);
                    }
                }, 2000);
                oldView = view;
            }

        }

        // Applies the final topHeight and raises the bar above the pager that shares its space.
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = topHeight;
        topView.setLayoutParams(params);
        topView.bringToFront();
        topView.setVisibility(View.VISIBLE);

    }

    @Override
    public void changeFullView() {
        if (isFullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }

    }

    private void enterFullScreen() {
        isFullScreen = true;
        hideTop();
        hideBottom();

    }

    private void exitFullScreen() {
        isFullScreen = false;
        showTop();
        showBottom();

    }

    private void hideTop() {
        topView.startAnimation(hideTopAnim);
    }

    private void hideBottom() {
        // INVISIBLE rather than GONE, so the strip keeps its space in the layout.
        pic_scroll.setVisibility(View.INVISIBLE);
    }

    private void showTop() {
        topView.startAnimation(showTopAnim);
    }

    private void showBottom() {
        pic_scroll.setVisibility(View.VISIBLE);
    }

    private List<String> picUrls;

    private void initIntent(Intent intent) {
        // A missing or empty array yields an empty ArrayList, so later loops see zero pictures.
        String[] pics = intent.getStringArrayExtra("picUrls");
        if (pics != null && pics.length > 0) {
            picUrls = Arrays.asList(pics);
        } else {
            picUrls = new ArrayList<String>();
        }

        localFilePath = intent.getStringExtra("localFilePath");

        targetId = intent.getLongExtra("targetId", -1);

        title = intent.getStringExtra("title");

        practiceId = intent.getIntExtra("practiceId", -1);

        pos = intent.getIntExtra("intent_task_pos", -1);

        // A non-null localFilePath switches to archive mode, where unpacked files are appended to
        // picUrls.
        if (localFilePath != null) {
            String cacheFilePath = Common.getPicCacheDir(this.getApplicationContext());
            // Both cache names come from title: the deciphered file at md5(title) and the unpacked
            // folder at md5(title + 1), where + 1 concatenates, e.g. "Intro" hashes "Intro1";
            // clearCache rebuilds the same folder path.
            String fileUrl = cacheFilePath + PublicUtil.md5(title + 1);
            cacheFileUrl = cacheFilePath + PublicUtil.md5(title);
            try {
                // A failed decryption is logged and ends the activity like an empty archive.
                MDMHelper.getInstance().deciphering(localFilePath, cacheFileUrl);
            } catch (IOException e) {
                e.printStackTrace();
                isLocal = true;
                finishActivity();
                return;
            }

            File file = new File(fileUrl);

            // After Zipper.unfile targets fileUrl, a missing folder or one with no entries is
            // treated as failure.
            Zipper.unfile(cacheFileUrl, fileUrl, 1, true);

            if (!file.exists() ||file.listFiles().length==0) {
                isLocal = true;
                finishActivity();
                return;
            }

            // rename runs before getFile so picUrls holds the new file names.
            rename(file);

            getFile(file);

            // Sorting compares full path strings, so pages and thumbnails follow the string order
            // of the renamed files.
            Collections.sort(picUrls);

            isLocal = true;
        } else {
            isLocal = false;

            // The lookup key is the MD5 of the concatenated URLs; any exception is logged and
            // treated as no history, so the set counts as a first play.
            DBUtil dbUtil = null;

            List<PicHistory> picHistorys = null;
            try {
                dbUtil = new DBUtil(mContext, PicHistory.class);
                dbUtil.open();

                picHistorys = (List<PicHistory>) dbUtil.queryByColumn("urlMd5", getUrlMd5());
            } catch (Exception e) {
                LogUtil.e(e.toString());

            } finally {

                if (dbUtil != null) {
                    dbUtil.close();
                }
            }

            // Only the first matching row is used.
            if (picHistorys != null && picHistorys.size() > 0) {
                LogUtil.d("picHistory-->" + picHistorys.get(0));
                picHistory = picHistorys.get(0);
                ifFirstPlay = false;
            } else {
                picHistory = null;
                ifFirstPlay = true;
            }

        }
    }

    /**
     * Walks the folder recursively and renames each file to md5("name") followed by its name up to
     * the first dot, e.g. "page3.jpg" becomes that prefix plus "page3"; files without a dot keep
     * their name.
     */
    private void rename(File file) {

        String name = PublicUtil.md5("name");

        File[] list = file.listFiles();
        for (int i = 0; i < list.length; i++) {
            File f = list[i];
            if (f.isDirectory()) {
                rename(f);
                continue;
            }

            String oName = f.getName();
            int index = oName.indexOf(".");
            if (index == -1) {
                continue;
            }
            oName = oName.substring(0, index);

            String newName = name + oName;

            String pName = list[i].getParent();

            String newFilePath = pName + File.separator + newName;

            f.renameTo(new File(newFilePath));
        }

    }

    /**
     * Depth-first, adds the absolute path of every file; folders contribute only their contents.
     */
    private void getFile(File file) {

        File[] arrayFiles = file.listFiles();
        for (int i = 0; i < arrayFiles.length; i++) {
            File f = arrayFiles[i];
            if (!f.isDirectory()) {
                picUrls.add(f.getAbsolutePath());
            } else {
                getFile(f);
            }

        }
    }

    /**
     * Builds one thumbnail per URL, each showing a placeholder with the default background until
     * updateImageView supplies a bitmap.
     */
    private void generatePic() {
        if (pic_layout != null) {
            pic_layout.removeAllViews();
        }

        if (smallIVMap != null) {
            smallIVMap.clear();
        }

        for (int i = 0; i < picUrls.size(); i++) {
            // Final copy of i for the click listener to capture.
            final int j = i;
            ImageView img = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mBottomWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setBackgroundResource(R.drawable.picplay_default);

            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (oldView != null) {
                        oldView.setBackgroundResource(R.drawable.picplay_default);

                    }
                    pic_pager.setCurrentItem(j);

                    v.setBackgroundResource(R.drawable.picplay_selected);

                    oldView = v;
                    // Only middle thumbnails scroll the strip on click; tapping the first or last
                    // keeps the current scroll.
                    if (j > 0 && j < picUrls.size() - 1) {
                        pic_scroll.smoothScrollTo(v.getLeft() - mBottomWidth, 0);
                    }
                }
            });

            img.setImageResource(R.drawable.bg_default_smalerl);

            pic_layout.addView(img);

            smallIVMap.put(picUrls.get(i), img);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    /**
     * Each stop sends its own report, so several start and stop cycles report separate intervals.
     */
    @Override
    protected void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
        sendReportToServer();

    }

    /**
     * submit learning history to server
     */
    private void sendReportToServer() {
        // Only URL sets report, sending "1", the target id, elapsed milliseconds and the finish
        // state as strings, e.g. start 1000 and stop 61000 sends "60000".
        if (!isLocal) {
            // finishState stays 2 when a practice id is present and becomes 3 otherwise; nothing
            // in this class sets it back to 2.
            if (practiceId == -1) {
                finishState = 3;
            }
            HistoryReportUtil.coursePlayRecord(getApplicationContext(), "1",
                    targetId + "", (endTime - startTime) + "", finishState + "");
        }
    }

    @Override
    public void onBackPressed() {
        ifPractice();

    }

    private void ifPractice() {
        // The prompt appears only on a first view of a URL set that has a practice id; its texts
        // come from the LanguageInfo arrays at the current language index, and both buttons end
        // the activity.
        if (practiceId > -1 && !isLocal && ifFirstPlay) {
            String doTip = LanguageInfo.l_do_practice_tip[LanguageInfo.CURRENT_LANGUAGE_INDEX];
            new CustomDialog().setMessage(doTip)
                    .setNegativeText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
                    .setPositiveText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX])
                    .onNegativeListener(new CustomDialog.OnCustomListener() {

                        @Override
                        public void onClick() {
                            finish();

                        }
                    }).onPositiveListener(new CustomDialog.OnCustomListener() {

                        @Override
                        public void onClick() {
                            // The practice record and screen are started before this activity
                            // finishes.
                            doExercise();
                            finish();

                        }
                    }).show(getSupportFragmentManager(), "");

        } else {
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Language.changeLanguage(this, language);


        DBUtil dbUtil = null;
        try {
            dbUtil = new DBUtil(mContext, PicHistory.class);
            dbUtil.open(true);

            // Position is saved only for URL sets: an existing row is updated, otherwise a new row
            // with the index and URL key is inserted, so the next open restores it and is no
            // longer a first play; database errors are logged and cache clearing still runs.
            if (!isLocal) {
                if (picHistory != null) {
                    picHistory.mIndex = pic_pager.getCurrentItem();
                    dbUtil.update(picHistory);
                } else {
                    picHistory = new PicHistory();
                    picHistory.mIndex = pic_pager.getCurrentItem();
                    picHistory.urlMd5 = getUrlMd5();
                    dbUtil.insert(picHistory);

                }
            }

        } catch (Exception e) {
            LogUtil.e(e.toString());

        } finally {

            if (dbUtil != null) {
                dbUtil.close();
            }
        }

        clearCache();

        smallIVMap.clear();

    }

    private String getUrlMd5() {
        // Key depends on the URLs and their order, so the same URLs in another order start without
        // a saved position.
        StringBuffer md5Str = new StringBuffer();
        for (int i = 0; i < picUrls.size(); i++) {
            md5Str.append(picUrls.get(i));
        }
        return PublicUtil.md5(md5Str.toString());
    }

    private void doExercise() {
        // Both ids are stored as strings via PushMesUtil.getStringNotNull; a failed insert is
        // logged and the practice screen still opens.
        PractiseHistory o = new PractiseHistory();
        o.courseId = PushMesUtil.getStringNotNull(targetId);
        o.practiseID = PushMesUtil.getStringNotNull(practiceId);

        DBUtil dbUtil = null;

        try {
            dbUtil = new DBUtil(mContext, PractiseHistory.class);

            dbUtil.open(true);

            dbUtil.insert(o);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        } finally {
            if (dbUtil != null) {
                dbUtil.close();
            }
        }

        // 跳转实操界面
        Intent intent = new Intent(PicplayActivity.this, MyPractiseActivity.class);
        intent.putExtra("intent_practiseId", practiceId);

        startActivity(intent);

    }

    public void clearCache() {
        // Deletes the deciphered file, then the unpacked folder; both steps require cacheFileUrl.
        if (!TextUtils.isEmpty(cacheFileUrl)) {
            File file = new File(cacheFileUrl);
            PublicUtil.deleteFile(file);
        }

        // the unzipped picture directory
        if (!TextUtils.isEmpty(cacheFileUrl)) {
            File file = new File(Common.getPicCacheDir(this.getApplicationContext()) + PublicUtil.md5(title + 1));
            PublicUtil.deleteFile(file);
        }

    }

    @Override
    public void onClick(View v) {
        // Both back controls share the ifPractice path.
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.btn_back:
                ifPractice();
                break;

            default:
                break;
        }

    }

    private void landscape() {
        // Sizes the title bar from the screen width, then after 2000 ms message 1 hides the
        // thumbnail strip.
        topHeight = BitmapUtil.getPercentWForDix(this, 45);
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = topHeight;
        topView.setLayoutParams(params);
        mHandler.sendEmptyMessageDelayed(1, 2000);

    }

    private void portrait() {
        // Only resets the bar height; a strip hidden in landscape stays hidden until
        // exitFullScreen shows it.
        topHeight = BitmapUtil.getPercentHForDix(this, 90);
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = topHeight;
        topView.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("test", "onConfigurationChanged");
        int ori = newConfig.orientation; // 获取屏幕方向
        // Orientations other than portrait and landscape change nothing.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            portrait();

        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            landscape();
        }

    }

    /**
     * Built on the thread that constructs the activity; message 1 hides the strip and any other
     * code is ignored.
     */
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

    private void finishActivity() {
        // Returns pos under intent_task_pos with result code -2 before finishing.
        Intent intent = new Intent();

        intent.putExtra("intent_task_pos", pos);

        setResult(-2, intent);

        finish();
    }

    @Override
    public void updateImageView(String pUrl, Bitmap bitmap) {
        // Null bitmaps are ignored; pUrl must match a smallIVMap key exactly as generatePic stored
        // it.
        if (bitmap != null) {
            
            BitmapUtil.setImageBitmap(smallIVMap.get(pUrl), bitmap,
                    PublicConst.ImageWidth.MINI);
        }
        
    }

}
