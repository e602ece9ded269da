/*
 * Turns a role-report response into SDK failure callbacks.
 */
package app.sdk.service;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理角色信息上报的返回结果
 */
public class RoleUpdateCallback implements ResponseCallback {

    /**
     * The reporter argument is not kept.
     */
    public RoleUpdateCallback(RoleReporter reporter) {
    }

    @Override
    public void onResponse(JSONObject object) throws JSONException {
        if (object == null) {
            // -2 means no response; -1 carries the server's rejection message.
            CallbackDispatcher.getInstance().onSdkFail(-2, "更新角色--网络链接失败");
            return;
        }

        int code = object.getInt("code");
        if (code != 0) {
            CallbackDispatcher.getInstance().onSdkFail(-1, object.getString("msg"));
        }
    }

}
