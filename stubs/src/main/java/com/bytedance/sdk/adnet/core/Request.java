// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): an adnet request as the
// app's IHttpStack reads it. The stand-in SDK makes no requests, so nothing builds one here.
package com.bytedance.sdk.adnet.core;

import java.util.Map;

public abstract class Request<T> {
    /** Method codes: -1/0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH. */
    public abstract int getMethod();

    public abstract String getUrl();

    public abstract Map<String, String> getHeaders();

    public abstract byte[] getBody();

    public abstract String getBodyContentType();

    public abstract int getTimeoutMs();
}
