package ad.render;

import android.view.View;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;

/**
 * Contract for binding ad data to a view and forwarding lifecycle events to it.
 */
public interface AdPresenter<V extends View> {

    /**
     * @param ad   the ad data
     * @param view the view to display the ad
     */
    void bindAd(AdEntity ad, V view);

    /**
     * Give the presenter an interface to trace the ad event.
     *
     * @param listener the listener
     */
    void setEventListener(AdInteractionListener listener);

    /**
     * Attach the view of the ad.
     *
     * @param view the view
     */
    void attachView(V view);

    /**
     * Lifecycle hooks meant to be forwarded from the host screen.
     */
    void onResume();

    void onPause();

    void onDestroy();

    void reset();

}
