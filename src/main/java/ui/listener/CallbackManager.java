/*
 * Process-wide holder of one AdReportCallback and one EventReporter. getInstance builds the single
 * instance on first call, checking null again inside the lock on CallbackManager.class. The
 * private constructor leaves getInstance as the only way to obtain it.
 */
package ui.listener;

public class CallbackManager {
    private static CallbackManager instance;
    private AdReportCallback adCallback;
    private EventReporter eventReporter;

    private CallbackManager() {

    }

    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }


    public AdReportCallback getAdCallback() {
        return adCallback;
    }

    public EventReporter getEventReporter() {
        return eventReporter;
    }
}
