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
    public boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        WebView webView2 = new WebView(this.context);
        webView2.setWebViewClient(new ForgetPasswordPopupClient(this));
        ((WebView.WebViewTransport) message.obj).setWebView(webView2);
        message.sendToTarget();
        return true;
    }
}
