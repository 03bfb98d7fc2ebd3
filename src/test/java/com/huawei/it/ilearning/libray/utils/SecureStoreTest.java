/*
 * Exercises the download store and the clipboard guard. The first test writes a file into
 * DownloadManager.CACHE and moves it into DIRECTORY with copyAndCutFile. It then checks the stored
 * file through the MDMHelper singleton (exist, deciphering to a plain copy, delete). A missing
 * source makes encrypt return the source path unchanged, with nothing stored. clearClipboard and
 * restoreClipboard work as a pair: the restore brings back the text the clear replaced with an
 * empty string.
 */
package com.huawei.it.ilearning.libray.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.huawei.it.ilearning.libray.download.DownloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A finished download moves into the MDM secure store, is found there, is deciphered to a plain
 * copy for the player and is deleted from it; the feedback screens' clipboard guard empties the
 * clipboard and puts it back.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureStoreTest {

    private Context app;
    /**
     * The known content whose bytes must come back unchanged after storing and deciphering.
     */
    private final byte[] video = "a finished download".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called again before each test with that test's fresh application, before any store path
        // is used.
        DownloadManager.getInstance().init(app);
    }

    @Test
    public void aDownloadIsKeptInTheStoreAndDecipheredForThePlayer() throws Exception {
        File part = new File(DownloadManager.CACHE, "video1001");
        // mkdirs creates the cache directory if it is absent; without it Files.write would fail
        // with NoSuchFileException.
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), video);

        File stored = DownloadManager.copyAndCutFile(part);
        // The source is gone afterwards, so the file was moved, not copied.
        assertFalse(part.exists());
        // The expected path is DIRECTORY joined to the name with no separator added.
        assertEquals(DownloadManager.DIRECTORY + "video1001", stored.getPath());
        MDMHelper store = MDMHelper.getInstance();
        assertTrue(store.exist(stored.getPath()));

        File plain = new File(app.getCacheDir(), "video1001");
        store.deciphering(stored.getPath(), plain.getPath());
        // Deciphering must reproduce the original bytes exactly.
        assertArrayEquals(video, Files.readAllBytes(plain.toPath()));

        // delete takes the directory and the name separately, and returns true when it removed the
        // file.
        assertTrue(store.delete(DownloadManager.DIRECTORY, "video1001"));
        assertFalse(store.exist(stored.getPath()));
    }

    @Test
    public void aMissingFileIsNeitherStoredNorDeciphered() throws Exception {
        String missing = new File(DownloadManager.CACHE, "none").getPath();
        // For a missing source, encrypt returns the source path as given and stores nothing under
        // the target.
        assertEquals(missing, MDMHelper.getInstance().encrypt(missing, DownloadManager.DIRECTORY + "none"));
        assertFalse(MDMHelper.getInstance().exist(DownloadManager.DIRECTORY + "none"));
    }

    @Test
    public void theClipboardIsEmptiedAndPutBack() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "copied before"));
        MDMHelper.clearClipboard(app);
        // After the clear, the primary clip holds an empty text.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        MDMHelper.restoreClipboard(app);
        // The restore puts back the text that was on the clipboard before the clear.
        assertEquals("copied before", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
