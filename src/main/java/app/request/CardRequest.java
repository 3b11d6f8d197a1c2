/*
 * Adds cardnum and userid strings to the device and version fields that BaseRequest fills in its
 * constructor.
 */
package app.request;

public class CardRequest  extends BaseRequest {
    private String cardnum;

    private String userid;

    public String getCardnum() {
        return cardnum;
    }

    public String getUserid() {
        return userid;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
