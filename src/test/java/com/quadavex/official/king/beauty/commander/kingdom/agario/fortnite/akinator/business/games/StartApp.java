package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as Android starts it (see README): the launcher activity of the
 * manifest, with the SDK server stand-in running on this machine. Not part of the test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("SDK server stand-in: " + server.address());
        System.out.println("Started " + activity.getLocalClassName() + ", game page " + webView.getUrl()
                + (webView.getVisibility() == View.VISIBLE ? " shown" : " hidden until the game calls showWebview()")
                + ", loading HUD " + (ShadowDialog.getLatestDialog().isShowing() ? "showing" : "hidden"));
        assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
    }
}
