/*
 * Chooses a player engine by numeric type. Type 1 yields SystemPlayer. Type 2 yields IjkPlayer,
 * falling back to SystemPlayer when the ijk class or its setup fails. Any other value returns
 * null.
 */
package com.draralio.sdk.player.media;

import com.draralio.sdk.player.PlayerView;

import app.util.Logger;

public class MediaPlayerFactory {

    public static MediaPlayer create(int type){
        MediaPlayer player = null;
        switch (type) {
            case 1:
                player = new SystemPlayer();
                Logger.log(PlayerView.TAG, "player SystemMediaPlayer");
                break;
            case 2:
                try {
                    // Checks that the ijk class can be loaded before constructing the wrapper;
                    // catching Throwable also covers link errors thrown while IjkPlayer loads its
                    // native libraries.
                    Class.forName("tv.danmaku.ijk.media.player.IjkMediaPlayer");
                    player = new IjkPlayer();
                    Logger.log(PlayerView.TAG, "player IJKMediaPlayer.");
                } catch (Throwable e) {
                    Logger.log(PlayerView.TAG, "ijkplayer not fount,use system media instead.");
                    player = new SystemPlayer();
                }
                break;
            default:
                break;
        }
        return player;
    }
}
