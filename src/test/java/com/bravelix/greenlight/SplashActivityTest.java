/*
 * Launches the app's launcher screen against a MockWebServer bound to the port of the version_url
 * resource. It checks which answers lead on to the version check screen and which end in a JSON
 * error on the main thread.
 */
package com.bravelix.greenlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest makes SplashActivity the launcher before building it with that
        // intent.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private void serveVersion(String body) throws IOException {
        server.enqueue(new MockResponse().setBody(body));
        // The server takes the resource's port so the activity's request reaches it.
        server.start(HttpUrl.get(app.getString(R.string.version_url)).port());
    }

    private void assertOpensVersionCheck(SplashActivity splash) throws InterruptedException {
        Intent next = awaitStarted(splash, null);
        assertEquals(VersionCheckActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherAsksVersionServerThenOpensVersionCheck() throws Exception {
        serveVersion("{\"code\":20000}");
        SplashActivity splash = launch();
        assertOpensVersionCheck(splash);
        assertEquals("/version", server.takeRequest(1, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void otherCodeOrRefusedConnectionSkipsUpdate() throws Exception {
        // First launch with the server not yet started: a refused connection also moves on.
        assertOpensVersionCheck(launch());
        serveVersion("{\"code\":40000}");
        assertOpensVersionCheck(launch());
    }

    @Test
    public void malformedOrUnfinishedAnswerIsRefused() throws Exception {
        // Two queued answers, one per launch: a cut-off object, then a whole one followed by more
        // JSON.
        serveVersion("{\"code\":");
        server.enqueue(new MockResponse().setBody("{\"code\":20000} {\"code\":1}"));
        for (int answer = 0; answer < 2; answer++) {
            assertThrows(JsonSyntaxException.class, () -> {
                SplashActivity splash = launch();
                // The parse error surfaces when runUntil runs the main-thread task that carries
                // it, inside assertThrows.
                runUntil(null, splash::isFinishing);
            });
        }
    }
}
