/*
 * Runs the payment paths end to end against the local server, where the answer to /api/mode
 * chooses Google Play billing, the web cashier or a choice page between the two. Each path is
 * judged by the JavaScript the game page receives (onPaySuccess or onPayFail), the latest toast
 * and the requests the server records. initPayments lists a product in the test BillingClient and
 * waits for the SDK to learn its price. letNextPurchaseGoThrough, markTokenPaid, markOrderPaid,
 * dropRequests, setOfficial and stop steer the billing client and the server within a single test.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;

import app.sdk.service.PaymentManager;
import app.sdk.service.ViewManager;
import app.ui.KfView;
import app.ui.KfWebView;

import com.android.billingclient.api.BillingClient;
import com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.platform.SytavelSDKManager;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.SytavelSDKCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PaymentsTest extends AppTest {
    /**
     * This toast text is compared exactly, so it has to match the SDK's own string for refused
     * amounts.
     */
    private static final String SKU = "gem_60";
    private static final String TOO_MUCH = "Google Pay暂不支持此金额充值";

    /**
     * Lists SKU as a $0.99 subscription before initPayments, then waits until getPaymentPrice
     * returns a price, which means the client connected and the query came back.
     */
    private void initPayments() throws Exception {
        BillingClient.listProduct(SKU, BillingClient.SkuType.SUBS, "$0.99");
        page.initPayments(new String[]{SKU});
        waitFor(() -> SytavelSDK.getInstance().getPaymentPrice(SKU).length() > 0);
    }

    /**
     * Every call uses role id 42, server s1, name hero, level 10, order order-1 and SKU; only the
     * amount varies, as the cashier URL below shows.
     */
    private void pay(int amount) {
        page.payOrder(42, "s1", "hero", 10, amount, "order-1", SKU);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Returns whether the WebChromeClient handled the prompt; the result's confirmation is
     * ignored.
     */
    private static boolean prompt(android.webkit.WebChromeClient client, android.webkit.WebView view, String key, String value) {
        return client.onJsPrompt(view, "", key, value, new JsPromptResult(result -> { }));
    }

    @Test
    public void initPaymentsConnectsAndLoadsBothTypesOnce() throws Exception {
        logIn();
        List<String> heard = new ArrayList<>();
        // The dynamic proxy records each callback as its method name plus arguments, so no full
        // SytavelSDKCallBack implementation is needed.
        SytavelSDKManager.getInstance().registerCallback((SytavelSDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SytavelSDKCallBack.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
        // Asking for a price before initPayments returns an empty string and fires onSdkFail with
        // code -20.
        assertEquals("", SytavelSDK.getInstance().getPaymentPrice(SKU));
        assertTrue(heard.get(0), heard.get(0).startsWith("onSdkFail[-20, "));

        initPayments();
        assertTrue(app.billing.BillingClientWrapper.client.isReady());
        assertTrue(heard.contains("onInAppQuerySuccess[inapp]"));
        assertTrue(heard.contains("onInAppQuerySuccess[subs]"));
        assertEquals("$0.99", SytavelSDK.getInstance().getPaymentPrice(SKU));
        // A SKU that was never listed has no price.
        assertEquals("", SytavelSDK.getInstance().getPaymentPrice("gem_999"));

        // A second initPayments is refused with onSdkFail -21, so products load only once.
        page.initPayments(new String[]{SKU});
        assertTrue(heard.get(heard.size() - 1).startsWith("onSdkFail[-21, "));
    }

    @Test
    public void googlePlayRefusesLargeAmountsAndReportsUnpaidPurchases() throws Exception {
        logIn();
        page.initPayments(new String[]{SKU});
        // An amount of 3000 is refused after the mode request and before any order reaches
        // /api/pay; the toast is the only sign.
        pay(3000);
        waitForRequests("/api/mode", 1);
        assertEquals(TOO_MUCH, ShadowToast.getTextOfLatestToast());
        assertTrue(requests("/api/pay").isEmpty());

        // No product listed: Play has nothing to sell.
        pay(99);
        // The order still reaches /api/pay with mode android, then billing fails, the page gets
        // onPayFail -400 and the loading view is removed.
        waitFor(() -> lastJs().startsWith("javascript:onPayFail("));
        assertEquals("javascript:onPayFail(-400, '发生错误:PURCHASE')", lastJs());
        assertEquals(text(com.sytavel.sdk.R.string.pay_api_error), ShadowToast.getTextOfLatestToast());
        assertNull(ViewManager.getInstance().loadingView);
        Map<String, String> order = requests("/api/pay").get(0).params;
        assertEquals("order-1", order.get("outOrderNo"));
        assertEquals("android", order.get("mode"));

        // Listed, but the user does not pay.
        BillingClient.listProduct(SKU, BillingClient.SkuType.SUBS, "$0.99");
        pay(99);
        // The user's cancel shows as response code 1 in the JavaScript, and again no loading view
        // is left.
        waitFor(() -> lastJs().contains("responseCode = 1"));
        assertNull(ViewManager.getInstance().loadingView);
    }

    @Test
    public void paidPurchaseIsCheckedByTheServerAndConsumedAfterTheNextLogin() throws Exception {
        logIn();
        initPayments();
        // The purchase goes through in the billing client, but the server has not marked its token
        // paid, so /api/google reports it unpaid and the page gets onPayFail -401.
        BillingClient.letNextPurchaseGoThrough();
        pay(99);
        waitForRequests("/api/google", 1);
        assertEquals("javascript:onPayFail(-401, '订单未支付')", lastJs());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        String token = requests("/api/google").get(0).params.get("token");
        assertEquals(SKU, requests("/api/google").get(0).params.get("productId"));

        // Once the token is marked paid, the next login sends the same token to /api/google, the
        // page gets onPaySuccess and the subscription purchase is consumed.
        server.markTokenPaid(token);
        app.sdk.service.LoginManager.getInstance().login(activity, USERNAME, PASSWORD);
        waitFor(() -> lastJs().equals("javascript:onPaySuccess('" + SKU + "')"));
        assertEquals(token, requests("/api/google").get(1).params.get("token"));
        waitFor(() -> BillingClient.class.cast(app.billing.BillingClientWrapper.client).queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().isEmpty());
    }

    @Test
    public void unreachablePurchaseCheckIsQueuedForRetry() throws Exception {
        logIn();
        initPayments();
        BillingClient.letNextPurchaseGoThrough();
        // With /api/google dropped, the check fails with the network error toast and
        // PaymentManager counts one retry, while pendingOrders is empty.
        server.dropRequests("/api/google");
        pay(99);
        waitFor(() -> PaymentManager.sharedInstance().retryCount == 1);
        assertEquals(text(com.sytavel.sdk.R.string.network_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(PaymentManager.sharedInstance().pendingOrders.isEmpty());
    }

    @Test
    public void webCashierOpensWithTheOrderAndReportsItPaidOnClose() throws Exception {
        logIn();
        // With this answer the web cashier opens in its own window, carrying the order and role in
        // its URL.
        server.setOfficial("1");
        pay(499);
        waitFor(() -> window(KfWebView.class) != null);
        KfWebView cashier = window(KfWebView.class);
        String url = shadowOf(cashier.kfWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.portal-sdk.example/api/pay/kf.html?gameId=7&server=s1&roleId=42&rolename=hero"
                + "&amount=499&productId=gem_60&outOrderNo=order-1&mode=kf&token="));
        assertTrue(url, url.endsWith("&level=10&channel=1&discount=0"));

        // The cashier page reports its order Z100 through a prompt; once the server marks it paid
        // at 499, closing makes the app fetch /api/order/Z100 and report onPaySuccess.
        android.webkit.WebChromeClient client = shadowOf(cashier.kfWebView).getWebChromeClient();
        prompt(client, cashier.kfWebView, "zfOrderNo", "Z100");
        server.markOrderPaid("Z100", 499);
        prompt(client, cashier.kfWebView, "close", "");
        waitForRequests("/api/order/Z100", 1);
        assertEquals("javascript:onPaySuccess('" + SKU + "')", lastJs());
        assertTrue(logged("切支付付费成功 (有时会统计不到)499"));
        assertNull(window(KfWebView.class));

        // An unpaid order: the close button asks and closes, and nothing is paid.
        pay(499);
        waitFor(() -> window(KfWebView.class) != null);
        cashier = window(KfWebView.class);
        prompt(shadowOf(cashier.kfWebView).getWebChromeClient(), cashier.kfWebView, "zfOrderNo", "Z101");
        // Z101 is never marked paid, so the close button checks the order and closes, and the paid
        // line is logged no second time.
        cashier.closeButton.performClick();
        waitForRequests("/api/order/Z101", 1);
        assertNull(window(KfWebView.class));
        assertEquals(1, logCount("切支付付费成功"));
    }

    @Test
    public void choicePageOpensCashierGooglePlayOrCloses() throws Exception {
        // With this answer, pay opens a choice page as ViewManager's state: close drops it,
        // otherButton opens the web cashier, and googlePayButton goes to billing.
        logIn();
        page.initPayments(new String[]{SKU});
        server.setOfficial("2");
        pay(99);
        waitFor(() -> ViewManager.getInstance().state instanceof KfView);
        ((KfView) ViewManager.getInstance().state).closeButton.performClick();
        assertNull(ViewManager.getInstance().state);

        pay(99);
        waitFor(() -> ViewManager.getInstance().state instanceof KfView);
        ((KfView) ViewManager.getInstance().state).otherButton.performClick();
        assertNull(ViewManager.getInstance().state);
        assertTrue(window(KfWebView.class) != null);

        // Billing still refuses 3000 from the choice page, which stays open and is closed by hand
        // below.
        pay(3000);
        waitFor(() -> ViewManager.getInstance().state instanceof KfView);
        ((KfView) ViewManager.getInstance().state).googlePayButton.performClick();
        assertEquals(TOO_MUCH, ShadowToast.getTextOfLatestToast());
        assertTrue(requests("/api/pay").isEmpty());

        ((KfView) ViewManager.getInstance().state).closeButton.performClick();
        // This time Google Play creates order-1 on the server and fails with -400, because no
        // product was listed in this test.
        pay(99);
        waitFor(() -> ViewManager.getInstance().state instanceof KfView);
        ((KfView) ViewManager.getInstance().state).googlePayButton.performClick();
        waitForRequests("/api/pay", 1);
        assertEquals("order-1", requests("/api/pay").get(0).params.get("outOrderNo"));
        waitFor(() -> lastJs().startsWith("javascript:onPayFail(-400, "));
    }

    @Test
    public void refusedOrUnreachablePayModeFailsThePayment() throws Exception {
        logIn();
        // Game id 0 makes the server refuse the mode request, so the page gets onPayFail -400 and
        // the server's message appears as the toast.
        page.initSDK(0);
        pay(99);
        waitFor(() -> lastJs().startsWith("javascript:onPayFail("));
        assertEquals("javascript:onPayFail(-400, '游戏不存在')", lastJs());
        assertEquals("游戏不存在", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the mode request cannot connect, giving code -2 and the network
        // failure toast.
        server.stop();
        pay(99);
        waitFor(() -> lastJs().startsWith("javascript:onPayFail(-2, "));
        assertEquals(text(com.sytavel.sdk.R.string.network_fail), ShadowToast.getTextOfLatestToast());
    }
}
