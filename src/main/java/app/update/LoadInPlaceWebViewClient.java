/*
 * Loads each requested URL in the same WebView and returns true, so no navigation leaves this
 * view.
 */
package app.update;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps loading all URL in-place
 */
public final class LoadInPlaceWebViewClient extends WebViewClient {
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (webView != null) {
            webView.loadUrl(str);
        }
        return true;
    }
}
