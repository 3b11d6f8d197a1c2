/*
 * Registration request carrying username, password and invite_code in addition to the BaseRequest
 * fields. auth_type starts as sms and has no setter, so every instance sends that value.
 */
package app.request;

public class RegisterRequest extends BaseRequest {
    private String auth_type="sms";
    private String invite_code;
    /**
     * Kept as a plain String field with no transformation here.
     */
    private String password;
    private String username;

    public String getAuth_type() {
        return auth_type;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
