/*
 * Handles the switch-account button on the auto-login overlay by asking the view manager to open
 * the login page.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.sdk.service.ViewManager;

public class AutoLoginSwitchListener implements View.OnClickListener {
    public final AutoLoginView owner;

    public AutoLoginSwitchListener(AutoLoginView autoLoginView) {
        this.owner = autoLoginView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The overlay's context is cast to an Activity, so a non-Activity context fails here with
        // ClassCastException.
        ViewManager.getInstance().openPage((Activity) AutoLoginView.getSwitchContext(this.owner), ViewManager.ViewType.LOGIN_VIEW, null);
    }
}
