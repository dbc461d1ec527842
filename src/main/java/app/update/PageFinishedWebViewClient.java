package app.update;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravelix.greenlight.VersionCheckActivity;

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
        if (str != null) {
            c.b.a.a.e_2.a(new Object[]{str});
            VersionCheckActivity.sendVersionInfoFrom(activity);
            return;
        }
        d.h.b.c_2.a("url");
        throw null;
    }
}
