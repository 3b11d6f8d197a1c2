/*
 * Request callback base in which both onError and onSuccess end in one abstract no-argument
 * onError; increment advances and returns a per-instance counter, starting at 1.
 */
package ad.display;

import app.net.request.RequestSender;

public abstract class AdEventAdapter implements RequestSender.ResultCallback {
    private int count = 0;

    public int increment() {
        return ++count;
    }

    @Override
    public void onError(int code, String message) {
        onError();
    }

    @Override
    public void onSuccess(String response) {
        onError();
    }

    public abstract void onError();
}
