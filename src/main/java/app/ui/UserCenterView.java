/*
 * User center overlay. It loads a web page whose query string carries the account, role and token,
 * and it exchanges messages with that page in both directions. The page calls in through
 * UserCenterChromeClient's prompt commands, which use the static helpers here to close the
 * overlay, open addresses or start the gift rating flow. Lifecycle events arrive through sendEvent
 * and are answered by running JavaScript functions in the page through callJsFunction. The
 * giftRatePending and leftApp flags, together with a stored leave time, let the view report how
 * long the user stayed away after opening a gift rating page.
 */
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
    /**
     * Set when a gift rating page is opened and cleared once the time away has been reported.
     */
    public Boolean giftRatePending = false;
    /**
     * Set when the user leaves the app; it is cleared only in the same step that clears
     * giftRatePending.
     */
    public Boolean leftApp = false;
    public TextView titleText;
    public WebView webView;

    public static WebView getWebView(UserCenterView userCenterView) {
        return userCenterView.webView;
    }

    public static void openUrlOf(UserCenterView userCenterView, String url) {
        // The context must be an Activity; posting to its UI thread lets callers on any thread
        // open the address.
        Activity activity = (Activity) userCenterView.context;
        activity.runOnUiThread(new OpenUrlTask(userCenterView, url, activity));
    }

    public static void openGiftRatePageOf(UserCenterView userCenterView, String url) {
        userCenterView.openGiftRatePage(url);
    }

    public static void closeOf(UserCenterView userCenterView) {
        userCenterView.close();
    }

    public UserCenterView(Context context, Map<String, Object> params) {
        super(context, params);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_webview, this, true);
        this.closeButton = findViewById(R.id.btn_close);
        this.titleText = findViewById(R.id.text_name);
        this.webView = findViewById(R.id.webView);
        this.titleText.setText(context.getString(R.string.user_center));
        this.closeButton.setOnClickListener(new UserCenterCloseListener(this));
        WebSettings settings = this.webView.getSettings();
        // Settings match the recovery view, with zoom support added.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        this.webView.setWebViewClient(new UserCenterWebClient(this));
        this.webView.setWebChromeClient(new UserCenterChromeClient(this, context));
        StringBuilder sb = new StringBuilder();
        try {
            HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
            String token = UserManager.getInstance().token;
            // Each of these keys must be in params. A missing one throws NullPointerException,
            // which is caught below, and in that case the page is never loaded.
            String roleName = this.params.get("rolename").toString();
            String server = this.params.get("server").toString();
            String roleId = this.params.get("roleId").toString();
            String roleLevel = this.params.get("roleLevel").toString();
            String vip = this.params.get("vip").toString();
            String userId = userInfo.userId;
            // Free-text values are URL-encoded as UTF-8, while the ids, level, vip and game id are
            // appended as they are; for example, a role name "a b" becomes "a+b".
            sb.append("https://www.sdk-portal.example/portal/usercenter/index.html");
            sb.append("?gameId=");
            sb.append(userInfo.gameId);
            sb.append("&userName=");
            sb.append(URLEncoder.encode(userInfo.userName, "UTF-8"));
            sb.append("&server=");
            sb.append(URLEncoder.encode(server, "UTF-8"));
            sb.append("&roleId=");
            sb.append(roleId);
            sb.append("&rolename=");
            sb.append(URLEncoder.encode(roleName, "UTF-8"));
            sb.append("&vip=");
            sb.append(vip);
            sb.append("&token=");
            sb.append(URLEncoder.encode(token, "UTF-8"));
            sb.append("&roleLevel=");
            sb.append(roleLevel);
            sb.append("&userId=");
            sb.append(userId);
            sb.append("&channel=");
            sb.append("1");
            // The token and everything after it stay out of the log
            LogUtils.i("UserCenter:" + sb.substring(0, sb.indexOf("&token=")));
            this.webView.loadUrl(sb.toString());
        } catch (Exception e) {
            // Any failure while building the address is only printed, which leaves the WebView
            // without a page.
            e.printStackTrace();
        }
    }

    public final void openGiftRatePage(String url) {
        // Setting the flag before the page opens lets the next resume after leaving the app report
        // the gift task.
        this.giftRatePending = true;
        Activity activity = (Activity) this.context;
        activity.runOnUiThread(new OpenUrlTask(this, url, activity));
    }

    @Override // app.sdk.ui.OverlayView
    public void sendEvent(String event, Map<String, Object> data) {
        switch (event) {
            case "onUserLeaveHint":
                if (!this.leftApp) {
                    this.leftApp = true;
                }
                // Each leave overwrites the stored time, so the most recent departure is the one
                // measured.
                Prefs.putLong("leaveTime", System.currentTimeMillis());
                break;
            case "onResume":
                // A resume without an earlier leave reports nothing. A resume after leaving, with
                // no gift page pending, keeps leftApp set.
                if (this.leftApp) {
                    long leaveTime = Prefs.getLong("leaveTime", 0L);
                    long currentTimeMillis = System.currentTimeMillis();
                    LogUtils.i("leaveTime  == " + Prefs.getLong("leaveTime", 0L));
                    LogUtils.i("resumeTime  == " + currentTimeMillis);
                    // Report how long the user stayed away after opening the gift rating page
                    if (this.giftRatePending) {
                        this.giftRatePending = false;
                        this.leftApp = false;
                        // The time away in milliseconds is passed as a quoted string: leaving at
                        // 1000 and resuming at 6000 runs giftRateTaskCheck('5000').
                        callJsFunction("giftRateTaskCheck", currentTimeMillis - leaveTime);
                    }
                }
                break;
            case "onShareSuccess":
                // Called without arguments, this runs javascript:finishTask() in the page.
                callJsFunction("finishTask");
                break;
        }
    }

    /**
     * Builds a javascript: URL that calls the named function with each argument as a single-quoted
     * string, separated by commas, and loads it into the page; for example, ("f", 1, "x") gives
     * javascript:f('1','x'). A null argument throws NullPointerException.
     */
    public final void callJsFunction(String function, Object... args) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append(function);
        sb.append("(");
        for (int i = 0; i < args.length; i++) {
            sb.append("'");
            sb.append(args[i].toString());
            sb.append("'");
            if (i < args.length - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        this.webView.loadUrl(sb.toString());
    }

    public final void close() {
        // The overlay is closed through the view manager rather than by removing this view
        // directly.
        ViewManager.getInstance().closePage((Activity) this.context);
    }
}
