/*
 * Shows the picture URLs passed in the intent as a swipeable pager, with one PicplayFragment per
 * page and a checkbox to keep or drop each picture. Checked states live in a map keyed by URL, and
 * every URL starts checked. Each page change reloads the checkbox from the map, and each checkbox
 * change writes back for the current page. On back press (only when the checkbox is used) or on
 * the fragment's tap callback, the still-checked URLs are returned in their original order. A
 * "n/total" label appears on each page change and fades out after a countdown.
 */
package huawei.ilearning.apps.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.picplay.PicplayFragment;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnCompoundButtonCheckedChange;

import huawei.ilearning.apps.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布的图片的查看页面，当在发布页面或编辑页面编辑的时候，用户所选择的图片、默认选中，在本页面支持进行反选
 *
 */
public class PublishPicPlayActivity extends BaseFragmentActivity implements PicplayFragment.OnPhotoViewAttacherTapListener{

	@ViewInject(R.id.vp_img_pub)
	private ViewPager vp_img_pub;
	
	/**
	 * Result extra key under which setPicSelectedResult stores the list of still-checked URLs.
	 */
	public static final String KEY_PIC_CHECKED_LIST = "picChecked";
	
	@ViewInject(R.id.cb_pic_delete)
	private CheckBox cb_pic_delete;
	
	@ViewInject(R.id.tv_pic_index)
	private TextView tv_pic_index;
	
	private ArrayList<String> picUrls;
	/**
	 * Set true in initData and passed to every fragment the adapter creates.
	 */
	private boolean isLocal;
	private MyPicPlayAdapter adapter;
	private AlphaAnimation hideAlphaAnimation;
	private TimeCount timeCount;
	/**
	 * When false the checkbox is hidden and back press finishes without setting a result.
	 */
	private boolean isNeedCheckBox = true;
	
	private int selectedPosition;
	/**
	 * Because the key is the URL, duplicate URLs in the list share one checked state.
	 */
	private Map<String, Boolean> picChechedStates = new HashMap<String, Boolean>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_picplay);
		initAnimation();
		initListener();
	}
	
	@Override
	public void initData()
	{
		picUrls = getIntent().getStringArrayListExtra("intent.extra.faction.publish.picurls");
		isNeedCheckBox = getIntent().getBooleanExtra("intent.extra.faction.publish.isneedcheckbox", true);
		//本地获取的图片
		isLocal = true;
		//初始显示选中的照片，默认第一个
		selectedPosition = getIntent().getIntExtra("intent.extra.faction.publish.pic.selected.position", 0);
		//初始化checkbox的选择状态
		for(String url : picUrls)
		{
			picChechedStates.put(url, true);
		}
		// 2000 ms total with a 1000 ms tick; only onFinish does work. This must exist before
		// showAnimation below, which cancels and restarts it.
		timeCount = new TimeCount(2000, 1000);
		showAnimation(selectedPosition);
		adapter = new MyPicPlayAdapter(this,getSupportFragmentManager());
		vp_img_pub.setAdapter(adapter);
		// For example, a selected position of 2 with five URLs opens the third picture, and
		// showAnimation has already labelled it "3/5".
		vp_img_pub.setCurrentItem(selectedPosition);
		if(!isNeedCheckBox)
		{
			// INVISIBLE hides the checkbox but keeps its layout space.
			cb_pic_delete.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initListener()
	{
		//为了使用确定选择按钮的内容的更新，所以在ViewPager中添加改变监听
		vp_img_pub.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int position)
			{
				showAnimation(position);
				// setChecked fires onCheckedChanged, which writes the same state back for the
				// pager's current item.
				cb_pic_delete.setChecked(picChechedStates.get(getCurrentPicUrl(position)));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				
			}
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}
	
	/**
	 * 照片浏览视图展示的回调
	 */
	@Override
	public void changeFullView()
	{
		// Unlike onBackPressed, this sets the result even when isNeedCheckBox is false.
		setPicSelectedResult();
		finish();
	}
	
	private void showAnimation(int pos)
	{
		tv_pic_index.setVisibility(View.VISIBLE);
		// The label is 1-based: position 0 of four pictures shows "1/4".
		tv_pic_index.setText((pos + 1) + "/" + picUrls.size());
		// Cancelling before starting restarts the two-second countdown, so rapid page changes fade
		// the label only two seconds after the last one.
		timeCount.cancel();
		timeCount.start();
	}
	
	private void initAnimation()
	{
		hideAlphaAnimation = new AlphaAnimation(1, 0);
		hideAlphaAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// GONE after the 500 ms fade, until the next showAnimation makes it visible again.
				tv_pic_index.setVisibility(View.GONE);
			}
		});
		hideAlphaAnimation.setDuration(500);
	}
	
	/**
	 * Walks picUrls rather than the map so the result keeps the original order: URLs A, B, C with
	 * B unchecked give [A, C].
	 */
	private void setPicSelectedResult()
	{
		Intent intent = new Intent();
		ArrayList<String> result = new ArrayList<String>();
		for(String url : picUrls)
		{
			if(picChechedStates.get(url))
			{
				result.add(url);
			}
		}
		intent.putExtra(KEY_PIC_CHECKED_LIST, result);
		// RESULT_OK is set even when every picture was unchecked and the list is empty.
		setResult(Activity.RESULT_OK, intent);
	}
	
	@Override
	public void onBackPressed()
	{
		//返回时带选择结果返回
		if(isNeedCheckBox)
		{
			setPicSelectedResult();
		}
		// The result must be set before the superclass finishes the activity.
		super.onBackPressed();
	}
	
	/**
	 * checkbox的选择事件
	 * @param buttonView
	 * @param isChecked
	 */
    @OnCompoundButtonCheckedChange(R.id.cb_pic_delete)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    	// Stores the state under the current pager item's URL, not anything taken from buttonView.
    	picChechedStates.put(getCurrentPicUrl(vp_img_pub.getCurrentItem()), isChecked);
    }
    
    /**
     * 获取在ViewPager中对应ID的图片的URl
     * @param position 图片在ViewPager中的位置
     * @return
     */
    private String getCurrentPicUrl(int position)
    {
    	return picUrls.get(position);
    }
	
	@Override
	public void updateImageView(String picUrl, Bitmap bitmap)
	{
	}
	
	
	/**
	 * Builds each page's fragment on demand from the URL at that position and the isLocal flag.
	 */
	private class MyPicPlayAdapter extends FragmentStatePagerAdapter
	{
		
		public MyPicPlayAdapter(Context context, FragmentManager fm)
		{
			super(fm);
		}
		@Override
		public PicplayFragment getItem(int position)
		{
			String url = picUrls.get(position);
			PicplayFragment fragment = PicplayFragment.newInstance(url, isLocal);
			return fragment;
		}
		
		@Override
		public int getCount()
		{
			return picUrls.size();
		}
	}
	
	
	private class TimeCount extends CountDownTimer
	{

		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔   
		}

		
		@Override
		public void onFinish()
		{//计时完毕时触发   
			if (tv_pic_index != null && hideAlphaAnimation != null)
			{
				tv_pic_index.startAnimation(hideAlphaAnimation);
			}
			
		}
	
		@Override
		public void onTick(long millisUntilFinished)
		{
		}

	}
}
