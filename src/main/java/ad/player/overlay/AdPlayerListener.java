package ad.player.overlay;

import ad.entity.AdEntity;

/**
 * All callbacks receive the ad passed to the latest AdVideoPlayer.play() (which may be null if
 * play() was never accepted) and the player's media item.
 */
public interface AdPlayerListener {
    /**
     * 开始播放
     */
    void onAdStarted(AdEntity adEntity, com.draralio.sdk.player.media.MediaItem data);

    /**
     * 暂停播放
     */
    void onAdPaused(AdEntity adEntity, com.draralio.sdk.player.media.MediaItem data);

    /**
     * 缓冲中
     */
    void onAdBuffering(AdEntity adEntity, com.draralio.sdk.player.media.MediaItem data);

    /**
     * 播放完成
     */
    void onAdCompleted(AdEntity adEntity, com.draralio.sdk.player.media.MediaItem data);

    /**
     * 错误
     */
    void onAdError(AdEntity adEntity, com.draralio.sdk.player.media.MediaItem data);

    /**
     * 恢复播放
     */
    void onAdResumed(AdEntity adEntity, com.draralio.sdk.player.media.MediaItem data);
}
