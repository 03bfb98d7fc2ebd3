/*
 * Tests the notices tab of the class screen and the WebPlayActivity viewer, which shows a notice
 * or a resource page, with the shared stub server and test1. The first test marks class 201 passed
 * through MoocClassDetailTest.pass201, so the page also shows the certificate. It waits for both
 * notices and the certificate, checks that the first notice is whole on screen, then builds the
 * viewer from the intent its tap started and checks the date and the HTML loaded into the WebView.
 * The second test gives the viewer a resource page whose image path starts with /ilearningportal/
 * and checks that the loaded data keeps the servlet path without that prefix.
 */
package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.Enviroment;
import com.huawei.it.ilearning.android.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.LearningServer;

/** A class's notices, newest first, and a notice in the HTML viewer. */
@RunWith(RobolectricTestRunner.class)
public class MoocNoticeTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void noticesNewestFirstAndANoticeInTheViewer() {
        // A passed class: its page shows the certificate.
        MoocClassDetailTest.pass201();
        Intent intent = new Intent().putExtra("intent_extra_mooc_task_id", 201).putExtra("intent_extra_mooc_course_id", 101L)
                .putExtra("intent_extra_mooc_title", "PM spring class").putExtra("intent_extra_course_isopen", 0)
                .putExtra("intent_extra_init_position", 0);
        MoocClassDetailActivity page = Robolectric.buildActivity(MoocClassDetailActivity.class, intent).setup().get();
        await(() -> page.findViewById(R.id.lst_affiche) != null);
        ListView notices = (ListView) page.findViewById(R.id.lst_affiche);
        await(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2);
        // The certificate wait comes before frames and the row check, so both run on the page as
        // it looks once the certificate is in.
        await(page.findViewById(R.id.ivw_detail_certificate)::isShown);
        frames(page);
        assertRowShown(notices);
        View row = notices.getChildAt(0);
        assertTrue("the notice is not shown whole", row.getBottom() <= notices.getHeight());
        // The first row must be the newer of the two notices.
        assertEquals("Quiz of unit 1.2 is open", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());

        tap(row.findViewById(R.id.llt_context));
        Intent next = shadowOf(page).getNextStartedActivity();
        // Robolectric does not start the next activity itself, so the viewer is built by hand from
        // the intent the tap started.
        WebPlayActivity viewer = Robolectric.buildActivity(WebPlayActivity.class, next).setup().get();
        assertEquals("2024/03/05", ((TextView) viewer.findViewById(R.id.txt_date)).getText().toString());
        // getLastLoadDataWithBaseURL gives the base URL and the data of the last
        // loadDataWithBaseURL call on the WebView.
        ShadowWebView.LoadDataWithBaseURL page2 = shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        // Relative links in the notice's HTML resolve against the server's ilearningmobile path.
        assertEquals(Enviroment.SERVER_URL + "/ilearningmobile/", page2.baseUrl);
        assertTrue(page2.data.contains("Answer the quiz before the end of week 1."));
    }

    @Test
    public void pictureOfAResourcePageIsFetchedFromTheServer() {
        Intent intent = new Intent().putExtra("intent_extra_mooc_res_title", "Reading: the triple constraint")
                .putExtra("intent_extra_mooc_res_content", "<p>Scope</p><img src=\"/ilearningportal/servlet/attachementDownloadServlet?id=7001\" width=\"800\"/>");
        WebPlayActivity viewer = Robolectric.buildActivity(WebPlayActivity.class, intent).setup().get();
        String data = shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains("servlet/attachementDownloadServlet?id=7001"));
        // The loaded data itself is the failure message, so a failing run shows the HTML that was
        // produced.
        assertTrue(data, !data.contains("/ilearningportal/"));
    }
}
