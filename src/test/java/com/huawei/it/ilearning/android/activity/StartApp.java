package com.huawei.it.ilearning.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.AreaScreens;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/**
 * The start: the app as its users start it, in Robolectric with the real CSApplication and the
 * server stand-in on loopback. It launches the launcher screen (GuideActivity) and walks guide,
 * login, welcome and the main screen the welcome screen opens, with clicks and typed text, on a
 * host set up as a phone (storage card in, Wi-Fi), and prints the texts each screen shows and the
 * newest notice (toast) shown since the screen before. -Daccount=NAME picks the account of the stand-in's records
 * (default user01, a CBG user who reaches the new main screen; test1 reaches the old one).
 * Kept out of the normal test run (pom: surefire excludes StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        LearningServer.shared();
    }

    @Test
    public void start() throws Exception {
        String account = System.getProperty("account", "user01");
        Application app = RuntimeEnvironment.getApplication();
        // Granted at install on the app's Android version (target 22), as the manifest asks: the device id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A phone with its storage card in (1 GB free) and on Wi-Fi, where the start downloads the publicity pages.
        AreaScreens.phone(ConnectivityManager.TYPE_WIFI);
        System.out.println("server stand-in at " + LearningServer.shared().base() + ", account " + account);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = StartFlow.open(launcher);
        show(guide);
        View login = guide.findViewById(R.id.btn_login);
        click(login.getVisibility() == View.VISIBLE ? login : guide.findViewById(R.id.ivw_guide));

        Activity loginScreen = StartFlow.open(StartFlow.nextStarted(guide));
        show(loginScreen);
        type((EditText) loginScreen.findViewById(R.id.username), account);
        type((EditText) loginScreen.findViewById(R.id.password), password(account));
        click(loginScreen.findViewById(R.id.login_submit));

        final Activity welcome = StartFlow.open(StartFlow.nextStarted(loginScreen));
        StartFlow.waitUntil("the welcome screen ends", () -> welcome.isFinishing()
                || welcome.findViewById(R.id.closeWebView) != null);
        show(welcome);
        if (!welcome.isFinishing()) {
            click(welcome.findViewById(R.id.closeWebView));
        }
        Intent main = StartFlow.nextStarted(welcome);
        runStartedServices(app);

        System.out.println("-> the welcome screen opens " + main.getComponent().getClassName());
        Activity mainScreen = StartFlow.open(main);
        // Five seconds for its requests to be answered.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        show(mainScreen);
    }

    /** Runs each service the screens started, as Android would. */
    private static void runStartedServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("service started: " + intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    private static void type(EditText field, String text) {
        System.out.println("-> type into " + field.getResources().getResourceEntryName(field.getId()));
        field.setText(text);
    }

    private static void click(View view) {
        System.out.println("-> click " + view.getResources().getResourceEntryName(view.getId()));
        view.performClick();
    }

    /** The notices (toasts) shown so far. */
    private static int notices;

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        List<String> texts = StartFlow.shownTexts(screen);
        if (texts.isEmpty()) {
            System.out.println("   (no text)");
        }
        for (String text : texts) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        if (ShadowToast.shownToastCount() > notices) {
            notices = ShadowToast.shownToastCount();
            System.out.println("   notice: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The account's password in the stand-in's records. */
    private static String password(String account) throws Exception {
        try (Reader in = new InputStreamReader(StartApp.class.getClassLoader().getResourceAsStream("server-data/records.json"),
                StandardCharsets.UTF_8)) {
            for (JsonElement user : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("users")) {
                if (account.equals(user.getAsJsonObject().get("w3Account").getAsString())) {
                    return user.getAsJsonObject().get("password").getAsString();
                }
            }
        }
        throw new IllegalArgumentException("no user " + account + " in the server stand-in's records");
    }
}
