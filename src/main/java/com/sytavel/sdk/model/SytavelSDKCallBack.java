/*
 * Declares what the game implements to hear from the SDK: login, register, pay and query results,
 * SDK failures, analytics events and user properties, account switches and share requests. Failure
 * methods pair a numeric code with a message, as in a login failure with code -3.
 */
package com.sytavel.sdk.model;

import android.os.Bundle;

/**
 * The SDK's events as the game hears them.
 */
public interface SytavelSDKCallBack {

    void onInAppQuerySuccess(String jsonStr);

    void onLoginSuccess(int uid);

    void onLoginFail(int errCode, String errMsg);

    void onPaySuccess(String txnId);

    void onPayFail(int errCode, String errMsg);

    void onSdkFail(int errCode, String errMsg);

    void onRegisSuccess();

    void onRegisFail(int errCode, String errMsg);

    void onFirebaseEvent(String eventName, Bundle bundle);

    void onFirebaseUserProperty(String key, String value);

    void onQZFSuccess(int money);

    void onSwitchAccount();

    void onShareGame(HZShareInfo zhShareInfo);
}
