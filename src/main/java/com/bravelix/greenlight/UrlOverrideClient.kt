/*
 * Keeps every link in this WebView: the URL reloads here, and returning true stops any other
 * handling.
 */
package com.bravelix.greenlight

import android.webkit.WebView
import android.webkit.WebViewClient

class UrlOverrideClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        if (webView != null) {
            webView.loadUrl(url)
        }
        return true
    }
}
