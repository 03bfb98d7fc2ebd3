/*
 * Exercises the face-to-face class screen for class 501 as user01 against the shared
 * LearningServer: the detail fields and favourite star, the schedule and info pages, the class
 * picker and the enrol button, and a discussion comment. Results are checked on screen and, where
 * an action changes server state, by asking the server again with ask(). open() waits for the
 * detail title before returning. openAfterTheDetail() holds the activity after onCreate until the
 * title arrives and only then runs the rest of the lifecycle, so the pages get their views after
 * the detail has answered.
 */
package com.huawei.it.ilearning.ftf;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.fragment.V2FtfInfoFragment;
import com.huawei.it.ilearning.ftf.fragment.V2FtfTocFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** A face-to-face class: detail, the chosen class's enrolment, favourite. */
@RunWith(RobolectricTestRunner.class)
public class FtfDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test, so the server answers the detail, enrolment and discussion
        // requests.
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        // Every test here works as user01, which the ask() queries also name.
        signIn("user01");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void detailShowsTheClassAndEnrolmentFlipsTheButton() {
        V2FtfDetailActivity ftf = open(501);
        assertEquals("Presenting with confidence", ((TextView) ftf.findViewById(R.id.f2f_content_title)).getText().toString());
        // Class 501 starts as a favourite of user01, which the favourite test then cancels.
        assertTrue(((CheckBox) ftf.findViewById(R.id.f2f_collect_tv)).isChecked());
        // The schedule: day 1's second session under its first.
        tap(ftf.findViewById(R.id.v2_f2f_list_tv));
        // The schedule fragment has no tag here, so it is found by type; get() throws if the tab
        // has not added it.
        RecyclerView days = (RecyclerView) ftf.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof V2FtfTocFragment).findFirst().get().getView().findViewById(R.id.listview);
        await(() -> days.getChildCount() > 0);
        ViewGroup day = (ViewGroup) days.getChildAt(0).findViewById(R.id.lly_child);
        assertShown(day.getChildAt(1).findViewById(R.id.tvw_title));
        // The second session spans the day's full width, a row of its own.
        assertEquals(day.getWidth(), day.getChildAt(1).getWidth());
        assertEquals("Feedback rounds", ((TextView) day.getChildAt(1).findViewById(R.id.tvw_title)).getText().toString());
        // The class picker: the second class is full; the first's state the bottom button shows.
        ftf.findViewById(R.id.lly_class).performClick();
        // The picker dialog holds one row per class; class 501 has two.
        ViewGroup classes = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lly_class);
        assertEquals(2, classes.getChildCount());
        assertShown(classes.getChildAt(1).findViewById(R.id.lly_class_item));
        assertEquals(classes.getWidth(), classes.getChildAt(1).getWidth());
        classes.getChildAt(1).findViewById(R.id.lly_class_item).performClick();
        TextView enrol = (TextView) ftf.findViewById(R.id.btn_enroll);
        // The second class is full, so choosing it turns the bottom button to the enrol-count
        // text.
        await(() -> ftf.getString(R.string.l_ftf_enroll_count).contentEquals(enrol.getText()));
        ftf.findViewById(R.id.lly_class).performClick();
        tap(classes.getChildAt(0).findViewById(R.id.lly_class_item));
        // Choosing the first class again brings back the plain enrol text.
        await(() -> ftf.getString(R.string.l_ftf_enroll).contentEquals(enrol.getText()));
        // The picker's bottom word is Cancel: its tap closes the picker.
        ftf.findViewById(R.id.lly_class).performClick();
        TextView cancel = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvw_enroll);
        assertEquals(ftf.getString(R.string.cancel), cancel.getText().toString());
        tap(cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Enrolling in the first class flips the button and raises the server's classmate count to
        // 2.
        enrol.performClick();
        await(() -> ftf.getString(R.string.l_ftf_enrolled).contentEquals(enrol.getText()));
        assertTrue(ask("ilearning/v2/imobile/mbFaceteachService/findMbFaceteachInfoById", "faceteachId=501&w3Account=user01")
                .contains("\"allclassmatesNum\":2"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void infoPageShowsTheClassWhenTheDetailAnsweredFirst() {
        // Built with the detail answer first, the order this test depends on.
        V2FtfDetailActivity ftf = openAfterTheDetail(501);
        tap(ftf.findViewById(R.id.v2_f2f_info_tv));
        frames(ftf);
        View info = ftf.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof V2FtfInfoFragment).findFirst().get().getView();
        TextView openTime = (TextView) info.findViewById(R.id.tvw_open_time);
        TextView classroom = (TextView) info.findViewById(R.id.tvw_classroom);
        // Both values come from the chosen class of the detail.
        assertEquals("2030-04-01", openTime.getText().toString());
        assertEquals("Room 101", classroom.getText().toString());
        // One look only: it folds the header up, and from then on each layout of this screen asks for another.
        assertShown(classroom);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void enrolButtonShowsTheClassWhenTheDetailAnsweredFirst() {
        // Same order as above, with the enrol button on the schedule tab instead of the info page.
        V2FtfDetailActivity ftf = openAfterTheDetail(501);
        tap(ftf.findViewById(R.id.v2_f2f_list_tv));
        TextView enrol = (TextView) ftf.findViewById(R.id.btn_enroll);
        await(() -> ftf.getString(R.string.l_ftf_enroll).contentEquals(enrol.getText()));
        tap(enrol);
        await(() -> ftf.getString(R.string.l_ftf_enrolled).contentEquals(enrol.getText()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void leavingWhileTheEnrolmentIsSentKeepsTheAppRunning() {
        // Kept as a controller so the activity can be destroyed while the enrolment request is
        // still out.
        ActivityController<V2FtfDetailActivity> screen = Robolectric.buildActivity(V2FtfDetailActivity.class,
                new Intent("com.huawei.it.ilearning.ftf.V2FtfDetailActivity").putExtra("ftfId", 501)).setup();
        V2FtfDetailActivity ftf = screen.get();
        tap(ftf.findViewById(R.id.v2_f2f_list_tv));
        TextView enrol = (TextView) ftf.findViewById(R.id.btn_enroll);
        await(() -> ftf.getString(R.string.l_ftf_enroll).contentEquals(enrol.getText()));
        enrol.performClick();
        // The screen goes through pause, stop and destroy right after the click, before the answer
        // arrives.
        screen.pause().stop().destroy();
        // The answer comes to the closed screen: it is told, and nothing breaks.
        await(() -> ShadowToast.getLatestToast() != null && ftf.getString(R.string.l_ftf_enroll_success)
                .contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvw_toast)).getText()));
        // The enrolment still reached the server even though its screen was gone.
        assertTrue(ask("ilearning/v2/imobile/mbFaceteachService/findMbFaceteachInfoById", "faceteachId=501&w3Account=user01")
                .contains("\"allclassmatesNum\":2"));
    }

    @Test
    public void favouriteTapCancelsTheFavourite() {
        V2FtfDetailActivity ftf = open(501);
        CheckBox star = (CheckBox) ftf.findViewById(R.id.f2f_collect_tv);
        // Clicking the checked star cancels the favourite; the wait needs the star both enabled
        // and unchecked before the server is asked.
        star.performClick();
        await(() -> star.isEnabled() && !star.isChecked());
        assertTrue(ask("ilearning/v2/imobile/mbFaceteachService/findMbFaceteachInfoById", "faceteachId=501&w3Account=user01")
                .contains("\"isFavorite\":0"));
    }

    @Test
    public void aCommentOnTheDiscussionPageIsPosted() {
        V2FtfDetailActivity ftf = open(501);
        // The discussion page's bottom bar holds the text field and the send button used below.
        ftf.findViewById(R.id.v2_f2f_comment_tv).performClick();
        ViewGroup bottom = (ViewGroup) ftf.findViewById(R.id.f2f_bottom);
        TextView text = (TextView) bottom.findViewById(R.id.curriculum_text);
        text.setText("Count me in");
        bottom.findViewById(R.id.curriculum_button).performClick();
        // The server is polled for the first page of ten comments of type 6 on class 501 until the
        // posted text shows.
        await(() -> ask("ilearning/v2/imobile/mbDiscussionService/findDiscuss", "rid=501&type=6&currentPage=1&pageSize=10")
                .contains("Count me in"));
    }

    private static V2FtfDetailActivity open(int ftfId) {
        V2FtfDetailActivity ftf = Robolectric.buildActivity(V2FtfDetailActivity.class,
                new Intent("com.huawei.it.ilearning.ftf.V2FtfDetailActivity").putExtra("ftfId", ftfId)).setup().get();
        TextView title = (TextView) ftf.findViewById(R.id.f2f_content_title);
        // Returns only once the detail title is shown, so callers see the loaded detail.
        await(() -> "Presenting with confidence".contentEquals(title.getText()));
        return ftf;
    }

    /** The screen held after onCreate until the detail has answered: its pages get their views only after. */
    private static V2FtfDetailActivity openAfterTheDetail(int ftfId) {
        ActivityController<V2FtfDetailActivity> screen = Robolectric.buildActivity(V2FtfDetailActivity.class,
                new Intent("com.huawei.it.ilearning.ftf.V2FtfDetailActivity").putExtra("ftfId", ftfId)).create();
        TextView title = (TextView) screen.get().findViewById(R.id.f2f_content_title);
        await(() -> "Presenting with confidence".contentEquals(title.getText()));
        // The remaining steps setup() would have run, in the same order, once the title has
        // arrived.
        return screen.start().postCreate(null).resume().visible().get();
    }
}
