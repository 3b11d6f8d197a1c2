package app.data.model;

import ad.entity.AdEntity;

import java.io.Serializable;

/**
 * One video of the SDK lists. The screens of the SDK name the same values differently: id is
 * also read as videoId and mediaId, the cover image as cover, coverUrl and image, the play URL as
 * videoUrl and mediaUrl, and the like state (1 liked, 0 not) also as likeState, liked and praised.
 */
public class VideoItem implements Serializable {

    private String id;
    private String title;
    private String image;
    private String videoUrl;
    /**
     * Web page of the video, opened when videos are shown in a web view.
     */
    private String url;
    private String version;
    private long duration;
    private long createTime;
    private int likeCount;
    private int likeStatus;
    private int commentCount;
    private Provider provider;
    private CpInfo cpInfo;
    /**
     * Where the list came from and which list shows it; set by the loaders.
     */
    private String from;
    private String listType;
    /**
     * Transient fields are left out of Java serialisation, so a copy made that way starts with
     * reported, the ad and both ad flags cleared.
     */
    private transient boolean reported;
    /**
     * The ad placed on this item by the ad queue; never serialised.
     */
    private transient Object data;

    /**
     * Set once the post-player ad was requested or shown for this item.
     */
    public transient boolean adRequested;
    public transient boolean adShown;

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return id;
    }

    public void setVideoId(String videoId) {
        this.id = videoId;
    }

    public String getMediaId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCover() {
        return image;
    }

    public String getCoverUrl() {
        return image;
    }

    public void setCoverUrl(String coverUrl) {
        this.image = coverUrl;
    }

    public String getMediaUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public long getDuration() {
        return duration;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPraiseCount() {
        return likeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getLikeState() {
        return likeStatus;
    }

    public void setLikeState(int likeState) {
        this.likeStatus = likeState;
    }

    public boolean isLiked() {
        // Only the value 1 counts as liked; any other stored value reads as not liked.
        return likeStatus == 1;
    }

    public void setLiked(boolean liked) {
        // Always writes 1 or 0, whatever value was stored before.
        this.likeStatus = liked ? 1 : 0;
    }

    public boolean isPraised() {
        return isLiked();
    }

    /**
     * The is_del value of a like report: the like state before the toggle, so "1" removes a
     * like and "0" adds one.
     */
    public String getDelFlag() {
        // For example, a liked item (1) sends "1" and so removes the like.
        return String.valueOf(likeStatus);
    }

    public int getCommentCount() {
        return commentCount;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public CpInfo getCpInfo() {
        return cpInfo;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public Object getData() {
        // Typed Object, so callers cast it to AdEntity, the only type setAd stores.
        return data;
    }

    public void setAd(AdEntity ad) {
        this.data = ad;
    }

    /**
     * The content provider of a feed video; it opens the same provider page as a Provider.
     */
    public static class CpInfo extends Provider {
        private String cpId;
        private String cpName;
        private String headUrl;

        public String getCpId() {
            return cpId;
        }

        public String getCpName() {
            return cpName;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
