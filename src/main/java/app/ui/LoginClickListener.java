/*
 * Handles the login button. It first reports a click event to the registered SDK callback, if
 * there is one. Then it reads the form and either starts a login with the trimmed name and the raw
 * password, or shows a toast when a field is empty.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.service.LoginManager;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.ToastUtils;

public class LoginClickListener implements View.OnClickListener {
    public final LoginView owner;

    public LoginClickListener(LoginView loginView) {
        this.owner = loginView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CallbackDispatcher callbackDispatcher = CallbackDispatcher.getInstance();
        Bundle newEventBundle = callbackDispatcher.newEventBundle();
        SytavelSDKCallBack sytavelSDKCallBack = callbackDispatcher.listener;
        // The click event is reported before validation, so it is sent even when the form turns
        // out to be empty.
        if (sytavelSDKCallBack != null) {
            sytavelSDKCallBack.onFirebaseEvent("hz_click_button_login", newEventBundle);
        }
        // Only the name is trimmed, so " bob " logs in as "bob", while spaces in the password are
        // kept.
        String username = LoginView.getUsernameInput(this.owner).getText().toString().trim();
        String password = LoginView.getPasswordInput(this.owner).getText().toString();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            LoginManager.getInstance().login((Activity) LoginView.getLoginContext(this.owner), username, password);
        } else {
            // A name made only of spaces trims to empty and also ends up here.
            ToastUtils.showToast(LoginView.getToastContext(this.owner), LoginView.getResourceContext(this.owner).getString(R.string.length_empty));
        }
    }
}
