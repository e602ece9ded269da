/*
 * Handles the Google Pay button of the payment-choice view. It reads the order amount from the
 * view's params, then either rejects it with a toast or closes the page and passes the same params
 * to the payment manager.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.sdk.service.PaymentManager;
import app.sdk.service.ViewManager;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.Map;

public class GooglePayClickListener implements View.OnClickListener {

    public final app.ui.KfView kfView;

    @Override
    public void onClick(View v) {
        Map params = KfView.getGooglePayParams(this.kfView);
        int amount = Integer.parseInt(params.get("amount").toString());
        // Integer amounts above 2500 stop here: 3000 shows the toast and leaves the page open,
        // while 2500 goes on. A non-integer amount makes parseInt throw NumberFormatException out
        // of onClick.
        if(amount > 2500) {
            ToastUtils.showToast(KfView.getGooglePayToastContext(this.kfView),
                    "Google Pay暂不支持此金额充值");
        } else {
            ViewManager.getInstance().closePage((Activity) app.ui.KfView.getGooglePayContext(this.kfView));
            PaymentManager.sharedInstance().submitPayment((Activity) app.ui.KfView.getGooglePayPurchaseContext(this.kfView),
                    KfView.getGooglePayPurchaseParams(this.kfView));
        }
    }

    public GooglePayClickListener(app.ui.KfView kfView) {
        super();
        this.kfView = kfView;
    }
}
