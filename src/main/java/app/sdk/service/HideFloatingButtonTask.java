/*
 * Runnable that hides ViewManager's floating button when one exists, keeping the object so
 * ShowFloatingButtonTask can show it again.
 */
package app.sdk.service;

import app.floatball.drag.FloatBall;

public class HideFloatingButtonTask implements Runnable
{
    public final ViewManager manager;

    public HideFloatingButtonTask(ViewManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run() {

        FloatBall floatBall = manager.floatingButton;
        if (floatBall != null)
        {
            floatBall.hide();
        }

    }
}
