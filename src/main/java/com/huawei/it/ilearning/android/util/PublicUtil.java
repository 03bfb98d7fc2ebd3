/*
 * Static helpers for the older screens, adding wait-dialog handling, keyword highlighting, HTML
 * image width limits, date and refresh-time text, category filtering, course icons, in-app link
 * routing, and light-app shortcuts and records. Most methods stand alone: queryDate, converArray
 * and spintTimeZone chain from the current time to a GMT zone label, processFocus builds an istore
 * link for processIStore, and addShortCut and addCaseShortcut share installShortcut. checkUpdate
 * and updateDataToDB find records through findLightApp; the state used lives in SharedPreferences
 * and the DBUtil passed in.
 */
package com.huawei.it.ilearning.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.lightapp.LightApp;
import com.huawei.it.ilearning.android.biz.vo.Classify;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.utils.DialogFactory;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import huawei.ilearning.utils.PublicUtilV2;


/**
 * 老界面的公共工具：com.huawei.base.utils.PublicUtil 的全部成员，另有等待框、时间、分类与课程、站内跳转、轻应用快捷方式等
 */
public class PublicUtil extends com.huawei.base.utils.PublicUtil {

    /**
     * 关键字高亮颜色
     */
    private static final String HIGHLIGHT_COLOR = "#E02020";

    /**
     * SD卡剩余空间低于此值视为已满：10MB
     */
    private static final long SD_MIN_FREE = 10L * 1024 * 1024;

    /**
     * Preference flag set once the case shortcut has been requested, so addCaseShortcut acts only
     * once per install.
     */
    private static final String KEY_CASE_SHORTCUT = "case_shortcut_added";

    /**
     * Broadcast action that launchers listen to for adding a home-screen shortcut.
     */
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    protected PublicUtil() {
    }

    // ------------------------------------------------------------------ 提示与等待框

    public static void showToast(Context context, String msg) {
        squareToast(context, msg, null, Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建等待框（未显示）
     */
    public static Dialog showWaitDialog(Context context) {
        return DialogFactory.showWaitDialog(context);
    }

    public static void dismissWaitDialog(Context context, Dialog dialog) {
        // A null or hidden dialog is ignored, so the call can be repeated; a dialog of a finishing
        // Activity is left for the Activity to tear down.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * 状态栏高度：View所在窗口可见区域的顶部
     */
    public static int getStatusBarHeight(View view) {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The visible display frame starts below the status bar, so its top edge gives the bar
        // height.
        return frame.top;
    }

    // ------------------------------------------------------------------ 文本与数值

    public static boolean isEmpty(String s) {
        // Blank text and the literal "null" count as empty: "  " and "null" give true, "NULL"
        // gives false because equals is case-sensitive.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static double parseDouble(String s) {
        // Any failure, including a null argument, yields 0: " 3.5 " gives 3.5, "abc" gives 0.
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * 数字文本转为int，无法转换时为0
     */
    public static int valueOf(String s) {
        return parseInt(s, 0);
    }

    /**
     * 关键字（不区分大小写）以指定颜色高亮
     */
    public static SpannableString getSpannableString(String key, String text, int color) {
        String content = getStringNotNull(text);
        SpannableString span = new SpannableString(content);
        if (TextUtils.isEmpty(key)) {
            return span;
        }
        // Pattern.quote makes characters such as "+" in the key match literally, so a key like
        // "c++" works.
        Matcher m = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE).matcher(content);
        while (m.find()) {
            // A new span object per match is needed, because setting an already attached span
            // again only moves it.
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 生成HTML文本：关键字（不区分大小写）高亮，其余为灰色
     */
    public static String getSpannableStringV2(String key, String text) {
        // The text is HTML-escaped before wrapping, and the key is escaped the same way so it
        // still matches: key "a<b" finds "a&lt;b".
        String content = TextUtils.htmlEncode(getStringNotNull(text));
        if (!TextUtils.isEmpty(key)) {
            // $1 reinserts the matched text, so its original case is kept: key "java" in "Java
            // JAVA" wraps both words unchanged.
            content = content.replaceAll("(?i)(" + Pattern.quote(TextUtils.htmlEncode(key)) + ")",
                    "<font color='" + HIGHLIGHT_COLOR + "'>$1</font>");
        }
        return "<font color='#666666'>" + content + "</font>";
    }

    /**
     * 限制HTML中图片的显示宽度，去掉图片原有的宽高
     */
    public static String regexHtmlImage(String html, float maxWidth) {
        Matcher m = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Removes width, height and style attributes with double-quoted, single-quoted or bare
            // values; an attribute counts only when whitespace precedes it.
            String img = m.group().replaceAll("(?i)\\s(width|height|style)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)", "");
            // A fresh style is inserted right after the tag name, e.g. maxWidth 300.7 turns img
            // width="800" src="a.png" into img style="max-width:300px;height:auto" src="a.png".
            img = img.replaceFirst("(?i)^<img", "<img style=\"max-width:" + (int) maxWidth + "px;height:auto\"");
            // quoteReplacement stops a $ or backslash inside the tag from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(img));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ------------------------------------------------------------------ 设备、网络与存储

    public static boolean isEmulator(Context context) {
        return huawei.ilearning.utils.DeviceHelper.isEmulator(context);
    }

    public static boolean isSDCardFull() {
        return getSdFreeSize() < SD_MIN_FREE;
    }

    public static String queryVersionName(Context context) {
        try {
            // Falls back to an empty string when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ 文件

    public static byte[] inputStreamToByte(InputStream in) throws IOException {
        // The stream is read to its end but not closed; the caller closes it.
        return org.apache.commons.io.IOUtils.toByteArray(in);
    }

    /**
     * 调试输出：追加写入SD卡 iLearning/print.txt
     */
    public static void printFile(String text) {
        File dir = new File(Environment.getExternalStorageDirectory(), "iLearning");
        // A failed mkdirs is not checked; opening the file then throws and the error is logged.
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            // Append mode keeps earlier output; each call opens and closes the file.
            out = new FileOutputStream(new File(dir, "print.txt"), true);
            out.write((text + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.e(e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(e.toString());
                }
            }
        }
    }

    // ------------------------------------------------------------------ 时间

    /**
     * 当前时间，如 "2015-01-02 13:04:05 +0800"
     */
    public static String queryDate() {
        // Locale.ENGLISH keeps ASCII digits, and the Z pattern yields a four-digit offset such as
        // +0800, the form spintTimeZone expects.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH).format(new Date());
    }

    /**
     * 按空格拆分 queryDate 的结果：日期、时间、时区
     */
    public static String[] converArray(String time) {
        // The queryDate text splits on single spaces into exactly three parts: date, time and the
        // zone offset passed to spintTimeZone.
        return time.split(" ");
    }

    /**
     * 时区偏移转为GMT格式，如 "+0800" 为 "GMT+8"，"+0530" 为 "GMT+5:30"
     */
    public static String spintTimeZone(String zone) {
        // Expects at least five characters, sign plus four digits; a shorter string throws
        // StringIndexOutOfBoundsException. "-0800" gives "GMT-8".
        char sign = zone.charAt(0);
        int hours = parseInt(zone.substring(1, 3), 0);
        String minutes = zone.substring(3, 5);
        return "GMT" + sign + hours + ("00".equals(minutes) ? "" : ":" + minutes);
    }

    /**
     * 距上次刷新是否已超过 maxSeconds 秒；从未刷新（0）视为需要
     */
    public static boolean isNeedupdate(long lastRefreshTime, int maxSeconds) {
        // maxSeconds * 1000L is computed as a long so large values cannot overflow int: with 300
        // seconds, a refresh 301 seconds ago returns true.
        return lastRefreshTime == 0 || System.currentTimeMillis() - lastRefreshTime > maxSeconds * 1000L;
    }

    /**
     * 上次刷新时间的提示文字（分钟/小时/天前更新），从未刷新时为空
     */
    public static String convertRefreshTime(long lastRefreshTime) {
        if (lastRefreshTime == 0) {
            return "";
        }
        // Under a minute still reads as one minute; 90 minutes is not below 60 but below 1440, so
        // it is passed as 90 / 60 = 1 with unit code 2.
        long minutes = Math.max(1, (System.currentTimeMillis() - lastRefreshTime) / 60000L);
        if (minutes < 60) {
            return LanguageInfo.l_refreshTime(minutes, 1);
        } else if (minutes < 24 * 60) {
            return LanguageInfo.l_refreshTime(minutes / 60, 2);
        }
        return LanguageInfo.l_refreshTime(minutes / (24 * 60), 3);
    }

    /**
     * 记录某栏目需要刷新
     */
    public static void updateRefreshSharedPre(Context context, String key) {
        // The lists keep their last fetch time under this key; 0 makes the next first page fetch.
        SharedPreferencesUtil.putLong(context, key, 0);
    }

    // ------------------------------------------------------------------ 分类与课程

    /**
     * 去掉无名称与重复（按id）的分类，null 返回 null
     */
    public static List<Classify> filtrateClassify(List<Classify> list) {
        if (list == null) {
            return null;
        }
        List<Classify> result = new ArrayList<Classify>();
        Set<Long> ids = new HashSet<Long>();
        for (Classify c : list) {
            // Null items and items without a name are dropped, and Set.add returns false for an id
            // already seen, so the first item with each id wins and order is kept.
            if (c != null && !TextUtils.isEmpty(c.getName()) && ids.add(c.getId())) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * 推送消息的状态图标：测验类（6）与其他任务
     */
    public static int getResourceImage(int category, String imageUrl) {
        // Category 6 gets the test icon; every other category gets the general task icon.
        return category == 6 ? R.drawable.task_new_test : R.drawable.task_new;
    }

    /**
     * 按课件类型显示类型图标，未知类型隐藏
     */
    public static void setIconByCourse(Course course, ImageView view) {
        // Each entry of Course.typePics pairs a course type with an icon resource; the first match
        // wins, and the view is hidden when none matches.
        for (int[] typePic : Course.typePics) {
            if (typePic[0] == course.getType()) {
                view.setImageResource(typePic[1]);
                view.setVisibility(View.VISIBLE);
                return;
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * 站内地址 istore://类别:id 转为打开对应界面的Intent，不支持时为null
     */
    public static Intent processIStore(Activity context, String url, boolean isWidgetClicked) {
        return PublicUtilV2.processIStore(context, url, isWidgetClicked);
    }

    /**
     * 焦点图按课件类型与id打开对应界面，类型同 processIStore
     */
    public static Intent processFocus(Context context, int courseType, String courseId) {
        String category;
        switch (courseType) {
            case 1:
                category = "courseV2";
                break;
            case 2:
                category = "topic";
                break;
            case 3:
                category = "video";
                break;
            case 5:
                category = "exam";
                break;
            case 6:
                category = "questionnaire";
                break;
            case 7:
                category = "practise";
                break;
            case 16:
                category = "case";
                break;
            default:
                return null;
        }
        // The cast requires the caller to pass an Activity; any other Context throws
        // ClassCastException.
        return processIStore((Activity) context, "istore://" + category + ":" + courseId, false);
    }

    // ------------------------------------------------------------------ 轻应用与快捷方式

    /**
     * 关闭当前界面及应用中其余界面
     */
    public static void exit(Activity activity) {
        // The current Activity finishes first, then the app proxy finishes the rest.
        activity.finish();
        AppProxy.app().finishAllActivity();
    }

    /**
     * 图片地址中"="后的部分为图片ID；纯数字直接作为ID；否则为null
     */
    public static String getImgId(String url) {
        if (url == null) {
            return null;
        }
        // Only the first "=" counts: "pic?id=123" gives "123" and "a=b=c" gives "b=c"; "456" is
        // returned as is and "abc" gives null.
        int target = url.indexOf("=");
        if (target != -1) {
            return url.substring(target + 1);
        }
        return url.matches("\\d+") ? url : null;
    }

    /**
     * 桌面添加轻应用快捷方式，打开 target 界面
     */
    public static void addShortCut(Context context, LightApp app, String filePath, String imgUrl, Class<?> target) {
        // The explicit class makes the launcher start the target screen directly, with the light
        // app's id, title, image id and type as extras.
        Intent launch = new Intent(Intent.ACTION_VIEW);
        launch.setClass(context, target);
        launch.putExtra(PublicConst.KEY_INTENT_LIGHTAPP, true);
        launch.putExtra(PublicConst.KEY_INTENT_APPID, app.id);
        launch.putExtra(PublicConst.KEY_INTENT_TITLE, app.title);
        launch.putExtra(PublicConst.KEY_INTENT_IMGID, getImgId(imgUrl));
        launch.putExtra(PublicConst.KEY_INTENT_TYPE, app.appType);
        // The file path extra is added only when a path is known, so the target must handle its
        // absence.
        if (filePath != null) {
            launch.putExtra(PublicConst.KEY_INTENT_FILEPATH, filePath);
        }
        installShortcut(context, app.title, launch);
    }

    /**
     * 首次进入案例时在桌面添加案例入口
     */
    public static void addCaseShortcut(Activity activity) {
        if (activity == null || SharedPreferencesUtil.getBoolean(activity, KEY_CASE_SHORTCUT)) {
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // When the package has no launch Intent nothing is installed and the flag stays unset, so
        // a later call tries again.
        if (launch == null) {
            return;
        }
        installShortcut(activity, LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX], launch);
        SharedPreferencesUtil.putBoolean(activity, KEY_CASE_SHORTCUT, true);
    }

    private static void installShortcut(Context context, String name, Intent launch) {
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // "duplicate" false asks the launcher not to add a second shortcut with the same name and
        // Intent.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        // The icon is always the app's own launcher icon, whichever screen the shortcut opens.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
        context.sendBroadcast(shortcut);
    }

    /**
     * 已安装的轻应用版本与新版本不同时删除旧文件，返回是否需要更新
     */
    public static boolean checkUpdate(Context context, DBUtil dbUtil, LightApp app, File appFile) {
        LightApp saved = findLightApp(dbUtil, app.id);
        // No saved record means nothing to replace, and TextUtils.equals treats two null versions
        // as equal; saved "1.0" against new "1.1" deletes the old file and returns true.
        if (saved == null || TextUtils.equals(saved.version, app.version)) {
            return false;
        }
        if (appFile.exists()) {
            deleteFile(appFile);
        }
        return true;
    }

    /**
     * 轻应用信息存在则更新，否则新增
     */
    public static void updateDataToDB(DBUtil dbUtil, LightApp app) {
        if (findLightApp(dbUtil, app.id) != null) {
            // The existing row is updated by matching the "id" column.
            dbUtil.update(app, "id");
        } else {
            dbUtil.insert(app);
        }
    }

    /**
     * 按轻应用id（非本地主键fid）查找已保存的记录
     */
    private static LightApp findLightApp(DBUtil dbUtil, int id) {
        // The id is passed as text, and only the first matching row is used.
        List<?> saved = dbUtil.queryByColumn("id", String.valueOf(id));
        return saved == null || saved.isEmpty() ? null : (LightApp) saved.get(0);
    }
}
