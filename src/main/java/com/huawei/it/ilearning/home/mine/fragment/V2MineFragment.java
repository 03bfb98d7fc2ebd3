/*
 * Builds the personal-center screen lazily: when the base LazyFragment calls onCreateViewLazy, it
 * inflates the layout, binds views, wires click handlers, shows the avatar and the localized user
 * name, and builds image options. onViewCreated attaches the grid adapter, which refreshStatus and
 * onLanguageLazy then use to redraw the grid. Each grid position maps to a fixed destination or a
 * not-yet-available toast. The two header buttons and the grid items that launch a screen check
 * connectivity before starting an activity.
 */
package com.huawei.it.ilearning.home.mine.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.hwa.android.common.CommonUtil;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.adapter.V2MineAdapter;
import com.huawei.it.ilearning.home.mine.module.message.V2InfoMessageActivity;
import com.huawei.it.ilearning.home.mine.module.myface.V2MyFaceActivity;
import com.huawei.it.ilearning.home.mine.module.mymooc.V2MyMoocActivity;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.LazyFragment;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class V2MineFragment extends LazyFragment {

	private RelativeLayout llt_root;
	private DisplayImageOptions options;
	private RelativeLayout rlt_head;
	private GridView gridView;
	private TextView teacherName;
	private ImageView img_v2_mine;
	private LinearLayout mine_favorite_lay,mine_download_lay;
	private TextView mine_favorite,mine_download,my_study_txt;
	
	public static final int MY_DOWN_LOAD = 1;// 我的下载
	public static final int MY_XUEXI_BANG = 2;//我的学习榜 
	
	/**
	 * Stays null until onViewCreated creates it, so refreshStatus does nothing before then.
	 */
	private V2MineAdapter v2MineAdapter;
	
	/**
	 * Returns a fresh instance on each call, with no arguments set.
	 */
	public static V2MineFragment getInstance() {
		return new V2MineFragment();
	}
	
	@Override
	protected void onCreateViewLazy(Bundle paramBundle) {
		super.onCreateViewLazy(paramBundle);
		setContentView(R.layout.v2_mine_fragment_new);
		// initView must run before setListener, because setListener attaches listeners to the
		// bound views and writes the user name into teacherName.
		initView(getContentView());
		setListener(gridView);
		fillDataToView();
	}

	private void initView(View view) {
			llt_root=(RelativeLayout) view.findViewById(R.id.llt_root);
			rlt_head=(RelativeLayout) view.findViewById(R.id.rlt_head);
			
			gridView = (GridView)view.findViewById(R.id.mime_gridview);
			teacherName=(TextView) view.findViewById(R.id.teacherName);
			img_v2_mine=(ImageView) view.findViewById(R.id.img_v2_mine);
			
			mine_favorite_lay = (LinearLayout) view.findViewById(R.id.mine_favorite_lay);
			mine_download_lay = (LinearLayout) view.findViewById(R.id.mine_download_lay);
			mine_favorite = (TextView) view.findViewById(R.id.mine_favorite);
			mine_download = (TextView) view.findViewById(R.id.mine_download);
			my_study_txt = (TextView) view.findViewById(R.id.my_study_txt);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The null check keeps a single adapter across repeated view creation; it uses gridView,
		// so gridView must already be bound by initView.
		if (v2MineAdapter == null) {
			v2MineAdapter = new V2MineAdapter(getActivity(), 0);
			gridView.setAdapter(v2MineAdapter);
		}
	}
	
	/**
	 * 更新红点显示
	 * @param isfresh
	 */
	public void refreshStatus(boolean isfresh) {
		// Before the adapter exists the flag is dropped; otherwise it is handed to the adapter and
		// the grid is redrawn.
		if (v2MineAdapter != null) {
			v2MineAdapter.refreshStatus(isfresh);
			v2MineAdapter.notifyDataSetChanged();
		}
	}

	private void setListener(GridView girdList) {
		mine_favorite_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launches by implicit action string only when the network is available; offline,
				// a short toast is shown and nothing starts.
				if (CommonUtil.isNetworkAvailable(getActivity())) {
					//我的学习计划
					Intent intent = new Intent("com.huawei.it.ilearning.plans.V2MyLearningPlanActivity");
					mContext.startActivity(intent);
				} else {
					ToastUtils.toastShort(getActivity(), getString(R.string.network_content_fail));
	}
			}
		});
		mine_download_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtil.isNetworkAvailable(getActivity())) {
					//我的下载
					Intent intent = new Intent("com.huawei.it.ilearning.download.V2MyDownLoadActivity");
					mContext.startActivity(intent);
				} else {
					ToastUtils.toastShort(getActivity(), getString(R.string.network_content_fail));
}
			}
		});
		girdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private int click_index = 0;

			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				Intent intent = null;
				String eventId = "";
				// Positions 0 to 4, 8 and 11 build an intent; 5, 6, 7, 9 and 10 only show the wait
				// toast and leave intent null; any other position does nothing here.
				if (position == 0) {
					//我的任务
					intent = new Intent("com.huawei.it.ilearning.tasks.V2MyLearningTaskActivity");
					eventId = "iLearning_new_learn_task_click";
				} else if (position == 1) {
					//我的学习记录
					intent = new Intent("com.huawei.it.ilearning.records.V2MyLearningRecordActivity");
					eventId = "iLearning_new_learn_record_click";
				} else if (position == 2) {
					//我的成绩
					intent = new Intent("com.huawei.it.ilearning.exam.ExamResultdActivity");
				} else if (position == 3) {
					//我的学习小组
					intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneListActivity");
					eventId = "iLearning_new_learn_zone_click";
				} else if (position == 4) {
					//我的消息
					intent = new Intent(getActivity(),V2InfoMessageActivity.class);
					eventId = "iLearning_userCenter_messages_click";
				} else if (position == 5) {
					ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.v2_wait));
				} else if (position == 6) {
					ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.v2_wait));
				} else if(position == 7){
					ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.v2_wait));
				} else if (position == 8) {
					intent = new Intent(getActivity(),V2MyFaceActivity.class);
				} else if (position == 9) {
					ToastUtils.toastShort(mContext,mContext.getResources().getString(R.string.v2_wait));
				} else if (position == 10) {
					ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.v2_wait));
				} else if (position == 11) {
					intent = new Intent(getActivity(),V2MyMoocActivity.class);
				}
				// Only positions that built an intent reach the network check, so the wait toasts
				// above appear whether or not the device is online.
				if (intent != null) {
					if (CommonUtil.isNetworkAvailable(getActivity())) {
						mContext.startActivity(intent);
					} else {
						ToastUtils.toastShort(getActivity(), getString(R.string.network_content_fail));
					}
				}
				// The forward animation plays for positions 0 to 4 even when offline and no
				// activity was started.
				if(position<5){
					AnimationUtils.playFowardAnimation(mContext);
				}
				// Only positions 0, 1, 3 and 4 set an event ID, so positions 2, 8 and 11 launch
				// without an analytics event.
				if(!TextUtils.isEmpty(eventId))
					OperatingReportUtil.onEvent(getActivity(),eventId);
			}
		});
		// 获取头像
		ImageLoader.getInstance().displayImage(
				Url.getCommonHeaderUrl(Session.getSession().getUserInfo().getW3HuaweiAccount()), img_v2_mine,
				Options.normalNoLoading());
		// 获取中英的用户姓名
		String userNameZH = SharedPreferencesUtil.getString(mContext, "userNameZH");
		String userNameEN = SharedPreferencesUtil.getString(mContext, "userNameEN");
		// An English locale shows userNameEN and any other locale shows userNameZH; a null stored
		// value becomes empty text.
		if (Language.isENLanguage()) {
			if (userNameEN != null) {
				teacherName.setText(userNameEN);
			} else {
				teacherName.setText("");
			}
		} else {
			if (userNameZH != null) {
				teacherName.setText(userNameZH);
			} else {
				teacherName.setText("");
			}
		}
	}

	@Override
	public void fillDataToView() {
		// Missing or failing image URIs fall back to bg_default_smalerl; images are cached in
		// memory and on disk, drawn with corner radius 20 and decoded as RGB_565 to use less
		// memory.
		options = (new DisplayImageOptions.Builder()).showImageForEmptyUri(R.drawable.bg_default_smalerl)
				.showImageOnFail(R.drawable.bg_default_smalerl).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(20)).bitmapConfig(Bitmap.Config.RGB_565).build();
	}


	@Override
	public void beginLoadDataFromService(int serviceID) {
	}

	@Override
	protected void onLanguageLazy(int language) {
		super.onLanguageLazy(language);
		// Reloads the three header labels for the new language, then redraws the grid so the
		// adapter rebinds its text.
		mine_favorite.setText(getResources().getString(R.string.favorite));
		mine_download.setText(getResources().getString(R.string.download));
		my_study_txt.setText(getResources().getString(R.string.wodexuexi));
		v2MineAdapter.notifyDataSetChanged();
	}
}
