/*
 * Registration overlay: it pre-fills a generated username and password, checks usernames, and logs
 * in with the entered credentials either at once or one second later through a Handler. When the
 * storage permission result arrives via sendEvent, it first saves an image of this view and then
 * does the delayed login; reset cancels a login that is still pending. Listener classes reach it
 * through static helpers, each of which returns the inherited context or a field, or forwards to
 * an instance method.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.sdk.service.LoginManager;
import app.sdk.ui.OverlayView;
import app.sdk.util.HttpClient;
import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterView extends OverlayView {

    public Button registerButton;
    public Button changeButton;
    public TextView privacyText;
    public EditText usernameField;
    public EditText passwordField;
    public CheckBox privacyCheckBox;
    /**
     * A new handler is created on each delayed submit; reset uses it to drop the pending login.
     */
    public Handler handler;

    /**
     * Shows one toast and returns false on the first rule that fails: fewer than 6 characters,
     * more than 20, or any listed ASCII or full-width punctuation, space, newline, carriage return
     * or tab. Example: "abc" fails on length, "player_01" fails on the underscore, and "player01"
     * passes.
     */
    public final boolean validateUsername(String username) {
        if(username.length() < 6) {
            ToastUtils.showToast(this.context, this.context.getString(R.string.username_check_tip1));
            return false;
        } else if(username.length() > 20) {
            ToastUtils.showToast(this.context, this.context.getString(R.string.username_check_tip2));
            return false;
        } else {
            String regex = "[ _`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
            Matcher matcher = Pattern.compile(regex).matcher(username);
            if(matcher.find()) {
                ToastUtils.showToast(this.context, this.context.getString(R.string.username_check_tip3));
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void reset() {
        if(this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void sendEvent(String action, Map<String, Object> data) {
        // Other actions are ignored. data must hold "permissions" as String[] and "grantResults"
        // as int[], and only the first grant result is checked.
        if(action.equals("onRequestPermissionsResult")) {
            String[] permissions = (String[]) data.get("permissions");
            int[] grantResults = (int[]) data.get("grantResults");
            // When permission is granted, the first WRITE_EXTERNAL_STORAGE entry triggers the save
            // and then the delayed login, and the loop returns; if no such entry is listed,
            // neither runs. When results are denied, null or empty, a toast is shown and the
            // delayed login still runs, with no image.
            if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for(String permission : permissions) {
                    // Storage granted: save the credentials image, then log in
                    if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        this.saveScreenshot();
                        this.submitRegistration(true);
                        return;
                    }
                }
            } else {
                ToastUtils.showToast(this.context, "权限被禁用,保存账号密码失败");
                this.submitRegistration(true);
            }
        }
    }

    public RegisterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_register, this, true);
        this.registerButton = this.findViewById(R.id.btn_register);
        this.changeButton = this.findViewById(R.id.btn_change);
        this.privacyText = this.findViewById(R.id.btn_private);
        this.usernameField = this.findViewById(R.id.text_username);
        this.passwordField = this.findViewById(R.id.text_password);
        this.privacyCheckBox = this.findViewById(R.id.private_checkBox);
        // Pre-fill a generated username (random prefix + current Unix seconds + random suffix) and password
        String timeText = String.valueOf((new Date()).getTime());
        int timeLength = timeText.length();
        int seconds = 0;
        // The time in milliseconds loses its last three digits to become seconds, so "123456789"
        // gives 123456; a text of three digits or fewer leaves 0.
        if(timeLength > 3) {
            seconds = Integer.parseInt(timeText.substring(0, timeLength - 3));
        }

        String generatedUsername = String.format("%s%d%s", HttpClient.randomString(1), seconds, HttpClient.randomString(1));
        String generatedPassword = HttpClient.randomString(10);
        this.usernameField.setText(generatedUsername);
        this.passwordField.setText(generatedPassword);
        this.registerButton.setOnClickListener(new RegisterSubmitListener(this));
        this.changeButton.setOnClickListener(new LoginSwitchClickListener(this));
        this.privacyText.setOnClickListener(new PrivacyClickListener(this));
    }

    public static EditText getUsernameField(app.ui.RegisterView view) {
        EditText field = view.usernameField;
        return field;
    }

    public static boolean validateUsernameFor(app.ui.RegisterView view, String text) {
        boolean valid = view.validateUsername(text);
        return valid;
    }

    public static EditText getPasswordField(app.ui.RegisterView view) {
        EditText field = view.passwordField;
        return field;
    }

    public static Context getLoginActivity(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getPrivacyHostContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static CheckBox getPrivacyCheckBox(app.ui.RegisterView view) {
        CheckBox checkBox = view.privacyCheckBox;
        return checkBox;
    }

    public static Context getAgreeToastContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getAgreeResourceContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getRegisterActivityContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getRegisterActivity(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getEmptyFieldToastContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getEmptyFieldResourceContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static void submitRegistrationFor(app.ui.RegisterView view, boolean delayed) {
        view.submitRegistration(delayed);
    }

    public static Context getDefaultContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getLocaleContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getFallbackLocaleContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getPrivacyResourceContext(app.ui.RegisterView view) {
        Context ctx = view.context;
        return ctx;
    }

    /**
     * The username is trimmed, but the password is used as typed. With delayed set, a Handler on
     * the calling thread's Looper posts a RegisterRunnable after 1000 ms that holds the values
     * read now, so edits made during that second are not sent. Each delayed call replaces the
     * handler, so reset only cancels posts made through the latest one.
     */
    public final void submitRegistration(boolean delayed) {
        String username = this.usernameField.getText().toString().trim();
        String password = this.passwordField.getText().toString();
        Activity activity = (Activity) this.context;
        if(delayed) {
            this.handler = new Handler();
            this.handler.postDelayed(new RegisterRunnable(this, activity, username, password), 1000L);
        } else {
            LoginManager.getInstance().login(activity, username, password);
        }
    }

    public static void saveScreenshotFor(app.ui.RegisterView view) {
        view.saveScreenshot();
    }

    /**
     * Draws this view into a bitmap through HttpClient.captureView and saves it, casting the
     * context to Activity. A null bitmap is not saved and any exception is dropped, so sendEvent
     * goes on to the login either way.
     */
    public final void saveScreenshot() {
        try {
            Bitmap bitmap = HttpClient.captureView(this);
            if(bitmap != null) {
                HttpClient.saveImage((Activity) this.context, bitmap);
            }
        } catch (Exception e) {
        }
    }

}
