/*
 * Checks that the class screen reacts to the document-finished broadcast only until it is
 * destroyed. With the stored LOGIN_COOKIE cleared, the broadcast makes the open screen sign in
 * again and store test1's cookie. After pause, stop and destroy, the same broadcast leaves the
 * cookie empty. Idling the main looper after each send delivers the broadcast and runs the work it
 * starts before the cookie is read.
 */
package huawei.ilearning.apps.mooc;

import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.mooc.receiver.DocumentPlayFinishReceiver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LearningServer;

/** After a document is played the class page signs the user in again; a closed page no longer does. */
@RunWith(RobolectricTestRunner.class)
public class MoocDocumentReloginTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    @Test
    public void documentPlayedSignsInAgainWhileTheClassPageIsOpen() {
        Intent intent = new Intent().putExtra("intent_extra_mooc_task_id", 201).putExtra("intent_extra_mooc_course_id", 101L);
        ActivityController<MoocClassDetailActivity> page = Robolectric.buildActivity(MoocClassDetailActivity.class, intent).setup();
        // Clearing the cookie first means only a new sign-in can set it to "sso_user=test1".
        SharedPreferencesUtil.putString(page.get(), "LOGIN_COOKIE", "");

        page.get().sendBroadcast(new Intent(DocumentPlayFinishReceiver.BC_DOC_PLAY_FINISH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sso_user=test1", SharedPreferencesUtil.getString(page.get(), "LOGIN_COOKIE"));

        page.pause().stop().destroy();
        SharedPreferencesUtil.putString(page.get(), "LOGIN_COOKIE", "");
        // The second broadcast goes out through the application context, which is still there
        // after the screen is destroyed.
        page.get().getApplicationContext().sendBroadcast(new Intent(DocumentPlayFinishReceiver.BC_DOC_PLAY_FINISH));
        shadowOf(Looper.getMainLooper()).idle();
        // The cookie must stay empty, since the destroyed screen no longer signs in again.
        assertEquals("", SharedPreferencesUtil.getString(page.get(), "LOGIN_COOKIE"));
    }
}
