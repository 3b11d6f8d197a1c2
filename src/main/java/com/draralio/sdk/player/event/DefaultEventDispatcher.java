package com.draralio.sdk.player.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands every event to each registered listener, in registration order.
 */
public class DefaultEventDispatcher implements EventDispatcher {

    private final List<EventListener> listeners = new ArrayList<>();

    public void register(EventListener listener) {
        // Duplicates are not filtered: a listener registered twice hears each event twice.
        listeners.add(listener);
    }

    @Override
    public void dispatch(int what) {
        // Listeners are called in registration order on the calling thread.
        for (EventListener listener : listeners) {
            listener.onEvent(what);
        }
    }

    @Override
    public void dispatch(int what, Serializable data) {
        for (EventListener listener : listeners) {
            listener.onEventWithData(what, data);
        }
    }
}
