/*
 * Minimal panel with two controls: a GestureView with gestures disabled and mode NONE, and a
 * LoadingView2. show and hide are empty and isShowing is always false, so callers see no center
 * controls. In onEvent, codes 0 and 1 show one control alone, 2 and 9 report orientation changes,
 * 6 and 8 hide everything, and 3 to 5 call empty methods.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.PlaylistHolder;
import com.draralio.sdk.player.event.EventDispatcher;
import com.draralio.sdk.player.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class SimpleControlPanel implements ControlPanel {

    private List<ControlView> controls;

    private ViewGroup container;

    private ControlView panelView;

    private ControlView gestureView;

    PlayerView.OrientationListener listener;

    public SimpleControlPanel() {

    }

    private void hideAll() {
        for (ControlView control : controls) {
            control.hide();
        }
    }

    private void onBuffering() {

    }

    private void onComplete() {
        hideAll();
    }

    private void onHideGesture() {

    }

    private void showTip() {
        // Code 9 hides both controls and reports true to the orientation listener.
        hideAll();
        if (listener != null) {
            listener.onOrientationChanged(true);
        }
    }

    private void onError() {
        hideAll();
    }

    private void onPause() {

    }

    private void attachControls() {
        for (ControlView control : controls) {
            control.attach(container);
        }
    }

    private void showPanel() {
        hideAll();
        panelView.show();
    }

    private void showGesture() {
        hideAll();
        gestureView.show();
        onHideGesture();
    }

    private void onBufferingEnd() {

    }

    @Override
    public void show() {

    }

    @Override
    public void onEvent(int event) {
        // Code 2 reports false and shows the GestureView without hiding the LoadingView2. Code 7
        // and unlisted codes are ignored.
        switch (event) {
            case 0:
                this.showPanel();
                break;
            case 1:
                this.showGesture();
                break;
            case 2:
                if (listener != null) {
                    listener.onOrientationChanged(false);
                }
                onHideGesture();
                gestureView.show();
                break;
            case 3:
                onPause();
                break;
            case 4:
                onBuffering();
                break;
            case 5:
                onBufferingEnd();
                break;
            case 6:
                onComplete();
                break;
            case 8:
                this.onError();
                break;
            case 9:
                showTip();
                break;
            default:
                break;
        }
    }

    @Override
    public void attach(ViewGroup container) {
        this.container = container;
        this.container.removeAllViews();

        // The casts hold because the field was just given a GestureView; mode and enabled state
        // are set before it is attached.
        this.gestureView = new GestureView();
        ((GestureView) this.gestureView).setGestureMode(GestureView.GestureMode.NONE);
        this.panelView = new LoadingView2();
        ((GestureView) this.gestureView).setGestureEnabled(false);

        this.controls = new ArrayList<>();
        this.controls.add(gestureView);
        this.controls.add(panelView);
        this.attachControls();
    }

    @Override
    public void setListener(PlayerView.OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlaylist(PlaylistHolder holder) {

    }

    @Override
    public void setMediaItem(MediaItem item) {
        for (ControlView control : controls) {
            control.setMediaItem(item);
        }
    }

    @Override
    public void setEventListener(EventDispatcher eventListener) {
        for (ControlView control : controls) {
            control.setEventListener(eventListener);
        }
    }

    @Override
    public void setScreenState(int state) {
        for (ControlView control : controls) {
            control.setScreenState(state);
        }
    }

    @Override
    public boolean isShowing() {
        // Always false, because this panel has no toolbar to show.
        return false;
    }

    @Override
    public void hide() {

    }
}
