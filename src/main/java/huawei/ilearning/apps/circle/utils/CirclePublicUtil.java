/*
 * Helpers for circle screens. They make links clickable without underlines, count and find
 * substrings, format elapsed time, pull out and highlight @mentions, check whether a user has
 * liked, and show a dialog when the user belongs to no circle. The @mention helpers work together:
 * covertat finds each mention and has replaceat wrap it in a font tag.
 */
package huawei.ilearning.apps.circle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import huawei.ilearning.apps.circle.CircleListActivity;
import huawei.ilearning.apps.circle.listener.NoLineClickSpanListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CirclePublicUtil {

    /**
     * Does nothing unless the text is Spannable. The builder copies the text with its spans, so
     * each original URLSpan stays, and a NoLineClickSpanListener is added over the same start and
     * end.
     */
    public static void setTextSpan(Context mContext, TextView tv) {

        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan url : urls) {
                NoLineClickSpanListener myURLSpan = new NoLineClickSpanListener(mContext, url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(style);
        }
    }

    /**
     * Counts non-overlapping matches by cutting the string just past each hit, e.g. "aaa" with key
     * "aa" gives 1. An empty or null str or key gives 0.
     */
    public static int countStr(String str, String key) {

        int count = 0;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(key)) {
            while (str.indexOf(key) != -1) {
                count++;
                str = str.substring(str.indexOf(key) + key.length());
            }
        }
        return count;

    }

    /**
     * Returns the position of the index-th occurrence of c, counted from 1, e.g. ("a,b,c", ',', 2)
     * gives 3. It returns -1 when there are too few occurrences or index is 0 or less. content
     * must not be null.
     */
    public static int lookindex(String content, char c, int index) {

        int count = 0;
        if (!content.isEmpty()) {
            char[] str_arry = content.toCharArray();
            for (int i = 0; i < str_arry.length; i++) {
                if (c == str_arry[i]) {
                    count++;
                    if (count == index) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Both times are in milliseconds. Minutes under 60 show as minutes, never below 1, even when
     * startTime is in the future. Under 24 hours shows hours: 90 minutes gives h=1. From 24 to 47
     * hours it always shows "1" day. After that it shows the date and time of startTime. A
     * startTime of 0 or less gives "".
     */
    public static String showTime(long startTime, long currentTime) {
        String sql = "";
        if (startTime <= 0)
            return sql;
        long m = (currentTime - startTime) / 1000 / 60;
        long h = 0;
        if (m < 60) {
            if (m <= 0)
                m = 1;
            sql = m + LanguageInfo.l_show_time_min[LanguageInfo.CURRENT_LANGUAGE_INDEX];
        }
        else if ((h = m / 60) < 24) {
            sql = h + LanguageInfo.l_show_time_hour[LanguageInfo.CURRENT_LANGUAGE_INDEX];
        }
        else if (h < 48) {
            sql = "1" + LanguageInfo.l_show_time_day[LanguageInfo.CURRENT_LANGUAGE_INDEX];
        }
        else {
            SimpleDateFormat sdf = null;
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            sql = sdf.format(startTime);
        }
        return sql;
    }

    public static ArrayList<String> queryat(String value) {

        ArrayList<String> array = new ArrayList<String>();
        if (value != null && !"".equals(value)) {
            String regex = "@(.*?)[ ]";
            Pattern pat = Pattern.compile(regex);
            Matcher matcher = pat.matcher(value);
            while (matcher.find()) {
                array.add(matcher.group());
            }
        }
        else {
            array = null;
        }
        return array;
    }

    public static String covertat(String at, String value) {

        String result = "";
        if (at != null && !"".equals(at)) {
            String atarray[] = value.split(",");
            String regex = "[ ]@(.*?)[ ]";
            Pattern pat = Pattern.compile(regex);
            Matcher matcher = pat.matcher(at);
            StringBuffer res = new StringBuffer();
            int count = 0;
            while (matcher.find()) {
                matcher.appendReplacement(res, "");
                if (atarray.length > count) {
                    res.append(replaceat(atarray[count], matcher.group()));
                }
                else {
                    res.append(replaceat(matcher.group(), matcher.group()));
                }
                count++;
            }
            matcher.appendTail(res);
            result = res.toString();
        }
        return result;
    }

    /**
     * Wraps the trimmed text in a font tag and pads it with one space on each side, putting back
     * the spaces the mention pattern used up.
     */
    public static String replaceat(String hrefkey, String hrefvalue) {
        String result = "";
        result = " " + "<font color='#0078B6'>" + hrefvalue.trim() + "</font>" + " ";
        return result;
    }

    /**
     * 判断是否点赞
     * 
     */
    public static int isParaise(String username, String targer) {
        int flag = 0;
        if (PushMesUtil.isN(username)) {
            flag = CirclePublicConst.ACCLAIM_NO;
        }
        else if (PushMesUtil.isN(targer)) {
            flag = CirclePublicConst.ACCLAIM_NO;
        }
        else {
            String strings[] = targer.split(",");

            if (Arrays.asList(strings).contains(username)) {
                flag = CirclePublicConst.ACCLAIM;
            }
            else {
                flag = CirclePublicConst.ACCLAIM_NO;
            }
        }
        return flag;
    }

    /**
     * 圈子通用提示，当用户没有加入任何圈子的时候弹出对话框，
     * 两个选项，点击加入后跳转到圈子列表界面。
     */

    public static void handlerNoCircle(Fragment fragment) {
        // If the fragment is detached, getActivity() gives null; null fails the instanceof check
        // in the overload, so no dialog appears.
        Activity activity = fragment.getActivity();
        handlerNoCircle(activity);
    }

    /**
     * Only a FragmentActivity can host the dialog, because it is shown through the support
     * FragmentManager; other activities get nothing.
     */
    public static void handlerNoCircle(final Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager manage = ((FragmentActivity) activity).getSupportFragmentManager();
            String text = activity.getResources().getString(R.string.tip_detail_alert);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            // For language index 1, the text from the circle name up to the first comma is colored
            // red. Both must be found in that order, or setSpan gets a bad range.
            if (LanguageInfo.CURRENT_LANGUAGE_INDEX == 1) {
                int start = text.indexOf(activity.getResources().getString(
                        com.huawei.it.university.R.string.v2_cbg_study_circle));
                int end = text.indexOf(",");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Declared final so both button listeners can dismiss this same dialog.
            final CustomDialog noCircleDialog = new CustomDialog();

            noCircleDialog.setMessage(builder)
                    .setNegativeText(activity.getResources().getString(com.huawei.it.ilearning.exam.R.string.cancel))
                    .setPositiveText(activity.getResources().getString(R.string.tip_faction_join))
                    .onNegativeListener(new CustomDialog.OnCustomListener() {

                        @Override
                        public void onClick() {
                            noCircleDialog.dismiss();
                        }
                    })
                    .onPositiveListener(new CustomDialog.OnCustomListener() {

                        // Starts the circle list first and then dismisses the dialog.
                        @Override
                        public void onClick() {
                            // 跳转到圈子列表
                            Intent intent = new Intent(activity, CircleListActivity.class);
                            activity.startActivity(intent);
                            noCircleDialog.dismiss();
                        }
                    });

            // Shown with an empty tag, so it cannot be looked up by tag later.
            noCircleDialog.show(manage, "");
        }

    }

}
