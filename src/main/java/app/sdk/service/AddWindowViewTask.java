/*
 * Runnable that attaches a view to the activity's WindowManager as its own window, covering the
 * whole screen. The window uses a transparent pixel format and full-screen flag, and a translucent
 * window animation when the animated flag is set. ViewManager.addView runs it on the UI thread,
 * and RemoveWindowViewTask later detaches the same view.
 */
package app.sdk.service;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class AddWindowViewTask implements Runnable
{
    public final View view;
    public final Activity activity;
    public final boolean animated;

    public AddWindowViewTask(ViewManager manager, View view, Activity activity, boolean animated)
    {
        this.view = view;
        this.activity = activity;
        this.animated = animated;
    }

    @Override
    public void run() {

        // A null view or activity skips the add entirely, so nothing is attached and no exception
        // is raised.
        if (view != null && activity != null)
        {
            try
            {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.format = PixelFormat.TRANSPARENT;
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

                // When not animated, windowAnimations keeps the default value of a new
                // LayoutParams.
                if (animated) params.windowAnimations = android.R.style.Animation_Translucent;

                activity.getWindowManager().addView(view, params);
            }
            catch (Exception e)
            {
            }

        }

    }
}
