/*
 * Full-screen FrameLayout base for SDK pages that ViewManager handles through ViewListener. It
 * keeps its context, its page type and an optional parameter map.
 */
package app.sdk.ui;

import app.sdk.service.ViewManager;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

public class OverlayView extends FrameLayout implements ViewManager.ViewListener {

    public ViewManager.ViewType viewType;

    public Map<String, Object> params;

    public Context context;

    public OverlayView(Context context) {
        super(context);
        this.context = context;
    }

    public OverlayView(Context context, Map<String, Object> params) {
        super(context);
        // Keeps the caller's map itself rather than a copy.
        this.params = params;
        this.context = context;
    }


    public void reset() {

    }

    public void sendEvent(String event, Map<String, Object> params) {

    }
}
