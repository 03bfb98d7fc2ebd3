/*
 * Drives the welcome screen from a faked login and checks which main screen it starts:
 * V2MainActivity for user01, and MainActivity for test1 or for an intent without a user name. Each
 * test opens the screen with StartFlow.open on the intent from StartFlow.fromLogin, then waits
 * with StartFlow.nextStarted for the screen it starts. It then reads the preferences the login
 * saved and the services the application was asked to start. The shared LearningServer is started
 * once per class and reset before each test. Tests that set isFirst to false skip the guide page;
 * the first test leaves it unset and meets the guide.
 */
package com.huawei.it.ilearning.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.pushmes.services.PushMesService;
import com.huawei.it.ilearning.home.V2MainActivity;
import com.huawei.it.ilearning.libray.service.VPNLoginServer;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.service.system.PublicizeService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/**
 * The welcome screen: its requests answered by the server stand-in, the VPN login, publicity
 * and push services started, then the main screen for the user: the new one for a CBG user, the
 * old one for another.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * The application of the running test; the preferences and the started services that the
     * assertions read both belong to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Touches the shared server once, before any test, so it already runs when the first
        // screen sends a request; the returned instance is not kept.
        LearningServer.shared();
    }

    @Before
    public void reset() throws Exception {
        // Resets the shared server before each test, since the one instance serves every test of
        // the class.
        LearningServer.shared().reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cbgUserGoesToTheNewMainScreen() throws Exception {
        // No isFirst is written beforehand, so this start counts as a first one and shows the
        // guide page before any main screen.
        WelcomeWithoutW3Activity welcome = StartFlow.open(StartFlow.fromLogin("user01"));
        // The splash: its picture, the logo that fades in and the bottom image, each an image at the size the screen sets.
        for (int id : new int[] {R.id.iv_default, R.id.iv_ilearning, R.id.iv_bottom}) {
            AreaScreens.assertShown(welcome.findViewById(id));
            assertNotNull(((ImageView) welcome.findViewById(id)).getDrawable());
        }
        // closeWebView only exists once the guide page is inflated, so the null check must come
        // before isLaidOut; the wait also runs the delayed messages that bring the guide in.
        StartFlow.waitUntil("the guide page of a first start, laid out",
                () -> welcome.findViewById(R.id.closeWebView) != null && welcome.findViewById(R.id.closeWebView).isLaidOut());
        // The guide page covers the splash; a WebView's frame stays 0 under Robolectric, so its measured size is read.
        View guide = welcome.findViewById(R.id.webViewGuide);
        View screen = welcome.findViewById(android.R.id.content);
        // The guide counts as covering the screen when it is shown, as wide as the content area
        // and taller than half of it.
        assertTrue(guide.isShown() && guide.getMeasuredWidth() == screen.getWidth() && guide.getMeasuredHeight() > screen.getHeight() / 2);
        // Closing the guide is what leads the screen on to start the main screen here.
        AreaScreens.tap(welcome.findViewById(R.id.closeWebView));

        Intent main = StartFlow.nextStarted(welcome);
        assertTrue(welcome.isFinishing());
        assertEquals(V2MainActivity.class.getName(), main.getComponent().getClassName());
        // The task list passed to the main screen must arrive non-empty, so the server's answer
        // was read before the start.
        List<?> tasks = (List<?>) main.getSerializableExtra("com.huawei.intent.action.task");
        assertFalse(tasks.isEmpty());
        // The login's answers are stored before the main screen starts: the employee number, the
        // ad attachment id, and a share URL ending in the same number.
        assertEquals("00100001", SharedPreferencesUtil.getString(app, "hu_employeenumber"));
        assertEquals("ad1", SharedPreferencesUtil.getString(app, "ad_attachId"));
        assertTrue(SharedPreferencesUtil.getString(app, "hu_share_wechat_url").endsWith("employeeNumber=00100001"));
        // The default is true, so reading false means the screen itself wrote isFirst after the
        // guide.
        assertFalse(SharedPreferencesUtil.getBoolean(app, "isFirst", true));

        List<String> services = new ArrayList<String>();
        Intent service;
        // Drains every service start the application recorded, stopping when getNextStartedService
        // returns null, and checks the VPN login's name extra on the way.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            services.add(service.getComponent().getClassName());
            if (VPNLoginServer.class.getName().equals(service.getComponent().getClassName())) {
                assertEquals("user01", service.getStringExtra("name"));
            }
        }
        // The list is the failure message, so a failed check shows which services did start.
        assertTrue(services.toString(), services.contains(VPNLoginServer.class.getName())
                && services.contains(PublicizeService.class.getName())
                && services.contains(PushMesService.class.getName()));
    }

    @Test
    public void otherUserGoesToTheOldMainScreen() throws Exception {
        // A later start: with isFirst false, no guide page is shown and the screen goes straight
        // on.
        SharedPreferencesUtil.putBoolean(app, "isFirst", false);
        WelcomeWithoutW3Activity welcome = StartFlow.open(StartFlow.fromLogin("test1"));

        Intent main = StartFlow.nextStarted(welcome);
        // test1 is not treated as a CBG user, so the old MainActivity is the one started.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("00100002", SharedPreferencesUtil.getString(app, "hu_employeenumber"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withoutAUserNameTheUnsentCbgQueryLeadsToTheOldMainScreen() throws Exception {
        SharedPreferencesUtil.putBoolean(app, "isFirst", false);
        Intent intent = StartFlow.fromLogin("user01");
        // Without userName the CBG query is not sent, so even user01 ends on the old screen.
        intent.removeExtra("userName");
        WelcomeWithoutW3Activity welcome = StartFlow.open(intent);

        assertEquals(MainActivity.class.getName(), StartFlow.nextStarted(welcome).getComponent().getClassName());
    }
}
