package com.sina.sinaraider.xjcs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sina.sinaraider.xjcs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "0";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "";
  public static final String cid = "0";
  public static final String game_id = "14499";
  public static final String is_single_game = "true";
  public static final String mi_app_id = "";
  public static final String mi_app_key = "";
  public static final String partner_id = "520002";
  public static final String td_appid = "YOUR_TALKINGDATA_APP_ID";
  public static final String umeng_debug = "false";
}
