/*
 * Shows a tabbed pager of HR categories passed in by the launching screen, with a search bar in a
 * custom top title bar. onCreate inflates that bar through findCustomeTopView, which builds a
 * TopBarViewHolder whose views are bound by IOCUtils.inject and whose listeners send search input
 * to goToSearch. The theme color saved in shared preferences tints both title backgrounds. The
 * intent supplies a category list and a start index, and initData then builds the pager adapter,
 * links the tab indicator and selects that index. findCustomeTopView must run before anything
 * reads topBarHolder, because the holder is only assigned there.
 */
package huawei.ilearning.apps.iapp.hrfuneng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.activity.SearchResultActivity;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.listener.TextWatcherWrapper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.university.R;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.iapp.hrfuneng.adapter.HRCategoryFragmentPagerAdapter;
import huawei.ilearning.apps.iapp.hrfuneng.entity.HRCategoryEntity;
import huawei.ilearning.apps.iapp.hrfuneng.widget.HRTabPageIndicator;

import java.util.List;

public class HRCategoryActivity extends V2BaseActivity {
	private final static String TAG = HRCategoryActivity.class.getSimpleName();
	@ViewInject(com.huawei.it.ilearning.android.R.id.ll_hr_cato)
	private LinearLayout ll_hr_cato;
	@ViewInject(R.id.frameTitleBg1)
	private FrameLayout frameTitleBg1;

	private HRCategoryFragmentPagerAdapter pageAdapter;
	private List<HRCategoryEntity> entities;
	
	private Intent intent;
	
	@ViewInject(com.huawei.it.ilearning.android.R.id.tabViewMain)
	private HRTabPageIndicator tabView;
	@ViewInject(com.huawei.it.ilearning.android.R.id.view_content)
	private ViewPager viewPager;
	
	/**
	 * Index of the tab to open, read from the intent extras; keeps the int default 0 when there is
	 * no intent.
	 */
	int position;
	@ViewInject(com.huawei.it.ilearning.android.R.id.titleView)
	private TopBarView titleView;
	private TopBarViewHolder topBarHolder;
	/**
	 * Index of the first tab, which HRenableMainActivity sends when its first category entry is
	 * clicked.
	 */
	public static final int DEFAULT_INDEX =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(com.huawei.it.ilearning.android.R.layout.lightapp_hr_category_activity);
		// findCustomeTopView assigns topBarHolder as a side effect, so it has to run before the
		// next line reads the holder.
		titleView.useCoustomeView((findCustomeTopView().mView));
		topBarHolder.tvw_category.setVisibility(View.GONE);	
		// Falls back to a resource color when no theme color has been saved; HRenableMainActivity
		// writes this key after it parses or receives a color.
		int color = SharedPreferencesUtil.getInt(this, Constants.key_theme_color, getResources().getColor(com.huawei.it.ilearning.android.R.color.hr_hr_categoryIconPageIndicator4));
		topBarHolder.relativeTitleBg2.setBackgroundColor(color);
		// This paints the activity's own frameTitleBg1, not the holder field that shares the same
		// id.
		frameTitleBg1.setBackgroundColor(color);;
		intent = getIntent();
		
		if(intent!=null){
			// entities is the list HRenableMainActivity puts under key_category_list, and position
			// picks the starting tab within it.
			position = intent.getExtras().getInt(Constants.key_position);
			entities = intent.getExtras().getParcelableArrayList(Constants.key_category_list);
		}
		initData();
		// Runs only when the base class has created a tint manager.
		if(tintManager!=null){
			tintManager.setStatusBarTintResource(0);
		}
	}
	//透明状态栏    
		@Override
		protected int getStatusBarColor() {
			return 0;
		}
	/**
	 * Does nothing but log when the list is null or empty; a second call reuses the existing
	 * adapter and only notifies it.
	 */
	public void initData() {
		if(entities!=null&&entities.size()>=1){	
			if(pageAdapter==null){
				pageAdapter=new HRCategoryFragmentPagerAdapter(getSupportFragmentManager(), entities);
				viewPager.setAdapter(pageAdapter);
			}else{	
				pageAdapter.notifyDataSetChanged();
			}
			// Both the pager and the indicator move to position, so for example position 2 opens
			// the third category.
			if ((pageAdapter.getCount()>0)) {
				tabView.setViewPager(viewPager);
				viewPager.setCurrentItem(position);
				tabView.setCurrentItem(position);
			}
			//点击隐藏键盘
			ll_hr_cato.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					PublicUtil.hidenSoftInput(HRCategoryActivity.this, topBarHolder.enter_edit);
					// Returning false leaves the touch unconsumed, so child views still get it
					// after the keyboard is hidden.
					return false;
				}
			});
		}else{
			LogTools.i("HR 信息为空...");
		}
	}
	/**
	 * Inflated with a null parent; the bar gets attached to the title view by useCoustomeView.
	 */
	private TopBarViewHolder findCustomeTopView() {
		View barView = null;
		barView = getLayoutInflater()
				.inflate(com.huawei.it.ilearning.android.R.layout.v2_base_v_toptitle_search_hr, null);
		topBarHolder = new TopBarViewHolder(barView);
		return topBarHolder;
	}
	
	/**
	 * Binds the views of the inflated bar by annotation and hosts the search and clear listeners.
	 */
	public class TopBarViewHolder {
		View mView;
		@ViewInject(com.huawei.it.ilearning.android.R.id.enter_edit)
		private EditText enter_edit;
		@ViewInject(com.huawei.it.ilearning.android.R.id.tvw_category)
		private TextView tvw_category;
		@ViewInject(R.id.titleRight)
		private Button search_button;
		@ViewInject(R.id.titleLeft)
		private Button titleLeft;
		@ViewInject(com.huawei.it.ilearning.android.R.id.img_delete)
		private ImageView img_delete;
		@ViewInject(R.id.relativeTitleBg2)
		private RelativeLayout relativeTitleBg2;
		@ViewInject(R.id.frameTitleBg1)
		private FrameLayout frameTitleBg1;
		/**
		 * Injection must come before initListener, because the listeners are attached to the
		 * injected views.
		 */
		TopBarViewHolder(View view) {
			mView = view;
			IOCUtils.inject(this, view);
			initListener();
		}

		/**
		 * Returns the trimmed text, or "" when there is no edit field; for example "  pay  "
		 * becomes "pay".
		 */
		private String getKeyWord() {
			String keyWord = "";
			if (enter_edit != null) {
				keyWord = enter_edit.getText().toString().trim();
			}
			return keyWord;
		}

		private void initListener() {
			
			if (enter_edit != null) {
				enter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the search IME action is handled and consumed; other actions return
						// false and keep their default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							PublicUtil.hidenSoftInput(HRCategoryActivity.this, enter_edit);
							String keyWord = getKeyWord();
							// Input that is only whitespace trims to "", so it shows the hint
							// toast instead of searching.
							if (!"".equals(keyWord)) {
								goToSearch(keyWord);
							} else {
								Toast.makeText(HRCategoryActivity.this,
										R.string.import_hinge, Toast.LENGTH_SHORT).show();
							}
							return true;
						}
						return false;
					}
				});
				
				enter_edit.addTextChangedListener(new TextWatcherWrapper() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The delete icon is visible exactly while the field holds text.
						if (s.length() > 0) {
							img_delete.setVisibility(View.VISIBLE);
						} else {
							img_delete.setVisibility(View.GONE);
						}
					}
				});
			}

		}

		/**
		 * Handles the back button, the search button and the clear icon named in the annotation.
		 */
		@OnClick({ R.id.titleLeft,R.id.titleRight,com.huawei.it.ilearning.android.R.id.img_delete})
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				PublicUtil.playBackAnimation(HRCategoryActivity.this);
				PublicUtil.hidenSoftInput(HRCategoryActivity.this, topBarHolder.enter_edit);
				break;
			case R.id.titleRight:
				PublicUtil.hidenSoftInput(HRCategoryActivity.this, topBarHolder.enter_edit);
				if (!"".equals(topBarHolder.getKeyWord())
						&& topBarHolder.getKeyWord() != null) {
					goToSearch(topBarHolder.getKeyWord());
				} else {
					Toast.makeText(HRCategoryActivity.this,
							R.string.import_hinge, Toast.LENGTH_SHORT).show();
				}
				break;
			case com.huawei.it.ilearning.android.R.id.img_delete:
				enter_edit.setText("");
				img_delete.setVisibility(View.GONE);
				break;
			default:
				PublicUtil.hidenSoftInput(HRCategoryActivity.this, topBarHolder.enter_edit);
				break;
			}
		}

	}
	
	/**
	 * 启动搜索结果页
	 */

	public void goToSearch(String keyword) {
		// Reuses the intent field, passes the keyword under "key" and marks the search with
		// isfromhr set to true.
		intent = new Intent(HRCategoryActivity.this, SearchResultActivity.class);
		intent.putExtra("key", keyword);
		intent.putExtra("isfromhr", true);
		startActivity(intent);
	}
}
