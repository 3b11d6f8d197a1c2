package com.draralio.sdk.player.event;

import java.io.Serializable;

/**
 * Receives the control views' event codes (66301 and on), with or without data.
 */
public interface EventListener {

    void onEvent(int what);

    /**
     * Called instead of onEvent when the event carries data.
     */
    void onEventWithData(int what, Serializable data);
}
