/*
 * Extends BaseResponse with four independent strings (code, link, schemaLink and shortLink), each
 * set and read without checks, so any of them may be null.
 */
package app.dto;

public class ShareLinks extends BaseResponse {
    private String code;
    private String link;
    private String schemaLink;
    private String shortLink;

    public String getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }

    public String getSchemaLink() {
        return schemaLink;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSchemaLink(String schemaLink) {
        this.schemaLink = schemaLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }
}
