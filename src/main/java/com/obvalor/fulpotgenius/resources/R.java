package com.obvalor.fulpotgenius.resources;

public final class R {
    
    private R() {}
    
    public static final class drawable {
        public static final int app_icon = 0x7f060056;

        private drawable() {}
    }
    
    public static final class id {
        public static final int webview = 0x7f0700dd;

        private id() {}
    }
    
    public static final class integer {
        public static final int google_play_services_version = 0x7f080004;

        private integer() {}
    }
    
    public static final class layout {
        public static final int activity_fhcweb_view = 0x7f0a001c;

        private layout() {}
    }
    
    public static final class string {
        public static final int app_name = 0x7f0d001b;

        private string() {}
    }
}
