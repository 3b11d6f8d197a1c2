/*
 * Base for every overlay control a panel builds. attach records the container's context and calls
 * createView, and show, hide and isShowing then only toggle that one returned view between VISIBLE
 * and GONE. Events go out through an optional EventDispatcher, and without one both dispatchEvent
 * overloads do nothing.
 */
package com.draralio.sdk.player.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.event.EventDispatcher;
import com.draralio.sdk.player.media.MediaItem;

import java.io.Serializable;

public abstract class ControlView {

    protected int screenState;

    protected Context context;

    protected MediaItem mediaItem;

    protected View view;

    private EventDispatcher eventListener;

    /**
     * The returned view is the one toggled; if it is null, show and hide do nothing and isShowing
     * reports false.
     */
    protected abstract View createView(ViewGroup container);

    public void setScreenState(int state) {
        this.screenState = state;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void dispatchEvent(int event) {
        if (eventListener != null) {
            eventListener.dispatch(event);
        }
    }

    public void dispatchEvent(int event, Serializable ser) {
        if (eventListener != null) {
            eventListener.dispatch(event, ser);
        }
    }

    public void attach(ViewGroup container) {
        // The context is set before createView, so subclasses can inflate with the context field.
        this.context = container.getContext();
        view = createView(container);
    }

    public void setEventListener(EventDispatcher eventListener) {
        this.eventListener = eventListener;
    }
}
