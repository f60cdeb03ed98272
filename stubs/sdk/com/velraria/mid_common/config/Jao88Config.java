// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: the game's settings.
package com.velraria.mid_common.config;

public class Jao88Config {
    public static String gameId;
    public static String gameFlag;
    public static boolean isInit;
    public static boolean isFaInit;
    public static boolean isWCQYInit;
    public static String project_gid;
    public static String payPackageName;
    /** "0" refuses login; anything else allows it. */
    public static String is_login = "1";
    /** "0" refuses payment; anything else allows it. */
    public static String is_pay = "1";
}
