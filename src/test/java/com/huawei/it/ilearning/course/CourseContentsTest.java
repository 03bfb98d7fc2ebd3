/*
 * Checks the contents list of CurriculumDetailsActivity for course 1001 and what its rows and
 * bottom progress bar start. A tap on the folder row opens three child rows, the video, the
 * document and the quiz, and each tap is followed by reading the next started Intent from the
 * activity's shadow. Learning is confirmed at the server by asking findCourseDetail for
 * sectionLearnedCount. The favourites list of V2MyLearningPlanActivity must show the new
 * percentage after a pause and resume. contents() is shared with the other course tests and waits
 * until the list has its three top rows.
 */
package com.huawei.it.ilearning.course;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.plans.V2MyLearningPlanActivity;

import huawei.ilearning.apps.cases.entity.CaseEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** The contents page opens a section and reports it learned; the progress bar continues learning. */
@RunWith(RobolectricTestRunner.class)
public class CourseContentsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared server once, before any test of the class.
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        // Every test runs as user01, the account whose learned counts are asked of the server.
        signIn("user01");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSectionOpensItsViewerAndCountsAsLearned() {
        CurriculumDetailsActivity course = CourseDetailTest.open(1001);
        // contents waits for the three top rows; the folder is the second of them.
        RecyclerView contents = contents(course);
        // The folder "Chapter 1 Passwords" opens on a tap; its first section is the video.
        contents.getChildAt(1).findViewById(R.id.lly_group).performClick();
        // The child rows appear only after the tap is handled, so the wait is for exactly three of
        // them.
        await(() -> ((ViewGroup) contents.getChildAt(1).findViewById(R.id.lly_child)).getChildCount() == 3);
        tap(((ViewGroup) contents.getChildAt(1).findViewById(R.id.lly_child)).getChildAt(0).findViewById(R.id.lly_listener));

        Intent video = shadowOf(course).getNextStartedActivity();
        // The video is started by action and as single top, with its sectionId and a URL ending in
        // its image id.
        assertEquals("com.huawei.it.ilearning.video.VideoPlayActivityV2", video.getAction());
        assertEquals("10013", video.getStringExtra("sectionId"));
        assertTrue(video.getStringExtra("url").endsWith("imageId=video1001"));
        assertTrue((video.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // Opening the video is what reports it learned: the count goes from 1, for Welcome, to 2.
        await(() -> ask("ilearning/v2/course/findCourseDetail", "courseId=1001&w3Account=user01").contains("\"sectionLearnedCount\":2"));
        // The document and the quiz, the chapter's next rows, open the document and the practice.
        tap(((ViewGroup) contents.getChildAt(1).findViewById(R.id.lly_child)).getChildAt(1).findViewById(R.id.lly_listener));
        assertEquals("com.huawei.it.ilearning.course.V2CasesBrowserActivity", shadowOf(course).getNextStartedActivity().getAction());
        tap(((ViewGroup) contents.getChildAt(1).findViewById(R.id.lly_child)).getChildAt(2).findViewById(R.id.lly_listener));
        // The quiz row passes paper id 3101 to the practice screen.
        assertEquals("3101", shadowOf(course).getNextStartedActivity().getStringExtra("paperId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theProgressBarContinuesWithTheFirstUnlearnedSection() {
        // The contents answer before the screen's first frame, as they may over a phone's network.
        ActivityController<CurriculumDetailsActivity> opening = Robolectric.buildActivity(CurriculumDetailsActivity.class,
                new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity").putExtra("courseId", 1001)).create();
        // Waiting between create and start lets the server's answer land while the activity is not
        // yet started.
        await(() -> ((TextView) opening.get().findViewById(R.id.course_content_title)).getText().length() > 0);
        // The rest of the lifecycle is run step by step, finishing what setup() would have done.
        CurriculumDetailsActivity course = opening.start().postCreate(null).resume().visible().get();
        contents(course);
        // "Welcome" is learned, so the bar says continue, and continues with the video inside the folder.
        TextView progress = (TextView) course.findViewById(R.id.curriculum_bottom).findViewById(R.id.c_progress);
        assertEquals(course.getString(R.string.ilearning_status_continue), progress.getText().toString());
        tap(progress);
        Intent video = shadowOf(course).getNextStartedActivity();
        // 10013 is the video inside the folder, the first section not yet learned.
        assertEquals("10013", video.getStringExtra("sectionId"));
        // With the video learned too, the document comes next, to be opened behind the VPN.
        course.findViewById(R.id.curriculum_bottom).findViewById(R.id.c_progress).performClick();
        Intent doc = shadowOf(course).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.course.V2CasesBrowserActivity", doc.getAction());
        assertEquals("d1001", ((CaseEntity) doc.getSerializableExtra("intent.casesentity")).caseFiles.get(0).docId);
        assertEquals("null", doc.getStringExtra("documentUrl"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFavouritesRowFollowsTheLearnedSections() {
        ActivityController<V2MyLearningPlanActivity> favourites = Robolectric.buildActivity(V2MyLearningPlanActivity.class,
                new Intent("com.huawei.it.ilearning.plans.V2MyLearningPlanActivity")).setup();
        // The course list lives in the plan screen's first fragment.
        ListView courses = (ListView) favourites.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.learning_plane_listView);
        // "Security basics", the oldest course favourite, has 1 of its 5 sections learned ("Welcome").
        await(() -> courses.getChildCount() == 3);
        // 1 of 5 sections learned gives 20%; after the bar opens the video, 2 of 5 gives 40%.
        assertEquals("20%complete", percent(courses));
        assertShown(courses.getChildAt(2));
        // Position and id 2 both point at the third row, the one percent() reads.
        courses.performItemClick(courses.getChildAt(2), 2, 2);
        CurriculumDetailsActivity course = Robolectric.buildActivity(CurriculumDetailsActivity.class,
                shadowOf(favourites.get()).getNextStartedActivity()).setup().get();
        contents(course);
        // Tapping the bar opens the next unlearned section, which the server then counts as
        // learned.
        tap(course.findViewById(R.id.curriculum_bottom).findViewById(R.id.c_progress));
        await(() -> ask("ilearning/v2/course/findCourseDetail", "courseId=1001&w3Account=user01").contains("\"sectionLearnedCount\":2"));
        // Pause and resume make the plan screen ask again, so the row can show the new share.
        favourites.pause().resume();
        await(() -> "40%complete".equals(percent(courses)));
    }

    private static String percent(ListView courses) {
        // The percentage text of the list's third row.
        return ((TextView) courses.getChildAt(2).findViewById(R.id.tv_percent)).getText().toString();
    }

    /**
     * Also used by the other tests of the package; it returns only once the list has its three top
     * rows, so rows can be taken by index.
     */
    static RecyclerView contents(CurriculumDetailsActivity course) {
        RecyclerView contents = (RecyclerView) course.findViewById(R.id.curriculum_viewpage).findViewById(R.id.listview);
        await(() -> contents.getChildCount() == 3);
        return contents;
    }
}
