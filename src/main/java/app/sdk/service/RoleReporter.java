package app.sdk.service;

import app.sdk.util.HttpClient;
import app.sdk.ui.Listeners;
import app.user.UserManager;

import com.sytavel.sdk.model.HZUserInfoModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game's role data to the server, at most once per 500ms. Each call first asks
 * LoginManager to register the device. It then keeps the sent map in UserManager.extras, and
 * RoleUpdateCallback reports any failure.
 */
public class RoleReporter extends Listeners {
    public static RoleReporter reporterInstance;

    /**
     * Time of the last report that was sent, in epoch milliseconds; starts at 0, so the first call
     * always passes.
     */
    public long lastReportTime = 0;

    public static RoleReporter sharedInstance() {
        if (reporterInstance == null) {
            synchronized (RoleReporter.class) {
                if (reporterInstance == null) {
                    reporterInstance = new RoleReporter();
                }
            }
        }
        return reporterInstance;
    }

    public void reportRole(long roleId, String server, String roleName, int vip, int level, int isLogin) {
        // Runs on every call, even calls the throttle drops.
        LoginManager.getInstance().registerDevice();

        long currentTime = new Date().getTime();
        // After a report at 1000, a call at 1400 is dropped and one at 1500 goes through; dropped
        // calls do not move the timestamp.
        if (currentTime < lastReportTime + 500) {
            //上报时间间隔小于500ms
            return;
        }

        lastReportTime = currentTime;

        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();

        Map<String, Object> data = new HashMap<>();
        data.put("gameId", userInfo.gameId);
        data.put("server", server);
        data.put("roleId", roleId);
        data.put("rolename", roleName);
        data.put("level", level);
        data.put("vip", vip);
        data.put("isLogin", isLogin);
        data.put("model", userInfo.model);
        data.put("gameVersion", userInfo.gameVersion);
        data.put("channel", 1);

        // The same map object is stored before the request is sent.
        UserManager.getInstance().extras = data;

        HttpClient.request("https://www.sdk-server.example/api/role", "POST", data, new RoleUpdateCallback(this));
    }

}
