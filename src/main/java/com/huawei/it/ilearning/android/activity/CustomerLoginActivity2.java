/*
 * Shows a login screen built on the library's MPLoginActivity, prefills saved credentials and
 * sends the typed user and password through an MPIntranetLoginManager. onCreate finds the views,
 * reads the saved-password and auto-login flags, records any shortcut extras through initIntent,
 * and may call login() at once. The inner MLoginInterface receives the manager's callbacks. It
 * stores the cookie and user names and persists the auto-login choice, may show an upgrade dialog
 * first, and then starts a light-app, iApp or welcome activity chosen by the shortcut fields
 * recorded earlier. Pending manager tasks are cancelled in onDestroy.
 */
package com.huawei.it.ilearning.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppWelcomeActivity;
import com.huawei.it.ilearning.android.biz.ReportBiz;
import com.huawei.it.ilearning.android.biz.impl.ReportBizImpl;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.download.LightAppDownloadManager;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.model.MPClientUpgradeInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.NetworkUtils;
import com.huawei.mjet.utility.ServiceUrl;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import huawei.ilearning.apps.iapp.IAppHomeActivity;
import huawei.ilearning.utils.AESUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerLoginActivity2 extends MPLoginActivity {

    /**
     * Name of the preference file that holds AUTO_LOGIN; onCreate reads it and
     * MLoginInterface.saveLoginSetting writes it.
     */
    public static final String  LOGIN_SET         = "login_set";

    /**
     * 自动登录,默认为false
     */
    public static final String  AUTO_LOGIN        = "auto_login";

    /**
     * Key in SharedPreferencesUtil storage; it defaults to true when absent, so a first launch
     * prefills whatever the manager has saved. The savePwd checkbox listener rewrites it on every
     * toggle.
     */
    private static final String SAVE_PWD_FALG     = "save_pwd_falg";

    /**
     * Created in onCreate with myLoginInterface as its callback target; used for logout, login and
     * the saved name and password, and cancelled in onDestroy.
     */
    private MPIntranetLoginManager loginMgr       = null;

    private MPDealIntranetLogin myLoginInterface;

    private EditText            editUser;

    private EditText            editPwd;

    private CheckBox            savePwd;

    private CheckBox            autoLogin;

    private Button              login_submit;

    /**
     * Captured by login() from the two fields; loginSuccess falls back to mUserName when the
     * manager returns no saved name.
     */
    private String mUserName;
    private String password;

    private ImageView           ivw_pwd_state;
    private ImageView           iv_username_delete;
    private ImageView           iv_pwd_delete;
    private ScrollView          svw_login;
    private LinearLayout        lly_login;
    /**
     * Receives the password field's own input type in onCreate, so the show/hide toggle can
     * restore masking; 1 only holds until then.
     */
    private int input_type              = 1;

    // 是否是快捷图标登录
    private boolean             isFromLightApp;
    /**
     * Shortcut extras copied by initIntent and forwarded by loginSuccess to the next activity;
     * appID is -1 when the extra is missing.
     */
    private int                 appID;
    private String              filePath;
    private String              shortcutTitle;
    private String              iappType;
    private String              iappImgurl;

    /**
     * Account names cycled by the logo click set up in uatNameFill; the field i is the next index
     * and wraps to 0 after the last entry.
     */
    final ArrayList<String> userList = new ArrayList<String>(10);
    int i = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_mjet_login);

        //获取所有控件
        editUser = (EditText) findViewById(R.id.username);
        editPwd = (EditText) findViewById(R.id.password);
        savePwd = (CheckBox) findViewById(R.id.login_save_pwd);
        autoLogin = (CheckBox) findViewById(R.id.login_auto);
        login_submit = (Button) findViewById(R.id.login_submit);
        ivw_pwd_state = (ImageView) findViewById(R.id.ivw_pwd_state);
        iv_username_delete = (ImageView) findViewById(R.id.iv_username_delete);
        iv_pwd_delete = (ImageView) findViewById(R.id.iv_pwd_delete);
        svw_login = (ScrollView) findViewById(R.id.svw_login);
        lly_login = (LinearLayout) findViewById(R.id.lly_login);
        //初始化登录交互类
        myLoginInterface = new MLoginInterface(this);
        //实名登录
        loginMgr = new MPIntranetLoginManager(this, myLoginInterface);
        
        
        // Captured before any toggle runs, so it is the masked type from the layout.
        input_type = editPwd.getInputType();
        //控制是否显示保存密码
        boolean isSaveUser = SharedPreferencesUtil.getBoolean(
                this, SAVE_PWD_FALG, true);
        //控制是否显示自动登录
        SharedPreferences spSet = getSharedPreferences(LOGIN_SET,
                MODE_PRIVATE);
        boolean isAutoLogin = spSet.getBoolean(AUTO_LOGIN, false);

        Intent it = getIntent();
        // Shortcut extras are stored before the auto-login call below, so loginSuccess can route
        // by them even when login starts from onCreate.
        initIntent(it);
        
        //记录上次登陆用户
        if (isSaveUser) {
            // When the flag is on, both fields come from the manager's saved values, and focus
            // goes to the password if a name is present.
            String name = loginMgr.getSavedLoginName();
            String pwd = loginMgr.getSavedUserPassword();
            editUser.setText(name);
            editPwd.setText(pwd);
            savePwd.setChecked(true);
            if (!TextUtils.isEmpty(name)) {
                editPwd.requestFocus();
            } else {
                editUser.requestFocus();
            }
        } else {
            savePwd.setChecked(false);
        }
        
       

        // login() here runs before initListener and setLoginBt, so the listeners and button state
        // are set only after the request is issued; login() still checks the network and empty
        // fields itself.
        if (isAutoLogin) {
            autoLogin.setChecked(true);
            login();
        } else {
            autoLogin.setChecked(false);
        }
        
        // The setText calls above ran before the text watchers existed, so setLoginBt is needed to
        // match the button to the prefilled text.
        initListener();
        setLoginBt();
        savePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                // Saved on every change; unchecked means the next onCreate leaves both fields
                // empty.
                SharedPreferencesUtil.putBoolean(CustomerLoginActivity2.this,SAVE_PWD_FALG,isChecked);
            }
        });
        
        uatNameFill();
        
    }

    
    // 非正式环境下，点击Logo循环填入测试账号
    private void uatNameFill() {
    	// Release builds return here, so the logo gets no click listener and the list stays empty.
    	if (AppProxy.enviroment().isRelease) {
			return;
		}

    	// The loop body runs once, with i = 1, adding "test1"; with user01 to user09 the list
    	// holds ten names.
    	for (int i = 1; i < 2; i++) {
    		userList.add("test" + i);
    	}
    	userList.add("user01");
    	userList.add("user02");
    	userList.add("user03");
    	userList.add("user04");
    	
    	userList.add("user05");
    	userList.add("user06");
    	userList.add("user07");
    	userList.add("user08");
    	userList.add("user09");
    	
    	findViewById(R.id.imgLogo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field i, not a loop variable, keeps the position across clicks: after the
				// tenth name the next click starts again at index 0.
				if (i >= userList.size()) {
					i = 0;
				}
				
				String userName = userList.get(i);
				editUser.setText(userName);
				// One of three fixed passwords is chosen from the name: names starting with "test"
				// or equal to user09 (case ignored) get the first, user04 the second, every other
				// name the third.
				if (userName.startsWith("test") || userName.equalsIgnoreCase("user09")) {
					editPwd.setText("TEST_PASSWORD_1");
				} else if (userName.equals("user04")) {
					editPwd.setText("TEST_PASSWORD_2");
				} else {
					editPwd.setText("TEST_PASSWORD_3");
				}
				i ++;
			}
		});
	}
    
	private void changeScrollView() {
        // The scroll is posted 300 ms after the touch rather than done inside the handler. The
        // target y equals lly_login's height, and ScrollView clamps it to its largest scroll
        // offset.
        svw_login.postDelayed(new Runnable() {

            @Override
            public void run() {
                svw_login.scrollTo(0, lly_login.getHeight());
            }
        }, 300);

    }
    
    //根据用户名输入显示删除按钮并刷新登录按钮状态
    public void setUserCanclable(){
        // Called from the user field's onTextChanged, so each edit refreshes the delete icon and
        // then the login button.
        if(editUser.length() >= 1){
            iv_username_delete.setVisibility(View.VISIBLE);
        }else{
            iv_username_delete.setVisibility(View.INVISIBLE);
        }
        setLoginBt();
    }
    
    //根据密码输入显示删除按钮并刷新登录按钮状态
    public void setPwdCanclable(){
        // Same rule as setUserCanclable, driven by the password field's watcher.
        if(editPwd.length() >= 1){
            iv_pwd_delete.setVisibility(View.VISIBLE);
        }else{
            iv_pwd_delete.setVisibility(View.INVISIBLE);
        }
        setLoginBt();
    }
    
    private void setLoginBt(){
        // Enabled only when both fields hold at least one character; spaces count, so a name of "
        // " enables it. The enabled state uses login_btn and the disabled state login_btn_select.
        if(editUser.length() >= 1 && editPwd.length() >= 1){
            login_submit.setEnabled(true);
            login_submit.setBackgroundResource(R.drawable.login_btn);
        }else{
            login_submit.setEnabled(false);
            login_submit.setBackgroundResource(R.drawable.login_btn_select);
        }
    }

    
    private void initListener(){
        
        /***
         * 勾选自动登录时同时勾选保存密码
         */
        autoLogin.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only checking auto login also checks savePwd; unchecking it leaves savePwd as it
                // is.
                if(autoLogin.isChecked()){
                    savePwd.setChecked(true);
                }
            }
        });
        
        /***
         * 用户名焦点改变事件，用户名删除按钮与密码删除按钮显示处理
         */
        editUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_pwd_delete.setVisibility(View.INVISIBLE);
                    // Trimmed length is used here, while the text watcher uses raw length, so a
                    // name made only of spaces shows the icon while typing but hides it when focus
                    // returns.
                    if (editUser.getText().toString().trim().length() > 0) {
                        iv_username_delete.setVisibility(View.VISIBLE);
                    } else {
                        iv_username_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_username_delete.setVisibility(View.INVISIBLE);
                }
            }
        });
        
        editPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_username_delete.setVisibility(View.INVISIBLE);
                    if (editPwd.getText().toString().trim().length() > 0) {
                        iv_pwd_delete.setVisibility(View.VISIBLE);
                    } else {
                        iv_pwd_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_pwd_delete.setVisibility(View.INVISIBLE);
                }
            }
        });
        
        login_submit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The button checks PublicUtil.isNetActive first, and login() then checks
                // isNetworkConnected again before sending.
                if(!PublicUtil.isNetActive(CustomerLoginActivity2.this)){
                    showToast(getString(R.string.extra_login_toast_text_connect_network));
                    return;
                }
                login();
            }
        });
        
        editUser.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setUserCanclable();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        editPwd.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setPwdCanclable();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        /***
         * 删除按钮
         */
        iv_username_delete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // setText("") also fires the text watcher, which already hides the icon and
                // refreshes the button; the following calls give the same result directly.
                editUser.setText("");
                setLoginBt();
                iv_username_delete.setVisibility(View.INVISIBLE);
            }
        });
        
        iv_pwd_delete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                editPwd.setText("");
                setLoginBt();
                iv_pwd_delete.setVisibility(View.INVISIBLE);
            }
        });
        
        ivw_pwd_state.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // An empty password leaves the icon and input type unchanged.
                if(editPwd.getText() == null || "".equals(editPwd.getText().toString())){
                    return;
                }
                
                // Only the exact value TYPE_CLASS_TEXT counts as shown; any other type is switched
                // to plain text, and input_type from onCreate puts masking back.
                if(editPwd.getInputType() == InputType.TYPE_CLASS_TEXT){
                    ivw_pwd_state.setBackgroundResource(R.drawable.login_pwd_noshow);
                    editPwd.setInputType(input_type);
                }else{
                    ivw_pwd_state.setBackgroundResource(R.drawable.login_pwd_show);
                    editPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                
                // Puts the cursor after the last character, so typing continues at the end after
                // the type change.
                editPwd.setSelection(editPwd.getText().length());
            }
        });
        
        editUser.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false lets the field still handle the touch itself, so focus and
                // cursor placement happen as usual.
                changeScrollView();
                return false;
            }
        });
        
        editPwd.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                changeScrollView();
                return false;
            }
        });
        
        
        
    }
    
    public void login() {
        //发起登录前先注销
        loginMgr.logout();
        mUserName = editUser.getText().toString();
        password = editPwd.getText().toString();
        if(!PublicUtil.isNetworkConnected(getBaseContext())) {
            PublicUtil.squareToast(this, getResources().getString(R.string.extra_login_toast_text_connect_network), null,Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(password)) {
            // Lowercases the first character only: "Abc01" becomes "abc01", and "abc01" is
            // unchanged.
            mUserName = mUserName.replaceFirst(String.valueOf(mUserName.charAt(0)), String.valueOf(mUserName.toLowerCase().charAt(0)));
            //创建登录设置对象
            MPLoginSetting loginSetting = new MPLoginSetting();
            //是否自动登录
            loginSetting.setAutoLogin(autoLogin.isChecked());
            //是否保存用户名和密码
            loginSetting.setSaveUserAndPassword(true);
            //是否显示登录进度框
            loginSetting.setShowProgressDialog(true);
            //设置用户登陆设置属性
            myLoginInterface.setLoginSetting(loginSetting);
            //发起登录请求
            loginMgr.loginOnUIThread(mUserName, password, loginSetting);   
        }else{
            // Reached when the network is up but the user name, the password or both are empty.
            PublicUtil.squareToast(this, getResources().getString(R.string.extra_login_toast_text), null,Toast.LENGTH_SHORT).show();
        }
    }
    
   
    private void reportFirstLogin(){
                
        // The key joins the saved login name and the app version name, e.g. name "u" and version
        // "v" give "uv". An empty stored value means this pair has not been reported yet.
        final String sUid = loginMgr.getSavedLoginName();
        final String sVersionName = PublicUtil.queryVersionName(getApplicationContext());
        final SharedPreferences shared = getApplicationContext().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        final StringBuffer key = new StringBuffer(sUid).append(sVersionName);
        String time = shared.getString(key.toString(), "");
        if("".equals(time)){
            // The report runs on its own thread, and the timestamp is stored only when the call
            // returns true, so a failed report is tried again at the next successful login.
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    String sTime = PublicUtil.queryDate();
                    String[] times = PublicUtil.converArray(sTime);
                    // queryDate must split into exactly three parts: the first two become the
                    // date-time and the third goes through spintTimeZone; any other count skips
                    // the report and stores nothing.
                    if(null != times && times.length == 3){
                        ReportBiz re = new ReportBizImpl();
                        String date = times[0] + " " + times[1];
                        boolean bResult = re.subminReportLoginInfo(getApplicationContext(), date, PublicUtil.spintTimeZone(times[2]), sVersionName, Build.MODEL, Build.VERSION.RELEASE, PublicUtil.getIMEI(getApplicationContext()));
                        if(bResult){
                            SharedPreferences.Editor edit = shared.edit();
                            edit.putString(key.toString(), sTime).commit();
                        }
                    }
                }
            }).start();
        }
    } 
    
    private void initIntent(Intent intent){
        // A missing flag defaults to false, which sends loginSuccess down the welcome route. Runs
        // from onCreate and from onNewIntent, so a newer intent replaces the stored target, and
        // the language is re-initialised each time.
        isFromLightApp = intent.getBooleanExtra("com.huawei.it.ilearning.it.shortcut.intent_lightapp", false);
        appID = intent.getIntExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", -1);
        filePath = intent.getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_filepath");
        shortcutTitle = intent.getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_title");
        iappType = intent.getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_type");
        iappImgurl = intent.getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid");
        
        CSApplication.getInstance().initLanguage();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("CustomerLoginActivity2 : onNewIntent");
        initIntent(intent);
    }
  
    private void showToast(String str){
        PublicUtil.squareToast(this, str, null, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Callback class the login manager invokes; as an inner class it reads the activity's shortcut
     * fields, mUserName and loginMgr directly.
     */
    private class MLoginInterface extends MPDealIntranetLogin {

        public MLoginInterface(Context context) {
            super(context);
        }

        // 登录完成回调方法，进入下一个界面
        @Override
        public void loginSuccess(MPLoginResult loginResult) {

            String cookie = loginResult.getLoginUserInfo().getUserCookie();
            LogUtil.d("IMEI=" + AESUtil.encrypt(PublicUtil.getIMEI(CustomerLoginActivity2.this)));
            String currentHost = ServiceUrl.getProxy(getContext());
            LogUtil.d(currentHost);

            // save user's COOKIES
            SharedPreferencesUtil.putString(CustomerLoginActivity2.this, "LOGIN_COOKIE", cookie);

            //report login info
            reportFirstLogin();

            // Session gets the manager's saved name and plain and encrypted passwords; only the
            // name falls back to the typed value when empty.
            String userName = loginMgr.getSavedLoginName();
            String password = loginMgr.getSavedUserPassword();
            String passwordEnc = loginMgr.getSavedUserPasswordEncrypt();
            if (TextUtils.isEmpty(userName)) {
                userName = mUserName;
            }
            String userNameZH = loginResult.getLoginUserInfo().getUserNameZH();
            String userNameEN = loginResult.getLoginUserInfo().getUserNameEN();
            SharedPreferencesUtil.putString(CustomerLoginActivity2.this, "userNameZH", userNameZH);
            SharedPreferencesUtil.putString(CustomerLoginActivity2.this, "userNameEN", userNameEN);
            Session.getSession().setUserInfo(userName, password, passwordEnc);

            // Both download managers are initialised after Session holds the user info.
            DownloadManager.getInstance().init(CustomerLoginActivity2.this);
            LightAppDownloadManager.getInstance().init(CustomerLoginActivity2.this);

            //将自动登录设为true
            SharedPreferences setting = CustomerLoginActivity2.this.getApplicationContext()
                    .getSharedPreferences("mjet_preferences", Context.MODE_APPEND);
            setting.edit().putBoolean("auto_login", true).commit();

            //将存在android系统里面的包登录状态置为登录成功，防止再次登录
            Commons.setLoginState(CustomerLoginActivity2.this.getApplicationContext(), 2);

            Intent intent = new Intent();
            // For a shortcut launch, iappType "1" opens LightAppWelcomeActivity and "2" opens
            // IAppHomeActivity with the title added; a normal launch goes to
            // WelcomeWithoutW3Activity with the title and user name.
            if (isFromLightApp) {
                intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_single", true);
                intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", appID);
                intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_filepath", filePath);
                intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid", iappImgurl);
                if("1".equals(iappType)){
                    intent.setClass(CustomerLoginActivity2.this, LightAppWelcomeActivity.class);
                }else if("2".equals(iappType)){
                    intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", shortcutTitle);
                    intent.setClass(CustomerLoginActivity2.this, IAppHomeActivity.class);
                }
            } else {
                intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", shortcutTitle);
                intent.putExtra("userName", userName);
                intent.setClass(CustomerLoginActivity2.this, WelcomeWithoutW3Activity.class);
            }

            // Read from getIntent(), which onNewIntent here does not replace, so the flag comes
            // from the intent that created this activity.
            intent.putExtra("isChangeUser", CustomerLoginActivity2.this.getIntent().getBooleanExtra("isChangeUser", false));
            
            CustomerLoginActivity2.this.startActivity(intent);
            // Finishing removes the login screen, so Back from the next screen does not return to
            // it.
            CustomerLoginActivity2.this.finish();
        }

        @Override
        public void saveLoginSetting(MPLoginSetting loginSetting) {
            super.saveLoginSetting(loginSetting);
            // Writes the auto-login choice whether it is on or off.
            SharedPreferences sp = CustomerLoginActivity2.this.getSharedPreferences(LOGIN_SET,
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(AUTO_LOGIN, loginSetting.isAutoLogin());
            edit.commit();
        }

        // 客户端有更新时登录后回调此方法，包括自动登录的情况
        @Override
        public void upgradeClient(MPLoginResult loginResult) {
            // The result is stored so the dialog buttons and the handler can later call
            // loginSuccess through getLoginResult().
            setLoginResult(loginResult);
            Session.getSession().setUpgradable(true);
            // When Common.isUpgradeAwake returns false, the dialog is skipped and login completes
            // at once.
            if (Common.isUpgradeAwake(CustomerLoginActivity2.this.getApplicationContext())) {
                showUpgradeClientCustomDialog(loginResult.getClientUpgradeInfo());
            } else {
                //直接进入主界面
                loginSuccess(getLoginResult());
            }
        }

        // 自定义的客户端更新对话框
        private void showUpgradeClientCustomDialog(MPClientUpgradeInfo upgradeInfo) {
            String content = upgradeInfo.getUpgradeInfo();
            // A null or empty upgrade text falls back to the default message string.
            if (content == null || "".equals(content)) {
                content = CustomerLoginActivity2.this.getString(R.string.mjet_version_alert_dialog);
            }
            IDialog dialog = ((IDialogContext) getContext()).getDialogFactory().createMJetDialog(
                    getContext());
            dialog.setTitleText(CustomerLoginActivity2.this.getString(R.string.mjet_version_alert_title));
            dialog.setBodyText(content);
            dialog.setBottomVisibility(View.VISIBLE);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // set cancel button
            dialog.setLeftButton(CustomerLoginActivity2.this.getString(R.string.mjet_alert_update_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //当选择取消升级操作时，仍然登录成功
                            Common.saveUpgradeDate(CustomerLoginActivity2.this.getApplicationContext());
                            loginSuccess(getLoginResult());
                        }
                    });

            // set ok button
            dialog.setRightButton(
                    CustomerLoginActivity2.this.getString(R.string.mjet_alert_update_ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // check network
                            if (NetworkUtils.getAlertOfNetWork(getContext())) {
                                HashMap<String, String> flagMap = new HashMap<String, String>();
                                // The download flags carry valid "1" plus the client MD5 when a
                                // check is required, and valid "0" otherwise.
                                if (getLoginResult().getClientUpgradeInfo().isNeedCheckValid()) {
                                    flagMap.put("valid", "1");
                                    flagMap.put("clientMD5",
                                            getLoginResult().getClientUpgradeInfo().getClientMD5());
                                } else {
                                    flagMap.put("valid", "0");
                                }
                                //下载客户端
                                MPUpgradeManager
                                        .getInstance()
                                        .downloadNewClient(getContext(), upgradeClientCustomHanlder,
                                                flagMap);
                                dialog.dismiss();
                            }
                        }
                    });

            dialog.show();
        }

        /**
         * Receives messages from downloadNewClient; only what == 1 continues to loginSuccess, and
         * other codes are ignored here.
         */
        private Handler upgradeClientCustomHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    //取消客户更新提示后，进入主界面
                    loginSuccess(getLoginResult());
                }
            }
        };
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending manager tasks when the screen goes away; the null check covers a destroy
        // before onCreate assigned the manager.
        if(loginMgr != null){
            loginMgr.cancelAllTasks();
        }
    }

}
