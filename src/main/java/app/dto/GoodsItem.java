package app.dto;

import java.io.Serializable;

/**
 * A goods entry attached to a feed item.
 */
public class GoodsItem implements Serializable {
    private String title;
    private String mainImage;
    /**
     * Boxed, so a missing price is null rather than 0. sellCount is text, not a number.
     */
    private Double price;
    private String sellCount;
    private String shopName;
    private String description;
    private String url;

    public String getDescription() {
        return description;
    }

    public String getMainImage() {
        return mainImage;
    }

    public Double getPrice() {
        return price;
    }

    public String getSellCount() {
        return sellCount;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
