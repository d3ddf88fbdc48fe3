package com.sina.sinagame.share;

public final class R
{
  public static final class anim
  {
    public static final int menu_in = 2130968588;
    public static final int menu_out = 2130968589;
    public static final int mysharesdk_select_in = 2130968592;
    public static final int mysharesdk_select_out = 2130968593;
  }

  public static final class array
  {
    public static final int managers = 2131230720;
    public static final int overlay_managers = 2131230724;
    public static final int overlay_tables = 2131230725;
    public static final int sharelib_platforms = 2131230726;
    public static final int sina_weibo = 2131230729;
    public static final int tables = 2131230735;
    public static final int tencent_qq = 2131230736;
    public static final int tencent_qzone = 2131230737;
    public static final int tencent_wechat = 2131230738;
    public static final int tencent_wechat_moment = 2131230739;
    public static final int tencent_weibo = 2131230740;
  }

  public static final class bool
  {
    public static final int debug_log_default = 2131296256;
    public static final int events_ignore_system_vibro_default = 2131296262;
    public static final int events_lightning_default = 2131296263;
    public static final int events_persistent_default = 2131296264;
    public static final int events_vibro_default = 2131296265;
  }

  public static final class color
  {
    public static final int black = 2131361792;
    public static final int white = 2131362011;
  }

  public static final class drawable
  {
    public static final int bg_news_setting_btn_select = 2130837544;
    public static final int func_copy_link = 2130837635;
    public static final int func_delete = 2130837636;
    public static final int func_do_collect = 2130837637;
    public static final int func_do_collect_cancel = 2130837638;
    public static final int func_do_download = 2130837639;
    public static final int func_do_edit = 2130837640;
    public static final int func_do_refresh = 2130837641;
    public static final int func_do_report = 2130837642;
    public static final int func_go_active = 2130837643;
    public static final int func_go_launch = 2130837644;
    public static final int func_open_browser = 2130837645;
    public static final int func_textsize = 2130837646;
    public static final int share_sinaweibo = 2130837998;
    public static final int share_tencentqq = 2130837999;
    public static final int share_tencentqzone = 2130838000;
    public static final int share_weixin = 2130838001;
    public static final int share_weixin_friend = 2130838002;
  }

  public static final class id
  {
    public static final int myshare_an_layout = 2131427961;
    public static final int myshare_cancel = 2131427963;
    public static final int myshare_select_item_title = 2131427964;
    public static final int myshare_select_layout = 2131427960;
    public static final int myshare_select_list = 2131427962;
  }

  public static final class layout
  {
    public static final int mysharesdk_select = 2130903170;
    public static final int mysharesdk_select_item = 2130903171;
  }

  public static final class string
  {
    public static final int application_name = 2131558418;
    public static final int debug_log_key = 2131558465;
    public static final int default_sound = 2131558466;
    public static final int events_ignore_system_vibro_key = 2131558486;
    public static final int events_lightning_key = 2131558487;
    public static final int events_persistent_key = 2131558488;
    public static final int events_sound_default = 2131558489;
    public static final int events_sound_key = 2131558490;
    public static final int events_vibro_key = 2131558491;
    public static final int function_do_collect = 2131558499;
    public static final int function_do_collect_cancel = 2131558500;
    public static final int function_do_copy = 2131558501;
    public static final int function_do_delete = 2131558502;
    public static final int function_do_edit = 2131558503;
    public static final int function_do_refresh = 2131558504;
    public static final int function_do_report = 2131558505;
    public static final int function_open_browser = 2131558506;
    public static final int function_textsize = 2131558507;
    public static final int page_debug = 2131558667;
    public static final int page_reconnection = 2131558675;
    public static final int share_lib_authorize_cancel = 2131558753;
    public static final int share_lib_authorize_fail = 2131558754;
    public static final int share_lib_authorize_sucess = 2131558755;
    public static final int share_lib_cancel = 2131558756;
    public static final int share_lib_confirm = 2131558757;
    public static final int share_lib_invite_fail = 2131558758;
    public static final int share_lib_invite_sucess = 2131558759;
    public static final int share_lib_login_cancel = 2131558760;
    public static final int share_lib_login_fail = 2131558761;
    public static final int share_lib_login_sucess = 2131558762;
    public static final int share_lib_logout_fail = 2131558763;
    public static final int share_lib_logout_sucess = 2131558764;
    public static final int share_lib_share_cancel = 2131558765;
    public static final int share_lib_share_fail = 2131558766;
    public static final int share_lib_share_sucess = 2131558767;
    public static final int share_lib_unauthorize_fail = 2131558768;
    public static final int share_lib_unauthorize_sucess = 2131558769;
    public static final int share_lib_userinfo_fail = 2131558770;
    public static final int share_qq_friend = 2131558771;
    public static final int share_qq_zone = 2131558772;
    public static final int share_sina = 2131558773;
    public static final int share_tencent_weibo = 2131558774;
    public static final int share_wx_circle = 2131558775;
    public static final int share_wx_friend = 2131558776;
  }
}
