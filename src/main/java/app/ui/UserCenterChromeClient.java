package app.ui;

import android.content.Context;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.sdk.callback.CallbackDispatcher;
import app.user.UserManager;

import com.sytavel.sdk.model.HZShareInfo;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.LogUtils;

import org.json.JSONObject;

public class UserCenterChromeClient extends WebChromeClient {
    public final Context context;
    public final UserCenterView owner;

    public UserCenterChromeClient(UserCenterView userCenterView, Context context) {
        this.owner = userCenterView;
        this.context = context;
    }

    // The page talks to the SDK through prompt(): the message is the command, the default value its argument
    @Override // android.webkit.WebChromeClient
    public boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        char c;
        String str4 = "";
        switch (str2) {
            case "giftTaskRate":
                c = 3;
                break;
            case "changPassword":
                c = 0;
                break;
            case "openUrl":
                c = 5;
                break;
            case "goShareTask":
                c = 4;
                break;
            case "close":
                c = 1;
                break;
            case "switchAccount":
                c = 2;
                break;
            default:
                c = 65535;
                break;
        }
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        if (c == 4) {
                            try {
                                HZShareInfo hZShareInfo = new HZShareInfo();
                                JSONObject jSONObject = new JSONObject(str3);
                                hZShareInfo.name = jSONObject.getString("name");
                                hZShareInfo.icon = jSONObject.getString("icon");
                                hZShareInfo.text = jSONObject.getString("text");
                                hZShareInfo.url = jSONObject.getString("url");
                                CallbackDispatcher callbackDispatcher = CallbackDispatcher.getInstance();
                                if (callbackDispatcher.listener != null) {
                                    callbackDispatcher.sharing = true;
                                    callbackDispatcher.listener.onShareGame(hZShareInfo);
                                }
                            } catch (Exception e) {
                                LogUtils.e("goShareTask: " + e);
                            }
                            str4 = "fail";
                        } else if (c == 5) {
                            UserCenterView.showPageOnUi(this.owner, str3);
                        }
                    } else {
                        UserCenterView.showPageOf(this.owner, str3);
                    }
                } else {
                    UserCenterView.switchToLoginOf(this.owner);
                    SytavelSDKCallBack sytavelSDKCallBack = CallbackDispatcher.getInstance().listener;
                    if (sytavelSDKCallBack != null) {
                        sytavelSDKCallBack.onSwitchAccount();
                    }
                }
            } else {
                UserCenterView.switchToLoginOf(this.owner);
            }
        } else {
            if (!str3.isEmpty()) {
                HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
                UserManager.getInstance().saveUserInfo(userInfo.userName, str3, userInfo.userId, userInfo.userNick);
            }
            str4 = "";
        }
        jsPromptResult.confirm(str4);
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        WebView webView2 = new WebView(this.context);
        webView2.setWebViewClient(new UserCenterPopupClient(this));
        ((WebView.WebViewTransport) message.obj).setWebView(webView2);
        message.sendToTarget();
        return true;
    }
}
