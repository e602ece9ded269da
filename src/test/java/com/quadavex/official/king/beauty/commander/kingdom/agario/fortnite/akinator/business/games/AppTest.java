/*
 * Gives each Robolectric test a newly started app that talks to a local SdkServer. startApp starts
 * the server and points HttpClient at it through a system property; open then drops the SDK's
 * static instances and launches the manifest's launcher activity, keeping its game WebView and the
 * object the page reaches as JSToAndroid. Subclasses drive the app through that object and poll
 * with waitFor or waitForRequests, which idle the main looper so posted callbacks run while the
 * server answers over HTTP. Helpers read what the app produced: server requests by path, the
 * page's last evaluated JavaScript, log lines and root views in windows.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.billing.BillingClientWrapper;
import app.sdk.callback.CallbackDispatcher;
import app.sdk.core.util.DeviceIdHelper;
import app.sdk.service.LoginManager;
import app.sdk.service.PaymentManager;
import app.sdk.service.RoleReporter;
import app.sdk.service.ViewManager;
import app.sdk.util.HttpClient;
import app.user.UserManager;
import sdk.billing.BillingManager;
import sdkserver.SdkServer;

import com.android.billingclient.api.BillingClient;
import com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.platform.SytavelSDKManager;
import com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.webview.WebviewJSToAndroid;
import com.sytavel.sdk.SytavelSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does, from the manifest's launcher entry, against the SDK server
 * stand-in, with the SDK's singletons new for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * logIn uses this game id and these credentials, and registers the account on the server first
     * so that login against it succeeds.
     */
    protected static final int GAME_ID = 7;
    protected static final String USERNAME = "player01";
    protected static final String PASSWORD = "secret123";

    /**
     * open reassigns all of these, so a test that opens the app again must read them afresh rather
     * than keep its own copies.
     */
    protected SdkServer server;
    protected ActivityController<? extends Activity> controller;
    protected Activity activity;
    protected WebView webView;
    protected WebviewJSToAndroid page;

    @Before
    public void startApp() throws Exception {
        // A new server for each test, so requests recorded by one test never show up in another's
        // requests() list.
        server = new SdkServer(0, "0");
        // This is set before open, so requests the app makes while its activity starts already go
        // to this server's address.
        System.setProperty(HttpClient.SERVER_PROPERTY, server.address());
        open();
    }

    /** A new start of the app: new SDK singletons, the launcher activity set up again. */
    protected void open() throws Exception {
        // Dropping these static references keeps user, view, payment and billing state held by
        // earlier instances out of this start of the app.
        SytavelSDK.sInstance = null;
        SytavelSDKManager._instance = null;
        CallbackDispatcher.dispatcherInstance = null;
        ViewManager.instance = null;
        UserManager.instance = null;
        LoginManager.instance = null;
        PaymentManager.paymentInstance = null;
        RoleReporter.reporterInstance = null;
        BillingManager.instance = null;
        BillingClientWrapper.instance = null;
        BillingClientWrapper.client = null;
        // The billing callback list is emptied in place rather than set to null.
        BillingClientWrapper.callbacks.clear();
        DeviceIdHelper.instance = null;
        // Clears products listed with listProduct and purchases allowed by
        // letNextPurchaseGoThrough in any earlier test.
        BillingClient.resetStore();
        controller = launch();
        activity = controller.get();
        // The game WebView is taken as the first child of the web_frame layout; the cast fails if
        // the layout puts anything else first.
        webView = (WebView) ((FrameLayout) activity.findViewById(R.id.web_frame)).getChildAt(0);
        // Tests call this object's methods directly, as the page's own scripts would through the
        // JSToAndroid interface.
        page = (WebviewJSToAndroid) shadowOf(webView).getJavascriptInterface("JSToAndroid");
    }

    @After
    public void stopServer() {
        // Cleared after each test so nothing later still sends to the address of a server that has
        // been stopped.
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop();
    }

    /** The launcher activity of the manifest, started with the intent Android gives it. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Following the launch intent instead of naming an activity class keeps the test on
        // whatever the manifest marks as launcher; if none is marked, the intent is null and the
        // next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views exist when open looks them up.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Runs the main looper until the condition holds, while requests go to the server. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time, because the server answers in real time;
        // between checks the looper is idled and the thread sleeps 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked right after each idle, so one that already holds returns
            // without sleeping; once the deadline passes the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits until the server has answered n requests to path, and the app has handled them. */
    protected void waitForRequests(String path, int n) throws InterruptedException {
        waitFor(() -> requests(path).size() >= n);
        // The server recording a request does not mean the app has handled the answer, so five
        // rounds of a 20 ms sleep plus an idle give the response time to arrive and its
        // main-thread callbacks time to run.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Matches the path exactly, so other paths and paths with a query do not count; returns a new
     * list, empty when nothing matched.
     */
    protected List<SdkServer.Request> requests(String path) {
        List<SdkServer.Request> found = new ArrayList<>();
        for (SdkServer.Request request : server.received()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** An account that the server holds, made as the register page makes one. */
    protected void registerOnServer(String username, String password) throws Exception {
        // Registers the account over a direct HttpURLConnection, outside the app, so it exists on
        // the server before the app logs in.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + "/api/register").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request; any answer other than 200 fails the
        // test here.
        assertEquals(200, connection.getResponseCode());
    }

    /** The SDK initialised for game 7 and logged in with a new account. */
    protected void logIn() throws Exception {
        // The SDK is initialised for the game before login; the wait ends only once the login
        // result reaches the page as JavaScript containing onLoginSuccess.
        page.initSDK(GAME_ID);
        registerOnServer(USERNAME, PASSWORD);
        LoginManager.getInstance().login(activity, USERNAME, PASSWORD);
        waitFor(() -> lastJs() != null && lastJs().contains("onLoginSuccess"));
    }

    /**
     * Only the most recent script; this is null before any script has run, which is why logIn
     * checks for null first.
     */
    protected String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** True when the SDK logged this line (SytavelSDKManager logs each event it hands on). */
    protected static boolean logged(String text) {
        return logCount(text) > 0;
    }

    /**
     * Counts every log entry, of any tag or level, whose message contains text anywhere, across
     * all logs Robolectric kept during the test.
     */
    protected static int logCount(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** The views in windows of their own over the activity: SDK pages, spinner and ball. */
    protected static List<View> windows() {
        // Idling first lets posted work that adds or removes windows run, so the list reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> views = new ArrayList<>();
        // Each root view registered with WindowManagerGlobal is listed, so the activity's own
        // window and dialogs can appear alongside the SDK's overlays.
        for (String name : global.getViewRootNames()) {
            views.add(global.getRootView(name));
        }
        return views;
    }

    /**
     * Returns the first root view of the given class, or null when none is showing; tests use the
     * null to see that a window was removed.
     */
    protected static <T> T window(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }
}
