package com.huawei.it.university;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.base.utils.LogUtils;
import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.HUBaseService;
import com.huawei.it.ilearning.libray.ads.AcitiveLoginCheckEntity;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.widget.ILearningDialog_new;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.common.adapter.MainPageAdapter;
import com.huawei.it.university.coursesbooking.fragment.CoursesBookingMainFragment;
import com.huawei.it.university.find.fragment.FindsMainFragment;
import com.huawei.it.university.lectrues.fragment.LectruesMainFragment;
import com.huawei.it.university.message.MessageCenterActivity;
import com.huawei.it.university.personalcenter.fragment.PersonalCenterMainFragment;
import com.huawei.it.university.pushmes.service.PushMesAndroidService;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends HUBaseActivity implements View.OnClickListener{
	
	
	
	private LinearLayout lly_translatoion;
	private RelativeLayout layout_top_action_bar; 
	public ImageView btn_left;
	private TextView tv_center;
	private RelativeLayout rl_right;
	private ImageView btn_right;
    
	public RelativeLayout rlt_btn_left;
	
	private ViewPager mViewPager;//显示主内容
    private List<AppSupportFragment> fragments = new ArrayList<AppSupportFragment>();
    
    
    private LinearLayout ll_bottom;
    private ImageView iv_courses_booking;
    private ImageView iv_lectrues;
	private ImageView iv_find;
	private ImageView iv_personal_center;
	
	/**
	 * LinearLayout层
	 */
	private LinearLayout ll_courses_booking;
	private LinearLayout ll_lectrues;
	private LinearLayout ll_find;
	private LinearLayout ll_personal_center;
    private List<LinearLayout> linearLayouts = new ArrayList<LinearLayout>();
	
	private TextView tv_courses_booking;
    private TextView tv_lectrues;
    private TextView tv_find;
	private TextView tv_personal_center;
    private List<TextView> textViews = new ArrayList<TextView>();
    
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    
    
    /**
     * 小红点
     */
	private TextView tv_booking_red_icon;
	private TextView tv_personal_center_red_icon;
	
    
	private final static int REQUEST_CODE_CHECK_ISTEACHER = 2;
	
    private int[] CENTER_TEXTS = {
    		R.string.cb_courses_booking1 ,
    		R.string.lectures ,
    		R.string.find ,
			R.string.personal_center
    };
    
    private int[] RES_SELS = new int[]{
    		R.drawable.hu_nav_teachplan_selected,
    		R.drawable.hu_nav_teach_prepare_selected,
    		R.drawable.hu_nav_find_selected,
    		R.drawable.hu_nav_mine_selected
    };
    private int[] RES_NORS = new int[]{
    		R.drawable.hu_nav_teachplan_unselected,
    		R.drawable.hu_nav_teach_prepare_unselected,
    		R.drawable.hu_nav_find_unselected,
    		R.drawable.hu_nav_mine_unselected
    };
    
    private int currentPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = MainActivity.showMoockDialog(this);
		loadingView();
	}
	
	private MessageCountChangeReceiver receiver;
	
    public static Dialog showMoockDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_loading_hu, null);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }
	private void loadingView(){
		setContentView(R.layout.hu_activity_main);
		initView();
		initViewData();
	}

	private void doRequestIsTeacher() {
		showWaitDialog();
		HUBaseService.loginCheck(this, REQUEST_CODE_CHECK_ISTEACHER, callback);
	}
	
	private void initView(){
		lly_translatoion = (LinearLayout) findViewById(R.id.lly_translatoion);
		layout_top_action_bar = (RelativeLayout) findViewById(R.id.hu_top_action_bar);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		tv_message = (TextView) findViewById(R.id.tv_message);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		iv_courses_booking = (ImageView) findViewById(R.id.iv_courses_booking);
		iv_lectrues = (ImageView) findViewById(R.id.iv_lectrues);
		iv_find = (ImageView) findViewById(R.id.iv_find);
		iv_personal_center = (ImageView) findViewById(R.id.iv_personal_center);
		
		tv_courses_booking = (TextView) findViewById(R.id.tv_courses_booking);
		tv_lectrues = (TextView) findViewById(R.id.tv_lectrues);
		tv_find = (TextView) findViewById(R.id.tv_find);
		tv_personal_center = (TextView) findViewById(R.id.tv_personal_center);
		
		ll_courses_booking = (LinearLayout) findViewById(R.id.ll_courses_booking);
		ll_lectrues = (LinearLayout) findViewById(R.id.ll_lectrues);
		ll_find = (LinearLayout) findViewById(R.id.ll_find);
		ll_personal_center = (LinearLayout) findViewById(R.id.ll_personal_center);
		
		tv_booking_red_icon = (TextView) findViewById(R.id.tv_booking_red_icon);
		tv_personal_center_red_icon = (TextView) findViewById(R.id.tv_personal_center_red_icon);
		
		/**
		 *设置左侧按钮
		 */
		rlt_btn_left = (RelativeLayout) findViewById(R.id.rlt_btn_left);
    	rlt_btn_left.setOnClickListener(this);
    	
    	/**
		 *设置消息
		 */
    	rl_right.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		
		
		/**
		 *底部菜单监听事件
		 */
		ll_courses_booking.setOnClickListener(menuClick);
		ll_find.setOnClickListener(menuClick);
		ll_lectrues.setOnClickListener(menuClick);
		ll_personal_center.setOnClickListener(menuClick);
		
	}
	/**
	 * 初始化设置
	 */
	
	@SuppressWarnings("static-access")
	public void  initViewData(){
		fragments.add(new CoursesBookingMainFragment());
		fragments.add(new LectruesMainFragment());
		fragments.add(new FindsMainFragment());
		fragments.add(new PersonalCenterMainFragment());
		
		//底部菜单
		linearLayouts.add(ll_courses_booking);
		linearLayouts.add(ll_lectrues);
		linearLayouts.add(ll_find);
		linearLayouts.add(ll_personal_center);
		//底部图片
		imageViews.add(iv_courses_booking);
		imageViews.add(iv_lectrues);
		imageViews.add(iv_find);
		imageViews.add(iv_personal_center);
		
		//底部文字图标
		textViews.add(tv_courses_booking);
		textViews.add(tv_lectrues);
		textViews.add(tv_find);
		textViews.add(tv_personal_center);
		
		
		setCenterText(CENTER_TEXTS[currentPosition]);
		
		//---初始化id
		for (int i = 0; i < linearLayouts.size(); i++) {
			linearLayouts.get(i).setId(i);
		}
		//---viewPager设置
		mViewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager(), fragments)); //这里的fragment使用getSupportManager
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int postion) {
				switchFragment(postion);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		//------被选中的索引设置为0---------------
		mViewPager.setOffscreenPageLimit(fragments.size());
		btn_right.setImageResource(R.drawable.hu_nav_message);
		btn_right.setVisibility(View.VISIBLE );
		switchFragment(0);
		receiver = new MessageCountChangeReceiver();
		registerReceiver(receiver, new IntentFilter("action.message.count.change"));
	}
	
	/**
	 * L左侧，消息items监听	
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_right:
		case R.id.btn_right:
			Intent intent = new Intent(this,MessageCenterActivity.class);
			startActivity(intent);
			SharedPreferencesUtil.putInt(this,"sp_un_read_message_count",0);
			this.sendBroadcast(new Intent("action.message.count.change"));
			break;
		case R.id.rlt_btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 底部菜单监听事件
	 */
	private View.OnClickListener menuClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switchFragment(v.getId());//底部菜单的id已设为其下标
		}
	};

	/*-------改变fragment的时候改变相对应的颜色值------*/
	private void switchFragment(int id) {
		updateTopView(id);
		setBottomView(id);
		mViewPager.setCurrentItem(id);
		currentPosition = id;
	}
	
	/**
	 * 设置底部效果
	 * @param id
	 */
	private void setBottomView(int id){
		textViews.get(currentPosition).setTextColor(Color.parseColor("#ffcccccc"));
		textViews.get(id).setTextColor(Color.parseColor("#ff00a1d9"));
			imageViews.get(currentPosition).setImageResource(RES_NORS[currentPosition]);
			imageViews.get(id).setImageResource(RES_SELS[id]);
	}

	public void updateTopView(int id) {
		setRightBtnVisiable(id);
		if (id == fragments.size()-1) {//隐藏顶部分，显示底部分，并且显示个人中心
			layout_top_action_bar.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.VISIBLE);
		} else {
			layout_top_action_bar.setVisibility(View.VISIBLE);
			if(id == 0) {//设置标题及，头部显示底部分未隐藏的情况
				setCenterText(CENTER_TEXTS[id]);
				rl_right.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				rlt_btn_left.setVisibility(View.VISIBLE);
			} else {
				setCenterText(CENTER_TEXTS[id]);
				rl_right.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
				rlt_btn_left.setVisibility(View.GONE);
			}
		}
		
	}

	public void setCenterText(int resId) {
		if (tv_center != null) {
			tv_center.setText(resId);
		}
	}

	public RelativeLayout getTopBar() {
		return layout_top_action_bar;
	}
	
	
	private void setRightBtnVisiable(int id){

		if(R.string.cb_courses_booking1==CENTER_TEXTS[id]){
			rl_right.setVisibility(View.VISIBLE);
			int lastMessageCount = SharedPreferencesUtil.getInt(this,"sp_un_read_message_count",0);
			setRedPoint(lastMessageCount);
		}else{
			rl_right.setVisibility(View.GONE);
		}
	}
	/**
	 * 消息设置小红点
	 */
	private TextView tv_message;
	public void setRedPoint(int lastMessageCount) {
		if (lastMessageCount > 0) {
			tv_message.setVisibility(View.VISIBLE);
			tv_personal_center_red_icon.setVisibility(View.VISIBLE);
			tv_message.setText(getMessageText(lastMessageCount));
			tv_personal_center_red_icon.setText(getMessageText(lastMessageCount));
		} else {
			tv_message.setVisibility(View.GONE);
			tv_personal_center_red_icon.setVisibility(View.GONE);
		}
	}
	
	
	
	  @Override
		protected void onDestroy() {
		  super.onDestroy();
		  try {
			  if (receiver != null) {
				  unregisterReceiver(receiver);
				  receiver = null;
			  }
		  }catch (Exception e){
			  e.printStackTrace();
		  }
			dismissWaitDialog();
		}
	  
	  /**消息个数:小红点的变化接受者
	   * */
	  public class MessageCountChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			setMessageCount();
		}
	  }
	  
	 
	  @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	PushMesUtil.stopService(getApplicationContext(), PushMesAndroidService.class);
    	LogUtils.e("mesg:----stopService了");
    	fragments = null;
    	imageViews = null;
    	finish();
    	return super.onKeyDown(keyCode, event);
    }
	
	  /**
	   * 设置消息count并设置小红点
	   */
	public void setMessageCount(){
		if(tv_personal_center_red_icon != null && tv_message != null){
			int lastMessageCount = SharedPreferencesUtil.getInt(this,"sp_un_read_message_count",0);
			LogUtils.e("mccr--MessageCountChangeReceiver --------->int lastMessageCount ="+lastMessageCount);
			if(lastMessageCount == 0){
				tv_message.setVisibility(View.GONE);
				tv_personal_center_red_icon.setVisibility(View.GONE);
			} else {
				tv_message.setVisibility(View.VISIBLE);
				tv_message.setText(getMessageText(lastMessageCount));
				tv_personal_center_red_icon.setVisibility(View.VISIBLE);
				tv_personal_center_red_icon.setText(getMessageText(lastMessageCount));
			}
			if(((PersonalCenterMainFragment) fragments.get(3) != null)){
				((PersonalCenterMainFragment) fragments.get(3)).setMyMessageCount();
			}
		}
		
	}
	public String getMessageText(int messageCount) {
		String retText = "";
		if (messageCount < 10) {
			retText = messageCount + "";
		} else {
			retText = "10+";
		}
		return retText;
	}
	
	/**
     * 询问用户是否是教师
     */
	EntityCallbackListener callback = new EntityCallbackListener() {
		@Override
		public void onSuccess(int requestCode, ResultEntity obj) {
			switch (requestCode) {
			case REQUEST_CODE_CHECK_ISTEACHER:
				AcitiveLoginCheckEntity acitiveLoginCheckEntity = obj.getItem(AcitiveLoginCheckEntity.class);
				if (acitiveLoginCheckEntity != null) {
					NumberHelper.parseInt(acitiveLoginCheckEntity.hu_isteacherresource, 0);
					String hu_isactivityover = acitiveLoginCheckEntity.hu_isactivityover;
					if(!EmptyHelper.isNotEmptyOrNotNull(hu_isactivityover)){
						SharedPreferencesUtil.putString(MainActivity.this, "hu_isactivityover", acitiveLoginCheckEntity.hu_isactivityover);
					}
					loadingView();
				} else {
					//不是教师
					showDialogIfNotTeacher();
				}
				
				break;
			}
			
		}
		
		@Override
		public void onFinish(int requestCode) {
			dismissWaitDialog();
		}
		
		@Override
		public void onFailure(int errorCode, String message) {
			super.onFailure(errorCode, message);
			showDialogIfNotTeacher();
		}
		
		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
		}
		
	};
    
    private void showDialogIfNotTeacher(){
    	final ILearningDialog_new dialog = new ILearningDialog_new(false, false);
		
		dialog.setMessage(getResources().getString(R.string.youAreNotTeacher))
		.setNeutralText(getResources().getString(R.string.ok))
		.onNeutralListener(new ILearningDialog_new.OnCustomListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				MainActivity.this.finish();
			}
			@Override
			public void onButtonInit(Button btn) {
			}
		})
		.setModel(1)
		.show(this.getSupportFragmentManager(), "");
    }
}
