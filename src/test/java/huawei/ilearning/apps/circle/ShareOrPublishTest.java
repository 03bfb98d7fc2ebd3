/*
 * Exercises ShareOrPublishActivity end to end. The cases are a post with a picture picked through
 * the album screens, a retry after the stub server fails, a member mentioned with '@', a case
 * shared from its detail, and the refusal to post without a circle. The test builds screens that
 * the post starts for a result from the started intent and feeds their result back with
 * receiveResult, or it plays them itself, as pickCircle does for the circle picker. Each post that
 * is sent goes to circle 801 and is checked on the stub server, through circleFeed's circle-news
 * answer or through its dynamics records.
 */
package huawei.ilearning.apps.circle;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CommentFragment;

import huawei.ilearning.apps.cases.CaseDetailActivity;
import huawei.ilearning.apps.circle.service.entity.CircleListEntity;
import huawei.ilearning.apps.circle.service.entity.CircleMember;
import huawei.ilearning.apps.circle.service.entity.ImageFloder;
import huawei.ilearning.apps.circle.widget.EditTextWithCodeNum;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubs.server.LearningServer;

/** A post with an album picture, and a case shared to a circle. */
@RunWith(RobolectricTestRunner.class)
public class ShareOrPublishTest {

    /**
     * Touches the shared stub server once before any test, so it exists before the first screen
     * sends a request.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /**
     * Page 1, page size 10, of circle 801 as user01; tests search this raw answer for JSON
     * fragments of the post.
     */
    private static String circleFeed() {
        return ask("ilearningmobile/services/mobile/imcircle/imcircle/listCircleNewsV3",
                "currentPage=1&pageSize=10&circleId=801&w3Account=user01");
    }

    /** The circle picker's answer: the circle the user checked. */
    private static void pickCircle(ShareOrPublishActivity screen) {
        // The share-to-circle frame must be visible before it is clicked; the click starts the
        // picker for result, and that intent must target CircleListActivity.
        assertShown(screen.findViewById(R.id.frm_group_share));
        screen.findViewById(R.id.frm_group_share).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CircleListActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer is built by hand: one CircleListEntity for circle 801, returned in
        // an ArrayList under 'circles' with RESULT_OK.
        CircleListEntity circle = new CircleListEntity();
        circle.circleId = 801;
        circle.name = "Network engineers";
        ArrayList<CircleListEntity> picked = new ArrayList<CircleListEntity>();
        picked.add(circle);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("circles", picked));
    }

    @Test
    public void postWithAnAlbumPictureReachesTheCircle() throws Exception {
        signIn("user01");
        // A phone with its storage card in, and a photo on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Creates DCIM/Camera on the external storage directory, which does not exist beforehand,
        // so the picture file can be written into it.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "splice.png"))) {
            // A 40x30 ARGB bitmap written as a PNG at quality 100 gives the album one real image
            // file to find.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The feed's "publish" (operType 2).
        ShareOrPublishActivity post = Robolectric.buildActivity(ShareOrPublishActivity.class,
                new Intent().putExtra("operType", 2)).setup().get();
        // After one picture is added, the grid counts 2, so besides the pictures it holds one
        // extra cell, which is cell 0 before anything is picked.
        GridView pictures = (GridView) post.findViewById(R.id.gv_share_pic);
        // Clicking cell 0 opens a dialog; its btn_pick_camera button starts the album for result
        // in this flow.
        pictures.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_camera).performClick();
        Intent albumIntent = shadowOf(post).getNextStartedActivityForResult().intent;

        // The album: its folders, then the pictures of one, one picked and confirmed.
        ChooseMorePicDirActivity album = Robolectric.buildActivity(ChooseMorePicDirActivity.class, albumIntent).setup().get();
        // The album lists a single folder, Camera, since only that folder holds a picture.
        ListView folders = (ListView) album.findViewById(R.id.id_list_dir);
        await(() -> folders.getAdapter().getCount() == 1);
        assertEquals("Camera", ((ImageFloder) folders.getAdapter().getItem(0)).getName());
        // Choosing the folder starts the picture grid for result, and the test builds the chooser
        // from that intent.
        folders.performItemClick(null, 0, 0);
        Intent folderIntent = shadowOf(album).getNextStartedActivityForResult().intent;
        ChooseMorePicActivity chooser = Robolectric.buildActivity(ChooseMorePicActivity.class, folderIntent).setup().get();
        GridView grid = (GridView) chooser.findViewById(R.id.id_gridView);
        // The adapter builds cell 0's view, and its image is clicked to select the picture.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
        // Confirming sets the chooser's result, which the test hands to the album; the album then
        // finishes, and its own result is handed to the post in turn.
        chooser.findViewById(R.id.lly_selected_sure).performClick();
        shadowOf(album).receiveResult(folderIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(album.isFinishing());
        shadowOf(post).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Two cells now: the picked picture and the extra cell.
        assertEquals(2, pictures.getAdapter().getCount());
        // A tap on the picture reviews it (PublishPicPlayActivity); kept checked, it stays.
        pictures.performItemClick(null, 0, 0);
        Intent reviewIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        PublishPicPlayActivity review = Robolectric.buildActivity(PublishPicPlayActivity.class, reviewIntent).setup().get();
        // The review screen counts '1/1' for the one picked picture.
        assertEquals("1/1", ((TextView) review.findViewById(R.id.tv_pic_index)).getText().toString());
        // Leaving with back keeps the picture checked, so the count stays at 2 after the review's
        // result is returned.
        review.onBackPressed();
        shadowOf(post).receiveResult(reviewIntent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        assertEquals(2, pictures.getAdapter().getCount());

        pickCircle(post);
        ((EditTextWithCodeNum) post.findViewById(R.id.et_share_content)).setText("Night shift splice, done");
        // header_right_btn sends the post; the screen finishing marks a successful send.
        post.findViewById(R.id.header_right_btn).performClick();
        await(post::isFinishing);
        String feed = circleFeed();
        assertTrue(feed, feed.contains("\"shareContent\":\"Night shift splice, done\""));
        // The picture's id ends in '_0'; the retry test checks the whole id, the item id followed
        // by '_0'.
        assertTrue(feed.contains("_0\""));
        // The album's static list of selected paths must be empty after the post, so a later post
        // starts without this picture.
        assertTrue(ChooseMorePicDirActivity.mSelectedPicPaths.isEmpty());
    }

    /** The post fails while the platform is out of service; sent again, it goes with its picture. */
    @Test
    public void postSentAgainAfterAFailureKeepsItsPicture() throws Exception {
        signIn("user01");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/retry.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareOrPublishActivity post = Robolectric.buildActivity(ShareOrPublishActivity.class,
                new Intent().putExtra("operType", 2)).setup().get();
        GridView pictures = (GridView) post.findViewById(R.id.gv_share_pic);
        pictures.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_camera).performClick();
        Intent albumIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        // The album's answer: the picture it added to the shared selection.
        ShareOrPublishActivity.mSelectedPicPaths.add(photo.getAbsolutePath());
        shadowOf(post).receiveResult(albumIntent, Activity.RESULT_OK, new Intent());
        assertEquals(2, pictures.getAdapter().getCount());
        pickCircle(post);
        ((EditTextWithCodeNum) post.findViewById(R.id.et_share_content)).setText("Splice photo, second try");

        // The server is made unavailable only around the first send. The finally restores it even
        // if the wait fails, so no later step runs against an unavailable server.
        LearningServer.shared().unavailable(true);
        try {
            post.findViewById(R.id.header_right_btn).performClick();
            // The failure shows as the handle-failed toast text.
            await(() -> post.getString(R.string.tip_toast_handle_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            LearningServer.shared().unavailable(false);
        }
        // The second send uses the same screen, text and picture.
        post.findViewById(R.id.header_right_btn).performClick();
        await(post::isFinishing);
        // Searches the server's dynamics records for this post's text. Its topicImageId must equal
        // its itemId followed by '_0', which shows the picture went with the retry. A match
        // returns and ends the test; falling out of the loop means no record matched.
        for (JsonElement d : LearningServer.shared().records("dynamics")) {
            JsonObject dynamic = d.getAsJsonObject();
            if ("Splice photo, second try".equals(dynamic.get("shareContent").getAsString())) {
                assertEquals(dynamic.get("itemId").getAsString() + "_0", dynamic.get("topicImageId").getAsString());
                return;
            }
        }
        throw new AssertionError("the post did not reach the circle");
    }

    /**
     * Returns the adapter position of the CircleMember whose userW3AccountCN equals account,
     * passing over items that are not CircleMember, or -1 when there is none.
     */
    private static int member(ListView list, String account) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            if (m instanceof CircleMember && account.equals(((CircleMember) m).userW3AccountCN)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void mentionedMemberGoesWithThePost() throws Exception {
        signIn("user01");
        ShareOrPublishActivity post = Robolectric.buildActivity(ShareOrPublishActivity.class,
                new Intent().putExtra("operType", 2)).setup().get();
        pickCircle(post);
        EditTextWithCodeNum content = (EditTextWithCodeNum) post.findViewById(R.id.et_share_content);
        // Setting this text starts the member screen for result with no further tap, as the next
        // line expects.
        content.setText("Thanks @");
        // Typing "@" opens the members of the chosen circles (CircleMemberActivity, mode 4).
        Intent membersIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        // The mode is read with 0 as the default, so a missing extra fails the check as well.
        assertEquals(4, membersIntent.getIntExtra("intent.extra.faction.member.action.param", 0));
        CircleMemberActivity members = Robolectric.buildActivity(CircleMemberActivity.class, membersIntent).setup().get();
        ListView list = (ListView) members.findViewById(R.id.listView);
        // The wait needs the adapter first, then a row for user04.
        await(() -> list.getAdapter() != null && member(list, "user04") >= 0);
        ((CheckBox) list.getAdapter().getView(member(list, "user04"), null, list).findViewById(R.id.cb_member_item)).setChecked(true);
        members.findViewById(R.id.header_right_btn).performClick();
        assertTrue(members.isFinishing());
        shadowOf(post).receiveResult(membersIntent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // The chosen member is written into the text as '@user04'.
        assertTrue(content.getText().toString(), content.getText().toString().contains("@user04"));

        post.findViewById(R.id.header_right_btn).performClick();
        await(post::isFinishing);
        String dynamics = LearningServer.shared().records("dynamics").toString();
        // The server record carries the mention as the numeric id 9004 in atUserIds, not as the
        // account name.
        assertTrue(dynamics, dynamics.contains("\"atUserIds\":\"9004\""));
    }

    /**
     * getCurrentZanNum throws NullPointerException until the comments have loaded, so the catch
     * turns that into false. No CommentFragment among the fragments also gives false.
     */
    private static boolean commentsLoaded(CaseDetailActivity detail) {
        for (android.support.v4.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) {
                try {
                    ((CommentFragment) f).getCurrentZanNum();
                    return true;
                } catch (NullPointerException e) {
                    return false;
                }
            }
        }
        return false;
    }

    @Test
    public void caseSharedFromItsDetailReachesTheCircle() throws Exception {
        signIn("user01");
        CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class,
                new Intent().putExtra("intent_extra_case_id", 501)).setup().get();
        // Shared once the case and its comments (their praise count goes along) have come in.
        await(() -> detail.c != null && commentsLoaded(detail));
        // The share icon starts ShareOrPublishActivity with a plain start, not for result.
        detail.findViewById(R.id.share_course_iv).performClick();
        Intent shareIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareOrPublishActivity.class.getName(), shareIntent.getComponent().getClassName());

        // Built from the share intent, the screen carries the case, so no text is typed before
        // sending.
        ShareOrPublishActivity share = Robolectric.buildActivity(ShareOrPublishActivity.class, shareIntent).setup().get();
        pickCircle(share);
        share.findViewById(R.id.header_right_btn).performClick();
        await(share::isFinishing);
        String feed = circleFeed();
        // The post goes out with the case name as courseName and with courseType 16.
        assertTrue(feed, feed.contains("\"courseName\":\"Winning the metro network bid\""));
        assertTrue(feed.contains("\"courseType\":16"));
    }

    @Test
    public void postNeedsACircle() throws Exception {
        signIn("user01");
        ShareOrPublishActivity post = Robolectric.buildActivity(ShareOrPublishActivity.class,
                new Intent().putExtra("operType", 2)).setup().get();
        ((EditTextWithCodeNum) post.findViewById(R.id.et_share_content)).setText("No circle yet");
        post.findViewById(R.id.header_right_btn).performClick();
        // With no circle picked, the hint_share_circles toast is checked right after the click,
        // with no wait.
        assertEquals(post.getString(R.string.hint_share_circles), ShadowToast.getTextOfLatestToast());
    }
}
