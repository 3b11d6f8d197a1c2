package ad.tracking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 视频广告第三方打点数据实体类
 *
 */
public class AdTrackList implements Serializable {
    /**
     * Built lazily so getItems() never returns null; the returned list is the live field, and
     * changes to it are kept.
     */
    List<AdTrack> items;

    public List<AdTrack> getItems() {
        if (null == items){
            items = new ArrayList<AdTrack>();
        }
        return items;
    }

    /**
     * One tracking entry. Status starts at 0, and getUrls() creates an empty list on first use
     * instead of returning null.
     */
    public static class AdTrack{

        int id;

        int status = 0;

        List<String> urls;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<String> getUrls() {
            if (null == urls){
                urls = new ArrayList<>();
            }
            return urls;
        }

    }
}
