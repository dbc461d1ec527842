/*
 * Relays events to VersionCheckActivity. Float progress goes to the web page as a whole
 * percentage, a received File triggers the game unzip, and the okhttp Call/Exception override
 * opens the app.
 */
package app.update;

import com.bravelix.greenlight.VersionCheckActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used by VersionCheckActivity to get progress and status of game download
 */
public final class VersionDownloadCallback extends c.e.a.a.c.c_2 {

    public final VersionCheckActivity activity;

    @Override
    public void a(float progress, long j, int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:sendToJs('downZipPercentage|");
        // The cast truncates, so 0.999 gives downZipPercentage|99.
        sb.append((int)(progress * 100));
        sb.append("')");
        activity.evaluateJs(sb.toString());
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
        activity.openApp();
    }

    public VersionDownloadCallback(VersionCheckActivity versionCheckActivity, String destDir, String fileName) {
        // destDir and fileName go straight to the superclass constructor.
        super(destDir, fileName);
        this.activity = versionCheckActivity;
    }
}
