/*
 * Builds and owns the game's web view and its three helpers. initView configures a
 * JavaScript-enabled WebView, wires the asset-serving client, the native-to-JS bridge and the
 * JS-to-native interface, adds the view to the activity's web frame, and starts loading the game
 * page hidden behind a spinner. The page ends that loading state by calling showWebview through
 * the bridge and can call reloadWebview to bring it back. showWebview and reloadWebview assume
 * initView has run and onDestroy has not.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.webview;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.R;

public class WebviewComponent {

    private AppCompatActivity _activity = null;
    private WebView _webView = null;
    private KProgressHUD _loadingControl = null;

    private WebviewClientCustom _webviewClientCustom = null;
    private WebviewJSToAndroid _webviewJSToAndroid = null;
    private WebviewAndroidToJS _webviewAndroidToJS = null;

    /**
     * Name under which page JavaScript reaches WebviewJSToAndroid, as window.JSToAndroid.
     */
    private String _javascriptInterfaceKey = "JSToAndroid";
    private String _gameUrl = "https://games.example/game/index.php?ver=1.0.2";

    public void init() {

    }

    public void initView(AppCompatActivity activity) {
        this._activity = activity;

        this._webView = new WebView(activity);
        WebSettings webSettings = this._webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // This second cache-mode call overrides the first: cached resources are used whenever
        // present, even if expired, and the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Images load automatically from KitKat on; on older versions automatic image loading is
        // turned off.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }


        webSettings.setDefaultTextEncodingName("utf-8");


        this._webviewClientCustom = new WebviewClientCustom();
        this._webviewClientCustom.init(activity);
        this._webView.setWebViewClient(this._webviewClientCustom);

        // The native-to-JS bridge is created before the JS interface because the interface keeps a
        // reference to it; its init also takes over the SDK manager's single listener slot.
        this._webviewAndroidToJS = new WebviewAndroidToJS();
        this._webviewAndroidToJS.init(activity, this._webView);

        this._webviewJSToAndroid = new WebviewJSToAndroid();
        this._webviewJSToAndroid.init(activity, this._webviewClientCustom, this._webviewAndroidToJS, this);
        this._webView.addJavascriptInterface(this._webviewJSToAndroid, this._javascriptInterfaceKey);


        // Requires the activity's content view to be set already, or findViewById finds no frame.
        FrameLayout webFrame = (FrameLayout) this._activity.findViewById(R.id.web_frame);
        webFrame.addView(this._webView);

        this._webView.loadUrl(this._gameUrl);
        this._webView.setVisibility(View.INVISIBLE);//等游戏通过showWebview通知后再显示

        // Shown right after loading starts; showWebview dismisses it and reloadWebview shows it
        // again.
        this._loadingControl = KProgressHUD.create(this._activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public void onDestroy() {
        if(this._webView != null) {
            // Blank content replaces the game page, then the view is detached from the web frame
            // and only after that destroyed.
            this._webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this._webView.setTag(null);
            this._webView.clearHistory();
            ((ViewGroup) this._webView.getParent()).removeView(this._webView);
            this._webView.destroy();
            this._webView = null;
        }

        // Helpers are released after the view; the native-to-JS bridge's onDestroy also clears the
        // SDK manager's listener.
        if(this._webviewClientCustom != null) {
            this._webviewClientCustom.onDestroy();
        }
        if(this._webviewJSToAndroid != null) {
            this._webviewJSToAndroid.onDestroy();
        }
        if(this._webviewAndroidToJS != null) {
            this._webviewAndroidToJS.onDestroy();
        }
        if(this._loadingControl != null) {
            this._loadingControl.dismiss();
        }

        this._activity = null;
    }

    public void showWebview() {
        this._loadingControl.dismiss();
        FrameLayout loadingFrame = (FrameLayout) this._activity.findViewById(R.id.loading_frame);
        loadingFrame.setVisibility(View.INVISIBLE);//隐藏加载层

        this._webView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showWebview: spinner and loading layer return, and the view stays hidden until the
     * reloaded page calls showWebview again.
     */
    public void reloadWebview() {
        this._loadingControl.show();
        FrameLayout loadingFrame = (FrameLayout) this._activity.findViewById(R.id.loading_frame);
        loadingFrame.setVisibility(View.VISIBLE);

        this._webView.reload();

        this._webView.setVisibility(View.INVISIBLE);
    }

}
