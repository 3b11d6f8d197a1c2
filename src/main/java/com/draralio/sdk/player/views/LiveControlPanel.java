/*
 * Builds eight controls and switches them by event code, like the full panel, but its field names
 * do not match the types they hold. gestureView holds the CenterControlView that backs show, hide
 * and isShowing. titleView holds a GestureView, toolbar a LoadingView2, playDoneView a
 * MobileNetworkView and mobileView a PlayErrorView. attach must run before any other setter,
 * setPlaylist included, because every field is created there.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.PlaylistHolder;
import com.draralio.sdk.player.event.EventDispatcher;
import com.draralio.sdk.player.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class LiveControlPanel implements ControlPanel {

    private List<ControlView> controls;

    private ViewGroup container;

    private ControlView bufferView;

    private PlayDoneView2 speedView;

    private ControlView mobileView;

    private ControlView playDoneView;

    private ControlView goBackView;

    private CenterControlView gestureView;

    private ControlView toolbar;

    private ControlView titleView;

    PlayerView.OrientationListener listener;

    public LiveControlPanel() {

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

    private void showTitle() {
        hideAll();
        // Shows the GestureView held in titleView and then only sets play state 2; it shows
        // nothing more.
        titleView.show();
        showGesture();
    }

    private void showPlayDone() {
        // Code 9: sets state 3, hides all, shows the MobileNetworkView held in playDoneView and
        // reports true to the orientation listener.
        gestureView.setPlayState(3);
        hideAll();
        playDoneView.show();
        if (listener != null) {
            listener.onOrientationChanged(true);
        }
    }

    private void showToolbar() {
        hideAll();
        toolbar.show();
    }

    private void showGesture() {
        gestureView.setPlayState(2);
    }

    private void showPanel() {
        gestureView.setPlayState(3);
    }

    private void onBuffering() {
        hideAll();
        // Code 6 leaves only the PlayDoneView2 visible, together with GoBackView, whose hide does
        // nothing.
        speedView.show();
    }

    private void onMobile() {
        hideAll();
        // Code 8 leaves only the PlayErrorView held in mobileView visible.
        mobileView.show();
    }

    private void onTitle() {
        // Codes 4 and 5 show and hide the BufferingView held in bufferView and leave the rest
        // alone.
        bufferView.show();
    }

    private void onGoBack() {
        bufferView.hide();
    }

    @Override
    public void show() {
        if (gestureView.isShowing()) {
            return;
        }
        gestureView.show();
    }

    @Override
    public void onEvent(int event) {

        // Code 2 undoes code 9: it hides MobileNetworkView, reports false, hides PlayDoneView2,
        // sets state 2 and shows GestureView. Code 7 and unlisted codes are ignored.
        switch (event) {
            case 0:
                showToolbar();
                break;
            case 1:
                this.showTitle();
                break;
            case 2:
                playDoneView.hide();
                if (listener != null) {
                    listener.onOrientationChanged(false);
                }
                speedView.hide();
                showGesture();
                titleView.show();
                break;
            case 3:
                showPanel();
                break;
            case 4:
                onTitle();
                break;
            case 5:
                onGoBack();
                break;
            case 6:
                onBuffering();
                break;
            case 8:
                onMobile();
                break;
            case 9:
                showPlayDone();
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

        this.titleView = new GestureView();
        this.gestureView = new CenterControlView();
        this.toolbar = new LoadingView2();
        this.speedView = new PlayDoneView2();
        this.goBackView = new GoBackView();
        this.bufferView = new BufferingView();
        this.mobileView = new PlayErrorView();
        this.playDoneView = new MobileNetworkView();

        this.controls = new ArrayList<>();
        this.controls.add(titleView);
        this.controls.add(gestureView);
        this.controls.add(bufferView);
        this.controls.add(toolbar);
        this.controls.add(playDoneView);
        this.controls.add(speedView);
        this.controls.add(mobileView);
        this.controls.add(goBackView);
        this.attachControls();
    }

    @Override
    public void setListener(PlayerView.OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlaylist(PlaylistHolder holder) {
        // Only PlayDoneView2 takes the playlist; speedView is null until attach runs.
        speedView.setRelateData(holder);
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
        return gestureView.isShowing();
    }

    @Override
    public void hide() {
        if (!gestureView.isShowing()) {
            return;
        }
        gestureView.hide();
    }
}
