/*
 * Sends SDK results back into the page. init stores the activity and web view and installs an SDK
 * manager listener that turns login, payment and account-switch events into JavaScript calls such
 * as onPaySuccess('id'). callJS prefixes the call and posts it to the UI thread, where WebView
 * methods must run. onDestroy drops both references and clears the listener, so later SDK events
 * no longer reach the page.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.webview;

import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.sytavel.sdk.model.HZShareInfo;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.platform.SytavelSDKManager;

public class WebviewAndroidToJS {

    private AppCompatActivity _activity = null;
    private WebView _webview = null;

    /**
     * Registering here replaces any listener the manager already holds, since it keeps only one.
     */
    public void init(AppCompatActivity activity, WebView webview) {
        this._activity = activity;
        this._webview = webview;

        final WebviewAndroidToJS self = this;

        // 注册HandzoneSDK回调
        SytavelSDKManager.getInstance().registerCallback(new SytavelSDKCallBack() {

            @Override
            public void onLoginSuccess(int uid) {
                self.callJS("onLoginSuccess(" + uid + ")");
            }

            @Override
            public void onLoginFail(int errCode, String errMsg) {
                // Numbers are inserted as-is and strings are escaped inside single quotes; errCode
                // 3 with errMsg "it's" gives onLoginFail(3, 'it\'s').
                self.callJS("onLoginFail(" + errCode + ", '" + escapeJSString(errMsg) + "')");
            }

            @Override
            public void onPaySuccess(String txnId) {
                self.callJS("onPaySuccess('" + escapeJSString(txnId) + "')");
            }

            @Override
            public void onPayFail(int errCode, String errMsg) {
                self.callJS("onPayFail(" + errCode + ", '" + escapeJSString(errMsg) + "')");
            }

            @Override
            public void onSwitchAccount() {
                self.callJS("onSwitchAccount()");
            }

            // The callbacks from here down are empty, so these events never reach the page; the
            // manager still logs them and sends the Firebase ones to Analytics.
            @Override
            public void onInAppQuerySuccess(String jsonStr) {

            }

            @Override
            public void onSdkFail(int errCode, String errMsg) {

            }

            @Override
            public void onRegisSuccess() {

            }

            @Override
            public void onRegisFail(int errCode, String errMsg) {

            }

            @Override
            public void onQZFSuccess(int money) {

            }

            @Override
            public void onShareGame(HZShareInfo zhShareInfo) {

            }

            @Override
            public void onFirebaseEvent(String key, Bundle value) {

            }

            @Override
            public void onFirebaseUserProperty(String key, String value) {

            }
        });
    }

    // 转义后放入JS单引号字符串
    private static String escapeJSString(String str) {
        if (str == null) {
            return "null";
        }
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled again; an unescaped newline would end the JS string literal.
        return str.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * After this, callJS must not run, because both stored references are null.
     */
    public void onDestroy() {
        this._activity = null;
        this._webview = null;

        // 取消HandzoneSDK回调
        SytavelSDKManager.getInstance().registerCallback(null);
    }


    public void callJS(String funcStr) {
        final WebviewAndroidToJS self = this;
        // The same string serves both paths below; with loadUrl the javascript: prefix makes the
        // WebView run the code instead of navigating.
        final String jsScriptStr = "javascript:" + funcStr;
        this._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Older devices run the call through loadUrl, and newer ones through
                // evaluateJavascript, whose result the empty callback discards.
                if(Build.VERSION.SDK_INT < 18) {
                    self._webview.loadUrl(jsScriptStr);
                } else {
                    self._webview.evaluateJavascript(jsScriptStr, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }

}
