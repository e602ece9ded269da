/*
 * Lets the page serve some of its own requests from the app's assets instead of the network. Once
 * the page supplies two lists of URL fragments through the JS bridge, each intercepted URL is
 * checked against them, and a match is answered with the matching asset file. Both interception
 * overloads call getWebViewResourceResponse, each only on the API levels where the system uses it,
 * and fall back to default loading when it returns null. Until both lists are set, no request is
 * intercepted.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class WebviewClientCustom extends WebViewClient {

    private AppCompatActivity _activity = null;

    /**
     * Fragments are searched anywhere in the URL; a URL containing any not-local fragment is never
     * served from assets, even if it also matches a local one.
     */
    private String[] _localAssetStartStrList = null;
    private String[] _notLocalAssetStartStrList = null;

    public void init(AppCompatActivity activity) {
        this._activity = activity;
    }

    public void setLocalAssetStartStrList(String[] localAssetStartStrList) {
        this._localAssetStartStrList = localAssetStartStrList;
    }

    public void setNotLocalAssetStartStrList(String[] notLocalAssetStartStrList) {
        this._notLocalAssetStartStrList = notLocalAssetStartStrList;
    }

    public void onDestroy() {
        this._activity = null;
    }

    /**
     * Returns null to mean "load normally": both lists unset, an excluded or unmatched URL, or a
     * missing asset.
     */
    private WebResourceResponse getWebViewResourceResponse(WebView view, String url) {
        if(this._localAssetStartStrList == null || this._notLocalAssetStartStrList == null) {
            return null;
        }

        for(int jj = 0; jj < this._notLocalAssetStartStrList.length; ++jj) {
            if(url.contains(this._notLocalAssetStartStrList[jj])) {
                return null;
            }
        }

        String foundStartStr = null;
        // The first matching fragment in list order wins, so a more specific fragment must come
        // before a shorter one it contains.
        for(int ii = 0; ii < this._localAssetStartStrList.length; ++ii) {
            if(url.contains(this._localAssetStartStrList[ii])) {
                foundStartStr = this._localAssetStartStrList[ii];
                break;
            }
        }
        if(foundStartStr == null) {
            return null;
        }

        try  {
            // The asset path is the matched fragment plus everything after it, minus the query;
            // fragment "js/" in a URL ending in /game/js/app.js?v=2 splits into ".../game/" and
            // "app.js?v=2", giving asset "js/app.js".
            String[] tmpStrList = url.split(foundStartStr);
            String fileName = foundStartStr;
            if(tmpStrList.length > 1) {
                for(int ii = 1; ii < tmpStrList.length; ++ii) {
                    fileName += tmpStrList[ii];
                }
            }
            String[] fileNameTmpStrList = fileName.split("\\?");
            fileName = fileNameTmpStrList[0];
            // Every asset is served as JavaScript in UTF-8 whatever its extension; a missing file
            // throws IOException, and the null result sends the request to the network.
            return new WebResourceResponse("application/x-javascript", "utf-8", this._activity.getBaseContext().getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * Before API 21 the system calls this string overload, so the asset lookup runs here only on
     * those versions.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (Build.VERSION.SDK_INT < 21) {
            WebResourceResponse webRes = getWebViewResourceResponse(view, url);
            if(webRes != null) {
                return webRes;
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    /**
     * From API 21 this request overload is used; the two version checks keep a URL from being
     * looked up twice.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= 21) {
            WebResourceResponse webRes = getWebViewResourceResponse(view, request.getUrl().toString());
            if(webRes != null) {
                return webRes;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }
}
