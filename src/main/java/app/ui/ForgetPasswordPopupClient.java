/*
 * Client for popup windows opened by the recovery page. Each navigation in a popup is redirected
 * into the recovery view's main WebView.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ForgetPasswordPopupClient extends WebViewClient {
    public final ForgetPasswordChromeClient owner;

    public ForgetPasswordPopupClient(ForgetPasswordChromeClient forgetPasswordChromeClient) {
        this.owner = forgetPasswordChromeClient;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        ForgetPasswordView.getWebView(this.owner.owner).loadUrl(url);
        // Returning true stops the popup from loading the address itself.
        return true;
    }
}
