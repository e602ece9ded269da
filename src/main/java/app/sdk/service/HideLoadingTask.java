/*
 * Runnable that detaches the loading view and clears ViewManager.loadingView, so the next
 * ShowLoadingTask inflates a fresh one; without a loading view it does nothing.
 */
package app.sdk.service;

import android.app.Activity;

public class HideLoadingTask implements Runnable
{

    public final ViewManager manager;
    public final Activity activity;

    public HideLoadingTask(ViewManager manager, Activity activity)
    {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {

        if (manager.loadingView != null)
        {
            manager.removeView(activity, manager.loadingView);
            manager.loadingView = null;
        }

    }
}
