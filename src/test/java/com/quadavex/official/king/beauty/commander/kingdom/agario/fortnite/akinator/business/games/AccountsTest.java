/*
 * Drives the SDK's account flow end to end under Robolectric against the test server: init, the
 * choice among the register, auto-login and login pages, registration with the picture-save
 * permission step, logout and role reports. Tests reach into page fields, press their buttons and
 * read the SDK preferences directly. Background request threads are given time with waits, then
 * the main looper is idled so reply callbacks run. idleFor moves main-looper time to trigger the
 * delayed login steps.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.sdk.service.ViewManager;
import app.ui.AutoLoginView;
import app.ui.ForgetPasswordView;
import app.ui.LoginView;
import app.ui.RegisterView;
import app.user.UserManager;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZUserInfoModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

public class AccountsTest extends AppTest {

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private SharedPreferences prefs() {
        // The same file name Prefs opens, so the test sees exactly what the SDK stored.
        return activity.getSharedPreferences("sytavel_sdk", Context.MODE_PRIVATE);
    }

    private void saveAccount() {
        // commit writes synchronously, so the next initSDK already finds the saved account.
        prefs().edit().putString("sytavel_sdk_user_username", USERNAME).putString("sytavel_sdk_user_password", PASSWORD).commit();
    }

    private static Object pageOnTop() {
        // The page ViewManager holds on top; null once the last page has closed.
        return ViewManager.getInstance().state;
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward and runs the delayed tasks that fall due, so timed
        // steps are tested without real waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Device registration is remembered per game id through a preferences flag, and the device id
     * survives a new activity.
     */
    @Test
    public void initSdkBuildsUserInfoAndRegistersTheDeviceOncePerGame() throws Exception {
        page.initSDK(GAME_ID);
        HZUserInfoModel info = UserManager.getInstance().userInfo;
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, info.model);
        assertEquals("android", info.os);
        assertEquals("5", info.gameVersion);
        // The device id sent to /api/device matches the one placed in the user info.
        waitForRequests("/api/device", 1);
        assertEquals(info.deviceId, requests("/api/device").get(0).params.get("deviceId"));
        assertTrue(prefs().getBoolean("sytavel_sdk_user_register_device" + GAME_ID, false));

        // The next start keeps the device id and registers nothing more for this game.
        controller.destroy();
        // Destroying the activity and opening a new one models the next launch.
        open();
        page.initSDK(GAME_ID);
        assertEquals(info.deviceId, UserManager.getInstance().userInfo.deviceId);
        page.login();
        // The sleep lets any request thread finish and idle runs its main-thread callback, so a
        // stray second /api/device call would be counted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests("/api/device").size());
        assertTrue(logged("event hz_login_start"));
    }

    /**
     * login picks the page from stored state. No saved account gives the register page, a saved
     * one gives auto-login, and calling login again while auto-login is up gives the login page.
     */
    @Test
    public void loginOpensRegisterThenAutoLoginThenLoginPage() throws Exception {
        page.initSDK(GAME_ID);
        page.login();
        assertTrue(pageOnTop() instanceof RegisterView);

        saveAccount();
        page.initSDK(GAME_ID);
        page.login();
        assertTrue(pageOnTop() instanceof AutoLoginView);
        page.login();
        assertTrue(pageOnTop() instanceof LoginView);
    }

    /**
     * Without initSDK there is no user info, so forget-password adds no page and neither login nor
     * register sends anything.
     */
    @Test
    public void loginBeforeInitOpensTheLoginPageWhoseButtonsSendNothing() throws Exception {
        page.login();
        LoginView login = (LoginView) pageOnTop();
        int children = login.getChildCount();
        login.forgetPasswordText.performClick();
        assertEquals(children, login.getChildCount());
        login.usernameInput.setText(USERNAME);
        login.passwordInput.setText(PASSWORD);
        login.changeButton.performClick();
        login.registerButton.performClick();
        RegisterView register = (RegisterView) pageOnTop();
        register.privacyCheckBox.setChecked(true);
        register.registerButton.performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.received().isEmpty());
    }

    /**
     * The second login moves from auto-login to the login page, which comes prefilled with the
     * saved username.
     */
    @Test
    public void loginPageLogsInAStoredAccount() throws Exception {
        page.initSDK(GAME_ID);
        registerOnServer(USERNAME, PASSWORD);
        saveAccount();
        page.initSDK(GAME_ID);
        page.login();
        page.login();
        LoginView login = (LoginView) pageOnTop();
        assertEquals(USERNAME, login.usernameInput.getText().toString());
        login.changeButton.performClick();
        // lastJs is the JavaScript the SDK ran last, so waiting on it waits for the login reply.
        waitFor(() -> lastJs() != null);
        assertNull(pageOnTop());
        String uid = SytavelSDK.getInstance().getUserID();
        assertEquals("javascript:onLoginSuccess(" + uid + ")", lastJs());
        // 100001 is the uid the test server gives the first account.
        assertEquals("100001", uid);
        assertEquals(USERNAME, SytavelSDK.getInstance().getUserNick());
    }

    /**
     * Three refusals. An empty password stops on the client with no request; a wrong one gets
     * error -3 from the server; a stopped server gives -2 with the network_fail toast.
     */
    @Test
    public void loginPageRefusesEmptyWrongAndUnreachable() throws Exception {
        page.initSDK(GAME_ID);
        registerOnServer(USERNAME, PASSWORD);
        ViewManager.getInstance().openPage(activity, ViewManager.ViewType.LOGIN_VIEW, null);
        LoginView login = (LoginView) pageOnTop();

        login.usernameInput.setText(USERNAME);
        login.changeButton.performClick();
        assertEquals(text(com.sytavel.sdk.R.string.length_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(requests("/api/login").isEmpty());

        login.passwordInput.setText("wrong-password");
        login.changeButton.performClick();
        waitFor(() -> lastJs() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:onLoginFail(-3, '账号或密码错误')", lastJs());
        assertTrue(pageOnTop() instanceof LoginView);

        server.stop();
        login.changeButton.performClick();
        // Waits until the -2 failure is reported, since the connection error comes back from a
        // background thread.
        waitFor(() -> lastJs().contains("-2"));
        assertEquals(text(com.sytavel.sdk.R.string.network_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(lastJs().startsWith("javascript:onLoginFail(-2, "));
    }

    /**
     * The toggle switches the transformation and the icon together, in both directions.
     */
    @Test
    public void loginPageTogglesPasswordAndOpensForgetPasswordAndRegister() throws Exception {
        page.initSDK(GAME_ID);
        ViewManager.getInstance().openPage(activity, ViewManager.ViewType.LOGIN_VIEW, null);
        LoginView login = (LoginView) pageOnTop();

        login.passwordToggle.performClick();
        assertTrue(login.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(com.sytavel.sdk.R.drawable.sytavel_sdk_password_on, shadowOf(login.passwordToggle.getDrawable()).getCreatedFromResId());
        login.passwordToggle.performClick();
        assertTrue(login.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(com.sytavel.sdk.R.drawable.sytavel_sdk_password_off, shadowOf(login.passwordToggle.getDrawable()).getCreatedFromResId());

        login.forgetPasswordText.performClick();
        // The forget-password page is added on top of the login page as its last child, not
        // through ViewManager.
        ForgetPasswordView forget = (ForgetPasswordView) login.getChildAt(login.getChildCount() - 1);
        assertEquals("https://www.sdk-portal.example/portal/usercenter/findpassword.html?gameId=" + GAME_ID,
                shadowOf(forget.webView).getLastLoadedUrl());
        forget.closeButton.performClick();
        assertNull(forget.getParent());

        login.registerButton.performClick();
        assertTrue(pageOnTop() instanceof RegisterView);
    }

    /**
     * A fresh register page offers a generated username of at least 6 characters and a
     * 10-character password.
     */
    @Test
    public void registerPageChecksUsernameAndPrivacy() throws Exception {
        page.initSDK(GAME_ID);
        page.login();
        RegisterView register = (RegisterView) pageOnTop();
        assertTrue(register.usernameField.getText().length() >= 6);
        assertEquals(10, register.passwordField.getText().length());

        // 3 letters is too short, 21 is too long, and a space or ! is not allowed; a valid name
        // still stops at the unchecked privacy box, and none of these sends a request.
        String[][] cases = {
                {"abc", text(com.sytavel.sdk.R.string.username_check_tip1)},
                {"abcdefghijklmnopqrstu", text(com.sytavel.sdk.R.string.username_check_tip2)},
                {"abc de!f", text(com.sytavel.sdk.R.string.username_check_tip3)},
                {"player02", text(com.sytavel.sdk.R.string.agree_protocol)},
        };
        for (String[] c : cases) {
            register.usernameField.setText(c[0]);
            register.registerButton.performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(requests("/api/register").isEmpty());

        // The TW, HK and MO regions share the tw page; setQualifiers changes the locale before the
        // next click.
        String[][] locales = {{"en-rUS", "en"}, {"zh-rCN", "zh"}, {"zh-rTW", "tw"}, {"zh-rHK", "tw"}, {"zh-rMO", "tw"}};
        for (String[] locale : locales) {
            RuntimeEnvironment.setQualifiers(locale[0]);
            register.privacyText.performClick();
            ForgetPasswordView privacy = (ForgetPasswordView) register.getChildAt(register.getChildCount() - 1);
            assertEquals("https://www.portal-sdk.example/privacy/" + locale[1] + ".html", shadowOf(privacy.webView).getLastLoadedUrl());
        }

        register.changeButton.performClick();
        assertTrue(pageOnTop() instanceof LoginView);
    }

    /**
     * Registers USERNAME and PASSWORD through the page and returns once the save-picture dialog is
     * up and the credentials are stored.
     */
    private RegisterView registerAccount() throws Exception {
        page.initSDK(GAME_ID);
        page.login();
        RegisterView register = (RegisterView) pageOnTop();
        register.usernameField.setText(USERNAME);
        register.passwordField.setText(PASSWORD);
        register.privacyCheckBox.setChecked(true);
        register.registerButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(logged("注册账号成功"));
        assertEquals(USERNAME, prefs().getString("sytavel_sdk_user_username", null));
        assertEquals(PASSWORD, prefs().getString("sytavel_sdk_user_password", null));
        return register;
    }

    /**
     * Granting storage saves one PNG of the page to Pictures, and the login request follows only
     * after a 1 s delay.
     */
    @Test
    public void registerSavesThePagePictureWhenStorageIsGrantedThenLogsIn() throws Exception {
        registerAccount();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button asks for write storage with request code 101.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(101, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertNotNull(pictures);
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".png"));

        // Nothing is sent until main-looper time moves forward by 1000 ms.
        assertTrue(requests("/api/login").isEmpty());
        idleFor(1000);
        waitForRequests("/api/login", 1);
        assertTrue(lastJs().startsWith("javascript:onLoginSuccess("));
    }

    /**
     * Denying storage shows a toast and still logs in after the delay; the test then covers
     * cancelling the dialog and registering a duplicate username.
     */
    @Test
    public void registerLogsInWhenStorageIsDeniedOrTheDialogCancelled() throws Exception {
        registerAccount();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.onRequestPermissionsResult(101, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被禁用,保存账号密码失败", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        waitForRequests("/api/login", 1);

        // Cancel logs in at once; the taken username is refused.
        page.login();
        page.login();
        ((LoginView) pageOnTop()).registerButton.performClick();
        RegisterView register = (RegisterView) pageOnTop();
        // A fresh name, so this registration succeeds.
        register.usernameField.setText("player02");
        register.passwordField.setText(PASSWORD);
        register.privacyCheckBox.setChecked(true);
        register.registerButton.performClick();
        waitFor(() -> logged("注册账号成功") && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForRequests("/api/login", 2);
        assertEquals("player02", requests("/api/login").get(1).params.get("username"));

        page.login();
        page.login();
        ((LoginView) pageOnTop()).registerButton.performClick();
        register = (RegisterView) pageOnTop();
        register.usernameField.setText(USERNAME);
        register.passwordField.setText(PASSWORD);
        register.privacyCheckBox.setChecked(true);
        register.registerButton.performClick();
        // The server's -201 for a taken username shows the account-exists toast.
        waitFor(() -> logged("注册账号失败 -201"));
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * At 2900 ms, just before the 3 s auto-login delay, nothing is sent; 100 ms more reaches the
     * delay and the login goes out.
     */
    @Test
    public void autoLoginLogsInAfterThreeSecondsUnlessSwitched() throws Exception {
        page.initSDK(GAME_ID);
        registerOnServer(USERNAME, PASSWORD);
        saveAccount();
        page.initSDK(GAME_ID);
        page.login();
        AutoLoginView auto = (AutoLoginView) pageOnTop();
        assertEquals(USERNAME, auto.usernameText.getText().toString());
        idleFor(2900);
        assertTrue(requests("/api/login").isEmpty());
        idleFor(100);
        waitForRequests("/api/login", 1);
        assertTrue(lastJs().startsWith("javascript:onLoginSuccess("));
    }

    /**
     * Switching closes auto-login before its timer fires, and 4 s later no login has been sent.
     */
    @Test
    public void autoLoginSwitchOpensLoginPageWithoutLoggingIn() throws Exception {
        page.initSDK(GAME_ID);
        saveAccount();
        page.initSDK(GAME_ID);
        page.login();
        ((AutoLoginView) pageOnTop()).changeButton.performClick();
        assertTrue(pageOnTop() instanceof LoginView);
        idleFor(4000);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requests("/api/login").isEmpty());
    }

    /**
     * logout clears the user id, token and extras and removes the float ball window.
     */
    @Test
    public void logoutClearsTheSessionAndHidesTheBall() throws Exception {
        logIn();
        page.showFloatBall();
        View ball = ViewManager.getInstance().floatingButton.view;
        assertTrue(windows().contains(ball));
        page.updateRoleInfoWith(42, "s1", "hero", 3, 2, 1);
        page.logout();
        assertNull(SytavelSDK.getInstance().getUserID());
        assertNull(UserManager.getInstance().token);
        assertNull(UserManager.getInstance().extras);
        assertFalse(windows().contains(ball));
    }

    /**
     * A second report right after the first is not sent, and 600 ms later there is still only one.
     * The next update, which has an empty server, brings the count to two and logs onSdkFail -1
     * about incomplete role info.
     */
    @Test
    public void roleReportIsSentKeptAndThrottled() throws Exception {
        logIn();
        page.updateRoleInfoWith(42, "s1", "hero", 3, 2, 1);
        page.updateRoleInfoWith(43, "s1", "hero", 3, 2, 1);
        waitForRequests("/api/role", 1);
        Map<String, String> sent = requests("/api/role").get(0).params;
        assertEquals("42", sent.get("roleId"));
        // The server that was sent is also kept in the session extras.
        assertEquals(sent.get("server"), UserManager.getInstance().extras.get("server"));
        assertEquals(String.valueOf(GAME_ID), sent.get("gameId"));
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests("/api/role").size());
        assertFalse(logged("onSdkFail -1"));

        page.updateRoleInfoWith(44, "", "hero", 3, 2, 1);
        waitForRequests("/api/role", 2);
        assertTrue(logged("onSdkFail -1 角色信息不完整"));
    }
}
