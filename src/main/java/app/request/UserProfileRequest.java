/*
 * Profile request bundling six strings, cardnum, mobile, personid, remark, uname and userid, in
 * addition to the device and version fields that BaseRequest fills when constructed.
 */
package app.request;

public class UserProfileRequest extends BaseRequest {
    /**
     * Each of these fields is null until its setter runs, and no format or length check happens
     * here, so any validation must happen before the values are set.
     */
    private String cardnum;
    private String mobile;
    private String personid;
    private String remark;
    private String uname;
    private String userid;

    public String getCardnum() {
        return cardnum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPersonid() {
        return personid;
    }

    public String getRemark() {
        return remark;
    }

    public String getUname() {
        return uname;
    }

    public String getUserid() {
        return userid;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
