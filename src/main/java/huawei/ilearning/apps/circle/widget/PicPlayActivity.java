/*
 * Shows a list of pictures in a swipeable pager, with a "current/total" counter that fades out
 * after a pause. initData reads the URLs, the start index and a full-URL flag from the launching
 * intent. When the flag is false it turns bare image ids into download URLs, then wires the
 * adapter and the page listener. Each page selection goes through showAnimation, which resets the
 * counter and restarts a two-second TimeCount; when that finishes, a half-second fade runs and
 * ends by setting the counter GONE. Tapping the root layout or a changeFullView callback closes
 * the activity.
 */
package huawei.ilearning.apps.circle.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.picplay.MyViewPager;
import com.huawei.it.ilearning.android.picplay.PicPlayPagerAdapter;
import com.huawei.it.ilearning.android.picplay.PicplayFragment;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.Url;

import huawei.ilearning.apps.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PicPlayActivity extends BaseFragmentActivity implements PicplayFragment.OnPhotoViewAttacherTapListener
{
	@ViewInject
	(R.id.vpr_pic)
	private MyViewPager vpr_pic;
	@ViewInject(R.id.tvw_show_number)
	private TextView tvw_show_number;
	
	private PicPlayPagerAdapter adapter;
	private List<String> lstUrl;
	/**
	 * Start index from the intent, defaulting to 0; it sets the pager's first page and the first
	 * counter text.
	 */
	private int pos;
	
	private TimeCount timeCount=null;
	public static final String KEY_PIC_CHECKED_LIST="picChecked";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faction_pic_play_main);
	}

	@Override
	public void initData()
	{
		lstUrl = getIntent().getStringArrayListExtra("url");
		pos = getIntent().getIntExtra("pos", 0);
		boolean isFullUrl=getIntent().getBooleanExtra("isFullUrl", false);
		if(!isFullUrl){
			lstUrl=setFullUrl();
		}
		adapter = new PicPlayPagerAdapter(this, getSupportFragmentManager());
		adapter.setUrls(lstUrl);
		vpr_pic.setAdapter(adapter);
		vpr_pic.setCurrentItem(pos);
		// Created before showAnimation is first called, because showAnimation cancels and restarts
		// it and would fail on null.
		timeCount=new TimeCount(2*1000,1*1000);
		
		
		initAnimation();
		showAnimation(pos);
		vpr_pic.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int position)
			{
				showAnimation(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
		});
		
	}
	
	private void showAnimation(int pos){
		tvw_show_number.clearAnimation();
		// A cleared fade still reports its end afterwards; the new animation keeps that end from
		// hiding the counter.
		initAnimation();
		tvw_show_number.setVisibility(View.VISIBLE);
		// Shows the one-based index over the list size, so position 2 of 5 URLs reads "3/5".
		tvw_show_number.setText((pos+1)+"/"+lstUrl.size());
		// Cancelling first makes every page change restart the full two-second wait, so the
		// counter fades only after two seconds with no new selection.
		timeCount.cancel();
		timeCount.start();
	}

	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			if (tvw_show_number != null && hideAlphaAnimation != null)
			{
				tvw_show_number.startAnimation(hideAlphaAnimation);
			}
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
		}
	}
	
	private AlphaAnimation hideAlphaAnimation;
	private void initAnimation(){
		hideAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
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
				// Only the fade currently held in the field hides the counter; end events from
				// instances already replaced by initAnimation are ignored.
				if (animation == hideAlphaAnimation)
				{
					tvw_show_number.setVisibility(View.GONE);
				}
			}
		});
		hideAlphaAnimation.setDuration(500);
	}
	
	@OnClick(R.id.lly_pic_play_main)
	public boolean onClick(View v)
	{
		this.finish();
		return false;
	}

	@Override
	public void updateImageView(String url, Bitmap bitmap)
	{
		
	}
	
	private List<String> setFullUrl(){
		List<String> lst=new ArrayList<String>();
		// Each entry is treated as an image id and mapped one-to-one in order, so page positions
		// still match the original list.
		for(String imageId:lstUrl){
			lst.add(Url.getCircleImageDownLoadUrl(imageId));
		}

		return lst;
	}

	@Override
	public void changeFullView()
	{
		this.finish();
	}
	
}
