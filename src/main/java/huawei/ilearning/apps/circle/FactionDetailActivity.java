/*
 * Shows one circle and runs every action on it. With no circle id it creates a new circle;
 * otherwise it loads one and offers join, open dynamics, invite accept/refuse, merge-edit, dismiss
 * or exit. onCreate reads the circle id, the pending audit count, the push type and an optional
 * invite entry from the intent. initData then either builds a blank FactionEntity or asks
 * FactionService for the circle, whose reply reaches callBackHandler and then fillData. The int
 * REQUEST_ACTION is the shared state: fillData, the menu and the callbacks set it, doAction
 * dispatches on it, and both callbacks read it to update the screen. A picked photo is cropped,
 * written to a file, and uploaded by saveFaction with the circle fields.
 */
package huawei.ilearning.apps.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.base.utils.SdCardManager;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.ResponseInfo;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.listener.PhotoPickListener;
import huawei.ilearning.apps.circle.service.FactionService;
import huawei.ilearning.apps.circle.service.entity.CircleListEntity;
import huawei.ilearning.apps.circle.service.entity.FactionEntity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.apps.circle.widget.BottomDialog;
import huawei.ilearning.apps.circle.widget.EditTextWithCodeNum;
import huawei.ilearning.apps.circle.widget.PickPhotoDialog;
import huawei.ilearning.utils.StringTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Acts as the PhotoPickListener that PickPhotoDialog calls back, and as the single click listener
 * that every clickable control in this screen is given.
 */
public class FactionDetailActivity extends BaseFragmentActivity implements PhotoPickListener,View.OnClickListener
{
    @ViewInject(R.id.tvw_faction_clang_value)
    private TextView tvw_faction_clang_value;
    
    @ViewInject(R.id.ivw_faction_clang_cn)
    private ImageView ivw_faction_clang_cn;
    
    @ViewInject(R.id.ivw_faction_clang_en)
    private ImageView ivw_faction_clang_en;
    
    @ViewInject(R.id.tvw_faction_label_value)
    private TextView tvw_faction_label_value;
    
    @ViewInject(R.id.ett_faction_label_value)
    private EditText ett_faction_label_value;
    
    @ViewInject(R.id.tvw_faction_admin_value)
    private TextView tvw_faction_admin_value;
    
    @ViewInject(R.id.tvw_faction_member_value)
    private TextView tvw_faction_member_value;
    
    @ViewInject(R.id.btn_faction_action)
    private Button btn_faction_action;
    
    @ViewInject(R.id.btn_refuse_invite)
    private Button btn_refuse_invite;
    
    @ViewInject(R.id.btn_accept_invite)
    private Button btn_accept_invite;
    
    @ViewInject(R.id.ivw_click_member_into)
    private ImageView ivw_click_member_into;
    
    @ViewInject(R.id.ivw_click_admin_into)
    private ImageView ivw_click_admin_into;
    
    @ViewInject(R.id.ivw_faction_photo)
    private AsyImageView ivw_faction_photo;
    
    /**
     * Only one of this pair and tvw_faction_power_off is visible at a time; in create mode they
     * form the public/private toggle handled in onClick.
     */
    @ViewInject(R.id.tvw_faction_power_on)
    private TextView tvw_faction_power_on;
    
    @ViewInject(R.id.tvw_faction_power_off)
    private TextView tvw_faction_power_off;
    
    @ViewInject(R.id.ett_faction_name_value)
    private EditText ett_faction_name_value;
    
    @ViewInject(R.id.tvw_faction_power_value)
    private TextView tvw_faction_power_value;
    
    @ViewInject(R.id.llt_member_value)
    private LinearLayout llt_member_value;
    
    @ViewInject(R.id.llt_admin_value)
    private LinearLayout llt_admin_value;
    
    @ViewInject(R.id.llt_faction_invite)
    private LinearLayout llt_faction_invite;
    
    /**
     * Editable description for the creator and the manager; everyone else sees
     * tvw_faction_description_value inside slv_faction_description instead.
     */
    @ViewInject(R.id.ett_faction_description_value)
    private EditTextWithCodeNum ett_faction_description_value;
    
    @ViewInject(R.id.tvw_faction_description_value)
    private TextView tvw_faction_description_value;
    
    @ViewInject(R.id.slv_faction_description)
    private ScrollView slv_faction_description;
    
    @ViewInject(R.id.slv_faction_label)
    private ScrollView slv_faction_label;
    
    /**
     * Reminder mark for pending audits, shown by fillData and hidden once the member list is
     * opened.
     */
    @ViewInject(R.id.ivw_auditing_remind)
    private ImageView ivw_auditing_remind;
    
    /**
     * Invite row, made visible only once the user manages or has joined the circle.
     */
    @ViewInject(R.id.llt_faction_invite_item)
    private LinearLayout llt_faction_invite_item;
    
    //当前按钮及回调对应的动作
    private int REQUEST_ACTION;
    
    //创建社群/发布社群
    private static final int REQUEST_ACTION_CREATE = 0x90002;
    
    //显示动态
    private static final int REQUEST_ACTION_SHOW = 0x90005;
    
    //加入社群，但不展示动态
    private static final int REQUEST_ACTION_JOIN = 0x90001;
    
    //同意/拒绝社群邀请
    private static final int REQUEST_ACTION_INVITE_OPERATE = 0x90004;
    
    //合并
    private static final int REQUEST_ACTION_MERGE = 0x90003;
    
    //拍照/相册
    private PickPhotoDialog dialog;
    
    /**
     * Request codes of the member screens: the fragment activity takes only the lower 16 bits.
     */
    private static final int REQUEST_CODE_CHOOSE_MEMBER = 0x9005;
    
    /**
     * onActivityResult adds the returned invite count to the local member count under this code,
     * and only for public circles.
     */
    private static final int REQUEST_CODE_INVITE_MEMBER = 0x9006;
    
    /**
     * Set to this in onCreate; doAction starts the dynamics screen through it.
     */
    Context mContext;
    
    // 需要编辑的社群对象
    private FactionEntity faction;
    
    /**
     * Invite entry passed in the intent. When present, its circleId replaces the id extra and
     * fillData shows the invite controls; it is null for a plain open.
     */
    private CircleListEntity factionMsg;
    
    //管理员有待审核的人数
    private int waitAuditingCount;
    
    //社群Id,创建社群该值为0
    private int factionId;
    
    // 是否是同意社群邀请
    private int operType;
    
    /**
     * Push message type from the intent; MSG_TYPE_FACTION_08 shows the auditing reminder just as a
     * positive waitAuditingCount does.
     */
    private String pushMsgType;
    
    /**
     * Manager name loaded by fillData or picked in the member screen; saveFaction assigns it to
     * faction.managerCN and then sets that field again from the current user or the admin row.
     */
    String changeManagerName;
    
    /**
     * Account name of the session user, compared with faction.managerCN to choose between the
     * manager and the member layouts and menu entries.
     */
    private String currentUserName;
    
    /**
     * Cropped photo written by onActivityResult and passed to FactionService.saveFaction;
     * fileCallback deletes it and sets it to null once a response has been parsed.
     */
    private File mFile;
    
    /**
     * Cropped bitmap shown in the photo view, recycled in onDestroy.
     */
    private Bitmap photo;
    
    /**
     * Target file of the camera capture; the result for request code 1 crops it.
     */
    private File mCurrentPhotoFile;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The user name is read before anything else because initData and fillData compare it with
        // the circle manager.
        currentUserName = Session.getSession().getUserInfo().getW3HuaweiAccount();
        mContext = this;
        Intent intent = getIntent();
        // An id of 0 means create mode; initData branches on it.
        factionId = intent.getIntExtra("intent.extra.faction.id", 0);
        waitAuditingCount = intent.getIntExtra("intent.extra.faction.auditing.num", 0);
        pushMsgType = intent.getStringExtra("push_msg_type");
        factionMsg = (CircleListEntity)getIntent().getSerializableExtra("intent.extra.faction");
        if (null != factionMsg)
        {
            // An invite entry carries its own circle id, which takes precedence over the plain id
            // extra.
            factionId = factionMsg.circleId;
        }
        
        setContentView(R.layout.faction_detail);
        // This activity is passed as the PhotoPickListener, so the dialog's choices come back
        // through openCamera or openAlbum.
        dialog = new PickPhotoDialog(this, this);
        FactionService.isTest = false;
    }
    
    /**
     * In create mode (factionId 0) it builds a blank circle managed by the current user, public
     * (isPublic 1) and Chinese (clang 0), wires the editing controls and sets
     * REQUEST_ACTION_CREATE. Otherwise it clears the hints and requests the circle, leaving
     * faction null until the reply arrives.
     */
    @Override
    public void initData()
    {
        super.initData();
        openHeaderLeftBtn();
        ivw_faction_photo.setDefaultImage(R.drawable.default_circle);
        llt_faction_invite.setOnClickListener(this);
        if (factionId == 0)
        {
            setTitle(getString(R.string.l_create_faction));
            faction = new FactionEntity();
            faction.managerCN = currentUserName;
            faction.isPublic = 1;
            faction.clang = 0;
            tvw_faction_admin_value.setText(currentUserName);
            btn_faction_action.setText(getString(R.string.l_create_faction));
            btn_faction_action.setVisibility(View.VISIBLE);
            // A new circle shows 0 members until it is saved; fileCallback then shows 1.
            tvw_faction_member_value.setText("0" + getString(R.string.l_person));
            ett_faction_label_value.setVisibility(View.VISIBLE);
            ivw_faction_clang_cn.setVisibility(View.VISIBLE);
            tvw_faction_power_on.setVisibility(View.VISIBLE);
            tvw_faction_power_on.setOnClickListener(this);
            tvw_faction_power_off.setOnClickListener(this);
            // Language index 0 gets smaller text on the two public/private labels.
            if (LanguageInfo.CURRENT_LANGUAGE_INDEX == 0)
            {
                tvw_faction_power_off.setTextSize(8f);
                tvw_faction_power_on.setTextSize(8f);
            }
            tvw_faction_power_value.setText(getString(R.string.l_publish));
            btn_faction_action.setOnClickListener(this);
            ivw_faction_photo.setOnClickListener(this);
            ivw_faction_clang_cn.setOnClickListener(this);
            ivw_faction_clang_en.setOnClickListener(this);
            tvw_faction_clang_value.setText(getString(R.string.l_chinese));
            REQUEST_ACTION = REQUEST_ACTION_CREATE;
        }
        else
        {
            // In view mode the hints are cleared, and fillData writes the real values once the
            // circle has loaded.
            ett_faction_description_value.setHint("");
            ett_faction_name_value.setHint("");
            ett_faction_label_value.setHint("");
            tvw_faction_admin_value.setHint("");
            tvw_faction_member_value.setHint("");
            FactionService.isTest = false;
            // faction is still null here, which is what sends the reply to the load branch of
            // callBackHandler.
            FactionService.getFaction(this, callBackHandler, factionId);
        }
        ett_faction_description_value.setSelected(false);
    }
    
    //获取社群、申请加入、退出、解散、处理邀请回调
    EntityCallbackHandler callBackHandler = new EntityCallbackHandler()
    {
        // The handler is shared by the load, join, exit, dismiss and invite requests. The branch
        // is chosen from REQUEST_ACTION and the circle's state, not from the request itself, so
        // the order of the tests matters. For example, with REQUEST_ACTION_SHOW and faction.status
        // 1, a flag of 1 is treated as a successful exit or dismiss and the screen closes.
        @Override
        public void onComplete(ResultEntity re)
        {
            //申请加入
            if (REQUEST_ACTION == REQUEST_ACTION_JOIN && re.flag == 1)
            {
                // A public circle the user has not joined (isPublic 1, status 0) is joined at once
                // and becomes status 1. A private one (isPublic 0) moves to status 2 and awaits
                // audit.
                if (faction.isPublic == 1 && faction.status == 0)
                {
                    
                    faction.status = 1;
                    // Switching to SHOW makes the same button open the dynamics screen on its next
                    // click.
                    REQUEST_ACTION = REQUEST_ACTION_SHOW;
                    faction.memberCount++;
                    tvw_faction_member_value.setText(faction.memberCount + getString(R.string.l_person));
                    showToast(getString(R.string.l_join_success));
                    CirclePublicConst.has_circle = 1;
                    Intent intent = new Intent();
                    intent.putExtra("intentOK", "intentOK");
                    // RESULT_OK with the intentOK extra is returned to the caller when this screen
                    // finishes after a join.
                    FactionDetailActivity.this.setResult(RESULT_OK, intent);
                    btn_faction_action.setText(getString(R.string.l_show_dynamic));
                    btn_faction_action.setOnClickListener(FactionDetailActivity.this);
                    llt_faction_invite_item.setVisibility(View.VISIBLE);
                    openHeaderRightBtn(R.drawable.bt_menu);
                }
                else if (faction.status == 0 && faction.isPublic == 0)
                {
                    faction.status = 2;
                    showToast(getString(R.string.l_wait_auditing));
                    btn_faction_action.setText(getString(R.string.l_wait_auditing));
                    btn_faction_action.setBackgroundResource(R.drawable.img_invite_result_bg);
                    // The button is disabled while the join request awaits audit.
                    btn_faction_action.setClickable(false);
                }
            }
            else if (REQUEST_ACTION == REQUEST_ACTION_SHOW && faction.status == 1 && re.flag == 1)
            {
                // Exit and dismiss both end here; the list screen is flagged to reload "my
                // circles" before this screen closes.
                showToast(getString(R.string.l_operation_success));
                CircleListActivity.isRefreshMyList = true;
                finish();
                
            }
            else if (REQUEST_ACTION == REQUEST_ACTION_INVITE_OPERATE && re.flag == 1)
            {
                // 管理员同意社群邀请或者普通社群同意社群邀请
                if (operType == 1 && (faction.isPublic == 1 || factionMsg.isAdminInvite == 1))
                {
                    showToast(getString(R.string.l_join_success));
                    CirclePublicConst.has_circle = 1;
                    finish();
                }
                else if (operType == 1 && faction.isPublic == 0 && factionMsg.isAdminInvite == 0)
                {
                    showToast(getString(R.string.l_wait_auditing));
                    finish();
                }
                else if (operType == 0)// 对于同意或者拒绝动作都是同一接口，通过operType区分
                {
                    showToast(getString(R.string.l_refused));
                    finish();
                }
            }
            else if (faction == null && re.flag == 1)
            {
                try
                {
                    // On the initial load, REQUEST_ACTION is still its default 0, which matches
                    // none of the action constants, so this takes the first circle in the reply
                    // list. An empty or unparsable list leaves faction null; the exception is only
                    // printed and fillData is skipped.
                    faction = re.getList(FactionEntity.class).get(0);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (null != faction)
                {
                    fillData();
                }
            }
            else
            {
                // Any reply that none of the branches above handles, including a flag other than
                // 1, shows the failure toast.
                showToast(getString(R.string.l_operate_failed));
            }
            // The wait dialog is dismissed on every path of this handler.
            dismissWaitDialog();
        }
    };
    
    /**
     * Receives the raw string reply of FactionService.saveFaction for both creation and merge;
     * onStart and onLoading only log the upload progress.
     */
    StringCallbackListener fileCallback = new StringCallbackListener()
    {
        @Override
        public void onStart()
        {
            LogUtils.d("fileCallback upload onStart");
            
        }
        
        @Override
        public void onLoading(long total, long current, boolean isUploading)
        {
            LogUtils.d("fileCallback onLoading total=" + total + ",current=" + current + ",isUploading=" + isUploading);
            
        }
        
        @Override
        public void onFailure(HttpException error, String msg)
        {
            // A transport failure only closes the wait dialog; REQUEST_ACTION and the temporary
            // photo file are left as they were.
            dismissWaitDialog();
            LogUtils.e(msg, error);
            
        }
        
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo)
        {
            LogUtils.d("fileCallback upload onSuccess:" + responseInfo.result);
            try
            {
                // The listener gets the body as a string, so it is parsed here into a ResultEntity
                // before the flag is checked.
                ResultEntity re = JSONUtils.parseObject(responseInfo.result, ResultEntity.class);
                List<FactionEntity> requestList = re.getList(FactionEntity.class);
                if (re.flag == 1 && requestList != null)
                {
                	// Only the first returned entity is read, for its id. On creation this
                	// replaces the -1 that saveFaction sent.
                	faction.circleId = requestList.get(0).circleId; //新增时后台会返回新生成的id
                	// A saved circle gets the header menu for merge, dismiss or exit.
                	openHeaderRightBtn(R.drawable.bt_menu);
                    
                    //创建成功
                    if (REQUEST_ACTION == REQUEST_ACTION_CREATE)
                    {
                        
                        showToast(getString(R.string.l_create_success));
                        llt_faction_invite_item.setVisibility(View.VISIBLE);
                        setTitle(faction.name);
                        // The creator is the only member right after creation.
                        tvw_faction_member_value.setText("1" + getString(R.string.l_person));
                        ivw_click_member_into.setVisibility(View.VISIBLE);
                        tvw_faction_admin_value.setText(faction.managerCN);
                        ivw_click_admin_into.setVisibility(View.VISIBLE);
                        ett_faction_label_value.setText(faction.tag);
                        btn_faction_action.setText(getString(R.string.l_show_dynamic));
                        tvw_faction_power_on.setVisibility(View.GONE);
                        tvw_faction_power_off.setVisibility(View.GONE);
                        tvw_faction_power_value.setVisibility(View.VISIBLE);
                        // The admin and member rows are made clickable here because they open
                        // screens that need the saved circle.
                        llt_admin_value.setOnClickListener(FactionDetailActivity.this);
                        
                        llt_member_value.setOnClickListener(FactionDetailActivity.this);
                    }
                    // 修改普通群
                    else if (REQUEST_ACTION == REQUEST_ACTION_MERGE)
                    {
                        showToast(getString(R.string.l_merge_success));
                        setTitle(faction.name);
                        ett_faction_label_value.setText(faction.tag);
                        // If the admin row named another user, the current user is no longer the
                        // manager. The screen then switches to the read-only member layout and
                        // marks the user as joined (status 1).
                        if (!currentUserName.equals(faction.managerCN))
                        {
                            faction.status = 1;
                            tvw_faction_admin_value.setText(faction.managerCN);
                            ivw_click_admin_into.setVisibility(View.GONE);
                            tvw_faction_description_value.setText(faction.note);
                            ett_faction_description_value.setVisibility(View.GONE);
                            slv_faction_description.setVisibility(View.VISIBLE);
                            ett_faction_label_value.setVisibility(View.GONE);
                            tvw_faction_label_value.setText(faction.tag);
                            slv_faction_label.setVisibility(View.VISIBLE);
                            ivw_faction_clang_cn.setVisibility(View.GONE);
                            ivw_faction_clang_en.setVisibility(View.GONE);
                            tvw_faction_clang_value.setVisibility(View.VISIBLE);
                            ett_faction_name_value.setEnabled(false);
                            btn_faction_action.setText(getString(R.string.l_show_dynamic));
                            ivw_faction_photo.setClickable(false);
                            llt_admin_value.setClickable(false);
                        }
                    }
                    // Both successful paths end in SHOW, so the main button then opens the
                    // dynamics screen.
                    REQUEST_ACTION = REQUEST_ACTION_SHOW;
                }
                else
                {
                    showToast(getString(R.string.l_operate_failed));
                    // A failed merge puts the current user back as manager, both in the circle and
                    // in the admin row.
                    if (REQUEST_ACTION == REQUEST_ACTION_MERGE)
                    {
                        REQUEST_ACTION = REQUEST_ACTION_SHOW;
                        faction.managerCN = currentUserName;
                        tvw_faction_admin_value.setText(faction.managerCN);
                    }
                }
                // Removing the file and clearing the field means a later save without a new photo
                // passes a null file.
                if(mFile != null && mFile.exists())
                {
                	PublicUtil.deleteFile(mFile);
                	mFile = null;
                }
                dismissWaitDialog();
            }
            catch (Exception e)
            {
                // A parse error is also reported as a failure; in that case the photo file is
                // kept.
                showToast(getString(R.string.l_operate_failed));
                dismissWaitDialog();
            }
        }
    };
    
    /**
     * Only RESULT_OK results are handled. Codes 0, 1 and 2 form the photo chain: an album pick (0)
     * or a camera capture (1) both go to startPhotoZoom, and its crop returns under code 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            // REQUEST_CODE_CHOOSE_MEMBER is used for the admin and invite member screens. An
            // empty manager name leaves the display unchanged.
            case REQUEST_CODE_CHOOSE_MEMBER:
                String manager = data.getStringExtra("intent.extra.faction.manager.name");
                if (!StringUtils.isEmptyOrNull(manager))
                {
                    tvw_faction_admin_value.setText(manager);
                    changeManagerName = manager;
                }
                break;
            // The member count only grows locally for public circles, where invitees join
            // without audit.
            case REQUEST_CODE_INVITE_MEMBER:
                int inviteNum = data.getIntExtra("intent.extra.faction.invite.num", 0);
                if (faction.isPublic == 1)
                {
                    faction.memberCount = faction.memberCount + inviteNum;
                    tvw_faction_member_value.setText(faction.memberCount + getString(R.string.l_person));
                }
                break;
            case 1://拍照获取的图片
            	// The camera wrote to the file given in EXTRA_OUTPUT, so that file's URI is
            	// cropped rather than anything in the result intent.
            	startPhotoZoom(Uri.fromFile(mCurrentPhotoFile), 150);
            	break;
            case 0:
            	// The album returns the URI of the picked image in the result data.
            	startPhotoZoom(data.getData(), 150);
            	break;
            case 2:
            	
				// 保存
				photo = data.getExtras().getParcelable("data");
				// The crop returns the bitmap in the data extra because startPhotoZoom asked for
				// return-data.
				this.ivw_faction_photo.setImageBitmap(photo);
				byte[] bmArray = BitmapUtil.compressImage(photo);
				// Fixed name under the external Download folder, so each new crop overwrites the
				// previous file.
				mFile = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "Download" + File.separator + "cc_tree.png");

				// The stream is closed in finally whether or not the write succeeds; a write error
				// is only printed.
				BufferedOutputStream out = null;
				try {
					out = new BufferedOutputStream(new FileOutputStream(mFile));
					out.write(bmArray);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
							
						}
					}
				}
            }
        }
    }
    
    /**
     * 动作点击监听
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        // Listeners are attached selectively by initData, fillData and the callbacks, so each case
        // is reached only in the mode that wired its control.
        switch (v.getId())
        {
        case R.id.ivw_faction_photo:
            dialog.show();
            break;
        // The two labels act as one toggle: clicking the visible label hides it, shows the other,
        // and flips faction.isPublic (on gives 0, private; off gives 1, public).
        case R.id.tvw_faction_power_on:
            tvw_faction_power_on.setVisibility(View.GONE);
            tvw_faction_power_off.setVisibility(View.VISIBLE);
            tvw_faction_power_value.setText(getString(R.string.l_private));
            faction.isPublic = 0;
            break;
        case R.id.tvw_faction_power_off:
            tvw_faction_power_on.setVisibility(View.VISIBLE);
            tvw_faction_power_off.setVisibility(View.GONE);
            tvw_faction_power_value.setText(getString(R.string.l_publish));
            faction.isPublic = 1;
            break;
        // The same pattern applies to language: clicking the Chinese icon sets clang 1 (English),
        // and clicking the English icon sets clang 0.
        case R.id.ivw_faction_clang_cn:
            ivw_faction_clang_cn.setVisibility(View.GONE);
            ivw_faction_clang_en.setVisibility(View.VISIBLE);
            tvw_faction_clang_value.setText(getString(R.string.l_english));
            faction.clang = 1;
            break;
        case R.id.ivw_faction_clang_en:
            ivw_faction_clang_cn.setVisibility(View.VISIBLE);
            ivw_faction_clang_en.setVisibility(View.GONE);
            tvw_faction_clang_value.setText(getString(R.string.l_chinese));
            faction.clang = 0;
            break;
        case R.id.llt_admin_value:
            if (null != faction)
            {
                Intent intent = new Intent();
                intent.putExtra("intent.extra.faction", faction);
                // Action param 1 opens the member screen; the manager name it returns is read
                // under REQUEST_CODE_CHOOSE_MEMBER.
                intent.putExtra("intent.extra.faction.member.action.param", 1);
                intent.setClass(FactionDetailActivity.this, CircleMemberActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_MEMBER);
            }
            break;
        case R.id.llt_member_value:
            if (null != faction)
            {
                Intent intent = new Intent();
                intent.putExtra("intent.extra.faction", faction);
                // Param 2 opens the member list without waiting for a result.
                intent.putExtra("intent.extra.faction.member.action.param", 2);
                intent.setClass(FactionDetailActivity.this, CircleMemberActivity.class);
                FactionDetailActivity.this.startActivity(intent);
                // Opening the member list hides the auditing reminder. If audits were pending, by
                // count or by push type, it flags the circle list to reload them.
                ivw_auditing_remind.setVisibility(View.GONE);
                if (waitAuditingCount > 0 || PushMesUtil.MSG_TYPE_FACTION_08.equals(pushMsgType))
                {
                    CircleListActivity.isRefreshAuditing = true;
                }
            }
            break;
        case R.id.llt_faction_invite:
            if (null != faction)
            {
                Intent intent = new Intent();
                intent.putExtra("intent.extra.faction", faction);
                intent.putExtra("intent.extra.faction.member.action.param", 3);
                intent.setClass(FactionDetailActivity.this, CircleMemberActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_MEMBER);
            }
            break;
        case R.id.btn_faction_action:
            doAction();
            break;
        case R.id.btn_accept_invite:
            // operType is set before doAction because handleInvite sends it and callBackHandler
            // branches on it.
            operType = 1;
            doAction();
            break;
        case R.id.btn_refuse_invite:
            operType = 0;
            doAction();
            break;
        default:
            break;
        }
        
    }
    
    /**
     * The capture writes its image into mCurrentPhotoFile under SdCardManager.PHOTO_DIR through
     * EXTRA_OUTPUT, and the result comes back under request code 1.
     */
    @Override
    public void openCamera(String fileName)
    {
    	mCurrentPhotoFile = new File(SdCardManager.PHOTO_DIR, fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		Uri photoUri = Uri.fromFile(mCurrentPhotoFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, 1);
    }
    
    /**
     * ACTION_PICK on external images returns the chosen image's URI under request code 0.
     */
    @Override
    public void openAlbum()
    {
    	Intent intentFromAlbum = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intentFromAlbum, 0);
    }
    
    /**
     * The header menu is opened only by fillData, a successful join or a successful save. The
     * manager gets merge on button two and dismiss on button one; others get only exit on button
     * one.
     */
    @Override
    protected void onRightBtnClick()
    {
        super.onRightBtnClick();
        BottomDialog bottomDialog = new BottomDialog(this);
        if (currentUserName.equals(faction.managerCN))
        {
            bottomDialog.setTxtTwoText(getString(R.string.l_merge));
            bottomDialog.setTxtOneText(getString(R.string.l_dismiss));
            bottomDialog.setTxtOneColorId(com.huawei.it.university.R.color.red);
        }
        else
        {
            bottomDialog.setTxtOneText(getString(R.string.l_exit));
            bottomDialog.setTxtOneColorId(com.huawei.it.university.R.color.red);
        }
        
        bottomDialog.show();
        bottomDialog.onBtnTwoListener(new BottomDialog.OnBtnClickListener()
        {
            @Override
            public void onClick()
            {
                // Merge reuses saveFaction with the current field values, including any manager
                // picked earlier in the admin row.
                REQUEST_ACTION = REQUEST_ACTION_MERGE;
                saveFaction();
            }
        });
        bottomDialog.onBtnOneListener(new BottomDialog.OnBtnClickListener()
        {
            @Override
            public void onClick()
            {
                CustomDialog customDialog = new CustomDialog();
                customDialog.setMessage(
                    currentUserName.equals(faction.managerCN) ? getString(R.string.l_if_dismiss_faction)
                        : getString(R.string.l_if_exit_faction))
                    .setNeutralText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
                    .setPositiveText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX])
                    .onPositiveListener(new CustomDialog.OnCustomListener()
                    {
                        @Override
                        public void onClick()
                        {
                            showWaitDialog();
                            // The manager dismisses the circle; anyone else sends joinFaction with
                            // type 2, the exit request. Both replies go to callBackHandler.
                            if (currentUserName.equals(faction.managerCN))
                            {
                                FactionService.dismissFaction(FactionDetailActivity.this,
                                    callBackHandler,
                                    faction.circleId);
                            }
                            else
                            {
                                FactionService.joinFaction(FactionDetailActivity.this,
                                    callBackHandler,
                                    faction.circleId,
                                    faction.isPublic,
                                    2,
                                    null,
                                    null,
                                    null);
                            }
                            
                            // The list flags are raised as soon as the request is sent, before its
                            // reply arrives.
                            CircleListActivity.isRefreshExit = true;
                            CircleListActivity.isRefreshMyList = true;
                            CircleListActivity.isRefreshAllList = true;
                        }
                    })
                    .show(getSupportFragmentManager(), "");
            }
        });
        
    }
    
	/**
	 * Starts the crop action on the image for a square (1:1) crop scaled to size by size pixels,
	 * 150 from both callers. The bitmap comes back in the result under request code 2.
	 */
	public void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例，这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
    
    /**
     * 页面赋值
     */
    private void fillData()
    {

    	// Sets the common fields, then picks one of three layouts. Manager editing applies when
    	// the current user is the manager and no invite entry was given. Invite handling applies
    	// when factionMsg is present. Otherwise the member or visitor view is keyed on
    	// faction.status: 0 not joined, 1 joined, 2 awaiting audit.
    	ett_faction_description_value.setText(faction.note);
        tvw_faction_description_value.setText(faction.note);
        ett_faction_name_value.setText(faction.name);
        tvw_faction_admin_value.setText(faction.managerCN);
        changeManagerName = faction.managerCN;
        tvw_faction_member_value.setText(faction.memberCount + getString(R.string.l_person));
        ivw_click_member_into.setVisibility(View.VISIBLE);
        // The numeric image id is turned into a string key for loadCircleImage.
        ivw_faction_photo.loadCircleImage("" + faction.imageId);
        llt_member_value.setOnClickListener(this);
        setTitle(faction.name);
        if (faction.isPublic == 0)
        {
            tvw_faction_power_value.setText(getString(R.string.l_private));
        }
        else
        {
            tvw_faction_power_value.setText(getString(R.string.l_publish));
        }
        tvw_faction_power_value.setVisibility(View.VISIBLE);
        if (waitAuditingCount > 0 || PushMesUtil.MSG_TYPE_FACTION_08.equals(pushMsgType))
        {
            ivw_auditing_remind.setVisibility(View.VISIBLE);
        }
        // A manager who arrives through an invite entry still gets the read-only layout, because
        // the invite entry is checked as well.
        if (currentUserName.equals(faction.managerCN) && null == factionMsg)
        {
            if (faction.clang == 1)
            {
                ivw_faction_clang_cn.setVisibility(View.GONE);
                ivw_faction_clang_en.setVisibility(View.VISIBLE);
                tvw_faction_clang_value.setText(getString(R.string.l_english));
            }
            else
            {
                ivw_faction_clang_en.setVisibility(View.GONE);
                ivw_faction_clang_cn.setVisibility(View.VISIBLE);
                tvw_faction_clang_value.setText(getString(R.string.l_chinese));
            }
            REQUEST_ACTION = REQUEST_ACTION_SHOW;
            ett_faction_label_value.setText(faction.tag);
            ett_faction_label_value.setVisibility(View.VISIBLE);
            btn_faction_action.setVisibility(View.VISIBLE);
            ivw_click_admin_into.setVisibility(View.VISIBLE);
            openHeaderRightBtn(R.drawable.bt_menu);
            btn_faction_action.setText(getString(R.string.l_show_dynamic));
            llt_admin_value.setOnClickListener(this);
            btn_faction_action.setOnClickListener(this);
            ivw_faction_photo.setOnClickListener(this);
            ivw_faction_clang_cn.setOnClickListener(this);
            ivw_faction_clang_en.setOnClickListener(this);
            llt_faction_invite_item.setVisibility(View.VISIBLE);
        }
        else
        {
            if (faction.clang == 1)
            {
                tvw_faction_clang_value.setText(getString(R.string.l_english));
            }
            else
            {
                tvw_faction_clang_value.setText(getString(R.string.l_chinese));
            }
            tvw_faction_clang_value.setVisibility(View.VISIBLE);
            ett_faction_description_value.setVisibility(View.GONE);
            slv_faction_description.setVisibility(View.VISIBLE);
            ett_faction_name_value.setEnabled(false);
            tvw_faction_label_value.setText(faction.tag);
            slv_faction_label.setVisibility(View.VISIBLE);
            // inviteStatus 1 or 2 (accepted) and -1 (refused) show a result button with no click
            // listener. Only 0, pending, shows the accept and refuse buttons.
            if (null != factionMsg)
            {
                //待处理邀请
                REQUEST_ACTION = REQUEST_ACTION_INVITE_OPERATE;
                if (factionMsg.inviteStatus == 1 || factionMsg.inviteStatus == 2)//是否同意或者自动同意
                {
                    btn_faction_action.setText(getString(R.string.l_agreed_invite));
                    btn_faction_action.setBackgroundResource(R.drawable.img_invite_result_bg);
                    btn_faction_action.setVisibility(View.VISIBLE);
                }
                else if (factionMsg.inviteStatus == -1)
                {
                    btn_faction_action.setText(getString(R.string.l_refused_invite));
                    btn_faction_action.setBackgroundResource(R.drawable.img_invite_result_bg);
                    btn_faction_action.setVisibility(View.VISIBLE);
                }
                else if (factionMsg.inviteStatus == 0)
                {
                    btn_accept_invite.setVisibility(View.VISIBLE);
                    btn_refuse_invite.setVisibility(View.VISIBLE);
                    btn_accept_invite.setOnClickListener(this);
                    btn_refuse_invite.setOnClickListener(this);
                }
            }
            else
            {
                btn_faction_action.setVisibility(View.VISIBLE);
                // Status 0 offers join, 1 offers the dynamics screen and the invite row, and 2
                // shows a disabled waiting button.
                if (faction.status == 0)
                {
                    REQUEST_ACTION = REQUEST_ACTION_JOIN;
                    btn_faction_action.setText(getString(R.string.l_join_faction));
                    btn_faction_action.setOnClickListener(this);
                }
                else if (faction.status == 1)
                {
                    REQUEST_ACTION = REQUEST_ACTION_SHOW;
                    btn_faction_action.setText(getString(R.string.l_show_dynamic));
                    btn_faction_action.setOnClickListener(this);
                    llt_faction_invite_item.setVisibility(View.VISIBLE);
                    openHeaderRightBtn(R.drawable.bt_menu);
                }
                else if (faction.status == 2)
                {
                    REQUEST_ACTION = REQUEST_ACTION_JOIN;
                    btn_faction_action.setText(getString(R.string.l_wait_auditing));
                    btn_faction_action.setBackgroundResource(R.drawable.img_invite_result_bg);
                    btn_faction_action.setClickable(false);
                }
            }
        }
    }
    
    /**
     * 处理邀请、加入社群、显示动态、创建社群
     */
    private void doAction()
    {
        // Runs the main button according to REQUEST_ACTION. The invite path sends every id from
        // the invite entry along with operType.
        if (REQUEST_ACTION == REQUEST_ACTION_INVITE_OPERATE)
        {
            showWaitDialog();
            FactionService.handleInvite(this,
                callBackHandler,
                factionMsg.circleId,
                factionMsg.circleMemberId,
                factionMsg.userId,
                factionMsg.circleInviteId,
                factionMsg.isAdminInvite,
                operType,
                1);
        }
        else if (REQUEST_ACTION == REQUEST_ACTION_JOIN)
        {
            // Only status 0 sends a request; with status 2, awaiting audit, the click does
            // nothing. Type 0 in joinFaction is the join request, as 2 is the exit in
            // onRightBtnClick.
            if (faction.status == 0)//0：申请加入社群
            {
                showWaitDialog();
                FactionService.joinFaction(this,
                    callBackHandler,
                    faction.circleId,
                    faction.isPublic,
                    0,
                    null,
                    null,
                    null);
                
            }
        }
        else if (REQUEST_ACTION == REQUEST_ACTION_SHOW)
        {
            // The dynamics screen receives the circle id and name.
            Intent intent = new Intent(mContext, SFactionDynamicActivity.class);
            intent.putExtra("intent.extra.faction.id", faction.circleId);
            intent.putExtra("intent.extra.faction.name", faction.name);
            mContext.startActivity(intent);
        }
        else if (REQUEST_ACTION == REQUEST_ACTION_CREATE)
        {
            saveFaction();
        }
        // The list refresh flags are raised after every action, even after just opening the
        // dynamics screen.
        CircleListActivity.isRefreshMyList = true;
        CircleListActivity.isRefreshAllList = true;
        CircleListActivity.isRefreshInviteList = true;
    }
    
    /**
     * 保存社群
     */
    private void saveFaction()
    {
            //判断输入信息是否正确
            String description = ett_faction_description_value.getText().toString().trim();
            // The description is checked before the name, so with both empty only the note message
            // shows. The tags must then pass validateTag; a null result means a message was
            // already shown and nothing is sent.
            String name = ett_faction_name_value.getText().toString().trim();
            if ("".equals(description))
            {
                showToast(getString(R.string.l_note_necessary));
            }
            else if ("".equals(name))
            {
                showToast(getString(R.string.l_name_necessary));
            }
            else
            {
                String label = ett_faction_label_value.getText().toString();
                String tag = validateTag(label);
                if (tag != null)
                {
                    // The saved circle is marked as joined (status 1) locally before the request
                    // goes out.
                    faction.status = 1;
                    faction.tag = tag;
                    faction.note = description;
                    faction.name = name;
                    faction.managerCN = changeManagerName;
                    if (REQUEST_ACTION == REQUEST_ACTION_CREATE)
                    {
                        faction.memberCount = 1;
                        // A new circle is sent with id -1 and one member, the current user;
                        // fileCallback stores the id the server returns.
                        faction.circleId = -1;
                        faction.managerCN = currentUserName;
                    }
                    else
                    {
                        // For a merge, the manager comes from the admin row, which
                        // onActivityResult may have changed.
                        faction.managerCN = tvw_faction_admin_value.getText().toString().trim();
                    }
                    showWaitDialog();
                    // mFile is null unless a photo was cropped since the last upload reply; the
                    // reply arrives in fileCallback.
                    FactionService.saveFaction(FactionDetailActivity.this,
                            fileCallback,
                            faction.circleId,
                            faction.name,
                            faction.note,
                            faction.tag,
                            faction.isPublic,
                            faction.managerCN,
                            faction.memberCount,
                            faction.clang,
                            mFile);
                    CircleListActivity.isRefreshMyList = true;
                    CircleListActivity.isRefreshAllList = true;
                }
            }
    }
    
    /**
     * Returns the cleaned, comma-joined tags, or null after a toast when a tag counts more than 10
     * by StringTools.getWordCount or there are more than 8 tags. Full-width commas become ASCII
     * commas first. Example: " a ，b,, c " trims and converts to "a ,b,, c", splits into "a ", "b",
     * "", " c", skips the empty part, and gives "a,b,c" with tagNum 3.
     */
    private String validateTag(String label)
    {
        String tag = null;
        label = label.trim();
        label = label.replace("，", ",");
        
        //包含逗号，说明是有多个标签的
        if (label.contains(","))
        {
            String[] tags = label.split(",");
            String temp = "";
            int tagNum = 0;
            for (String tag1 : tags)
            {
                tag1 = tag1.trim();
                if ("".equals(tag1))
                {
                    continue;
                }
                else
                {
                    int wordNum = StringTools.getWordCount(tag1);
                    if (wordNum > 10)// 字数不能大于10个字
                    {
                        showToast(getString(R.string.l_single_tag_tip));
                        return tag;
                    }
                    else
                    {
                        temp += tag1 + ",";
                        tagNum++;
                    }
                }
            }
            // Drops the trailing comma; when every part was empty, temp stays empty and so does
            // the result.
            if (temp.length() > 1)
            {
                temp = temp.substring(0, temp.lastIndexOf(","));
            }
            
            //最多设置8个标签
            if (tagNum > 8)
            {
                showToast(getString(R.string.l_tag_tip));
                return tag;
            }
            tag = temp;
        }
        else
        {
            // Without a comma the whole label is one tag and only its length is checked.
            int wordNum = StringTools.getWordCount(label);
            if (wordNum > 10)
            {
                showToast(getString(R.string.l_single_tag_tip));
                return tag;
            }
            else
            {
                tag = label;
            }
        }
        return tag;
    }
    
    @Override
    protected void onDestroy()
    {
        // The bitmap is recycled after super.onDestroy has run.
        super.onDestroy();
        if(photo != null)
        	photo.recycle();
    }
}
