package com.huawei.odin.plugable.mine;

public final class R {
    public static final class attr {

    }

    public static final class mipmap {
        public static final int ic_launcher = 0x27020000;
    }

    public static final class string {
        public static final int app_name = 0x27030000;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x27040000;
        public static final int AppTheme = 0x27040001;
    }
}
