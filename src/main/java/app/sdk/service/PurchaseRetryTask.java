/*
 * One-shot timer task that resends one queued order for verification, with no progress UI.
 */
package app.sdk.service;

import com.sytavel.sdk.SytavelSDK;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 重新提交缓存的订单进行验证
 */
public class PurchaseRetryTask extends TimerTask {
    /**
     * Built by GooglePurchaseCallback with "token" and "productId" entries.
     */
    public final Map params;
    public final Timer timer;

    public PurchaseRetryTask(PaymentManager manager, Timer timer, Map params) {
        super();
        this.timer = timer;
        this.params = params;
    }

    @Override
    public void run() {
        // Cancels its own timer so the timer's thread ends after this single run.
        timer.cancel();

        // Goes through the singleton and the SDK activity, not the manager passed in.
        PaymentManager.sharedInstance().verifyGooglePurchase(SytavelSDK.getInstance().getActivity(),
                params.get("productId").toString(), params.get("token").toString(), false);
    }

}
