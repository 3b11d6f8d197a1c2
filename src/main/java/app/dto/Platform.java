package app.dto;

/**
 * Shopping platform of a goods item; the JSON value is the constant name.
 */
public enum Platform {
    /**
     * Adding a constant makes parse accept its name as well.
     */
    SUNING, TMALL, TB, JD, PDD, VIP;

    /**
     * Maps a platform name to its constant, ignoring case, e.g. "pdd" gives PDD. Unknown names
     * and null give null.
     */
    public static Platform parse(String name) {
        for (Platform platform : values()) {
            // equalsIgnoreCase is false for null, so a null name falls through to null. For
            // example, "Tmall" gives TMALL.
            if (platform.name().equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return null;
    }
}
