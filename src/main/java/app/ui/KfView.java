package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;

import com.sytavel.sdk.R;

import java.util.Map;

import app.sdk.ui.OverlayView;

public class KfView extends OverlayView {

    public Button otherButton;
    public Button googlePayButton;
    public Button closeButton;

    public KfView(Context context, Map<String, Object> params) {
        super(context, params);
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.handzonesdk_kf;
        inflater.inflate(layoutId, this, true);
        int otherId = R.id.btn_other;
        Button otherBtn = (Button) this.findViewById(otherId);
        this.otherButton = otherBtn;
        int googleId = R.id.btn_google;
        Button googleBtn = (Button) this.findViewById(googleId);
        this.googlePayButton = googleBtn;
        int closeId = R.id.btn_close;
        Button closeBtn = (Button) this.findViewById(closeId);
        this.closeButton = closeBtn;
        app.ui.OtherPayClickListener otherListener = new app.ui.OtherPayClickListener(this);
        this.otherButton.setOnClickListener(otherListener);
        app.ui.GooglePayClickListener googlePayListener = new app.ui.GooglePayClickListener(this);
        this.googlePayButton.setOnClickListener(googlePayListener);
        app.ui.KfCloseClickListener closeListener = new app.ui.KfCloseClickListener(this);
        this.closeButton.setOnClickListener(closeListener);
    }

    public static Context getDismissContext(app.ui.KfView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getKfContext(app.ui.KfView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Map getKfParams(app.ui.KfView view) {
        Map params = view.params;
        return params;
    }

    public static Context getKfShowContext(app.ui.KfView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Map getGooglePayParams(app.ui.KfView view) {
        Map params = view.params;
        return params;
    }

    public static Context getGooglePayToastContext(app.ui.KfView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getGooglePayContext(app.ui.KfView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Context getGooglePayPurchaseContext(app.ui.KfView view) {
        Context ctx = view.context;
        return ctx;
    }

    public static Map getGooglePayPurchaseParams(app.ui.KfView view) {
        Map params = view.params;
        return params;
    }

    public static Context getCloseContext(app.ui.KfView view) {
        Context ctx = view.context;
        return ctx;
    }
}
