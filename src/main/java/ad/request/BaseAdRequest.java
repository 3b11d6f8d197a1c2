/*
 * Abstract base for ad requests that adds nothing to RequestSender.
 */
package ad.request;

import app.net.request.RequestSender;

public abstract class BaseAdRequest extends RequestSender {
}
