package com.sina.push.spns;

public final class R
{
  public static final class drawable
  {
    public static final int ic_launcher = 2130837734;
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
    public static final int hello = 2131558597;
    public static final int sina_push_permission = 2131558777;
  }
}
