/*
 * Writes the static Jao88Config and ChannelConfig values for this game and channel when the
 * process starts, then initialises the Jao88 SDK with them. attachBaseContext and
 * onConfigurationChanged pass the application's context and configuration changes to the same
 * Jao88 singleton.
 */
package com.velraria.fusion;

import android.content.Context;
import android.content.res.Configuration;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.ui.CommonApplication;
import com.ys.soul.Soul;

public class MyApp  extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // These writes come after super.onCreate and before initApplication, so the SDK starts
        // with this game's ids; most repeat BuildConfig constants as literals, so both places must
        // change together.
        Jao88Config.gameId = "1000077";
        Jao88Config.gameFlag = "wcqy";
        Jao88Config.isInit = false;
        Jao88Config.isFaInit = false;
        Jao88Config.isWCQYInit = true;
        Jao88Config.project_gid = "11";
        Jao88Config.payPackageName = "com.sx.jylw.aligames";
        ChannelConfig.appChannel = "uc";
        ChannelConfig.game_channel= "jiuyou";
        ChannelConfig.cAppId="CHANNEL_APP_ID";
        ChannelConfig.cAppKey="";
        ChannelConfig.cAppSecret="";
        ChannelConfig.cAppPublKey="";
        ChannelConfig.cpMerchNo="";
        ChannelConfig.cpPublishKey="";
        ChannelConfig.Jao88ChannelId = "1036";
        ChannelConfig.productUnit = "元";
        ChannelConfig.huawei_fenbao = false;
        ChannelConfig.isHWNewGame = true;
        // The one value read from BuildConfig, currently 10.
        ChannelConfig.exchangeRate = BuildConfig.exchangeRate;
        ChannelConfig.screenOrientation = 0;

        Soul.litBonfire(MyApp.this, false);
        // Called last, once every config field above is set.
        Jao88.getInstance().initApplication(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so Jao88 receives the context before
        // any config above is written.
        Jao88.getInstance().attachBaseContext(this,base);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Jao88.getInstance().onConfigurationChanged(this,newConfig);
    }

}
