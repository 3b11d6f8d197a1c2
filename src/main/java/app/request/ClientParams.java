/*
 * Standalone parameter bean, not a BaseRequest, so building it reads nothing from the application.
 * Only coopId and os start with values, an empty string and android; chl and language start null
 * and appVer starts at 0.
 */
package app.request;

public class ClientParams {
    private String chl;
    private String coopId = "";
    private String language;
    private String os = "android";
    private int appVer;

    public int getAppVer() {
        return appVer;
    }

    public String getChl() {
        return chl;
    }

    public String getCoopId() {
        return coopId;
    }

    public String getLanguage() {
        return language;
    }

    public String getOs() {
        return os;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public void setChl(String chl) {
        this.chl = chl;
    }

    public void setCoopId(String coopId) {
        this.coopId = coopId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
