/*
 * Holds a global enabled flag, false by default, plus a version string.
 */
package ad;

public class YLInit {

    public static boolean enabled = false;
    private String version = "2.0.0.8";

    private YLInit() {

    }
}
