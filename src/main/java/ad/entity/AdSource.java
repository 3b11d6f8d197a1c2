/*
 * Describes one ad source a request can use: an alliance code that is 202 unless set, a platform
 * app id, a slot id, a key and a style. getSlotId and getKey replace null with the empty string
 * and store it, so the slot-keyed counts in AdEntity.pickAdSource never get a null key; getAppId
 * and getStyle may return null.
 */
package ad.entity;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AdSource implements Serializable {
    //广告源类型
    private int alliance = 202;
    //平台id
    private String appId;
    //广告位id
    private String slotId;
    //广告key
    private String key;
    // Ad style code, e.g. "8" for an image-and-text ad or "11".."13" for the goods cards.
    private String style;

    public String getStyle() {
        return style;
    }

    public int getAlliance() {
        return alliance;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppId() {
        return appId;
    }

    public String getSlotId() {
        if (slotId == null) {
            slotId = "";
        }
        return slotId;
    }

    public String getKey() {
        if (key == null) {
            key = "";
        }
        return key;
    }

    @Override
    public String toString() {
        return "AdSource{" +
                "alli=" + alliance +
                ", appid='" + appId + '\'' +
                ", psid='" + slotId + '\'' +
                '}';
    }
}
