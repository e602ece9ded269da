/*
 * Runnable that creates the floating button on first use at posX and posY, with a click callback
 * that opens the user center, then shows it. Later runs reuse the existing button and ignore the
 * new position.
 */
package app.sdk.service;

import android.app.Activity;

import app.floatball.drag.FloatBallView;

public class ShowFloatingButtonTask implements Runnable
{
    public final ViewManager manager;
    public final Activity activity;
    public final int posX;
    public final int posY;

    public ShowFloatingButtonTask(ViewManager manager, Activity activity, int posX, int posY)
    {
        this.manager = manager;
        this.activity = activity;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public void run() {

        if (manager.floatingButton == null)
        {
            manager.floatingButton = new FloatBallView(activity, posX, posY, new UserCenterCallback(this));
        }

        // Hide and then show run every time, whether or not the button was already visible.
        manager.floatingButton.hide();
        manager.floatingButton.show();
    }
}
