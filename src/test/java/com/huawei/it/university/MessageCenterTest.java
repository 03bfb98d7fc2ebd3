/*
 * Opens the message centre from the teacher home's message item and checks the teacher's messages
 * against the server's records. A second test switches to an employee number with none and checks
 * that the empty hint is laid out with the app's no-data text. The list is checked through its
 * adapter count and through the texts its rows show.
 */
package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.message.MessageCenterActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message centre as the teacher home's message item opens it: the teacher's messages,
 * newest first, without the hidden type 11.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void messagesOfTheTeacher() throws Exception {
        HuMainActivity home = Robolectric.buildActivity(HuMainActivity.class).setup().get();
        // The click on the home only queues the intent; the centre is built from it below.
        home.findViewById(R.id.ll_mine_message1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());

        final MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        final ListView list = (ListView) center.findViewById(R.id.mListView);
        TeacherTests.waitUntil("messages", () -> list.getAdapter().getCount() == 2);
        // The shown text gets a separate wait, since a filled adapter alone does not mean its rows
        // are laid out.
        TeacherTests.waitUntil("rows", () -> TeacherTests.shows(list, "starts soon"));
        assertTrue(TeacherTests.shows(list, "You are invited to teach Cloud storage"));
        assertFalse(TeacherTests.shows(list, "System notice"));
    }

    @Test
    public void noMessagesShowTheEmptyHint() throws Exception {
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "hu_employeenumber", "00100004");
        // Built without an intent, after the stored employee number was changed above.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final View empty = center.findViewById(R.id.tvw_empty);
        TeacherTests.waitUntil("the empty hint", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) center.findViewById(R.id.mListView)).getAdapter().getCount());
        // Being shown, having a height and matching the resource text together prove the hint is
        // really visible and follows the locale.
        assertTrue(empty.isShown() && empty.getHeight() > 0 && TeacherTests.shows(empty, center.getString(R.string.havenothingdata)));
    }
}
