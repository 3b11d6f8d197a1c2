/*
 * Holds a single token string, read through getToken.
 */
package app.data.model;

public class Token {

    private String token;

    public String getToken() {
        return token;
    }
}
