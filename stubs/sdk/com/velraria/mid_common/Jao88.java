// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: sign-in and billing.
// It signs a local guest account in, answers every payment unpaid, and logs the rest of what it is given.
package com.velraria.mid_common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.config.RoleInfo;
import com.velraria.mid_common.utils.LogUtil;

import java.util.Arrays;
import java.util.UUID;

public class Jao88 {
    private static final Jao88 INSTANCE = new Jao88();

    private UserListener userListener;
    private String guestId;

    public static Jao88 getInstance() {
        return INSTANCE;
    }

    public void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public void initApplication(Application application) {
        LogUtil.e("Jao88 initApplication");
    }

    public void attachBaseContext(Application application, Context base) {
        LogUtil.e("Jao88 attachBaseContext");
    }

    public void init(Activity activity, MidCallback callback) {
        LogUtil.e("Jao88 init");
        callback.onSuccess(new Bundle());
    }

    /** Signs this install's guest account in, with a new token each time. Fails with no network. */
    public void login(Activity activity) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            LogUtil.e("Jao88 login: no network");
            userListener.loginFail(-1, "no network");
            return;
        }
        if (guestId == null) {
            guestId = "guest-" + UUID.randomUUID().toString().substring(0, 8);
        }
        Jao88UserInfo info = new Jao88UserInfo();
        info.id = guestId;
        info.token = UUID.randomUUID().toString();
        LogUtil.e("Jao88 login: " + info.id);
        userListener.loginSuccess(info);
    }

    public void logout(Activity activity) {
        LogUtil.e("Jao88 logout");
        userListener.logout();
    }

    /** Billing can't be had here: every order is answered unpaid. */
    public void recharge(Activity activity, PayInfo payInfo, MidCallback callback) {
        LogUtil.e("Jao88 recharge " + payInfo + ": unpaid");
        callback.onFail(-1, "unpaid");
    }

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("Jao88 createRoleInfo " + roleInfo);
    }

    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("Jao88 loadGameInfo " + roleInfo);
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("Jao88 upgradeRoleInfo " + roleInfo);
    }

    public void showUserAgrement(Activity activity) {
        LogUtil.e("Jao88 showUserAgrement");
    }

    public void showHelpService(String uid, String serverId, String roleName, String roleId, Activity activity) {
        LogUtil.e("Jao88 showHelpService uid=" + uid + " serverId=" + serverId + " roleName=" + roleName + " roleId=" + roleId);
    }

    public void SDKShowCancelAccount(Activity activity) {
        LogUtil.e("Jao88 SDKShowCancelAccount");
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        LogUtil.e("Jao88 onKeyDown " + keyCode);
        return true;
    }

    public void onBackPressed(Activity activity) {
        LogUtil.e("Jao88 onBackPressed");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.e("Jao88 onCreate " + savedInstanceState);
    }

    public void onStart(Activity activity) {
        LogUtil.e("Jao88 onStart");
    }

    public void onResume(Activity activity) {
        LogUtil.e("Jao88 onResume");
    }

    public void onPause(Activity activity) {
        LogUtil.e("Jao88 onPause");
    }

    /** Back from the background, the SDK asks the game to resume. */
    public void onRestart(Activity activity) {
        LogUtil.e("Jao88 onRestart");
        userListener.resume();
    }

    public void onStop(Activity activity) {
        LogUtil.e("Jao88 onStop");
    }

    public void onDestroy(Activity activity) {
        LogUtil.e("Jao88 onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.e("Jao88 onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.e("Jao88 onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.e("Jao88 onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.e("Jao88 onConfigurationChanged " + newConfig.orientation);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtil.e("Jao88 onWindowFocusChanged " + hasFocus);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.e("Jao88 onSaveInstanceState");
    }
}
