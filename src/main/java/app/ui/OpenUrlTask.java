package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a url outside the app, in the browser that the system picks.
 */
public class OpenUrlTask implements Runnable {
    public final String url;
    public final Activity activity;

    public OpenUrlTask(UserCenterView userCenterView, String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
    }
}
