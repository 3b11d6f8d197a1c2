package shared.app.model.request;

/**
 * Body carrying only the user id.
 */
public class UserIdRequest {
    private String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
