/*
 * Drives payments. requestPayMode asks the server for a route; PayModeCallback may call
 * submitPayment, and PayCallback then starts the Google Play purchase. verifyGooglePurchase sends
 * a purchase token for server checking, and GooglePurchaseCallback queues it in pendingOrders on
 * network failure. retryPendingOrder resends queued orders on timers with growing delays, and
 * queryOrder checks an order's status. pendingOrders and retryCount are shared with
 * GooglePurchaseCallback, which writes both.
 */
package app.sdk.service;

import android.app.Activity;

import app.sdk.util.HttpClient;
import app.sdk.ui.Listeners;
import app.user.UserManager;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.HZNetUtils;
import com.sytavel.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 支付管理类
 */
public class PaymentManager extends Listeners {
    /**
     * Created on first sharedInstance call and reused after that.
     */
    public static PaymentManager paymentInstance;

    //订单等待队列,失败则缓存
    public ArrayList<Map<String, Object>> pendingOrders = new ArrayList<>();

    /**
     * Retries scheduled since the last response arrived; GooglePurchaseCallback sets it back to 0.
     */
    public int retryCount = 0;

    public static PaymentManager sharedInstance() {
        if (paymentInstance == null) {
            synchronized (PaymentManager.class) {
                if (paymentInstance == null) {
                    paymentInstance = new PaymentManager();
                }
            }
        }
        return paymentInstance;
    }


    /**
     * Takes one order from the head and schedules its verification after retryCount×30s: 30s, then
     * 60s, then 90s. The order returns to the queue only if that attempt also gets no response.
     * The cap is 8 times the current queue size; with one order, retries stop after the eighth,
     * which waits 240s.
     */
    public final void retryPendingOrder() {
        LogUtils.i("验证订单失败:" + retryCount);
        if (pendingOrders.isEmpty()) {
            return;
        }

        if (retryCount >= pendingOrders.size() * 8) {
            return;
        }

        retryCount++;

        //延迟 retryCount * 30s 后重新验证
        Map<String, Object> params = pendingOrders.remove(0);

        // Each retry gets its own Timer, and PurchaseRetryTask cancels it once it runs so the
        // timer thread ends.
        Timer timer = new Timer();
        timer.schedule(new PurchaseRetryTask(this, timer, params), retryCount * 30 * 1000);
    }


    /**
     * 请求支付方式,然后选择支付方式
     *
     * @param amount    支付金额
     */
    public void requestPayMode(Activity activity, long roleId, String server, String roleName, int level, int amount, String outOrderNo, String productId) {
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();

        // Hidden again by PayModeCallback on every branch.
        ViewManager.getInstance().showLoading(activity);

        // Only these four values are sent; role, amount and order number wait in the callback for
        // later use.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", userInfo.gameId);
        params.put("level", level);
        params.put("ssid", HZNetUtils.getWifiSSID(SytavelSDK.getInstance().getActivity()));
        params.put("channel", 1);

        HttpClient.request("https://www.sdk-server.example/api/mode", "POST", params,
                new PayModeCallback(this, activity, userInfo, server, roleId, roleName, outOrderNo, amount, productId, level));
    }

    /**
     * 前端只能获取到 google内购订单token,是否已经到帐不清楚,必须由服务器端验证
     * 服务器端验证后返回给前端,由前端消耗订单
     */
    public void verifyGooglePurchase(Activity activity, String productId, String token, Boolean showProgress) {
        LogUtils.i("验证订单" + productId + ":" + token);

        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();

        // showProgress is true for purchases resubmitted after login and false for timer retries.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", userInfo.gameId);
        params.put("token", token);
        params.put("productId", productId);

        // Token and productId go to the callback so a failed request can be queued again.
        HttpClient.request("https://www.sdk-server.example/api/google", "POST", params,
                new GooglePurchaseCallback(this, showProgress, activity, token, productId));
    }

    public void submitPayment(Activity activity, Map<String, Object> params) {
        // Edits the caller's map in place: discount is dropped and mode is overwritten with
        // "android". The same map then goes to PayCallback, which reads productId from it.
        if (params.containsKey("discount")) {
            params.remove("discount");
        }

        ViewManager.getInstance().showLoading(activity);
        params.put("mode", "android");
        params.put("channel", 1);

        HttpClient.request("https://www.sdk-server.example/api/pay", "POST", params, new PayCallback(this, activity, params));
    }

    public void queryOrder(String productId, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        // The order number goes in the path and the body is empty; no loading is shown, and
        // OrderStatusCallback reports against productId.
        HttpClient.request("https://www.sdk-server.example/api/order/" + orderNo, "GET", params, new OrderStatusCallback(this, productId));
    }

}
