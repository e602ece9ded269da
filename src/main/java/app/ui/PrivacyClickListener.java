/*
 * Opens the privacy policy from the register view as a ForgetPasswordView child. The child is
 * titled with the private_protocol string and points at a page chosen by the device language.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.sdk.util.HttpClient;
import com.sytavel.sdk.R;

public class PrivacyClickListener implements View.OnClickListener {

    public final app.ui.RegisterView registerView;

    @Override
    public void onClick(View v) {
        String language;
        // Pick the privacy page language: simplified Chinese, traditional Chinese or English
        if(TextUtils.equals(HttpClient.getLanguage(app.ui.RegisterView.getLocaleContext(this.registerView)), "zh-CN")) {
            language = "zh";
        } else {
            String locale = HttpClient.getLanguage(RegisterView.getFallbackLocaleContext(this.registerView));
            if(TextUtils.equals(locale, "zh-HK") || TextUtils.equals(locale, "zh-TW") || TextUtils.equals(locale, "zh-MO")) {
                language = "tw";
            } else {
                language = "en";
            }
        }

        app.ui.ForgetPasswordView forgetPasswordView = new app.ui.ForgetPasswordView(app.ui.RegisterView.getPrivacyHostContext(this.registerView),
                app.ui.RegisterView.getPrivacyResourceContext(this.registerView).getString(R.string.private_protocol), "https://www.portal-sdk.example/privacy/"
                + language + ".html");
        // The page is added as a child of the register view itself rather than opened through
        // ViewManager.
        this.registerView.addView(forgetPasswordView);
    }

    public PrivacyClickListener(app.ui.RegisterView registerView) {
        super();
        this.registerView = registerView;
    }
}
