package app.data.model.request;

/**
 * Body asking for the points and balance of one user.
 */
public class UserScoreRequest {
    private String userid;

    /**
     * The id is stored as given; it is null until this is called.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }
}
