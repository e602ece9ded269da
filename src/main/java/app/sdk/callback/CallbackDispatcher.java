/*
 * Relays SDK results to the one listener the host app registers, and for login, registration,
 * payment failure and QZF success it also sends an analytics event through that same listener. The
 * event parameters start from newEventBundle, which reads the current user from UserManager, and
 * then get event-specific keys added. Every method forwards the plain callback first and the event
 * second. The service callbacks in this SDK reach the listener through getInstance, so the
 * listener field is the single shared exit point.
 */
package app.sdk.callback;

import android.os.Bundle;
import android.text.TextUtils;

import app.user.UserManager;

import com.sytavel.sdk.model.HZShareInfo;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.model.SytavelSDKCallBack;

public class CallbackDispatcher implements SytavelSDKCallBack {

    /**
     * Created on first getInstance call and then reused by every caller.
     */
    public static CallbackDispatcher dispatcherInstance;

    public Boolean sharing = false;

    /**
     * Single receiver for all callbacks and events here; while it is null each method drops its
     * callback and event silently.
     */
    public SytavelSDKCallBack listener = null;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two dispatchers.
     */
    public static CallbackDispatcher getInstance() {
        if (dispatcherInstance == null) {
            synchronized (CallbackDispatcher.class) {
                if (dispatcherInstance == null) {
                    dispatcherInstance = new CallbackDispatcher();
                }
            }
        }
        return dispatcherInstance;
    }

    /**
     * Base event parameters: deviceId is present whenever user info exists, and uid only when
     * userId is non-empty. For example, a user with userId "" gives a bundle holding deviceId
     * alone, and no user info gives an empty bundle.
     */
    public Bundle newEventBundle() {
        Bundle params = new Bundle();
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();

        if (userInfo != null) {
            params.putString("deviceId", userInfo.deviceId);
            if (!TextUtils.isEmpty(userInfo.userId)) {
                params.putString("uid", userInfo.userId);
            }
        }
        return params;
    }


    /*****************              登录相关                  ***************************/

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess(int uid) {
        if (listener != null) {
            listener.onLoginSuccess(uid);
        }

        // The bundle is built even when no listener is set, and is then discarded.
        Bundle params = newEventBundle();
        if (listener != null) {
            listener.onFirebaseEvent("hz_login_success", params);
        }
    }

    /**
     * 登录失败
     *
     * @param errCode 错误code
     * @param errMsg  错误信息
     */
    @Override
    public void onLoginFail(int errCode, String errMsg) {
        if (listener != null) {
            listener.onLoginFail(errCode, errMsg);
        }
        Bundle params = newEventBundle();
        // These keys sit beside deviceId and uid, so a failure event carries up to four keys.
        params.putInt("code", errCode);
        params.putString("msg", errMsg);
        if (listener != null) {
            listener.onFirebaseEvent("hz_login_fail", params);
        }
    }


    /**
     * 注册成功
     */
    @Override
    public void onRegisSuccess() {
        if (listener != null) {
            listener.onRegisSuccess();
        }

        Bundle params = newEventBundle();
        if (listener != null) {
            listener.onFirebaseEvent("hz_regis_success", params);
        }
    }

    /**
     * 注册失败
     *
     * @param errCode 错误code
     * @param errMsg  错误信息
     */
    @Override
    public void onRegisFail(int errCode, String errMsg) {
        if (listener != null) {
            listener.onRegisFail(errCode, errMsg);
        }
        Bundle params = newEventBundle();
        params.putInt("code", errCode);
        params.putString("msg", errMsg);
        if (listener != null) {
            listener.onFirebaseEvent("hz_regis_fail", params);
        }
    }


    /***********************                     支付,分享相关                      **************************/

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess(String productId) {
        // Payment success is only forwarded; unlike the other outcomes it sends no analytics
        // event.
        if (listener != null) {
            listener.onPaySuccess(productId);
        }
    }

    /**
     * 支付失败
     *
     * @param errCode 错误code
     * @param errMsg  错误信息
     */
    @Override
    public void onPayFail(int errCode, String errMsg) {
        if (listener != null) {
            listener.onPayFail(errCode, errMsg);
        }
        Bundle params = newEventBundle();
        params.putInt("code", errCode);
        params.putString("msg", errMsg);
        if (listener != null) {
            listener.onFirebaseEvent("hz_pay_fail", params);
        }
    }

    /**
     * QZF支付成功
     */
    @Override
    public void onQZFSuccess(int amount) {
        if (listener != null) {
            listener.onQZFSuccess(amount);
        }

        Bundle params = newEventBundle();
        // Currency is fixed, and the int amount is stored as a long value; amount 499 becomes
        // value 499L.
        params.putString("currency", "USD");
        params.putLong("value", amount);
        if (listener != null) {
            listener.onFirebaseEvent("hz_qzf_success", params);
        }
    }

    /**
     * 分享游戏
     */
    @Override
    public void onShareGame(HZShareInfo shareInfo) {
        if (listener != null) {
            // Set only when a listener exists, so with no listener the flag keeps its previous
            // value.
            sharing = true;
            listener.onShareGame(shareInfo);
        }
    }

    /**
     * 切换账号
     */
    @Override
    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }

    /*****************                    出错啦                           */

    @Override
    public void onSdkFail(int errCode, String msg) {
        if (listener != null) {
            listener.onSdkFail(errCode, msg);
        }
    }

    /*****************                    内购                           */

    @Override
    public void onInAppQuerySuccess(String jsonInfo) {
        if (listener != null) {
            listener.onInAppQuerySuccess(jsonInfo);
        }
    }

    /******************                     firebase                          **************/
    @Override
    public void onFirebaseEvent(String event, Bundle params) {
        // Entry point for events raised from outside; the methods above call the listener's method
        // directly rather than going through here.
        if (listener != null) {
            listener.onFirebaseEvent(event, params);
        }
    }

    @Override
    public void onFirebaseUserProperty(String propName, String property) {
        // Passed straight through, without the base user bundle.
        if (listener != null) {
            listener.onFirebaseUserProperty(propName, property);
        }
    }
}
