package com.huawei.it.iclass.webdoc;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.service.VPNLoginServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/**
 * A web document opened from an H5 page plays in its screen once the VPN service reports the
 * tunnel up with cookies; a document without a usable address closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDocsPlayTest {

    private static final String ACTION = "com.huawei.it.iclass.webdoc.WebDocsPlayActivity";

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void setUp() throws Exception {
        signIn("user01");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The VPN service the welcome screen started at login; the screen binds to it.
        Intent login = new Intent(app, VPNLoginServer.class).putExtra("name", "user01").putExtra("pwd", "secret");
        VPNLoginServer vpn = Robolectric.buildService(VPNLoginServer.class, login).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VPNLoginServer.class), vpn.onBind(login));
    }

    @Test
    public void theDocumentPlaysOnceTheTunnelIsUp() {
        // As the page's openWebdoc call starts it.
        WebDocsPlayActivity screen = Robolectric.buildActivity(WebDocsPlayActivity.class,
                new Intent(ACTION).putExtra("params", "{'url':'http://docs.example/view?docId=5','type':'pdf'}")).setup().get();
        WebView page = screen.findViewById(R.id.webview);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://docs.example/view?docId=5&ViewMode=SinglePlay", shadowOf(page).getLastLoadedUrl());
        // The network lost: the screen's notice asks to connect, and a tap opens the Wi-Fi settings.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ViewGroup notice = (ViewGroup) screen.findViewById(R.id.llt_network_error);
        assertShown(notice);
        assertEquals(app.getString(R.string.extra_login_toast_text_connect_network), ((TextView) notice.getChildAt(0)).getText().toString());
        notice.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void aDocumentWithoutAUsableAddressClosesTheScreen() {
        // Finished in onCreate, the screen is not started.
        WebDocsPlayActivity empty = Robolectric.buildActivity(WebDocsPlayActivity.class,
                new Intent(ACTION).putExtra("params", "{'url':'','type':'pdf'}")).create().get();
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.app_doc_url_empty), toast());

        WebDocsPlayActivity wrong = Robolectric.buildActivity(WebDocsPlayActivity.class,
                new Intent(ACTION).putExtra("params", "{'url':'docs.example/view?docId=5'}")).create().get();
        assertTrue(wrong.isFinishing());
        assertEquals(wrong.getString(R.string.app_doc_url_wrong), toast());
    }

    /** The text of the app's toast view. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvw_toast)).getText().toString();
    }
}
