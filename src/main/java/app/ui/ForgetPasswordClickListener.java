/*
 * Opens the password recovery page on top of the login form when its link is clicked, building the
 * recovery address from the saved user info's game id.
 */
package app.ui;

import android.view.View;

import app.user.UserManager;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserInfoModel;

public class ForgetPasswordClickListener implements View.OnClickListener {
    public final LoginView owner;

    public ForgetPasswordClickListener(LoginView loginView) {
        this.owner = loginView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
        // Without user info getUserInfo has reported -20 and there is no game to recover for.
        if (userInfo == null) {
            return;
        }
        LoginView loginView = this.owner;
        // The recovery view is added as a child of the login view itself and titled with the
        // forgot-password string; for example, game id 12 ends the address with "?gameId=12".
        loginView.addView(new ForgetPasswordView(LoginView.getForgetContext(loginView), LoginView.getStringContext(this.owner).getString(R.string.foget_password), "https://www.sdk-portal.example/portal/usercenter/findpassword.html?gameId=" + userInfo.gameId));
    }
}
