/*
 * Builds the auto-login overlay. The constructor inflates the layout, shows the saved user name,
 * wires the switch button to AutoLoginSwitchListener and schedules AutoLoginTask to sign in after
 * three seconds on its own handler. The three static context getters give those helpers this
 * overlay's context. reset clears everything pending on the handler, so a reset before the delay
 * ends stops the automatic login.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import app.user.UserManager;
import app.sdk.ui.OverlayView;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserInfoModel;

public class AutoLoginView extends OverlayView {
    public Button changeButton;
    /**
     * Created on the constructing thread's looper; it holds the delayed AutoLoginTask and is what
     * reset clears.
     */
    public Handler handler;
    public TextView usernameText;

    public static Context getDialogContext(AutoLoginView autoLoginView) {
        return autoLoginView.context;
    }

    public static Context getSwitchContext(AutoLoginView autoLoginView) {
        return autoLoginView.context;
    }

    public static Context getTaskContext(AutoLoginView autoLoginView) {
        return autoLoginView.context;
    }

    public AutoLoginView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_autologin, this, true);
        this.changeButton = findViewById(R.id.btn_change);
        this.usernameText = findViewById(R.id.text_username);
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
        // The name is shown only when both name and password are saved, which is the same check
        // AutoLoginTask makes before logging in.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userName) && !TextUtils.isEmpty(userInfo.passWord)) {
            this.usernameText.setText(userInfo.userName);
        }
        this.changeButton.setOnClickListener(new AutoLoginSwitchListener(this));
        // Log in with the saved account after a short delay unless the user switches accounts
        this.handler = new Handler();
        // 3000 ms gives the user three seconds to press switch before the saved account is used.
        this.handler.postDelayed(new AutoLoginTask(this), 3000L);
    }

    @Override // app.sdk.ui.OverlayView
    public void reset() {
        if (this.handler != null) {
            // A null token removes every callback and message on this handler, including a
            // still-pending AutoLoginTask.
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
