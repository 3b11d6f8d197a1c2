/*
 * Builds eight controls into one container and switches their visibility according to integer
 * event codes from onEvent. attach must run first, since the controls list and every control field
 * are created there. The CenterControlView in toolbar alone backs show, hide and isShowing, and
 * any hideAll-based event also hides it. playDoneVisible is kept in this panel, so a value given
 * before attach still reaches the PlayDoneView once it exists.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.PlaylistHolder;
import com.draralio.sdk.player.event.EventDispatcher;
import com.draralio.sdk.player.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class FullControlPanel implements ControlPanel {

    private List<ControlView> controls;

    private ViewGroup container;

    private ControlView gestureView;

    private ControlView endView;

    private ControlView titleView;

    private ControlView bufferView;

    private CenterControlView toolbar;

    private ControlView mobileView;

    private ControlView goBackView;

    private PlayDoneView playDoneView;

    PlayerView.OrientationListener listener;

    /**
     * Saved so setPlayDoneVisible works before attach; attach applies it to the new PlayDoneView.
     */
    private boolean playDoneVisible;

    public FullControlPanel() {

    }

    private void hideAll() {
        // GoBackView overrides hide with an empty method, so it stays on screen through this loop.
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
        titleView.show();
    }

    private void showPlayDone() {
        // The play state is set before hideAll, which also hides the toolbar itself.
        toolbar.setPlayState(3);
        hideAll();
        mobileView.show();
        if (listener != null) {
            listener.onOrientationChanged(true);
        }
    }

    /**
     * This shows bufferView, which holds a LoadingView2, even though the method is named for the
     * toolbar.
     */
    private void showToolbar() {
        hideAll();
        bufferView.show();
    }

    private void showGesture() {
        hideAll();
        gestureView.show();
        // Shows the GestureView and then sets toolbar play state 2.
        showTip();
    }

    private void showTip() {
        toolbar.setPlayState(2);
    }

    private void showPanel() {
        toolbar.setPlayState(3);
    }

    private void onPause() {
        hideAll();
        // Hides everything and then shows only the PlayDoneView.
        playDoneView.show();
    }

    private void onPlaying() {
        // endView holds the BufferingView. Codes 4 and 5 show and hide it without touching the
        // other controls.
        endView.show();
    }

    private void onGoBack() {
        endView.hide();
    }

    @Override
    public void show() {
        // Only the toolbar is toggled here; the other controls change only through onEvent.
        if (toolbar.isShowing()) {
            return;
        }
        toolbar.show();
    }

    @Override
    public void onEvent(int event) {
        // Codes 7 and anything outside 0 to 9 do nothing. Code 2 undoes code 9 without calling
        // hideAll: it hides MobileNetworkView, reports false to the orientation listener, hides
        // PlayDoneView, sets play state 2 and shows GestureView.
        switch (event) {
            case 0:
                this.showToolbar();
                break;
            case 1:
                this.showGesture();
                break;
            case 2:
                mobileView.hide();
                if (listener != null) {
                    listener.onOrientationChanged(false);
                }
                playDoneView.hide();
                showTip();
                gestureView.show();
                break;
            case 3:
                showPanel();
                break;
            case 4:
                this.onPlaying();
                break;
            case 5:
                onGoBack();
                break;
            case 6:
                this.onPause();
                break;
            case 8:
                this.showTitle();
                break;
            case 9:
                showPlayDone();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every control and clears the container. It must run before setMediaItem,
     * setEventListener or setScreenState, which walk the list created here.
     */
    @Override
    public void attach(ViewGroup container) {
        this.container = container;
        // Old children are removed, so a second attach does not stack the layouts again.
        this.container.removeAllViews();
        this.gestureView = new GestureView();
        this.toolbar = new CenterControlView();
        this.bufferView = new LoadingView2();
        this.playDoneView = new PlayDoneView();
        this.goBackView = new GoBackView();
        this.endView = new BufferingView();
        this.titleView = new PlayErrorView();
        this.mobileView = new MobileNetworkView();

        // List order sets the order of inflation into the container, and the later controls are
        // added after the earlier ones.
        this.controls = new ArrayList<>();
        this.controls.add(gestureView);
        this.controls.add(toolbar);
        this.controls.add(endView);
        this.controls.add(bufferView);
        this.controls.add(mobileView);
        this.controls.add(playDoneView);
        this.controls.add(titleView);
        this.controls.add(goBackView);

        this.attachControls();
        playDoneView.setVisible(playDoneVisible);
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

    public void setPlayDoneVisible(boolean visible) {

        playDoneVisible = visible;
        // Before attach there is no PlayDoneView yet, so only the flag is stored.
        if (playDoneView != null) {
            playDoneView.setVisible(visible);
        }
    }
}
