/*
 * Carries an ad report payload (ad id, source, type, request id, position and buffer count), and
 * toString renders every field.
 */
package ad.report;

public class AdReportBody extends BaseBody{
    /**
     * The fields keep snake_case names while their setters are camelCase, so a field-name
     * serializer such as Gson emits ad_id, not adId.
     */
    private String ad_id;
    private String ad_source;
    private String ad_type;
    private String req_id;
    /**
     * pos and buffer are primitives, so toString shows them as 0 until they are set, while unset
     * strings print as 'null'.
     */
    private int pos;
    private int buffer;

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setAdId(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAdSource(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAdType(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setReqId(String req_id) {
        this.req_id = req_id;
    }

    @Override
    public String toString() {
        return "AdReportBody{" +
                "ad_id='" + ad_id + '\'' +
                ", ad_source='" + ad_source + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", req_id='" + req_id + '\'' +
                ", pos=" + pos +
                ", buffer=" + buffer +
                '}';
    }
}
