/*
 * Floating-button click handler that opens the user center through the SDK singleton.
 */
package app.sdk.service;

import app.floatball.drag.FloatBallView;

import com.sytavel.sdk.SytavelSDK;

public class UserCenterCallback implements FloatBallView.Callback
{

    public UserCenterCallback(ShowFloatingButtonTask task)
    {
    }

    @Override
    public void onClick() {
        SytavelSDK.getInstance().openUserCenter();
    }
}
