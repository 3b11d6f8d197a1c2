/*
 * Named layout constants held as fixed int literals, declared out of numeric order. Classes that
 * use them inline the values at compile time.
 */
package ui.resource;

public final class LayoutRes {
    public static final int yl_ub_activity_web = 2131493402;
    public static final int yl_ub_activity_web_ad = 2131493403;
    public static final int yl_ub_actionbar_normal = 2131493401;
    public static final int yl_ub_common_dialog = 2131493404;
    public static final int yl_ub_fragment_web = 2131493405;
    public static final int yl_ub_layout_load_more = 2131493406;
    public static final int yl_ub_layout_loading = 2131493407;

}
