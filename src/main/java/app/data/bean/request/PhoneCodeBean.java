package app.data.bean.request;

/**
 * Request body asking for an SMS code to be sent to the mobile number.
 */
public class PhoneCodeBean {
    private String mobile;

    public void setMobile(String mobile) {
        // The number is stored as given; nothing here checks its format.
        this.mobile = mobile;
    }
}
