package app.ui;

import android.view.View;

import app.user.UserManager;

import com.sytavel.sdk.R;

public class ForgetPasswordClickListener implements View.OnClickListener {
    public final LoginView owner;

    public ForgetPasswordClickListener(LoginView loginView) {
        this.owner = loginView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i = UserManager.getInstance().getUserInfo().gameId;
        LoginView loginView = this.owner;
        loginView.addView(new ForgetPasswordView(LoginView.getForgetContext(loginView), LoginView.getStringContext(this.owner).getString(R.string.foget_password), "http://www.sdk-portal.example/portal/usercenter/findpassword.html?gameId=" + i));
    }
}
