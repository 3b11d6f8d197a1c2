// Stand-in (not served by any registry) for the zfy SocialSdk (com.zfy.social.core.model.LoginResult):
// the outcome of a social login.
package com.zfy.social.core.model;

public class LoginResult {

    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    public int state;
    /** The WeChat authorization code, for the app's server to exchange. */
    public String wxAuthCode;

    public LoginResult(int state) {
        this.state = state;
    }
}
