package com.huawei.it.university;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.it.university.util.BitmapUtil;

public class WelcomeActivity extends HUBaseActivity {

	private static final int MSG_WAVE2_ANIMATION = 2;
	private static final int MSG_WAVE3_ANIMATION = 3;
	private static final int MSG_delay_ANIMATION = 4;
	private LinearLayout llt_wel_bg;
	private ImageView mWave1;
	private ImageView mWave2;
	private ImageView mWave3;
	private ImageView icon;
	private LinearLayout ll_wecome;// 设置背景

	private AnimationSet mAnimationSet1;
	private AnimationSet mAnimationSet2;
	private AnimationSet mAnimationSet3;

	private static final int OFFSET = 500;

	@Override
	public void handleUIMessage(Message msg) {
		super.handleUIMessage(msg);
		switch (msg.what) {
		case MSG_WAVE2_ANIMATION:
			mWave2.startAnimation(mAnimationSet2);
			break;
		case MSG_WAVE3_ANIMATION:
			mWave3.startAnimation(mAnimationSet3);
			break;
		case MSG_delay_ANIMATION:
		    finish();
		    break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hu_activity_welcome);

		initUIHandler();

		mWave1 = (ImageView) findViewById(R.id.wave1);
		mWave2 = (ImageView) findViewById(R.id.wave2);
		mWave3 = (ImageView) findViewById(R.id.wave3);
		icon = (ImageView) findViewById(R.id.icon);
		ll_wecome = (LinearLayout) findViewById(R.id.ll_wecome);

		ll_wecome.setBackgroundDrawable(new BitmapDrawable(BitmapUtil
				.readBitmap(this, R.drawable.hu_welcome_background)));
		mWave1.setImageBitmap(BitmapUtil.readBitmap(this,
				R.drawable.hu_wecome_bottom1));
		mWave2.setImageBitmap(BitmapUtil.readBitmap(this,
				R.drawable.hu_wecome_bottom2));
		mWave3.setImageBitmap(BitmapUtil.readBitmap(this,
				R.drawable.hu_wecome_bottom3));
		icon.setImageBitmap(BitmapUtil.readBitmap(this,
				R.drawable.hu_welcome_icon));

		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
		showWaveAnimation();
	}

	private AnimationSet initAnimationSet() {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		scaleAnimation.setDuration(2000);
		scaleAnimation.setRepeatCount(Animation.INFINITE);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, .5f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setRepeatCount(Animation.INFINITE);

		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);

		return animationSet;
	}

	private void showWaveAnimation() {
		mWave1.startAnimation(mAnimationSet1);
		getUIHandler().sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		getUIHandler().sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
        getUIHandler().sendEmptyMessageDelayed(MSG_delay_ANIMATION, OFFSET * 4);
	}
}
