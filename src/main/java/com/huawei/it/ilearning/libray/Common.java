/*
 * Holds shared constants and static helpers for storage paths and stored timestamps and flags.
 * Most directory helpers build a path under the app's external cache dir or the external storage
 * root, named by the MD5 of a fixed word. They create the folder with mkdirs when it is missing
 * and return the path with a trailing separator. The timestamp helpers work in pairs: a save
 * method records the current time in milliseconds under a preference key, and a check method
 * reports whether more than a day has passed since then. The login flag pair works the same way
 * with a boolean, and the user name comes from the current Session.
 */
package com.huawei.it.ilearning.libray;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateUtils;

import com.huawei.base.utils.MD5Utils;
import com.huawei.base.utils.SdCardManager;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.app.UserInfo;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.Date;

public class Common {

    public static final float WIDTH_HEIGHT_SCALE = 0.62f; // 高/宽 = 0.62
    public static final float IMG_COURSE_SCREEN_ = 0.37f; // 课程图宽，占屏幕宽
    public static final float BANNER_SCALE = 0.56f;
    public static final float BANNER_SCALE_ZONE = 0.36166364f;
    public static final float RECORD_PLAN_COURSE_PIC_SCALE = 1.78f; // 录播计划课程图宽高比
    public static final int DRAWABLE_RADIUS_ICON = 40; // 弯曲半径
    public static final int DRAWABLE_RADIUS_COURSE = 10; // 弯曲半径

    public static final int PAGE_5 = 10;
    public static final int PAGE_40 = 40;
    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final String CLIENT_VER = "clientVer";
    public static final String CLIENT_VER_VALUE = "22";

    /**
     * 项目名称
     */
    public static final String projectName = "iLearning";

    /**
     * 华为项目名称
     */
    public final static String HU_PROJECT_NAME = "HUApp";

    /**
     * 评价课程接口
     */
    public static String ADD_FACTION_COMMENT = "imobile/rattingService" + "/rattingService/addRatting";

    public String eventId = "";

    /**
     * VerCode 加密
     */
    public static final int VERCODE_ENCRPT = 10;

    public static final String SP_ACCOUNT = "sp_account";
    public static final String NOTIFICATION_COUNT = "notification_count";
    public static final String FIRST_INSTALL = "ilearningInstall";// 判断是不是第一次安装
    public static final String UPGRADE_TIME = "upgrade_time"; // 保存升级时间
    public static final String REFRESH_CLASSIFY_TIME = "refresh_classify_time"; // 保存分类课程更新时间一天更新一次
     public static final String FIRST_LOGIN = "first_login"; // 首次登录

    public static final boolean isOpenMooc = true;


    public static String getPicCacheDir(Context ctx) {
        String cache_pic_path = ctx.getExternalCacheDir() + File.separator + MD5Utils.md5("pic") + File.separator;
        File picCache = new File(cache_pic_path);
        if (!picCache.exists()) {
            picCache.mkdirs();
        }
        return cache_pic_path;
    }

    /**
     * 展示网页的缓存目录
     *
     * @param ctx
     * @return
     */
    public static String getWebCacheDir(Context ctx) {
        // Unlike the cache-dir helpers, this folder sits on the external storage root rather than
        // in the app's own cache. It is created through getFilePath.
        String cache_web_path = Environment.getExternalStorageDirectory() + File.separator + MD5Utils.md5("web") + File.separator;
        return getFilePath(cache_web_path);
    }

    public static String getLightAppDir() {
        String lightAppDir = Environment.getExternalStorageDirectory() + File.separator + ".ilearning" + File.separator + "lightApp"
                + File.separator;
        return getFilePath(lightAppDir);
    }

    /**
     * Creates the directory and any missing parents when it is absent, then returns the input path
     * unchanged.
     */
    private static String getFilePath(String path) {
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    public static String getBookCacheDir(Context ctx) {
        String cache_book_path = ctx.getExternalCacheDir() + File.separator + MD5Utils.md5("books") + File.separator;
        File bookCache = new File(cache_book_path);
        if (!bookCache.exists()) {
            bookCache.mkdirs();
        }
        return cache_book_path;
    }

    public static String getGuideCacheDir(Context ctx) {
        String cache_guide_path = ctx.getExternalCacheDir() + File.separator + MD5Utils.md5("guides") + File.separator;
        File guideCache = new File(cache_guide_path);
        if (!guideCache.exists()) {
            guideCache.mkdirs();
        }
        return cache_guide_path;
    }

    public static String getVideosCacheDir(Context ctx) {
        String cache_video_path = ctx.getExternalCacheDir() + File.separator + MD5Utils.md5("videos") + File.separator;
        File videoCache = new File(cache_video_path);
        if (!videoCache.exists()) {
            videoCache.mkdirs();
        }
        return cache_video_path;
    }

    /**
     * When SdCardManager.isExistSd() returns true, the fixed path is returned as is and nothing is
     * created. Otherwise an iLearning folder under the external storage root is used, with a
     * subfolder named by the MD5 of "download", and it is created if missing.
     */
    public static String getDownloadDir(Context ctx) {
        String download_path = "/mnt/sdcard/iLearning/download/";
        if (!SdCardManager.isExistSd()) {
            String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            download_path = sdDir + File.separator + "iLearning" + File.separator + MD5Utils.md5("download") + File.separator;
            File videoCache = new File(download_path);
            if (!videoCache.exists()) {
                videoCache.mkdirs();
            }
        }
        return download_path;
    }

    public static String getImgsDir(Context ctx) {
        // This cache folder is named with the plain word "imgs" instead of an MD5 hash.
        String img_path = ctx.getExternalCacheDir() + File.separator + "imgs" + File.separator;
        File f = new File(img_path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return img_path;
    }

    /**
     * Returns the account from the session's user info. It returns an empty string when no session
     * exists or the session has no user info. The overload without a context works the same way.
     */
    public static String getCurrentUserName(Context ctx) {
        if (Session.exist()) {
            UserInfo userInfo = Session.getSession().getUserInfo();
            if (userInfo != null) {
                return userInfo.getW3HuaweiAccount();
            }
        }
        return "";
    }

    public static String getCurrentUserName() {
        if (Session.exist()) {
            UserInfo userInfo = Session.getSession().getUserInfo();
            if (userInfo != null) {
                return userInfo.getW3HuaweiAccount();
            }
        }
        return "";
    }

    /**
     * 保存升级时间
     */
    public static void saveUpgradeDate(Context ctx) {
        long time = new Date().getTime();
        SharedPreferencesUtil.putLong(ctx, UPGRADE_TIME, time);

    }

    /**
     * 距上次保存升级时间是否已超过24小时
     *
     * @param context
     * @return
     */
    public static boolean isUpgradeAwake(Context context) {
        // Example: a time saved at T and checked at T plus 25 hours gives a gap of 90,000,000 ms.
        // That is above DAY_IN_MILLIS (86,400,000), so the result is true. A gap of exactly 24
        // hours is not greater, so the result is false.
        long old = SharedPreferencesUtil.getLong(context, UPGRADE_TIME);
        long now = new Date().getTime();
        long space = now - old;
        if (space > DateUtils.DAY_IN_MILLIS) {
            return true;
        }
        return false;
    }
    /**
     * 保存分类课单更新时间
     */
    public static void saveRefreshClassifyDate(Context ctx) {
        long time = new Date().getTime();
        SharedPreferencesUtil.putLong(ctx, REFRESH_CLASSIFY_TIME, time);

    }

    /**
     * 上次刷新分类课单时间  24小时以上
     *
     * @param context
     * @return
     */
    public static boolean isRefreshClassify(Context context) {
        // Uses the same one-day test as isUpgradeAwake, but against the timestamp saved by
        // saveRefreshClassifyDate.
        long old = SharedPreferencesUtil.getLong(context, REFRESH_CLASSIFY_TIME);
        long now = new Date().getTime();
        long space = now - old;
        if (space > DateUtils.DAY_IN_MILLIS) {
            return true;
        }
        return false;
    }
    /**
     * 是否已登录过
     *
     * @param context
     * @return
     */
    public static boolean isNotFirstLogin(Context context) {
        // Returns the flag that setNotFirstLogin stores as true. Once set it stays true, because
        // nothing here clears it.
        return SharedPreferencesUtil.getBoolean(context, FIRST_LOGIN);
    }

    public static void setNotFirstLogin(Context context){
        SharedPreferencesUtil.putBoolean(context,FIRST_LOGIN,true);
    }

    /**
     * 获取SDCARD 根目录
     *
     * @return
     */
    public static String getRootPath() {
        File sdDir = null;
        // When external storage is not mounted, this falls back to the system root directory, so a
        // path string is always returned.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = Environment.getRootDirectory();
        }
        return sdDir.toString();

    }

    //获取视频数据库文件的路径(永久存储到本地的)
    public static File getNewDownLoadDbPath(Context context,String fielName) {
        // Only works out the absolute path where a database with this name would live. It does not
        // create or open the file.
        File dbFile = context.getDatabasePath(fielName);
        return dbFile;
    }

    public static String getMoocH5SavePath(Context context){

        // getDir creates the private "www" directory on its first call, so the returned path
        // exists.
        File fileRootDir = context.getDir("www", Context.MODE_PRIVATE);
        return fileRootDir.getAbsolutePath();
    }

}
