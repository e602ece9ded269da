/*
 * Keeps links followed in the user center page inside the same WebView by loading each address
 * there and reporting the navigation as handled.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UserCenterWebClient extends WebViewClient {

    public UserCenterWebClient(UserCenterView userCenterView) {
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
