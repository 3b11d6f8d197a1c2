/*
 * Named color constants held as fixed int literals. Being compile-time constants, their values are
 * copied into every class that uses them, so changing one means recompiling those classes.
 */
package ui.resource;

public final class ColorRes {
    public static final int yl_3B98FC = 2131100039;
    public static final int yl_FF5698F5 = 2131100040;
    public static final int yl_color_3 = 2131100041;
    public static final int yl_color_6 = 2131100042;
    public static final int yl_color_9 = 2131100043;
    public static final int yl_color_d = 2131100044;
    public static final int yl_text_gray = 2131100045;
    public static final int yl_transparent_40 = 2131100046;
    public static final int yl_transparent_60 = 2131100047;
    public static final int yl_whilte_60 = 2131100048;
    public static final int yl_white = 2131100049;

}
