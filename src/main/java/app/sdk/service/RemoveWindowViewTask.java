/*
 * Runnable, run through ViewManager.removeView, that detaches a view previously added as a window
 * through the activity's WindowManager.
 */
package app.sdk.service;

import android.app.Activity;
import android.view.View;

public class RemoveWindowViewTask implements Runnable
{
    public final View view;
    public final Activity activity;

    public RemoveWindowViewTask(ViewManager manager, View view, Activity activity)
    {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run()
    {

        try
        {
            // A null view is skipped; a null activity throws inside the try block and ends like a
            // failed removeView.
            if (view != null && activity.getWindowManager() != null)
            {
                activity.getWindowManager().removeView(view);
            }
        }
        catch (Exception e)
        {
        }

    }
}
