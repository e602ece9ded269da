package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
    public String payOrderNo = "";

    public KfWebView(Context context, Map<String, Object> params) {
        super(context, params);
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.handzonesdk_kf_webview;
        inflater.inflate(layoutId, this, true);
        int webViewId = R.id.webView;
        WebView webView = (WebView) this.findViewById(webViewId);
        this.kfWebView = webView;
        int closeId = R.id.btn_close;
        Button closeBtn = (Button) this.findViewById(closeId);
        this.closeButton = closeBtn;
        app.ui.KfWebCloseClickListener closeListener = new app.ui.KfWebCloseClickListener(this);
        this.closeButton.setOnClickListener(closeListener);
        WebSettings settings = this.kfWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(-1);
        WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        settings.setLayoutAlgorithm(layoutAlgorithm);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        WebViewClient pageClient = new app.ui.KfPageClient(this, context);
        this.kfWebView.setWebViewClient(pageClient);
        WebChromeClient chromeClient = new app.ui.KfWebChromeClient(this, context);
        this.kfWebView.setWebChromeClient(chromeClient);
        if(this.params != null) {
            try {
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
                String url = new StringBuilder().append("https://www.portal-sdk.example/api/pay/kf.html?gameId=").append(gameId)
                        .append("&server=").append(server).append("&roleId=").append(roleId).append("&rolename=").append(roleName)
                        .append("&amount=").append(amount).append("&productId=").append(productId).append("&outOrderNo=")
                        .append(outOrderNo).append("&mode=").append(mode).append("&token=").append(token).append("&level=").append(level)
                        .append("&channel=").append("1").append("&discount=").append(discount).toString();
                this.kfWebView.loadUrl(url);
            } catch (Exception e) {
                ;
            }
        }
    }

    public static String setPayOrderNo(app.ui.KfWebView view, String orderNo) {
        view.payOrderNo = orderNo;
        return orderNo;
    }

    // Queries the order the page reported, if any, then removes this view
    public static void onClose(app.ui.KfWebView view) {
        if(!TextUtils.isEmpty(view.payOrderNo) && !"false".equals(view.payOrderNo)) {
            PaymentManager paymentManager = PaymentManager.sharedInstance();
            Map params = view.params;
            String productId = params.get("productId").toString();
            paymentManager.queryOrder((String) productId, view.payOrderNo);
        }

        ViewManager viewManager = ViewManager.getInstance();
        Context ctx = view.context;
        Activity activity = (Activity) ctx;
        viewManager.removeView(activity, view);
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
