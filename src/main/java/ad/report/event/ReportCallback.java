/*
 * Single-method hook that sendUrls invokes once when a URL batch ends.
 */
package ad.report.event;

public interface ReportCallback {
    void onFinished();
}
