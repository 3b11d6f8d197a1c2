/*
 * Back button control that never hides through the panel, because hide is empty. A tap dispatches
 * event 66307. Its visibility is decided by the visible flag together with the screen state given
 * to setScreenState.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralio.sdk.player.R;

public class GoBackView extends ControlView implements View.OnClickListener {

    private ImageView goBackButton;

    /**
     * Before attach, setVisible only stores this value; it takes effect at the next setScreenState
     * call.
     */
    private boolean visible = true;

    // stays on screen when the panel hides its controls
    @Override
    public void hide() {

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (goBackButton != null) {
            goBackButton.setVisibility(visible ? View.VISIBLE: View.GONE);
        }
    }

    @Override
    protected View createView(ViewGroup container) {

        View panel = LayoutInflater.from(container.getContext())
                .inflate(R.layout.yl_mp_layout_control_view_per, container);

        // The button lives inside the inflated layout, and the returned view is its inner control
        // layout.
        goBackButton = panel.findViewById(R.id.per_player_goback);
        goBackButton.setOnClickListener(this);
        return panel.findViewById(R.id.player_per_ctrl_layout);
    }

    @Override
    public void setScreenState(int state) {
        // goBackButton exists only after attach, so the panel must attach before it sets the
        // screen state.
        super.setScreenState(state);
        // At screen state 100 the button always shows; otherwise the visible flag decides.
        goBackButton.setVisibility(this.screenState == 100 ? View.VISIBLE : (visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.per_player_goback) {
            dispatchEvent(66307);
        }
    }
}
