/*
 * Handles the device-registration response. It records in preferences that this game's device is
 * registered and reports a non-zero code as login failure -10.
 */
package app.sdk.service;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.core.util.Prefs;
import app.sdk.net.ResponseCallback;

import com.sytavel.sdk.model.HZUserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceCallback implements ResponseCallback {
    public final HZUserInfoModel userInfo;

    public RegisterDeviceCallback(LoginManager loginManager, HZUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onResponse(JSONObject object) throws JSONException {
        if (object == null) {
            return;
        }
        // Set once any response arrives, even a rejection; no response leaves it unset. With
        // gameId 7 the key is "sytavel_sdk_user_register_device7".
        Prefs.instance.putBoolean("sytavel_sdk_user_register_device" + userInfo.gameId, true);
        int code = object.getInt("code");
        if (code != 0) {
            CallbackDispatcher.getInstance().onLoginFail(-10, "注册设备--" + object.getString("msg"));
        }
    }

}
