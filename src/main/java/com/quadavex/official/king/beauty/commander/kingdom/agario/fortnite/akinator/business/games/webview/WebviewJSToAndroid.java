/*
 * Is the object exposed to page JavaScript. Its @JavascriptInterface methods let the game set the
 * asset-serving lists, reveal or reload the web view, and drive the SDK (init, payments, login,
 * role updates, floating button) through SytavelSDKManager with the stored activity. Bridge calls
 * arrive off the UI thread, so the two methods that touch views post to it, while SDK calls go
 * straight through. init must run before the object is added to the web view, and after onDestroy
 * none of its methods may be called, since every stored reference is null.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.webview;

import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.platform.SytavelSDKManager;

public class WebviewJSToAndroid {

    private AppCompatActivity _activity = null;
    private WebviewClientCustom _webviewClientCustom = null;
    private WebviewAndroidToJS _webviewAndroidToJS = null;
    private WebviewComponent _component = null;

    public void init(AppCompatActivity activity, WebviewClientCustom webviewClientCustom, WebviewAndroidToJS webviewAndroidToJS, WebviewComponent component) {
        this._activity = activity;
        this._webviewClientCustom = webviewClientCustom;
        this._webviewAndroidToJS = webviewAndroidToJS;
        this._component = component;
    }

    public void onDestroy() {
        this._activity = null;
        this._webviewClientCustom = null;
        this._webviewAndroidToJS = null;
        this._component = null;
    }

    /**
     * The page sends its fragment lists here; until it does, WebviewClientCustom intercepts
     * nothing.
     */
    @JavascriptInterface
    public void initWebviewData(String[] localAssetStartStrList, String[] notLocalAssetStartStrList) {
        this._webviewClientCustom.setLocalAssetStartStrList(localAssetStartStrList);
        this._webviewClientCustom.setNotLocalAssetStartStrList(notLocalAssetStartStrList);
    }

    @JavascriptInterface
    public void showWebview() {
        final WebviewJSToAndroid self = this;
        // View changes must happen on the UI thread, so the call is reposted there.
        this._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                self._component.showWebview();
            }
        });
    }


    /**
     * Creates the analytics instance and the SDK callback, so it must come before any Firebase
     * events can be logged.
     */
    @JavascriptInterface
    public void initSDK(int gameId) {
        SytavelSDKManager.getInstance().initSDK(this._activity, gameId);
    }

    @JavascriptInterface
    public void initPayments(String[] productIDsStrList) {
        SytavelSDKManager.getInstance().initPayments(this._activity, productIDsStrList);
    }

    @JavascriptInterface
    public void login() {
        SytavelSDKManager.getInstance().login(this._activity);
    }

    @JavascriptInterface
    public void logout() {
        SytavelSDKManager.getInstance().logout();
    }

    @JavascriptInterface
    public void payOrder(long price, String title, String productID,
                         int uid, int gameid, String cpOrderid, String extraInfo) {
        // Arguments pass through unchanged, with the stored activity added.
        SytavelSDKManager.getInstance().payOrder(this._activity, price, title, productID, uid, gameid, cpOrderid, extraInfo);
    }

    @JavascriptInterface
    public void updateRoleInfoWith(long roleID, String roleName, String serverName, int roleLevel, int vip, int gold) {
        SytavelSDKManager.getInstance().updateRoleInfoWith(roleID, roleName, serverName, roleLevel, vip, gold);
    }

    @JavascriptInterface
    public void showFloatBall() {
        SytavelSDKManager.getInstance().showFloatBall(this._activity);
    }

    @JavascriptInterface
    public void hideFloatBall() {
        SytavelSDKManager.getInstance().hideFloatBall(this._activity);
    }

    @JavascriptInterface
    public void reloadWebview() {
        final WebviewJSToAndroid self = this;
        // Same UI-thread hop as showWebview, since reloading changes view visibility.
        this._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                self._component.reloadWebview();
            }
        });
    }

}
