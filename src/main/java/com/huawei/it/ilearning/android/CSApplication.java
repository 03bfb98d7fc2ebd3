/*
 * Application entry point. At start it sets up the server environment, the app proxy, the HTTP
 * adapters and the image loader, and it acts as the app proxy for the rest of the code. It keeps
 * the language of the old and new screens in step, tracks open activities so that all of them can
 * be finished on exit, and starts and stops both download services. The old download service is
 * found by class name and driven through reflection.
 */
package com.huawei.it.ilearning.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.app.IAppProxy;
import com.huawei.it.ilearning.libray.enviroment.EnviromentFactory;
import com.huawei.it.ilearning.libray.http.HttpAdapterFactory;
import com.huawei.it.ilearning.libray.image.UsingLruMemoryCache;
import com.huawei.it.ilearning.libray.image.W3HeaderDecode;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.utils.V2DownloadService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import huawei.ilearning.App;
import huawei.ilearning.utils.UtilsInit;

/**
 * iLearning Application：初始化环境、请求适配器、图片加载，管理Activity栈与下载服务
 */
public class CSApplication extends Application implements IAppProxy {

    private static final String TAG = "CSApplication";

    /**
     * This name is loaded by reflection, so if the class is renamed, createDownloadService only
     * logs an error.
     */
    private static final String DOWNLOAD_SERVICE = "com.huawei.it.ilearning.android.biz.service.DownloadService";

    /**
     * 老接口地址，以"/"结尾，如 http://host/ilearningmobile/
     */
    public static String HEAD_URL;

    /**
     * 非WIFI网络下是否允许下载
     */
    public static boolean needMobileNetToDownload = false;

    /**
     * 当前版本号
     */
    public static String currentVersion = "";

    /**
     * 应用共享配置文件名
     */
    public static final String APP_SHARED_PREFRENCES = SharedPreferencesUtil.shareFile;

    /**
     * 是否为演示模式
     */
    public static boolean isStaticModel = false;

    /**
     * Set in onCreate after AppProxy.init; it is null before the application is created.
     */
    private static CSApplication instance;

    private final List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * True from finishAllActivity until the next activity is added to the stack.
     */
    private boolean finishing = false;

    /**
     * 老界面的下载服务 com.huawei.it.ilearning.android.biz.service.DownloadService
     */
    private Object downloadService;

    private V2DownloadService v2DownloadService;

    public static CSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 服务器地址须在AppProxy.init之前设置，Url等静态地址在类加载时由此生成
        EnviromentFactory.setServerBase(System.getProperty(EnviromentFactory.KEY_SERVER_BASE));
        AppProxy.init(this);
        instance = this;
        HEAD_URL = AppProxy.enviroment().URL_OLD_HEAD + "/ilearningmobile/";
        App.init(this);
        UtilsInit.init(this);
        initLanguage();
        try {
            // If the package info is missing, the version stays empty instead of stopping
            // start-up.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion = "";
        }
        // Both request adapters are checked at start; the second argument is true only in
        // debuggable builds.
        HttpAdapterFactory.getInstance(HttpAdapterFactory.INDEX_MJET).checkAdapter(this, !isRelease());
        HttpAdapterFactory.getInstance(HttpAdapterFactory.INDEX_ENGINE).checkAdapter(this, !isRelease());
        initImageLoader();
    }

    private void initImageLoader() {
        // One eighth of the heap limit; for example, a 128 MB maximum gives a 16 MB image cache.
        // The int cast holds for any heap below 16 GB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new UsingLruMemoryCache(cacheSize))
                .imageDecoder(new W3HeaderDecode(!isRelease()))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 按保存的语言设置老界面语言，未设置时跟随新界面语言
     */
    public void initLanguage() {
        int index = LanguageInfo.getLanguage(this);
        // OTHER_INDEX means no language was saved for the old screens, so the language of the new
        // screens is used instead.
        if (index == LanguageInfo.OTHER_INDEX) {
            index = Language.getLanguage();
        }
        // The index is stored before updating because onLanguageChange reads it later.
        LanguageInfo.CURRENT_LANGUAGE_INDEX = index;
        LanguageInfo.updateLanguage(this, index);
    }

    /**
     * 老界面切换语言后，新界面使用相同的语言（新界面在回到前台时刷新文字）
     */
    public void onLanguageChange() {
        Language.changeLanguage(this, LanguageInfo.CURRENT_LANGUAGE_INDEX);
    }

    /**
     * 启动老界面的下载服务。与 Session 打开登录界面相同，按类名加载老界面的类，
     * Application 不依赖老界面的代码
     */
    public void createDownloadService() {
        // Only one instance is created. A failed creation leaves the field null, so a later call
        // tries again.
        if (downloadService == null) {
            try {
                // The class needs a public constructor that takes a Context and a public onCreate
                // with no arguments. If either is missing, an exception is thrown and logged.
                downloadService = Class.forName(DOWNLOAD_SERVICE).getConstructor(Context.class).newInstance(this);
                downloadService.getClass().getMethod("onCreate").invoke(downloadService);
            } catch (Exception e) {
                Log.e(TAG, "createDownloadService " + e);
                downloadService = null;
            }
        }
    }

    /**
     * Calls onLogout on the old service and drops it, so the next createDownloadService builds a
     * new one.
     */
    public void LogoutDownloadService() {
        stopDownloadService("onLogout");
    }

    private void stopDownloadService(String method) {
        if (downloadService != null) {
            try {
                downloadService.getClass().getMethod(method).invoke(downloadService);
            } catch (Exception e) {
                Log.e(TAG, method + " " + e);
            }
            // The reference is cleared even when the call fails, so the same service is never
            // called twice.
            downloadService = null;
        }
    }

    public void putActivity(Activity activity) {
        addActivityToStack(activity);
    }

    public void removeActiciy(Activity activity) {
        removeActivityFromStack(activity);
    }

    @Override
    public boolean isRelease() {
        // A build counts as a release when FLAG_DEBUGGABLE is not set in the application info.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * 新界面切换语言后，老界面使用相同的语言
     */
    @Override
    public void changeOldIlearningLanguage() {
        LanguageInfo.saveLanguage(this, Language.getLanguage());
    }

    @Override
    public int getLanguange() {
        return Language.getLanguage();
    }

    @Override
    public Application getAppApplication() {
        return this;
    }

    @Override
    public void exit() {
        // Activities are finished first. Then the new download service is stopped, and finally the
        // old one through its onDestroy.
        finishAllActivity();
        destoryV2Download();
        stopDownloadService("onDestroy");
    }

    @Override
    public void creatV2Download() {
        // Created only once; destoryV2Download clears the field so that the service can be created
        // again.
        if (v2DownloadService == null) {
            v2DownloadService = new V2DownloadService(this);
            v2DownloadService.onCreate();
        }
    }

    @Override
    public void destoryV2Download() {
        if (v2DownloadService != null) {
            v2DownloadService.onLogout();
            v2DownloadService = null;
        }
    }

    @Override
    public void addActivityToStack(Activity activity) {
        // Null and duplicate activities are ignored. Adding an activity clears the finishing flag,
        // since the app is in use again.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
            finishing = false;
        }
    }

    @Override
    public void removeActivityFromStack(Activity activity) {
        // Removing an activity that is not in the stack has no effect.
        activityStack.remove(activity);
    }

    @Override
    public void finishAllActivity() {
        finishing = true;
        // Iterates over a copy so that the stack can change while the loop runs, for example when
        // a finishing activity removes itself.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Activities that are already finishing are skipped, so finish is not called on them
            // again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is emptied even of activities that have not yet removed themselves.
        activityStack.clear();
    }

    @Override
    public boolean isFinishing() {
        return finishing;
    }
}
