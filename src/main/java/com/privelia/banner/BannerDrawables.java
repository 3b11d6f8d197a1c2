/*
 * Holds public static final int values that other code reads by name, with no methods or other
 * state; most are set from integer literals, and two are blank finals filled in the static
 * initializer.
 */
package com.privelia.banner;

/**
 * BannerDrawables类
 */
public final class BannerDrawables {

    public static final int black_background = 2131230845;
    public static final int indicator_oval_selected;
    public static final int indicator_oval_unselected;

    static {
        // Because they are assigned here and not at declaration, these two are not compile-time
        // constants, so code using them reads the value when this class initializes instead of
        // having it copied in at compile time.
        indicator_oval_selected = 2131231056;
        indicator_oval_unselected = 2131231057;
    }

    public static final int indicator_rectangle_selected = 2131231058;
    public static final int indicator_rectangle_unselected = 2131231059;

    public static final int indicator_triangle_selected = 2131231060;
    public static final int indicator_triangle_unselected = 2131231061;
    public static final int notification_action_background = 2131231274;
    public static final int notification_bg = 2131231275;
    public static final int notification_bg_low = 2131231276;
    public static final int notification_bg_low_normal = 2131231277;
    public static final int notification_bg_low_pressed = 2131231278;
    public static final int notification_bg_normal = 2131231279;
    public static final int notification_bg_normal_pressed = 2131231280;
    public static final int notification_icon_background = 2131231281;
    public static final int notification_template_icon_bg = 2131231282;
    public static final int notification_template_icon_low_bg = 2131231283;
    public static final int notification_tile_bg = 2131231284;
    public static final int notify_panel_notification_icon_bg = 2131231285;
}
