/*
 * Builds the lock-screen pop-up from an intent that carries a class reminder and an invitation
 * entity, after setting the keyguard state through the KeyguardManager shadow. Closing the
 * reminder panel hides it and keeps the pop-up open; closing both panels, or tapping the
 * invitation, finishes it; a new intent to the same instance refreshes the reminder and the
 * address. With the keyguard unlocked the pop-up finishes at once. The reminder screen is checked
 * on its own, for its two ways out and the unread count it resets.
 */
package com.huawei.it.university;

import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.common.entity.CourseRemindEntitiy;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.message.MessageCenterActivity;
import com.huawei.it.university.pushmes.activity.LockDialogActivity2;
import com.huawei.it.university.pushmes.activity.MessageRemainLockedActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The lock-screen pop-ups: a class reminder and an invitation shown over the keyguard, the
 * invitation leading to the message centre, each panel closed on its own; on an unlocked screen
 * the pop-up closes. The reminder screen closes and leads to the message centre, clearing the
 * unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenPopupTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void reminderAndInvitationOverTheKeyguard() {
        // Set before the build, since the unlocked test shows the pop-up finishing during setup.
        locked(true);
        CoursesBookingEntity invite = new CoursesBookingEntity();
        invite.hu_invitetype = 3;
        invite.hu_coursename = "Cloud storage";
        invite.hu_coursedatestr = "2036-03-11";
        invite.hu_coursebegintimestr = "09:00";
        invite.hu_courseendtimestr = "12:00";
        invite.hu_trainingdddress = "Building A, room 101";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockDialogActivity2.class)
                .putExtra(LockDialogActivity2.INTENT_COURSE_REMIND_ENTITY, new CourseRemindEntitiy("Your class starts at 09:00", "08:30"))
                .putExtra(LockDialogActivity2.INTENT_COURSES_BOOKING_ENTITY, invite);
        LockDialogActivity2 popup = Robolectric.buildActivity(LockDialogActivity2.class, intent).setup().get();
        assertFalse(popup.isFinishing());
        assertEquals("Your class starts at 09:00", TeacherTests.textOf(popup, R.id.course_remind_content));
        // The time line joins date, begin and end: 2036-03-11, 09:00 and 12:00 give 2036-03-11
        // 09:00-12:00.
        assertEquals("2036-03-11 09:00-12:00", TeacherTests.textOf(popup, R.id.tvw_invite_time_course));
        assertEquals("Building A, room 101", TeacherTests.textOf(popup, R.id.tvw_invite_local));

        tap(popup, R.id.ivw_tip_cancle);
        // Closing the reminder panel hides only that panel, and the pop-up stays open for the
        // invitation.
        assertEquals(View.GONE, popup.findViewById(R.id.lly_message_tip).getVisibility());
        assertFalse(popup.isFinishing());
        popup.findViewById(R.id.lly_message_invite).performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());

        // Both panels closed close the pop-up.
        popup = Robolectric.buildActivity(LockDialogActivity2.class, intent).setup().get();
        // Here the invitation panel is closed first, the reverse of the order used above.
        tap(popup, R.id.ivw_invite_cancle);
        assertFalse(popup.isFinishing());
        tap(popup, R.id.ivw_tip_cancle);
        assertTrue(popup.isFinishing());
    }

    /** A new push after the reminder was closed shows it again, and the invitation's address. */
    @Test
    public void newPushShowsTheClosedReminderAndTheAddress() {
        locked(true);
        CoursesBookingEntity invite = new CoursesBookingEntity();
        invite.hu_invitetype = 3;
        invite.hu_coursename = "Cloud storage";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockDialogActivity2.class)
                .putExtra(LockDialogActivity2.INTENT_COURSE_REMIND_ENTITY, new CourseRemindEntitiy("Your class starts at 09:00", "08:30"))
                .putExtra(LockDialogActivity2.INTENT_COURSES_BOOKING_ENTITY, invite);
        ActivityController<LockDialogActivity2> controller = Robolectric.buildActivity(LockDialogActivity2.class, intent).setup();
        LockDialogActivity2 popup = controller.get();
        // With no training address on the entity, the address line is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.tvw_invite_local).getVisibility());
        tap(popup, R.id.ivw_tip_cancle);

        // Set on the same entity before the new push, so the second intent carries the address
        // that the first lacked.
        invite.hu_trainingdddress = "Building A, room 101";
        // newIntent delivers to the same activity instance, so popup still refers to the refreshed
        // screen. new Intent(intent) copies the first intent's extras before these two are
        // replaced.
        controller.newIntent(new Intent(intent)
                .putExtra(LockDialogActivity2.INTENT_COURSE_REMIND_ENTITY, new CourseRemindEntitiy("Your class starts at 14:00", "13:30"))
                .putExtra(LockDialogActivity2.INTENT_COURSES_BOOKING_ENTITY, invite));
        assertEquals("the new reminder shown", View.VISIBLE, popup.findViewById(R.id.lly_message_tip).getVisibility());
        assertEquals("Your class starts at 14:00", TeacherTests.textOf(popup, R.id.course_remind_content));
        assertEquals("the address shown", View.VISIBLE, popup.findViewById(R.id.tvw_invite_local).getVisibility());
        assertEquals("Building A, room 101", TeacherTests.textOf(popup, R.id.tvw_invite_local));
    }

    @Test
    public void unlockedScreenClosesThePopup() {
        locked(false);
        // No extras are needed: with the screen unlocked, the pop-up finishes during setup.
        LockDialogActivity2 popup = Robolectric.buildActivity(LockDialogActivity2.class).setup().get();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void reminderScreenClosesAndOpensMessages() {
        // Storing two unread messages beforehand lets the test see the count reset to 0 after the
        // check-detail tap.
        SharedPreferencesUtil.putInt(RuntimeEnvironment.getApplication(), "sp_un_read_message_count", 2);
        MessageRemainLockedActivity reminder = Robolectric.buildActivity(MessageRemainLockedActivity.class).setup().get();
        // The tap's result names the message centre as the started component.
        assertEquals(MessageCenterActivity.class.getName(), tap(reminder, R.id.ll_check_detail).getComponent().getClassName());
        assertEquals(0, SharedPreferencesUtil.getInt(reminder, "sp_un_read_message_count"));
        assertTrue(reminder.isFinishing());

        // A fresh reminder screen is built, since the first one has finished.
        reminder = Robolectric.buildActivity(MessageRemainLockedActivity.class).setup().get();
        tap(reminder, R.id.iv_message_remind_close);
        assertTrue(reminder.isFinishing());
    }

    private static void locked(boolean locked) {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // Robolectric's KeyguardManager shadow returns this flag from
        // inKeyguardRestrictedInputMode, which here stands for a locked screen.
        shadowOf(keyguard).setinRestrictedInputMode(locked);
    }
}
