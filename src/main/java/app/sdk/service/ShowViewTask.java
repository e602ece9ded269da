/*
 * Runnable, run through ViewManager.openPage, that opens one overlay page of the requested
 * ViewType. If a page of the same type is open it logs and returns; if a different one is open it
 * closes that first. The switch builds the page, turns off the window animation for THREE_VIEW and
 * AUTO_LOGIN_VIEW, and reports an open event for every type except USER_CENTER_VIEW. The page is
 * then tagged with its type, kept in ViewManager.state and added as a window.
 */
package app.sdk.service;

import android.app.Activity;
import android.os.Bundle;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.service.ViewManager.ViewType;
import app.ui.AutoLoginView;
import app.ui.KfView;
import app.ui.LoginView;
import app.ui.RegisterView;
import app.ui.UserCenterView;

import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.LogUtils;

import java.util.Map;

public class ShowViewTask implements Runnable
{

    public final Map params;
    public final ViewType viewType;
    public final Activity activity;
    public final ViewManager manager;

    public ShowViewTask(ViewManager manager, ViewType viewType, Activity activity, Map params)
    {
        this.manager = manager;
        this.viewType = viewType;
        this.activity = activity;
        this.params = params;
    }
    @Override
    public void run() {
        // Pages open with the translucent window animation unless a case below turns it off.
        boolean animated = true;

        if (manager.state != null)
        {
            if (manager.state.viewType == viewType)
            {
                LogUtils.i("GameSdkLog-----不能打开相同界面");
                return;
            }
            else
            {
                // This task already runs on the UI thread, so runOnUiThread runs ClosePageTask at
                // once and state is null again before the new page is built.
                manager.closePage(activity);
            }
        }

        CallbackDispatcher dispatcher;
        Bundle bundle;
        SytavelSDKCallBack callBack;

        switch (viewType)
        {
            // Only this page and the user center page receive the params map.
            case THREE_VIEW:
                manager.state = new KfView(activity, params);
                animated = false;

                // Each event case gets a fresh bundle from the dispatcher and reports only when a
                // listener is registered.
                dispatcher = CallbackDispatcher.getInstance();
                bundle = dispatcher.newEventBundle();
                callBack = dispatcher.listener;
                if (callBack != null)
                {
                    callBack.onFirebaseEvent("hz_open_view_kf", bundle);
                }

                break;

            case LOGIN_VIEW:
                manager.state = new LoginView(activity);

                dispatcher = CallbackDispatcher.getInstance();
                bundle = dispatcher.newEventBundle();
                callBack = dispatcher.listener;
                if (callBack != null)
                {
                    callBack.onFirebaseEvent("hz_open_view_login", bundle);
                }

                break;

            case REGISTER_VIEW:
                manager.state = new RegisterView(activity);

                dispatcher = CallbackDispatcher.getInstance();
                bundle = dispatcher.newEventBundle();
                callBack = dispatcher.listener;
                if (callBack != null)
                {
                    callBack.onFirebaseEvent("hz_open_view_regis", bundle);
                }

                break;

            // The user center page opens without reporting an event.
            case USER_CENTER_VIEW:
                manager.state = new UserCenterView(activity, params);

                break;

            case AUTO_LOGIN_VIEW:
                manager.state = new AutoLoginView(activity);
                animated = false;

                dispatcher = CallbackDispatcher.getInstance();
                bundle = dispatcher.newEventBundle();
                callBack = dispatcher.listener;
                if (callBack != null)
                {
                    callBack.onFirebaseEvent("hz_open_view_autologin", bundle);
                }

                break;
        }

        if (manager.state != null)
        {
            // Tagging the page with its type is what the same-type check at the top compares
            // against on the next open.
            manager.state.viewType = viewType;
            manager.addView(activity, manager.state, animated);
        }

    }
}
