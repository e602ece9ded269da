/*
 * Keeps every link followed in the recovery page inside the same WebView by loading it there and
 * reporting the navigation as handled.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ForgetPasswordWebClient extends WebViewClient {
    public ForgetPasswordWebClient(ForgetPasswordView forgetPasswordView) {
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
