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
        byte command = -1;
        switch(key.hashCode()) {
            case -705875762:
                if(key.equals("zfDone")) {
                    command = 1;
                }
                break;
            case 94756344:
                if(key.equals("close")) {
                    command = 3;
                }
                break;
            case 664425699:
                if(key.equals("zfOrderNo")) {
                    command = 0;
                }
                break;
            case 2120546681:
                if(key.equals("backGame")) {
                    command = 2;
                }
        }

        switch(command) {
            case 0:
                KfWebView.setPayOrderNo(this.kfWebView, value);
                case 1:
                default:
                    break;
                case 2:
                case 3:
                    KfWebView.onClose(this.kfWebView);
            }

        jsPromptResult.confirm("");
        return true;
    }

    public KfWebChromeClient(KfWebView webView, Context context) {
        super();
        this.kfWebView = webView;
        this.context = context;
    }

}
