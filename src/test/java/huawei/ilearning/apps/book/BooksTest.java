/*
 * Tests the book app's store, detail and bookshelf screens against the shared server, signing in
 * user01 through AppsScreens. The store and detail are built directly, and the shelf fragment is
 * added to a bare FragmentActivity. Server state is read back through shelf(), which asks the
 * server for the user's book list. Download tests first ready the download manager and service as
 * the login and main screens would, then wait for the zip through MDMHelper or for the unpacked
 * book in the book cache. One test drives Zipper alone, and one checks what the download manager
 * reads back from its saved task list.
 */
package huawei.ilearning.apps.book;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.network.Loader;
import com.bm.api.network.NetWorkFunc;
import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.android.util.Zipper;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.http.Url;

import huawei.ilearning.apps.book.service.entity.BookEntity;
import huawei.ilearning.apps.book.service.entity.BookStoreEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.LearningServer;

/** The book store, a book's detail and the user's bookshelf. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    private static String shelf() {
        // Asks for up to 100 of user01's shelf books from page 1 and returns the raw answer, so
        // tests match text such as a bookTitle field in it.
        return ask("ilearningmobile/services/mobile/imbook/imbook/listMyBook", "currentPage=1&pageSize=100&w3Account=user01");
    }

    @Test
    public void storeListsTheBooksAndAddsOneToTheShelf() throws Exception {
        signIn("user01");
        // As the shelf's "+" tile opens it.
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookStoreActivity.class)).setup().get();
        ListView books = (ListView) store.findViewById(R.id.bookstore_lst);
        // The adapter can still be null until the store's request answers, so both are checked
        // before the count of three.
        await(() -> books.getAdapter() != null && books.getAdapter().getCount() == 3);
        // Row 1, Selling solutions, is the book added below and previewed in the next test.
        assertEquals("Selling solutions", ((BookStoreEntity) books.getAdapter().getItem(1)).bookTitle);

        // A row view is built from the adapter, so its add button can be clicked without the list
        // laying it out.
        books.getAdapter().getView(1, null, books).findViewById(R.id.bookstore_ivw_add).performClick();
        // The add is checked first on the server's shelf, then by the success toast.
        await(() -> shelf().contains("\"bookTitle\":\"Selling solutions\""));
        await(() -> store.getString(R.string.l_book_add_success).equals(ShadowToast.getTextOfLatestToast()));

        // Clicking row 0 opens the detail of book 3001.
        books.performItemClick(null, 0, 0);
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 keeps a missing extra from matching 3001.
        assertEquals(3001, detail.getIntExtra("intent_extra_book_id", 0));
    }

    /** Signed in, with the storage card in (1 GB free) and on Wi-Fi. */
    private static void readyForDownloads() throws Exception {
        readyForDownloads(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * network is a ConnectivityManager type, TYPE_WIFI or TYPE_MOBILE, that is handed to
     * AreaScreens.phone.
     */
    private static void readyForDownloads(int network) throws Exception {
        signIn("user01");
        AreaScreens.phone(network);
        // After signing in, the login screen readies the book downloads (CustomerLoginActivity2)
        // and the main screen starts the download service, which sets the secure download folder.
        com.huawei.it.ilearning.android.download.DownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Both steps run after signing in, as on the real path, so the download folder is set for
        // the signed-in user.
        CSApplication.getInstance().createDownloadService();
    }

    @Test
    public void previewIsDownloadedLoggedAndUnpacked() throws Exception {
        readyForDownloads();
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookStoreActivity.class)).setup().get();
        ListView books = (ListView) store.findViewById(R.id.bookstore_lst);
        await(() -> books.getAdapter() != null && books.getAdapter().getCount() == 3);
        // Tapping the cover of row 1, book 3002, starts its preview download.
        books.getAdapter().getView(1, null, books).findViewById(R.id.bookstore_ivw_icon).performClick();
        // The book's zip, deciphered into the book cache, unpacked beside it.
        File unpacked = new File(Common.getBookCacheDir(store), PublicUtil.md5("3002") + "1");
        // The epub appears only after the download, the deciphering and the unpacking have all
        // ended.
        await(() -> new File(unpacked, "book3102.epub").exists());
        LearningServer server = LearningServer.shared();
        // The server must also hold a book log whose targetId is 3002.
        await(() -> server.records("bookLogs").toString().contains("\"targetId\":\"3002\""));
    }

    /** Unpacking a book reports a failure when one of its entries cannot be written. */
    @Test
    public void unpackingFailsWhenAnEntryCannotBeWritten() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File zip = new File(dir, "book.zip");
        // A zip with one entry, book.epub, holding a single byte.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("book.epub"));
        out.write(1);
        out.close();
        // A folder already has the entry's name, so the entry's file cannot be opened.
        assertTrue(new File(dir, "book1/book.epub").mkdirs());
        // unfile reports the failure by returning false rather than by throwing.
        assertFalse(Zipper.unfile(zip.getPath(), new File(dir, "book1").getPath(), 1, true));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void detailShowsTheBookAfterItsViewIsLogged() throws Exception {
        signIn("user01");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent().putExtra("intent_extra_book_id", 3002)).setup().get();
        TextView author = (TextView) detail.findViewById(R.id.book_tvw_author);
        // The author arrives with the detail's answer, so waiting for it means the view has been
        // logged and the book loaded.
        await(() -> author.getText().toString().contains("Ann Lee"));
        assertEquals("Selling solutions", ((TextView) detail.findViewById(R.id.header_title)).getText().toString());
        // contains leaves room for text around the price 9.9.
        assertTrue(((TextView) detail.findViewById(R.id.book_tvw_price)).getText().toString().contains("9.9"));
        // At 360x640 the comment tab with its marker, the add button, the cover, the last fact beside it and, on the
        // pager's comments page, the list's row (no comments yet) are whole on the screen.
        assertShown(detail.findViewById(R.id.tvw_left));
        assertShown(detail.findViewById(R.id.ivw_left));
        assertShown(detail.findViewById(R.id.book_ivw_add));
        assertShown(detail.findViewById(R.id.book_ivw_icon));
        assertShown(detail.findViewById(R.id.book_tvw_summary));
        // The empty-comments row takes the list's place while the book has no comments.
        assertShown(detail.findViewById(R.id.rl_item_container_empty));
    }

    @Test
    public void unknownBookClosesTheDetail() throws Exception {
        signIn("user01");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent().putExtra("intent_extra_book_id", 3999)).setup().get();
        // Book 3999 is not on the server, so the detail finishes itself.
        await(detail::isFinishing);
    }

    /** The bookshelf, a fragment nothing attaches, opened on its own. */
    private static FragmentActivity openShelf() {
        // The bare host gives the fragment a window; commitNow attaches it before returning.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BookshelfActivity.getInstance()).commitNow();
        return host;
    }

    private static AdapterView<?> grid(FragmentActivity host, int count) {
        // Waits until the shelf's grid exists and its adapter has count items; the view is looked
        // up again on each check, since it can appear late.
        await(() -> host.findViewById(R.id.list_book) != null
                && ((AdapterView<?>) host.findViewById(R.id.list_book)).getAdapter() != null
                && ((AdapterView<?>) host.findViewById(R.id.list_book)).getAdapter().getCount() == count);
        return (AdapterView<?>) host.findViewById(R.id.list_book);
    }

    @Test
    public void shelfShowsTheUsersBooksAndTheStoreTile() throws Exception {
        signIn("user01");
        FragmentActivity host = openShelf();
        // Two of the user's books plus the store tile make three items.
        AdapterView<?> books = grid(host, 3);
        assertEquals("Delivery handbook", ((BookEntity) books.getAdapter().getItem(0)).bookTitle);
        // The last item, with bookId -1, is the store tile, and a click on it opens the store.
        assertEquals(-1, ((BookEntity) books.getAdapter().getItem(2)).bookId);

        books.performItemClick(null, 2, 2);
        assertEquals(BookStoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // An infringing book is offered for removal instead of a download.
        books.performItemClick(null, 0, 0);
        // Only the dialog's showing is checked, not its text.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedRequestShowsTheSavedShelf() throws Exception {
        signIn("user01");
        // This first shelf loads from the server, which also saves the list.
        grid(openShelf(), 3);
        LearningServer.shared().unavailable(true);
        try {
            // With the server unavailable, a second shelf still shows the same three items from
            // the saved copy.
            AdapterView<?> books = grid(openShelf(), 3);
            assertEquals("Delivery handbook", ((BookEntity) books.getAdapter().getItem(0)).bookTitle);
        } finally {
            LearningServer.shared().unavailable(false);
        }
    }

    @Test
    public void bookDeletedFromTheShelf() throws Exception {
        signIn("user01");
        FragmentActivity host = openShelf();
        AdapterView<?> books = grid(host, 3);
        // A long click needs laid-out child views, so the children are awaited and not only the
        // adapter.
        await(() -> books.getChildCount() == 3);
        // Long-pressing item 1, the book later deleted, opens the popup menu.
        books.getOnItemLongClickListener().onItemLongClick(books, books.getChildAt(1), 1, 1);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertShown(menu.findViewById(R.id.lly_share_item));
        assertShown(menu.findViewById(R.id.lly_detail_item));
        menu.findViewById(R.id.lly_detail_item).performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The second long press shows the same popup again, so the menu view held from the first
        // is reused and awaited until shown.
        books.getOnItemLongClickListener().onItemLongClick(books, books.getChildAt(1), 1, 1);
        await(() -> menu.isShown());
        assertShown(menu.findViewById(R.id.lly_delete_item));
        menu.findViewById(R.id.lly_delete_item).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's button id comes from the university module's resources, not from this app's
        // R.
        ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive).performClick();
        // The grid drops to two items, and the server's shelf no longer holds the book.
        await(() -> books.getAdapter().getCount() == 2);
        assertFalse(shelf().contains("Network basics"));
    }

    @Test
    public void savedBookDownloadsAreReadBackOnlyAsTheyAreSaved() throws Exception {
        readyForDownloads();
        com.huawei.it.ilearning.android.download.DownloadManager downloads = com.huawei.it.ilearning.android.download.DownloadManager.getInstance();
        BookEntity book = new BookEntity(3002);
        book.attachmentId = "3002";
        // The list is emptied first, so only this book is saved and read back.
        downloads.mTask.clear();
        downloads.addTasks(Arrays.asList(book));
        downloads.stopAll();
        downloads.init(RuntimeEnvironment.getApplication());
        // After stopping and init, exactly one task comes back, with the book's download URL.
        assertEquals(1, downloads.mTask.size());
        assertEquals(Url.getIAppDownLoadUrl("3002"), downloads.mTask.getFirst().mUrl);
        // A task list holding a class that saved downloads never hold is not read.
        downloads.mTask.getFirst().mLoader = NetWorkFunc.usePostRequest(Url.getIAppDownLoadUrl("3002"), "", new TreeMap<String, String>());
        downloads.stopAll();
        downloads.init(RuntimeEnvironment.getApplication());
        // The whole saved list is dropped, not only the task holding the replaced loader.
        assertTrue(downloads.mTask.isEmpty());
    }

    @Test
    public void bookOnTheShelfIsDownloadedOverWifi() throws Exception {
        readyForDownloads();
        FragmentActivity host = openShelf();
        AdapterView<?> books = grid(host, 3);
        // Item 1's attachment id gives the download URL, whose md5 file name is the zip's name.
        BookEntity book = (BookEntity) books.getAdapter().getItem(1);
        books.performItemClick(null, 1, 1);
        // Downloaded, the zip is kept encrypted in the user's download folder, where a tap opens it.
        File zip = new File(DownloadManager.DIRECTORY, Loader.makeMd5FileName(Url.getIAppDownLoadUrl(book.attachmentId)));
        await(() -> MDMHelper.getInstance().exist(zip.getAbsolutePath()));
    }

    @Test
    public void onMobileDataTheDownloadAsksFirst() throws Exception {
        // On mobile data the shelf asks before downloading.
        readyForDownloads(ConnectivityManager.TYPE_MOBILE);
        FragmentActivity host = openShelf();
        AdapterView<?> books = grid(host, 3);
        BookEntity book = (BookEntity) books.getAdapter().getItem(1);
        File zip = new File(DownloadManager.DIRECTORY, Loader.makeMd5FileName(Url.getIAppDownLoadUrl(book.attachmentId)));
        try {
            books.performItemClick(null, 1, 1);
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Nothing is downloaded before the answer.
            assertFalse(MDMHelper.getInstance().exist(zip.getAbsolutePath()));
            ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive).performClick();
            await(() -> MDMHelper.getInstance().exist(zip.getAbsolutePath()));
            // Confirming both starts the download and sets the static flag.
            assertTrue(CSApplication.needMobileNetToDownload);
        } finally {
            // Reset in finally, so the static flag does not carry into later tests.
            CSApplication.needMobileNetToDownload = false;
        }
    }
}
