/*
 * Each test starts a Loader through the load helper, which registers listeners that record the
 * last progress percent and the stop outcome, then runs getFile on a new thread. The test polls
 * those fields with await. The shared LearningServer is started once and reset before each test,
 * and the download folder is left for each test to create when it plants a partial file. A partial
 * file is the first bytes of the server's answer, written under the name Loader.makeMd5FileName
 * gives the URL, plus .tmp.
 */
package com.bm.api.network;

import static com.huawei.it.ilearning.AreaScreens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LearningServer;

/**
 * The generic file loader, as the light-app, book and publicity downloads use it: a file
 * comes down in a worker thread with progress, a part left by a stopped download is resumed, and
 * a failed request stops the loader.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    private String base;
    private File dir;
    /**
     * Null until onStop runs; then TRUE for a completed download and FALSE for a failed one.
     */
    private Boolean stopped;
    private int percent;

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void setUp() throws Exception {
        LearningServer server = LearningServer.shared();
        server.reset();
        base = server.base() + "ilearningmobile/servlet/attachementBreakPointDownloadServlet?id=";
        Context app = RuntimeEnvironment.getApplication();
        NetWorkFunc.initialize(app);
        dir = new File(app.getFilesDir(), "iapp");
    }

    @Test
    public void aStoppedDownloadResumesFromItsPart() throws Exception {
        String url = base + "video1001";
        byte[] whole = NetWorkFunc.useGetRequest(url).getBytes();
        // The part holds the first 1000 of 2048 bytes, so the loader must fetch the remaining 1048
        // and join them to match the whole body.
        assertEquals(2048, whole.length);
        dir.mkdirs();
        try (FileOutputStream part = new FileOutputStream(new File(dir, Loader.makeMd5FileName(url) + ".tmp"))) {
            part.write(Arrays.copyOf(whole, 1000));
        }

        Loader loader = load(url);
        // Waiting for the percent as well makes sure the last progress report has arrived, not
        // just the stop.
        await(() -> stopped != null && percent == 100);
        assertEquals(Boolean.TRUE, stopped);
        assertEquals(2048, loader.getTotalFileSize());
        assertArrayEquals(whole, Files.readAllBytes(loader.getFile().toPath()));
    }

    @Test
    public void aMissingFileStopsTheLoaderWithoutAFile() {
        Loader loader = load(base + "nothing");
        await(() -> stopped != null);
        // An id the server does not know ends the download as a failure and leaves no finished
        // file.
        assertEquals(Boolean.FALSE, stopped);
        assertFalse(loader.isFileExists());
    }

    @Test
    public void aResumeThatTheServerAnswersWholeGivesTheWholeFile() throws Exception {
        // This answer ignores Range: a resumed request gets 200 with the whole body.
        String url = LearningServer.shared().base() + "ilearningmobile/services/imobile/lableService/labelService/loadLableTreeV2";
        byte[] whole = NetWorkFunc.useGetRequest(url).getBytes();
        dir.mkdirs();
        try (FileOutputStream part = new FileOutputStream(new File(dir, Loader.makeMd5FileName(url) + ".tmp"))) {
            part.write(Arrays.copyOf(whole, 100));
        }

        Loader loader = load(url);
        await(() -> stopped != null);
        assertEquals(Boolean.TRUE, stopped);
        // The file must equal the whole body, not the 100-byte part followed by it.
        assertArrayEquals(whole, Files.readAllBytes(loader.getFile().toPath()));
    }

    @Test
    public void anUnreachableServerStopsTheLoader() throws Exception {
        int port;
        // Binding port 0 gets a free port from the system; closing the socket leaves nothing
        // listening there, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Loader loader = load("http://127.0.0.1:" + port + "/ilearningmobile/servlet/attachementBreakPointDownloadServlet?id=video1001");
        await(() -> stopped != null);
        assertEquals(Boolean.FALSE, stopped);
        assertFalse(loader.isFileExists());
    }

    /** Starts a download into the folder the way the download managers do: listeners, then getFile on a thread. */
    private Loader load(String url) {
        final Loader loader = NetWorkFunc.useGetRequest(url, dir, null, new ProgressListener() {
            @Override
            public void onProgress(int p, long loadedSize, long totalSize) {
                percent = p;
            }
        }, new OnStopListener() {
            @Override
            public void onStop(boolean isComplete) {
                stopped = isComplete;
            }
        });
        // Running getFile here leaves the test thread free to poll the listener fields.
        new Thread() {
            public void run() {
                loader.getFile();
            }
        }.start();
        return loader;
    }
}
