/*
 * Manual login overlay. The constructor inflates the layout, finds the buttons and fields, fills
 * in the name and password from the saved account when both exist, and attaches one listener per
 * control. The listener classes handle login, registration, password recovery and password
 * visibility. They reach back into this view through the static getters for its fields and
 * context.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.UserManager;
import app.sdk.ui.OverlayView;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserInfoModel;

public class LoginView extends OverlayView {
    /**
     * Bound to btn_change but wired to LoginClickListener, so pressing it submits the form.
     */
    public Button changeButton;
    public TextView forgetPasswordText;
    public EditText passwordInput;
    public ImageView passwordToggle;
    public Button registerButton;
    public EditText usernameInput;

    /**
     * Field getters used by the login and toggle listeners to read what the user typed.
     */
    public static EditText getPasswordInput(LoginView loginView) {
        return loginView.passwordInput;
    }

    public static EditText getUsernameInput(LoginView loginView) {
        return loginView.usernameInput;
    }

    /**
     * All six context getters return the same context; each listener calls the one named for its
     * purpose.
     */
    public static Context getToastContext(LoginView loginView) {
        return loginView.context;
    }

    public static Context getResourceContext(LoginView loginView) {
        return loginView.context;
    }

    public static Context getLoginContext(LoginView loginView) {
        return loginView.context;
    }

    public static Context getForgetContext(LoginView loginView) {
        return loginView.context;
    }

    public static Context getStringContext(LoginView loginView) {
        return loginView.context;
    }

    public static Context getRegisterContext(LoginView loginView) {
        return loginView.context;
    }

    public LoginView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_login, this, true);
        this.changeButton = findViewById(R.id.btn_change);
        this.registerButton = findViewById(R.id.btn_register);
        this.usernameInput = findViewById(R.id.text_username);
        this.passwordInput = findViewById(R.id.text_password);
        this.forgetPasswordText = findViewById(R.id.btn_forget_password);
        this.passwordToggle = findViewById(R.id.showPassword);
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
        // The fields are filled only with a complete saved pair; a saved name without a password
        // leaves both fields empty.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userName) && !TextUtils.isEmpty(userInfo.passWord)) {
            this.usernameInput.setText(userInfo.userName);
            this.passwordInput.setText(userInfo.passWord);
        }
        // Listeners are attached last, after every view they read has been found.
        this.changeButton.setOnClickListener(new LoginClickListener(this));
        this.registerButton.setOnClickListener(new RegisterClickListener(this));
        this.forgetPasswordText.setOnClickListener(new ForgetPasswordClickListener(this));
        this.passwordToggle.setOnClickListener(new PasswordToggleListener(this));
    }
}
