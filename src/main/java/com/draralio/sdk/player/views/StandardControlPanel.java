/*
 * Four-control panel: a GestureView, a CenterControlView toolbar, and a MobileNetworkView and a
 * PlayErrorView held in bufferView and endView. attach must run first because it creates the list
 * that the setters walk. The toolbar backs show, hide and isShowing, and hideAll hides it as well.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.PlaylistHolder;
import com.draralio.sdk.player.event.EventDispatcher;
import com.draralio.sdk.player.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class StandardControlPanel implements ControlPanel {

    private List<ControlView> controls;

    private ViewGroup container;

    private ControlView gestureView;

    private ControlView bufferView;

    private ControlView endView;

    private CenterControlView toolbar;

    PlayerView.OrientationListener listener;

    public StandardControlPanel() {
    }

    private void hideAll() {
        for (ControlView control : controls) {
            control.hide();
        }
    }

    private void attachControls() {
        for (ControlView control : controls) {
            control.attach(container);
        }
    }

    private void showGesture() {
        hideAll();
        gestureView.show();
        // Code 1 leaves only the GestureView visible and then sets toolbar play state 2.
        hideToolbar();
    }

    private void showToolbar() {
        toolbar.setPlayState(3);
    }

    private void hideToolbar() {
        toolbar.setPlayState(2);
    }

    private void onPause() {
        hideAll();
    }

    private void onPlaying() {
        hideAll();
    }

    private void onComplete() {
        hideAll();
        // Code 8 leaves only the PlayErrorView visible.
        endView.show();
    }

    private void showEnd() {
        // Code 9 sets state 3, hides all, shows the MobileNetworkView and reports true to the
        // orientation listener.
        toolbar.setPlayState(3);
        hideAll();
        bufferView.show();
        if (listener != null) {
            listener.onOrientationChanged(true);
        }
    }

    @Override
    public void show() {
        if (toolbar.isShowing()) {
            return;
        }
        toolbar.show();
    }

    @Override
    public void onEvent(int event) {
        // Codes 0 and 6 both just hide everything. Code 2 undoes code 9 by hiding
        // MobileNetworkView, reporting false, setting state 2 and showing GestureView. Codes 4, 5
        // and 7 are ignored.
        switch (event) {
            case 0:
                this.onPlaying();
                break;
            case 1:
                this.showGesture();
                break;
            case 2:
                bufferView.hide();
                if (listener != null) {
                    listener.onOrientationChanged(false);
                }
                hideToolbar();
                gestureView.show();
                break;
            case 3:
                showToolbar();
                break;
            case 6:
                this.onPause();
                break;
            case 8:
                this.onComplete();
                break;
            case 9:
                showEnd();
                break;
            default:
                break;
        }
    }

    @Override
    public void attach(ViewGroup container) {
        this.container = container;
        // Old children are removed, so a second attach does not stack the layouts again.
        this.container.removeAllViews();

        this.gestureView = new GestureView();
        this.toolbar = new CenterControlView();
        this.endView = new PlayErrorView();
        this.bufferView = new MobileNetworkView();

        this.controls = new ArrayList<>();
        this.controls.add(gestureView);
        this.controls.add(toolbar);
        this.controls.add(bufferView);
        this.controls.add(endView);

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
        return toolbar.isShowing();
    }

    @Override
    public void hide() {
        if (!toolbar.isShowing()) {
            return;
        }
        toolbar.hide();
    }
}
