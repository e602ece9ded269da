/*
 * Lets the recovery page open new windows. Each request gets a fresh WebView whose client sends
 * any navigation back to the recovery view's main WebView.
 */
package app.ui;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ForgetPasswordChromeClient extends WebChromeClient {
    public final Context context;
    public final ForgetPasswordView owner;

    public ForgetPasswordChromeClient(ForgetPasswordView forgetPasswordView, Context context) {
        this.owner = forgetPasswordView;
        this.context = context;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // The popup is built with the context passed at construction, not the owner view's.
        WebView popup = new WebView(this.context);
        popup.setWebViewClient(new ForgetPasswordPopupClient(this));
        ((WebView.WebViewTransport) message.obj).setWebView(popup);
        // Sending the message hands the popup to the WebView that asked for it; returning true
        // reports the window as created.
        message.sendToTarget();
        return true;
    }
}
