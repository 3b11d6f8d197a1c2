// Stand-in for the Kuaishou ad SDK (not served by any registry): a feed ad. Its view is the same
// placeholder as the draw ad's; the show is reported once it is on screen and a tap is a click.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends KsDrawAd {

    public KsFeedAd(long posId) {
        super(posId);
    }

    public interface AdInteractionListener extends KsDrawAd.AdInteractionListener {
        void onDislikeClicked();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        super.setAdInteractionListener(listener);
    }

    public View getFeedView(Context context) {
        return getDrawView(context);
    }

    /** The placeholder is silent. */
    public void setVideoSoundEnable(boolean enable) {
    }
}
