/*
 * Pairs an lbid string with a userid string, in addition to the device fields that BaseRequest
 * sets.
 */
package app.request;

public class LbUserRequest extends BaseRequest {
    private String  lbid;
    private String userid;

    public String getLbid() {
        return lbid;
    }

    public String getUserid() {
        return userid;
    }

    public void setLbid(String lbid) {
        this.lbid = lbid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
