/*
 * Bridges the user center page and the SDK. prompt() calls from the page become commands, and
 * popup windows get a WebView whose client loads their addresses in the main view. The commands
 * save a changed password, close the page, switch accounts through the registered callback, open a
 * gift rating page or a plain address, or start a share. Every prompt is answered and reported as
 * handled.
 */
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
    public boolean onJsPrompt(WebView webView, String url, String command, String argument, JsPromptResult jsPromptResult) {
        // Stays empty unless a command sets it; unknown commands match no case and are answered
        // with it.
        String result = "";
        switch (command) {
            case "changPassword":
                // An empty new password leaves the saved account untouched; otherwise the name, id
                // and nickname are kept and only the password is replaced.
                if (!argument.isEmpty()) {
                    HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
                    UserManager.getInstance().saveUserInfo(userInfo.userName, argument, userInfo.userId, userInfo.userNick);
                }
                break;
            case "close":
                UserCenterView.closeOf(this.owner);
                break;
            case "switchAccount":
                // Closing is requested before the game is told to switch accounts.
                UserCenterView.closeOf(this.owner);
                SytavelSDKCallBack sytavelSDKCallBack = CallbackDispatcher.getInstance().listener;
                if (sytavelSDKCallBack != null) {
                    sytavelSDKCallBack.onSwitchAccount();
                }
                break;
            case "giftTaskRate":
                // Besides opening the address, this marks a gift rating as pending so the time
                // away can be reported on the next resume.
                UserCenterView.openGiftRatePageOf(this.owner, argument);
                break;
            case "goShareTask":
                try {
                    HZShareInfo shareInfo = new HZShareInfo();
                    // The argument must be a JSON object with name, icon, text and url strings;
                    // bad JSON or a missing key is logged and no share starts.
                    JSONObject json = new JSONObject(argument);
                    shareInfo.name = json.getString("name");
                    shareInfo.icon = json.getString("icon");
                    shareInfo.text = json.getString("text");
                    shareInfo.url = json.getString("url");
                    CallbackDispatcher callbackDispatcher = CallbackDispatcher.getInstance();
                    if (callbackDispatcher.listener != null) {
                        // The sharing flag is set just before the share info is handed to the
                        // game, and only when a listener is registered.
                        callbackDispatcher.sharing = true;
                        callbackDispatcher.listener.onShareGame(shareInfo);
                    }
                } catch (Exception e) {
                    LogUtils.e("goShareTask: " + e);
                }
                // The answer for this command is "fail" on every path, whether or not the share
                // started.
                result = "fail";
                break;
            case "openUrl":
                UserCenterView.openUrlOf(this.owner, argument);
                break;
        }
        // confirm lets the page's prompt() call return with the result; returning true keeps
        // WebView from showing its own prompt dialog.
        jsPromptResult.confirm(result);
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // Same popup handling as the recovery page: the popup's client sends its navigation to the
        // user center's main WebView.
        WebView popup = new WebView(this.context);
        popup.setWebViewClient(new UserCenterPopupClient(this));
        ((WebView.WebViewTransport) message.obj).setWebView(popup);
        message.sendToTarget();
        return true;
    }
}
