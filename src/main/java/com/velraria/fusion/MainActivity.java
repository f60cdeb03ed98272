/*
 * Connects the game's host activity, a subclass of com.privomex.lhcs.MainActivity, to the Jao88
 * channel SDK. Most lifecycle and system callbacks call the base class and then forward the same
 * event to the Jao88 singleton, while onPause and onDestroy notify Jao88 first. Game-facing hooks
 * such as SDKLogin, SDKPay and the role-report methods turn their arguments into Jao88 requests,
 * gated by switches in Jao88Config. Login results come back through mUserListener, which keeps the
 * token and passes the user to the base class through setUser.
 */
package com.velraria.fusion;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.config.RoleInfo;
import com.velraria.mid_common.utils.Jao88Util;
import com.velraria.mid_common.utils.LogUtil;
import com.ys.soul.Soul;

import org.json.JSONObject;

public class MainActivity extends com.privomex.lhcs.MainActivity{

    /**
     * Token from the latest successful login, written by mUserListener and not read anywhere else
     * in this class.
     */
    String token;
    /**
     * Kept from onCreate but not read again in this class.
     */
    private Bundle mSavedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.e("SDKOnCreate");
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Registered before init and before any login request from SDKLogin, so login results
        // reach mUserListener; the field is already set because field initializers run at
        // construction.
        Jao88.getInstance().setUserListener(mUserListener);
        Soul.getUserAgent(getApplication());

        // Both callbacks are empty, so this activity takes no action on init success or failure.
        Jao88.getInstance().init(MainActivity.this, new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFail(int i, String s) {

            }
        });

        // Runs after init and passes the same saved state the base class received.
        Jao88.getInstance().onCreate(MainActivity.this, savedInstanceState);
        LogUtil.e("SDKOnCreate");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag becomes true when the content view already has a window token, that is when it
        // is attached to a window.
        boolean isDialogShowing = false;
        if(getWindow().peekDecorView().findViewById(android.R.id.content).getWindowToken() != null){
            isDialogShowing = true;
        }

        LogUtil.e("DialogUtils.isDialogShowing() = " + isDialogShowing);
        // The splash and loading tips appear only when the flag stayed false and the channel is
        // exactly "tencent"; with the "uc" channel that MyApp sets, this branch is skipped.
        if(!isDialogShowing){
            if(!TextUtils.isEmpty(ChannelConfig.appChannel)) {
                if (TextUtils.equals("tencent", ChannelConfig.appChannel)) {
                    mSplashDialog.showSplash();
                    mSplashDialog.showLoadingTips();
                }
            }
        }

        Jao88.getInstance().onResume(MainActivity.this);
        LogUtil.e("mainactivity onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Jao88.getInstance().onStart(MainActivity.this);
    }

    @Override
    public void onPause() {
        // Jao88 hears about the pause before the base class, the reverse of the order used in
        // onResume.
        Jao88.getInstance().onPause(MainActivity.this);
        super.onPause();
        LogUtil.e("mainactivity onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Jao88.getInstance().onRestart(MainActivity.this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Jao88.getInstance().onNewIntent(MainActivity.this,intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        Jao88.getInstance().onStop(MainActivity.this);
        LogUtil.e("mainactivity onStop");
    }

    @Override
    public void onDestroy() {
        // As with onPause, Jao88 is notified before the base class handles destruction.
        Jao88.getInstance().onDestroy(MainActivity.this);
        LogUtil.e("SDKOnDestroy");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Jao88.getInstance().onRequestPermissionsResult(MainActivity.this,requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)  {
        super.onConfigurationChanged(newConfig);
        Jao88.getInstance().onConfigurationChanged(MainActivity.this,newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Jao88.getInstance().onWindowFocusChanged(MainActivity.this,hasFocus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)  {
        super.onSaveInstanceState(outState);
        Jao88.getInstance().onSaveInstanceState(MainActivity.this,outState);
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("onBackPressed");
        // super.onBackPressed is not called, so the platform's default back handling does not run
        // and Jao88 alone decides what a back press does.
        Jao88.getInstance().onBackPressed(MainActivity.this);
    }

    /**
     * 回调
     */
    private UserListener mUserListener = new UserListener() {
        // 登录成功
        @Override
        public void loginSuccess(Jao88UserInfo info) {
            // The JSON object exists only for the log line below; if a put fails, the error is
            // logged and login handling still continues.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", info.id);
                jsonObject.put("gid", Jao88Config.gameId);
            }catch (Exception e){
                LogUtil.e(e.getLocalizedMessage());
            }
            token = info.token;
            LogUtil.e("loginSuccess = " + jsonObject.toString());

            // setUser is the base-class hook; it receives the channel user id and token, the game
            // id from Jao88Config, and this build's version code and name, 3 and "1.3".
            setUser(info.id,info.token,Jao88Config.gameId,BuildConfig.VERSION_CODE,BuildConfig.VERSION_NAME);

        }

        @Override
        public void loginFail(int errCode,String msg) {
            LogUtil.e("loginFail errCode: "+errCode+"||msg: "+msg);
            Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void logout() {
            LogUtil.e("logout = ");
            // Routes the SDK's logout to this activity's logout, which only delegates to the base
            // class.
            MainActivity.this.logout();
        }

        @Override
        public void resume() {
            // Re-runs this activity's onResume, which repeats the splash check and calls
            // Jao88.onResume again.
            MainActivity.this.onResume();

        }
    };


    @Override
    public void SDKLogin() {
        LogUtil.e("SDKLogin");
        // Repeated taps caught by isFastClick are dropped before any channel-specific handling.
        if (Jao88Util.isFastClick()) {
            return;
        }

        //腾讯的特殊处理
        if(!TextUtils.isEmpty(ChannelConfig.appChannel)) {
            // For the tencent channel, the splash shown in onResume is dismissed before login
            // starts.
            if (TextUtils.equals("tencent", ChannelConfig.appChannel)) {
                LogUtil.e("调整优先级");
                mSplashDialog.dismissSplash();
            }
        }

        // A value of "0" in is_login blocks login with a toast; any other value proceeds to the
        // SDK.
        if(Jao88Config.is_login.equals("0")){
            Toast.makeText(MainActivity.this, "该游戏已限制登陆了，谢谢！",Toast.LENGTH_LONG).show();
            return;
        }
        Jao88.getInstance().login(MainActivity.this);
    }

    @Override
    public void SDKLogout() {
        LogUtil.e("SDKLogout");
        Jao88.getInstance().logout(MainActivity.this);
    }


    @Override
    public void SDKPay(int amountFen,
                                    final String SDKUid, final String role,
                                    final String itemId, final String itemName,
                                    final String roleid, int server,
                                    final String order, final String cburl, final String extra1 ,final String extra2,
                                    final String serverName,final String level,final String loginToken,
                                    final String product_num, int coins,int origin_money) {
        LogUtil.e("SDKPay");
        // Integer division drops the remainder: 650 fen gives 6, and any amount under 100 gives 0.
        int Money = amountFen / 100;
        LogUtil.e("SDKPay rmb: "  +  Money);
        LogUtil.e("SDKPay SDKUid: "  + SDKUid);
        LogUtil.e("SDKPay roleId: "  + roleid);
        LogUtil.e("SDKPay roleName: " + role);
        LogUtil.e("SDKPay itemId: " + itemId);
        LogUtil.e("SDKPay serverId: " + server);
        LogUtil.e("SDKPay orderId: " + order);
        LogUtil.e("SDKPay callbackUrl: " + cburl);
        LogUtil.e("SDKPay extra1: " + extra1);
        LogUtil.e("SDKPay extra2: " + extra2);
        // The token is masked in logs: empty stays empty, anything else prints as three asterisks.
        LogUtil.e("SDKPay loginToken: " + (TextUtils.isEmpty(loginToken) ? "" : "***"));
        LogUtil.e("SDKPay product_num: " + product_num);
        LogUtil.e("SDKPay coins: " + coins);
        LogUtil.e("SDKPay origin_money: " + origin_money);

        // The fast-click check comes after logging, so a dropped repeat still writes all the log
        // lines above.
        if (Jao88Util.isFastClick()) {
            return;
        }

        // is_pay of "0" blocks payment, in the same way is_login blocks SDKLogin.
        if(Jao88Config.is_pay.equals("0")){
            Toast.makeText(MainActivity.this, "该游戏已限制支付，谢谢！",Toast.LENGTH_LONG).show();
            return;
        }

        PayInfo payInfo = new PayInfo();
        // money goes out as text in whole units of 100 fen, such as "6" for 650, while coins and
        // origin_money pass through unchanged.
        payInfo.money = Money +"";
        payInfo.productId = itemId;
        payInfo.logintoken = loginToken;
        payInfo.product_num = product_num;
        payInfo.coins = coins;
        payInfo.origin_money = origin_money;
        payInfo.productName = itemName;
        payInfo.gameUid = SDKUid;
        payInfo.orderId = order;
        // The numeric server id is sent as text, such as 12 becoming "12".
        payInfo.serverId = server+"";
        payInfo.serverName = serverName;
        payInfo.roleId = roleid;
        payInfo.roleName = role;
        payInfo.roleLevel = level;
        payInfo.callbackUrl = cburl;

        // Empty, null or the literal text "null" in extra1 becomes an empty string; extra2 is
        // passed as given.
        if(!TextUtils.isEmpty(extra1) && !extra1.equals("null")){
            payInfo.extra1 = extra1;
        }else{
            payInfo.extra1 = "" ;
        }

        payInfo.extra2 = extra2;
        // The recharge result is not handled here, since both callbacks are empty.
        Jao88.getInstance().recharge(MainActivity.this, payInfo, new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    /**
     * 通过此接口传入游戏扩展数据接口（进入游戏）
     */
    @Override
    public void SDKLoginGame(String SDKUid, String server, String roleid, String role, String serverName, String level, String balance, String rankname, String vipLevel, String createRoleTime, String partyName) {

        LogUtil.e("SDKLoginGame");

        LogUtil.e("SDKLoginGame     uid=" + SDKUid);
        LogUtil.e("SDKLoginGame     sid=" + server);
        LogUtil.e("SDKLoginGame  roleId=" + roleid);

        // Only seven of the eleven arguments reach RoleInfo; balance, rankname, vipLevel and
        // partyName are dropped. SDKCreateRole and SDKPlayerInfo use the same mapping and differ
        // only in the Jao88 method they call.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = SDKUid;
        roleInfo.serverId = server;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleid;
        roleInfo.roleName = role;
        roleInfo.level = level;
        roleInfo.createRoleTime = createRoleTime;
        Jao88.getInstance().loadGameInfo(MainActivity.this, roleInfo);

    }

    /**
     * 通过此接口传入游戏扩展数据接口（创建角色）
     */
    @Override
    public void SDKCreateRole(String SDKUid, String server, String roleid, String role, String serverName, String level, String balance, String rankname, String vipLevel, String createRoleTime, String partyName) {


        LogUtil.e("SDKCreateRole");
        LogUtil.e("SDKCreateRole  uid=" + SDKUid);
        LogUtil.e("SDKCreateRole  sid=" + server);
        LogUtil.e("SDKCreateRole  roleId=" + roleid);
        LogUtil.e("SDKCreateRole  roleName=" + role);

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = SDKUid;
        roleInfo.serverId = server;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleid;
        roleInfo.roleName = role;
        roleInfo.level = level;
        roleInfo.createRoleTime = createRoleTime;
        // Reports a newly created role, where SDKLoginGame reports entering the game.
        Jao88.getInstance().createRoleInfo(MainActivity.this, roleInfo);

    }

    /**
     * cp传入身份信息
     */
    @Override
    public void SDKPlayerInfo(String SDKUid, String server, String roleid, String role, String serverName, String level, String balance, String rankname, String vipLevel, String createRoleTime, String partyName) {
        LogUtil.e("SDKPlayerInfo");
        LogUtil.e("SDKPlayerInfo   serverId=" + server);
        LogUtil.e("SDKPlayerInfo   area=" + serverName);
        LogUtil.e("SDKPlayerInfo   role=" + role);
        LogUtil.e("SDKPlayerInfo   rank=" + level);
        // rankname is only logged and is not part of the RoleInfo sent below.
        LogUtil.e("SDKPlayerInfo   sociaty=" + rankname);

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = SDKUid;
        roleInfo.serverId = server;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleid;
        roleInfo.roleName = role;
        roleInfo.level = level;
        roleInfo.createRoleTime = createRoleTime;
        // The same role fields go to upgradeRoleInfo instead of loadGameInfo or createRoleInfo.
        Jao88.getInstance().upgradeRoleInfo(MainActivity.this, roleInfo);

    }

    @Override
    public void showUserAgrement() {
        Jao88.getInstance().showUserAgrement(MainActivity.this);
        LogUtil.e("Jao88   SDKCallUserAgreement");
    }

    @Override
    public void helpService(String SDKUid, String server, String roleName, String roleId) {
        LogUtil.e("Jao88   helpService SDKUid:"+SDKUid+"||sid:"+server+"||roleName:"+roleName+"||roleId:"+roleId);
        // Jao88 takes the same four values in the same order, with the activity last.
        Jao88.getInstance().showHelpService(SDKUid,server,roleName,roleId,MainActivity.this);
    }

    @Override
    public void logout() {
        // Only delegates to the base class; the UserListener logout path ends here.
        super.logout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press-down reaches Jao88, whose return value decides whether the event
        // counts as handled; every other key returns false without calling super, so the base
        // class never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return Jao88.getInstance().onKeyDown(MainActivity.this,keyCode, event);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Jao88.getInstance().onActivityResult(MainActivity.this,requestCode, resultCode, data);
    }

    @Override
    public void SDKShowCancelAccount() {
        Jao88.getInstance().SDKShowCancelAccount(MainActivity.this);
        LogUtil.e("jaosdk   SDKShowCancelAccount");
    }

    @Override
    public String SDKChannelId() {
        LogUtil.e("jaosdk   SDKChannelId");
        // Returns a fixed channel name that matches BuildConfig.game_channel and the
        // ChannelConfig.game_channel value MyApp sets.
        return "jiuyou";
    }
}
