/*
 * Close button of the payment-choice view: it closes the page for that view's context, and the
 * cast needs that context to be an Activity.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.sdk.service.ViewManager;

public class KfCloseClickListener implements View.OnClickListener {

    public final app.ui.KfView kfView;

    @Override
    public void onClick(View v) {
        ViewManager.getInstance().closePage((Activity) app.ui.KfView.getCloseContext(this.kfView));
    }

    public KfCloseClickListener(app.ui.KfView kfView) {
        super();
        this.kfView = kfView;
    }
}
