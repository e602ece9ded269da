/*
 * Keeps link clicks inside the page's own WebView: each URL is loaded there and reported as
 * handled, so no outside app opens.
 */
package app.ui;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class KfPageClient extends WebViewClient {

    public KfPageClient(KfWebView kfWebView, Context context) {
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
