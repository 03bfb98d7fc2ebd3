/*
 * Shows a horizontally swiping banner of focus images with one indicator dot per entry, and can
 * advance it by itself every three seconds. setData needs the views found in onCreateView. It pads
 * the entries with a copy of the last one at the front and the first one at the end, builds one
 * page view per padded entry, adds dots for the real entries, and installs the pager adapter and
 * page listener. The listener maps each page to its dot. Once a swipe settles on a padding page,
 * it jumps silently to the matching real page, so swiping wraps around. Tapping an image opens a
 * screen chosen from the entry stored on that image.
 */
package huawei.ilearning.apps.iapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;

import huawei.ilearning.apps.iapp.GMDPTopicActivity;
import huawei.ilearning.apps.iapp.entity.IAppHomeEntity;

import java.util.ArrayList;

/**
 * Description: 首页焦点图组件页面<br>
 */
public class FocusWidgetFragment extends Fragment implements View.OnClickListener {
    /** view实例 */
    private View mView;
    /** viewPager实例 */
    private ViewPager mViewPager;
    /** adapter实例 */
    private FocusImagePagerAdapter mAdapter;
    /** LayoutInflater实例 */
    private LayoutInflater mInflater;
    /** 圆点组 */
    private RadioGroup mGroup;

    /**
     * One inflated page view per padded entry, in pager order; the adapter, the dot mapping and
     * the wrap-around jumps all index into this list.
     */
    private ArrayList<View> focusImages;

    /**
     * Start positions used by setData; position 1 is the first real entry when a padding copy sits
     * at position 0.
     */
    private static final int INDEX_INIT_ONE = 0;
    private static final int INDEX_INIT_OTHERS = 1;
    /**
     * Set in onAttach; used for dp conversion in addRadioButton and for starting activities in
     * onClick.
     */
    private Context context;

    /**
     * Each message moves the pager forward one page and posts the next message three seconds
     * later, so one send starts a loop that runs until autoFlag turns false or stopMove clears the
     * queue.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(autoFlag){
                try {
                    int currentItem = mViewPager.getCurrentItem();
                    mViewPager.setCurrentItem(currentItem + 1);
                    handler.sendEmptyMessageDelayed(0, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    };
    /**
     * Cleared by the first touch on the pager or by stopMove; once it is false, the next message
     * neither moves the pager nor reposts, which ends the loop.
     */
    private boolean autoFlag = true;

    public static FocusWidgetFragment getInstance() {
        FocusWidgetFragment fragment = new FocusWidgetFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and then reused, so the pager and dot group keep their content
        // when the fragment's view is recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_focus_widget2, container, false);
            mViewPager = (ViewPager) mView.findViewById(R.id.viewpager_focus_iapp);
            mInflater = inflater;
            mGroup = (RadioGroup)mView.findViewById(R.id.rg_focus_iapp);
        }
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * 设置焦点图数据并显示
     * @param data 数据
     * @param isAutoMove 是否自动转动
     */
    public void setData(ArrayList<IAppHomeEntity> data, boolean isAutoMove) {
        // A null or empty list leaves the banner exactly as it was.
        if (data == null || data.isEmpty()) {
            return;
        }
        try {
            mAdapter = new FocusImagePagerAdapter();
            // With three entries A B C this yields C A B C A, which is five pages, while a single
            // entry stays a single page.
            ArrayList<IAppHomeEntity> fakeData = makeFakeData(data);
            setImages(fakeData);
            // Dots follow the real list, not the padded one, so there is one dot per entry.
            addRadioButton(data);
            initListener();
            mViewPager.setAdapter(mAdapter);
            int initIdx;
            switch (data.size()) {
            case 0:
                initIdx = INDEX_INIT_ONE;
                break;
            default:
                initIdx = INDEX_INIT_OTHERS;
                break;
            }
            // For any non-empty list the start is position 1, which for two or more entries is the
            // first real page after the leading copy.
            mViewPager.setCurrentItem(initIdx);
            ((RadioButton)mGroup.getChildAt(0)).setChecked(true);
            // The first message fires after three seconds; the touch listener returns false, so
            // the pager still handles the swipe while auto-advance stops for good.
            if(isAutoMove){
                handler.sendEmptyMessageDelayed(0, 3000);
                mViewPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        autoFlag = false;
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止自动转动
     */
    public void stopMove() {
        // Clearing the flag as well as the queue also stops a message that is already being
        // handled from posting the next one.
        try {
            autoFlag = false;
            if(handler != null)
                handler.removeMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentPosition;

            // For n entries on n+2 pages, the trailing copy maps to dot 0, the leading copy to dot
            // n-1 (size-3), and any other page p to dot p-1; with A B C, page 0 gives dot 2, page
            // 4 gives dot 0, page 2 gives dot 1.
            public void onPageSelected(int position) {
                currentPosition = position;
                if (focusImages != null && focusImages.size() > 0) {
                    int idx;
                    if(position == focusImages.size()-1){
                        idx = 0;
                    } else if(position == 0){
                        idx = focusImages.size()-3;
                    } else {
                        idx = position-1;
                    }
                    RadioButton radio = (RadioButton) mGroup.getChildAt(idx);
                    if (radio != null) {
                        radio.setChecked(true);
                    }
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // State 0 is ViewPager.SCROLL_STATE_IDLE, so the jump happens only after the swipe
            // settles and runs without animation; with five pages, page 4 jumps to 1 and page 0
            // jumps to 3.
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                case 0:
                    if (currentPosition == focusImages.size() - 1) {
                        mViewPager.setCurrentItem(1,false);
                    }
                    if (currentPosition == 0) {
                        mViewPager.setCurrentItem(focusImages.size() - 2,false);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Description 将原始顺序数据增加假数据item<br>
     *
     * @param data 原始顺序数据
     * @return 结果
     */
    private ArrayList<IAppHomeEntity> makeFakeData(ArrayList<IAppHomeEntity> data) {
        ArrayList<IAppHomeEntity> fakeIds = null;
        if (data != null && !data.isEmpty()) {
            fakeIds = new ArrayList<IAppHomeEntity>();
            // A single entry gets no padding copies, so it shows as one page with nothing to wrap
            // to.
            if (data.size() == 1) {
                fakeIds.addAll(data);
            } else {
                for (IAppHomeEntity str : data) {
                    fakeIds.add(str);
                }
                fakeIds.add(0, data.get(data.size() - 1));
                fakeIds.add(data.get(0));
            }
        }
        return fakeIds;
    }

    /**
     * Description 设置焦点图<br>
     *
     * @param data 焦点图数据列表
     */
    private void setImages(ArrayList<IAppHomeEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        focusImages = new ArrayList<View>();
        initFoucsPatchView(data);
    }

    private void initFoucsPatchView(ArrayList<IAppHomeEntity> ids) {
        for (int i = 0; i < ids.size(); i++) {
            IAppHomeEntity entity = ids.get(i);
            // Each padded entry gets its own view, because an Android view can have only one
            // parent and so cannot sit at two pager positions.
            View focusItemView = mInflater.inflate(
                    R.layout.item_focus_patch_old, null);
            AsyImageView imageView = (AsyImageView) focusItemView
                    .findViewById(R.id.img_focus_patch);
            imageView.loadImage(entity.il_imageId, PublicConst.Size.S_BIG_PIC);
            imageView.setOnClickListener(this);
            // The entry is kept as the tag so onClick can tell which banner was tapped.
            imageView.setTag(entity);
            focusImages.add(focusItemView);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            IAppHomeEntity focusEntity = (IAppHomeEntity) v.getTag();
            if (focusEntity != null) {
                // Entries with no URL do nothing when tapped, even though the URL itself is not
                // used to build the intent.
                if (focusEntity.il_url != null && !focusEntity.il_url.isEmpty()) {
                    // This one course id skips processFocus and opens GMDPTopicActivity with
                    // appType 1.
                    if(focusEntity.il_courseId == 4904){
                        Intent intent = new Intent(getActivity(),GMDPTopicActivity.class);
                        intent.putExtra("appType",1);
                        startActivity(intent);
                        return;
                    }
                    // A course type that is not a number throws here; the catch only prints it, so
                    // nothing opens.
                    Intent intent = PublicUtil.processFocus(context,
                            Integer.parseInt(focusEntity.il_courseType),
                            String.valueOf(focusEntity.il_courseId));
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addRadioButton(ArrayList<IAppHomeEntity> data) {
        // viewPager所在的RelativeLayout
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mGroup.getLayoutParams();
        // The dot group is aligned to the right edge of the RelativeLayout that holds the pager.
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        for(int i = 0 ; i < data.size() ; i++){
            final RadioButton btn = new RadioButton(getActivity());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(BitmapUtil.dip2px(context, 3),BitmapUtil.dip2px(context, 3));
            params.setMargins(0, 0, BitmapUtil.dip2px(context, 10), 0);
            btn.setLayoutParams(params);
            // Dots are 3dp by 3dp with a 10dp gap on their right and are not clickable, so they
            // only show the position and never change pages.
            btn.setClickable(false);
            btn.setButtonDrawable(R.drawable.selector_focus_button);
            mGroup.addView(btn,params);
        }
    }

    public class FocusImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Counts padded pages, so the pager has n+2 pages when there are two or more entries.
            return focusImages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt views; the view itself is returned as the page key, which
            // isViewFromObject matches by identity.
            container.addView(focusImages.get(position));
            return focusImages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the prebuilt view, so the same view is added back when its page is
            // shown again.
            container.removeView(focusImages.get(position));
        }
    }
}
