package com.sina.sinavideo.coreplayer;

public final class R {

    public static final class string {
        
        public static final int app_name = 0x7f0d000f;
        
    }

    public static final class raw {
        public static final int libsplayer = 0x7f050002;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f0200e6;
    }

}
