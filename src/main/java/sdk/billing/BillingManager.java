/*
 * Singleton that keeps the product lists loaded by the billing client wrapper and reacts to its
 * callbacks through the inner BillingListener. Purchase updates go to PaymentManager for
 * verification. Loaded product details are stored by type and announced to the SDK listener.
 * Request errors and failures hide the loading view and report a payment failure with code -400
 * through CallbackDispatcher.
 */
package sdk.billing;

import app.billing.BillingCallback;
import app.billing.BillingClientWrapper;
import app.sdk.callback.CallbackDispatcher;
import app.sdk.service.PaymentManager;
import app.sdk.service.ViewManager;

import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.List;

public class BillingManager {
    /**
     * Lazily created by getInstance; later calls return the same object.
     */
    public static BillingManager instance;
    public BillingClientWrapper billingClient;

    public static BillingManager getInstance()
    {
        if(instance == null)
        {
            synchronized (BillingManager.class)
            {
                if(instance == null)
                {
                    instance = new BillingManager();
                }
            }
        }

        return instance;
    }

    /** 商品列表 */
    public List<SkuDetails> inAppSkus;
    /**
     * Replaced as a whole on each subscription load, like inAppSkus for one-time products.
     */
    public List<SkuDetails> subsSkus;
    public BillingListener listener;

    /**
     * Inner, not static, so it writes the lists of the BillingManager instance that created it.
     */
    public class BillingListener extends BillingCallback {

        @Override
        public void onSetupComplete(boolean billingSetupComplete) {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onProductResult(String s, boolean b) {
        }

        @Override
        public void onRequestDone(BillingClientWrapper.BillingAction requestAction, boolean isGoToNext) {

            // Only a failed purchase shows the error toast and hides the loading view; every
            // action still reports a payment failure below.
            if (requestAction == BillingClientWrapper.BillingAction.PURCHASE)
            {
                ToastUtils.showToast(SytavelSDK.getInstance().getActivity(),SytavelSDK.getInstance().getActivity().getString(R.string.pay_api_error));
                ViewManager.getInstance().hideLoading(SytavelSDK.getInstance().getActivity());
            }

            // The message ends with the action's name, for a purchase "发生错误:PURCHASE".
            CallbackDispatcher.getInstance().onPayFail(-400,"发生错误:" + requestAction.name());
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases, boolean b) {

            // Each purchase in the list is sent for verification separately, with its SKU and
            // purchase token.
            for (Purchase purchase : purchases) {

                PaymentManager.sharedInstance().verifyGooglePurchase(SytavelSDK.getInstance().getActivity(),purchase.getSku(),purchase.getPurchaseToken(),true);

            }
        }

        @Override
        public void onSkuDetailsLoaded(String skuType, List<SkuDetails> skuDetails,boolean b) {

            // Types other than in-app and subscription leave both lists untouched, but the
            // listener is still told the query succeeded.
            if (skuType.equals(SkuType.INAPP))
            {
                inAppSkus = skuDetails;
            }
            else if (skuType.equals(SkuType.SUBS))
            {
                subsSkus = skuDetails;
            }

            SytavelSDKCallBack listener = CallbackDispatcher.getInstance().listener;
            if(listener != null){
                listener.onInAppQuerySuccess(skuType);
            }
        }

        @Override
        public void onFailure(BillingClientWrapper.BillingAction action, int responseCode, boolean success) {

            // Unlike onRequestDone, every failure hides the loading view, whatever the action.
            ViewManager.getInstance().hideLoading(SytavelSDK.getInstance().getActivity());

            // The message carries both the action name and the response code, as "操作失败:<action>
            // responseCode = <code>".
            CallbackDispatcher.getInstance().onPayFail(-400,"操作失败:" + action.name() + " responseCode = " + responseCode);
        }
    }

}
