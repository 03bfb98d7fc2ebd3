/*
 * Robolectric tests drive the case detail activity and its document viewer against the shared stub
 * learning server. Each test signs a user in, builds an activity from an intent, and polls with
 * await until asynchronous loads reach the views. Helpers open the detail by case id, find its
 * fragments by type in the support fragment manager, check which tab is marked, and open the
 * viewer after starting and binding the VPN service. Outcomes are read from views, from
 * Robolectric shadows (toasts, dialogs, popup windows, started intents, loaded URLs) or from a
 * direct ask to the server.
 */
package huawei.ilearning.apps.cases;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static com.huawei.it.ilearning.AreaScreens.touch;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CommentFragment;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.idesk.sdk.IDeskService;
import com.huawei.it.ilearning.libray.service.VPNLoginServer;

import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.entity.CaseFile;
import huawei.ilearning.apps.cases.fragment.CaseDetailFragment;
import huawei.ilearning.apps.cases.fragment.CaseRelateFragment;
import huawei.ilearning.apps.circle.CircleListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.server.LearningServer;

/** A case's detail with its tabs, favourite and play, and the document viewer. */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailTest {

    /**
     * Obtains the shared stub server once before any test runs, so it exists before the first
     * activity sends a request.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /** The detail as a case row opens it. */
    private static CaseDetailActivity open(int caseId) {
        // The case id goes under the extra key the detail reads. setup() takes the activity
        // through create, start and resume, so its views exist on return, but the data arrives
        // later, which is why the tests await.
        return Robolectric.buildActivity(CaseDetailActivity.class,
                new Intent().putExtra("intent_extra_case_id", caseId)).setup().get();
    }

    /**
     * Returns the first fragment of the given type among those the activity's support manager
     * holds directly; child managers are not searched. When nothing matches it fails the test with
     * the type's simple name instead of returning null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void detailShowsTheCaseItsFilesAndRelatedCases() throws Exception {
        // Signs in before the activity is built, so the user is already set when its loading
        // starts.
        signIn("user01");
        CaseDetailActivity detail = open(501);
        TextView title = (TextView) detail.findViewById(R.id.header_title);
        // The title is filled asynchronously, so waiting for this text makes sure loading has
        // finished before c is read.
        await(() -> "Winning the metro network bid".equals(title.getText().toString()));
        assertEquals(2, detail.c.caseFiles.size());
        assertEquals("Budget.xlsx", detail.c.caseFiles.get(1).officeName);

        CaseDetailFragment info = fragment(detail, CaseDetailFragment.class);
        assertEquals("User Four", ((TextView) info.getView().findViewById(R.id.tvw_author)).getText().toString());
        assertEquals("2.50MB", ((TextView) info.getView().findViewById(R.id.tvw_download)).getText().toString());
        assertEquals("41", ((TextView) info.getView().findViewById(R.id.tvw_viewcount)).getText().toString());
        // At 360x640 the detail tab with its marker is seen, and the info page scrolls to its last field, the grade,
        // seen whole: as tall as its letter, not squeezed by the page's end.
        assertMarked(detail, R.id.tvw_left, R.id.ivw_left);
        TextView grade = (TextView) info.getView().findViewById(R.id.tvw_grade);
        assertShown(grade);
        // The grade view's height must be at least the height of its text layout, so the text is
        // not clipped vertically by the end of the page.
        assertTrue(grade.getHeight() >= grade.getLayout().getHeight());

        CaseRelateFragment related = fragment(detail, CaseRelateFragment.class);
        // The related list fills after its own request, so the test waits for the fragment's view
        // and for exactly one row before reading it.
        await(() -> related.getView() != null
                && ((ListView) related.getView().findViewById(R.id.lvw_case)).getAdapter().getCount() == 1);
        ListView relatedList = (ListView) related.getView().findViewById(R.id.lvw_case);
        assertEquals("Cloud move of a retailer", ((CaseEntity) relatedList.getAdapter().getItem(0)).il_caseName);
        // The user touches the related tab (it turns the pager as it is touched); its marker and the case's row are seen whole.
        assertShown(detail.findViewById(R.id.tvw_center));
        touch(detail.findViewById(R.id.tvw_center));
        // frames runs after the touch so that any pending work from the page change has happened
        // before the markers and the row are checked.
        frames(detail);
        assertMarked(detail, R.id.tvw_center, R.id.ivw_center);
        assertRowShown(relatedList);
    }

    @Test
    public void aRecreatedDetailListsTheSameRelatedCases() throws Exception {
        signIn("user01");
        // recreate() destroys the activity after setup and builds it again, as on a configuration
        // change. The new instance must load the same single related row again.
        CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class,
                new Intent().putExtra("intent_extra_case_id", 501)).setup().recreate().get();
        CaseRelateFragment related = fragment(detail, CaseRelateFragment.class);
        await(() -> related.getView() != null
                && ((ListView) related.getView().findViewById(R.id.lvw_case)).getAdapter().getCount() == 1);
        assertEquals("Cloud move of a retailer",
                ((CaseEntity) ((ListView) related.getView().findViewById(R.id.lvw_case)).getAdapter().getItem(0)).il_caseName);
    }

    /** Only this tab is marked: its marker seen whole and its word red, the other tabs' markers hidden and words dark. */
    private static void assertMarked(CaseDetailActivity detail, int word, int marker) {
        // Each pair holds a tab's word view and its marker view. For every tab, the word must be
        // theme red exactly when it is the given word, and the marker must be shown exactly when
        // it is the given marker. For the center tab, for example, the left and right words must
        // be holo black and their markers not shown.
        for (int[] tab : new int[][] {{R.id.tvw_left, R.id.ivw_left}, {R.id.tvw_center, R.id.ivw_center}, {R.id.tvw_right, R.id.ivw_right}}) {
            // The resource entry name labels each assertion message, so a failure names the tab
            // involved.
            String name = detail.getResources().getResourceEntryName(tab[0]);
            assertEquals(name + "'s colour", detail.getResources().getColor(tab[0] == word ? R.color.theme_red : R.color.holo_black),
                    ((TextView) detail.findViewById(tab[0])).getCurrentTextColor());
            assertEquals(name + "'s marker shown", tab[1] == marker, detail.findViewById(tab[1]).isShown());
        }
        // isShown only checks visibility up the view tree, so the chosen marker is also put
        // through assertShown to require it on screen in full.
        assertShown(detail.findViewById(marker));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void casePictureAndTheScoreOfItsRatingAreShown() throws Exception {
        signIn("user01");
        CaseDetailActivity detail = open(502);
        // Waits until field c is non-null before the picture is checked.
        await(() -> detail.c != null);
        ImageView picture = (ImageView) detail.findViewById(R.id.ivw_pic);
        assertShown(picture);
        // A null drawable means no image was set on the view at all.
        assertNotNull("the case's picture is blank", picture.getDrawable());
        // No case is rated in the records: the user rates this one on the comments tab, 4 stars, and sees the
        // score (the stars over the raters) beside play, whole.
        touch(detail.findViewById(R.id.tvw_right));
        frames(detail);
        // The rate control, a picture and its word, is seen whole before it is tapped; the dialog tells what to do.
        View comments = fragment(detail, CommentFragment.class).getView();
        ImageView rate = (ImageView) comments.findViewById(R.id.icon_rating);
        assertShown(rate);
        assertShown(comments.findViewById(R.id.tv_rating_extra));
        assertEquals("Rate", ((TextView) comments.findViewById(R.id.tv_rating_extra)).getText().toString());
        tap(comments.findViewById(R.id.lly_rating));
        // The rating dialog is the latest dialog Robolectric recorded, and its decor view gives
        // access to its controls.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(detail.getString(R.string.l_rating_desc_2), ((TextView) dialog.findViewById(R.id.tv_rating_desc)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        tap(dialog.findViewById(R.id.rl_submit));
        TextView score = (TextView) detail.findViewById(R.id.tvw_rating_value);
        await(() -> "4.0".equals(score.getText().toString()));
        frames(detail);
        assertShown(score);
        // After rating, the rate icon changes asynchronously, so the test waits until its drawable
        // was created from icon_rating.
        await(() -> shadowOf(rate.getDrawable()).getCreatedFromResId() == R.drawable.icon_rating);
    }

    @Test
    public void favouriteIsSavedAndTakenBack() throws Exception {
        signIn("user01");
        CaseDetailActivity detail = open(502);
        ImageView favourite = (ImageView) detail.findViewById(R.id.ivw_favorite);
        await(() -> detail.c != null);

        // The first click saves the favourite. The background changes only after the request
        // completes, hence the await.
        favourite.performClick();
        await(() -> shadowOf(favourite.getBackground()).getCreatedFromResId() == R.drawable.favorite_yes);
        // Asks the server for the user's first favourites page of up to 10 entries and requires
        // target 502 in it. This proves the save on the server, not just in the icon.
        assertTrue(ask("ilearningmobile/services/imobile/commonService/commonService/getFavoritePageList",
                "currentPage=1&pageSize=10&w3Account=user01").contains("\"targetId\":502"));

        // A second click on the same view takes the favourite back, and the background returns to
        // the favorite drawable.
        favourite.performClick();
        await(() -> shadowOf(favourite.getBackground()).getCreatedFromResId() == R.drawable.favorite);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void playOfACaseWithTwoFilesOffersThemAndOpensTheChosenOne() throws Exception {
        signIn("user01");
        CaseDetailActivity detail = open(501);
        await(() -> detail.c != null);
        // Case 501 has two files, so play opens a popup that lists them.
        tap(detail.findViewById(R.id.ivw_play));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow files = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's layout belongs to the course module, so its ids come from that module's R
        // class.
        LinearLayout rows = (LinearLayout) files.getContentView().findViewById(com.huawei.it.ilearning.course.R.id.lly_file);
        assertEquals(2, rows.getChildCount());
        tap(rows.getChildAt(1));

        // The viewer's intent carries the chosen index, 1, and the whole case. The file at that
        // index must be the one with docId 9002, so the index and the file agree.
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(CasesBrowserActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("intent.index", -1));
        CaseEntity sent = (CaseEntity) viewer.getSerializableExtra("intent.casesentity");
        assertEquals("9002", sent.caseFiles.get(1).docId);
    }

    @Test
    public void shareWithoutACircleOffersToJoinOne() throws Exception {
        signIn("test1");
        CaseDetailActivity detail = open(501);
        await(() -> detail.c != null);
        // In Chinese the circles' name in the notice is marked red.
        int language = LanguageInfo.CURRENT_LANGUAGE_INDEX;
        // The language index is a static global. It is switched only around the click and restored
        // in finally, so later tests keep their language even if the click throws.
        LanguageInfo.CURRENT_LANGUAGE_INDEX = LanguageInfo.ZH_CN_INDEX;
        try {
            assertShown(detail.findViewById(R.id.share_course_iv));
            detail.findViewById(R.id.share_course_iv).performClick();
        } finally {
            LanguageInfo.CURRENT_LANGUAGE_INDEX = language;
        }
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The positive button's id comes from another module's R class; pressing it must start the
        // circle list.
        ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive).performClick();
        assertEquals(CircleListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRequestIsToldAndThePageStays() throws Exception {
        signIn("user01");
        // Makes the stub server fail its requests. The finally block restores it, so the tests
        // that follow see a working server.
        LearningServer.shared().unavailable(true);
        try {
            CaseDetailActivity detail = open(501);
            // The failure toast must appear and the activity must not finish, so the user stays on
            // the page.
            await(() -> detail.getString(R.string.l_get_data_failure).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!detail.isFinishing());
        } finally {
            LearningServer.shared().unavailable(false);
        }
    }

    @Test
    public void withdrawnCaseIsClosed() throws Exception {
        signIn("user01");
        CaseDetailActivity detail = open(504);
        // The activity closes itself for this case, and the test then checks the text of the
        // latest toast.
        await(detail::isFinishing);
        assertEquals("案例已取消发布", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The viewer of a case file. The VPN service was started at sign-in with the user's account
     * (as the welcome screen does), and is bound as the system would bind it.
     */
    private static CasesBrowserActivity openViewer(String... docIds) {
        // Starts the service with the user's name and password extras: it is created, then given a
        // start command with startId 1.
        Intent login = new Intent(RuntimeEnvironment.getApplication(), VPNLoginServer.class)
                .putExtra("name", "user01").putExtra("pwd", "secret");
        VPNLoginServer vpn = Robolectric.buildService(VPNLoginServer.class, login).create().startCommand(0, 1).get();
        // Waits until the VPN API holds cookies, so the login has completed before the viewer
        // opens.
        await(() -> !IDeskService.iDeskVpnApi(RuntimeEnvironment.getApplication()).getiDeskCookies().isEmpty());
        // Robolectric does not bind services on its own. This registers the service's own binder,
        // so a bindService call for VPNLoginServer receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VPNLoginServer.class),
                vpn.onBind(new Intent()));
        // Builds a case with one file per docId, each with officeType 1 and named after its id.
        // For example, 9003 gives "Service desk 9003.docx".
        CaseEntity c = new CaseEntity();
        c.caseFiles = new ArrayList<CaseFile>();
        for (String docId : docIds) {
            CaseFile f = new CaseFile();
            f.docId = docId;
            f.officeName = "Service desk " + docId + ".docx";
            f.officeType = 1;
            c.caseFiles.add(f);
        }
        // The viewer opens on file index 0, with the case passed whole under intent.casesentity.
        // The intent uses the same action the preview test resolves.
        return Robolectric.buildActivity(CasesBrowserActivity.class,
                new Intent("huawei.ilearning.apps.cases.CasesBrowserActivity")
                        .putExtra("intent.index", 0).putExtra("intent.casesentity", c)).setup().get();
    }

    @Test
    public void viewerLoadsTheDocumentsPreview() throws Exception {
        signIn("user01");
        // Opened by its action, as a MOOC's document is (Player, MoocUtil).
        assertEquals(CasesBrowserActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent("huawei.ilearning.apps.cases.CasesBrowserActivity"), 0).activityInfo.name);
        CasesBrowserActivity viewer = openViewer("9003");
        WebView page = (WebView) viewer.findViewById(R.id.dwv_cases);
        // The preview URL is loaded asynchronously. For docId 9003 it must end with
        // casePreview?docId=9003&ViewMode=SinglePlay.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("ilearningmobile/servlet/casePreview?docId=9003&ViewMode=SinglePlay"));
        // Keeps the path from "ilearningmobile" onward and asks the stub server for it, which
        // proves the URL actually serves document 9003.
        assertTrue(ask(url.substring(url.indexOf("ilearningmobile")), "").contains("Case document 9003"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tapOnTheDocumentOpensItsFileMenu() throws Exception {
        signIn("user01");
        CasesBrowserActivity viewer = openViewer("9003", "9004");
        WebView page = (WebView) viewer.findViewById(R.id.dwv_cases);
        // A touch on the web view opens the file menu. The wait requires the popup to be both
        // created and showing.
        touch(page);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LinearLayout rows = (LinearLayout) menu.findViewById(com.huawei.it.ilearning.course.R.id.lly_file);
        // The file names (the open one red) and the title read white on the menu's dark background; the window has none.
        TextView name = (TextView) rows.getChildAt(1).findViewById(com.huawei.it.ilearning.course.R.id.tvw_file_name);
        assertEquals("Service desk 9004.docx", name.getText().toString());
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) menu.findViewById(com.huawei.it.ilearning.exam.R.id.tvw_title)).getCurrentTextColor());
        for (int dark : new int[] {com.huawei.it.ilearning.course.R.id.lly_back, com.huawei.it.ilearning.course.R.id.svw_file}) {
            // The backgrounds of the back bar and the file scroll area are read as plain colours
            // and must have a luminance below 0.1, so that the white text is readable on them.
            assertTrue(Color.luminance(((ColorDrawable) menu.findViewById(dark).getBackground()).getColor()) < 0.1);
        }
        // The other file's row, whole on the screen, opens its preview.
        tap(rows.getChildAt(1));
        // Tapping the second row must load that file's preview, so the last URL switches to
        // docId=9004.
        await(() -> shadowOf(page).getLastLoadedUrl().contains("docId=9004"));
    }

    @Test
    public void documentWithoutPreviewClosesTheViewer() throws Exception {
        signIn("user01");
        CasesBrowserActivity viewer = openViewer("9999");
        // For docId 9999 the viewer must finish itself.
        await(viewer::isFinishing);
    }
}
