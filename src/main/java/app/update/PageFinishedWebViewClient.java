/*
 * When a page finishes loading, passes its URL on and then has VersionCheckActivity send the
 * version info.
 */
package app.update;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravelix.greenlight.VersionCheckActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * WebViewClient implementations. Called after loading a webpage
 */
public final class PageFinishedWebViewClient extends WebViewClient {

    public final VersionCheckActivity activity;

    public PageFinishedWebViewClient(VersionCheckActivity versionCheckActivity) {
        this.activity = versionCheckActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // A null URL fails the Kotlin null check, so sendVersionInfo is not reached.
        if (str != null) {
            c.b.a.a.e_2.a(str);
            activity.sendVersionInfo();
            return;
        }
        Intrinsics.checkNotNullParameter(null, "url");
        throw null;
    }
}
