/*
 * Overlay that shows a titled web page and is used for password recovery. The constructor inflates
 * the web layout, enables JavaScript, multiple windows and a wide viewport, attaches the web and
 * chrome clients, and then loads the given address. ForgetPasswordWebClient keeps links inside
 * this view, and ForgetPasswordChromeClient folds popup windows back into it. The static helpers
 * let those clients and the close listener reach the WebView and remove the overlay.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.sdk.ui.OverlayView;

import com.sytavel.sdk.R;

public class ForgetPasswordView extends OverlayView {
    public TextView closeButton;
    public TextView titleText;
    public String title;
    public String url;
    public WebView webView;

    public static WebView getWebView(ForgetPasswordView forgetPasswordView) {
        return forgetPasswordView.webView;
    }

    public static void remove(ForgetPasswordView forgetPasswordView) {
        ViewParent parent = forgetPasswordView.getParent();
        // A view that is already detached, or whose parent is not a ViewGroup, is left as it is,
        // so a second close click does nothing.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(forgetPasswordView);
    }

    public ForgetPasswordView(Context context, String title, String url) {
        super(context);
        this.url = url;
        this.title = title;
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_webview, this, true);
        this.closeButton = findViewById(R.id.btn_close);
        this.titleText = findViewById(R.id.text_name);
        this.webView = findViewById(R.id.webView);
        WebSettings settings = this.webView.getSettings();
        // Multiple-window support together with automatic window opening is what routes
        // window.open calls to the chrome client's onCreateWindow.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        // The clients are attached before loadUrl so that the first page load already goes through
        // them.
        this.webView.setWebViewClient(new ForgetPasswordWebClient(this));
        this.webView.setWebChromeClient(new ForgetPasswordChromeClient(this, context));
        this.titleText.setText(this.title);
        this.webView.loadUrl(this.url);
        this.closeButton.setOnClickListener(new ForgetPasswordCloseListener(this));
    }
}
