/*
 * Handles the login server response. A network failure or a rejected login reopens the login page
 * and reports the failure with -2 or -3. On success the page closes and the user data is stored
 * before the success callback. Any purchases the billing client still holds are then sent for
 * server verification again.
 */
package app.sdk.service;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.net.ResponseCallback;
import sdk.billing.BillingManager;
import app.billing.BillingClientWrapper;
import app.user.UserManager;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallback implements ResponseCallback {
    public final Activity activity;
    public final String account;
    public final String password;

    public LoginCallback(LoginManager loginService, Activity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResponse(JSONObject object) throws JSONException {
        // Loading is hidden before any branch, so every outcome clears it.
        ViewManager.getInstance().hideLoading(activity);

        if (object == null) {
            ViewManager.getInstance().openPage(activity, ViewManager.ViewType.LOGIN_VIEW, null);

            ToastUtils.showToast(activity, activity.getString(R.string.network_fail));

            CallbackDispatcher.getInstance().onLoginFail(-2, "网络链接失败");
            return;
        }
        int code = object.getInt("code");
        if (code == 0) {

            // onLoginResponse runs before onLoginSuccess, whose event bundle reads user info from
            // UserManager.
            ViewManager.getInstance().closePage(activity);

            UserManager.getInstance().onLoginResponse(object, account, password);

            // A missing uid throws after the page has closed and the user data is stored, so no
            // success callback fires.
            int uid = object.getInt("uid");

            CallbackDispatcher.getInstance().onLoginSuccess(uid);

            //有未处理的购买记录则重新提交验证
            BillingManager billingManager = BillingManager.getInstance();
            BillingClientWrapper billingClient = billingManager.billingClient;
            if (billingClient == null) {
                CallbackDispatcher.getInstance().onSdkFail(-20, "请先调用 initPayments 初始化内购");
            } else {
                // Each purchase still reported by the billing client is resubmitted with progress
                // shown; GooglePurchaseCallback consumes it once the server accepts it.
                List<Purchase> purchases = billingClient.queryPurchases(activity);
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        // Uses the SDK's activity rather than this callback's activity.
                        PaymentManager.sharedInstance().verifyGooglePurchase(SytavelSDK.getInstance().getActivity(), purchase.getSku(), purchase.getPurchaseToken(), true);
                    }
                }
            }
            ToastUtils.showToast(activity, object.getString("msg"));
        } else {
            ViewManager.getInstance().openPage(activity, ViewManager.ViewType.LOGIN_VIEW, null);

            ToastUtils.showToast(activity, object.getString("msg"));
            // -3 is a server rejection, as opposed to -2 for no response.
            CallbackDispatcher.getInstance().onLoginFail(-3, object.getString("msg"));
        }
    }


}
