/*
 * Runnable that inflates the loading layout, adds it as a non-animated window through ViewManager
 * and starts its progress wheel spinning.
 */
package app.sdk.service;

import android.app.Activity;
import android.view.LayoutInflater;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ProgressWheel;

public class ShowLoadingTask implements Runnable
{
    public final ViewManager manager;
    public final Activity activity;

    public ShowLoadingTask(ViewManager manager, Activity activity)
    {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {

        // Only one loading view exists at a time; repeat calls do nothing until HideLoadingTask
        // clears the field.
        if (manager.loadingView != null)
        {
            return ;
        }

        manager.loadingView = LayoutInflater.from(activity).inflate(R.layout.handzonesdk_loading,null);
        // Already on the UI thread, so runOnUiThread inside addView attaches the window at once.
        manager.addView(activity, manager.loadingView, false);

        // The wheel is looked up in the inflated tree stored in loadingView.
        ProgressWheel progressWheel = manager.loadingView.findViewById(R.id.progressWheel);
        progressWheel.spin();

    }
}
