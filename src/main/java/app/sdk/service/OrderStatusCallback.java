/*
 * Handles an order status lookup. Status 2 or 3 counts as paid and fires QZF success with the
 * server amount, then payment success for the stored product. Other results produce nothing.
 */
package app.sdk.service;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusCallback implements ResponseCallback {

    public final String productId;

    public OrderStatusCallback(PaymentManager manager, String productId) {
        super();
        this.productId = productId;
    }

    @Override
    public void onResponse(JSONObject object) throws JSONException {
        // No response is ignored silently, with no failure callback.
        if (object == null) {
            return;
        }
        int code = object.getInt("code");
        if (code == 0) {
            int status = object.getInt("status");
            // Non-zero codes and any other status fall through with no callback.
            if (status == 2 || status == 3) {
                //支付成功
                int amount = object.getInt("amount");

                // The QZF event with its amount goes out before the payment success callback.
                CallbackDispatcher.getInstance().onQZFSuccess(amount);

                CallbackDispatcher.getInstance().onPaySuccess(productId);

            }
        }
    }


}
