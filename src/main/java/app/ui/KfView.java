/*
 * Payment-choice overlay with three buttons: one switches to the web payment page, one starts
 * Google Pay and one closes the page. Each button gets a listener that holds this view. The
 * listeners read the inherited context and params back through the static accessors below, and
 * every accessor returns either that one context or that one params map. Callers cast the context
 * to Activity, so the view must be built with an Activity.
 */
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
        // The layout is attached to this view, so the findViewById calls must come after the
        // inflate; before it they return null and setOnClickListener would throw.
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_kf, this, true);
        this.otherButton = this.findViewById(R.id.btn_other);
        this.googlePayButton = this.findViewById(R.id.btn_google);
        this.closeButton = this.findViewById(R.id.btn_close);
        this.otherButton.setOnClickListener(new OtherPayClickListener(this));
        this.googlePayButton.setOnClickListener(new GooglePayClickListener(this));
        this.closeButton.setOnClickListener(new KfCloseClickListener(this));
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
