package ad.player.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.PlayerEventListener;
import com.draralio.sdk.player.media.MediaItem;
import com.draralio.sdk.player.media.PlayerLoader;

import ad.entity.AdEntity;

import app.data.model.PlayInfo;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one ad video inside a caller-supplied container and forwards player events to an
 * AdPlayerListener, paired with the AdEntity last passed to play().
 */
public class AdVideoPlayer {
    private final String TAG = AdVideoPlayer.class.getSimpleName();

    private final ViewGroup container;
    private final View placeholderView;
    private final Context context;

    private PlayerView playerView;
    public MediaItem playData;
    private PlayerEventListener playerCallback;

    AdPlayerListener listener;
    private AdEntity adItem;

    public AdVideoPlayer(ViewGroup container, View placeholderView) {
        // A null container fails fast here, because every view operation below depends on it.
        if (container == null) {
            throw new RuntimeException("player must have a container");
        }
        this.container = container;
        this.placeholderView = placeholderView;
        this.context = container.getContext();

        // Created once per instance and attached to each new PlayerView in play(), so listener and
        // adItem are read when an event fires, not when the callback is built.
        playerCallback = new PlayerEventListener() {
            @Override
            public boolean onPlayerEvent(int type, MediaItem mediaItem, int extra) {
                // player event codes
                switch (type) {
                    case 1:
                        if (listener != null) {
                            listener.onAdResumed(adItem, mediaItem);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onAdPaused(adItem, mediaItem);
                        }
                        break;
                    case 6:
                        if (listener != null) {
                            listener.onAdError(adItem, mediaItem);
                        }
                        break;
                    case 8:
                        if (listener != null) {
                            listener.onAdBuffering(adItem, mediaItem);
                        }
                        break;
                    case 11:
                        if (listener != null) {
                            listener.onAdCompleted(adItem, mediaItem);
                        }
                        break;
                    case 12:
                        if (listener != null) {
                            listener.onAdStarted(adItem, mediaItem);
                        }
                        break;
                    default:
                        break;
                }
                // Returns false for every event code, including the ignored ones.
                return false;
            }
        };
    }

    /**
     * Reverses showAdView(): the placeholder reappears and the player view is removed, so the next
     * play() starts with an empty container.
     */
    private void resetView() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    private void showAdView() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores the call when data, its material list or the first material's action text is
     * missing, and returns this so calls can still be chained. Only the first material is read; an
     * empty material list would throw on get(0).
     */
    public AdVideoPlayer play(AdEntity data, boolean autoPlay, ViewGroup.LayoutParams params) {
        if (data == null || data.getMaterials() == null || TextUtils.isEmpty(data.getMaterials().get(0).getActionText())) {
            Logger.e(TAG, "ad illegal, play ignore");
            return this;
        }

        // Set before the player starts so that callbacks fired during playback report this ad.
        this.adItem = data;
        showAdView();

        // Each call builds a new PlayerView; a view left from an earlier play() stays in the
        // container unless stop() removed it.
        playerView = new PlayerView(context);
        playerView.setPlayerListener(playerCallback);
        // 播放器样式
        playerView.setControllerStyle(5);
        // Without params the container's default layout parameters apply.
        if (params != null) {
            container.addView(playerView, params);
        } else {
            container.addView(playerView);
        }

        // 封装播放数据
        playData = new MediaItem(data.getPlacementId());
        playData.setMuted(autoPlay);
        List<PlayInfo> list = new ArrayList<>();
        PlayInfo info = new PlayInfo();
        info.setEnabled(false);
        // The first material's action text serves as the video id that is turned into the playback
        // URI.
        String vdnVideoId = data.getMaterials().get(0).getActionText();
        info.setUri(PlayerLoader.getInstance().getProxyUrl(vdnVideoId));
        list.add(info);
        playData.setPlayInfos(list);
        playData.setLooping(true);
        playerView.playWhenReady(playData);
        return this;
    }

    /**
     * May be set before or after play(); events arriving while it is null are dropped.
     */
    public void setListener(AdPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Throws NullPointerException if play() has not yet created the player view.
     */
    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    public void pause() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    public void stop() {
        // The views are reset only when a player exists and destroy() returns true; otherwise container
        // and placeholder keep their state.
        boolean removed = playerView != null && playerView.destroy();
        if (removed) {
            resetView();
        }
    }

    /**
     * Leaves the container and placeholder as they are; call stop() as well to restore the
     * placeholder.
     */
    public void release() {
        if (playerView != null) {
            playerView.destroy();
        }
    }
}
