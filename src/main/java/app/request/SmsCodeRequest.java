package app.request;

/**
 * Request body asking for a login SMS code for the mobile number.
 */
public class SmsCodeRequest {
    /**
     * The only field of the body; null until setMobile is called.
     */
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
