package com.lantalio.qinghu.toolslibary.http.request;

import java.util.Map;

/** Builder for a GET request; params set here go into the query (or the form body when posted). */
public class GetRequest extends RequestBuilder {

    public GetRequest(String method) {
        super(method);
    }

    public void setParams(Map<String, String> params) {
        // Cleared first, so this replaces rather than merges; null leaves no params.
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }
}
