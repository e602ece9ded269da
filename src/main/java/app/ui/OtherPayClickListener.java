/*
 * Switches from the payment-choice view to the web payment page. It closes the current page, then
 * builds a KfWebView from the same context and params, so the page gets the same order data, and
 * adds it to that Activity.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.sdk.service.ViewManager;

public class OtherPayClickListener implements View.OnClickListener {

    public final app.ui.KfView kfView;

    @Override
    public void onClick(View v) {
        ViewManager.getInstance().closePage((Activity) app.ui.KfView.getDismissContext(this.kfView));
        KfWebView kfWebView = new KfWebView(KfView.getKfContext(this.kfView), KfView.getKfParams(this.kfView));
        ViewManager.getInstance().addView((Activity) app.ui.KfView.getKfShowContext(this.kfView), kfWebView, true);
    }

    public OtherPayClickListener(app.ui.KfView kfView) {
        super();
        this.kfView = kfView;
    }
}
