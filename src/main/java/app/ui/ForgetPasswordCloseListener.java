/*
 * Closes the recovery overlay when its close button is clicked, by removing the view from its
 * parent when that parent is a ViewGroup.
 */
package app.ui;

import android.view.View;

public class ForgetPasswordCloseListener implements View.OnClickListener {
    public final ForgetPasswordView owner;

    public ForgetPasswordCloseListener(ForgetPasswordView forgetPasswordView) {
        this.owner = forgetPasswordView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ForgetPasswordView.remove(this.owner);
    }
}
