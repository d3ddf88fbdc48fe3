package com.sina.sinagame.push;

public final class R
{
  public static final class array
  {
    public static final int managers = 2131230720;
    public static final int overlay_managers = 2131230724;
    public static final int overlay_tables = 2131230725;
    public static final int tables = 2131230735;
  }

  public static final class bool
  {
    public static final int debug_log_default = 2131296256;
    public static final int events_ignore_system_vibro_default = 2131296262;
    public static final int events_lightning_default = 2131296263;
    public static final int events_persistent_default = 2131296264;
    public static final int events_vibro_default = 2131296265;
  }

  public static final class drawable
  {
    public static final int ic_launcher = 2130837734;
    public static final int ic_stat_normal = 2130837735;
  }

  public static final class id
  {
    public static final int text = 2131427650;
  }

  public static final class layout
  {
    public static final int main = 2130903145;
  }

  public static final class string
  {
    public static final int app_name = 2131558415;
    public static final int application_name = 2131558418;
    public static final int debug_log_key = 2131558465;
    public static final int default_sound = 2131558466;
    public static final int events_ignore_system_vibro_key = 2131558486;
    public static final int events_lightning_key = 2131558487;
    public static final int events_persistent_key = 2131558488;
    public static final int events_sound_default = 2131558489;
    public static final int events_sound_key = 2131558490;
    public static final int events_vibro_key = 2131558491;
    public static final int hello = 2131558597;
    public static final int notification_clear = 2131558660;
    public static final int page_answerrecommendation = 2131558666;
    public static final int page_debug = 2131558667;
    public static final int page_gamerecommendation = 2131558668;
    public static final int page_giftrecommendation = 2131558669;
    public static final int page_newsrecommendation = 2131558671;
    public static final int page_notifrecommendation = 2131558672;
    public static final int page_raiderrecommendation = 2131558674;
    public static final int page_reconnection = 2131558675;
    public static final int page_requestionrecommendation = 2131558676;
    public static final int page_topicrecommendation = 2131558677;
    public static final int page_videorecommendation = 2131558678;
    public static final int page_webrecommendation = 2131558679;
    public static final int page_withdrawcommendation = 2131558680;
    public static final int sina_push_permission = 2131558777;
  }
}
