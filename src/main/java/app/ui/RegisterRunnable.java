/*
 * Deferred login step for registration. It holds the activity and the credentials that were read
 * when it was posted, and run passes them to LoginManager.login; the RegisterView argument is not
 * kept.
 */
package app.ui;

import android.app.Activity;

import app.sdk.service.LoginManager;

public class RegisterRunnable implements Runnable {

    public final Activity activity;
    public final String username;
    public final String password;

    @Override
    public void run() {
        LoginManager.getInstance().login(this.activity, this.username, this.password);
    }

    public RegisterRunnable(app.ui.RegisterView registerView, Activity activity, String username, String password) {
        super();
        this.activity = activity;
        this.username = username;
        this.password = password;
    }
}
