/*
 * Named drawable constants held as fixed int literals, declared out of numeric order. As
 * compile-time constants they are inlined into the classes that use them, which must be recompiled
 * after any change.
 */
package ui.resource;

public final class DrawableRes {
    /**
     * 返回图标
     */
    public static final int yl_ub_ic_back_black = 2131231706;
    /**
     * 返回图标
     */
    public static final int yl_ub_ic_back_left = 2131231707;

    public static final int yl_ub_shape_12_white = 2131231711;

    public static final int yl_ub_ic_loading_error = 2131231710;

    /**
     * 无网络图
     */
    public static final int yl_ub_ic_black_style_no_net = 2131231708;
    public static final int icon_double_click_like = 2131231045;

    public static final int yl_icon_frequently = 2131231675;

    public static final int yl_ub_ic_cp_header_round = 2131231709;
}
