/*
 * Builds a subscription settings page with a product area and a professional area, each picked
 * from a drop-down list, plus a wrapped grid of common tags that can be toggled. onCreate asks the
 * course biz for three classify lists, which arrive by local broadcast, and a background thread
 * loads the saved subscription. Every result is posted to one handler. Only once all four loads
 * have arrived does addData fill the two spinners and build the grid, because names come from the
 * classify maps. Each common-tag toggle is saved at once on a new thread, while the two area
 * choices are saved each time the activity stops.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.UserBiz;
import com.huawei.it.ilearning.android.biz.impl.UserBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Classify;
import com.huawei.it.ilearning.android.biz.vo.ret.ListorUpdate;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Handler message codes for the three classify lists. They differ from the tag type strings
	 * sent to the server: PRODUCT is 1 while TAGTYPE_PRODUCT is "2".
	 */
	public static final int PRODUCT = 1;
	public static final int PROFESSION = 2;
	public static final int COMMON = 3;
	/**
	 * Posted once per classify list handled. Together with the saved-setting message, it counts
	 * toward the four loads that build the page.
	 */
	protected static final int GET_DATA_OK = 7;
	/**
	 * Posted after each save. The handler has no case for these, so their only effect is
	 * dismissing the wait dialog.
	 */
	protected static final int UPDATE_SETTING_OK = 3434;
	protected static final int UPDATE_SETTING_FALSE = 4444;
	protected static final String GET_SETTING_INTERFACE_NUM = "1";
	protected static final String UPDATE_SETTING_INTERFACE_NUM = "2";
	/**
	 * Tag type strings sent with each save and matched against ListorUpdate.getTagType. The
	 * broadcast's requestType uses the same values.
	 */
	private static final String TAGTYPE_PRODUCT = "2";
	private static final String TAGTYPE_PROFESSION = "1";
	private static final String TAGTYPE_COMMON = "3";
	/**
	 * The operate value sent with a save. Only common tags are ever deleted; both areas are always
	 * sent with OPERATE_ADD.
	 */
	private static final String OPERATE_DELETE = "0";
	private static final String OPERATE_ADD = "1";
	private SettingPopupWindow popupWindow;
	private SettingPopupWindow popupWindow1;

	/**
	 * Counts load messages from the three classify lists and the saved setting. The page is built
	 * when the count reaches 4, and from then on onStart no longer shows the wait dialog.
	 */
	private int loadedCount = 0;
	private List<ListorUpdate> listorUpdate = null;
	/**
	 * Names in arrival order. A position in these lists is what the popups and the check grid
	 * index by.
	 */
	private List<String> ProductAreaData = new ArrayList<String>();
	private List<String> ProfessionalAreaData = new ArrayList<String>();
	private List<String> CommonData = new ArrayList<String>();
	/**
	 * Maps a classify id, as a string, to its display name. It is read id-to-name when showing
	 * saved settings and name-to-id when saving.
	 */
	private Map<String, String> professionMap = new HashMap<String, String>();
	private Map<String, String> productMap = new HashMap<String, String>();
	private Map<String, String> commonMap = new HashMap<String, String>();
	/**
	 * Replaced from the getSetting worker thread. It holds "flag" and the "items" list.
	 */
	private Map<String, Object> data = new HashMap<String, Object>();
	private LinearLayout llBack_btn;
	private TextView tvSetting;
	private TextView tvInterestedCotent;
	private TextView tvProfessionalArea;
	private TextView tvProductionArea;
	private TextView tvSpinnerName1;
	private TextView tvSpinnerName2;
	private LinearLayout llProductionArea;
	private LinearLayout llProfessionalArea;
	private RelativeLayout rlProductionArea;
	private RelativeLayout rlProfessionalArea;
	private CoursesBiz biz;
	private MyDataBroadcast mReceiver;
	private LinearLayout lly_genreally;
	/**
	 * Checked state for each index into CommonData. initCheckBox fills it and each tap flips one
	 * entry.
	 */
	private Map<Integer, Boolean> checkBoxMap = new HashMap<Integer, Boolean>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_setting_main);

		mReceiver = new MyDataBroadcast();
		biz = CourseBizFactory.getInstance(this);
		// The three classify lists come back through MyDataBroadcast, which is registered before
		// they are asked for. They are turned into PRODUCT, PROFESSION and COMMON handler messages.
		registerDataReceiver();
		biz.requestFirstClassify(TAGTYPE_COMMON);
		biz.requestFirstClassify(TAGTYPE_PRODUCT);
		biz.requestFirstClassify(TAGTYPE_PROFESSION);
		handle();
		getSetting();
		init();
		addListening();
	}

	private void init() {
		View top = findViewById(R.id.top_action_rl);
		ViewGroup.LayoutParams params = top.getLayoutParams();
		params.height = BitmapUtil.getPercentHForDix(this, 90);
		top.setLayoutParams(params);

		tvSetting = (TextView) findViewById(R.id.setting_title);
		tvInterestedCotent = (TextView) findViewById(R.id.setting_tv_intristing);
		tvProductionArea = (TextView) findViewById(R.id.setting_tv_production_area);
		tvProfessionalArea = (TextView) findViewById(R.id.setting_tv_professional_area);
		llBack_btn = (LinearLayout) findViewById(R.id.setting_back_linearlayout);
		tvSpinnerName1 = (TextView) findViewById(R.id.setting_spinner_tv_name_1);
		tvSpinnerName2 = (TextView) findViewById(R.id.setting_spinner_tv_name_2);
		llProductionArea = (LinearLayout) findViewById(R.id.setting_ll_production_area);
		llProfessionalArea = (LinearLayout) findViewById(R.id.setting_ll_professional_area);
		rlProductionArea = (RelativeLayout) findViewById(R.id.setting_rl_production_area);
		rlProfessionalArea = (RelativeLayout) findViewById(R.id.setting_rl_professional_area);
		lly_genreally = (LinearLayout) findViewById(R.id.lly_genreally);
	}

	/**
	 * Saves the product area shown in the first spinner. Its text is looked up by value in
	 * productMap to get the tag id, and the save runs on a new thread that posts OK or FALSE.
	 * Nothing is sent while the spinner is empty. If several ids share the name, the last one
	 * visited wins.
	 */
	private void updateProductionArea() {
		String name = (String) MessageSettingActivity.this.tvSpinnerName1.getText();
		if(TextUtils.isEmpty(name))return;
		String id = "";
		Set<Map.Entry<String, String>> set = productMap.entrySet();
		for (Map.Entry<String, String> e : set) {
			if (name.equals(e.getValue())) {
				id = e.getKey();
			}
		}

		final String tagId = id;
		new Thread(){
			public void run() {
				UserBiz biz = new UserBizImpl(MessageSettingActivity.this);
				boolean flag = biz.setListorUpdate(UPDATE_SETTING_INTERFACE_NUM, tagId, TAGTYPE_PRODUCT, OPERATE_ADD);
				if (flag) {
					handler.sendEmptyMessage(UPDATE_SETTING_OK);
				} else {
					handler.sendEmptyMessage(UPDATE_SETTING_FALSE);
				}
			};
		}.start();
	}

	/**
	 * Same steps as updateProductionArea, applied to the second spinner and professionMap with
	 * TAGTYPE_PROFESSION.
	 */
	private void updateProfessionalArea() {
		String name = (String) MessageSettingActivity.this.tvSpinnerName2.getText();
		if(TextUtils.isEmpty(name)) return;
		String id = "";
		Set<Map.Entry<String, String>> set = professionMap.entrySet();
		for (Map.Entry<String, String> e : set) {
			if (name.equals(e.getValue())) {
				id = e.getKey();
			}
		}

		final String tagId = id;
		new Thread(){
			public void run() {
				UserBiz biz = new UserBizImpl(MessageSettingActivity.this);
				boolean flag = biz.setListorUpdate(UPDATE_SETTING_INTERFACE_NUM, tagId, TAGTYPE_PROFESSION, OPERATE_ADD);
				if (flag) {
					handler.sendEmptyMessage(UPDATE_SETTING_OK);
				} else {
					handler.sendEmptyMessage(UPDATE_SETTING_FALSE);
				}
			};
		}.start();
	}

	/**
	 * Saves one common tag with the given operate value. It is called from every check tap, so
	 * each toggle starts its own thread.
	 */
	private void updateCommon(final String tagId, final String operate) {

		new Thread(){
			public void run() {
				UserBiz biz = new UserBizImpl(MessageSettingActivity.this);
				boolean flag = biz.setListorUpdate(UPDATE_SETTING_INTERFACE_NUM, tagId, TAGTYPE_COMMON, operate);
				if (flag) {
					handler.sendEmptyMessage(UPDATE_SETTING_OK);
				} else {
					handler.sendEmptyMessage(UPDATE_SETTING_FALSE);
				}
			};
		}.start();
	}

	/**
	 * Loads the saved subscription into data. addData reads it only after it and the three classify
	 * lists have arrived, because names come from their maps.
	 */
	private void getSetting() {
		new Thread(){
			@Override
			public void run() {
				UserBiz biz = new UserBizImpl(MessageSettingActivity.this);
				// Assigned here on the worker thread. addData reads it on the main thread only
				// after the message below has been handled.
				data = biz.getListorUpdate(GET_SETTING_INTERFACE_NUM);
				if (null != data && "1".equals(data.get("flag"))) {
					handler.sendEmptyMessage(589825);
				} else {
					handler.sendEmptyMessage(589826);
				}
			}
		}.start();
	}

	/**
	 * Runs once, on the fourth load message. For the product and professional types only the last
	 * matching item's tag id is kept, while every common item adds its name through commonMap. For
	 * example, items {type "2", id 7} and {type "3", id 4} set the first spinner to
	 * productMap.get("7") and pass [commonMap.get("4")] to initCheckBox. With no items the grid is
	 * still built, all unchecked, and the spinners are left untouched.
	 */
	private void addData() {
		listorUpdate = data == null ? null : (List<ListorUpdate>) data.get("items");
		Log.d(listorUpdate + "", listorUpdate + "");
		String ProductAreaId = "";
		String ProfessionAreaId = "";
		ArrayList<String> names = new ArrayList<String>();
		if (listorUpdate == null) {
			initCheckBox(names);
		} else {
			for (int i = 0; i < listorUpdate.size(); i++) {
				ListorUpdate l = listorUpdate.get(i);
				if (TAGTYPE_PRODUCT.equals(l.getTagType())) {
					ProductAreaId = l.getTagId();
				} else if (TAGTYPE_PROFESSION.equals(l.getTagType())) {
					ProfessionAreaId = l.getTagId();
				} else if (TAGTYPE_COMMON.equals(l.getTagType())) {
					names.add(commonMap.get(l.getTagId()));
				}
			}
			initCheckBox(names);
			MessageSettingActivity.this.tvSpinnerName1.setText(productMap.get(ProductAreaId));
			MessageSettingActivity.this.tvSpinnerName2.setText(professionMap.get(ProfessionAreaId));
		}
	}

	/**
	 * Installs the main-thread handler that every worker thread and the receiver post to. Each
	 * message first dismisses the wait dialog. A classify message appends names to the list and
	 * map for its type, then posts GET_DATA_OK, so all four loads are counted in one place.
	 */
	private void handle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissWaitDialog();
				Bundle data = msg.getData();
				ArrayList<Classify> list = new ArrayList<Classify>();
				switch (msg.what) {
				case PRODUCT:
					// The receiver repacks the broadcast list under this key.
					list = (ArrayList<Classify>) data.getSerializable("classify_map");
					for (Classify c : list) {
						String name = c.getName();
						ProductAreaData.add(name);
						productMap.put(c.getId() + "", name);
					}
					MessageSettingActivity.this.handler.sendEmptyMessage(GET_DATA_OK);
					break;
				case PROFESSION:
					list = (ArrayList<Classify>) data.getSerializable("classify_map");
					for (Classify c : list) {
						String name = c.getName();
						ProfessionalAreaData.add(name);
						professionMap.put(c.getId() + "", name);
					}
					MessageSettingActivity.this.handler.sendEmptyMessage(GET_DATA_OK);
					break;
				case COMMON:
					list = (ArrayList<Classify>) data.getSerializable("classify_map");
					for (Classify c : list) {
						String n = c.getName();
						CommonData.add(n);
						commonMap.put(String.valueOf(c.getId()),n);
					}
					MessageSettingActivity.this.handler.sendEmptyMessage(GET_DATA_OK);
					break;
				case 589825:
				case 589826:
				case GET_DATA_OK:
					// build the page once all three classify lists and the saved setting have arrived
					loadedCount++;
					if (loadedCount == 4) {
						addData();
					}
					break;
				}
			}
		};
	}

	private void addListening() {

		llBack_btn.setOnClickListener(this);
		rlProductionArea.setOnClickListener(this);
		rlProfessionalArea.setOnClickListener(this);
	}

	/**
	 * Back finishes the activity, which in turn runs the area saves in onStop. Each area row opens
	 * a new popup over the names loaded so far. Picking a position only changes the spinner text;
	 * saving waits until onStop.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back_linearlayout:
			finish();
			break;
		case R.id.setting_rl_production_area:
			popupWindow = new SettingPopupWindow(this,ProductAreaData);
			popupWindow.setOnPopupWindowClickListener(new SettingPopupWindow.OnPopupWindowClickListener() {

				@Override
				public void onPopupWindowItemClick(int position) {
					MessageSettingActivity.this.tvSpinnerName1.setText(ProductAreaData.get(position));
				}
			});
			popupWindow.showAsDropDown(llProductionArea, 26, 1);
			break;
		case R.id.setting_rl_professional_area:
			popupWindow1 = new SettingPopupWindow(this,ProfessionalAreaData);
			popupWindow1.setOnPopupWindowClickListener(new SettingPopupWindow.OnPopupWindowClickListener() {

				@Override
				public void onPopupWindowItemClick(int position) {
					MessageSettingActivity.this.tvSpinnerName2.setText(ProfessionalAreaData.get(position));
				}
			});
			popupWindow1.showAsDropDown(llProfessionalArea, 26, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the common-tag grid with one item per CommonData entry, checked when its name is in
	 * names. Items are packed left to right into rows as wide as lly_genreally's content area.
	 * Does nothing if no common tags have arrived.
	 */
	private void initCheckBox(ArrayList<String> names){
		if(CommonData == null || CommonData.size() == 0)return;


        int size = CommonData.size();
        String[] lists = new String[size];
        for (int i = 0; i < size; i++) {
			lists[i] = CommonData.get(i);
        }
		for (int i = 0; i < size; i++) {
			if(names.contains(lists[i])){
				checkBoxMap.put(i, true);
			}else {
				checkBoxMap.put(i, false);
			}
		}

		// Relies on lly_genreally having been measured already. Every row is given this width
		// minus the horizontal padding.
		int width = lly_genreally.getMeasuredWidth();
		width = width - lly_genreally.getPaddingLeft() - lly_genreally.getPaddingRight();
		int sum = 0;
		LinearLayout lly_item = new LinearLayout(MessageSettingActivity.this);
		lly_item.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int iMargin = 10 ;
		lp.setMargins(0, 5, iMargin, 5);

		for (int i = 0; i < size; i++) {
			final int index = i;
			View view = LayoutInflater.from(MessageSettingActivity.this).inflate(R.layout.setting_checkbox_item, null);
			final TextView tvw_title = (TextView) view.findViewById(R.id.tvw_title);
			final ImageView ivw_select = (ImageView) view.findViewById(R.id.ivw_select);
			if (checkBoxMap.get(i)) {
				ivw_select.setBackgroundResource(R.drawable.checkbox_chioce_16);
			}else {
				ivw_select.setBackgroundResource(R.drawable.checkbox_16);
			}
			tvw_title.setText(lists[i]);
			view.setBackgroundResource(R.color.genreally_item);
			view.setLayoutParams(lp);
			view.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The running row width includes each item's right margin. For example, with width 300
			// and items measuring 120, the sums are 130, 260 and then 390. The third item
			// overflows, so the full row is added and the item starts a new row whose sum resets
			// to 130.
			sum += view.getMeasuredWidth() + iMargin;
			if (sum > width) {
				sum = view.getMeasuredWidth() + iMargin;
				lly_genreally.addView(lly_item);
				lly_item = new LinearLayout(MessageSettingActivity.this);
				lly_item.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			view.setFocusable(true);
			lly_item.addView(view);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String tagId= null;
					Set<Map.Entry<String, String>> set1 = commonMap.entrySet();
					for (Map.Entry<String, String> e : set1) {
						if ((e.getValue() == CommonData.get(index))) {
							tagId = e.getKey();
							break;
						}
					}
					// Flips the state and saves it at once, so the icon and the server both follow
					// the new value.
					checkBoxMap.put(index, !checkBoxMap.get(index));
					if (checkBoxMap.get(index)) {
						ivw_select.setBackgroundResource(R.drawable.checkbox_chioce_16);
						updateCommon(tagId,OPERATE_ADD);
					}else {
						ivw_select.setBackgroundResource(R.drawable.checkbox_16);
						updateCommon(tagId,OPERATE_DELETE);
					}
				}
			});
		}
		// The last row is added here, because inside the loop a row is only added when the next
		// item overflows it.
		lly_genreally.addView(lly_item);
	}

	/**
	 * extra indexes the LanguageInfo arrays for the title and the interest label. The two area
	 * labels come from string resources instead.
	 */
	@Override
	protected void onLanguageChange(int extra) {
		setTextLanguege(extra);
	}

	private void setTextLanguege(int extra) {
		tvSetting.setText(LanguageInfo.l_subscribe[extra]);
		tvInterestedCotent.setText(LanguageInfo.l_myinterested_content[extra]);
		tvProfessionalArea.setText(this.getResources().getString(R.string.l_domain));
		tvProductionArea.setText(this.getResources().getString(R.string.l_subscribe_production));

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shown on starts before the page is built and cleared by the next handler message.
		if (loadedCount < 4) showWaitDialog();
		// Re-registers the receiver after onStop. Right after onCreate this call does nothing,
		// because the flag is already set.
		registerDataReceiver();
	}

	/**
	 * True while mReceiver is registered, so calls from onCreate and onStart register it only
	 * once.
	 */
	private boolean dataReceiverOn;

	/** Also before the first requests, whose answers may come before onStart. */
	private void registerDataReceiver() {
		if (dataReceiverOn) return;
		dataReceiverOn = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.huawei.action.classify.first");
		// Unregistered in onStop, so classify broadcasts sent while stopped are not received.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onStop() {
		// Both area saves run on every stop, each sending its spinner's current name with
		// OPERATE_ADD even when it has not changed.
		super.onStop();
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
			dataReceiverOn = false;
		}
		updateProductionArea();
		updateProfessionalArea();
	}

	/**
	 * Turns each classify broadcast into a handler message, mapping requestType "3", "2" and "1"
	 * to COMMON, PRODUCT and PROFESSION. The list moves from the "classify_second" extra to the
	 * "classify_map" bundle key. Any other requestType leaves what at 0, which the handler only
	 * uses to dismiss the dialog.
	 */
	private class MyDataBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.huawei.action.classify.first".equals(action)) {
				ArrayList<Classify> list = (ArrayList<Classify>) intent.getSerializableExtra("classify_second");
				String requestType = intent.getStringExtra("requestType");
				Message msg = MessageSettingActivity.this.handler.obtainMessage();
				if ("3".equals(requestType)) {
					msg.what = MessageSettingActivity.COMMON;
				} else if ("2".equals(requestType)) {
					msg.what = MessageSettingActivity.PRODUCT;
				} else if ("1".equals(requestType)) {
					msg.what = MessageSettingActivity.PROFESSION;
				}
				Bundle data = new Bundle();
				data.putSerializable("classify_map", list);
				msg.setData(data);
				MessageSettingActivity.this.handler.sendMessage(msg);
			}

		}

	}

	/**
	 * Drops messages still queued, so they are not handled after destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}
}
