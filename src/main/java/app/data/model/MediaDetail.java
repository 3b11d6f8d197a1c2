/*
 * Serializable detail for one media entry: title, image, duration, video URL, creation time and
 * provider, all read-only. toString leaves out the video URL and labels the creation time
 * create_time.
 */
package app.data.model;

import app.dto.BaseResponse;

import java.io.Serializable;

public class MediaDetail extends BaseResponse implements Serializable {

    private String title;
    private String image;
    private String duration;
    private String videoUrl;
    private long createTime;
    /**
     * Returned as is by getProvider, so it may be null.
     */
    private Provider provider;

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImage() {
        return image;
    }

    public Provider getProvider() {
        return provider;
    }

    @Override
    public String toString() {
        return "MediaDetail{" +
                "title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", duration='" + duration + '\'' +
                ", create_time='" + createTime + '\'' +
                ", provider=" + provider +
                '}';
    }
}
