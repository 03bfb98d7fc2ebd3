/*
 * An activity that shows a focus widget above a content area, with a bottom bar of five tabs.
 * onCreate inflates the layout, binds the annotated views, then calls inits. inits sets the title
 * and back button, wires the tabs, finds the focus fragment, shows a wait dialog and requests home
 * data. The callback handler closes the dialog, reports errors as toasts, and parses the JSON
 * reply into a list for the focus fragment. Four tab clicks highlight their tab and swap a reused
 * fragment into the content container; the fifth tab only changes the icons.
 */
package huawei.ilearning.apps.iapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.iapp.entity.IAppHomeEntity;
import huawei.ilearning.apps.iapp.entity.IAppHomeResultEntity;
import huawei.ilearning.apps.iapp.fragment.ClearanceFragment;
import huawei.ilearning.apps.iapp.fragment.ComeNot;
import huawei.ilearning.apps.iapp.fragment.FocusWidgetFragment;
import huawei.ilearning.apps.iapp.fragment.TrainCampFragment;
import huawei.ilearning.apps.iapp.fragment.TrainingHowToLearnFragment;
import huawei.ilearning.apps.iapp.service.IAppService;

import java.util.ArrayList;

public class TrainingFirstPageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Assigned in inits before any click can arrive; every onClick case that swaps content
	 * dereferences it.
	 */
	private FragmentManager fgm;//碎片管理
	/**
	 * Reassigned on each tab click to a fresh transaction, so one transaction is never committed
	 * twice.
	 */
	private FragmentTransaction fgt;
	private int firstClick = 1; 
	/**
	 * Taken from the inflated layout, not created in code; fillFocus writes the parsed home list
	 * into it.
	 */
	private FocusWidgetFragment focusFgm;
	/**
	 * The tab fragments are built once with the activity and reused, so switching back to a tab
	 * shows the same instance again.
	 */
	private ClearanceFragment ttgFragment = new ClearanceFragment();//通通关
	private TrainingHowToLearnFragment htlFragment = new TrainingHowToLearnFragment();//how to learn
	private ComeNot llmFragment = new ComeNot(this);//练练嘛
	private TrainCampFragment xzyFragment = new TrainCampFragment();
	private ArrayList<IAppHomeEntity> data;
	@ViewInject(R.id.lly_bottom1)
	private LinearLayout lly_bottom1;
	@ViewInject(R.id.lly1)
	LinearLayout lly1;
	@ViewInject(R.id.lly2)
	LinearLayout lly2;
	@ViewInject(R.id.lly3)
	LinearLayout lly3;
	@ViewInject(R.id.lly4)
	LinearLayout lly4;
	@ViewInject(R.id.lly5)
	LinearLayout lly5;
	@ViewInject(R.id.tv_ttguan)
	private TextView tv_ttguan;
	@ViewInject(R.id.tv_llmei)
	private TextView tv_llmei;
	@ViewInject(R.id.tv_howtolearn)
	private TextView tv_howtolearn;
	@ViewInject(R.id.tv_xzying)
	private TextView tv_xzying;
	@ViewInject(R.id.iv_ttguan)
	private ImageView iv_ttguan;
	@ViewInject(R.id.iv_llmei)
	private ImageView iv_llmei;
	@ViewInject(R.id.iv_howtolearn)
	private ImageView iv_howtolearn;
	@ViewInject(R.id.iv_xzying)
	private ImageView iv_xzying;
	@ViewInject(R.id.iv_espase)
	private ImageView iv_espase;
	@ViewInject(com.huawei.it.ilearning.exam.R.id.tvw_title)
	private TextView tvw_title;
	@ViewInject(R.id.view_left)
	private View view_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trainingfirstpage);
		// Runs after setContentView so the annotated fields can be bound to views in the inflated
		// layout; inits dereferences them right away.
		IOCUtils.inject(this);
		inits();

	}

	/**
	 * 布局初始化
	 */
	private void inits() {
		tvw_title.setText(com.huawei.it.university.R.string.xunzhan_shouye);
		view_left.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			}
		});
		// Every tab starts with its plain icon; the selected variants, whose names end in 1, are
		// only set in onClick.
		iv_ttguan.setBackgroundResource(R.drawable.icon_ttguan);
		iv_llmei.setBackgroundResource(R.drawable.icon_llmei);
		iv_xzying.setBackgroundResource(R.drawable.icon_xzying);
		iv_howtolearn.setBackgroundResource(R.drawable.icon_howtolearn);
		iv_espase.setBackgroundResource(R.drawable.icon_espace);
		lly1.setOnClickListener(this);
		lly2.setOnClickListener(this);
		lly3.setOnClickListener(this);
		lly4.setOnClickListener(this);
		lly5.setOnClickListener(this);
		fgm = getSupportFragmentManager();
		focusFgm = (FocusWidgetFragment) fgm.findFragmentById(R.id.fmt_focus);
		// The dialog stays up until the callback's onFinish dismisses it.
		showWaitDialog();

		// The request type 0 is passed back to every callback method, where it is ignored.
		IAppService.findIStoreHome(this, 0, callbackHandler, "1502");
	}

	@Override
	public void onClick(View v) {
		// Each tab case does the same three steps: give the clicked tab its selected icon and red
		// text, reset the other tabs to plain icons and grey text, then swap that tab's fragment
		// into xunzhan_content. For example, lly3 highlights how-to-learn and shows htlFragment.
		switch (v.getId()) {
		case R.id.lly1:
			iv_ttguan.setBackgroundResource(R.drawable.icon_ttguan1);
			tv_ttguan.setTextColor(Color.parseColor("#f43434"));
			iv_llmei.setBackgroundResource(R.drawable.icon_llmei);
			tv_llmei.setTextColor(Color.parseColor("#666666"));
			iv_howtolearn.setBackgroundResource(R.drawable.icon_howtolearn);
			tv_howtolearn.setTextColor(Color.parseColor("#666666"));
			iv_xzying.setBackgroundResource(R.drawable.icon_xzying);
			tv_xzying.setTextColor(Color.parseColor("#666666"));
			iv_espase.setBackgroundResource(R.drawable.icon_espace);
			fgt = fgm.beginTransaction();
			// replace removes whatever fragment is in the container and adds this one; commit only
			// schedules the change, so it takes effect later on the main thread.
			fgt.replace(R.id.xunzhan_content, ttgFragment);
			fgt.commit();
			break;
		case R.id.lly2:
			iv_llmei.setBackgroundResource(R.drawable.icon_llmei1);
			tv_llmei.setTextColor(Color.parseColor("#f43434"));
			iv_ttguan.setBackgroundResource(R.drawable.icon_ttguan);
			tv_ttguan.setTextColor(Color.parseColor("#666666"));
			iv_howtolearn.setBackgroundResource(R.drawable.icon_howtolearn);
			tv_howtolearn.setTextColor(Color.parseColor("#666666"));
			iv_xzying.setBackgroundResource(R.drawable.icon_xzying);
			tv_xzying.setTextColor(Color.parseColor("#666666"));
			iv_espase.setBackgroundResource(R.drawable.icon_espace);
			fgt = fgm.beginTransaction();
			fgt.replace(R.id.xunzhan_content, llmFragment);
			fgt.commit();
			break;
		case R.id.lly3:
			iv_howtolearn.setBackgroundResource(R.drawable.icon_howtolearn1);
			tv_howtolearn.setTextColor(Color.parseColor("#f43434"));
			iv_ttguan.setBackgroundResource(R.drawable.icon_ttguan);
			tv_ttguan.setTextColor(Color.parseColor("#666666"));
			iv_llmei.setBackgroundResource(R.drawable.icon_llmei);
			tv_llmei.setTextColor(Color.parseColor("#666666"));
			iv_xzying.setBackgroundResource(R.drawable.icon_xzying);
			tv_xzying.setTextColor(Color.parseColor("#666666"));
			iv_espase.setBackgroundResource(R.drawable.icon_espace);
			fgt = fgm.beginTransaction();
			fgt.replace(R.id.xunzhan_content, htlFragment);
			fgt.commit();

			break;
		case R.id.lly4:
			iv_xzying.setBackgroundResource(R.drawable.icon_xzying1);
			tv_xzying.setTextColor(Color.parseColor("#f43434"));
			iv_ttguan.setBackgroundResource(R.drawable.icon_ttguan);
			tv_ttguan.setTextColor(Color.parseColor("#666666"));
			iv_llmei.setBackgroundResource(R.drawable.icon_llmei);
			tv_llmei.setTextColor(Color.parseColor("#666666"));
			iv_howtolearn.setBackgroundResource(R.drawable.icon_howtolearn);
			tv_howtolearn.setTextColor(Color.parseColor("#666666"));
			iv_espase.setBackgroundResource(R.drawable.icon_espace);
			fgt = fgm.beginTransaction();
			fgt.replace(R.id.xunzhan_content, xzyFragment);
			fgt.commit();

			break;
		case R.id.lly5:
			// The fifth tab has no text view and swaps no fragment, so the content shown before
			// stays in place.
			iv_espase.setBackgroundResource(R.drawable.icon_espace1);
			iv_ttguan.setBackgroundResource(R.drawable.icon_ttguan);
			tv_ttguan.setTextColor(Color.parseColor("#666666"));
			iv_llmei.setBackgroundResource(R.drawable.icon_llmei);
			tv_llmei.setTextColor(Color.parseColor("#666666"));
			iv_howtolearn.setBackgroundResource(R.drawable.icon_howtolearn);
			tv_howtolearn.setTextColor(Color.parseColor("#666666"));
			iv_xzying.setBackgroundResource(R.drawable.icon_xzying);
			tv_xzying.setTextColor(Color.parseColor("#666666"));
			break;
		}
	}

	/**
	 * Created by the field initializers during construction, so it already exists when inits
	 * passes it to the service from onCreate.
	 */
	private EntityCallbackHandlerExtra callbackHandler = new EntityCallbackHandlerExtra() {

		@Override
		public void onFinish(int requestType) {
			// Closes the dialog that inits opened.
			dismissWaitDialog();
		}

		@Override
		public void onFailure(int requestType, String errorMsg) {
			// Guards against a null message, which the catch below can pass on when an exception
			// has none.
			showToast(PublicUtil.getStringNotNull(errorMsg));
		}

		@Override
		public void onSuccess(int requestType, ResultEntity resultEntity) {
		}

		@Override
		public void onSuccess(int requestType, String jsonStr) {
			// Parse errors are printed and reported through onFailure, so the focus widget keeps its previous data.
			try {
				IAppHomeResultEntity result = new IAppHomeResultEntity();
				// parseObject fills result in place, and getList then pulls the typed entries out
				// of it.
				JSONUtils.parseObject(jsonStr, result);
				ArrayList<IAppHomeEntity> lstIAppHomeEntity = (ArrayList) result
						.getList(IAppHomeEntity.class);
				fillFocus(lstIAppHomeEntity);
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(requestType, e.getMessage());
			}
		}

		private void fillFocus(ArrayList<IAppHomeEntity> lstIAppHomeEntity) {
			// A null list leaves the focus widget unchanged, but an empty list is still passed on.
			if (lstIAppHomeEntity != null) {
				focusFgm.setData(lstIAppHomeEntity, true);
			}
		}
	};

}
