/*
 * Builds the screen for sharing a course resource to circles or posting a topic with pictures to
 * them; initData reads operType from the intent and sets up either the resource card (share) or
 * the picture grid (publish). The circle picker, member picker, camera, album and picture-manager
 * screens are all started for a result, and onActivityResult routes each result into
 * selectedCircles, selectedCircleIds, selectedUserIds, mPicPaths and picCount. The header's right
 * button checks those fields, shows the wait dialog and calls send, which joins ids into comma
 * strings and calls CircleService with scShare or scPublish. Those callbacks close the dialog and
 * finish on success, or fall into handleException. The static mSelectedPicPaths outlives each
 * instance and is cleared only after a successful publish or when the picture manager returns.
 */
package huawei.ilearning.apps.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.base.utils.SdCardManager;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.ResponseInfo;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;
import com.huawei.it.ilearning.libray.http.ErrorType;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.adapter.FactionTopicAdapter;
import huawei.ilearning.apps.circle.listener.PhotoPickListener;
import huawei.ilearning.apps.circle.service.CircleService;
import huawei.ilearning.apps.circle.service.entity.CircleListEntity;
import huawei.ilearning.apps.circle.service.entity.CircleMember;
import huawei.ilearning.apps.circle.service.entity.ShareEntity;
import huawei.ilearning.apps.circle.view.ATSpanEditText;
import huawei.ilearning.apps.circle.view.NoScrollGridView;
import huawei.ilearning.apps.circle.widget.EditTextWithCodeNum;
import huawei.ilearning.apps.circle.widget.PickPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * 
 * 分享或者发帖Activity 
 * 该Activity实现ATInputEventListener接口，主要实现编辑框 的‘@’事件监听
 *	implements ATSpanEditText.ATInputEventListener,PhotoPickListener,OnTouchListener
 * ATSpanEditText.ATInputEventListener @好友的时候操作的事件接口
 * PhotoPickListener的主要操作类似底部弹出框里相机调用拍照和调用相册
 * OnTouchListener设置的是分享内容控件的touch事件
 * operType这个值分享或者发帖的状态控制 值为1或者2 1（分享）2（发帖）
 *
 *
 */

public class ShareOrPublishActivity extends BaseFragmentActivity implements ATSpanEditText.ATInputEventListener,PhotoPickListener,OnTouchListener{

	// 分享圈子选择请求码
	public static final int REQUEST_CODE_SELECT_CIRCLE = 273;

	// @组员选择请求码
	public static final int REQUEST_CODE_SELECT_GUY = 274;

	// 分享或发贴图片最大个数
	public static final int SIZE_MAX_IMAGE_UPLOADED = 9;

	// 操作类型： 分享
	public static final int OPER_TYPE_SHARE = 1;

	// 操作类型： 发帖
	public static final int OPER_TYPE_PUBLISH = 2;

	// 存放分享或发帖的圈子
	public final static String KEY_CIRCLE = "circles";

	// 存放已选择@好友
	public final static String KEY_GUY = "guys";

	// 存放全部被@好友
	public final static String KEY_GUY_ALL = "guys_all";

	// 分享或发贴
	public static final String KEY_OPER_TYPE = "operType";

	// 已选择图片，供分享或发贴界面显示
	public static ArrayList<String> mSelectedPicPaths = new ArrayList<String>();

	/**
	 * Shown only in publish mode; taps on its tiles go to onItemClick, which either opens the
	 * photo dialog or the picture manager.
	 */
	@ViewInject(R.id.gv_share_pic)
	private NoScrollGridView mPicPicker;

	// 从相册选择后跳转到发表图片“播放与管理界面”
	private static final int REQUEST_CODE_PIC_PLAY = 8908;

	// 相机拍照后新建图片时候使用
	private File mCurrentPhotoFile;

	// 发贴图片适配器
	private FactionTopicAdapter mPicAdapter;

	// 发表贴图片路径列表
	private ArrayList<String> mPicPaths;

	// 分享或者发帖的圈子列表
	private ArrayList<CircleListEntity> selectedCircles = new ArrayList<CircleListEntity>();

	// 分享或者发帖的圈子Id列表
	private ArrayList<Integer> selectedCircleIds = new ArrayList<Integer>();

	// 已选择@的人
	private Set<String> selectedUserIds = new HashSet<String>();

	// 已选择@的人对象Entity
	private Set<CircleMember> selectedMems = new HashSet<CircleMember>();

	// 发帖回调
	private StringCallbackListener scPublish = new StringCallbackListener() {
		@Override
		public void onStart() {
			LogUtils.d("fileCallback upload onStart");
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			LogUtils.d("fileCallback onLoading " + "total=" + total
					+ ",current=" + current + ",isUploading=" + isUploading);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Logs, then handleException dismisses the wait dialog and shows the generic failure
			// toast, leaving the screen open so the user can retry.
			LogUtils.e(msg, error);
			handleException(msg);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.d("fileCallback upload onSuccess:" + responseInfo.result);
			try {
				// A malformed body throws JSONException, which the catch below turns into the same
				// failure path.
				ResultEntity re = JSONUtils.parseObject(responseInfo.result,ResultEntity.class);
				// Both the code and the message must match the success entry; a matching code with
				// any other flagMsg still counts as failure.
				if (ErrorType.DATA_RESPONSE_SUCCESS.code == re.flag&&ErrorType.DATA_RESPONSE_SUCCESS.getMsg().equals(re.flagMsg)) {
					dismissWaitDialog();
					// The static list is cleared so the next visit to this screen starts with no
					// pictures.
					mSelectedPicPaths.clear();
					showToast(getStringRes(R.string.tip_toast_publish_success));
					// RESULT_OK tells the caller that started this screen for a result that a
					// topic was posted; the share path instead sends a broadcast.
					setResult(RESULT_OK);
					finish();

				}else{
					// A response that parsed but was not a success passes an empty message, so
					// only the generic toast is shown.
					handleException("");
				}
			} catch (JSONException e) {
				handleException(e.toString());
			}
		}
	};

	// 分享回调
	private StringCallbackListener scShare = new StringCallbackListener() {
		@Override
		public void onFailure(HttpException error, String msg) {
			handleException(msg);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.d("fileCallback upload onSuccess:" + responseInfo.result);
			try {
				ResultEntity re = JSONUtils.parseObject(responseInfo.result,ResultEntity.class);
				if (ErrorType.DATA_RESPONSE_SUCCESS.code == re.flag&&ErrorType.DATA_RESPONSE_SUCCESS.getMsg().equals(re.flagMsg)) {
					dismissWaitDialog();
					showToast(getStringRes(R.string.tip_toast_share_success));
					// Share success does not set a result; it notifies any receiver registered for
					// this action string and then finishes.
					Intent intent = new Intent("intent.faction.refresh");
					sendBroadcast(intent);
					finish();
				}else{
					handleException("");
				}
			} catch (JSONException e) {
				handleException(e.toString());
			}
		}
	};

	// 分享或者发帖内容控件
	@ViewInject(R.id.et_share_content)
	private EditTextWithCodeNum mSharedContent;

	// 一般分享页分享到多圈子
	@ViewInject(R.id.tv_group_share)
	private TextView mSharedCircles;

	// 页面提示控件
	@ViewInject(R.id.tv_hint_share_or_pub)
	private TextView mSharedHint;

	//类型： 案例or课程=16， MOOC=17
	private int courseType;

	// 课程Id
	private long courseId;

	// 课程名称
	private String courseName;

	/**
	 * Made INVISIBLE once at least one circle is chosen; nothing in this class makes it visible
	 * again.
	 */
	@ViewInject(R.id.ivw_select_group)
	private ImageView ivw_select_group;

	/**
	 * This frame and mSharedCircles both open the circle picker through onClick.
	 */
	@ViewInject(R.id.frm_group_share)
	private FrameLayout frm_group_share;

	/**
	 * Card describing the shared resource; made visible only in share mode.
	 */
	@ViewInject(R.id.rl_res)
	private RelativeLayout mResInfo;

	@ViewInject(R.id.tv_title_res)
	private TextView mResTitle;

	@ViewInject(R.id.iv_img_res)
	private AsyImageView mResImage;

	@ViewInject(R.id.tv_count_view)
	private TextView mResViewCount;

	@ViewInject(R.id.tv_count_good)
	private TextView mResPraiseCount;

	/**
	 * Counts row for type 16 and for types other than 17; hidden for MOOC, where lly_mooc_count is
	 * shown instead.
	 */
	@ViewInject(R.id.lly_shart_count)
	private LinearLayout lly_shart_count;


	// 分享或发贴操作标示
	private int operType;

	// 发表的媒体类型：图片数
	private int picCount;

	//弹出底部对话框
	private PickPhotoDialog pickPhotoDialog;

	/**
	 * Play icon over the resource image, shown only for course type 16.
	 */
	@ViewInject(R.id.iv_case_play)
	private ImageView iv_case_play;

	@ViewInject(R.id.tv_count_mooc)
	private TextView tv_count_mooc;


	@ViewInject(R.id.lly_mooc_count)
	private LinearLayout lly_mooc_count;

	/**
	 * Parent scroll view whose touch interception onTouch switches off while the editor is being
	 * dragged.
	 */
	@ViewInject(R.id.sl_parent_share_content)
	private ScrollView sl_parent_share_content;


	private boolean isfromhr=false;//是否来自hr应用

    /**
     * Loaded in onCreate from the "theme_color" preference, falling back to a resource color;
     * applied to the header only when isfromhr is true.
     */
    private int color = 0;//头部背景颜色
	private int classId;//mooc班级编号

	private String className;

	/**
	 * Read only for MOOC shares and passed to shareToCircles in every share; for other types it
	 * stays at the int default 0.
	 */
	private int moocWeek;
	/**
	 * The theme color and isfromhr flag are read before initTopColor because that method depends
	 * on both; addEditListener then hooks the '@' listener and the length limit onto the editor.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		color = SharedPreferencesUtil.getInt(this, "theme_color",getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		isfromhr = getIntent().getBooleanExtra("isfromhr", false);
		initTopColor();
		addEditListener();
	}

	/**
	 * With isfromhr false the header keeps whatever styling the base activity gives it.
	 */
	private void initTopColor() {
		if(isfromhr){
			setTopColor(2, color);//背景颜色
			setTitleColors(getResources().getColor(com.huawei.it.university.R.color.white));//标题颜色
			setHeaderRightBtnColor(getResources().getColor(com.huawei.it.university.R.color.white));//右边按钮颜色
			setTopBottomLineColor(1);
			openHeaderLeftBtn(com.huawei.it.university.R.drawable.ico_nav_back);
		}
	}
	/**
	 * Asks for confirmation before leaving if any circle, mention, picture or text has been
	 * entered; only the positive button gets a listener, which finishes, so the neutral button
	 * keeps the user on the screen. With nothing entered it finishes at once.
	 */
	protected void onLeftBtnClick() {
		if ((selectedCircleIds.size() != 0 && selectedCircleIds != null)
				|| (selectedUserIds.size() != 0 && selectedUserIds != null)
				|| picCount > 0 || !"".equals(mSharedContent.getText().toString())) {
			new CustomDialog()
					.setMessage(getString(R.string.tip_faction_exit))
					.setNeutralText(
							LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
					.setPositiveText(
							LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX])
					.onPositiveListener(new CustomDialog.OnCustomListener() {

						@Override
						public void onClick() {
							finish();
						}
					}).show(getSupportFragmentManager(), "");
		}else{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean press = false;
		// Back is consumed (true is returned) so it goes through the same confirmation as the
		// header's left button instead of closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onLeftBtnClick();
			press = true;
		}else{
			press = super.onKeyDown(keyCode, event);
		}
		return press;
	}
	
	@Override
	public void initData() {

		// 获取相关数据
		Intent intent = getIntent();
		// A missing extra yields -1, so neither branch below runs and onRightBtnClick later
		// returns without sending.
		operType = intent.getIntExtra(KEY_OPER_TYPE, -1);
		// 根据操作标示进行数据获取和展现相关提示
		if (operType == OPER_TYPE_SHARE) {
			mResInfo.setVisibility(View.VISIBLE);
			// 设置界面的提示信息
			courseId = intent.getLongExtra("intent_extra_course_id", -1);
			courseType = intent.getIntExtra("intent_extra_course_type", -1);
			courseName = intent.getStringExtra("intent_extra_res_title");
			LogUtil.d("info", "courseId = " + courseId + " courseType = " + courseType + " courseName =" + courseName);

			mResTitle.setText(courseName);

			// Counts default to 0 and are shown by string concatenation, e.g. 1200 becomes "1200".
			long viewCount = intent.getLongExtra("intent_extra_count_view", 0);
			mResViewCount.setText(viewCount+"");

			int praiseCount = intent.getIntExtra("intent_extra_count_praise", 0);
			mResPraiseCount.setText(praiseCount+"");

			if(courseType == 16){//案例or课程=16

				mResImage.setImageResource(R.drawable.case_bg);
				iv_case_play.setVisibility(View.VISIBLE);
				lly_shart_count.setVisibility(View.VISIBLE);
				lly_mooc_count.setVisibility(View.GONE);

			}else if(courseType == 17){//MOOC=17

				classId = intent.getIntExtra("intent_extra_clazz_id", -1);
				className = intent.getStringExtra("intent_extra_clazz_name");
				moocWeek = intent.getIntExtra("intent_extra_mooc_week", -1);

				mResImage.setImageResource(R.drawable.mooc_bg);
				// The label is start text, week number, a space, then end text; with week 3 it
				// reads start + "3 " + end, and a missing extra shows -1.
				tv_count_mooc.setText(getString(R.string.l_weekcount_start)+moocWeek+" "+getString(R.string.l_weekcount_end));

				lly_shart_count.setVisibility(View.GONE);
				lly_mooc_count.setVisibility(View.VISIBLE);
			}else{
				// Resource types other than 16 and 17 load their image from the URL extra instead
				// of a bundled drawable.
				String imageUrl  = intent.getStringExtra("intent_extra_res_img_id");
				mResImage.loadImage(imageUrl);
				lly_shart_count.setVisibility(View.VISIBLE);
				lly_mooc_count.setVisibility(View.GONE);

			}

			setTitle(getStringRes(R.string.title_share));
			mSharedHint.setText(getStringRes(R.string.tip_share_to));
			mSharedContent.setHint(getStringRes(R.string.hint_share_content));
		} else if (operType == OPER_TYPE_PUBLISH) {
			// 设置界面的提示信息
			mPicPicker.setVisibility(View.VISIBLE);
			// The photo dialog exists only in publish mode; this activity is its listener, so its
			// openCamera and openAlbum start the camera or the album screen.
			pickPhotoDialog = new PickPhotoDialog(this,this);

			setTitle(getStringRes(R.string.title_publish));
			mSharedHint.setText(getStringRes(R.string.tip_publish_to));
			mSharedContent.setHint(getStringRes(R.string.hint_publish_content));

			// 初始化添加图片的适配器
			mPicPaths = new ArrayList<String>(SIZE_MAX_IMAGE_UPLOADED);
			// The grid starts with one entry, the plus drawable's resource id written as a string,
			// so a fresh grid has size 1 with picCount 0.
			mPicPaths.add(String.valueOf(R.drawable.pic_pick_plus));
			mPicAdapter = new FactionTopicAdapter(this, mPicPaths,0.18f);
			mPicPicker.setAdapter(mPicAdapter);
		}

		// Both modes get the back button and a confirm button on the right, whose click runs
		// onRightBtnClick.
		openHeaderLeftBtn();
		// 设置右上角内容
		openHeaderRightBtn(R.string.txt_actionbar_rightbtn_sure, 0);

		// The touch listener lets the editor scroll its own text inside the ScrollView.
		mSharedContent.setOnTouchListener(this);
		mSharedContent.setIsNeedAT(true);//设置输入过滤@符号

	}

	/**
	 * Registers this activity as the editor's '@' listener, so typing '@' reaches handlerATEvent,
	 * and passes 150 to setMaxLength.
	 */
	private void addEditListener() {
		mSharedContent.setATEventListener(this);
		mSharedContent.setMaxLength(150);
	}

	@Override
	public void handlerATEvent() {
		// Members are picked from within the chosen circles, so with no circle yet the user is
		// told to choose one first.
		if (selectedCircles.isEmpty()) {
			showToast(getStringRes(R.string.hint_share_circles));
		} else {
			selectMember();
		}
	}

	@OnClick({ R.id.frm_group_share, R.id.tv_group_share })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.frm_group_share:
			case R.id.tv_group_share:
				selectCircles();
				break;
			default:
				break;
		}
	}

	/**
	 * 选择组员
	 */
	private void selectMember() {
		// The chosen circle ids go with the request, and the result comes back under
		// REQUEST_CODE_SELECT_GUY to handlerSelectMemberResult.
		Intent intent = new Intent();
		if(isfromhr){
			intent.putExtra("isfromhr", true);
		}
		intent.putExtra("intent.extra.faction.member.action.param", 4);

		intent.putIntegerArrayListExtra("intent.extra.faction.selected.circles", selectedCircleIds);
		intent.setClass(this, CircleMemberActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECT_GUY);
	}

	/**
	 * 选择圈子
	 */
	private void selectCircles() {
		// The current circle list is passed in so the picker can show it as already chosen; the
		// returned list fully replaces it in handlerSelectCircleResult.
		Intent intent = new Intent();
		if(isfromhr){
			intent.putExtra("isfromhr", true);
		}
		intent.setClass(this, CircleListActivity.class);
		intent.putExtra("intent.extra.circle.aboutme",1);
		intent.putExtra("intent.extra.circle.share", 1);
		intent.putExtra("intent.extra.circle.selectedids", selectedCircles);//已选中
		startActivityForResult(intent, REQUEST_CODE_SELECT_CIRCLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker, camera or album leaves all selections
		// unchanged; request codes 0 and 1 match openAlbum and openCamera.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_SELECT_CIRCLE:
					handlerSelectCircleResult(data);
					break;
				case REQUEST_CODE_SELECT_GUY:
					handlerSelectMemberResult(data);
					break;
				case 0:
					// 相册选择返回
					addAndRefreshPicAdapter(mSelectedPicPaths);
					// The album result is read from the static list, not from the intent; three
					// picked paths replace the grid contents and set picCount to 3.
					picCount = mSelectedPicPaths.size();
					break;
				case 1:
					// 相机拍照返回
					if (mCurrentPhotoFile != null && mCurrentPhotoFile.exists()) {
						LogUtil.i("info", mCurrentPhotoFile.getName());
						addAndRefreshPicAdapter(mCurrentPhotoFile.getAbsolutePath());
						picCount += 1;
					}
					break;
				case REQUEST_CODE_PIC_PLAY:
					// The picture manager returns the paths the user kept; both the grid list and
					// the static list are rebuilt from it, and a null list leaves both empty with
					// picCount 0.
					ArrayList<String> reslt = data.getStringArrayListExtra("picChecked");
					mPicPaths.clear();
					mSelectedPicPaths.clear();
					picCount = 0;
					if (reslt != null) {
						mSelectedPicPaths.addAll(reslt);
						mPicPaths.addAll(reslt);
						picCount = reslt.size();
						mPicAdapter.noMore = false;
					}
					mPicAdapter.refresh(mPicPaths);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 刷新图片适配器界面
	 */
	private void addAndRefreshPicAdapter(List<String> img_path) {
		// Replaces the grid list entirely with the given paths.
		mPicPaths.clear();
		mPicPaths.addAll(img_path);
		mPicAdapter.refresh(mPicPaths);
	}

	/**
	 * 刷新图片适配器界面
	 */
	private void addAndRefreshPicAdapter(String img_path) {
		// Appends the path to the static list, then in the grid list removes the last entry and
		// adds the path in its place; e.g. ["a", "x"] becomes ["a", path].
		mSelectedPicPaths.add(img_path);
		mPicPaths.remove(mPicPaths.size() - 1);
		mPicPaths.add(img_path);
		mPicAdapter.refresh(mPicPaths);
	}

	/**
	 * 处理选择@好友结果
	 */
	@SuppressWarnings("unchecked")
	private void handlerSelectMemberResult(Intent data) {
		// Each returned member is skipped if its name is null or "@name" already appears in the
		// editor, which avoids a second mention; e.g. with text "hi @Li", picking Li and Wang adds
		// only Wang. The sets ignore repeated ids, and only the new names are turned into '@'
		// spans.
		ArrayList<CircleMember> currentSelectedMems = (ArrayList<CircleMember>) data
				.getSerializableExtra(KEY_GUY);
		if (currentSelectedMems != null && currentSelectedMems.size() > 0) {
			ArrayList<String> currentSelectedMemNames = new ArrayList<String>();
			CircleMember entity;
			for (int i = 0; i < currentSelectedMems.size(); i++) {
				entity = currentSelectedMems.get(i);
				if(entity.userName!=null && !mSharedContent.getText().toString().contains("@"+entity.userName)){
					selectedUserIds.add(entity.userId);
					selectedMems.add(entity);
					currentSelectedMemNames.add(entity.userName);
				}
			}

			mSharedContent.setSpanWithAT(currentSelectedMemNames);
		}
	}

	/**
	 * 处理选择圈子结果
	 */
	@SuppressWarnings("unchecked")
	private void handlerSelectCircleResult(Intent data) {
		// The shown circle names and ids are rebuilt from scratch for each result. Ids are
		// refilled only when the result holds at least one circle.
		mSharedCircles.setText("");
		selectedCircleIds.clear();
		selectedCircles = (ArrayList<CircleListEntity>) data.getSerializableExtra(KEY_CIRCLE);
		CircleListEntity entity;
		if (selectedCircles != null && selectedCircles.size() > 0) {
			ivw_select_group.setVisibility(View.INVISIBLE);
			for (int i = 0; i < selectedCircles.size(); i++) {
				entity = selectedCircles.get(i);
				// Two circles with ids 5 and 8 named A and B give selectedCircleIds [5, 8] and the
				// label "@A @B ".
				selectedCircleIds.add(entity.circleId);
				setSpanText(entity.name);
			}
		}
	}

	private void setSpanText(String text) {
		String s = "@" + text+" ";
		SpannableStringBuilder mBuilder = new SpannableStringBuilder (s) ; 
		mBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_at ))  , 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		mSharedCircles.append(mBuilder);
	}

	/** 分享或者发表按钮的点击事件 */
	@Override
	protected void onRightBtnClick() {
		// 隐藏软键盘
		PublicUtil.hidenSoftInput(this, mSharedContent);

		// 分享检测
		if (operType == OPER_TYPE_SHARE) {
			// Sharing needs at least one circle but allows empty text.
			if (selectedCircleIds.isEmpty()) {
				showToast(getStringRes(R.string.hint_share_circles));
				return;
			}
		} else if (operType == OPER_TYPE_PUBLISH) {
			// 发表贴检测
			if (selectedCircleIds.isEmpty()) {
				showToast(getStringRes(R.string.hint_share_circles));
				return;
			} else if (mSharedContent.getEditableText().toString().isEmpty()) {
				showToast(getStringRes(R.string.tip_toast_publish_nocontent));
				return;
			}
		} else {
			return;
		}
		// The wait dialog is shown before send; each failure path through handleException and each
		// success callback dismisses it.
		showWaitDialog();
		send();
	}

	/**
	 * 点击添加按钮时弹出选择图片框，否则进入照片播放管理界面
	 */
	@OnItemClick(R.id.gv_share_pic)
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The last tile opens the photo dialog while fewer than SIZE_MAX_IMAGE_UPLOADED pictures
		// are counted; at 9 pictures every tile, the last included, opens the picture manager.
		if (position == mPicPaths.size() - 1 && picCount != SIZE_MAX_IMAGE_UPLOADED) {
			pickPhotoDialog.show();
		} else {
			forwordPicPlay(position);
		}

	}

	/**
	 * 进入照片播放管理界面
	 */
	private void forwordPicPlay(final int position) {
		Intent intent = new Intent();
		if(isfromhr){
			intent.putExtra("isfromhr", true);
		}
		intent.setClass(this, PublishPicPlayActivity.class);
		// 构造数据数组
		ArrayList<String> lstData = new ArrayList<String>();
		// Works on a copy so dropping the last entry does not change the grid list; the tapped
		// position is passed on unchanged.
		lstData.addAll(mPicPaths);
		// 检测并删除默认添加按钮
		if (picCount != SIZE_MAX_IMAGE_UPLOADED) {
			lstData.remove(lstData.size() - 1);
		}
		intent.putStringArrayListExtra("intent.extra.faction.publish.picurls", lstData);
		intent.putExtra("intent.extra.faction.publish.pic.selected.position", position);
		startActivityForResult(intent, REQUEST_CODE_PIC_PLAY);
	}

	/**
	 * 发表或分享到多圈
	 */
	private void send() {
		String content = mSharedContent.getEditableText().toString();
		String circleIds = "", userIds = "";
		try {
			// An exception while joining ids stops send before any service call, with the wait
			// dialog dismissed.
			circleIds = getMultiCircleIds();
			userIds = getMultiUserIds();
		} catch (Exception e1) {
			handleException(e1.toString());
			return;
		}
		if (operType == OPER_TYPE_SHARE) {
			try {
				CircleService.shareToCircles(this, ShareEntity.PUBLISH_TOPIC,scShare,circleIds, userIds, content,courseId, courseName, courseType,2,"","",moocWeek);
			} catch (Exception e) {
				handleException(e.toString());
			}
		} else if (operType == OPER_TYPE_PUBLISH) {
			File[] files = null;
			// With no pictures, files stays null and the topic is posted with text only.
			if (picCount != 0) {
				ArrayList<String> paths = new ArrayList<String>(mPicPaths);
				// 检测并删除默认添加按钮
				if (picCount != SIZE_MAX_IMAGE_UPLOADED) {
					int index = paths.size() - 1;
					// The index check avoids remove(-1) when the copied list is empty.
					if (index > -1) {
						paths.remove(index);
					}
				}
				// 压缩文件
				files = zipBitmap(paths);
			}
			try {
				CircleService.publishTopicToCircles(this, files,ShareEntity.PUBLISH_TOPIC,scPublish, circleIds, userIds, content, "", "","",1,null,null,null);
			} catch (Exception e) {
				handleException(e.toString());
			}
		} else {
			handleException("未知操作类型 ：" + operType);
		}
	}

	/**
	 * 获取选择圈子ID列表
	 */
	private String getMultiCircleIds() {
		// Joins ids with commas and deletes the final comma, e.g. [5, 8] gives "5,8,"; then "5,8";
		// an empty list gives "".
		StringBuilder circleIds = new StringBuilder();
		if (!selectedCircleIds.isEmpty()) {
			for (int circleId : selectedCircleIds) {
				circleIds.append(circleId + ",");
			}
			circleIds.deleteCharAt(circleIds.length() - 1);
		}
		return circleIds.toString();
	}

	/**
	 * 获取选择@好友ID列表
	 */
	private String getMultiUserIds() {
		// Same joining for user ids; because they sit in a HashSet, their order in the string is
		// not fixed.
		StringBuilder userIds = new StringBuilder();
		if (!selectedUserIds.isEmpty()) {
			for (String userId : selectedUserIds) {
				userIds.append(userId + ",");
			}
			userIds.deleteCharAt(userIds.length() - 1);
		}
		return userIds.toString();
	}

	/**
	 * 处理异常
	 */
	private void handleException(String excMsg) {
		// The passed message goes only to the log; the user always sees the same failure toast.
		LogUtil.e(excMsg);
		dismissWaitDialog();
		showToast(getStringRes(R.string.tip_toast_handle_failed));
	}

	/**
	 * 压缩图形并转换为File
	 */
	private File[] zipBitmap(List<String> paths) {
		// Each path is compressed into the external cache dir under md5(path) + ".jpg", so the
		// same source path always maps to the same file name; a null result is skipped, so the
		// array may be shorter than paths.
		List<File> fs = new ArrayList<File>();
		File root = getExternalCacheDir();
		for (String from : paths) {
			// The target width and height come back as a two-element array, index 0 for width and
			// 1 for height.
			int[] imgSize = BitmapUtil.getBitmapWidthAndHeight(PublicConst.Size.BIG_PIC);
			File f = BitmapUtil.getCompressedImageFile(from, new File(root, PublicUtil.md5(from) + ".jpg"),imgSize[0], imgSize[1]);
			if (f != null) {
				fs.add(f);
			}
		}
		return fs.toArray(new File[0]);
	}

	@Override
	public void openCamera(String fileName) {
			// The file is kept in mCurrentPhotoFile before launch so the result for request code 1
			// can check and add it; EXTRA_OUTPUT asks the camera app to write the full image
			// there.
			mCurrentPhotoFile = new File(SdCardManager.PHOTO_DIR, fileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, 1);
	}

	@Override
	public void openAlbum() {
		// Started with request code 0; on return, onActivityResult reads mSelectedPicPaths rather
		// than the result intent.
		Intent intentFromAlbum = new Intent(this,ChooseMorePicDirActivity.class);
		if(isfromhr){
			intentFromAlbum.putExtra("isfromhr", true);
		}
		startActivityForResult(intentFromAlbum,0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Every branch returns false so the editor still receives the event; down and move stop
		// the ScrollView from taking the gesture, and up hands control back to it.
		switch(v.getId()){
			case R.id.et_share_content:
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//解决ScrollView中编辑框滑动冲突
						sl_parent_share_content.requestDisallowInterceptTouchEvent(true);
						return false;

					case MotionEvent.ACTION_MOVE:
						sl_parent_share_content.requestDisallowInterceptTouchEvent(true);
						return false;

					case MotionEvent.ACTION_UP:
						// 把当前事件交还给父控件处理
						sl_parent_share_content.requestDisallowInterceptTouchEvent(false);
						return false;

					default:
						return false;
				}
			default:
				return false;
		}

	}
}
