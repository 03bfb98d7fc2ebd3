/*
 * Opens V2CasesBrowserActivity the way a document section does and checks what its WebView loads.
 * Before each test the user signs in, VPNLoginServer is created and started with a name and
 * password, and the test waits for the VPN's cookies. The service's binder is then registered, so
 * the screen's bindService reaches that same instance. A documentUrl of the text "null" makes the
 * screen build the preview address from the docId, while a full address is loaded unchanged. A
 * docId with no preview gives a toast and no load, and the first test also cuts the network and
 * checks the notice.
 */
package com.huawei.it.ilearning.course;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.idesk.sdk.IDeskService;
import com.huawei.it.ilearning.libray.service.VPNLoginServer;

import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.entity.CaseFile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.server.LearningServer;

/** A document section is shown once the VPN service reports the tunnel up. */
@RunWith(RobolectricTestRunner.class)
public class CasesBrowserTest {

    /**
     * Base address of the signed-in session; every expected URL starts with it.
     */
    private String base;

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        // signIn returns the session whose base() the URL assertions are built on.
        base = signIn("user01").base();
        // The VPN login the welcome screen starts, then the service the screen binds.
        Application app = RuntimeEnvironment.getApplication();
        Intent login = new Intent(app, VPNLoginServer.class).putExtra("name", "user01").putExtra("pwd", "secret");
        // startCommand(0, 1) hands the login intent to the service with no flags and start id 1,
        // as a real start would.
        VPNLoginServer vpn = Robolectric.buildService(VPNLoginServer.class, login).create().startCommand(0, 1).get();
        // The screen is opened only after the VPN API holds cookies, the sign that the login has
        // finished.
        await(() -> !IDeskService.iDeskVpnApi(app).getiDeskCookies().isEmpty());
        Intent bind = new Intent(app, VPNLoginServer.class);
        // Robolectric returns this binder for any bindService with the same intent, so the screen
        // talks to the service started above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VPNLoginServer.class),
                vpn.onBind(bind));
    }

    @Test
    public void theDocumentsPreviewIsAskedForAndLoaded() {
        // With the text "null" as documentUrl, the screen builds the address from docId d1001 with
        // version V1 and single-play mode.
        WebView page = open("null");
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(base + "edm/preview/d1001?docVersion=V1&ViewMode=SinglePlay", shadowOf(page).getLastLoadedUrl());
        // The network lost: the screen's notice asks to connect, and a tap opens the Wi-Fi settings.
        Application app = RuntimeEnvironment.getApplication();
        // No active network, followed by the connectivity broadcast, is what makes the screen show
        // its network notice.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ViewGroup notice = (ViewGroup) page.getRootView().findViewById(R.id.llt_network_error);
        assertShown(notice);
        // The notice's first child holds the text that asks the user to connect.
        assertEquals(app.getString(R.string.extra_login_toast_text_connect_network), ((TextView) notice.getChildAt(0)).getText().toString());
        notice.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aGivenAddressIsLoadedAsItIs() {
        WebView page = open(base + "edm/preview/d1001");
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(base + "edm/preview/d1001", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aDocumentWithoutPreviewOnlyGetsANotice() {
        // d9999 is a document the server gives no preview for, so the screen shows only the
        // app_doc_url_empty toast.
        WebView page = open("d9999", "null");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getContext().getString(R.string.app_doc_url_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Opens the screen for document d1001 with the given documentUrl.
     */
    private static WebView open(String documentUrl) {
        return open("d1001", documentUrl);
    }

    /** The screen as a document section opens it (OnClickUtils). */
    private static WebView open(String docId, String documentUrl) {
        // The case carries a single file whose docId names the document to preview.
        CaseFile file = new CaseFile();
        file.docId = docId;
        CaseEntity doc = new CaseEntity();
        doc.caseFiles = new ArrayList<CaseFile>();
        doc.caseFiles.add(file);
        // The screen is addressed by its action, with the case, title and documentUrl extras that
        // a document section sends.
        V2CasesBrowserActivity browser = Robolectric.buildActivity(V2CasesBrowserActivity.class,
                new Intent("com.huawei.it.ilearning.course.V2CasesBrowserActivity").putExtra("intent.casesentity", doc)
                        .putExtra("title", "Password policy").putExtra("documentUrl", documentUrl)).setup().get();
        // The WebView is returned, since each check reads its loaded URL or its context.
        return (WebView) browser.findViewById(R.id.dwv_cases);
    }
}
