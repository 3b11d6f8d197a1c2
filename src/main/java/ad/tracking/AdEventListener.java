package ad.tracking;

/**
 * Every callback receives the ad index. The default implementation in AdTrackerConfig acts only
 * when the index is 4.
 */
public interface AdEventListener {
    /**
     * 广告加载回调
     */
    void onDpError(int adIndex);

    /**
     * 广告开始回调
     */
    void onDpFinish(int adIndex);

    /**
     * 广告播放回调
     */
    void onClick(int adIndex);

    /**
     * 广告暂停/恢复回调
     */
    void onVideoFail(int adIndex);

    /**
     * 广告播放结束回调
     */
    void onShow(int adIndex);

    /**
     * 广告跳过回调
     */
    void onDpBegin(int adIndex);

    /**
     * 广告点击回调
     */
    void onVideoFinish(int adIndex);

    /**
     * 广告失败回调
     */
    void onVideoBegin(int adIndex);
}
