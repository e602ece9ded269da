/*
 * Runs once when the auto-login overlay's delay ends. It reads the saved account and, if both name
 * and password are present, logs in with them and closes the overlay page.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;

import app.sdk.service.LoginManager;
import app.sdk.service.ViewManager;
import app.user.UserManager;

import com.sytavel.sdk.model.HZUserInfoModel;

public class AutoLoginTask implements Runnable {
    public final AutoLoginView owner;

    public AutoLoginTask(AutoLoginView autoLoginView) {
        this.owner = autoLoginView;
    }

    @Override // java.lang.Runnable
    public void run() {
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
        // With no saved account or an empty field the task returns at once and the overlay is left
        // open.
        if (userInfo == null || TextUtils.isEmpty(userInfo.userName) || TextUtils.isEmpty(userInfo.passWord)) {
            return;
        }
        LoginManager.getInstance().login((Activity) AutoLoginView.getTaskContext(this.owner), userInfo.userName, userInfo.passWord);
        // closePage is called as soon as login returns; nothing here waits for the login result.
        ViewManager.getInstance().closePage((Activity) AutoLoginView.getDialogContext(this.owner));
    }
}
