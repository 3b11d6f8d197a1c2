package com.draralio.sdk.player.event;

import java.io.Serializable;

/**
 * Carries event codes from the control views to the controller.
 */
public interface EventDispatcher {

    void dispatch(int what);

    /**
     * The data must be Serializable, for example a MediaItem.
     */
    void dispatch(int what, Serializable data);
}
