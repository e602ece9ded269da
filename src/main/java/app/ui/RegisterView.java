package app.ui;

import android.app.Activity;
import android.content.Context;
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
    public Handler handler;

    public final boolean validateUsername(String username) {
        if(username.length() < 6) {
            Context ctx = this.context;
            ToastUtils.showToast(ctx, ctx.getString(R.string.username_check_tip1));
            return false;
        } else if(username.length() > 20) {
            Context ctx = this.context;
            ToastUtils.showToast(ctx, ctx.getString(R.string.username_check_tip2));
            return false;
        } else {
            String regex = "[ _`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(username);
            if(matcher.find()) {
                Context ctx = this.context;
                ToastUtils.showToast(ctx, ctx.getString(R.string.username_check_tip3));
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void reset() {
        Handler currentHandler = this.handler;
        if(currentHandler != null) {
            currentHandler.removeCallbacksAndMessages((Object) null);
        }
    }

    @Override
    public void sendEvent(String action, Map<String, Object> data) {
        if(action.equals("onRequestPermissionsResult")) {
            String[] permissions = (String[]) data.get("permissions");
            int[] grantResults = (int[]) data.get("grantResults");
            if(grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                for(String permission : permissions) {
                    // Storage granted: save the credentials image, then log in
                    if(permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        this.saveScreenshot();
                        this.submitRegistration(true);
                        return;
                    }
                }
            } else {
                ToastUtils.showToast((Activity) this.context, "权限被禁用,保存账号密码失败");
                this.submitRegistration(true);
            }
        }
    }

    public RegisterView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.handzonesdk_register;
        inflater.inflate(layoutId, this, true);
        int registerId = R.id.btn_register;
        Button registerBtn = (Button) this.findViewById(registerId);
        this.registerButton = registerBtn;
        int changeId = R.id.btn_change;
        Button changeBtn = (Button) this.findViewById(changeId);
        this.changeButton = changeBtn;
        int privacyId = R.id.btn_private;
        TextView privacyView = (TextView) this.findViewById(privacyId);
        this.privacyText = privacyView;
        int usernameId = R.id.text_username;
        EditText usernameEdit = (EditText) this.findViewById(usernameId);
        this.usernameField = usernameEdit;
        int passwordId = R.id.text_password;
        EditText passwordEdit = (EditText) this.findViewById(passwordId);
        this.passwordField = passwordEdit;
        int checkBoxId = R.id.private_checkBox;
        CheckBox checkBox = (CheckBox) this.findViewById(checkBoxId);
        this.privacyCheckBox = checkBox;
        // Pre-fill a generated username (random prefix + current Unix seconds + random suffix) and password
        Object[] formatArgs = new Object[3];
        formatArgs[0] = HttpClient.randomString(1);
        String timeText = String.valueOf((new Date()).getTime());
        int timeLength = timeText.length();
        int seconds = 0;
        if(timeLength > 3) {
            seconds = Integer.valueOf(timeText.substring(0, timeLength - 3)).intValue();
        }

        formatArgs[1] = Integer.valueOf(seconds);
        formatArgs[2] = HttpClient.randomString(1);
        String generatedUsername = String.format("%s%d%s", formatArgs);
        String generatedPassword = HttpClient.randomString(10);
        EditText usernameInput = this.usernameField;
        usernameInput.setText(generatedUsername);
        this.passwordField.setText(generatedPassword);
        app.ui.RegisterSubmitListener registerListener = new app.ui.RegisterSubmitListener(this);
        this.registerButton.setOnClickListener(registerListener);
        app.ui.LoginSwitchClickListener switchListener = new app.ui.LoginSwitchClickListener(this);
        this.changeButton.setOnClickListener(switchListener);
        app.ui.PrivacyClickListener privacyListener = new app.ui.PrivacyClickListener(this);
        this.privacyText.setOnClickListener(privacyListener);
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

    public final void submitRegistration(boolean delayed) {
        EditText usernameInput = this.usernameField;
        String username = usernameInput.getText().toString().trim();
        String password = this.passwordField.getText().toString();
        Context ctx = this.context;
        Activity activity = (Activity) ctx;
        if(delayed) {
            Handler delayHandler = new Handler();
            this.handler = delayHandler;
            app.ui.RegisterRunnable loginTask = new app.ui.RegisterRunnable(this, activity, username, password);
            long delayMillis = 1000L;
            delayHandler.postDelayed(loginTask, delayMillis);
        } else {
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.login(activity, (String) username, (String) password);
        }
    }

    public static void saveScreenshotFor(app.ui.RegisterView view) {
        view.saveScreenshot();
    }

    public final void saveScreenshot() {
        try {
            Bitmap bitmap = HttpClient.captureView(this);
            if(bitmap != null) {
                Context ctx = this.context;
                Activity activity = (Activity) ctx;
                HttpClient.saveImage(activity, bitmap);
            }
        } catch (Exception e) {
            ;
        }
    }

}
