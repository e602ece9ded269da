package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.sdk.util.HttpClient;
import com.sytavel.sdk.R;

public class PrivacyClickListener implements View.OnClickListener {

    public final app.ui.RegisterView registerView;

    @Override
    public void onClick(View v) {
        String zh;
        String language;
        boolean tw;
        // Pick the privacy page language: simplified Chinese, traditional Chinese or English
        if(TextUtils.equals(HttpClient.getLanguage(app.ui.RegisterView.getLocaleContext(this.registerView)), "zh-CN")) {
            language = "zh";
        } else {
            zh = HttpClient.getLanguage(app.ui.RegisterView.getFallbackLocaleContext(this.registerView));
            tw = TextUtils.equals(zh, "zh-HK") || TextUtils.equals(zh, "zh-TW") || TextUtils.equals(zh, "zh-MO");
            if(tw) {
                language = "tw";
            } else {
                language = "en";
            }
        }

        app.ui.ForgetPasswordView forgetPasswordView = new app.ui.ForgetPasswordView(app.ui.RegisterView.getPrivacyHostContext(this.registerView),
                app.ui.RegisterView.getPrivacyResourceContext(this.registerView).getString(R.string.private_protocol), "https://www.portal-sdk.example/privacy/"
                + language + ".html");
        this.registerView.addView(forgetPasswordView);
    }

    public PrivacyClickListener(app.ui.RegisterView registerView) {
        super();
        this.registerView = registerView;
    }
}
