/*
 * Handles the server's answer to a Google purchase verification. A null response puts the token
 * and product back on PaymentManager's pending queue and triggers a delayed retry. Code 0 consumes
 * the purchase and reports success to the listener, and any other code shows the server message
 * and reports a payment failure.
 */
package app.sdk.service;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.net.ResponseCallback;
import sdk.billing.BillingManager;
import app.billing.BillingClientWrapper;

import android.app.Activity;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePurchaseCallback implements ResponseCallback {
    public final PaymentManager manager;
    public final String productId;
    public final String token;
    public final Activity activity;
    /**
     * Controls both hiding the loading view and the network toast; the timer retry passes false,
     * so retries stay silent.
     */
    public final Boolean showProgress;

    public GooglePurchaseCallback(PaymentManager manager, Boolean showProgress, Activity activity, String token, String productId) {
        super();
        this.manager = manager;
        this.showProgress = showProgress;
        this.activity = activity;
        this.token = token;
        this.productId = productId;
    }

    @Override
    public void onResponse(JSONObject object) throws JSONException {
        if (showProgress) {
            ViewManager.getInstance().hideLoading(activity);
        }

        if (object == null) {
            if (showProgress) {
                ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
            }
            //失败则先缓存保存，成功则不理会
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            params.put("productId", productId);
            // Appended at the tail, while retryPendingOrder takes from the head, so several
            // failing orders are retried in turn.
            manager.pendingOrders.add(params);

            manager.retryPendingOrder();

            return;
        }

        // Any response, even a rejection, resets the counter, so the next network failure starts
        // again with a 30-second delay.
        manager.retryCount = 0;

        int code = object.getInt("code");
        if (code == 0) {
            object.getString("msg");

            // This local hides the field, so success reports the productId the server returns, not
            // the one sent.
            String productId = object.getString("productId");

            //APP内购成功,可以消耗订单
            BillingManager billingManager = BillingManager.getInstance();
            BillingClientWrapper billingClient = billingManager.billingClient;
            if (billingClient == null) {
                // With no billing client the purchase stays unconsumed, but success is still
                // reported below.
                CallbackDispatcher.getInstance().onSdkFail(-20, "请先调用 initPayments 初始化内购");
            } else {
                billingClient.consume(activity, token);
            }

            // Calls the listener directly instead of the dispatcher's onPaySuccess; that path
            // sends no event either.
            SytavelSDKCallBack listener = CallbackDispatcher.getInstance().listener;
            if (listener != null) {
                listener.onPaySuccess(productId);
            }

        } else {
            ToastUtils.showToast(activity, object.getString("msg"));
            // -401 marks a verification rejection, apart from the -400 used for order and pay-mode
            // rejections.
            CallbackDispatcher.getInstance().onPayFail(-401, object.getString("msg"));
        }
    }

}
