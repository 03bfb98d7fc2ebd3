/*
 * Text field for composing posts with @-mentions: when an insertion ends in '@', it notifies an
 * ATInputEventListener. The setSpanWithAT overloads then drop the text's last character and append
 * colored mention text. setIsNeedAT(false) switches off both the detection and the insertion. The
 * static StringFilter strips a fixed set of symbols from any text and trims the result.
 */
package huawei.ilearning.apps.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.LogUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ATSpanEditText extends SpannableEditText {
    /**
     * Defaults to true. When false, typing '@' notifies nobody and every setSpanWithAT overload
     * returns without changing the text.
     */
    private boolean isNeedAT = true;
    private ATInputEventListener mATEvent;

    public ATSpanEditText(Context context) {
        super(context);
    }

    public ATSpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATSpanEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setATEventListener(ATInputEventListener mATEvent) {
        this.mATEvent = mATEvent;
    }

    @Override
    protected void handlerTextChanged(CharSequence s, int start, int before, int count) {
        if (isNeedAT) {
            // 判断光标落在@后,就进入选择好友界面
            String info = "info";
            LogUtil.d(info, "start=" + start + " before=" + before + " count=" + count);
            LogUtil.d(info, "mSharedContent=" + s.toString());
            // before == 0 limits this to pure insertions, so deletions and replaced selections
            // never fire. start + count - 1 is the last inserted character. Example: typing '@' at
            // offset 5 gives start 5 and count 1, so charAt(5) is checked; pasting "hi@" fires as
            // well.
            if (before == 0 && null != s && !"".equals(s) && (start + count) > 0) {
                final String last = String.valueOf(s.charAt(start + count - 1));
                LogUtil.d(info, "last=" + last);
                if ("@".equals(last)) {
                    mATEvent.handlerATEvent();
                }
            }

        }
    }

    @Override
    protected void appendSpanText(String text) {

    }

    public void setSpanWithAT(String text) {
        if (isNeedAT && null != text && !"".equals(text)) {
            // Drops the text's final character, which is the '@' that fired the listener when this
            // call follows it directly. The cursor then moves to the end so the mention is
            // appended there.
            Editable src = getText();
            setText(src.subSequence(0, src.length() - 1));
            setSelection(getText().length());

            // Pads the name with spaces on both sides, e.g. "Li" becomes " @Li ", and colors the
            // whole run. INCLUSIVE_EXCLUSIVE means text typed right after the mention stays
            // uncolored.
            text = " @" + text + " ";
            mBuilder = new SpannableStringBuilder(text);
            mBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_at)),
                    0,
                    text.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            append(mBuilder);
        }
    }

    public void setSpanWithAT(String[] text) {
        if (isNeedAT && null != text && !"".equals(text)) {
            Editable src = getText();
            setText(src.subSequence(0, src.length() - 1));
            setSelection(getText().length());

            for (String t : text) {
                // Each name gets its own leading and trailing space, so ["a","b"] appends " @a  @b
                // ", with two spaces between mentions.
                t = " @" + t + " ";
                mBuilder = new SpannableStringBuilder(t);
                mBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_at)),
                        0,
                        t.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                append(mBuilder);
            }
        }
    }

    public void setSpanWithAT(ArrayList<String> text) {
        if (isNeedAT && null != text && !"".equals(text)) {
            Editable src = getText();
            setText(src.subSequence(0, src.length() - 1));
            setSelection(getText().length());

            for (String t : text) {
                // Unlike the array overload, each name carries only a leading space, and one
                // uncolored space is appended after the loop: ["a","b"] gives " @a @b ".
                t = " @" + t;
                mBuilder = new SpannableStringBuilder(t);
                mBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_at)),
                        0,
                        t.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                append(mBuilder);
            }
            append(" ");
        }
    }

    public void setSpanWithAT(String text, int method) {
        if (isNeedAT && null != text && !"".equals(text)) {
            // Replaces the whole content instead of appending to it. The color comes from the
            // inline HTML style rather than the share_at resource.
            String tmp = "<span style=\"color:#0079B3;\">@" + text + "</span>";
            setText(Html.fromHtml(tmp));
        }

    }

    public interface ATInputEventListener {
        void handlerATEvent();
    }

    public void setIsNeedAT(boolean isNeedAT) {
        this.isNeedAT = isNeedAT;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 通用的字符过滤,过滤掉常见的英文符号: / \ : * ? < > | " 以及换行和制表符
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // In Java source "\\\\" reaches the regex as an escaped backslash, so it matches one
        // literal backslash. Removal happens before trim, so "\t a/b " becomes "ab".
        final String regEx = "[/\\\\:*?<>|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
