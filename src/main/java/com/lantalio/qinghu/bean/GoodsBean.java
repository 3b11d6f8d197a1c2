/*
 * Holds text fields for one goods entry plus a boxed Boolean flag, all reached through plain
 * getters and setters that store and return values unchanged. Nothing is validated or defaulted,
 * so every field is null until its setter runs.
 */
package com.lantalio.qinghu.bean;

public class GoodsBean {

    private String platform;
    private String streamItemId;
    private String infoStreamItemId;
    private String itemId;
    private String id;
    private String mainImage;

    public String getId() {
        return id;
    }

    public String getInfoStreamItemId() {
        return infoStreamItemId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * smallImages is a single String rather than a collection, and the getter returns it exactly
     * as stored.
     */
    public String getSmallImages() {
        return smallImages;
    }

    public String getStreamItemId() {
        return streamItemId;
    }

    /**
     * Returns the boxed value, which is null when setTranslated was never called; unboxing it into
     * a boolean, as in if (getTranslated()), then throws NullPointerException.
     */
    public Boolean getTranslated() {
        return translated;
    }

    public String getTranslatedUrl() {
        return translatedUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfoStreamItemId(String infoStreamItemId) {
        this.infoStreamItemId = infoStreamItemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSmallImages(String smallImages) {
        this.smallImages = smallImages;
    }

    public void setStreamItemId(String streamItemId) {
        this.streamItemId = streamItemId;
    }

    public void setTranslated(Boolean translated) {
        this.translated = translated;
    }

    public void setTranslatedUrl(String translatedUrl) {
        this.translatedUrl = translatedUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The last four fields sit below the accessors but behave like the others; where they are
     * declared in the class has no effect.
     */
    private String smallImages;
    private String url;
    private String translatedUrl;
    private Boolean translated;
}
