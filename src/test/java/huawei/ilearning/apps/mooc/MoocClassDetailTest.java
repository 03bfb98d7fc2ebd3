/*
 * Tests the class detail screen of a MOOC class against the shared stub server as test1. open
 * builds the screen from the four extras the course page's study button sends. toc waits until the
 * table of contents holds a given number of chapters. pass201 records progress for class 201 on
 * the server through ask, and MoocNoticeTest also calls it. The first test checks the cover, a
 * score of 2, a rank of 5, the share popup and the course handed to the download screen. The
 * second taps through the contents until the server reports the class passed, then opens the page
 * again to see the certificate and its dialog.
 */
package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.mylearning.DownloadDetialActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.LearningServer;

/** A class's page: its score and rank, its tabs, the download of its videos and pages. */
@RunWith(RobolectricTestRunner.class)
public class MoocClassDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    /** The class page as the course page's "study" button opens it. */
    static MoocClassDetailActivity open(int clazzId, long courseId, String title, int isOpen) {
        // The extra keys must be the ones the class screen reads; every test here passes 0 as
        // isOpen.
        Intent intent = new Intent().putExtra("intent_extra_mooc_task_id", clazzId)
                .putExtra("intent_extra_mooc_course_id", courseId).putExtra("intent_extra_mooc_title", title)
                .putExtra("intent_extra_course_isopen", isOpen);
        return Robolectric.buildActivity(MoocClassDetailActivity.class, intent).setup().get();
    }

    /** The table of contents of the page, once its chapters are listed. */
    static ListView toc(MoocClassDetailActivity page, int chapters) {
        // The contents list is waited for first, since it may not be in the view tree right after
        // setup.
        await(() -> page.findViewById(R.id.lvw_mooc_toc) != null);
        ListView toc = (ListView) page.findViewById(R.id.lvw_mooc_toc);
        // Both the adapter and its count are awaited, because the adapter can be set before the
        // chapters arrive; class 201 gives 3.
        await(() -> toc.getAdapter() != null && toc.getAdapter().getCount() == chapters);
        return toc;
    }

    /** Every open video, page and document of class 201 opened by test1: the class is passed. */
    static void pass201() {
        // Each createProcess request names class 201, one resource of the three and the account
        // test1 in its query.
        for (int res : new int[] {3002, 3004, 3005}) {
            ask("ilearningmobile/services/mobile/mooc/imccourse/createProcess", "il_classId=201&il_relationId=" + res + "&w3Account=test1");
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scoreRankAndTheDownloadOfVideosAndPages() {
        MoocClassDetailActivity page = open(201, 101, "PM spring class", 0);
        // The cover, which the class page never loads, shows its placeholder.
        ImageView cover = (ImageView) page.findViewById(R.id.ivw_pic);
        assertShown(cover);
        assertNotNull("the cover shows no image", cover.getDrawable());
        TextView score = (TextView) page.findViewById(R.id.mooc_detail_score);
        // The score comes from the server, so it is awaited; the rank is read without its own
        // wait, after the score has arrived.
        await(() -> "2".equals(score.getText().toString()));
        assertShown(score);
        assertEquals("5", ((TextView) page.findViewById(R.id.mooc_detail_order)).getText().toString());
        // The contents wait comes before the share and download clicks, and the course handed to
        // the download screen is checked against the open weeks below.
        toc(page, 3);

        View share = page.findViewById(R.id.share_topic_iv);
        assertShown(share);
        share.performClick();
        // The share popup is found as the application's latest PopupWindow; its first item must
        // carry share_persons.
        assertEquals(page.getString(R.string.share_persons), ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.tv_popwindow_item1)).getText().toString());

        assertShown(page.findViewById(R.id.ivw_download));
        page.findViewById(R.id.ivw_download).performClick();
        // The download intent is taken off the started queue; it must carry isFromMooc set to true
        // and the course as a Serializable extra.
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(DownloadDetialActivity.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getBooleanExtra("isFromMooc", false));
        Course course = (Course) download.getSerializableExtra("course");
        // Videos and pages of the open weeks: 3001, 3002 and 3005; the opened video is finished.
        assertEquals(3, course.getChildList().size());
        // The first child of the three must be resource 3001, and it must be marked finished.
        assertEquals(3001, course.getChildList().get(0).getResId());
        assertTrue(course.getChildList().get(0).isMoocFinished());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aClassLearntInTheAppShowsItsCertificate() {
        ListView toc = toc(open(201, 101, "PM spring class", 0), 3);
        // Weeks 1 and 2 and their units opened, then rows 3, 6 and 9: the page, the document and the video left to learn.
        for (int row : new int[] {0, 1, 4, 7, 8, 3, 6, 9}) {
            // The row order matters: opening a week inserts its unit rows and moves the later row
            // numbers, so 3, 6 and 9 only point at resources after the first five taps.
            MoocTocTest.tap(toc, row);
        }
        // The pass is checked on the server itself, by polling getCourseInfoV2 until
        // il_courseIsPass is "1".
        await(() -> ask("ilearningmobile/services/mobile/mooc/imccourse/getCourseInfoV2", "il_classId=201&w3Account=test1")
                .contains("\"il_courseIsPass\":\"1\""));
        // A new page instance is opened, so it reads the passed state when it is created; the
        // first page is left as it was.
        MoocClassDetailActivity page = open(201, 101, "PM spring class", 0);
        View certificate = page.findViewById(R.id.ivw_detail_certificate);
        // The certificate view is waited for until it is shown, since it appears only after the
        // class data arrives.
        await(certificate::isShown);
        assertShown(certificate);
        assertNotNull("the certificate shows no image", ((ImageView) certificate).getDrawable());
        certificate.performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        ImageView picture = (ImageView) big.findViewById(R.id.mooc_detail_certificate);
        // The dialog picture is awaited until it holds a BitmapDrawable, the form a loaded bitmap
        // takes.
        await(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertShown(picture);
        assertShown(big.findViewById(R.id.ivw_cancel));
        big.findViewById(R.id.ivw_cancel).performClick();
        // The cancel button must close the dialog.
        assertFalse(big.isShowing());
    }
}
