/*
 * Request holding a userid and a newsid; newsid starts as the string 1 until setNewsid replaces
 * it.
 */
package app.request;

public class NewsRequest extends BaseRequest {
    String newsid="1";
    String userid;

    public String getNewsid() {
        return newsid;
    }

    public String getUserid() {
        return userid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
