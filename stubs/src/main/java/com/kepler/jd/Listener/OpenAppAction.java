// Stand-in (not served by any registry) for the JD Kepler SDK (com.kepler.jd.Listener.OpenAppAction):
// hears how opening a JD page went.
package com.kepler.jd.Listener;

public interface OpenAppAction {

    /** The page was handed to an app. */
    int STATUS_OPENED = 0;
    /** No app on the device can open the page. */
    int STATUS_NO_APP = 3;

    void onStatus(int status, String msg);
}
