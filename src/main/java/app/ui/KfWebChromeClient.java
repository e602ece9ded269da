/*
 * Chrome client for the web payment page. It gives popup windows a child WebView whose link loads
 * go to the main web view, and it turns the page's prompt() calls into order-number updates or a
 * close of the page.
 */
package app.ui;

import android.content.Context;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class KfWebChromeClient extends WebChromeClient {

    public final KfWebView kfWebView;
    public final Context context;

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message msg) {
        // The child view is never added to a layout here. Its KfWebViewClient loads the popup's
        // navigations in the main web view, and returning true tells WebView that a window was
        // supplied through the transport.
        WebView childView = new WebView(this.context);
        KfWebViewClient childClient = new KfWebViewClient(this);
        childView.setWebViewClient(childClient);
        WebView.WebViewTransport transport = (WebView.WebViewTransport)msg.obj;
        transport.setWebView(childView);
        msg.sendToTarget();
        return true;
    }

    // The page talks to the SDK through prompt() calls whose message is a command name
    @Override
    public boolean onJsPrompt(WebView webView, String url, String key, String value, JsPromptResult jsPromptResult) {
        switch (key) {
            case "zfOrderNo":
                KfWebView.setPayOrderNo(this.kfWebView, value);
                break;
            case "zfDone":
                break;
            case "backGame":
            case "close":
                KfWebView.onClose(this.kfWebView);
                break;
        }

        // Every message, known or not, is confirmed with an empty string, so no dialog appears and
        // the page's prompt() gets "" back.
        jsPromptResult.confirm("");
        return true;
    }

    public KfWebChromeClient(KfWebView webView, Context context) {
        super();
        this.kfWebView = webView;
        this.context = context;
    }

}
