/*
 * Handles the register page's submit click. It logs an analytics event, then reads and checks the
 * username, password and privacy box from the RegisterView. When all checks pass, it posts the new
 * account to the register endpoint. The reply goes to RegisterCallback together with the
 * credentials and a PermissionDialog made here. Failures before the request either show a toast or
 * return quietly.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.ToastUtils;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.service.LoginManager;
import app.sdk.service.RegisterCallback;
import app.sdk.service.ViewManager;
import app.sdk.util.HttpClient;
import app.user.UserManager;

import java.util.HashMap;
import java.util.Map;

public class RegisterSubmitListener implements View.OnClickListener {

    public final app.ui.RegisterView registerView;

    @Override
    public void onClick(View v) {
        // Logged before any check, so every click is counted, including ones that fail validation.
        CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
        Bundle bundle = dispatcher.newEventBundle();
        SytavelSDKCallBack callBack = dispatcher.listener;
        if(callBack != null) {
            callBack.onFirebaseEvent("hz_click_button_regis", bundle);
        }

        // Only the username is trimmed; spaces in the password are kept and sent as typed.
        String username = app.ui.RegisterView.getUsernameField(this.registerView).getText().toString().trim();
        String password = app.ui.RegisterView.getPasswordField(this.registerView).getText().toString();
        Activity registerActivity = (Activity) app.ui.RegisterView.getRegisterActivity(this.registerView);
        // Either check failing ends the click with nothing sent.
        if(!app.ui.RegisterView.validateUsernameFor(this.registerView, username)) {
            return;
        } else if(!app.ui.RegisterView.validateUsernameFor(this.registerView, password)) {
            return;
        } else if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            if(!app.ui.RegisterView.getPrivacyCheckBox(this.registerView).isChecked()) {
                ToastUtils.showToast(app.ui.RegisterView.getAgreeToastContext(this.registerView), app.ui.RegisterView.getAgreeResourceContext(this.registerView).getString(R.string.agree_protocol));
                return;
            } else {
                LoginManager loginManager = LoginManager.getInstance();
                Activity registerContext = (Activity) app.ui.RegisterView.getRegisterActivityContext(this.registerView);
                // Made before the request and handed to RegisterCallback along with the
                // credentials.
                app.ui.PermissionDialog permissionDialog = new app.ui.PermissionDialog(this, registerActivity);
                // Runs ahead of the userInfo check below, so it happens even when no register
                // request follows.
                loginManager.registerDevice();
                CallbackDispatcher callbackDispatcher = CallbackDispatcher.getInstance();
                Bundle dispatcherBundle = callbackDispatcher.newEventBundle();
                SytavelSDKCallBack requestCallBack = callbackDispatcher.listener;
                if(requestCallBack != null) {
                    requestCallBack.onFirebaseEvent("hz_network_request_regis", dispatcherBundle);
                }

                HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
                // Before initDataWithGameId getUserInfo has reported -20; nothing is sent.
                if(userInfo == null) {
                    return;
                }
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("username", username);
                paramsMap.put("password", password);
                // The same password fills both fields the server expects, so the confirmation
                // always matches.
                paramsMap.put("passwordConfirmation", password);
                paramsMap.put("deviceId", userInfo.deviceId);
                // The loading view appears only once a request is certain to go out; the reply
                // then reaches RegisterCallback on the main thread.
                ViewManager.getInstance().showLoading(registerContext);
                HttpClient.request("https://www.portal-sdk.example/api/register", "POST", paramsMap, new RegisterCallback(loginManager, registerContext, username, password, permissionDialog));
            }
        } else {
            ToastUtils.showToast(app.ui.RegisterView.getEmptyFieldToastContext(this.registerView), app.ui.RegisterView.getEmptyFieldResourceContext(this.registerView).getString(R.string.length_empty));
        }
    }

    public RegisterSubmitListener(app.ui.RegisterView registerView) {
        super();
        this.registerView = registerView;
    }
}
