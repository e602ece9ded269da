/*
 * Closes the user center by passing every click to UserCenterView.closeOf with the view given at
 * construction.
 */
package app.ui;

import android.view.View;

public class UserCenterCloseListener implements View.OnClickListener {

    public final UserCenterView closeHandler;

    @Override
    public void onClick(View v) {
        UserCenterView.closeOf(this.closeHandler);
    }

    public UserCenterCloseListener(UserCenterView closeHandler) {
        super();
        this.closeHandler = closeHandler;
    }

}
