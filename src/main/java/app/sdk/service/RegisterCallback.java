/*
 * Handles the registration server response. Success reports registration, stores the new user and
 * saved credentials, then asks the PermissionDialog to check storage permission. No response
 * reports -2, and a rejection shows the server message and reports -201.
 */
package app.sdk.service;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.net.ResponseCallback;
import app.sdk.ui.Listeners;
import app.user.UserManager;
import app.ui.PermissionDialog;

import android.app.Activity;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCallback implements ResponseCallback {
    public final Activity activity;
    public final String account;
    /**
     * Cast to PermissionDialog on success, so any other implementation throws ClassCastException.
     */
    public final Listeners.DoneListener doneListener;

    public final String password;

    public RegisterCallback(LoginManager loginService, Activity activity, String account, String password, Listeners.DoneListener doneListener) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.doneListener = doneListener;
    }

    @Override
    public void onResponse(JSONObject object) throws JSONException {
        // Loading is hidden before any branch.
        ViewManager.getInstance().hideLoading(activity);

        if (object == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
            CallbackDispatcher.getInstance().onRegisFail(-2, "网络链接失败");
            return;
        }
        int code = object.getInt("code");
        if (code == 0) {
            // Fires before onLoginResponse, so the event bundle sees the user info held before
            // this registration.
            CallbackDispatcher.getInstance().onRegisSuccess();

            UserManager.getInstance().onLoginResponse(object, account, password);
            UserManager.getInstance().saveUserInfo(account, password, null, null);

            // Skipped when no listener was passed.
            if (doneListener != null) {
                ((PermissionDialog) doneListener).checkStoragePermission();
            }
        } else {
            ToastUtils.showToast(activity, object.getString("msg"));
            CallbackDispatcher.getInstance().onRegisFail(-201, object.getString("msg"));
        }
    }


}
