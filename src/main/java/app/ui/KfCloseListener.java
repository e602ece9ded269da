package app.ui;

import android.view.View;

public class KfCloseListener implements View.OnClickListener {

    public final UserCenterView closeHandler;

    @Override
    public void onClick(View v) {
        UserCenterView.switchToLoginOf(this.closeHandler);
    }

    public KfCloseListener(UserCenterView closeHandler) {
        super();
        this.closeHandler = closeHandler;
    }

}
