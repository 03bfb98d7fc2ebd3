/*
 * Opens CurriculumDetailsActivity for a course id and checks its header, favourite star and
 * download button. The cases are course 1001, the unknown course 9999, course 1007 without the
 * right to study, and a tap made before the server's answers arrive. open() waits for the title
 * while build() does not, and open() and toast() are also used by the other course tests. The star
 * is checked at the server through findMyFavorite, so each click is followed by a wait for the
 * server's list to change.
 */
package com.huawei.it.ilearning.course;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** The course detail with its info page, favourite and download button. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        // Every test runs as user01, whose favourites the server is asked for.
        signIn("user01");
    }

    @Test
    public void detailShowsTheCourseAndItsInfo() {
        CurriculumDetailsActivity course = open(1001);
        // The join count 340 is followed directly by the course_icon_join text.
        assertEquals("340" + course.getString(R.string.course_icon_join), text(course, R.id.course_join_tv));
        TextView summary = (TextView) course.findViewById(R.id.course_info);
        // The summary arrives after the title, so it gets a wait of its own.
        await(() -> "Passwords, phishing and safe browsing".contentEquals(summary.getText()));
        assertEquals("Security team", text(course, R.id.course_department));
    }

    @Test
    public void starAddsTheFavouriteAndDownloadOpensThePicker() {
        CurriculumDetailsActivity course = open(1001);
        CheckBox star = (CheckBox) course.findViewById(R.id.course_collect_tv);
        // Course 1001 starts as a favourite, so the first click removes it and the second adds it
        // back.
        await(star::isChecked);
        star.performClick();
        await(() -> !favourites().contains("\"relationId\":1001"));
        star.performClick();
        // relationId and relationName are matched together, so the found row must be the re-added
        // course 1001.
        await(() -> favourites().contains("\"relationId\":1001,\"relationName\":\"Security basics\""));

        course.findViewById(R.id.course_down_tv).performClick();
        Intent picker = shadowOf(course).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.course.CourseDownLoadActivity", picker.getAction());
        // The picker gets the course id as an int extra; the default 0 would mean the extra was
        // missing.
        assertEquals(1001, picker.getIntExtra("courseId", 0));
    }

    @Test
    public void anUnknownCourseClosesWithANotice() {
        // build rather than open, since an unknown course never gets a title.
        CurriculumDetailsActivity course = build(9999);
        await(course::isFinishing);
        assertEquals(course.getString(R.string.search_no_data), toast());
    }

    @Test
    public void withoutTheRightToStudyTheBarSaysSoAndDownloadOnlyWarns() {
        // 1007 is a course the user has no right to study.
        CurriculumDetailsActivity course = open(1007);
        assertEquals(course.getString(R.string.ilearning_status_no_auth),
                ((TextView) course.findViewById(R.id.curriculum_bottom).findViewById(R.id.c_progress)).getText().toString());
        course.findViewById(R.id.course_down_tv).performClick();
        // No screen is started; the no_permission_study toast is the only response.
        assertNull(shadowOf(course).getNextStartedActivity());
        assertEquals(course.getString(R.string.no_permission_study), toast());
    }

    @Test
    public void downloadTappedBeforeTheCourseArrivesOnlyWarns() throws Exception {
        // held runs the block while the server keeps its answers back, so the click reaches the
        // screen before any course data.
        CurriculumDetailsActivity course = LearningServer.shared().held(() -> {
            CurriculumDetailsActivity early = build(1001);
            early.findViewById(R.id.course_down_tv).performClick();
            return early;
        });
        assertNull(shadowOf(course).getNextStartedActivity());
        assertEquals(course.getString(R.string.no_permission_study), toast());
        // The held answers come in now: the test ends once the page has them, not in the next test.
        TextView title = (TextView) course.findViewById(R.id.course_content_title);
        await(() -> title.getText().length() > 0);
        // The star is checked only once the favourites answer has arrived too, so both waits are
        // needed.
        await(((CheckBox) course.findViewById(R.id.course_collect_tv))::isChecked);
    }

    static CurriculumDetailsActivity open(int courseId) {
        // Builds the screen and waits until the title text is set, the sign that the course detail
        // has loaded.
        CurriculumDetailsActivity course = build(courseId);
        TextView title = (TextView) course.findViewById(R.id.course_content_title);
        await(() -> title.getText().length() > 0);
        return course;
    }

    private static CurriculumDetailsActivity build(int courseId) {
        return Robolectric.buildActivity(CurriculumDetailsActivity.class,
                new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity").putExtra("courseId", courseId)).setup().get();
    }

    /** The text of the app's last toast, a plain one or ToastUtils' own view. */
    static String toast() {
        View own = ShadowToast.getLatestToast().getView();
        // A null view means a plain text toast; otherwise the text is read from the tvw_toast
        // field of the custom view.
        return own == null ? ShadowToast.getTextOfLatestToast() : ((TextView) own.findViewById(R.id.tvw_toast)).getText().toString();
    }

    private static String favourites() {
        // The first page of ten type 1 favourites of user01, as the server's raw answer text.
        return ask("ilearning/v2/imobile/mbFavoirteService/findMyFavorite", "w3Account=user01&type=1&currentPage=1&pageSize=10");
    }

    private static String text(CurriculumDetailsActivity course, int id) {
        return ((TextView) course.findViewById(id)).getText().toString();
    }
}
