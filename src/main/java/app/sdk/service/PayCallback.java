/*
 * Handles the server's reply to a payment order. On code 0 it starts the Google Play purchase for
 * the productId in the submitted params; otherwise it hides loading and reports the failure.
 */
package app.sdk.service;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.net.ResponseCallback;
import sdk.billing.BillingManager;
import app.billing.BillingClientWrapper;

import android.app.Activity;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCallback implements ResponseCallback {

    public final Activity activity;
    /**
     * The same map PaymentManager sent to the server, including productId.
     */
    public final Map params;

    public PayCallback(PaymentManager manager, Activity activity, Map params) {
        super();
        this.activity = activity;
        this.params = params;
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
            object.getString("msg");
            BillingManager billingManager = BillingManager.getInstance();
            // Throws if the map holds no productId entry.
            String productId = params.get("productId").toString();
            BillingClientWrapper billingClient = billingManager.billingClient;
            if (billingClient == null) {
                ViewManager.getInstance().hideLoading(activity);
                CallbackDispatcher.getInstance().onSdkFail(-20, "请先调用 initPayments 初始化内购");
            } else {
                // This is the only path that leaves loading visible while the purchase flow opens;
                // every other branch hides it.
                billingClient.launchPurchase(activity, productId);
            }
        } else {
            ViewManager.getInstance().hideLoading(activity);
            ToastUtils.showToast(activity, object.getString("msg"));
            // -400 is a server rejection, apart from -2 for no response.
            CallbackDispatcher.getInstance().onPayFail(-400, object.getString("msg"));
        }
    }


}
