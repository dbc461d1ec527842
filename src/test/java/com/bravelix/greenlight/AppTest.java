/*
 * Base for the Robolectric tests: it holds the application, a MockWebServer shut down after each
 * test, and the urls a watched web view loaded. runUntil pumps the main looper one task at a time
 * and records each new url, so javascript: calls posted in a row are all caught; awaitStarted uses
 * it to wait for a started activity. Each zip helper queues one answer, served once the test
 * starts the server.
 */
package com.bravelix.greenlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Plays the server's and the page's part: serves answers on this machine, keeps what the page is sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    /** Every url the watched web view loaded, in order. */
    protected final List<String> loaded = new ArrayList<>();

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** Runs main-thread tasks one at a time until done, keeping each url that the view loads. */
    protected void runUntil(WebView view, BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Wall-clock limit, since the awaited work comes from other threads (HTTP callbacks,
        // timers) and the looper cannot run it forward; the assert below fails the test once ten
        // seconds pass.
        long deadline = System.currentTimeMillis() + 10_000;
        // Starting from the view's current url keeps a page loaded before this call out of the
        // list; with a null view nothing is recorded.
        String last = view == null ? null : shadowOf(view).getLastLoadedUrl();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            if (main.isIdle()) {
                Thread.sleep(10);
                continue;
            }
            // One task at a time, because the shadow keeps only the last loaded url: if two posted
            // sendToJs loads ran together, only the second would be seen.
            main.runOneTask();
            String url = view == null ? null : shadowOf(view).getLastLoadedUrl();
            // Only a change is kept, so the same url loaded twice in a row appears once.
            if (url != null && !url.equals(last)) {
                loaded.add(url);
                last = url;
            }
        }
    }

    protected Intent awaitStarted(Activity activity, WebView view) throws InterruptedException {
        // Peeking leaves the intent queued so the next line can take and return it.
        runUntil(view, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void assertOpenedBrowserAndClosing(Activity activity, String url) {
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        assertTrue(activity.isFinishing());
    }

    protected void serveZipHoldingGame(String page) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("game/"));
            zip.putNextEntry(new ZipEntry("game/index.html"));
            zip.write(page.getBytes());
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
    }

    /** A damaged download: the game page unzips, the script after it does not. */
    protected void serveZipBrokenAfterGamePage() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("game/index.html"));
            zip.write("<p>downloaded</p>".getBytes());
            zip.putNextEntry(new ZipEntry("game/main.js"));
            zip.write("x".repeat(100).getBytes());
        }
        byte[] data = bytes.toByteArray();
        // the first byte of the script's compressed data becomes an invalid block type
        data[new String(data, StandardCharsets.ISO_8859_1).indexOf("game/main.js") + "game/main.js".length()] = (byte) 0xFF;
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
    }
}
