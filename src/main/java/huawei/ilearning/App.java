/*
 * Keeps the application Context in a static field that init sets, for getContext and short toasts.
 * Both toast methods use the stored context directly, so init must have run first.
 */
package huawei.ilearning;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用级静态入口：全局Context与Toast，由Application在启动时初始化
 */
public final class App {

    private static Context context;

    private App() {
    }

    public static void init(Context ctx) {
        // The application context is stored, not ctx itself, so no Activity is kept alive for the
        // life of the process.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(context.getString(resId));
    }
}
