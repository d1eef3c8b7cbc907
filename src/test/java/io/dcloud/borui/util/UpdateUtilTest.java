/*
 * Drives UpdateUtil against the server whose base URL is in the system property borui.api, through
 * a Listener that records its callbacks. The first test downloads the package, truncates the file
 * to half and downloads again to check resuming, then checks the install Intent. The second test
 * checks that an error reply to a path without a dot is reported and leaves no file. The third
 * checks the message for an unreachable server.
 */
package io.dcloud.borui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.dcloud.borui.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** UpdateUtil fetching a file from the backend, resuming it and installing it. */
public class UpdateUtilTest extends ScreenTest {

    /**
     * Collects the callbacks into a thread-safe list and volatile fields, since the test thread
     * reads them after waiting. The latch counts down on either finish or error, so whichever
     * comes first ends the wait.
     */
    static class Listener implements UpdateUtil.DownloadListener {
        final List<Long> progress = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        volatile String finished;
        volatile String error;

        public void startDownload() {
        }

        public void downloadProgress(long pro) {
            progress.add(pro);
        }

        public void finishDownload(String path) {
            finished = path;
            done.countDown();
        }

        public void pauseDownload(File file) {
        }

        public void error(String e) {
            error = e;
            done.countDown();
        }

        /**
         * Fails the test if neither finishDownload nor error arrives within 20 seconds.
         */
        Listener await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    private Listener download(UpdateUtil util) throws InterruptedException {
        return download(util, "/files/borui-update.apk");
    }

    /**
     * The path is appended to the borui.api base, for example base plus "/files/borui-update.apk".
     * The call blocks until the download ends.
     */
    private Listener download(UpdateUtil util, String path) throws InterruptedException {
        Listener listener = new Listener();
        util.setListener(listener);
        util.startDownload(System.getProperty("borui.api") + path);
        return listener.await();
    }

    @Test
    public void downloadsResumesAndInstallsThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateUtil util = new UpdateUtil();
        // initDownload is called with the activity before any download and is expected to report
        // true.
        assertTrue(util.initDownload(activity));

        Listener first = download(util);
        File file = new File(first.finished);
        assertEquals(new File(activity.getExternalCacheDir(), "Update/borui-update.apk"), file);
        byte[] whole = Files.readAllBytes(file.toPath());
        // Being larger than 4096 bytes means that halving the file later still leaves a
        // substantial part to resume from.
        assertTrue(whole.length > 4096);
        // Progress is reported in percent, so the last value of a complete download is 100.
        assertEquals(100L, (long) first.progress.get(first.progress.size() - 1));

        // a paused download leaves the first half; the next start asks for the rest only
        try (RandomAccessFile part = new RandomAccessFile(file, "rw")) {
            // Truncating to half stands for a paused download. The second download must then bring
            // the file back byte for byte to the whole content.
            part.setLength(whole.length / 2);
        }
        Listener resumed = download(util);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        // The kept half counts toward progress. With half the bytes already on disk, the first
        // reported value should be 50 or more.
        assertTrue(resumed.progress.get(0) >= 50);

        util.installApk(activity);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is offered as a content URI under the io.dcloud.borui authority. The
        // read-grant flag lets the installing app open it.
        assertEquals("content://io.dcloud.borui/update/borui-update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anErrorAnswerToANameWithoutDotIsReportedAndNotWritten() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateUtil util = new UpdateUtil();
        util.initDownload(activity);
        // The path has no dot in its last segment. The test expects an error callback, no finished
        // path, and no fallback file named updateApk.apk in the Update folder.
        Listener listener = download(util, "/files/update");
        assertEquals("", listener.error);
        assertNull(listener.finished);
        assertFalse(new File(activity.getExternalCacheDir(), "Update/updateApk.apk").exists());
    }

    @Test
    public void unreachableServerReportsTheNetworkError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateUtil util = new UpdateUtil();
        util.initDownload(activity);
        // initDownload runs before the server goes down, so only the download request meets the
        // failure.
        serverDown();
        assertEquals(UpdateUtil.NETWORK_ERROR_MESSAGE, download(util).error);
    }
}
