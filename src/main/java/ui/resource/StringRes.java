/*
 * Named string constants held as fixed int literals. app_name stands apart from the yl_ub_ group,
 * which is declared out of numeric order.
 */
package ui.resource;

public final class StringRes {

    public static final int app_name = 2131820643;

    public static final int yl_ub_loading = 2131821091;
    public static final int yl_ub_net_data = 2131821092;
    public static final int yl_ub_net_error = 2131821093;
    public static final int yl_ub_net_frequently = 2131821094;
    public static final int yl_ub_no_more_data = 2131821095;
    public static final int yl_ub_fail_data = 2131821090;
    public static final int yl_ub_tip = 2131821096;

}
