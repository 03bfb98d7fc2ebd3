/*
 * Holds process-wide SDK state in a lazily created singleton and hands setup to two native
 * libraries that are loaded when the class is first used. A caller passes an option object to
 * init. That call registers extra trusted CA certificates, sets the tunnel and SDKey switches,
 * queues upgrade-exclude and clear paths when a user name is given, and then runs one of the two
 * context-based init overloads. Each overload clears two preference files when the app's version
 * name differs from the one saved under sdkdata. It then stores the application context and calls
 * native environment setup, whose zero return marks the SDK as initialized. The instance also
 * holds a message handler and an Observable for other code to fetch.
 */
package com.huawei.anyoffice.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Message;

import com.huawei.anyoffice.sdk.cert.AnyOfficeTrustManager;
import com.huawei.anyoffice.sdk.log.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Observable;

/**
 * 上下文环境
 *
 */
public class SDKContext
{

    /**
     * Most log entries here use this tag, but initsdkeyCtx logs under its own "HT" tag.
     */
    private static final String TAG = "SDK";

    /**
     * Created by the first getInstance call and kept for the life of the process, since nothing
     * here sets it back to null.
     */
    private static SDKContext instance = null;

    /**
     * Null until an init overload passes the API check. It is set before native setup runs, so it
     * stays set even when nativeInitEnv returns an error.
     */
    private Context appContext = null;

    private ISDKMessageHandler sdkMessageHandler;

    /**
     * 是否完成初始化
     */
    private boolean sdkInitCompleted = false;

    /**
     * Stored and returned as given by addObserver and getObserver; nothing in this class notifies
     * it.
     */
    private Observable  observable;

    private native static String nativeGetVersion();

    private native static int nativeInitEnv(String userName,
                                            String workPath, String packageName,String sdcard);

    private native static int nativeResetEnv();

    private native static int nativeCleanEnv();

    private native static boolean nativeupgradeData(String oldSDKWorkPath);

    private native static void nativeTunnelSwitch(boolean isTunnel);//虚拟通道开关

    private native static void nativeSDKeySwitch(boolean isSDKey);//SDKey开关

    /**
     * This and nativeSetClearPath are called once per listed path by init(SDKContextOption),
     * always before nativeInitEnv runs.
     */
    private native static int nativeSetUpgradeExcludePath(String oldSDKWorkPathTemp);//设置升级排除目录

    private native static int nativeSetClearPath(String path);//设置删除目录

    private native static int nativeInitSdkeyCtx(String libpath,String pkcs11path,String packname);//初始化

    /**
     * Both libraries are loaded in one try block, so if svnapi fails to load, anyofficesdk is not
     * attempted.
     */
    static
    {
        try
        {
            System.loadLibrary("svnapi");
            Log.i(TAG, "loadLibrary  libsvnapi ok.");

            System.loadLibrary("anyofficesdk");
            Log.i(TAG, "loadLibrary  libanyofficesdk ok.");


        }
        catch (UnsatisfiedLinkError e)
        {
            // The failure is only logged. The class still loads, and a later call to any native
            // method then throws UnsatisfiedLinkError.
            Log.e(TAG, "static block: java.lang.UnsatisfiedLinkError");
        }
    }

    public static SDKContext getInstance()
    {
        if (null == instance)
        {
            instance = new SDKContext();
        }

        return instance;
    }

    /**
     * True only when the most recent native setup returned 0. A failed setup sets it to false, but
     * an early return for an API level below 14 leaves it unchanged.
     */
    public boolean sdkInitComplete()
    {
        return sdkInitCompleted;
    }

    public boolean setLogParam(String path, int level)
    {
        return Log.init(path, level);
    }

    public boolean init(SDKContextOption option)
    {
        // Certificates and both switches are applied before the API-level check in the overloads,
        // so they take effect even if init later returns false.
        AnyOfficeTrustManager.addTrustCAs(option.getCerts());

        nativeTunnelSwitch(option.isTunnelSwitch());

        nativeSDKeySwitch(option.isSDKeySwitch());

        // A null or empty user name skips both path lists and takes the two-argument init, which
        // passes a null user name to native setup.
        if ((option.getUserName() != null) && (option.getUserName().length() > 0))
        {

            // 旧sdk 升级排除的目录
            if (option.getupgradeExcludePath() != null)
            {
                for (int i = 0; i < option.getupgradeExcludePath().size(); i++)
                {
                    String oldSDKWorkPathTemp = option.getupgradeExcludePath().get(i);
                    Log.i(TAG, "SDK init begin getupgradeExcludePath path :" + oldSDKWorkPathTemp);
                    // The return code is ignored, so a rejected path does not stop initialization.
                    nativeSetUpgradeExcludePath(oldSDKWorkPathTemp);
                }
            }
            //设置需要删除的目录
            if (option.getclearPath() != null)
            {
                for (int i = 0; i < option.getclearPath().size(); i++)
                {
                    String temp = option.getclearPath().get(i);
                    Log.i(TAG, "SDK init begin nativeSetClearPath temp path :" + temp);
                    nativeSetClearPath(temp);
                }
            }
            return init(option.getContext(), option.getUserName(), option.getWorkPath());
        }

        return init(option.getContext(), option.workPath);
    }

    public boolean init(Context context, String workPath)
    {
        Log.i(TAG, "SDKContext init enter");
        // The returned directory is discarded. The call is made for its side effect of creating
        // the app's external files directory if it is absent.
        context.getExternalFilesDir(null);

        // API level 14 is Android 4.0. Below it, the method returns before any preferences or
        // native state are touched.
        if (Build.VERSION.SDK_INT < 14)
        {
            Log.e(TAG, "init failed for Android api version is "
                    + Build.VERSION.SDK_INT + ", the lowest is 14." );
            return false;
        }

        String cur_version = getCurVersion(context);
        String saved_version = getSavedVersion(context);
        // getSavedVersion returns "-1" when nothing is stored, so the first run always cleans up.
        // For example, saved "-1" against current "2.1" clears both files and saves "2.1". If
        // getCurVersion returns null, equals is false and the cleanup runs on every init.
        if (!saved_version.equals(cur_version))
        {
            // remove bids from shared preference file.
            SharedPreferences sharedPreferences = context.getSharedPreferences("bids", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit writes the emptied preferences synchronously before the backing file is
            // deleted directly.
            editor.clear().commit();
            File bidsFile = new File("/data/data/" + context.getPackageName() + "/shared_prefs/bids.xml");
            // A false result, for example when the file does not exist, is only logged and init
            // continues.
            if (!bidsFile.delete())
                Log.e(TAG, "init failed for Android api version is "
                        + Build.VERSION.SDK_INT + ", delete error." );

            // remove wifi mac from shared preference file.
            sharedPreferences = context.getSharedPreferences("WIFI_MAC_ID", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.clear().commit();
            File wifiFile = new File("/data/data/" + context.getPackageName() + "/shared_prefs/WIFI_MAC_ID.xml");
            if (!wifiFile.delete())
                Log.e(TAG, "init failed for Android api version is "
                        + Build.VERSION.SDK_INT + ", delete error." );

            // The new version is saved only after both files are handled, so the cleanup runs once
            // per version change.
            updateSavedVersion(context, cur_version);
        }

        // 获取上下文环境
        appContext = context.getApplicationContext();

        Log.i(TAG, "SDKContext begin to invoke native function");
        String packageName = context.getPackageName();
        // The root of external storage is passed to native setup as its sdcard argument.
        File sd = Environment.getExternalStorageDirectory();
        String path = sd.getAbsolutePath();
        int ret = nativeInitEnv(null, workPath, packageName,path);
        // Any nonzero native code counts as failure and is logged with the code.
        if (0 != ret)
        {
            Log.e(TAG,
                    "SDKContext failed to invoke native function with error code "
                            + ret);
            sdkInitCompleted = false;
            return false;
        }

        Log.i(TAG, "SDKContext succeed in invoking native function");
        sdkInitCompleted = true;

        return true;
    }

    public  void addObserver(Observable ob)
    {
        observable = ob;
    }
    public Observable getObserver()
    {
        return  observable;
    }

    /**
     * Follows the same steps as the two-argument overload, except that userName is forwarded to
     * nativeInitEnv and the native call and its error code are not logged.
     */
    public boolean init(Context context, String userName, String workPath)
    {
        Log.i(TAG, "SDKContext init get externalfiledir");
        context.getExternalFilesDir(null);

        if (Build.VERSION.SDK_INT < 14)
        {
            Log.e(TAG, "init failed for Android api version is "
                    + Build.VERSION.SDK_INT + ", the lowest is 14." );
            return false;
        }

        String cur_version = getCurVersion(context);
        String saved_version = getSavedVersion(context);
        if (!saved_version.equals(cur_version))
        {
            // remove bids from shared preference file.
            SharedPreferences sharedPreferences = context.getSharedPreferences("bids", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear().commit();
            File bidsFile = new File("/data/data/" + context.getPackageName() + "/shared_prefs/bids.xml");
            if (!bidsFile.delete())
                Log.e(TAG, "init failed for Android api version is "
                        + Build.VERSION.SDK_INT + ", delete error." );

            // remove wifi mac from shared preference file.
            sharedPreferences = context.getSharedPreferences("WIFI_MAC_ID", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.clear().commit();
            File wifiFile = new File("/data/data/" + context.getPackageName() + "/shared_prefs/WIFI_MAC_ID.xml");
            if (!wifiFile.delete())
                Log.e(TAG, "init failed for Android api version is "
                        + Build.VERSION.SDK_INT + ", delete error." );

            updateSavedVersion(context, cur_version);
        }

        // 获取上下文环境
        appContext = context.getApplicationContext();

        String packageName = context.getPackageName();
        File sd = Environment.getExternalStorageDirectory();
        String path = sd.getAbsolutePath();
        int ret = nativeInitEnv(userName, workPath, packageName,path);
        if (0 != ret)
        {
            // Unlike the other overload, a native failure here returns false without logging the
            // code.
            sdkInitCompleted = false;
            return false;
        }

        sdkInitCompleted = true;
        return true;
    }

    /**
     * Succeeds only when native reset returns 0, and leaves sdkInitCompleted as it was.
     */
    public boolean reset()
    {
        int ret = nativeResetEnv();

        if (0 != ret)
            return false;

        return true;
    }

    public boolean uninit()
    {
        return true;
    }

    public String getVersion()
    {
        return nativeGetVersion();
    }

    public Context getAppContext()
    {
        return appContext;
    }

    public static String getOSVersion()
    {
        String ver = Build.VERSION.RELEASE;
        String os = "Android";
        // The two parts are joined with no separator; for example, release "9" gives "Android9".
        return os + ver;
    }

    /**
     * Finds the current Application by calling ActivityThread.currentApplication through
     * reflection, independent of appContext and of whether init ran. Any reflection error is
     * logged and null is returned.
     */
    public Context getContext()
    {
        Application context = null;
        try
        {
            final Class<?> activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            final Method method = activityThreadClass
                    .getMethod("currentApplication");
            context = (Application) method.invoke(null, (Object[]) null);
        }
        catch (final ClassNotFoundException e)
        {
             Log.e(TAG, "getContext ClassNotFoundException:" + e.getMessage());
        }
        catch (final NoSuchMethodException e)
        {
             Log.e(TAG, "getContext NoSuchMethodException:" + e.getMessage());
        }
        catch (final IllegalAccessException e)
        {
             Log.e(TAG, "getContext IllegalAccessException:" + e.getMessage());
        }
        catch (final IllegalArgumentException e)
        {
            Log.e(TAG,
                    "getContext IllegalArgumentException:" + e.getMessage());
        }
        catch (final InvocationTargetException e)
        {
             Log.e(TAG,
                    "getContext InvocationTargetException:" + e.getMessage());
        }

        return context;
    }

    /**
     * Returns this package's versionName, or null when the package manager cannot find the
     * package.
     */
    public String getCurVersion(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try
        {
            packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, Arrays.toString(e.getStackTrace()));
            return null;
        }
    }

    public String getSavedVersion(Context context)
    {
        SharedPreferences p = context.getSharedPreferences("sdkdata",
                Context.MODE_PRIVATE);
        // "-1" is the marker for no saved version, which init compares against the current version
        // name.
        return p.getString("version", "-1");
    }

    public void updateSavedVersion(Context context, String version)
    {
        SharedPreferences p = context.getSharedPreferences("sdkdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("version", version);
        // commit writes synchronously, so the new version is stored before init goes on to native
        // setup.
        editor.commit();
    }

    /**
     * Static, so it can run without getInstance or init. It returns the native result unchanged.
     */
    public static boolean upgradeData(String oldSDKWorkPath)
    {
        boolean result = false;
        result = nativeupgradeData(oldSDKWorkPath);
        return result;
    }
    public boolean initsdkeyCtx(Context context,String libtfpath,String libpkcs11path)
    {

        // ver is used only in the "HT" log lines below, which also log three fixed string
        // comparisons; the branch itself tests SDK_INT.
        String ver = Build.VERSION.RELEASE;

        Log.i("HT", "************ver=" + ver);

        Log.i("HT", "4.2 4.3:" + "4.2".compareTo("4.3"));
        Log.i("HT", "4.3 4.3:" + "4.3".compareTo("4.3"));
        Log.i("HT", "4.4 4.3:" + "4.4".compareTo("4.3"));

        // Compares the API level with that of 4.3 (JELLY_BEAN_MR2). For example, 4.4.2 is above
        // it, so the directory is created; 4.3.1 is equal, so it is skipped; 5.0 and 10 also pass.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            context.getExternalFilesDir(null);
        }
        // The caller's package name is passed along with both library paths, and any nonzero
        // native return is reported as false.
        int ret = nativeInitSdkeyCtx(libtfpath,libpkcs11path,context.getPackageName());
        if (0 != ret)
            return false;

        return true;
    }
    
    /**
     * 设置MessageHandler
     * 
     * @param handler
     */
    public void setMessageHandler(ISDKMessageHandler handler)
    {
        // Replaces any earlier handler; passing null makes sdkHandlerMessage drop messages.
        sdkMessageHandler = handler;
    }

    /**
     * 获取MessageHandler
     * @return Handler
     */
    public ISDKMessageHandler getMessageHandler()
    {
        return  sdkMessageHandler;
    }

    public void sdkHandlerMessage(Message msg)
    {
        // With no handler set, the message is dropped silently.
        if(sdkMessageHandler!=null)
        {
            sdkMessageHandler.handleMessage(msg);
        }
    }

}
