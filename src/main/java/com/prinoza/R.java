package com.prinoza;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int tern_bg = 0x7f020006;
        public static int tern_icon_bg = 0x7f020007;
        public static int tern_icon_bg_legacy = 0x7f020008;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_foreground = 0x7f040006;
        public static int ic_stat_call = 0x7f040007;
        public static int ic_dev_chevron_left_24 = 0x7f040008;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_legacy = 0x7f080001;
    }

    public static final class style {
        private style() {}

        public static int Theme_Tern = 0x7f0b0008;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 0x7f0d0000;
        public static int network_security_config = 0x7f0d0001;
    }
}
