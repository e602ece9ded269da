/*
 * Close button of the web payment page; it runs the same KfWebView.onClose path as a close or
 * backGame prompt from the page.
 */
package app.ui;

import android.view.View;

public class KfWebCloseClickListener implements View.OnClickListener {

    public final KfWebView kfWebView;

    @Override
    public void onClick(View v) {
        KfWebView.onClose(this.kfWebView);
    }


    public KfWebCloseClickListener(app.ui.KfWebView kfWebView) {
        super();
        this.kfWebView = kfWebView;
    }
}
