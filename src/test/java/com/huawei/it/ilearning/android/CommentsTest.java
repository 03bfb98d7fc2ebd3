package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.course.CommentFragment;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.course.SentCommentAcitvity;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.LearningServer;

/**
 * The comments tab of the course detail: the server's comments on the course, and a comment
 * written on the comment screen is sent to the server; the like and dislike counts and the score
 * come from the course's records and what the users sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        // Every test runs as user01, and the comment and like records checked below are looked up
        // under that account.
        OldUiTests.login("user01");
    }

    /**
     * Scans the detail's fragments for a CommentFragment that already has a view. It returns null
     * until the tab is laid out, so callers wait for a non-null view before calling findViewById
     * on it.
     */
    private static View comments(CourseDetail detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Keeps only adapter items that are Comment objects, so header or other rows are skipped. A
     * null adapter gives an empty list instead of failing, so this can be polled while the list
     * loads.
     */
    private static java.util.List<String> contents(View comments) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        android.widget.ListAdapter a = ((android.widget.ListView) comments.findViewById(R.id.listview)).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Comment) {
                texts.add(((Comment) a.getItem(i)).getContent());
            }
        }
        return texts;
    }

    @Test
    public void commentsListedAndOneSent() throws Exception {
        Course course = new Course(1);
        course.setId(1001);
        course.setTitle("Security basics");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetail.class);
        intent.putExtra("course", course);
        // Only create is run here. The remaining lifecycle steps wait until the detail's answer
        // has marked the course as rated.
        ActivityController<CourseDetail> opened = Robolectric.buildActivity(CourseDetail.class, intent).create();
        // The detail's answer (a rated course) comes before the comments tab is laid out.
        OldUiTests.waitUntil("detail", () -> opened.get().course.getIsRatting() == 1);
        final CourseDetail detail = opened.start().postCreate(null).resume().visible().get();
        // The tab is polled through comments() each time because the fragment's view may not exist
        // yet when the wait starts.
        OldUiTests.waitUntil("comments", () -> comments(detail) != null && contents(comments(detail)).size() == 3);
        assertTrue(contents(comments(detail)).contains("Clear and short"));
        OldUiTests.waitUntil("score header", () -> "8 1 4.50 2 ratings".equals(counts(detail)));

        comments(detail).findViewById(R.id.lly_sent_comment).performClick();
        // Robolectric does not launch the started screen, so the test builds SentCommentAcitvity
        // itself from the recorded intent.
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SentCommentAcitvity.class.getName(), write.intent.getComponent().getClassName());
        SentCommentAcitvity screen = Robolectric.buildActivity(SentCommentAcitvity.class, write.intent).setup().get();
        EditText text = (EditText) screen.findViewById(R.id.ett_comment);
        // The focused box, as the screen's own keyboard request gives it on a device.
        shadowOf(screen).setCurrentFocus(text);
        text.setText("Very useful");
        AreaScreens.assertShown(screen.findViewById(R.id.lly_comment_sent));
        screen.findViewById(R.id.lly_comment_sent).performClick();
        assertTrue(screen.isFinishing());
        // 101 is the result code the comment screen sets when it sends.
        assertEquals(101, shadowOf(screen).getResultCode());
        // Robolectric does not carry results between activities, so the screen's result code and
        // intent are passed to the detail by hand.
        shadowOf(detail).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        OldUiTests.waitUntil("sent", () -> OldUiTests.record("oldComments", "contentDesc", "Very useful", "targetId", "1001") != null);
        assertEquals("user01", OldUiTests.record("oldComments", "contentDesc", "Very useful", "targetId", "1001").get("w3Account").getAsString());
    }

    /** The course of this title tapped in the course page's list, its detail opened at once (the server answers as it is made). */
    static CourseDetail fromList(MainActivity main, String title) {
        ListView list = (ListView) main.findViewById(R.id.course_list);
        // Item positions include header rows, so the header count is added to the title's index.
        // For example, with one header and the title at index 0, the click goes to position 1.
        int row = OldUiTests.courseTitles(list).indexOf(title) + list.getHeaderViewsCount();
        list.performItemClick(null, row, row);
        // The detail is built from the intent that the list tap started, because Robolectric does
        // not open it.
        return Robolectric.buildActivity(CourseDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** user01's main screen with its course page listed, as the left menu's third entry opens it. */
    private static ActivityController<MainActivity> courses() throws Exception {
        ActivityController<MainActivity> mainScreen = OldUiTests.openMain("user01");
        OldUiTests.coursePage(mainScreen.get(), "Writing mails");
        return mainScreen;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ratedCourseFromTheListShowsItsScore() throws Exception {
        ActivityController<MainActivity> mainScreen = courses();
        final MainActivity main = mainScreen.get();

        final CourseDetail rated = fromList(main, "Security basics");
        OldUiTests.waitUntil("detail and comments", () -> rated.course.getIsRatting() == 1
                && comments(rated) != null && contents(comments(rated)).size() == 3);
        // Draws frames so the score header and list settle before their visibility is checked.
        AreaScreens.frames(rated);
        for (int id : new int[] {R.id.tv_score, R.id.tv_number, R.id.btn_comment_submit}) {
            AreaScreens.assertShown(comments(rated).findViewById(id));
        }
        // The first comment's row, below the score header.
        ListView rows = (ListView) comments(rated).findViewById(R.id.listview);
        // The first comment's row comes straight after the header rows among the laid-out
        // children.
        AreaScreens.assertShown(rows.getChildAt(rows.getHeaderViewsCount()));
        assertEquals("8 1 4.50 2 ratings", counts(rated));
        // user01's comment counts test1's reply below it, which quotes it (the list scrolled up to them).
        rows.setSelection(rows.getHeaderViewsCount());
        AreaScreens.frames(rated);
        String reply = LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX];
        // "(1)" is the count of replies to user01's comment.
        assertEquals(reply + "(1)", ((TextView) rows.getChildAt(0).findViewById(R.id.btn_apply)).getText().toString());
        TextView quoted = (TextView) rows.getChildAt(1).findViewById(R.id.txt_toUser);
        AreaScreens.assertShown(quoted);
        assertEquals(reply + "user01:Clear and short", quoted.getText().toString());

        final CourseDetail unrated = fromList(main, "Writing mails");
        OldUiTests.waitUntil("detail and comments", () -> ((TextView) unrated.findViewById(R.id.tvw_synopsis_value)).getText().toString().contains("Clear and short mails")
                && comments(unrated) != null && ((TextView) comments(unrated).findViewById(R.id.tv_number)).getText().length() > 0);
        // A course with no ratings hides its score. The wait above is keyed on the description and
        // the ratings count rather than on the score.
        assertFalse(comments(unrated).findViewById(R.id.tv_score).isShown());
        mainScreen.destroy();
    }

    /** The comment screen the detail opened: the words written and sent, the screen's result handed back. */
    static void write(CourseDetail detail, String words) {
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        SentCommentAcitvity screen = Robolectric.buildActivity(SentCommentAcitvity.class, write.intent).setup().get();
        EditText text = (EditText) screen.findViewById(R.id.ett_comment);
        shadowOf(screen).setCurrentFocus(text);
        text.setText(words);
        AreaScreens.tap(screen.findViewById(R.id.lly_comment_sent));
        shadowOf(detail).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The row of the first comment listed (the newest), as laid out. */
    private static View newest(CourseDetail detail) {
        ListView rows = (ListView) comments(detail).findViewById(R.id.listview);
        // getChildAt counts only laid-out rows, so the first visible position is subtracted. With
        // one header, first visible 0 gives child 1; scrolled so that first visible is 1, it gives
        // child 0.
        return rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aReplyToACommentJustPostedQuotesIt() throws Exception {
        ActivityController<MainActivity> mainScreen = courses();
        final MainActivity main = mainScreen.get();
        final CourseDetail detail = fromList(main, "Writing mails");
        OldUiTests.waitUntil("comments", () -> comments(detail) != null && ((TextView) comments(detail).findViewById(R.id.tv_number)).getText().length() > 0);

        // Opens the comment screen for a new comment. write then sends it and hands the result
        // back.
        AreaScreens.tap(comments(detail).findViewById(R.id.lly_sent_comment));
        write(detail, "Very useful");
        OldUiTests.waitUntil("comment listed", () -> contents(comments(detail)).contains("Very useful") && newest(detail) != null);
        AreaScreens.frames(detail);
        // Replying to the newest row makes the next comment quote "user01:Very useful".
        AreaScreens.tap(newest(detail).findViewById(R.id.btn_apply));
        write(detail, "Agreed");
        OldUiTests.waitUntil("reply listed", () -> contents(comments(detail)).contains("Agreed") && newest(detail) != null);
        AreaScreens.frames(detail);
        TextView quoted = (TextView) newest(detail).findViewById(R.id.txt_toUser);
        AreaScreens.assertShown(quoted);
        assertEquals(LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX] + "user01:Very useful", quoted.getText().toString());
        mainScreen.destroy();
    }

    /** Course 1001's detail, its comments tab laid out before the server answers (as on a phone). */
    private static ActivityController<CourseDetail> openCourse1001() throws Exception {
        Course course = new Course(1);
        course.setId(1001);
        course.setTitle("Security basics");
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetail.class);
        intent.putExtra("course", course);
        // The tab is awaited inside held(...), and the controller is returned from that call. The
        // caller's waits on counts therefore start only after held returns.
        return LearningServer.shared().held(() -> {
            ActivityController<CourseDetail> c = Robolectric.buildActivity(CourseDetail.class, intent).setup();
            OldUiTests.waitUntil("comments tab", () -> comments(c.get()) != null);
            return c;
        });
    }

    /** The likes, dislikes, score and number of ratings, once the score header is shown. */
    private static String counts(CourseDetail detail) {
        View c = comments(detail);
        // Returns an empty string while the header is hidden, so equality waits keep polling
        // instead of failing on a missing view.
        if (c == null || c.findViewById(R.id.rl_item_container).getVisibility() != View.VISIBLE) {
            return "";
        }
        // The fields are joined with spaces: likes, dislikes, score, ratings text, for example "8
        // 1 4.50 2 ratings".
        return ((TextView) c.findViewById(R.id.tvw_honour)).getText() + " " + ((TextView) c.findViewById(R.id.tvw_devalue)).getText()
                + " " + ((TextView) c.findViewById(R.id.tv_score)).getText() + " " + ((TextView) c.findViewById(R.id.tv_number)).getText();
    }

    @Test
    public void likesAndScoreFromTheRecordsThenTheUsersOwn() throws Exception {
        ActivityController<CourseDetail> first = openCourse1001();
        final CourseDetail detail = first.get();
        // Course 1001: 8 likes of its own, user04's dislike, ratings 5 and 4.
        OldUiTests.waitUntil("counts", () -> "8 1 4.50 2 ratings".equals(counts(detail)));
        // The "+1" tips show only for a like's or dislike's animation.
        View likeTip = comments(detail).findViewById(R.id.tvw_honour_tip);
        assertFalse("a +1 tip shows at open", likeTip.isShown() || comments(detail).findViewById(R.id.tvw_devalue_tip).isShown());

        // The rating dialog opened by the submit button is read from the latest dialog's window.
        comments(detail).findViewById(R.id.btn_comment_submit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        dialog.findViewById(R.id.rl_submit).performClick();
        // Adding a rating of 3 to 5 and 4 gives (5+4+3)/3 = 4.00 over 3 ratings.
        OldUiTests.waitUntil("own rating counted", () -> "8 1 4.00 3 ratings".equals(counts(detail)));
        // After the user has rated, the submit button no longer takes taps.
        assertFalse(comments(detail).findViewById(R.id.btn_comment_submit).isClickable());

        // The like goes to the server when the screen closes.
        comments(detail).findViewById(R.id.lly_honour).performClick();
        // The like count rises from 8 to 9 on screen at once, before anything reaches the server.
        assertEquals("9", ((TextView) comments(detail).findViewById(R.id.tvw_honour)).getText().toString());
        assertTrue(likeTip.isShown());
        // Closing the screen through pause, stop and destroy is what sends the like.
        first.pause().stop().destroy();
        OldUiTests.waitUntil("like sent", () -> OldUiTests.record("acclaims", "w3Account", "user01", "targetId", "1001") != null);
        final CourseDetail again = openCourse1001().get();
        // The reopened detail shows 9 likes from the server's records, and the user's rating of 3
        // still counts.
        OldUiTests.waitUntil("own like counted", () -> "9 1 4.00 3 ratings".equals(counts(again)));
    }
}
