// Stand-in (not served by any registry) for ijkplayer (tv.danmaku.ijk.media.player): loads the
// native libraries; the stand-in has none, so nothing is asked of it.
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's, declares no loadLibrary method.
 */
public interface IjkLibLoader {
}
