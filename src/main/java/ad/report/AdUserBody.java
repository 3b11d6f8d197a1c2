/*
 * Carries a user name and a user id in addition to BaseBody's version field.
 */
package ad.report;

public class AdUserBody extends BaseBody{

    private String userName;
    private String userId;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
