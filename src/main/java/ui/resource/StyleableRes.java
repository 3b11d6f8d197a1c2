/*
 * A one-element int array, and 0, the only valid index into it.
 */
package ui.resource;

public final class StyleableRes {
    public static final int[] yl_loading_view = new int[]{2130968676};
    public static final int yl_loading_view_black_style = 0;
}
