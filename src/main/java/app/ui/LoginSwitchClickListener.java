/*
 * Switch button of the register view: it opens the login page on the register view's context, cast
 * to Activity, and passes null as that page's params.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.sdk.service.ViewManager;

public class LoginSwitchClickListener implements View.OnClickListener {

    public final app.ui.RegisterView registerView;

    @Override
    public void onClick(View v) {
        ViewManager.getInstance().openPage((Activity) RegisterView.getLoginActivity(this.registerView), ViewManager.ViewType.LOGIN_VIEW, null);
    }

    public LoginSwitchClickListener(app.ui.RegisterView registerView) {
        super();
        this.registerView = registerView;
    }
}
