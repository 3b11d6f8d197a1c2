package app.util;

import app.data.model.Provider;
import app.data.model.VideoItem;

/**
 * Told by CacheManager whenever an entry is put into one of its caches.
 */
public abstract class CacheListener {

    /** A video's info was cached; listeners compare ids to see whether it is theirs. */
    public abstract void onInfoCached(VideoItem item);

    /** A play info was cached; ignored unless overridden. */
    public void onPlayInfoCached(Provider provider) {
    }
}
