/*
 * Register button of the login overlay. A click asks the view manager to open the registration
 * page in the login view's activity, with no extra parameters.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.sdk.service.ViewManager;

public class RegisterClickListener implements View.OnClickListener {
    public final LoginView owner;

    public RegisterClickListener(LoginView loginView) {
        this.owner = loginView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ViewManager.getInstance().openPage((Activity) LoginView.getRegisterContext(this.owner), ViewManager.ViewType.REGISTER_VIEW, null);
    }
}
