package app.ui;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class KfPageClient extends WebViewClient {
    public final KfWebView owner;
    public final Context context;

    public KfPageClient(KfWebView kfWebView, Context context) {
        this.owner = kfWebView;
        this.context = context;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        webView.loadUrl(str);
        return false;
    }
}
