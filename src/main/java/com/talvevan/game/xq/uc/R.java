package com.talvevan.game.xq.uc;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int iconuc = 2130837504;
    }

    public static final class layout {
        public static final int progress = 2130903040;
    }

    public static final class id {
        public static final int update_progress = 2131165184;
    }

    public static final class string {
        public static final int app_name = 2131034112;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }

    public static final class raw {
        public static final int vn = 2130968576;
    }
}
