package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class KfWebViewClient extends WebViewClient {

    public final app.ui.KfWebChromeClient chromeClient;

    // Links opened in a popup window are loaded in the main web view instead
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        KfWebView.getWebView(this.chromeClient.kfWebView).loadUrl(url);
        return true;
    }

    public KfWebViewClient(app.ui.KfWebChromeClient chromeClient) {
        super();
        this.chromeClient = chromeClient;
    }

}
