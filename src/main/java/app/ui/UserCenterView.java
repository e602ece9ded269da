package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.sdk.core.util.Prefs;
import app.sdk.service.ViewManager;
import app.user.UserManager;
import app.sdk.ui.OverlayView;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.LogUtils;

import java.net.URLEncoder;
import java.util.Map;

public class UserCenterView extends OverlayView {
    public TextView closeButton;
    public Boolean giftRatePending = false;
    public Boolean leftApp = false;
    public TextView titleText;
    public WebView webView;

    public static WebView getWebView(UserCenterView userCenterView) {
        return userCenterView.webView;
    }

    public static void showPageOnUi(UserCenterView userCenterView, String str) {
        Activity activity = (Activity) userCenterView.context;
        activity.runOnUiThread(new OpenUrlTask(userCenterView, str, activity));
    }

    public static void showPageOf(UserCenterView userCenterView, String str) {
        userCenterView.showPage(str);
    }

    public static void switchToLoginOf(UserCenterView userCenterView) {
        userCenterView.switchToLogin();
    }

    public UserCenterView(Context context, Map<String, Object> map) {
        super(context, map);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_webview, this, true);
        this.closeButton = (TextView) findViewById(R.id.btn_close);
        this.titleText = (TextView) findViewById(R.id.text_name);
        this.webView = (WebView) findViewById(R.id.webView);
        this.titleText.setText(context.getString(R.string.user_center));
        this.closeButton.setOnClickListener(new KfCloseListener(this));
        WebSettings settings = this.webView.getSettings();
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(-1);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        this.webView.setWebViewClient(new UserCenterWebClient(this));
        this.webView.setWebChromeClient(new UserCenterChromeClient(this, context));
        StringBuilder sb = new StringBuilder();
        try {
            HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
            String str = UserManager.getInstance().token;
            String obj = this.params.get("rolename").toString();
            String obj2 = this.params.get("server").toString();
            String obj3 = this.params.get("roleId").toString();
            String obj4 = this.params.get("roleLevel").toString();
            String obj5 = this.params.get("vip").toString();
            String str2 = userInfo.userId;
            sb.append("https://www.sdk-portal.example/portal/usercenter/index.html");
            sb.append("?gameId=");
            sb.append(userInfo.gameId);
            sb.append("&userName=");
            sb.append(URLEncoder.encode(userInfo.userName, "UTF-8"));
            sb.append("&server=");
            sb.append(URLEncoder.encode(obj2, "UTF-8"));
            sb.append("&roleId=");
            sb.append(obj3);
            sb.append("&rolename=");
            sb.append(URLEncoder.encode(obj, "UTF-8"));
            sb.append("&vip=");
            sb.append(obj5);
            sb.append("&token=");
            sb.append(URLEncoder.encode(str, "UTF-8"));
            sb.append("&roleLevel=");
            sb.append(obj4);
            sb.append("&userId=");
            sb.append(str2);
            sb.append("&channel=");
            sb.append("1");
            // The token and everything after it stay out of the log
            LogUtils.i("UserCenter:" + sb.substring(0, sb.indexOf("&token=")));
            this.webView.loadUrl(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showPage(String str) {
        this.giftRatePending = true;
        Activity activity = (Activity) this.context;
        activity.runOnUiThread(new OpenUrlTask(this, str, activity));
    }

    @Override // app.sdk.ui.OverlayView
    public void sendEvent(String str, Map<String, Object> map) {
        char c = 65535;
        int hashCode = str.hashCode();
        if (hashCode == -318092637) {
            if (str.equals("onShareSuccess")) {
                c = 2;
            }
        } else if (hashCode != 186555060) {
            if (hashCode == 1463983852 && str.equals("onResume")) {
                c = 1;
            }
        } else {
            if (str.equals("onUserLeaveHint")) {
                c = 0;
            }
        }
        if (c == 0) {
            if (!this.leftApp.booleanValue()) {
                this.leftApp = true;
            }
            Prefs.putLong("leaveTime", System.currentTimeMillis());
            return;
        }
        if (c == 1) {
            if (this.leftApp.booleanValue()) {
                long a = Prefs.getLong("leaveTime", 0L);
                long currentTimeMillis = System.currentTimeMillis();
                LogUtils.i("leaveTime  == " + Prefs.getLong("leaveTime", 0L));
                LogUtils.i("resumeTime  == " + currentTimeMillis);
                // Report how long the user stayed away after opening the gift rating page
                if (this.giftRatePending.booleanValue()) {
                    this.giftRatePending = false;
                    this.leftApp = false;
                    callJsFunction("giftRateTaskCheck", Long.valueOf(currentTimeMillis - a));
                    return;
                }
                return;
            }
            return;
        }
        if (c != 2) {
            return;
        }
        callJsFunction("finishTask", new Object[0]);
    }

    public final void callJsFunction(String str, Object... objArr) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append(str);
        sb.append("(");
        for (int i = 0; i < objArr.length; i++) {
            sb.append("'");
            sb.append(objArr[i].toString());
            sb.append("'");
            if (i < objArr.length - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        this.webView.loadUrl(sb.toString());
    }

    public final void switchToLogin() {
        ViewManager.getInstance().closePage((Activity) this.context);
    }
}
