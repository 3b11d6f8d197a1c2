package ad.tracking;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 视频广告第三方打点监听事件实体类
 *
 */
public class AdUrlGroup implements Serializable {
    /**
     * Unlike AdTrackList, this getter can return null when setUrls() was never called.
     */
    List<String> urls;
    /**
     * Defaults to 0 until setType() is called.
     */
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
