package com.draralio.sdk.player.media;

import app.data.model.PlayInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One media to play: its id and display data, the play sources, and the playback state the
 * controller keeps on it (position, duration, buffer, size, error code). Sent with player events
 * and as event data, so it is Serializable.
 */
public class MediaItem implements Serializable {

    private final String mediaId;
    private String title;
    private String cover;
    private String shareUrl;
    private String extra;
    private String version;
    private boolean live;
    private boolean downloaded;
    private boolean muted;
    private boolean looping;
    /**
     * Null until setPlayInfos; isPlayable and getPlayInfo guard against null and an empty list.
     */
    private List<PlayInfo> playInfos;

    /**
     * These start at zero and are filled in by the controller while playing.
     */
    private long position;
    private long duration;
    private int bufferPercent;
    private int errorCode;
    private int width;
    private int height;

    public MediaItem(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Same value as getMediaId.
     */
    public String getVideoId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns what setCover stored.
     */
    public String getCoverUrl() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getExtra() {
        return extra;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isLive() {
        // live and downloaded have no setter here, so they stay false unless set by
        // deserialization.
        return live;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public List<PlayInfo> getPlayInfos() {
        return playInfos;
    }

    public void setPlayInfos(List<PlayInfo> playInfos) {
        // The list is kept as given, not copied, so a later change to it shows here.
        this.playInfos = playInfos;
    }

    /** The first play source, or null when there is none. */
    public PlayInfo getPlayInfo() {
        // Only the first source is ever used; later ones are ignored here.
        return isPlayable() ? playInfos.get(0) : null;
    }

    /** An item is playable once it has at least one play source. */
    public boolean isPlayable() {
        return playInfos != null && !playInfos.isEmpty();
    }

    /** The URI of the first play source, or null; the reporters key their timers by it. */
    public String getUrl() {
        PlayInfo info = getPlayInfo();
        // Null when there is no source, so the reporters' timer key is then null.
        return info == null ? null : info.getUri();
    }

    public String getMediaUrl() {
        return getUrl();
    }

    public long getPosition() {
        return position;
    }

    /**
     * Same value as getPosition.
     */
    public long getCurrentPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getBufferedPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
