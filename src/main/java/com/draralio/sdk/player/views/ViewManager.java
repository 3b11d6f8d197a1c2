/*
 * Owns the player's overlay views. attach creates them, adds them to the container and stores them
 * in one list, and setMediaItem, setEventListener and setScreenState then forward to every view.
 * onEvent maps numeric player states to which views are shown, mostly by hiding all of them and
 * showing one. show, hide and isShowing concern only the center controls. attach must come before
 * any other call, since the list and views are null until then, and setFullscreen takes effect
 * only on the next attach.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.PlaylistHolder;
import com.draralio.sdk.player.event.EventDispatcher;
import com.draralio.sdk.player.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class ViewManager implements ControlPanel{

    private boolean fullscreenFlag;
    private ViewGroup container;
    private List<ControlView> views;
    PlayerView.OrientationListener listener;

    private ControlView gestureView;
    private CenterControlView centerView;
    private ControlView mobileNetworkView;
    private GoBackView controlBar;
    private ControlView loadingView;
    private ControlView bufferingView;
    private ControlView errorView;
    private PlayDoneView2 playDoneView;

    private void hideAll() {
        for (ControlView view : views) {
            view.hide();
        }
    }

    private void hideBufferingView() {
        bufferingView.hide();
    }

    /**
     * Attaches the views in list order; the back bar starts invisible.
     */
    private void initViews() {
        for (ControlView view : views) {
            view.attach(container);
        }
        controlBar.setVisible(false);
    }

    private void showBufferingView() {
        bufferingView.show();
    }

    private void showPlayDoneView() {
        hideAll();
        playDoneView.show();
    }

    private void showErrorView() {
        hideAll();
        errorView.show();
    }

    private void showLoadingView() {
        hideAll();
        loadingView.show();
    }

    private void showCompleteView() {
        centerView.setPlayState(3);
        hideAll();
        mobileNetworkView.show();
        if (listener != null) {
            listener.onOrientationChanged(true);
        }
    }

    private void showCenterCompact() {
        centerView.setPlayState(3);
    }

    private void showCenterExpand() {
        centerView.setPlayState(2);
    }

    private void showGestureHint() {
        hideAll();
        gestureView.show();
        showCenterExpand();
    }

    @Override
    public void show() {
        if (!centerView.isShowing()) {
            centerView.show();
        }
    }

    @Override
    public void onEvent(int code) {
        // Codes not listed are ignored. Codes 4 and 5 toggle buffering without hiding the other
        // views, and 3 only switches the play state. Codes 0, 1, 6, 8 and 9 hide all views first.
        switch (code) {
            case 0:
                showLoadingView();
                break;
            case 1:
                showGestureHint();
                break;
            // Hides what codes 9 and 6 show and reports false to the listener where code 9 reports
            // true. It then sets play state 2 with the gesture layer showing; other views keep
            // their visibility.
            case 2:
                mobileNetworkView.hide();
                if (listener != null) {
                    listener.onOrientationChanged(false);
                }
                playDoneView.hide();
                showCenterExpand();
                gestureView.show();
                break;
            case 9:
                showCompleteView();
                break;
            case 3:
                showCenterCompact();
                break;
            case 5:
                hideBufferingView();
                break;
            case 4:
                showBufferingView();
                break;
            case 8:
                showErrorView();
                break;
            case 6:
                showPlayDoneView();
                break;
        }
    }

    @Override
    public void attach(ViewGroup container) {
        this.container = container;
        // Clears the container first, so repeated attach calls replace the old overlays. The new
        // instances have no event listener or media item until those setters are called again.
        container.removeAllViews();
        gestureView = new GestureView();
        centerView = new CenterControlView();
        // Passed before the view is created, which is when CenterControlView reads it for the
        // initial title and back-area visibility.
        centerView.setFullscreen(fullscreenFlag);
        loadingView = new LoadingView2();
        playDoneView = new PlayDoneView2();
        controlBar = new GoBackView();
        bufferingView = new BufferingView();
        errorView = new PlayErrorView();
        mobileNetworkView = new MobileNetworkView();
        views = new ArrayList<>();
        views.add(gestureView);
        views.add(centerView);
        views.add(bufferingView);
        views.add(loadingView);
        views.add(mobileNetworkView);
        views.add(playDoneView);
        views.add(errorView);
        views.add(controlBar);
        initViews();
    }

    @Override
    public void setListener(PlayerView.OrientationListener l) {
        this.listener = l;
    }

    @Override
    public void setPlaylist(PlaylistHolder holder) {

    }

    @Override
    public void setMediaItem(MediaItem item) {
        for (ControlView view : views) {
            view.setMediaItem(item);
        }
    }

    @Override
    public void setEventListener(EventDispatcher listener) {
        for (ControlView view : views) {
            view.setEventListener(listener);
        }
    }

    /**
     * Stored only; it reaches the center view on the next attach.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreenFlag = fullscreen;
    }

    @Override
    public void setScreenState(int state) {
        for (ControlView view : views) {
            view.setScreenState(state);
        }
    }

    @Override
    public boolean isShowing() {
        return centerView.isShowing();
    }

    @Override
    public void hide() {
        if (centerView.isShowing()) {
            centerView.hide();
        }
    }
}
