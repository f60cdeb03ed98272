package com.privomex.lhcs;

import com.velraria.fusion.BuildConfig;

/**
 * 壳的配置
 */
public class Config {
    /** 登录前显示健康忠告 */
    public static boolean useHealth = true;

    /** 正式包 */
    public static boolean isRelease = "release".equals(BuildConfig.BUILD_TYPE);

    /** 登录服地址 */
    public static String LoginServer = "https://login.game.example";

    /** CDN地址，末尾不带/ */
    public static String CDN = "https://cdn.game.example/client";

    /** 游戏地址，为空时由CDN生成 */
    public static String GameUrl = "";

    /** 页面是否已首次就绪 */
    public static boolean JsReady = false;
}
