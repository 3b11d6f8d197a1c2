package app.util;

/**
 * Signs the request time sent with play-info requests.
 */
public final class ParamValidator {

    private ParamValidator() {
    }

    /** MD5 hex of the time in milliseconds. */
    public static String sign(long time) {
        // The time is hashed as decimal text, e.g. 1234 is hashed as "1234". It must be the same
        // time that is sent with the request.
        return Md5Utils.md5(String.valueOf(time));
    }
}
