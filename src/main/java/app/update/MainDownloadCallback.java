/*
 * Relays events to MainActivity. A received File triggers the game unzip, the okhttp
 * Call/Exception override triggers the phone permission check, and float progress is forwarded to
 * the web page as a whole percentage.
 */
package app.update;

import com.bravelix.greenlight.MainActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used by MainActivity to get progress and status of game download and unzip
 */
public final class MainDownloadCallback extends c.e.a.a.c.c_2 {
    public final MainActivity activity;

    public MainDownloadCallback(MainActivity activity, String destDir, String fileName) {
        super(destDir, fileName);
        this.activity = activity;
    }

    @Override
    public void a(Object obj, int i) {
        File file = (File) obj;
        // A null file fails the Kotlin null check instead of unzipping.
        if (file != null) {
            activity.unzipGame();
        } else {
            Intrinsics.checkNotNullParameter(null, "file");
            throw null;
        }
    }

    @Override
    public void a(okhttp3.Call call, Exception e2, int i) {
        activity.checkPhonePermission();
    }

    // pass download progress to web view
    @Override
    public void a(float progress, long j, int i) {
        // The float is scaled by 100 and truncated, so 0.427 gives downZipPercentage|42.
        String fn = "javascript:sendToJs('downZipPercentage|" + ((int) (progress * 100)) + "')";
        activity.evalJs(fn);
    }

}
