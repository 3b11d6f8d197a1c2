/*
 * A controller that sends no request. requestAd at once reports the entity passed to load as
 * loaded, when a listener is set.
 */
package app.ad.core.sdk;

import app.ad.core.AdBase;
import app.ad.core.BaseAdController;

public class DirectAdController extends BaseAdController {

    public DirectAdController(AdBase adBase) {
        super(adBase);
    }

    @Override
    public void release() {

    }

    @Override
    protected void requestAd() {
        if (listener != null) listener.onAdLoaded(adInfo);
    }
}
