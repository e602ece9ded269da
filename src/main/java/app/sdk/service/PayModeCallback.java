/*
 * Receives the server's choice of payment route and sends the order along it. It carries the role,
 * order and product data captured when requestPayMode was called. An "official" value of "2" opens
 * the third-party page, "1" opens a support web view, and any other value goes to Google Play
 * through submitPayment, for amounts up to 2500 only.
 */
package app.sdk.service;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.net.ResponseCallback;
import app.ui.KfWebView;

import android.app.Activity;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModeCallback implements ResponseCallback {

    public final Activity activity;
    public final String productId;
    public final String server;
    public final String roleName;
    public final long roleId;
    public final String outOrderNo;
    public final int amount;
    public final int level;
    public final HZUserInfoModel userInfo;
    /**
     * Used only to submit Google Play payments.
     */
    public final PaymentManager manager;


    public PayModeCallback(PaymentManager manager, Activity activity, HZUserInfoModel userInfo,  String server, long roleId, String roleName, String outOrderNo, int amount, String productId, int level) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.productId = productId;
        this.userInfo = userInfo;
        this.server = server;
        this.roleId = roleId;
        this.roleName = roleName;
        this.outOrderNo = outOrderNo;
        this.amount = amount;
        this.level = level;
    }

    @Override
    public void onResponse(JSONObject object) throws JSONException {
        if (object == null) {
            ViewManager.getInstance().hideLoading(activity);
            ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
            CallbackDispatcher.getInstance().onPayFail(-2, "网络链接失败");
            return;
        }
        int code = object.getInt("code");
        if (code == 0) {
            // Loading is hidden before routing; submitPayment shows it again for the Google route.
            ViewManager.getInstance().hideLoading(activity);

            // All three keys are read up front, so a missing discount throws even for the Google
            // route.
            String paycode = object.getString("official");
            String mode = object.getString("mode");
            String discount = object.getString("discount");

            // Base order data shared by every route; "rolename" is lower-case here, as in the role
            // report.
            Map<String, Object> extras = new HashMap<>();
            extras.put("gameId", userInfo.gameId);
            extras.put("server", server);
            extras.put("roleId", roleId);
            extras.put("rolename", roleName);
            extras.put("outOrderNo", outOrderNo);
            extras.put("amount", amount);
            extras.put("productId", productId);
            extras.put("level", level);

            // Only routes "2" and "1" add mode and discount; for Google, submitPayment drops
            // discount and sets mode itself.
            if (paycode.equals("2")) {
                //三方支付渠道

                extras.put("mode", mode);
                extras.put("discount", discount);

                ViewManager.getInstance().openPage(activity, ViewManager.ViewType.THREE_VIEW, extras);

            } else if (paycode.equals("1")) {
                //客服帮充
                extras.put("mode", mode);
                extras.put("discount", discount);

                KfWebView kfWebView = new KfWebView(activity, extras);
                ViewManager.getInstance().addView(activity, kfWebView, true);

            } else {
                //google play支付
                if (amount > 2500) {
                    // Amounts above 2500 stop here with only a toast and no pay-failure callback;
                    // 2500 passes and 2501 is blocked.
                    ToastUtils.showToast(activity, "Google Pay暂不支持此金额充值");
                    return;
                }

                // submitPayment changes extras in place before sending it.
                manager.submitPayment(activity, extras);
            }


        } else {
            ViewManager.getInstance().hideLoading(activity);
            ToastUtils.showToast(activity, object.getString("msg"));
            CallbackDispatcher.getInstance().onPayFail(-400, object.getString("msg"));
        }
    }
}
