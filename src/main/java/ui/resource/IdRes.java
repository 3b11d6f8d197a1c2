/*
 * View id constants copied from R.id, where R is the class in this same package because none is
 * imported. Unlike the sibling resource classes, which hold written-in numbers, each value here
 * comes from R, so the names follow whatever R.id holds.
 */
package ui.resource;

public final class IdRes {
    /**
     * Each name matches its R.id field one for one. A new entry needs the matching R.id field to
     * exist, or this class fails to compile.
     */
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_divider = R.id.btn_divider;
    public static final int btn_ok = R.id.btn_ok;
    public static final int content = R.id.content;
    public static final int hint = R.id.hint;
    public static final int icon = R.id.icon;
    public static final int icon_layout = R.id.icon_layout;
    public static final int image_empty = R.id.image_empty;
    public static final int layout_empty = R.id.layout_empty;
    public static final int layout_no_video = R.id.layout_no_video;
    public static final int layout_video = R.id.layout_video;
    public static final int ll_load_more = R.id.ll_load_more;
    public static final int loading_layout = R.id.loading_layout;
    public static final int loading_view = R.id.loading_view;
    public static final int progress = R.id.progress;
    public static final int tip = R.id.tip;
    public static final int tv_empty = R.id.tv_empty;
    public static final int tv_message = R.id.tv_message;
    public static final int webView = R.id.webView;
    public static final int title = R.id.title;
    public static final int layout_title = R.id.layout_title;
    public static final int line_title = R.id.line_title;
    public static final int tv_title = R.id.tv_title;

    public static final int option = R.id.option;

    public static final int ylglide_custom_view_target_tag = R.id.ylglide_custom_view_target_tag;
}
