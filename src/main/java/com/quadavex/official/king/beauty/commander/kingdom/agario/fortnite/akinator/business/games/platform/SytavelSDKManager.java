/*
 * Wraps the SytavelSDK singleton for the rest of the app, with each public method forwarding to
 * the SDK and passing the given activity where needed. initSDK registers one SDK callback that
 * logs events, sends Firebase events and user properties to Firebase Analytics, and relays every
 * event to whichever listener was last set through registerCallback. That listener can be swapped
 * or cleared with null at any time; with none set, events are only logged or sent to Analytics.
 * initSDK is the only place the analytics instance is assigned, so it must run before the Firebase
 * callbacks can use it.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.platform;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZShareInfo;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.LogUtils;

public class SytavelSDKManager {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static SytavelSDKManager _instance = null;
    /**
     * The app-side listener: at most one at a time, replaced by each registerCallback call, and
     * null means nothing is relayed.
     */
    private SytavelSDKCallBack _sytavelSDKCallBack = null;

    /**
     * Static and assigned only in initSDK; the anonymous SDK callback reads it when Firebase
     * events arrive.
     */
    private static FirebaseAnalytics _firebaseAnalytics;

    public static SytavelSDKManager getInstance() {
        if (_instance == null) {
            _instance = new SytavelSDKManager();
        }

        return _instance;
    }

    public void initSDK(Activity context, int gameId) {

        // Assigned before the SDK callback is registered, so the Firebase callbacks below find it
        // set.
        _firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        SytavelSDK.getInstance().initDataWithGameId(context, gameId);


        // The callback reads the listener through this reference at event time, so a listener set
        // or cleared after initSDK still takes effect.
        final SytavelSDKManager self = this;

        // Every method first logs where it has a log line, then relays only if a listener is
        // present; that null check makes clearing the listener on teardown harmless.
        SytavelSDK.getInstance().registerCallback(new SytavelSDKCallBack() {

            @Override
            public void onInAppQuerySuccess(String jsonStr) {
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onInAppQuerySuccess(jsonStr);
                }
            }

            @Override
            public void onLoginSuccess(int uid) {
                LogUtils.i("--- SytavelSDK 登录成功 uid:" + uid);
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onLoginSuccess(uid);
                }
            }

            @Override
            public void onLoginFail(int errCode, String errMsg) {
                LogUtils.i("--- SytavelSDK 登录失败 " + errCode + " " + errMsg);
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onLoginFail(errCode, errMsg);
                }
            }

            @Override
            public void onPaySuccess(String txnId) {
                LogUtils.i("--- SytavelSDK 购买成功 " + txnId);
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onPaySuccess(txnId);
                }
            }

            @Override
            public void onPayFail(int errCode, String errMsg) {
                LogUtils.i("--- SytavelSDK 购买失败 " + errCode + " " + errMsg);
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onPayFail(errCode, errMsg);
                }
            }

            @Override
            public void onSdkFail(int errCode, String errMsg) {
                LogUtils.i("--- SytavelSDK onSdkFail " + errCode + " " + errMsg);
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onSdkFail(errCode, errMsg);
                }
            }

            @Override
            public void onRegisSuccess() {
                LogUtils.i("--- SytavelSDK 注册账号成功");
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onRegisSuccess();
                }
            }

            @Override
            public void onRegisFail(int errCode, String errMsg) {
                LogUtils.i("--- SytavelSDK 注册账号失败 " + errCode + " " + errMsg);
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onRegisFail(errCode, errMsg);
                }
            }

            // Analytics logging happens before and independently of the listener check, so events
            // reach Firebase even with no web view listening.
            @Override
            public void onFirebaseEvent(String eventName, Bundle bundle) {
                self._firebaseAnalytics.logEvent(eventName, bundle);

                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onFirebaseEvent(eventName, bundle);
                }
            }

            @Override
            public void onFirebaseUserProperty(String key, String value) {
                // User properties follow the same rule as events: set in Analytics first, relayed
                // only if a listener exists.
                self._firebaseAnalytics.setUserProperty(key, value);

                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onFirebaseUserProperty(key, value);
                }
            }

            @Override
            public void onQZFSuccess(int money) {
                LogUtils.i("--- SytavelSDK 切支付付费成功 (有时会统计不到)" + money);
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onQZFSuccess(money);
                }
            }

            @Override
            public void onSwitchAccount() {
                LogUtils.i("--- SytavelSDK onSwitchAccount");
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onSwitchAccount();
                }
            }

            @Override
            public void onShareGame(HZShareInfo zhShareInfo) {
                LogUtils.i("--- SytavelSDK onShareGame");
                if(self._sytavelSDKCallBack != null) {
                    self._sytavelSDKCallBack.onShareGame(zhShareInfo);
                }
            }
        });
    }

    /**
     * The third SDK argument is passed as null.
     */
    public void initPayments(Activity context, String[] productIDsStrList) {
        SytavelSDK.getInstance().initPayments(context, productIDsStrList, null);
    }

    /**
     * Passing null clears the listener; WebviewAndroidToJS.onDestroy does exactly that.
     */
    public void registerCallback(SytavelSDKCallBack sytavelSDKCallBack) {
        this._sytavelSDKCallBack = sytavelSDKCallBack;
    }

    public void login(Activity context) {
        SytavelSDK.getInstance().login(context);
    }

    public void logout() {
        SytavelSDK.getInstance().logout();
    }

    /**
     * All values pass through unchanged; the caller supplies price, uid, game id and its own order
     * id.
     */
    public void payOrder(Activity context, long price, String title, String productID,
                         int uid, int gameid, String cpOrderid, String extraInfo) {
        SytavelSDK.getInstance().payOrder(context, price, title, productID, uid, gameid, cpOrderid, extraInfo);
    }

    public void updateRoleInfoWith(long roleID, String roleName, String serverName, int roleLevel, int vip, int gold) {
        SytavelSDK.getInstance().updateRoleInfoWith(roleID, roleName, serverName, roleLevel, vip, gold);
    }

    public void showFloatBall(Activity context) {
        SytavelSDK.getInstance().showFloatBall(context);
    }

    public void hideFloatBall(Activity context) {
        SytavelSDK.getInstance().hideFloatBall(context);
    }

    /**
     * These three lifecycle forwards are called from MainActivity so the SDK sees permission
     * results, resumes and the user leaving the app.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SytavelSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        SytavelSDK.getInstance().onResume();
    }

    public void onUserLeaveHint() {
        SytavelSDK.getInstance().onUserLeaveHint();
    }

}
