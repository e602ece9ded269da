/*
 * Checks the app right after launch: the launcher is MainActivity, the game URL with its version
 * query loads into a page that stays invisible behind the showing loading dialog, and the
 * JSToAndroid object is registered.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsTheHiddenGamePageUnderTheLoadingHud() {
        // setup has already run, but nothing has called showWebview yet.
        assertTrue(activity instanceof MainActivity);
        assertEquals("https://games.example/game/index.php?ver=1.0.2", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(page);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
    }
}
