/*
 * Process-wide static store for the signed-in account, the login bookkeeping and the device facts
 * that JSBridge reads when it builds messages for the page. Unset text fields hold empty strings
 * rather than null.
 */
package com.privomex.lhcs;

/**
 * 玩家与设备信息
 */
public class User {
    public static String uid = "";
    public static String token = "";
    public static String GameID = "";
    public static int VersionCode;
    public static String VersionName = "";
    public static String loginTime = "";
    public static String mWebParams = "";
    public static boolean loginSuccess;
    public static boolean healthSuccess;
    public static boolean SwitchAccount;
    public static long lastLoginTime;
    public static int loginSuccessCount;
    public static int loginFailCount;
    public static String channelID = "";

    public static int screenWidth;
    public static int screenHeight;
    public static int usableWidth;
    public static int usableHeight;
    public static int liuhai;
    public static String networkState = "";
    public static String model = "";
    public static boolean isVirtual;
    public static int battery;

    /** 清除登录的账号，设备信息保留 */
    public static void clear() {
        // GameID, the version, channel, SwitchAccount, healthSuccess, lastLoginTime and every
        // screen, network and battery field keep their values.
        uid = "";
        token = "";
        loginTime = "";
        mWebParams = "";
        loginSuccess = false;
        loginSuccessCount = 0;
        loginFailCount = 0;
    }
}
