/*
 * The singleton entry point the host game calls. It keeps the game's activity, routes login,
 * user-center, floating-button, payment and role-report requests to the SDK's managers, sets up
 * the billing client, and reports events to the registered SytavelSDKCallBack. Problems are
 * reported through CallbackDispatcher.onSdkFail with a negative code. initDataWithGameId comes
 * first, since logout, login and openUserCenter use the activity it stores and several calls need
 * the user info it loads; initPayments comes before getPaymentPrice. The permission, resume and
 * leave-hint hooks forward to ViewManager's current overlay when there is one.
 */
package com.sytavel.sdk;

import app.sdk.callback.CallbackDispatcher;
import app.sdk.service.PaymentManager;
import app.sdk.service.RoleReporter;
import app.sdk.service.ViewManager;
import sdk.billing.BillingManager;
import app.billing.BillingClientWrapper;
import app.sdk.core.util.Prefs;
import app.sdk.ui.OverlayView;
import app.user.UserManager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.model.SytavelSDKCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SytavelSDK {

    /**
     * Set by regisFirebaseUserDevice once the device id has been handed to the callback; later
     * calls then return at once.
     */
    public Boolean isRegisFirebaseUserDevice = false;// Firebase deviceId,防止多次上传
    /**
     * login clears this the first time it opens the auto-login page, so later logins with saved
     * credentials open the normal login page.
     */
    public boolean firstAutoLogin = true; // 是否第一次自动登录

    /**
     * 获取商品的金额
     *
     * @param sku 商品ID
     * @return
     */
    public String getPaymentPrice(String sku) {
        // Returns an empty string when billing is not set up or no sku matches. In-app products
        // are searched before subscriptions, and the first match wins.
        String price = "";
        BillingManager billingManager = BillingManager.getInstance();
        // billingClient is set by initPayments; before that, this call reports -20.
        if (billingManager.billingClient == null) {
            CallbackDispatcher.getInstance().onSdkFail(-20, "请先调用 initPayments 初始化内购");
            return price;
        }

        List<SkuDetails> skuDetailsList = billingManager.inAppSkus;
        if (skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails.getSku().equals(sku)) {
                    price = skuDetails.getPrice();
                    return price;
                }
            }
        }

        List<SkuDetails> skusList = billingManager.subsSkus;
        if (skusList != null) {
            for (SkuDetails skuDetails : skusList) {
                if (skuDetails.getSku().equals(sku)) {
                    price = skuDetails.getPrice();
                    return price;
                }
            }
        }
        return price;
    }

    /**
     * 初始化商品
     *
     * @param activity
     * @param subs     订阅商品的Sku
     * @param inApp    应用内商品的Sku
     */
    public void initPayments(Activity activity, String[] subs, String[] inApp) {
        BillingManager billingManager = BillingManager.getInstance();
        // A listener already present marks billing as set up; a second call reports -21 and
        // changes nothing.
        if (billingManager.listener != null) {
            CallbackDispatcher.getInstance().onSdkFail(-21, "已经初始化过内购");
        } else {
            billingManager.listener = billingManager.new BillingListener();
            BillingClientWrapper.initialized = false;
            BillingClientWrapper.setSkus(subs, inApp);
            billingManager.billingClient = BillingClientWrapper.getInstance();
            billingManager.billingClient.attach(activity, billingManager.listener);
            BillingClientWrapper wrapper = billingManager.billingClient;
            wrapper.purchasesUpdatedListener.activityName = activity.getLocalClassName();
            // The BillingClient lives in static fields and is built once with pending purchases
            // enabled; later setups keep it.
            if (BillingClientWrapper.client == null) {
                BillingClientWrapper.clientBuilder = BillingClient.newBuilder(activity);
                BillingClientWrapper.clientBuilder.enablePendingPurchases();
                BillingClientWrapper.client = BillingClientWrapper.clientBuilder.setListener(wrapper.purchasesUpdatedListener).build();
            } else {
                // Client already exists: only swap the purchase listener on the shared builder
                BillingClientWrapper.clientBuilder.setListener(wrapper.purchasesUpdatedListener);
            }
            // Sku details and existing purchases are queried here only if the client reports ready
            // for this activity.
            if (wrapper.isClientReady(activity.getLocalClassName())) {
                wrapper.queryInAppSkuDetails(activity.getLocalClassName());
                wrapper.querySubsSkuDetails(activity.getLocalClassName());
                wrapper.queryPurchases(activity.getLocalClassName());
            }
        }
    }

    /**
     * @param isShare true分享成功 false分享失败
     */
    public void onShareResult(Boolean isShare) {
        // Only success is handled: the overlay gets onShareSuccess if a share was in progress, and
        // the sharing flag is cleared. A false result leaves the flag as it is.
        if (isShare) {
            if (CallbackDispatcher.getInstance().sharing) {
                OverlayView overlayView = ViewManager.getInstance().state;
                if (overlayView != null) {
                    overlayView.sendEvent("onShareSuccess", null);
                }
            }
            CallbackDispatcher.getInstance().sharing = false;
        }
    }


    /**
     * 清楚用户数据,使用户登出
     */
    public void logout() {
        // Uses the activity stored by initDataWithGameId. The userInfo object stays, with only its
        // id cleared; before initDataWithGameId there is none.
        hideFloatBall(activity);
        UserManager userManager = UserManager.getInstance();
        if (userManager.userInfo != null) {
            userManager.userInfo.userId = null;
        }
        // With the role extras gone, openUserCenter() falls back to its default role values.
        userManager.token = null;
        userManager.extras = null;
    }

    /**
     * @param gameId 游戏ID
     */
    public void initDataWithGameId(Activity activity, int gameId) {
        // logout and both openUserCenter overloads use this stored activity.
        this.activity = activity;
        Prefs.init(activity);
        UserManager.getInstance().initUserInfo(gameId);
        // If no callback is registered yet, registerCallback retries the device-id upload.
        regisFirebaseUserDevice();
    }

    public Activity activity;

    public Activity getActivity() {
        return activity;
    }

    //此方法为单例模式
    public static SytavelSDK getInstance() {
        // The instance is created lazily; the second check under the class lock keeps two threads
        // racing the first call from making two.
        if (sInstance == null) {
            synchronized (SytavelSDK.class) {
                if (sInstance == null) {
                    sInstance = new SytavelSDK();
                }
            }
        }
        return sInstance;
    }

    public static SytavelSDK sInstance;

    /**
     * 上传firebase 自定义用户属性,唯一设备号
     */
    public void regisFirebaseUserDevice() {
        // Sends the device id at most once. The first call that finds user info and a registered
        // listener sets the flag.
        if (isRegisFirebaseUserDevice) {
            return;
        }
        HZUserInfoModel userInfoModel = UserManager.getInstance().getUserInfo();
        if (userInfoModel == null) {
            return;
        }
        CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
        String deviceId = userInfoModel.deviceId;
        SytavelSDKCallBack listener = dispatcher.listener;
        // With no listener the flag stays false, so registerCallback or a later initDataWithGameId
        // can retry.
        if (listener != null) {
            isRegisFirebaseUserDevice = true;
            listener.onFirebaseUserProperty("deviceId", deviceId);
        }
    }

    /**
     * 注册监听
     *
     * @param listener
     */
    public void registerCallback(SytavelSDKCallBack listener) {
        // Replaces any earlier listener, then retries the device-id upload, which returns early if
        // it already ran or user info is not loaded.
        CallbackDispatcher.getInstance().listener = listener;
        regisFirebaseUserDevice();
    }

    /**
     * 登录界面
     *
     * @param activity
     */
    public void login(Activity activity) {
        // Every login starts with logout, which hides the floating ball through the stored
        // activity; before any user info exists, that hide reports -301.
        logout();
        CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
        Bundle bundle = dispatcher.newEventBundle();
        SytavelSDKCallBack listener = dispatcher.listener;
        if (listener != null) {
            listener.onFirebaseEvent("hz_login_start", bundle);
        }
        // A missing name or password opens registration. Saved credentials open auto-login once
        // per SDK instance, and the login page after that. With no user info, the login page
        // opens.
        HZUserInfoModel infoModel = UserManager.getInstance().getUserInfo();
        if (infoModel != null) {
            if (TextUtils.isEmpty(infoModel.userName) || TextUtils.isEmpty(infoModel.passWord)) {
                ViewManager.getInstance().openPage(activity, ViewManager.ViewType.REGISTER_VIEW, null);
                return;
            } else if (firstAutoLogin) {
                ViewManager.getInstance().openPage(activity, ViewManager.ViewType.AUTO_LOGIN_VIEW, null);
                firstAutoLogin = false;
                return;
            }
        }
        ViewManager.getInstance().openPage(activity, ViewManager.ViewType.LOGIN_VIEW, null);
    }


    /**
     * 弹出用户信息中心
     */
    public void openUserCenter() {
        Map<String, Object> map = UserManager.getInstance().extras;
        if (map != null) {
            // Each of roleId, server, rolename, vip and level must be present in extras, since
            // each is turned into a string and the numeric ones are parsed.
            openUserCenter(Long.parseLong(map.get("roleId").toString()),
                    map.get("server").toString(), map.get("rolename").toString(),
                    Integer.parseInt(map.get("vip").toString()), Integer.parseInt(map.get("level").toString()));
        } else {
            // Without extras, the page gets role 0, an empty server and name, vip 1 and level 1.
            openUserCenter(0, "", "", 1, 1);
        }
    }

    /**
     * 弹出用户信息中心
     */
    public void openUserCenter(long roleId, String roleServer, String roleName, int vip, int roleLevel) {
        Map<String, Object> params = new HashMap<>();
        params.put("server", roleServer);
        params.put("roleId", roleId);
        params.put("rolename", roleName);
        // The page receives the level under roleLevel, while the stored extras read above use the
        // key level.
        params.put("roleLevel", roleLevel);
        params.put("vip", vip);
        ViewManager.getInstance().openPage(activity, ViewManager.ViewType.USER_CENTER_VIEW, params);
    }

    /**
     * 显示悬浮按钮
     *
     * @param activity
     */
    public void showFloatBall(Activity activity) {
        showFloatBall(activity, 0, 0);
    }

    /**
     * 显示悬浮按钮
     *
     * @param activity
     * @param xOffset  横坐标偏移
     * @param yOffset  纵坐标偏移
     */
    public void showFloatBall(Activity activity, int xOffset, int yOffset) {
        // The button is shown only once user info is loaded; otherwise -301 is reported and
        // nothing is shown.
        if (UserManager.getInstance().getUserInfo() != null) {
            ViewManager.getInstance().showFloatingButton(activity, xOffset, yOffset);
        } else {
            CallbackDispatcher.getInstance().onSdkFail(-301, "请先登录成功后接入");
        }
    }

    public void hideFloatBall(Activity activity) {
        if (UserManager.getInstance().getUserInfo() != null) {
            ViewManager.getInstance().hideFloatingButton(activity);
        } else {
            CallbackDispatcher.getInstance().onSdkFail(-301, "请先登录成功后接入");
        }
    }

    public String getUserID() {
        HZUserInfoModel userInfoModel = UserManager.getInstance().getUserInfo();
        // Returns an empty string when no user info is loaded; after logout, userId is null, so
        // this returns null.
        return userInfoModel != null ? userInfoModel.userId : "";
    }

    public String getUserNick() {
        HZUserInfoModel userInfoModel = UserManager.getInstance().getUserInfo();
        return userInfoModel != null ? userInfoModel.userNick : "";
    }

    /**
     * 支付时调用此接口
     * @param serverId 区服id
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param vipLv 充值玩家VIP等级
     * @param roleLv 角色等级
     * @param productId 商品id
     * @param bizID 开发者的订单ID
     */
    public void payOrder(Activity activity, long serverId, String roleId, String roleName, int vipLv, int roleLv,
                         String productId, String bizID) {
        // All arguments go straight to PaymentManager; nothing is checked here.
        PaymentManager.sharedInstance().requestPayMode(activity, serverId, roleId, roleName, vipLv, roleLv, productId, bizID);
    }

    /**
     * 角色信息上报
     *
     * @param serverId  区服id
     * @param roleId    角色ID
     * @param roleName  角色名字
     */

    public void updateRoleInfoWith(long serverId, String roleId, String roleName, int fee, int frequency, int vipLv) {
        RoleReporter.sharedInstance().reportRole(serverId, roleId, roleName, fee, frequency, vipLv);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is forwarded, with the raw permission and grant arrays under
        // permissions and grantResults, and only while an overlay is shown.
        if (requestCode == 101) {
            Map<String, Object> map = new HashMap<>();
            map.put("permissions", permissions);
            map.put("grantResults", grantResults);
            OverlayView overlayView = ViewManager.getInstance().state;
            if (overlayView != null) {
                overlayView.sendEvent("onRequestPermissionsResult", map);
            }
        }
    }

    public void onResume() {
        // Forwarded only while ViewManager holds an overlay; otherwise the event is dropped.
        OverlayView overlayView = ViewManager.getInstance().state;
        if (overlayView != null) {
            overlayView.sendEvent("onResume", null);
        }
    }

    public void onUserLeaveHint() {
        OverlayView overlayView = ViewManager.getInstance().state;
        if (overlayView != null) {
            overlayView.sendEvent("onUserLeaveHint", null);
        }
    }
}
