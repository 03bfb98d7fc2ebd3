/*
 * Shows an H5 module, either the MOOC or the ICLASS type, inside a Cordova web view, fetching the
 * module's zip bundle only when needed. After a network check it asks the server for upgrade info
 * and compares the matching item with a per-user copy cached in shared preferences. It then either
 * reuses the already unzipped index.html or downloads and unzips a new bundle. Callbacks from the
 * request and the download report back as messages to handleUIMessage on the UI handler. That
 * handler saves the server info, loads the local page and posts the h5 type and the intent
 * parameters into the web view. The shared state is mUpdateEntity and h5_type, and every step
 * depends on the dialog, the handler and ZIPBkDownLoad having been set up in onCreate.
 */
package com.huawei.it.ilearning.home.mooc;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mooc.entity.UpdateEntity;
import com.huawei.it.ilearning.home.mooc.entity.UpdateItem;
import com.huawei.it.ilearning.home.mooc.request.V2MoocRequest;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.download.ZIPBkDownLoad;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.os.IHandler;
import com.huawei.it.ilearning.libray.os.UIHandler;
import com.huawei.it.ilearning.libray.utils.DialogFactory;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.NetWorkUtils;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaActivity;

/**
 * Description: <MOOC>
 */
public class V2MoocActivity extends CordovaActivity implements IHandler {
    private static final String TAG = "V2MoocActivity";

    public static final int FORCIBLYUPGRADE = 0;
    public static final int MOOC_DATA_SUCCESS = 1;
    public static final int MSG_FINDAPPVERSION = 4;
    public static final int MSG_DOWNZIP = 5;

    private static final String LOAD_INDEX_HEADER = "file://";

    /**
     * With "/" as the separator this yields "/www/index.html".
     */
    private static final String INDEX_FOOTER = File.separator.concat("www").concat(File.separator).concat("index.html");
    private static final String SERVER_VERSION = "serverVersion";
    private static final String ALREAY_UNZIP = "hasSource";

    /**
     * Codes for messages posted to mUIHandler by isUpgrade, requestDownload and the download
     * listener, and handled in handleUIMessage.
     */
    private static final int WHAT_LOAD_FAILURE = -1;
    private static final int WHAT_LOAD_BEGIN = 0;
    private static final int WHAT_LOAD_SUCCESS = 1;
    private static final int WHAT_LOAD_CANEL = 2;
    private static final int WHAT_LOAD_PROGRESS = 3;
    private static final int WHAT_UNZIP_ERROR = 4;

    /**
     * Marks "no server version known". serverZipVersion starts as the string form "-1", and
     * downloadSuccess stores a version only when the value differs from that.
     */
    private static final int INVIALD_VERSION = -1;

    public static final String H5_TYPE_KEY = "h5Type";
    private static final String MOOC = "MOOC";
    private static final String ICLASS = "ICLASS";
    public static final int H5_YPE_MOOC = 1;
    public static final int H5_TYPE_ICLASS = 2;


    private String serverZipVersion = String.valueOf(INVIALD_VERSION);

    private Dialog loadingDialog;

    /**
     * Handles the upgrade check started in requestUpgrade. On a successful reply it chooses
     * between reusing the local bundle and downloading a new one, and every failure path ends in
     * the empty-data view.
     */
    private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            LogTools.i(TAG, "onSuccess: " + re.toString());
        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            LogTools.i(TAG, "onSuccess: " + jsonResult);

            // An empty reply does nothing, so the wait dialog stays on screen.
            if (!TextUtils.isEmpty(jsonResult)) {
                try {
                    mUpdateEntity = JSON.parseObject(jsonResult, UpdateEntity.class);

                    // Only flag 1 counts as usable data. Any other flag shows a toast and closes
                    // the activity.
                    if (1 == mUpdateEntity.getFlag()) {
                        isUpgrade();

                    } else {
                        ToastUtils.toastShort(getApplicationContext(), getString(R.string.mjet_nodata));
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogTools.p(TAG, "has Exception: " + e.toString());
                    setEmptyDataView();
                }
            }
        }

        // There are three outcomes. A missing or unreadable cache downloads the bundle for the
        // type's app key. A version mismatch downloads it again. A matching version reuses the
        // unzipped index.html when that file exists on disk.
        private void isUpgrade() {
            // 读取本地缓存的版本信息
            String mString = SharedPreferencesUtil.getString(getApplicationContext(),
                    getSaveH5Key(h5_type));

            if (TextUtils.isEmpty(mString)) {
                LogTools.p(TAG, "[isUpgrade] not find cache String");
                requestDownload(getDownUrl(getAppKeyWithType(h5_type, mUpdateEntity)));

            } else {
                UpdateEntity mLocalMoocInfo = MoocSharePreferencesUtil.getLocalMoocInfo(mString);

                if (mLocalMoocInfo != null) {
                    LogTools.p(TAG, "[isUpgrade] find cache String");
                    UpdateItem mUpdateItem = getUpdateItemWithType(h5_type, mUpdateEntity);
                    UpdateItem mLocalItem = getUpdateItemWithType(h5_type, mLocalMoocInfo);

                    // For example, server "1.2" against cached "1.1" triggers a download. If
                    // either item is missing, a download is forced too.
                    if (hasVersionUpdate(mUpdateItem, mLocalItem)) {
                        // 版本需要更新
                        requestDownload(getDownUrl(mUpdateItem != null ? mUpdateItem.getAppId()
                                : getAppKeyWithType(h5_type, mUpdateEntity)));
                    } else {
                        // The output path comes from the same download URL that created it, so the
                        // bundle is found again without any network access.
                        String index = ZIPBkDownLoad.getInstance().findIndexHtml(ZIPBkDownLoad.getInstance()
                                .getZipOutPath(getDownUrl(mUpdateItem.getAppId())));
                        if (fileEixt(index)) {
                            Message msg = new Message();
                            msg.what = WHAT_LOAD_SUCCESS;
                            msg.obj = index;
                            // Goes through the same success message as a fresh download, so the
                            // cache is saved and the page is loaded in one place.
                            getUIHandler().sendMessage(msg);

                        } else {
                            LogTools.p(TAG, "[isUpgrade] find index not exit,index:" + index);
                            requestDownload(getDownUrl(mUpdateItem.getAppId()));
                        }
                    }
                } else {
                    LogTools.p(TAG, "[isUpgrade] find cache is null");
                    requestDownload(getDownUrl(getAppKeyWithType(h5_type, mUpdateEntity)));
                }
            }
        }

        @Override
        public void onFinish(int requestCode) {
            Log.i(TAG, "onFinish: " + requestCode);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            LogTools.i(TAG, "onFailure: " + msg);
            ToastUtils.toastShort(getApplicationContext(), msg);
            setEmptyDataView();
        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            LogTools.i(TAG, "onInterfaceDataError:" + msg);
            setEmptyDataView();
        }
    };
    /**
     * Set by the upgrade reply and written to the per-user cache only on WHAT_LOAD_SUCCESS. A
     * failed or cancelled download therefore leaves the old cache in place, and the next launch
     * compares against it again.
     */
    private UpdateEntity mUpdateEntity;

    /**
     * Runs ZIPBkDownLoad's callbacks, which hand each result to the UI thread through mUIHandler
     * instead of touching views directly.
     */
    private IDownloadListener downloadListener = new IDownloadListener() {
        @Override
        public void downloadCanceled(String url) {
            LogTools.i("[downLoadcanceld]" + "url:" + url);
            getUIHandler().sendEmptyMessage(WHAT_LOAD_CANEL);

        }

        @Override
        public void downloadFailure(String url, int progress, String msg) {
            LogTools.i("[downloadFailure]" + "url:" + url + " ,progress:" + progress + " ,msg:" + msg);
            getUIHandler().sendEmptyMessage(WHAT_LOAD_FAILURE);
        }

        @Override
        public void downloadProgress(String url, int progress, long total) {
            LogTools.i("[downloadProgress]" + "url:" + url + " ,progress:" + progress + " ,total:" + total);
            // The percentage goes in arg1 and the total, narrowed to int, in arg2. handleUIMessage
            // currently ignores both.
            getUIHandler().sendMessage(getUIHandler()
                    .obtainMessage(WHAT_LOAD_PROGRESS, progress, (int) total));
        }

        @Override
        public void downloadSuccess(String url) {

            LogTools.i("[downloadSuccess]:" + "url:" + url + " \n thread:" + Thread.currentThread().toString());

            // Unzips the downloaded file and returns the output folder, or an empty value on
            // failure.
            String upzipPath = ZIPBkDownLoad.getInstance().unzip(url);
            if (EmptyHelper.isNotEmpty(upzipPath)) {
                String index = ZIPBkDownLoad.getInstance().findIndexHtml(upzipPath);
                // A folder that unzipped but has no index.html on disk is treated the same as a
                // failed unzip.
                if (fileEixt(index)) {
                    if (!String.valueOf(INVIALD_VERSION).equalsIgnoreCase(serverZipVersion)) {
                        // Stored under the global "serverVersion" key, separate from the per-user
                        // cache written on success.
                        SharedPreferencesUtil.putInt(getApplicationContext(), SERVER_VERSION,
                                Integer.parseInt(serverZipVersion));
                    }

                    Message msg = new Message();
                    msg.what = WHAT_LOAD_SUCCESS;
                    msg.obj = index;
                    getUIHandler().sendMessage(msg);

                } else {
                    LogTools.e(TAG, "unzip error:");
                    getUIHandler().sendEmptyMessage(WHAT_UNZIP_ERROR); // 解压未成功，发送消息
                }
            } else {
                LogTools.e(TAG, "unzip error:");
                getUIHandler().sendEmptyMessage(WHAT_UNZIP_ERROR); // 解压未成功，发送消息
            }
        }
    };
    /**
     * Chosen from the intent in onCreate and used to pick the app id, the cache key and the title.
     */
    private int h5_type = H5_YPE_MOOC;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to the MOOC type.
        h5_type = getIntent().getIntExtra(H5_TYPE_KEY, H5_YPE_MOOC);
        initUIHandler();
        // The dialog must be created before showWaitDialog. ZIPBkDownLoad must be initialised
        // before checkNetWork, which can lead to a download.
        loadingDialog = DialogFactory.showMoockDialog(this);
        showWaitDialog();
        ZIPBkDownLoad.init(this);
        checkNetWork();
    }

    /**
     * Any type other than the two known ones gives an empty title.
     */
    private String getTitleWithType(int h5_type) {
        String title = "";
        if (h5_type == H5_TYPE_ICLASS) {
            title = ICLASS;

        } else if (h5_type == H5_YPE_MOOC) {
            title = MOOC;
        }
        return title;
    }

    public void showWaitDialog() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();  // 显示加载对话片
        }
    }

    public void dismissWaitDialog() {
        loadingDialog.dismiss();
    }

    private void beignLoding(String url) {
        // An empty URL falls back to Cordova's launchUrl. The h5 type and the parameters are
        // posted only after loadUrl has been called.
        loadUrl(EmptyHelper.isEmpty(url) ? this.launchUrl : url);
        // 发送h5Type
        setH5Type();
        // 发送参数
        setMoocParam();
    }

    private void setH5Type() {
        this.appView.postMessage(H5_TYPE_KEY, h5_type);
    }

    /**
     * Copies only the non-empty intent extras into the map. With only courseId "c1" present, the
     * page receives {"recevice_param_courseId": "c1"}.
     */
    private void setMoocParam() {
        String classID = this.getIntent().getStringExtra("classID");
        String courseId = this.getIntent().getStringExtra("courseId");
        String isViture = this.getIntent().getStringExtra("isViture");
        String resourceId = this.getIntent().getStringExtra("resourceId");

        Map<String, String> reqMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(classID)) {
            reqMap.put("recevice_param_classID", classID);
        }
        if (!TextUtils.isEmpty(courseId)) {
            reqMap.put("recevice_param_courseId", courseId);
        }
        if (!TextUtils.isEmpty(isViture)) {
            reqMap.put("recevice_param_isViture", isViture);
        }
        if (!TextUtils.isEmpty(resourceId)) {
            reqMap.put("recevice_param_Resourceid", resourceId);
        }

        this.appView.postMessage("recevice_param_map", reqMap);
    }

    private void checkNetWork() {

        // When offline, the activity closes without making any request, so no callback or message
        // follows.
        if (NetWorkUtils.isNotConnect(getApplicationContext())) {
            ToastUtils.toastShort(getApplicationContext(), getString(R.string.netwokError));
            finish();
        } else {
            requestUpgrade();
        }
    }

    private void requestUpgrade() {
        // 升级
        V2MoocRequest.checkUpgrade(getApplicationContext(), 4, callback);
    }


    /**
     * Replaces the whole content view with the empty-data layout. Its left title button closes the
     * activity, and its centre button shows "MOOC" or "ICLASS".
     */
    private void setEmptyDataView() {
        dismissWaitDialog();

        if (appView != null) {
            appView.getView().setVisibility(View.GONE);
        }

        View mInflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.base_v_load_data_empty_title, null);
        setContentView(mInflate);

        mInflate.findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                finish();
            }
        });

        Button titleCenter_Btn = (Button) mInflate.findViewById(R.id.titleCenter);
        titleCenter_Btn.setText(getTitleWithType(h5_type));
    }

    /**
     * For app id "123" this returns UpdateEntity.downloadZip + "123&devicetype=Android". The same
     * string also serves as the key for finding the unzip folder.
     */
    public String getDownUrl(String appId) {
        return UpdateEntity.downloadZip + appId + "&devicetype=Android";
    }

    /**
     * 下载数据
     *
     * @param downUrl
     */
    private void requestDownload(String downUrl) {
        LogTools.p(TAG, "[requestDownload] downUrl " + downUrl);
        ZIPBkDownLoad.getInstance().beginDownLoad_v2(getApplicationContext(), downUrl, downloadListener);

        // The begin message currently does nothing in handleUIMessage. The dialog stays up until a
        // later result message arrives.
        getUIHandler().sendEmptyMessage(WHAT_LOAD_BEGIN); //开始下载，发送消息
    }

    /**
     * The cache is kept per user and per type. For type 2 and user "u1" the key is "ICLASSu1".
     */
    private String getSaveH5Key(int h5_type) {
        String key = MOOC;
        if (h5_type == H5_TYPE_ICLASS) {
            key = ICLASS;
        }

        key = key.concat(MPUtils.getCurrentUser(getApplicationContext()));
        return key;
    }

    /**
     * Compares the environment's app id for the type with each item, ignoring case. It returns the
     * item's own spelling of the id. If nothing matches, it looks the item up in updateModel, and
     * returns "" when that fails too.
     */
    private String getAppKeyWithType(int h5_type, UpdateEntity updateModel) {
        String appId = String.valueOf(AppProxy.enviroment().getMoocH5AppId());;
        if (h5_type == H5_TYPE_ICLASS) {
            appId = String.valueOf(AppProxy.enviroment().getIclassH5AppId());

        }

        for (UpdateItem mUpdateItem : mUpdateEntity.getItems()) {
            if (appId.equalsIgnoreCase(mUpdateItem.getAppId())) {
                return mUpdateItem.getAppId();
            }
        }

        UpdateItem mUpdateItem = getUpdateItemWithType(h5_type, updateModel);

        return mUpdateItem != null ? mUpdateItem.getAppId() : "";
    }

    /**
     * Returns the first item whose app id matches the type's environment id, ignoring case, or
     * null when none does.
     */
    private UpdateItem getUpdateItemWithType(int h5_type, UpdateEntity updateModel) {
        String appId = String.valueOf(AppProxy.enviroment().getMoocH5AppId());;
        if (h5_type == H5_TYPE_ICLASS) {
            appId = String.valueOf(AppProxy.enviroment().getIclassH5AppId());

        }
        for (UpdateItem mUpdateItem : updateModel.getItems()) {
            if (appId.equalsIgnoreCase(mUpdateItem.getAppId())) {
                return mUpdateItem;
            }
        }
        return null;
    }

    /**
     * Versions are compared only as strings, ignoring case. "1.10" and "1.1" differ, while "V1"
     * and "v1" count as equal.
     */
    private boolean hasVersionUpdate(UpdateItem server, UpdateItem local) {
        if (server == null || local == null) {
            return true;
        } else if (!local.getVersion().equalsIgnoreCase(server.getVersion())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for any existing path, whether a file or a folder.
     */
    private boolean fileEixt(String index) {
        boolean result = false;
        File file = new File(index);
        if (file.exists()) {
            LogTools.i(TAG, "index exit local:" + index);
            result = true;
        }
        return result;
    }

    public void jumpMooc(String index) {
        LogTools.i(TAG, "jump mooc:" + index);
        beignLoding(LOAD_INDEX_HEADER + index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed after this, so no queued result can load a page or show a
        // toast on a destroyed activity.
        dismissWaitDialog();
        recycleUIHandler();
    }

    /********************************************
     * Handler 相关
     *******************************************/

    private UIHandler mUIHandler;

    protected void initUIHandler() {
        if (mUIHandler == null) {
            mUIHandler = new UIHandler(this);
        }
    }

    /**
     * Creates the handler on demand, so callbacks that arrive before initUIHandler still get one.
     */
    protected UIHandler getUIHandler() {
        if (mUIHandler == null) {
            LogTools.w("mUIHandler is null ,we auto call initUIHandler()");
            initUIHandler();
        }
        return mUIHandler;
    }

    /**
     * The handler object is kept. Only its queued messages and callbacks are dropped.
     */
    protected void recycleUIHandler() {
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null); // 清空消息队列
        }
    }

    /**
     * Runs on the UI thread for every message the request and download paths post.
     */
    @Override
    public void handleUIMessage(Message msg) {

        switch (msg.what) {

            case WHAT_LOAD_BEGIN:
                break;

            case WHAT_LOAD_SUCCESS:
                Log.i(TAG, "handleUIMessage: " + msg.what);
                // 保存
                MoocSharePreferencesUtil.setLocalMoocInfo(getApplicationContext(), getSaveH5Key(h5_type)
                        , mUpdateEntity);

                // isDestroyed exists only from API 17, so older systems check isFinishing alone.
                if (PublicUtil.getSDKVersionId() < 17) {
                    if (!isFinishing()) {
                        jumpMooc(String.valueOf(msg.obj));
                    }
                } else if (!(isDestroyed() || isFinishing())) {
                    jumpMooc(String.valueOf(msg.obj));
                }

                dismissWaitDialog();
                break;

            // Failure and cancel are handled alike: the dialog closes and a toast reports that the
            // update failed.
            case WHAT_LOAD_FAILURE:
            case WHAT_LOAD_CANEL:
                dismissWaitDialog();
                ToastUtils.toastShort(getApplicationContext(),
                        getApplicationContext().getString(R.string.msg_update_fail));
                break;

            case WHAT_LOAD_PROGRESS:
                break;

            case WHAT_UNZIP_ERROR:
                dismissWaitDialog();
                ToastUtils.toastShort(getApplicationContext(),
                        getApplicationContext().getString(R.string.msg_update_fail));
                break;

            default:

                break;
        }

    }

    /********************************************
     * js <--> java
     *******************************************/

    /**
     * Called when a message is sent to plugin.
     * @param id            The message id
     * @param data          The message data
     * @return              Object or null
     */
    @Override
    public Object onMessage(String id, Object data) {
        // Every id, including "on", is passed on to CordovaActivity's handling.
        if (id.equals("on")) {

        }
        return super.onMessage(id, data);
    }
}
