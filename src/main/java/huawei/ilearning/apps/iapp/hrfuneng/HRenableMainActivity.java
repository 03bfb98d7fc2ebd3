/*
 * HR home screen with a width-sized image banner, three category entry titles, a course-list
 * fragment and a search title bar. onCreate sizes the banner and places the fragment, and loadData
 * then fires two requests that share one callback, which tells them apart by request code.
 * REQ_BANNER returns JSON that is parsed into banner items and a theme color, and REQ_CATEGORY
 * returns the category list shown in the three titles. setThemeColor stores the color in shared
 * preferences, where HRCategoryActivity reads it, and rebuilds the top bar each time it runs.
 * Clicking a category entry opens HRCategoryActivity with the whole list and the chosen tab index.
 */
package huawei.ilearning.apps.iapp.hrfuneng;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.SearchResultActivity;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.listener.TextWatcherWrapper;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.university.R;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.iapp.entity.IAppHomeEntity;
import huawei.ilearning.apps.iapp.entity.IAppHomeResultEntity;
import huawei.ilearning.apps.iapp.hrfuneng.entity.HRCategoryEntity;
import huawei.ilearning.apps.iapp.hrfuneng.fragment.HRRenCourseListFragment;
import huawei.ilearning.apps.iapp.hrfuneng.service.HRService;
import huawei.ilearning.apps.iapp.service.IAppService;

import java.util.ArrayList;
import java.util.List;

public class HRenableMainActivity extends V2BaseActivity {
	private final static String TAG = V2SearchHomeActivity.class.getSimpleName();
	/**
	 * Stays null until the category request returns a non-empty list; a category click before that
	 * passes null, and HRCategoryActivity then only logs.
	 */
	private ArrayList<HRCategoryEntity> categoryList ;
	private List<IAppHomeEntity> lstIAppHomeEntity;
	private IAppHomeResultEntity result;
	private int appColor;
	@ViewInject(com.huawei.it.ilearning.android.R.id.convenientBanner)
	private ConvenientBanner convenientBanner;
	@ViewInject(R.id.frameTitleBg1)
	private FrameLayout frameTitleBg1;
	@ViewInject(com.huawei.it.ilearning.android.R.id.titleView)
	private TopBarView titleView;
	TopBarViewHolder topBarHolder;
	/**
	 * The two request codes let the single shared callback route each response.
	 */
	private static final int REQ_BANNER = 0x111111;
	private static final int REQ_CATEGORY = 0x333333;
	/**
	 * Replaced in onCreate by the real display width.
	 */
	private int screenWidth = 720;
	private int appId;
	/**
	 * Color string from the launching intent; null means use the stored or default color.
	 */
	private String appColorHR;
	private Intent intent;
	private Bundle bundle;
	@ViewInject(com.huawei.it.ilearning.android.R.id.tvw_icon_title_gouzheng)
	private TextView tvw_icon_title_gouzheng;
	@ViewInject(com.huawei.it.ilearning.android.R.id.tvw_icon_title_linian)
	private TextView tvw_icon_title_linian;
	@ViewInject(com.huawei.it.ilearning.android.R.id.tvw_icon_title_shixian)
	private TextView tvw_icon_title_shixian;
	
	/**
	 * Both requests report to this one handler; onFinish does nothing for either of them.
	 */
	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onFinish(int requestCode) {		
		}

		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			// Only the banner code is handled in this JSON overload; the category response arrives
			// through the ResultEntity overload.
			if(requestCode == REQ_BANNER){
				try {
					
					result = new IAppHomeResultEntity();
					LogTools.i("hr焦点------jsonResult------->"+jsonResult);
					LogTools.i("hr焦点------IAppHomeResultEntity------->"+result);
					// Parsing fills result in place, so il_appColor and the list are read only
					// after this call.
					JSONUtils.parseObject(jsonResult, result);
					lstIAppHomeEntity = (ArrayList<IAppHomeEntity>) result.getList(IAppHomeEntity.class);
					// This local shadows the field, so the server color is applied and stored
					// while the field keeps the intent value; onResume then reapplies the intent
					// value, or the stored server color if the intent gave null.
					String appColorHR = result.il_appColor;
					// Color.parseColor throws on a malformed string, and the catch below then
					// skips refreshBanner, so the banner stays empty.
					setThemeColor(appColorHR);
					if (lstIAppHomeEntity != null) {
						refreshBanner(lstIAppHomeEntity);
					}
				} catch (Exception e) {
					LogUtil.e(TAG, "banner result could not be applied: " + e);
				}
			}
		}
		
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// Null results and other request codes are ignored here.
			if(re!=null&& requestCode== REQ_CATEGORY){
				List<HRCategoryEntity> list = re.getV2List(HRCategoryEntity.class);
				LogTools.d("HRCategoryEntity----->"+re.toString());
				setCategory(list);
			}
		}
		
		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
			// A failure of either request shows the same toast.
			Toast.makeText(HRenableMainActivity.this, getResources().getString(R.string.v2_url_failure), Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.huawei.it.ilearning.android.R.layout.lightapp_hrfn_main_activity);
		// -1 when the extra is missing, and that value is still passed on to the banner request.
		appId = this.getIntent().getIntExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", -1);
		appColorHR = this.getIntent().getStringExtra("huawei.ilearning.apps.iapphomeactivity.intent_headbgcolor");
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		this.convenientBanner.getLayoutParams().width = screenWidth;
		// Banner height is 42% of the width; for example, 1080 px wide gives 453 px after the int
		// cast.
		this.convenientBanner.getLayoutParams().height = (int) ((float) screenWidth * 0.42f);
		HRRenCourseListFragment mFragment = new HRRenCourseListFragment();
		// replace swaps out any fragment already in the container instead of stacking a second
		// one.
		getSupportFragmentManager().beginTransaction().replace(com.huawei.it.ilearning.android.R.id.newcourse_fragment, mFragment).commit();
		loadData();
		if(tintManager!=null){
			tintManager.setStatusBarTintResource(0);
		}
	}
	@Override
	protected int getStatusBarColor() {
		return Color.TRANSPARENT;
	}
	protected void onResume() {
		super.onResume();
		// Builds a new top bar and holder on every resume and reapplies the color.
		setThemeColor(appColorHR);
	}
	public void setThemeColor(String colorStr){
		
		// With null, the stored color or the default resource is used; otherwise a string such as
		// "#FF0000" is parsed and saved for later screens.
		if(colorStr == null){
			appColor = SharedPreferencesUtil.getInt(this, Constants.key_theme_color, getResources().getColor(com.huawei.it.ilearning.android.R.color.hr_hr_categoryIconPageIndicator4));
		}else{
			appColor = Color.parseColor(colorStr);
			SharedPreferencesUtil.putInt(this,Constants.key_theme_color,appColor);
		}
		titleView.useCoustomeView((findCustomeTopView().mView));
		topBarHolder.tvw_category.setVisibility(View.GONE);	
		topBarHolder.relativeTitleBg2.setBackgroundColor(appColor);
		frameTitleBg1.setBackgroundColor(appColor);
	}
	private TopBarViewHolder findCustomeTopView() {
		View barView = null;
		barView = getLayoutInflater()
				.inflate(com.huawei.it.ilearning.android.R.layout.v2_base_v_toptitle_search_hr, null);
		topBarHolder = new TopBarViewHolder(barView);
		return topBarHolder;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.huawei.it.ilearning.android.R.menu.search, menu);
		return true;
	}
	private void loadData() {
		LogUtil.e(TAG, "loaddata-------");
		// Each response is routed by its request code, whichever arrives first.
		IAppService.findIStoreHome(this, REQ_BANNER, callback, appId);
		HRService.getCategory(this, REQ_CATEGORY, callback);
		
	}

	/**
	 * Fills up to three titles in list order: index 0 goes to linian, 1 to gouzheng and 2 to
	 * shixian, matching the tab indexes sent by onClick. The cast requires the list to be an
	 * ArrayList. With two entries, the third label keeps its layout text.
	 */
	public void setCategory(List<HRCategoryEntity> list){
		if(list!=null && list.size() > 0){
			this.categoryList = (ArrayList<HRCategoryEntity>) list;
			tvw_icon_title_linian.setText(list.get(0).iconTitle);
			if (list.size() > 1) {
				tvw_icon_title_gouzheng.setText(list.get(1).iconTitle);
			}
			if (list.size() > 2) {
				tvw_icon_title_shixian.setText(list.get(2).iconTitle);
			}
		}
				
	}
	/**
	 * The chain sets pages, indicator dots and a 3000 ms auto-turn; the checks below then adjust
	 * looping to the item count.
	 */
	public void refreshBanner(List<IAppHomeEntity> list) {
		convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
					@Override
					public LocalImageHolderView createHolder() {
						return new LocalImageHolderView();
					}
				}, list)
				.setPageIndicator(
						new int[] {com.huawei.it.ilearning.android.R.drawable.foucse_nor, com.huawei.it.ilearning.android.R.drawable.foucse_sel })
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				.startTurning(3000)
				.setOnItemClickListener(onBannerItemClick);
		// A single item stops looping and turning; more than one keeps turning with looping on; an
		// empty list matches neither branch and keeps the chain's settings.
		if(EmptyHelper.isNotEmpty(list) && list.size() == 1){
			convenientBanner.setCanLoop(false);
			convenientBanner.stopTurning();
		}else if(EmptyHelper.isNotEmpty(list)&& list.size()>1){
			convenientBanner.startTurning(3000);
			convenientBanner.setCanLoop(true);
		}
	}

	/**
	 * A banner tap opens the item's detail screen, then hides the keyboard.
	 */
	private OnItemClickListener<IAppHomeEntity> onBannerItemClick = new OnItemClickListener<IAppHomeEntity>() {
		@Override
		public void onItemClick(int position, IAppHomeEntity data) {
			//点击事件
			IAppHomeEntity.gotoResourceDetailHR(HRenableMainActivity.this, data);
			PublicUtil.hidenSoftInput(HRenableMainActivity.this, topBarHolder.enter_edit);
		}
	};
	
	/**
	 * Same bar holder as in HRCategoryActivity, except that enter_edit is not null-checked before
	 * listeners are attached.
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
		TopBarViewHolder(View view) {
			mView = view;
			IOCUtils.inject(this, view);
			initListener();
		}

		private String getKeyWord() {
			String keyWord = "";
			if (enter_edit != null) {
				keyWord = enter_edit.getText().toString().trim();
			}
			return keyWord;
		}

		private void initListener() {
			
			// Requires the inflated layout to contain enter_edit, since it is dereferenced
			// directly here.
			enter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						PublicUtil.hidenSoftInput(HRenableMainActivity.this, enter_edit);
						String keyWord = getKeyWord();
						if (!"".equals(keyWord)) {
							goToSearch(keyWord);
						} else {
							Toast.makeText(HRenableMainActivity.this,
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
					if (s.length() > 0) {
						img_delete.setVisibility(View.VISIBLE);
					} else {
						img_delete.setVisibility(View.GONE);
					}
				}
			});

		}

		@OnClick({ R.id.titleLeft,R.id.titleRight,com.huawei.it.ilearning.android.R.id.img_delete})
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				// Back starts MainActivity explicitly before finishing this screen.
				Intent intent = new Intent(HRenableMainActivity.this, MainActivity.class);
				HRenableMainActivity.this.startActivity(intent);
				finish();
				PublicUtil.playBackAnimation(HRenableMainActivity.this);
				PublicUtil.hidenSoftInput(HRenableMainActivity.this, topBarHolder.enter_edit);
				break;
			case R.id.titleRight:
				PublicUtil.hidenSoftInput(HRenableMainActivity.this, topBarHolder.enter_edit);
				if (!"".equals(topBarHolder.getKeyWord())
						&& topBarHolder.getKeyWord() != null) {
					goToSearch(topBarHolder.getKeyWord());
				} else {
					Toast.makeText(HRenableMainActivity.this,
							R.string.import_hinge, Toast.LENGTH_SHORT).show();
				}
				break;
			case com.huawei.it.ilearning.android.R.id.img_delete:
				enter_edit.setText("");
				img_delete.setVisibility(View.GONE);
				break;
			default:
				PublicUtil.hidenSoftInput(HRenableMainActivity.this, topBarHolder.enter_edit);
				break;
			}
		}

	}

	/**
	 * Every annotated click, the sv area included, starts HRCategoryActivity with the current
	 * category list. For sv no position is added, so HRCategoryActivity's getInt falls back to 0.
	 */
	@OnClick({com.huawei.it.ilearning.android.R.id.llt_linian,com.huawei.it.ilearning.android.R.id.llt_goucheng,com.huawei.it.ilearning.android.R.id.llt_shixian,com.huawei.it.ilearning.android.R.id.sv})
	public void onClick(View v){
		
			intent = new Intent(this,HRCategoryActivity.class);
			bundle = new Bundle();
			bundle.putParcelableArrayList(Constants.key_category_list, categoryList);
			switch (v.getId()) {
			case com.huawei.it.ilearning.android.R.id.llt_tag:
				PublicUtil.hidenSoftInput(HRenableMainActivity.this, topBarHolder.enter_edit);
				break;
			case com.huawei.it.ilearning.android.R.id.llt_linian:
				// Tab indexes 0, 1 and 2 match the list indexes whose titles setCategory shows.
				bundle.putInt(Constants.key_position, HRCategoryActivity.DEFAULT_INDEX);
				break;
			case com.huawei.it.ilearning.android.R.id.llt_goucheng:
				bundle.putInt(Constants.key_position, 1);
				break;
			case com.huawei.it.ilearning.android.R.id.llt_shixian:
				bundle.putInt(Constants.key_position, 2);
				break;
			case com.huawei.it.ilearning.android.R.id.sv:
				PublicUtil.hidenSoftInput(HRenableMainActivity.this, topBarHolder.enter_edit);
				break;
				default: break;
			}
			intent.putExtras(bundle);
			startActivity(intent);
	}
	public void goToSearch(String keyword) {
		intent = new Intent(HRenableMainActivity.this, SearchResultActivity.class);
		intent.putExtra("key", keyword);
		intent.putExtra("isfromhr", true);
		startActivity(intent);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child consumed reach here and hide the keyboard before default handling.
		LogUtil.e("ontouch----> hidesoftinput");
		PublicUtil.hidenSoftInput(this, topBarHolder.enter_edit);
		return super.onTouchEvent(event);
	}
	
	/**
	 * Creates one image view per banner page in createView; updateUI then loads that page's image
	 * into it.
	 */
	public class LocalImageHolderView implements Holder<IAppHomeEntity> {
		private AsyImageView imageView;
		@Override
		public View createView(Context context) {
			imageView = new AsyImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void updateUI(Context context, final int position, final IAppHomeEntity data) {
			// Relies on createView having run first for this holder, since imageView is only
			// assigned there; the URL is built from the item's il_imageId.
			ImageLoader.getInstance().displayImage(Url.getiLearningImageDownLoadUrl(data.il_imageId),imageView,Options.normarl());
		}
	}

}
