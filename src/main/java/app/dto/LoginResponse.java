package app.dto;

/**
 * Tokens issued at login; the field names are the JSON keys.
 */
public class LoginResponse {
    /**
     * Renaming these fields would stop the tokens from being read.
     */
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
