/*
 * Mutable record of the device, game and account fields the SDK keeps for the current user;
 * printUserInfo writes them to the log.
 */
package com.sytavel.sdk.model;

import com.sytavel.sdk.utils.LogUtils;

public class HZUserInfoModel {
    public int gameId;
    public String os;
    public String osVersion;
    public String model;
    public String deviceId;
    public String gameVersion;
    public String userName;
    public String passWord;
    public String userId;
    public String userNick;

    public void printUserInfo() {
        // passWord is left out of the log line.
        LogUtils.i("userInfo gameId:" + gameId + " os:" + os + " osVersion:" + osVersion + " model:" + model
                + " deviceId:" + deviceId + " gameVersion:" + gameVersion + " userName:" + userName
                + " userId:" + userId + " userNick:" + userNick);
    }
}
