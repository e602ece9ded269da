/*
 * Web payment overlay: it loads a payment page whose query string carries the order and player
 * data from params plus the user's token. It keeps the order number that the page reports through
 * prompt(). Closing it, from its button or from the page, queries that order with the payment
 * manager and then removes the view. The chrome and web view clients installed here hold this view
 * and reach its fields through the static accessors.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.sytavel.sdk.R;

import java.net.URLEncoder;
import java.util.Map;

import app.sdk.service.PaymentManager;
import app.sdk.service.ViewManager;
import app.sdk.ui.OverlayView;
import app.user.UserManager;

public class KfWebView extends OverlayView {

    public WebView kfWebView;
    public Button closeButton;
    /**
     * Starts empty, so a close that comes before the page reports an order skips the order query.
     */
    public String payOrderNo = "";

    public KfWebView(Context context, Map<String, Object> params) {
        super(context, params);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_kf_webview, this, true);
        this.kfWebView = this.findViewById(R.id.webView);
        this.closeButton = this.findViewById(R.id.btn_close);
        this.closeButton.setOnClickListener(new KfWebCloseClickListener(this));
        WebSettings settings = this.kfWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // These two settings send page popups through KfWebChromeClient.onCreateWindow, whose
        // child view redirects them into this web view.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        this.kfWebView.setWebViewClient(new KfPageClient(this, context));
        this.kfWebView.setWebChromeClient(new KfWebChromeClient(this, context));
        if(this.params != null) {
            try {
                // token, rolename, server, outOrderNo, mode and discount are URL-encoded as UTF-8;
                // amount, gameId, roleId, productId and level are appended as their toString(). A
                // missing key throws from toString(), and the catch then skips loadUrl, so nothing
                // is loaded, as with null params.
                String token = URLEncoder.encode(UserManager.getInstance().token, "UTF-8");
                String roleName = URLEncoder.encode(this.params.get("rolename").toString(), "UTF-8");
                String amount = this.params.get("amount").toString();
                String gameId = this.params.get("gameId").toString();
                String server = URLEncoder.encode(this.params.get("server").toString(), "UTF-8");
                String roleId = this.params.get("roleId").toString();
                String productId = this.params.get("productId").toString();
                String outOrderNo = URLEncoder.encode(this.params.get("outOrderNo").toString(), "UTF-8");
                String mode = URLEncoder.encode(this.params.get("mode").toString(), "UTF-8");
                String level = this.params.get("level").toString();
                String discount = URLEncoder.encode(this.params.get("discount").toString(), "UTF-8");
                // Parameters are appended in this order: gameId, server, roleId, rolename, amount,
                // productId, outOrderNo, mode, token, level, a constant channel of 1, then
                // discount.
                String url = new StringBuilder().append("https://www.portal-sdk.example/api/pay/kf.html?gameId=").append(gameId)
                        .append("&server=").append(server).append("&roleId=").append(roleId).append("&rolename=").append(roleName)
                        .append("&amount=").append(amount).append("&productId=").append(productId).append("&outOrderNo=")
                        .append(outOrderNo).append("&mode=").append(mode).append("&token=").append(token).append("&level=").append(level)
                        .append("&channel=").append("1").append("&discount=").append(discount).toString();
                this.kfWebView.loadUrl(url);
            } catch (Exception e) {
            }
        }
    }

    public static String setPayOrderNo(app.ui.KfWebView view, String orderNo) {
        view.payOrderNo = orderNo;
        return orderNo;
    }

    // Queries the order the page reported, if any, then removes this view
    public static void onClose(app.ui.KfWebView view) {
        // Example: a payOrderNo of "" or "false" skips the query, and any other value is passed to
        // queryOrder with the order's productId. The view is removed in every case, and its
        // context must be an Activity.
        if(!TextUtils.isEmpty(view.payOrderNo) && !"false".equals(view.payOrderNo)) {
            String productId = view.params.get("productId").toString();
            PaymentManager.sharedInstance().queryOrder(productId, view.payOrderNo);
        }

        ViewManager.getInstance().removeView((Activity) view.context, view);
    }

    public static WebView getWebView(app.ui.KfWebView view) {
        WebView webView = view.kfWebView;
        return webView;
    }

    public static String getPayOrderNo(app.ui.KfWebView view) {
        String orderNo = view.payOrderNo;
        return orderNo;
    }
}
