/*
 * Drives VersionCheckActivity through its page's commands. The finished version page gets the
 * versions, and downZip downloads and unzips the game from a MockWebServer, then opens
 * MainActivity whatever the outcome. downApp opens the browser, openApp opens MainActivity after a
 * delay, and closeApp closes. runUntil collects the urls the page is sent into loaded.
 */
package com.bravelix.greenlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class VersionCheckActivityTest extends AppTest {

    private VersionCheckActivity activity;
    private WebView page;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(VersionCheckActivity.class).setup().get();
        page = activity.findViewById(R.id.webview);
    }

    private void assertOpensMain() throws InterruptedException {
        // the timer thread starts the main screen, then finishes this one: wait for both
        runUntil(page, activity::isFinishing);
        // The intent was started before finishing, so this returns at once; passing page keeps
        // collecting urls into loaded.
        Intent next = awaitStarted(activity, page);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedPageGetsAppAndGameVersions() throws Exception {
        assertEquals("file:///android_asset/ver/index.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/ver/index.html");
        runUntil(page, () -> !loaded.isEmpty());
        assertEquals("javascript:sendToJs('appVersion|1.0|1.0.0')", loaded.get(0));
    }

    @Test
    public void downZipUnzipsGameThenOpensMain() throws Exception {
        File dir = app.getExternalFilesDir(null);
        // A file left from an earlier game must be gone after the new unzip, so the folder is
        // cleared, not merged.
        File stale = new File(dir, "game/stale.html");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        serveZipHoldingGame("<p>downloaded</p>");
        server.start();
        // Unlike MainActivity's downZip, no version follows the url.
        activity.sendToNative("downZip|" + server.url("/game.zip"));
        assertOpensMain();
        assertEquals("<p>downloaded</p>", Files.readString(new File(dir, "game/index.html").toPath()));
        assertFalse(stale.exists());
        assertFalse(new File(dir, "greenLightZip.zip").exists());
        // The progress reached 100 and the finish was announced, both among the recorded urls.
        assertTrue(loaded.contains("javascript:sendToJs('downZipPercentage|100')"));
        assertTrue(loaded.contains("javascript:sendToJs('upZipFinish|upZipFinish')"));
    }

    @Test
    public void damagedZipLeavesNoPartOfTheGameAndOpensMain() throws Exception {
        serveZipBrokenAfterGamePage();
        server.start();
        activity.sendToNative("downZip|" + server.url("/game.zip"));
        assertOpensMain();
        // The game page unzips before the damage, yet no game folder remains: a partial unzip is
        // removed.
        assertFalse(new File(app.getExternalFilesDir(null), "game").exists());
    }

    @Test
    public void failedDownloadOpensMain() throws Exception {
        // A 404 is a failed download, which still leads on to the main screen.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        activity.sendToNative("downZip|" + server.url("/game.zip"));
        assertOpensMain();
    }

    @Test
    public void downAppOpensBrowserAndCloses() {
        activity.sendToNative("downApp|https://example.com/app.apk");
        assertOpenedBrowserAndClosing(activity, "https://example.com/app.apk");
    }

    @Test
    public void openAppOpensMainAfterOneSecond() throws Exception {
        long start = System.currentTimeMillis();
        activity.sendToNative("openApp");
        // Nothing is started straight away: the main screen follows on a timer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertOpensMain();
        // Wall-clock check that at least a second passed before the main screen opened.
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    @Test
    public void closeAppCloses() {
        activity.sendToNative("closeApp");
        assertTrue(activity.isFinishing());
    }
}
