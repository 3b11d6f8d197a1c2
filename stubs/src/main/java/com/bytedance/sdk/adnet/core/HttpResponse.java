// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): an adnet response as the
// app's IHttpStack builds it.
package com.bytedance.sdk.adnet.core;

import java.io.InputStream;
import java.util.List;

public final class HttpResponse {
    final int statusCode;
    final List<Header> headers;
    final int contentLength;
    final InputStream content;

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }
}
