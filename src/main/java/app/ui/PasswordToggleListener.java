/*
 * Flips the login password field between shown and hidden on each click. It keeps the toggle's
 * selected state, its icon and the field's transformation method in step.
 */
package app.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.sytavel.sdk.R;

public class PasswordToggleListener implements View.OnClickListener {
    public final LoginView owner;

    public PasswordToggleListener(LoginView loginView) {
        this.owner = loginView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        LoginView loginView = this.owner;
        // The selected flag is the only record of the state: an unselected toggle means hidden, so
        // clicking it shows the text.
        boolean shown = !loginView.passwordToggle.isSelected();
        loginView.passwordToggle.setSelected(shown);
        EditText editText = loginView.passwordInput;
        if (shown) {
            loginView.passwordToggle.setImageResource(R.drawable.sytavel_sdk_password_on);
            // HideReturnsTransformationMethod displays the characters as typed, while
            // PasswordTransformationMethod in the other branch masks them.
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            loginView.passwordToggle.setImageResource(R.drawable.sytavel_sdk_password_off);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
