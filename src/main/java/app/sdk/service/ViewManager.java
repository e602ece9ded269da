/*
 * Singleton that holds the SDK's on-screen state: the open overlay page, the loading view and the
 * floating button. Each public method wraps the work in a task and hands it to the activity's
 * runOnUiThread, so the tasks read and write these fields on the UI thread. Called from another
 * thread, the change happens later; called on the UI thread, it runs at once, which lets tasks
 * call these methods in sequence.
 */
package app.sdk.service;

import android.app.Activity;
import android.view.View;

import app.floatball.drag.FloatBallView;
import app.sdk.ui.OverlayView;

import java.util.Map;

/**
 * 负责界面管理
 *
 */
public class ViewManager
{
    /**
     * Non-null exactly while a loading view is in place; ShowLoadingTask sets it and
     * HideLoadingTask clears it.
     */
    public View loadingView = null;
    /**
     * Created on the first show and kept afterwards; hiding does not clear it.
     */
    public FloatBallView floatingButton = null;
    public static ViewManager instance;

    /**
     * Lazily creates the shared instance; later calls return the same object.
     */
    public static ViewManager getInstance()
    {
        if(instance == null)
        {
            synchronized (ViewManager.class)
            {
                if(instance == null)
                {
                    instance = new ViewManager();
                }
            }
        }

        return instance;
    }

    /**
     * The overlay page currently open, or null when none is; its viewType stops the same page from
     * being opened twice.
     */
    public OverlayView state = null;
    public interface ViewListener
    {

    }


    public enum ViewType
    {
        LOGIN_VIEW,
        AUTO_LOGIN_VIEW,
        REGISTER_VIEW,
        THREE_VIEW,
        USER_CENTER_VIEW
    }

    public void addView(Activity activity, View view, boolean animated)
    {
        activity.runOnUiThread(new AddWindowViewTask(this, view, activity, animated));

    }

    public void showLoading(Activity activity)
    {
        activity.runOnUiThread(new ShowLoadingTask(this, activity));

    }

    public void hideLoading(Activity activity)
    {
        activity.runOnUiThread(new HideLoadingTask(this, activity));
    }

    public void removeView(Activity activity, View view)
    {
        activity.runOnUiThread(new RemoveWindowViewTask(this, view, activity));
    }

    public void showFloatingButton(Activity activity, final int posX, final int posY)
    {
        activity.runOnUiThread(new ShowFloatingButtonTask(this, activity, posX, posY));
    }

    public void hideFloatingButton(Activity activity)
    {
        activity.runOnUiThread(new HideFloatingButtonTask(this));
    }

    /**
     * Opening a page of the type already shown is ignored; opening another type replaces the
     * current page.
     */
    public void openPage(final Activity activity, final ViewType viewType, final Map<String, Object> params)
    {
        activity.runOnUiThread(new ShowViewTask(this, viewType, activity, params));
    }

    public void closePage(final Activity activity)
    {
        activity.runOnUiThread(new ClosePageTask(this, activity));
    }

}
