/*
 * Root of all report payloads, giving each one a version that defaults to "1".
 */
package ad.report;

public abstract class BaseBody {
    private String version = "1";

    public void setVersion(String version) {
        this.version = version;
    }
}
