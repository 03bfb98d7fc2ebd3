/*
 * A ClickableSpan that draws its link text without an underline and opens its URL with an
 * ACTION_VIEW intent when tapped.
 */
package huawei.ilearning.apps.circle.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.it.ilearning.android.util.LogUtil;

/**
 * 动态内容中的链接：不带下划线，点击后用浏览器打开
 */
public class NoLineClickSpanListener extends ClickableSpan {

    private Context mContext;
    private String url;

    public NoLineClickSpanListener(Context context, String url) {
        this.mContext = context;
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Calling super first keeps the link color set on the paint before the underline is turned
        // off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(e.toString());
        }
    }
}
