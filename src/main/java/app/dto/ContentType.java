/*
 * Fixed set of content kinds that FeedItem records in its contentType field.
 */
package app.dto;

public enum ContentType {
        VIDEO, AUDIO, IMAGE, ARTICAL, ACTIVITY, SINGLE_PRODUCT, COVER, OTHER,VERTICAL_GOODS_VIDEO,HORI_GOODS_VIDEO

}
