package com.sina.sinagame.windowattacher;

public final class R {
    public static final class style {
        public static final int windowattacher_CenterDialogAttacher=2131165233;
    }
}
