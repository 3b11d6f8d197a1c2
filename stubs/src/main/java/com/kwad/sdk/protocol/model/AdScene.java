// Stand-in for the Kuaishou ad SDK (not served by any registry): an ad request: the slot id and how
// many ads to load.
package com.kwad.sdk.protocol.model;

public class AdScene {
    public final long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
