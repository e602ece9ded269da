/*
 * Drives the game page's JavaScript bridge and the SDK views it opens, then checks their visible
 * effects. The tests cover which of the game page and the loading layer shows, which requests the
 * WebViewClient answers from assets, and how the float ball drags, docks and opens the user
 * center. They also check the URL the user center loads, how its prompt messages reach the SDK,
 * the activity and the game, and what destroying the activity leaves. Tests that need a user call
 * logIn first, and idleFor advances looper time so animations and delayed posts run without real
 * waiting.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import app.floatball.drag.FloatBallView;
import app.sdk.callback.CallbackDispatcher;
import app.sdk.service.ViewManager;
import app.ui.UserCenterView;
import app.user.UserManager;

import com.sytavel.sdk.SytavelSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class BridgeTest extends AppTest {

    /**
     * Moves the main looper's clock forward by millis and runs each message due in that span, so
     * animations finish and delayed posts fire at once.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showAndReloadSwapTheGamePageAndTheLoadingLayer() {
        View loading = activity.findViewById(R.id.loading_frame);
        page.showWebview();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // Reloading returns to the loading state: the HUD dialog and the loading layer come back,
        // and the page stays hidden until it is shown again.
        page.reloadWebview();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy whose getUrl returns the parsed url and whose
     * other methods return null, then asks the page's WebViewClient to serve it; a null response
     * means the request goes to the network.
     */
    private WebResourceResponse intercept(String url) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldInterceptRequest(webView, request);
    }

    @Test
    public void localPrefixesAreAnsweredFromAssets() throws Exception {
        // Before initWebviewData no prefix is local, so even a path that later has an asset passes
        // through.
        assertNull(intercept("http://games.example/game/js/main.js"));
        // After this, paths under game/ are served from assets unless they fall under
        // game/remote/; the ?v=2 query does not stop the match, and a local path with no asset
        // file still gets null.
        page.initWebviewData(new String[]{"game/"}, new String[]{"game/remote/"});
        WebResourceResponse local = intercept("http://games.example/game/js/main.js?v=2");
        assertEquals("var local = 1;\n", new String(local.getData().readAllBytes(), StandardCharsets.UTF_8));
        assertNull(intercept("http://games.example/game/remote/js/main.js"));
        assertNull(intercept("http://games.example/other/main.js"));
        assertNull(intercept("http://games.example/game/js/missing.js"));
    }

    /**
     * Sends one MotionEvent at view coordinates x, y with down and event time both now, then
     * recycles it because obtain takes events from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void floatBallDragsSnapsSlidesOutAndOpensTheUserCenter() throws Exception {
        logIn();
        page.showFloatBall();
        FloatBallView ball = ViewManager.getInstance().floatingButton;
        View view = ball.view;
        assertTrue(windows().contains(view));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(0, params.y);

        // Moving from (10, 10) to (100, 210) shifts the ball 90 on x, the offset from the press
        // point, and tilts it while it is dragged.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 100, 210);
        assertEquals(90, ball.layoutParams.x);
        assertNotEquals(0f, view.getRotation());
        // Released short of the middle, the ball slides back to x 0 within 1.5 s of looper time
        // and stands upright again; a drag is not a tap, so no view opens.
        touch(view, MotionEvent.ACTION_UP, 100, 210);
        idleFor(1500);
        assertEquals(0, ball.layoutParams.x);
        assertEquals(0f, view.getRotation(), 0);
        assertNull(ViewManager.getInstance().state);

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // Released near maxX, it snaps to the right edge; after another 4 s it shifts out by half
        // its width, resting partly off the screen.
        touch(view, MotionEvent.ACTION_MOVE, ball.maxX - 20, 210);
        touch(view, MotionEvent.ACTION_UP, ball.maxX - 20, 210);
        idleFor(1500);
        assertEquals(ball.maxX, ball.layoutParams.x);
        assertEquals(0f, view.getTranslationX(), 0);
        idleFor(4000);
        assertEquals(view.getWidth() / 2f, view.getTranslationX(), 0);

        // A press pulls the resting ball back in, and a press and release at the same point counts
        // as a tap, which opens the user center.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(0f, view.getTranslationX(), 0);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(ViewManager.getInstance().state instanceof UserCenterView);

        // Hiding removes the window but keeps the ball object, and showing again adds that same
        // FloatBallView back.
        page.hideFloatBall();
        assertFalse(windows().contains(view));
        page.showFloatBall();
        assertSame(ball, ViewManager.getInstance().floatingButton);
        assertTrue(windows().contains(view));
    }

    /**
     * Opens through SytavelSDK, then reads the view ViewManager now holds as its current state;
     * the cast fails if anything else is current.
     */
    private UserCenterView openUserCenter() {
        SytavelSDK.getInstance().openUserCenter();
        return (UserCenterView) ViewManager.getInstance().state;
    }

    /**
     * Calls the user center's WebChromeClient as a page prompt would, with the key naming the
     * action and the value as its argument; the result's confirmation is ignored.
     */
    private static void prompt(UserCenterView center, String key, String value) {
        WebChromeClient client = shadowOf(center.webView).getWebChromeClient();
        client.onJsPrompt(center.webView, "", key, value, new JsPromptResult(result -> { }));
    }

    @Test
    public void userCenterOpensWithTheUserAndLastRole() throws Exception {
        logIn();
        String token = UserManager.getInstance().token;
        UserCenterView center = openUserCenter();
        // Before any role is reported, the role fields hold defaults: empty server and role name,
        // role id 0, vip 1 and level 1.
        assertEquals("https://www.sdk-portal.example/portal/usercenter/index.html?gameId=7&userName=player01&server=&roleId=0"
                + "&rolename=&vip=1&token=" + token + "&roleLevel=1&userId=100001&channel=1", shadowOf(center.webView).getLastLoadedUrl());
        center.closeButton.performClick();
        assertNull(ViewManager.getInstance().state);

        // These arguments appear as roleId 42, server "s 1", rolename hero, vip 3 and roleLevel 2;
        // the space in the server name is form-encoded as +.
        page.updateRoleInfoWith(42, "s 1", "hero", 3, 2, 1);
        center = openUserCenter();
        assertTrue(shadowOf(center.webView).getLastLoadedUrl().contains("&server=s+1&roleId=42&rolename=hero&vip=3&token="));
        assertTrue(shadowOf(center.webView).getLastLoadedUrl().contains("&roleLevel=2&userId=100001"));
    }

    @Test
    public void userCenterPromptsReachTheSdkAndTheGame() throws Exception {
        logIn();
        UserCenterView center = openUserCenter();
        // This updates both the in-memory user and the password saved in the sytavel_sdk
        // preferences.
        prompt(center, "changPassword", "newSecret1");
        assertEquals("newSecret1", UserManager.getInstance().userInfo.passWord);
        assertEquals("newSecret1", activity.getSharedPreferences("sytavel_sdk", 0).getString("sytavel_sdk_user_password", null));

        // The share task is handed on to the game, which logs it as onShareGame; a successful
        // share result then tells the user center page to run finishTask.
        prompt(center, "goShareTask", "{\"name\":\"n\",\"icon\":\"i\",\"text\":\"t\",\"url\":\"u\"}");
        assertTrue(logged("onShareGame"));
        SytavelSDK.getInstance().onShareResult(true);
        assertEquals("javascript:finishTask()", shadowOf(center.webView).getLastLoadedUrl());

        // openUrl and giftTaskRate each start an ACTION_VIEW activity for the URL they are given.
        prompt(center, "openUrl", "http://help.example/faq");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://help.example/faq", opened.getDataString());

        prompt(center, "giftTaskRate", "http://store.example/rate");
        assertEquals("http://store.example/rate", shadowOf(activity).getNextStartedActivity().getDataString());
        // Leaving for 50 ms and returning makes the user center page call giftRateTaskCheck with a
        // quoted number, which must be at least the 50 ms slept.
        controller.pause().userLeaving().stop();
        Thread.sleep(50);
        controller.restart().start().resume();
        String check = shadowOf(center.webView).getLastLoadedUrl();
        assertTrue(check, check.matches("javascript:giftRateTaskCheck\\('\\d+'\\)"));
        assertTrue(check, Long.parseLong(check.replaceAll("\\D", "")) >= 50);

        // close clears the current view; switchAccount clears it as well and tells the game page
        // through onSwitchAccount.
        prompt(center, "close", "");
        assertNull(ViewManager.getInstance().state);
        center = openUserCenter();
        prompt(center, "switchAccount", "");
        assertNull(ViewManager.getInstance().state);
        assertEquals("javascript:onSwitchAccount()", lastJs());
    }

    @Test
    public void destroyRemovesTheGamePageAndDropsTheSdkCallback() throws Exception {
        // initSDK runs first so the SDK has a callback to drop; after destroy, a login success is
        // still logged, but no JavaScript reaches the detached, destroyed page.
        page.initSDK(GAME_ID);
        controller.pause().stop().destroy();
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        CallbackDispatcher.getInstance().onLoginSuccess(5);
        assertTrue(logged("登录成功 uid:5"));
        assertNull(lastJs());
    }
}
