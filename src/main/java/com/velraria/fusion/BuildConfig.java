package com.velraria.fusion;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sx.jylw.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "剑影乱武_ucUc";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.3";
  public static final boolean isExit = true;
  public static final boolean isInit = false;
  public static final boolean isjaoPlat = true;
  public static final String gameFlag = "wcqy";
  public static final String channelFlag = "jao";
  public static final String gameId = "1000077";
  public static final String project_gid = "11";
  public static final String game_channel = "jiuyou";
  public static final String channelId = "1036";
  public static final String payPackageName = "com.sx.jylw.aligames";
  public static final String game_pid = "5";
  public static final int exchangeRate = 10;
  public static final boolean isFaInit = false;
  public static final boolean isWCQYInit = true;
  public static final String game_opName = "jao3";
  public static final String appChannel = "uc";
  public static final String cAppId = "CHANNEL_APP_ID";
  public static final String cAppKey = "";
  public static final String cAppSecret = "";
  public static final String cAppPublKey = "";
  public static final String cpMerchNo = "";
  public static final String cpPublishKey = "";
  public static final String product_unit = "元";
  public static final boolean fenbao = false;
  public static final boolean isHWNewGame = true;
  public static final String merchantName = "";
  public static final String FLAVOR_channel = "uc";
  public static final String FLAVOR_app = "剑影乱武_uc";
}
