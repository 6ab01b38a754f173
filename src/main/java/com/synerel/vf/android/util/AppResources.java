/*
 * Holds integer resource identifiers in nested groups for drawables, one layout and two view ids;
 * ToastUtil uses the layout and both ids to build its custom toast view.
 */
package com.synerel.vf.android.util;

public final class AppResources {
    public static final class Drawable {
        public static final int ic_launcher = 0x7f020095;
        public static final int loading_default = 0x7f0200cb;
        public static final int toast_corner_rectangle = 0x7f02015f;
        public static final int toast_ok_icon = 0x7f020160;
    }
    
    public static final class Layout {
        public static final int toast = 0x7f04008d;
    }

    public static final class Id {
        public static final int toast_icon = 0x7f0d020c;
        public static final int toast_message = 0x7f0d020d;
    }
}
