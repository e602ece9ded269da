package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UserCenterPopupClient extends WebViewClient {
    public final UserCenterChromeClient owner;

    public UserCenterPopupClient(UserCenterChromeClient userCenterChromeClient) {
        this.owner = userCenterChromeClient;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Pages opened in a popup window are loaded into the main user center WebView instead
        UserCenterView.getWebView(this.owner.owner).loadUrl(url);
        return true;
    }
}
