/*
 * Opens the feedback screen the way the settings screen does and checks its title and that its
 * send button neither starts a screen nor finishes this one. It then checks how the screen treats
 * the system clipboard across pause and resume. The clipboard text is set before the screen is
 * built, so only the lifecycle steps driven by the ActivityController change it.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.it.ilearning.home.mine.V2FeedbackActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The feedback screen (V2FeedbackActivity) as the settings open it: its title and send
 * button, which the code wires to nothing; the clipboard is emptied while the screen is away and
 * given back when it returns.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    /**
     * Reads the first item's text; a primary clip must exist, which the test ensures by setting
     * one before any read.
     */
    private static String clip(ClipboardManager clipboard) {
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void feedbackScreenGuardsTheClipboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        V2SettingActivity settings = Robolectric.buildActivity(V2SettingActivity.class,
                new Intent(app, V2SettingActivity.class)).setup().get();
        settings.findViewById(R.id.mine_feedback).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(V2FeedbackActivity.class.getName(), opened.getComponent().getClassName());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Set before setup and still equal after it, so creating and first resuming the screen
        // leave the text as it is.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "a copied line"));
        ActivityController<V2FeedbackActivity> controller = Robolectric.buildActivity(V2FeedbackActivity.class, opened).setup();
        V2FeedbackActivity feedback = controller.get();
        assertTrue(HomeTests.shownTexts(feedback.findViewById(R.id.titleView)).contains("反馈"));
        feedback.findViewById(R.id.feedback_btn_send).performClick();
        assertEquals(null, shadowOf(feedback).getNextStartedActivity());
        assertFalse(feedback.isFinishing());
        assertEquals("a copied line", clip(clipboard));

        // Pausing empties the clip to an empty string and resuming restores the earlier text; both
        // steps go through the controller so the activity runs its own lifecycle callbacks.
        controller.pause();
        assertEquals("", clip(clipboard));
        controller.resume();
        assertEquals("a copied line", clip(clipboard));
    }
}
