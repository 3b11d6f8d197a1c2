/*
 * Request with four string fields, fl, jf, userid_get and userid_give, set through plain setters
 * in addition to the BaseRequest fields. No value is parsed or checked, so numbers travel as text.
 */
package app.request;

public class ScoreTransferRequest extends BaseRequest {

    private String fl;
    private String jf;
    private String userid_get;
    private String userid_give;

    public String getFl() {
        return fl;
    }

    public String getJf() {
        return jf;
    }

    public String getUserid_get() {
        return userid_get;
    }

    public String getUserid_give() {
        return userid_give;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public void setUserid_get(String userid_get) {
        this.userid_get = userid_get;
    }

    public void setUserid_give(String userid_give) {
        this.userid_give = userid_give;
    }
}
