/*
 * Sends the account login request and a one-time device registration request. login first calls
 * registerDevice, then reports an analytics event through the dispatcher's listener, then builds
 * the request from the credentials and the device fields of UserManager's user info. It shows the
 * loading view and posts the request with a LoginCallback. registerDevice sends only while a
 * per-game flag in Prefs is false, handing the reply to RegisterDeviceCallback.
 */
package app.sdk.service;

import android.app.Activity;
import android.os.Bundle;

import app.sdk.util.HttpClient;
import app.sdk.core.util.Prefs;
import app.sdk.callback.CallbackDispatcher;
import app.sdk.ui.Listeners;
import app.user.UserManager;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.HZNetUtils;
import com.sytavel.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主要负责登录管理
 *
 */
public class LoginManager extends Listeners
{
    public static LoginManager instance;

    /**
     * Lazily creates the shared instance; later calls return the same object.
     */
    public static LoginManager getInstance()
    {
        if(instance == null)
        {
            synchronized (LoginManager.class)
            {
                if(instance == null)
                {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * 登录游戏账号
     * @param activity
     * @param username
     * @param password
     */
    public void login(final Activity activity, final String username, final String password)
    {
        // Runs on every login, but only sends a request while the stored flag for this game is
        // false.
        registerDevice();

        CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
        Bundle bundle = dispatcher.newEventBundle();
        SytavelSDKCallBack callBack = dispatcher.listener;
        if (callBack != null)
        {
            // The event is reported before the user-info check below, so it fires even when no
            // login request follows.
            callBack.onFirebaseEvent("hz_network_request_login", bundle);
        }

        final HZUserInfoModel hzUserInfoModel = UserManager.getInstance().getUserInfo();
        // Before initDataWithGameId getUserInfo has reported -20; nothing is sent.
        if (hzUserInfoModel == null)
        {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("os", hzUserInfoModel.os);
        params.put("osVersion", hzUserInfoModel.osVersion);
        params.put("model", hzUserInfoModel.model);
        params.put("gameId", hzUserInfoModel.gameId);
        // The SSID is read through the SDK's current activity, not the activity passed to login.
        String  ssid = HZNetUtils.getWifiSSID(SytavelSDK.getInstance().getActivity());
        params.put("ssid", ssid);
        params.put("channel", 1);

        // The loading view is shown before the request is sent; LoginCallback receives this
        // activity plus the username and password.
        ViewManager.getInstance().showLoading(activity);

        HttpClient.request("https://www.game-sdk.example/api/login", "POST", params, new LoginCallback(this,activity,username,password));
    }

    /**
     * 激活登录设备
     */
    public void registerDevice()
    {
        HZUserInfoModel hzUserInfoModel = UserManager.getInstance().getUserInfo();
        if (hzUserInfoModel == null)
        {
            return;
        }

        //注册设备
        boolean registerDevice = Prefs.getBoolean("sytavel_sdk_user_register_device" + hzUserInfoModel.gameId, false);

        if (!registerDevice)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("gameId", hzUserInfoModel.gameId);
            params.put("deviceId", hzUserInfoModel.deviceId);
            params.put("channel", 1);
            String  ssid = HZNetUtils.getWifiSSID(SytavelSDK.getInstance().getActivity());
            params.put("ssid", ssid);

            LogUtils.i("请求激活设备");

            // This method only reads the flag and never writes it.
            HttpClient.request("https://www.game-sdk.example/api/device", "POST", params, new RegisterDeviceCallback(this,hzUserInfoModel));
        }
    }
}
