// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): its adnet network-stack
// interface, which the app implements with OkHttp (ad/display2/OkHttpStack).
package com.bytedance.sdk.adnet.face;

import com.bytedance.sdk.adnet.core.HttpResponse;
import com.bytedance.sdk.adnet.core.Request;

import java.io.IOException;
import java.util.Map;

public interface IHttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException;
}
