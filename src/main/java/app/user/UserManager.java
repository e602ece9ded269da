/*
 * Holds the process-wide SDK user profile and session token. initUserInfo must run first: it
 * builds the profile from device data, the credentials stored in Prefs and the app's versionCode,
 * then registers the device through LoginManager. onLoginResponse parses uid, token and username
 * from a login response. It passes them, with the entered credentials, to saveUserInfo, which
 * updates the profile and persists the credentials. getUserInfo reports an SDK failure when it is
 * called before initialization.
 */
package app.user;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.service.LoginManager;
import app.sdk.core.util.DeviceIdHelper;
import app.sdk.core.util.Prefs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    public Map<String, Object> extras = null;
    public HZUserInfoModel userInfo;

    public String token;

    public static UserManager instance;

    public void initUserInfo(int gameId) {
        userInfo = new HZUserInfoModel();
        userInfo.gameId = gameId;
        userInfo.os = "android";
        String uuid = DeviceIdHelper.getInstance(SytavelSDK.getInstance().getActivity()).getDeviceId().toString();
        userInfo.deviceId = uuid;
        userInfo.model = Build.MANUFACTURER + " " + Build.MODEL;
        userInfo.osVersion = Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT;
        // Both values are null unless saveUserInfo stored credentials earlier.
        userInfo.userName = Prefs.instance.getString("sytavel_sdk_user_username", null);
        userInfo.passWord = Prefs.instance.getString("sytavel_sdk_user_password", null);

        // 获取游戏版本
        Context context = SytavelSDK.getInstance().getActivity();
        String verName = "";
        // Stored as the numeric versionCode in text, so 42 becomes "42"; if the lookup throws,
        // gameVersion stays empty.
        try {
            verName = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userInfo.gameVersion = verName;

        userInfo.printUserInfo();
        // 注册设备
        LoginManager.getInstance().registerDevice();
    }

    public void onLoginResponse(JSONObject response, String username, String password) {
        if (response != null) {
            final String userId;
            final String token;
            String userNick;
            try {
                // If any key is missing or has the wrong type, JSONException skips both
                // saveUserInfo and the token assignment, so the previous profile and token stay as
                // they were.
                userId = String.valueOf(response.getLong("uid"));
                token = response.getString("token");
                userNick = response.getString("username");
                saveUserInfo(username, password, userId, userNick);
                this.token = token;
            } catch (JSONException e) {
                // Malformed responses are ignored.
            }
        }
    }

    /**
     * Writes into userInfo directly, so initUserInfo must have run first.
     */
    public void saveUserInfo(String userName, String password, String userId, String userNick) {
        // A null argument keeps the existing value, so partial updates don't erase earlier data.
        if (userId != null) {
            userInfo.userId = userId;
        }
        if (userNick != null) {
            userInfo.userNick = userNick;
        }

        // Credentials are kept and persisted only when both are non-empty; otherwise the stored
        // pair stays as it was.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            userInfo.userName = userName;
            userInfo.passWord = password;
            // pref 保存账号信息
            Prefs.instance.putString("sytavel_sdk_user_username", userName);
            Prefs.instance.putString("sytavel_sdk_user_password", password);
        }
        userInfo.printUserInfo();
    }

    public static UserManager getInstance() {
        // The lock serializes first-time creation, and the outer check skips locking once an
        // instance exists.
        if (null == instance) {
            synchronized (UserManager.class) {
                if (null == instance) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public HZUserInfoModel getUserInfo() {
        // After reporting code -20 to the dispatcher this still returns null, so callers must
        // handle null.
        if (userInfo == null) {
            String message = "请先调用 SytavelSDK.getInstance().initWithConfig 初始化sdk";
            CallbackDispatcher.getInstance().onSdkFail(-20, message);
            LogUtils.e("SytavelSdk 请先调用 initWithConfig 初始化sdk");
        }
        return userInfo;
    }
}
