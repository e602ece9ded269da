/*
 * Runnable, run through ViewManager.closePage, that resets the open overlay page, detaches its
 * window and clears ViewManager.state so another page can be opened.
 */
package app.sdk.service;

import android.app.Activity;

public class ClosePageTask implements Runnable
{
    public final ViewManager manager;
    public final Activity activity;

    public ClosePageTask(ViewManager manager, Activity activity)
    {
        this.manager = manager;
        this.activity = activity;
    }
    @Override
    public void run() {
        if (manager.state != null)
        {
            manager.state.reset();
            manager.removeView(activity, manager.state);
            // Clearing state is what lets ShowViewTask open a page of the same type again.
            manager.state = null;
        }
    }
}
